package com.cyvotia.app346687.util;

import com.cyvotia.app346687.SystemManager;

/**
 * Methods for getting pixel values.
 */
public final class DensityUtils {

	/**
	 * This will take a value in dp and convert it to actual pixels.
	 * 
	 * @param dp the value in dp
	 * @return The actual number of pixels
	 */
	public static int dpToPx(int dp) {
		if(dp != 0) {
			// A dp of 0 returns early without touching SystemManager.
			float density = SystemManager.getInstance().getDisplay().getDisplayMetrics().density;
			
			// round down
			dp = (int)(dp * density);
		}
		
		return dp;
	}
}
