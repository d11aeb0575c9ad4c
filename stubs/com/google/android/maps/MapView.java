// Plain local stand-in for the maps library's MapView (not the real library, no map tiles): draws
// a plain background and lets each overlay draw its items at their points, with a simple linear
// projection of the span around the centre onto the view.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private GeoPoint center = new GeoPoint(0, 0);
	private int latSpanE6 = 180000000;
	private int lonSpanE6 = 360000000;
	private boolean builtInZoomControls;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBuiltInZoomControls(boolean on) {
		// Only stores the flag, so no zoom controls appear, unlike the library's MapView, which
		// shows them when this is on.
		builtInZoomControls = on;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	void setCenter(GeoPoint point) {
		center = point;
		invalidate();
	}

	void setSpan(int latSpanE6, int lonSpanE6) {
		this.latSpanE6 = latSpanE6;
		this.lonSpanE6 = lonSpanE6;
		invalidate();
	}

	Point toPixels(GeoPoint point) {
		int x = getWidth() / 2 + (int) ((long) (point.getLongitudeE6() - center.getLongitudeE6()) * getWidth() / lonSpanE6);
		int y = getHeight() / 2 - (int) ((long) (point.getLatitudeE6() - center.getLatitudeE6()) * getHeight() / latSpanE6);
		return new Point(x, y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(222, 234, 214));
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this, true);
			overlay.draw(canvas, this, false);
		}
	}
}
