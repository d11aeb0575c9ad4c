// Plain local stand-in for the maps library's Overlay (not the real library): something the
// stand-in MapView draws over its background.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}
}
