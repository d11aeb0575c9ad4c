package com.cyvotia.app346687;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.webkit.WebView;

import com.cyvotia.app346687.activity.MapViewActivity;
import com.cyvotia.app346687.activity.WebViewActivity;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class MapTest extends AppTestCase {

	/**
	 * The host's geocoder as a device has it: answers the point that it is asked about with the
	 * address given here. (The host's ShadowGeocoder keeps its answer per instance, and the map
	 * screen makes its own Geocoder when the menu item is chosen.)
	 */
	@Implements(Geocoder.class)
	public static class DeviceGeocoder {
		/**
		 * Static so that the test can set the answer before the screen builds its own Geocoder,
		 * and can read back the asked point afterwards.
		 */
		static Address address;
		static double[] asked;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// maxResults is ignored: the answer is always a one-element list holding the given
			// address.
			asked = new double[] {latitude, longitude};
			return Arrays.asList(address);
		}
	}

	/** The Map button of the home feed's first entry page: the map screen it opens. */
	private MapViewActivity openMapOfFirstEntry() {
		WebViewActivity page = start(WebViewActivity.class, openEntry(startApp().get(), 0)).get();
		WebView webView = page.findViewById(R.id.feed_entry_webview);
		// True means the page handled the link itself instead of loading it. The url's host is not
		// used, because the extras asserted below match the entry's coordinates.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "showmap://this-does-not-matter"));
		Intent next = nextStarted(page);
		assertEquals(MapViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("51.5074", next.getStringExtra("lat"));
		assertEquals("-0.1278", next.getStringExtra("long"));
		assertEquals("Harbour concert tonight", next.getStringExtra("caption"));
		return start(MapViewActivity.class, next).get();
	}

	@Test
	public void mapButtonShowsEntryAtItsPoint() {
		MapViewActivity map = openMapOfFirstEntry();
		MapView view = map.findViewById(R.id.feed_map_view);
		assertEquals(1, view.getOverlays().size());
		OverlayItem item = ((ItemizedOverlay<?>) view.getOverlays().get(0)).getItem(0);
		// Stored in microdegrees: 51.5074 × 1e6 = 51507400 and -0.1278 × 1e6 = -127800.
		assertEquals(51507400, item.getPoint().getLatitudeE6());
		assertEquals(-127800, item.getPoint().getLongitudeE6());
		assertEquals("Harbour concert tonight", item.getTitle());
	}

	@Test
	@Config(shadows = DeviceGeocoder.class)
	public void findAddressOpensGeoSearchForTheFormattedAddress() {
		MapViewActivity map = openMapOfFirstEntry();
		Address address = new Address(Locale.UK);
		address.setFeatureName("Trafalgar Square");
		address.setAddressLine(0, "Trafalgar Square");
		address.setAddressLine(1, "London WC2N 5DN");
		address.setLocality("London");
		address.setAdminArea("England");
		address.setCountryName("United Kingdom");
		address.setLatitude(51.5074);
		address.setLongitude(-0.1278);
		DeviceGeocoder.address = address;
		shadowOf(map).clickMenuItem(R.id.mnu_find_address);
		Intent geo = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		assertEquals(51.5074, DeviceGeocoder.asked[0], 1e-9);
		assertEquals(-0.1278, DeviceGeocoder.asked[1], 1e-9);
		assertEquals("geo:0,0?q=Trafalgar Square Trafalgar Square London WC2N 5DN London England United Kingdom", geo.getDataString());
	}
}
