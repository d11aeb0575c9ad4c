/*
 * ImageView that notifies an optional listener after every layout pass and records its last
 * changed position in bounds. This layout work happens only while a listener is attached.
 */
package com.cyvotia.app346687.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

    public interface OnLayoutListener {

        void onLayout();
    }

    /**
     * Holds left, top, right and bottom relative to the parent, and is updated only while a
     * listener is set.
     */
    private final Rect bounds = new Rect();
    private OnLayoutListener layoutListener;

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (layoutListener != null) {

            // A layout that didn't change keeps the previously stored coordinates.
            if (changed) {
                bounds.left = left;
                bounds.top = top;
                bounds.right = right;
                bounds.bottom = bottom;
            }

            // Runs on every layout pass, including passes where nothing changed.
            layoutListener.onLayout();
        }
    }

    public final void setOnLayoutListener(OnLayoutListener listener) {
        this.layoutListener = listener;
    }
}
