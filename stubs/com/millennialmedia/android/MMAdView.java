// Plain local stand-in for the ad service's MMAdView (not the real ad library, no network): a
// WebView that shows a placeholder page in place of an ad.
package com.millennialmedia.android;

import android.app.Activity;
import android.webkit.WebView;

import java.util.Hashtable;

public class MMAdView extends WebView {

	private final String apid;
	private final String adType;

	public MMAdView(Activity context, String apid, String adType, int height, boolean enabled, Hashtable metadata) {
		super(context);
		this.apid = apid;
		this.adType = adType;
	}

	public void callForAd() {
		loadDataWithBaseURL(null, "<html><body style=\"margin:0;background:#ddd;text-align:center\">Ad placeholder ("
				+ adType + ", " + apid + ")</body></html>", "text/html", "utf-8", null);
	}
}
