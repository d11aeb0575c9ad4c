/*
 * Drives the html section screen from the main screen and back. choose finds a named section in a
 * screen's section list and clicks its position. openWeb chooses Web on the main screen and starts
 * the requested activity from the intent it recorded. Robolectric neither starts tab contents nor
 * delivers activity results, so the tests start the tab's activity themselves and hand the html
 * screen's result back to the main screen by hand.
 */
package com.cyvotia.app346687;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app346687.activity.MainActivity;
import com.cyvotia.app346687.config.ModuleInfo;
import com.cyvotia.app346687.phonegap.PhoneGapActivity;
import com.cyvotia.app346687.phonegap.PhoneGapActivityGroup;
import com.cyvotia.app346687.phonegap.PhoneGapTabActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * The html section's screen (PhoneGapTabActivity). The host's TabHost records the tab without
 * starting its content, and PhoneGapActivityGroup cannot start PhoneGapActivity there
 * (LocalActivityManager, gaps.md §10), so PhoneGapActivity is started with the tab's extras.
 */
public class HtmlSectionTest extends AppTestCase {

	/** Chooses the named section in the screen's section list. */
	static void choose(Activity screen, String name) {
		ListView sections = screen.findViewById(R.id.section_list);
		// Scans until the item name matches. With no match, pos runs past the last item and
		// getItem fails.
		int pos = 0;
		while (!name.equals(((ModuleInfo) sections.getAdapter().getItem(pos)).getName())) pos++;
		// A null view is enough, because only the position and id reach the list's item listener.
		sections.performItemClick(null, pos, pos);
	}

	/** Opens "Web" from the main screen's drawer and starts the screen it asked a result of. */
	static PhoneGapTabActivity openWeb(MainActivity main) {
		choose(main, "Web");
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		// The html screen must be started for a result with request code 100.
		assertEquals(100, started.requestCode);
		return start(PhoneGapTabActivity.class, started.intent).get();
	}

	@Test
	public void webSectionShowsItsPageInTheTabsWebView() {
		PhoneGapTabActivity html = openWeb(startApp().get());
		assertEquals("Web", ((TextView) html.findViewById(R.id.slider_text)).getText().toString());
		// Reads the content intent recorded for the current tab through the TabHost shadow.
		Intent tab = shadowOf(shadowOf(html.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(PhoneGapActivityGroup.class.getName(), tab.getComponent().getClassName());
		// Copies the tab intent's extras onto a new intent, so PhoneGapActivity gets the same
		// extras the group would pass.
		PhoneGapActivity child = start(PhoneGapActivity.class, new Intent().putExtras(tab)).get();
		// The page's WebView is the first child of the content view.
		WebView page = (WebView) ((ViewGroup) child.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(page.getSettings().getJavaScriptEnabled());
		assertEquals("http://localhost:8686/html/index.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void sectionChosenOnHtmlScreenOpensOnMainScreen() {
		MainActivity main = startApp().get();
		choose(main, "Photos");
		ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
		// Photos is shown first, so the test can check that Back leaves this section in place.
		waitUntil(() -> flipper.getCurrentView().getId() == R.id.albumview);
		// Back closes the html screen and leaves the main screen as it was
		PhoneGapTabActivity html = openWeb(main);
		html.onBackPressed();
		assertTrue(html.isFinishing());
		// The result is passed back by hand and the main looper is drained, so the main screen
		// acts on the cancelled screen's result.
		shadowOf(main).receiveResult(html.getIntent(), shadowOf(html).getResultCode(), shadowOf(html).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.id.albumview, flipper.getCurrentView().getId());
		// the first section (Home) chosen there opens on the main screen
		html = openWeb(main);
		// Choosing a section on the html screen finishes it, and its result switches the main
		// screen.
		choose(html, "Home");
		assertTrue(html.isFinishing());
		shadowOf(main).receiveResult(html.getIntent(), shadowOf(html).getResultCode(), shadowOf(html).getResultIntent());
		waitUntil(() -> flipper.getCurrentView().getId() == R.id.feedview);
		assertEquals("Home", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
	}
}
