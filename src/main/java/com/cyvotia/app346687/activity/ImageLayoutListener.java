/*
 * On every layout callback from the CustomImageView, hands that view and the shared Rect to
 * MainActivity.updateTouchRect. This keeps the same Rect instance tied to the view's latest
 * layout.
 */
package com.cyvotia.app346687.activity;

import android.graphics.Rect;

import com.cyvotia.app346687.ui.CustomImageView;

final class ImageLayoutListener implements CustomImageView.OnLayoutListener {

	private MainActivity mainActivity;
	private CustomImageView imageView;
	private Rect touchRect;
	
	ImageLayoutListener(MainActivity mainActivity, CustomImageView imageView, Rect touchRect) {
		this.mainActivity = mainActivity;
		this.imageView = imageView;
		this.touchRect = touchRect;
	}

	@Override
	public final void onLayout() {
		MainActivity.updateTouchRect(imageView, touchRect);
	}
}
