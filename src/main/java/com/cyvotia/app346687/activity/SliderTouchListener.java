/*
 * Refreshes the main activity when a touch goes down inside the given slider bounds. Debug output
 * is logged only when debug logging is enabled.
 */
package com.cyvotia.app346687.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app346687.services.LoggerComponent;

final class SliderTouchListener implements View.OnTouchListener {
	
	private MainActivity mainActivity;
	private Rect sliderBounds;
	
	SliderTouchListener(MainActivity mainActivity, Rect sliderBounds) {
		this.mainActivity = mainActivity;
		this.sliderBounds = sliderBounds;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if ( LoggerComponent.getLogger().isDebugEnabled() )
				LoggerComponent.getLogger().debug("Slider touch at [" + (int) event.getRawX() + "," + (int) event.getRawY() + "]");
			
			// Raw coordinates are screen-absolute, so sliderBounds must also be in screen
			// coordinates. Returning true consumes the down event; every other action, or a touch
			// outside the bounds, returns false.
			if (sliderBounds.contains((int) event.getRawX(), (int) event.getRawY())) {
				if ( LoggerComponent.getLogger().isDebugEnabled() )
					LoggerComponent.getLogger().debug("Refresh touched");
				
				mainActivity.refresh();

				return true;
			}
		}

		return false;
	}
}
