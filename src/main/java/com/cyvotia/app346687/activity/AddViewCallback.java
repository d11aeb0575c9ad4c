package com.cyvotia.app346687.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app346687.ads.AdLoadListener;

/**
 * Adds the activity's ad view to a LinearLayout
 * and shows the LinearLayout on the load of an ad.
 *
 */
final class AddViewCallback implements AdLoadListener {
    /**
     * The layout to add the ad view to.
     */
    private LinearLayout layout;
    
    /**
     * The WebViewActivity to which this belongs.
     */
    private WebViewActivity activity;
    
    /**
     * Creates an ad load listener for the given layout.
     * @param activity the WebViewActivity to which this belongs.
     * @param layout the layout to add the ad view to.
     */
    AddViewCallback(WebViewActivity activity, LinearLayout layout) {
	this.activity = activity;
	this.layout = layout;
    }

    @Override
    public final void onAdLoaded() {
	// Runs once an ad has loaded, so the layout stays hidden until it holds the ad view. The view
	// is added before the layout is shown.
	this.layout.addView(activity.adView);
	this.layout.setVisibility(View.VISIBLE);
    }
}
