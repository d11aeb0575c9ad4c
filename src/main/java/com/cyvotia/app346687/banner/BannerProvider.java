/*
 * Supplies a fixed banner as an ad: the view is an ImageView showing a bundled drawable, and
 * loading reports success straight away without fetching anything.
 */
package com.cyvotia.app346687.banner;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.ads.AdLoadListener;
import com.cyvotia.app346687.ads.AdViewFactory;

public final class BannerProvider implements AdViewFactory {
    @Override
    public final View createView(Activity activity) {
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.banner);
        return imageView;
    }

    @Override
    public final void loadAd(View view, AdLoadListener listener) {
        // A null listener is accepted; the call then does nothing.
        if (listener != null)
          listener.onAdLoaded();
    }
}
