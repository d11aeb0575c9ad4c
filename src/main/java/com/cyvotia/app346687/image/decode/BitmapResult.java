/*
 * Carries a decoded bitmap next to the status flags inherited from FlaggedStatus; BitmapDecoder
 * sets the bitmap only when decoding produced one.
 */
package com.cyvotia.app346687.image.decode;

import android.graphics.Bitmap;

import com.cyvotia.app346687.loader.FlaggedStatus;

public final class BitmapResult extends FlaggedStatus {

	private Bitmap bitmap;

	public final Bitmap getBitmap() {
		return bitmap;
	}

	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
