/*
 * Acts as a callback from the ads service that, once an ad finishes loading, puts the activity's
 * adView into the given layout and shows the layout.
 */
package com.cyvotia.app346687.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app346687.ads.AdLoadListener;

/*
 * Adds the loaded ad view to the ad marker layout.
 */
final class AdViewAttacher implements AdLoadListener {
	
	private PhoneGapTabActivity activity;
	private LinearLayout layout;
	
	AdViewAttacher(PhoneGapTabActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}
	
	@Override
	public final void onAdLoaded() {
		// adView is read from the activity when the callback fires, not captured at construction.
		layout.addView(activity.adView);
		layout.setVisibility(View.VISIBLE);
	
	}
	
}
