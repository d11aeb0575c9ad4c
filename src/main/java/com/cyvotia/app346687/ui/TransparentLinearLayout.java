/*
 * LinearLayout whose background drawable is forced to an alpha value read from its XML attributes.
 */
package com.cyvotia.app346687.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app346687.ResourceIds;

public class TransparentLinearLayout extends LinearLayout {
	private int alpha=255;
	
	public TransparentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.IDS);
		// Read from the first attribute in ResourceIds.IDS, defaulting to 255 when absent, which
		// leaves the background fully opaque.
		alpha=a.getInteger(0,255);
		// Returns the TypedArray to the framework's pool.
		a.recycle();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (getBackground() != null) {
			// Reapplied on every draw, so a background swapped in later also gets this alpha.
			getBackground().setAlpha(alpha);
		}
		super.dispatchDraw(canvas);
	}
}
