package com.cyvotia.app346687.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app346687.ui.CustomImageView;

/**
 * Refreshes the drawer handle when the drawer closes, using the same call as the open listener.
 */
final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    private MainActivity mainActivity;
    private CustomImageView view;
    private Rect rect;
    
    DrawerCloseListener(MainActivity mainActivity, CustomImageView view, Rect rect) {
        this.mainActivity=mainActivity;
        this.view=view;
        this.rect=rect;
    }
    
    @Override
    public final void onDrawerClosed() {
        // Any difference between the closed and open handle comes from updateTouchRect, not
        // from this listener.
        MainActivity.updateTouchRect(view, rect);
    }
}
