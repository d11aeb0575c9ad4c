/*
 * Robolectric tests of ad placement, built on AppTestCase helpers that start the app, open screens
 * and change settings. The bundled config's custom ad is a WebView page, checked on the main,
 * entry and html screens, including link handling and destruction. Two more tests rewrite the
 * server's config so the live config selects the debug and millennial types instead.
 */
package com.cyvotia.app346687;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvotia.app346687.activity.MainActivity;
import com.cyvotia.app346687.activity.WebViewActivity;
import com.millennialmedia.android.MMAdView;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Ads: config.json ships ad_type "custom" (WebViewAdFactory's page); the server's live config names the others. */
public class AdsTest extends AppTestCase {

	@Test
	public void customAdJoinsMainScreenAndGetsRoomThere() throws Exception {
		MainActivity main = startApp().get();
		View ad = adView(main);
		// The custom type loads its page from the bundled assets.
		assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf((WebView) ad).getLastLoadedUrl());
		LinearLayout marker = main.findViewById(R.id.ad_marker);
		assertSame(ad, marker.getChildAt(0));
		assertEquals(View.VISIBLE, marker.getVisibility());
		// the content keeps its 40dp above the drawer handle and makes 50dp room for the ad
		assertEquals(90, ((FrameLayout.LayoutParams) main.findViewById(R.id.main_content_flipper).getLayoutParams()).bottomMargin);
	}

	@Test
	public void linkClickedInAdOpensOutsideTheApp() throws Exception {
		MainActivity main = startApp().get();
		WebView ad = (WebView) adView(main);
		// A true result means the WebView does not load the link itself; instead, an ACTION_VIEW
		// intent with the same uri must be the next started activity.
		assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "http://localhost:8686/html/index.html"));
		Intent opened = nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.parse("http://localhost:8686/html/index.html"), opened.getData());
	}

	/** The screen's marker stays empty until the ad page has loaded, then shows the ad view. */
	private void assertAdShownOnceLoaded(Activity screen, int markerId) throws Exception {
		LinearLayout marker = screen.findViewById(markerId);
		assertEquals(0, marker.getChildCount());
		finishAdPage(screen);
		// The ad view found after the page finishes must be the very object the marker holds.
		assertSame(adView(screen), marker.getChildAt(0));
		assertEquals(View.VISIBLE, marker.getVisibility());
	}

	@Test
	public void entryPageShowsAdInWebAdMarker() throws Exception {
		assertAdShownOnceLoaded(start(WebViewActivity.class, openEntry(startApp().get(), 1)).get(), R.id.web_ad_marker);
	}

	@Test
	public void leavingEntryPageBeforeItsAdHasLoadedDestroysTheAd() throws Exception {
		ActivityController<WebViewActivity> entry = start(WebViewActivity.class, openEntry(startApp().get(), 1));
		WebView ad = (WebView) adView(entry.get());
		// The ad is fetched before its page finishes, so this checks that destroying the screen
		// still destroys the WebView.
		entry.pause().stop().destroy();
		assertTrue(shadowOf(ad).wasDestroyCalled());
	}

	@Test
	public void htmlSectionShowsAdInAdMarker() throws Exception {
		assertAdShownOnceLoaded(HtmlSectionTest.openWeb(startApp().get()), R.id.ad_marker);
	}

	@Test
	public void adsDisabledInAppConfMakeNoAdView() throws Exception {
		// Set before startApp so the setting is in place when the main screen is built.
		setting("ads.enabled", "false");
		MainActivity main = startApp().get();
		assertNull(adView(main));
		assertEquals(0, ((LinearLayout) main.findViewById(R.id.ad_marker)).getChildCount());
	}

	/** The app's start with the live config on and the server's config naming the ad type. */
	private ActivityController<MainActivity> startAppWithAdType(String type) throws Exception {
		Path config = content.toPath().resolve("config/1.json");
		// Replaces the exact text with one space after the colon; if the file's spacing changes,
		// nothing is replaced and the app keeps the custom type.
		Files.write(config, new String(Files.readAllBytes(config), "UTF-8").replace("\"ad_type\": \"custom\"", "\"ad_type\": \"" + type + "\"").getBytes("UTF-8"));
		// Without the live config the app would use config.json and never see the rewritten type.
		setting("config.live.enabled", "true");
		return startApp();
	}

	@Test
	public void debugTypeShowsBannerImageAtOnce() throws Exception {
		ActivityController<MainActivity> main = startAppWithAdType("debug");
		LinearLayout adMarker = (LinearLayout) main.get().findViewById(R.id.ad_marker);
		ImageView banner = (ImageView) adMarker.getChildAt(0);
		// The debug type needs no page load: the banner drawable is in the marker right after
		// start, and leaving the screen empties the marker.
		assertEquals(R.drawable.banner, shadowOf(banner.getDrawable()).getCreatedFromResId());
		main.pause().stop().destroy();
		assertEquals(0, adMarker.getChildCount());
	}

	@Test
	public void millennialTypeRequestsAdForConfiguredPlacementAndLeavesCleanly() throws Exception {
		ActivityController<MainActivity> main = startAppWithAdType("millennial");
		MMAdView ad = (MMAdView) ((LinearLayout) main.get().findViewById(R.id.ad_marker)).getChildAt(0);
		// Checks that the requested ad data carries the configured placement, then that leaving
		// the screen destroys the ad view.
		assertTrue(shadowOf(ad).getLastLoadDataWithBaseURL().data.contains("MMBannerAdTop, cyvotia_debug"));
		main.pause().stop().destroy();
		assertTrue(shadowOf(ad).wasDestroyCalled());
	}
}
