package com.cyvotia.app346687.ui;

public interface CustomImageView$OnLayoutListener {

    /**
     * Called after each layout of the image view.
     */
    void onLayout();
}
