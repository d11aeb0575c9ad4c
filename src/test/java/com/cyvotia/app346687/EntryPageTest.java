/*
 * Checks the entry page that a feed row opens. It covers the HTML the page builds and loads into
 * its WebView, its share and link menu items, and links tapped inside the content. It also covers
 * the cases where the page skips its HTML and starts a map or an external viewer at once. Most
 * tests open the first row of the home feed from a normal app start. addFirstHomeItem first puts a
 * custom item at the head of the served feed, so that row shows it. installBrowser gives the
 * package manager an http viewer, which decides whether opening a link starts an activity or shows
 * an error dialog.
 */
package com.cyvotia.app346687;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Menu;
import android.webkit.WebView;

import com.cyvotia.app346687.activity.FeedLaunchActivity;
import com.cyvotia.app346687.activity.MainActivity;
import com.cyvotia.app346687.activity.MapViewActivity;
import com.cyvotia.app346687.activity.WebViewActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

public class EntryPageTest extends AppTestCase {
	static final String HOME = "http://localhost:8686/feeds/home.xml";
	/**
	 * The home feed's first entry link; the share text and the view intent both carry it.
	 */
	static final String ENTRY = "http://localhost:8686/html/index.html?news=1";

	/** The entry page of the home feed's first row, started from the app's own start. */
	private WebViewActivity openFirstEntry() {
		Intent next = openEntry(startApp().get(), 0);
		// Only the intent's target is checked here; the page is then started from the intent,
		// since Robolectric does not start it.
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		return start(WebViewActivity.class, next).get();
	}

	/** A browser on the device: an activity that views http urls. */
	private static void installBrowser() throws Exception {
		// A made-up component; registering it with a VIEW filter for http is enough for the app to
		// find an activity that opens web links.
		ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
	}

