package com.cyvotia.app346687;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app346687.activity.MainActivity;
import com.cyvotia.app346687.feed.components.Entity;
import com.cyvotia.app346687.feed.components.Feed;
import com.cyvotia.app346687.util.DateFormats;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class FeedStoreTest extends AppTestCase {
	private static final String HOME = "http://localhost:8686/feeds/home.xml";

	private static ListView listed(MainActivity main, int count) {
		ListView list = main.findViewById(R.id.feedview);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	private static String title(ListView list, int i) {
		return ((Entity) list.getAdapter().getItem(i)).getTitle();
	}

	private static int count(String sql, String... args) {
		Cursor c = SystemManager.getInstance().getDatabase().getHelper().getReadableDatabase().rawQuery(sql, args);
		try {
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			c.close();
		}
	}

	private File homeFile() {
		return new File(content, "feeds/home.xml");
	}

	private void serveHome(String xml) throws Exception {
		Files.write(homeFile().toPath(), xml.getBytes(StandardCharsets.UTF_8));
	}

	private static String rss(String items) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>T</title><link>http://localhost:8686/</link>"
				+ items + "</channel></rss>";
	}

	private static void stop(ActivityController<MainActivity> main) {
		main.pause().stop().destroy();
	}

	@Test
	public void homeFeedEntryIsParsedStoredAndListedWithEveryField() {
		MainActivity main = startApp().get();
		ListView list = listed(main, 3);
		Entity e = (Entity) list.getAdapter().getItem(0);
		assertEquals("http://localhost:8686/html/index.html?news=1", e.getUrl());
		assertEquals("http://localhost:8686/html/index.html?news=1", e.getLink());
		assertEquals("Harbour concert tonight", e.getTitle());
		assertTrue(e.getSummary().startsWith("The town band plays at the harbour."));
		assertTrue(e.getContent().startsWith("<p>The town band plays at the <b>harbour</b> at 8 pm.</p>"));
		assertEquals("Anna Field", e.getAuthorName());
		assertEquals(1401733800000L, e.getPubdate().getTime());
		assertEquals("http://localhost:8686/media/sample.mp3", e.getPlayableAudioUrl());
		assertEquals("http://localhost:8686/media/sample.mp4", e.getPlayableVideoUrl());
		assertEquals("http://localhost:8686/images/thumb1.png", e.getThumbnailUrl());
		assertEquals("51.5074", e.getGeoPointLat());
		assertEquals("-0.1278", e.getGeoPointLong());
		Feed feed = SystemManager.getInstance().getFeed().getFeedManager().loadFeed(HOME);
		assertEquals("Cyvotia News", feed.getTitle());
		assertEquals("http://localhost:8686/html/index.html", feed.getBaseUrl());
		assertEquals("editor@example.com (Ben Stone)", ((Entity) list.getAdapter().getItem(1)).getAuthorName());

		// the row shows the entry; its thumbnail arrives through the image cache (10004 redraws)
		waitUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.entryIcon).getVisibility() == View.VISIBLE);
		View row = list.getChildAt(0);
		assertNotNull(((ImageView) row.findViewById(R.id.entryIcon)).getDrawable());
		assertEquals("Harbour concert tonight", ((TextView) row.findViewById(R.id.entryTitle)).getText().toString());
		assertEquals(e.getSummary(), ((TextView) row.findViewById(R.id.entryDescription)).getText().toString());
		assertEquals("Anna Field", ((TextView) row.findViewById(R.id.authorName)).getText().toString());
		assertEquals(DateFormats.DATE_TIME_FORMAT.format(new Date(1401733800000L)), ((TextView) row.findViewById(R.id.pubDate)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.entryAudioIcon).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.entryMovieIcon).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.entryGeoIcon).getVisibility());
		View plain = list.getAdapter().getView(1, null, list);
		assertEquals(View.GONE, plain.findViewById(R.id.entryAudioIcon).getVisibility());
		assertEquals(View.GONE, plain.findViewById(R.id.entryMovieIcon).getVisibility());
		assertEquals(View.GONE, plain.findViewById(R.id.entryGeoIcon).getVisibility());
		assertEquals(View.GONE, plain.findViewById(R.id.entryIcon).getVisibility());
		assertTrue(server.getRequests().contains("/images/thumb1.png"));
	}

	@Test
	public void refreshAddsNewEntriesAndHidesOnesThatLeftTheFeed() throws Exception {
		MainActivity main = startApp().get();
		listed(main, 3);
		String xml = new String(Files.readAllBytes(homeFile().toPath()), StandardCharsets.UTF_8);
		serveHome(xml.replaceFirst("(?s)<item>\\s*<title>New library hours</title>.*?</item>",
				"<item><title>Ferry timetable</title><link>http://localhost:8686/html/index.html?news=4</link>"
				+ "<pubDate>Tue, 03 Jun 2014 08:00:00 +0000</pubDate></item>"));

		shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		ListView list = main.findViewById(R.id.feedview);
		waitUntil(() -> "Ferry timetable".equals(title(list, 0)));
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Harbour concert tonight", title(list, 1));
		assertEquals("Road works on Main Street", title(list, 2));
		assertEquals(1, count("SELECT status FROM Entity WHERE url=?", "http://localhost:8686/html/index.html?news=2"));
		assertEquals(0, count("SELECT status FROM Entity WHERE url=?", "http://localhost:8686/html/index.html?news=1"));
	}

	@Test
	public void storedFeedShowsWithTheNetworkOff() {
		stop(startApp());
		server.stop();
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

		long started = System.currentTimeMillis();
		MainActivity main = startApp().get();
		// the stored feed completes the splash's load: it leaves before splash.max.ms (10 s)
		assertTrue(System.currentTimeMillis() - started < 9000);
		ListView list = listed(main, 3);
		assertEquals("Harbour concert tonight", title(list, 0));
	}

	@Test
	public void itemsWithoutLinkOrWithATakenLinkAreKeyedByTheirGuid() throws Exception {
		serveHome(rss("<item><title>A</title><link>http://localhost:8686/a</link><guid>g-a</guid></item>"
				+ "<item><title>B</title><guid>g-b</guid></item>"
				+ "<item><title>C</title><link>http://localhost:8686/a</link><guid>g-c</guid></item>"));
		ListView list = listed(startApp().get(), 3);
		Map<String, Entity> byTitle = new HashMap<>();
		for (int i = 0; i < 3; i++) byTitle.put(title(list, i), (Entity) list.getAdapter().getItem(i));
		assertEquals("http://localhost:8686/a", byTitle.get("A").getUrl());
		assertEquals("g-b", byTitle.get("B").getUrl());
		assertNull(byTitle.get("B").getLink());
		assertEquals("", byTitle.get("B").getContent());
		assertEquals("g-c", byTitle.get("C").getUrl());
	}

	@Test
	public void trimKeepsMaxEntriesStaleEntries() throws Exception {
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < 103; i++) {
			items.append("<item><title>Item " + i + "</title><link>http://localhost:8686/n/" + i + "</link></item>");
		}
		serveHome(rss(items.toString()));
		ActivityController<MainActivity> first = startApp();
		listed(first.get(), 103);
		serveHome(rss("<item><title>Fresh</title><link>http://localhost:8686/n/fresh</link></item>"));
		shadowOf(first.get()).clickMenuItem(R.id.mnu_refresh);
		listed(first.get(), 1);
		assertEquals(103, count("SELECT COUNT(*) FROM Entity WHERE status=?", "1"));
		stop(first);

		// the database's start trims stale entries to app.conf's max.entries (100)
		MainActivity main = startApp().get();
		waitUntil(() -> count("SELECT COUNT(*) FROM Entity WHERE status=?", "1") < 103);
		assertEquals(100, count("SELECT COUNT(*) FROM Entity WHERE status=?", "1"));
		assertEquals(101, count("SELECT COUNT(*) FROM FeedEntity"));
		assertEquals("Fresh", title(listed(main, 1), 0));
	}
}
