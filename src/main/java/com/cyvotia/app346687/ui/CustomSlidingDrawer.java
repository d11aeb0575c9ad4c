/*
 * SlidingDrawer that logs each touch reaching it and claims the whole gesture instead of handling
 * it.
 */
package com.cyvotia.app346687.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app346687.services.LoggerComponent;

public class CustomSlidingDrawer extends SlidingDrawer{

	public CustomSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
    /**
     * Interception is left entirely to SlidingDrawer.
     */
    @Override
    public boolean  onInterceptTouchEvent (MotionEvent event) {
			return super.onInterceptTouchEvent(event);
    }
    
    // consumes every touch that reaches the drawer itself
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	
    	// super.onTouchEvent is never called, so SlidingDrawer's own drag tracking in that method
    	// doesn't run and each event is only logged.
    	LoggerComponent.getLogger().info("CustomSlidingDrawer touched");
				
		return true;

    }
    	
}
