/*
 * Full-screen map that marks one point and can look up its street address. onCreate parses the
 * "long" and "lat" extras into degrees and converts them to a microdegree GeoPoint. It centres the
 * map on that point and adds an ItemOverlay with one item titled by the "caption" extra. The
 * find-address menu item reverse-geocodes the stored coordinates and opens the first result as a
 * geo: query. A result for request code 9000 closes the activity.
 */
package com.cyvotia.app346687.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.overlay.ItemOverlay;
import com.cyvotia.app346687.util.AddressFormatter;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * provide small map with ability to look up 
 * the address of a point
 */
public class MapViewActivity extends MapActivity {

	/**
	 * Kept in degrees so that the menu's reverse geocoding can reuse them after onCreate.
	 */
	private double longitude;
	private double latitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// remove title bar, full screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
		);

		setContentView(R.layout.feed_map_view);

		MapView mapView = (MapView) findViewById(R.id.feed_map_view);

		mapView.setBuiltInZoomControls(true);

		String longtitude = getIntent().getExtras().getString("long");
		String lattitude = getIntent().getExtras().getString("lat");
		String address = getIntent().getExtras().getString("caption");

		// Double.parseDouble throws NullPointerException when an extra is missing and
		// NumberFormatException when it is not a number.
		longitude = Double.parseDouble(longtitude);
		latitude = Double.parseDouble(lattitude);

		// GeoPoint takes integer microdegrees: a latitude of 51.5074 becomes 51507400, and
		// intValue truncates any fraction left.
		Double lon = longitude * 1E6;
		Double lat = latitude * 1E6;

		GeoPoint pt = new GeoPoint(lat.intValue(), lon.intValue());

    List<Overlay> listOfOverlays = mapView.getOverlays();

    Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
    ItemOverlay itemizedoverlay = new ItemOverlay(drawable);

    OverlayItem overlayitem = new OverlayItem(pt, address, address);
    mapView.getController().animateTo(pt);
    // The span is in microdegrees, so 10000 asks for about 0.01 degrees of latitude and longitude
    // around the point.
    mapView.getController().zoomToSpan(10000,10000);

    itemizedoverlay.addItem(overlayitem);
    listOfOverlays.add(itemizedoverlay);


	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * create context menu
	 */
  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    super.onCreateOptionsMenu(menu);
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.map_context_menu, menu);
    return true;
  }

	/**
	 * response on menu items
	 */
	@Override
  public boolean onOptionsItemSelected(final MenuItem menuItem) {
    switch (menuItem.getItemId()) {
      case R.id.mnu_find_address:
      	Geocoder coder = new Geocoder(this, Locale.getDefault());

				try {
					// Asks for at most one address; the call can block while the geocoder answers.
					List<Address> addresses = coder.getFromLocation(latitude, longitude, 1);

					// When no address comes back, no activity is started.
					if (addresses.size() > 0) {
						Uri uri = Uri.parse(
								"geo:0,0?q=" + AddressFormatter.format(addresses.get(0))
						);

						startActivity(
								new Intent(Intent.ACTION_VIEW, uri)
						);
					}

				} catch (IOException e) {
					ErrorReporter.report(e);
				}

        // Returns true for the find-address item even if the lookup failed or found nothing.
        return true;
    }
    return false;
  }

  @Override
	protected void onActivityResult(
			int requestCode,
			int resultCode,
			Intent data
	) {
  	super.onActivityResult(requestCode, resultCode, data);

  	if (requestCode == 9000) {
    	finish();
		}
  }
}