	/** Puts an item first in the home feed that the stub server serves. */
	private void addFirstHomeItem(String item) throws Exception {
		File home = new File(content, "feeds/home.xml");
		String xml = new String(Files.readAllBytes(home.toPath()), StandardCharsets.UTF_8);
		// replaceFirst inserts the item before the first existing one. The item text is used as a
		// regex replacement, so it must not contain a $ or a backslash.
		Files.write(home.toPath(), xml.replaceFirst("<item>", item + "<item>").getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void entryPageHoldsHeaderContentAndMediaButtons() {
		WebViewActivity page = openFirstEntry();
		ShadowWebView.LoadDataWithBaseURL load = shadowOf((WebView) page.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL();
		// The base URL is the entry link without its query, so relative links in the content
		// resolve against the page's path.
		assertEquals("http://localhost:8686/html/index.html", load.baseUrl);
		assertTrue(load.data.contains("a.UIButton {"));
		assertTrue(load.data.contains("<style>body { font-family: sans-serif; }</style>"));
		assertTrue(load.data.contains("var cyvotiaModule = 'home';"));
		assertTrue(load.data.contains("#cyvotia-header-title {font-size:16pt;color:rgb(0,0,0)}"));
		assertTrue(load.data.contains("<p id='cyvotia-header-title'>Harbour concert tonight</p>"));
		assertTrue(load.data.contains("<p id='cyvotia-header-author'>Anna Field</p>"));
		// Only the two-digit day followed by the month and year is fixed by the check.
		assertTrue(load.data.matches("(?s).*<p id='cyvotia-header-date'>\\d\\d Jun 2014 .*"));
		assertTrue(load.data.contains("The town band plays at the <b>harbour</b> at 8 pm."));
		// Each media enclosure of the entry becomes a button link with its own scheme, which the
		// page's WebViewClient handles.
		assertTrue(load.data.contains("href='playaudio://"));
		assertTrue(load.data.contains("href='playvideo://"));
		assertTrue(load.data.contains("href='showmap://"));
	}

	@Test
	public void entryContentWithoutLinksKeepsItsMarkupButNotItsScript() throws Exception {
		addFirstHomeItem("<item><title>Poll</title><link>http://localhost:8686/html/index.html?poll=1</link>"
				+ "<pubDate>Tue, 03 Jun 2014 10:00:00 +0000</pubDate>"
				+ "<content:encoded><![CDATA[<p>Vote <b>now</b></p><script>document.title='poll'</script>]]></content:encoded></item>");
		WebViewActivity page = start(WebViewActivity.class, openEntry(startApp().get(), 0)).get();
		String data = shadowOf((WebView) page.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(data.contains("Vote <b>now</b>"));
		assertFalse(data.contains("<script>document"));
	}

	@Test
	public void shareSendsTitleAndUrlThroughChooser() {
		WebViewActivity page = openFirstEntry();
		Menu menu = new RoboMenu(page);
		page.onCreateOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.mnu_share).isEnabled() && menu.findItem(R.id.mnu_link).isEnabled());
		shadowOf(page).clickMenuItem(R.id.mnu_share);
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Harbour concert tonight", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Harbour concert tonight - " + ENTRY + " (app code 346687)", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void linkOpensEntryUrlOrShowsErrorWhenNothingCanOpenIt() throws Exception {
		WebViewActivity page = openFirstEntry();
		shadowOf(page).clickMenuItem(R.id.mnu_link);
		// With no activity for http URLs, nothing is started and an error dialog names the URL.
		assertEquals(null, shadowOf(page).getNextStartedActivity());
		assertEquals("The link could not be opened: " + ENTRY, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		installBrowser();
		shadowOf(page).clickMenuItem(R.id.mnu_link);
		Intent view = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(ENTRY, view.getDataString());
	}

	@Test
	public void shareAndLinkAreDisabledForEntryWithoutLink() throws Exception {
		// The item has a guid that is not a permalink and no link element, so the entry has no URL
		// to share or open.
		addFirstHomeItem("<item><title>Notice</title><guid isPermaLink=\"false\">notice-1</guid>"
				+ "<pubDate>Tue, 03 Jun 2014 10:00:00 +0000</pubDate><description>No link here</description></item>");
		WebViewActivity page = start(WebViewActivity.class, openEntry(startApp().get(), 0)).get();
		Menu menu = new RoboMenu(page);
		page.onCreateOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.mnu_share).isEnabled());
		assertFalse(menu.findItem(R.id.mnu_link).isEnabled());
	}

	@Test
	public void linkInContentOpensExternallyOrShowsError() throws Exception {
		WebViewActivity page = openFirstEntry();
		WebView webView = page.findViewById(R.id.feed_entry_webview);
		String link = "http://localhost:8686/html/index.html?more=1";
		// true means the app handled the URL itself instead of letting the WebView load it; with
		// no browser, it shows a dialog without the URL.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
		assertEquals("The link could not be opened", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		installBrowser();
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
		assertEquals(link, shadowOf(page).getNextStartedActivity().getDataString());
	}

	@Test
	public void youTubeEntryOpensExternallyAtOnce() throws Exception {
		installBrowser();
		addFirstHomeItem("<item><title>Band video</title><link>http://www.youtube.com/watch?v=abc</link>"
				+ "<pubDate>Tue, 03 Jun 2014 10:00:00 +0000</pubDate><description>On video</description></item>");
		WebViewActivity page = start(WebViewActivity.class, openEntry(startApp().get(), 0)).get();
		// The video link is started for a result at once, and the page's WebView never receives
		// HTML.
		assertEquals("http://www.youtube.com/watch?v=abc", shadowOf(page).getNextStartedActivityForResult().intent.getDataString());
		assertEquals(null, shadowOf((WebView) page.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL());
	}

	@Test
	public void backGoesToMainScreen() {
		WebViewActivity page = openFirstEntry();
		// Back starts the main screen explicitly and finishes the entry page.
		page.onBackPressed();
		assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
	}

	@Test
	public void notificationLaunchGoesOnToEntryPage() {
		startApp();
		Intent notification = new Intent(RuntimeEnvironment.getApplication(), FeedLaunchActivity.class);
		notification.putExtra("url", HOME);
		notification.putExtra("entry_url", ENTRY);
		// The url and entry_url extras match what the audio notification carries in AudioTest.
		Activity launch = start(FeedLaunchActivity.class, notification).get();
		Intent next = nextStarted(launch);
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		// FeedLaunchActivity finishes once it has started the entry page.
		assertTrue(launch.isFinishing());
		WebViewActivity page = start(WebViewActivity.class, next).get();
		String data = shadowOf((WebView) page.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL().data;
		// The page shows the entry found by entry_url in the feed named by url.
		assertTrue(data.contains("Harbour concert tonight"));
	}

	@Test
	public void entryWithLocationAndNoContentOpensMapAtOnce() throws Exception {
		addFirstHomeItem("<item><title>Market square</title><link>http://localhost:8686/html/index.html?place=1</link>"
				+ "<pubDate>Tue, 03 Jun 2014 10:00:00 +0000</pubDate><geo:lat>51.5</geo:lat><geo:long>-0.12</geo:long></item>");
		WebViewActivity page = start(WebViewActivity.class, openEntry(startApp().get(), 0)).get();
		Intent map = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		// The coordinates are passed on as the strings from the feed.
		assertEquals("51.5", map.getStringExtra("lat"));
		assertEquals("-0.12", map.getStringExtra("long"));
		assertEquals("Market square", map.getStringExtra("caption"));
	}
}
