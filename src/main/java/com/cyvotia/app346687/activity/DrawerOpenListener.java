/*
 * Recomputes the drawer handle's touch area when the sliding drawer opens, by passing the stored
 * image view and rectangle to MainActivity's static updateTouchRect.
 */
package com.cyvotia.app346687.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app346687.ui.CustomImageView;

final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    private MainActivity mainActivity;
    private CustomImageView view;
    private Rect rect;

    DrawerOpenListener(MainActivity mainActivity, CustomImageView view, Rect rect) {
        this.mainActivity=mainActivity;
        this.view=view;
        this.rect=rect;
    }
    
    @Override
    public final void onDrawerOpened() {
        // DrawerCloseListener makes this same call, so the open and closed states share one
        // touch-area rule.
        MainActivity.updateTouchRect(view, rect);
    }

}
