/*
 * Once a banner ad has loaded, puts the activity's adView into the given container, makes the
 * container visible, and pushes the content flipper up to make room.
 */
package com.cyvotia.app346687.activity;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.ads.AdLoadListener;
import com.cyvotia.app346687.util.DensityUtils;

final class MainBannerListener implements AdLoadListener {

	private MainActivity mainActivity;
	private LinearLayout container;
	
	MainBannerListener(MainActivity mainActivity, LinearLayout container) {
		this.mainActivity = mainActivity;
		this.container = container;
	}

	@Override
	public final void onAdLoaded() {
		
		container.addView(mainActivity.adView);
		container.setVisibility(LinearLayout.VISIBLE);
		
		final ViewGroup flipperView = (ViewGroup) mainActivity.findViewById(R.id.main_content_flipper);
		// The cast requires the flipper's layout parameters to be FrameLayout ones, so its parent
		// must be a FrameLayout. The margin is added to whatever value is already set, not
		// assigned.
		final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) flipperView.getLayoutParams();
		
		lp.bottomMargin += DensityUtils.dpToPx(50);
		flipperView.setLayoutParams(lp);
	}
}
