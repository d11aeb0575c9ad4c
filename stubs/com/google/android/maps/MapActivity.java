// Plain local stand-in for the maps library's MapActivity (not the real library): an Activity
// whose subclasses say whether a route is shown.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
