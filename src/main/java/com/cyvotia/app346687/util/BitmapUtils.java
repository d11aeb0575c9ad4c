package com.cyvotia.app346687.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app346687.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A standard set of utilities for working with bitmaps.
 */
public final class BitmapUtils {
	
	/**
	 * Scales the specified bitmap to accommodate the desired
	 * width/height attributes.
	 * @param source the bitmap to be scaled
	 * @param width the desired logical width
	 * @param height the desired logical height
	 * @return the scaled bitmap
	 */
	public static final Bitmap scaleBitmap(Bitmap source, int width, int height) {
		// Raw pixel size, kept when no display metrics are available.
		int sw = source.getWidth();
		int sh = source.getHeight();
		float sd = 1; // source density (default = assume original)
		
		// first compute the density of the source
		if(SystemManager.getInstance().getDisplay().getDisplayMetrics() != null) {
			sd = SystemManager.getInstance().getDisplay().getDisplayMetrics().density;
			sw = source.getScaledWidth(SystemManager.getInstance().getDisplay().getDisplayMetrics()); // sw & sh now reflect true width
			sh = source.getScaledHeight(SystemManager.getInstance().getDisplay().getDisplayMetrics());
		}
		
		// compute the (logical) width/height based on density
		int tw = (int)Math.ceil(width * sd);
		int th = (int)Math.ceil(height * sd);
		
		// Example: a 200x100 source has aspect 2, so a th of 150 becomes 75.
		float aspect = (float)sw / sh;
		// Only the target dimension on the source's shorter side shrinks. A square source fills
		// the requested box.
		if(sw > sh) {
			th = (int)(th / aspect);
		}
		else if(sh > sw) {
			tw = (int)(tw * aspect);
		}
		return Bitmap.createScaledBitmap(source, tw, th, true);
	}
	
	/**
	 * Loads the image from the specified file.  If the file does not exist, this method will simply
	 * return (null) if no exceptions occur.
	 * @param file the file to be loaded
	 * @return the bitmap or null if no file could be loaded
	 * @throws IOException if an I/O error occurs
	 */
	public static final Bitmap loadBitmap(File file) throws IOException {
		// A missing file returns null without opening anything. decodeStream also returns null for
		// data it cannot decode.
		InputStream in = null;
		try {
			Bitmap d = null;
			if(file.exists()) {
				in = new FileInputStream(file);
				d = BitmapFactory.decodeStream(in);
			}
			return d;
		}
		finally {
			if(in != null) {
				in.close();
			}
		}
	}
}
