package com.cyvotia.app346687.activity;

import android.graphics.Rect;

import com.cyvotia.app346687.ui.CustomImageView;

final class ImageLayoutListener implements CustomImageView.OnLayoutListener {

	private MainActivity mainActivity;
	private CustomImageView imageView;
	private Rect padding;
	
	ImageLayoutListener(MainActivity mainActivity, CustomImageView imageView, Rect padding) {
		this.mainActivity = mainActivity;
		this.imageView = imageView;
		this.padding = padding;
	}

	@Override
	public final void onLayout() {
		MainActivity.updateTouchRect(imageView, padding);
	}
}
