/*
 * BitmapDrawable that silently skips drawing once its bitmap is missing or recycled.
 */
package com.cyvotia.app346687.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable {

    /**
     * Kept as its own reference so draw can check the bitmap's recycled state.
     */
    private Bitmap bitmap;

    public SafeBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            super.draw(canvas);
        }
    }

    /**
     * Returns true for a null bitmap as well as for a recycled one.
     */
    public final boolean isBitmapRecycled() {
        return bitmap == null || bitmap.isRecycled();
    }
}
