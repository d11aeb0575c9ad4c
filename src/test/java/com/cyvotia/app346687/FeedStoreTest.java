/*
 * Robolectric tests that follow the feed from download through parsing into the app's SQLite store
 * and out to the main screen's list, and that also drive the downloaders and the database script
 * runner on their own. The helpers share one setup: serveHome overwrites the home feed file the
 * test server hands out, so the next start or refresh sees the new XML, and rss wraps bare item
 * markup in a minimal channel. listed blocks until the list adapter holds an exact number of
 * entries, and count reads one integer from the app's own database. Tests that start the app twice
 * stop the first activity before the second start, so that start works from what the first one
 * stored.
 */
package com.cyvotia.app346687;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app346687.activity.MainActivity;
import com.cyvotia.app346687.download.BaseDownloader;
import com.cyvotia.app346687.download.DownloadResult;
import com.cyvotia.app346687.download.FallbackDownloader;
import com.cyvotia.app346687.download.HttpDownloader;
import com.cyvotia.app346687.download.UrlDownloader;
import com.cyvotia.app346687.database.SqliteScriptRunner;
import com.cyvotia.app346687.database.StatementXmlHandler;
import com.cyvotia.app346687.feed.components.Entity;
import com.cyvotia.app346687.feed.components.Feed;
import com.cyvotia.app346687.listeners.MessageListener;
import com.cyvotia.app346687.loader.UrlHolder;
import com.cyvotia.app346687.util.DateFormats;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.ServerSocket;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.xml.sax.InputSource;

public class FeedStoreTest extends AppTestCase {
	private static final String HOME = "http://localhost:8686/feeds/home.xml";

	/**
	 * Waits until the adapter exists and holds exactly count entries. The null check is needed
	 * because the adapter is only set once a load finishes. The list is returned so callers can
	 * read its rows.
	 */
	private static ListView listed(MainActivity main, int count) {
		ListView list = main.findViewById(R.id.feedview);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	private static String title(ListView list, int i) {
		return ((Entity) list.getAdapter().getItem(i)).getTitle();
	}

	/**
	 * Returns the first column of the first row. The same helper counts rows with COUNT(*) and
	 * reads a single status value. The query must yield at least one row, and the cursor is closed
	 * even when reading fails.
	 */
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

	/**
	 * Replaces the whole served file with the given text, encoded as UTF-8.
	 */
	private void serveHome(String xml) throws Exception {
		Files.write(homeFile().toPath(), xml.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Items are inserted verbatim, so callers pass complete item elements.
	 */
	private static String rss(String items) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>T</title><link>http://localhost:8686/</link>"
				+ items + "</channel></rss>";
	}

	/**
	 * Takes the activity through pause, stop and destroy in lifecycle order.
	 */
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
		// Reading the feed back from the repository by its URL shows that the channel itself was
		// stored, not only its entries.
		Feed feed = SystemManager.getInstance().getFeed().getFeedRepository().loadFeed(HOME);
		assertEquals("Cyvotia News", feed.getTitle());
		assertEquals("http://localhost:8686/html/index.html", feed.getBaseUrl());
		// The second item keeps its author value whole rather than reduced to a name.
		assertEquals("editor@example.com (Ben Stone)", ((Entity) list.getAdapter().getItem(1)).getAuthorName());

		// the row shows the entry; its thumbnail arrives through the image cache (10004 redraws)
		waitUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.entryIcon).getVisibility() == View.VISIBLE);
		// Once the wait above succeeds, child 0 is the first laid-out row.
		View row = list.getChildAt(0);
		assertNotNull(((ImageView) row.findViewById(R.id.entryIcon)).getDrawable());
		assertEquals("Harbour concert tonight", ((TextView) row.findViewById(R.id.entryTitle)).getText().toString());
		assertEquals(e.getSummary(), ((TextView) row.findViewById(R.id.entryDescription)).getText().toString());
		assertEquals("Anna Field", ((TextView) row.findViewById(R.id.authorName)).getText().toString());
		assertEquals(DateFormats.DATE_TIME_FORMAT.format(new Date(1401733800000L)), ((TextView) row.findViewById(R.id.pubDate)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.entryAudioIcon).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.entryMovieIcon).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.entryGeoIcon).getVisibility());
		// Passing a null convertView builds a fresh row for item 1. That item has no media, geo
		// point or thumbnail, so all four icons are GONE.
		View plain = list.getAdapter().getView(1, null, list);
		assertEquals(View.GONE, plain.findViewById(R.id.entryAudioIcon).getVisibility());
		assertEquals(View.GONE, plain.findViewById(R.id.entryMovieIcon).getVisibility());
		assertEquals(View.GONE, plain.findViewById(R.id.entryGeoIcon).getVisibility());
		assertEquals(View.GONE, plain.findViewById(R.id.entryIcon).getVisibility());
		// The server's request log shows the thumbnail was fetched over the network.
		assertTrue(server.getRequests().contains("/images/thumb1.png"));
	}

	@Test
	public void refreshAddsNewEntriesAndHidesOnesThatLeftTheFeed() throws Exception {
		MainActivity main = startApp().get();
		listed(main, 3);
		String xml = new String(Files.readAllBytes(homeFile().toPath()), StandardCharsets.UTF_8);
		// (?s) lets .*? run across line breaks, so only the item titled "New library hours" is
		// swapped for a newer item. replaceFirst touches only that first match.
		serveHome(xml.replaceFirst("(?s)<item>\\s*<title>New library hours</title>.*?</item>",
				"<item><title>Ferry timetable</title><link>http://localhost:8686/html/index.html?news=4</link>"
				+ "<pubDate>Tue, 03 Jun 2014 08:00:00 +0000</pubDate></item>"));

		shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		ListView list = main.findViewById(R.id.feedview);
		// Waits for the newly added item to head the list. The count stays at 3 because one item
		// left the feed as another came in.
		waitUntil(() -> "Ferry timetable".equals(title(list, 0)));
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Harbour concert tonight", title(list, 1));
		assertEquals("Road works on Main Street", title(list, 2));
		// The entry that left the feed is still in the table with status 1, while an entry still
		// in the feed keeps status 0.
		assertEquals(1, count("SELECT status FROM Entity WHERE url=?", "http://localhost:8686/html/index.html?news=2"));
		assertEquals(0, count("SELECT status FROM Entity WHERE url=?", "http://localhost:8686/html/index.html?news=1"));
	}

	@Test
	public void storedFeedShowsWithTheNetworkOff() {
		// The first start stores the feed. The server is then stopped and the active network
		// cleared, so the second start can only use stored data.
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
		// A has its own link, B has no link, and C reuses A's link. This covers both cases where
		// the guid becomes the key.
		serveHome(rss("<item><title>A</title><link>http://localhost:8686/a</link><guid>g-a</guid></item>"
				+ "<item><title>B</title><guid>g-b</guid></item>"
				+ "<item><title>C</title><link>http://localhost:8686/a</link><guid>g-c</guid></item>"));
		ListView list = listed(startApp().get(), 3);
		Map<String, Entity> byTitle = new HashMap<>();
		for (int i = 0; i < 3; i++) byTitle.put(title(list, i), (Entity) list.getAdapter().getItem(i));
		// A is keyed by its link, while B and C are keyed by their guids. B also keeps a null link
		// and gets an empty string as content.
		assertEquals("http://localhost:8686/a", byTitle.get("A").getUrl());
		assertEquals("g-b", byTitle.get("B").getUrl());
		assertNull(byTitle.get("B").getLink());
		assertEquals("", byTitle.get("B").getContent());
		assertEquals("g-c", byTitle.get("C").getUrl());
	}

	/** A primary download whose body breaks part way leaves out with only the fallback's copy. */
	@Test
	public void fallbackAfterABrokenBodyHoldsTheFeedOnce() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The returned stream yields the five bytes of "<?xml" and then throws on the next read.
		// start and stop do nothing, so only open matters.
		BaseDownloader broken = new BaseDownloader(context) {
			@Override public DownloadResult open(String url, MessageListener listener) {
				DownloadResult result = new DownloadResult();
				result.status = 16777217;
				result.stream = new SequenceInputStream(new ByteArrayInputStream("<?xml".getBytes(StandardCharsets.UTF_8)), new InputStream() {
					@Override public int read() throws IOException { throw new IOException("connection reset"); }
				});
				return result;
			}
			@Override public void start(Context c) { }
			@Override public void stop(Context c) { }
		};
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The status from the broken downloader is passed back as the result. The output equals
		// the served file byte for byte, so the partial bytes were not kept ahead of the
		// fallback's copy.
		assertEquals(16777217, new FallbackDownloader(broken, new UrlDownloader(context)).download(HOME, out, null));
		assertArrayEquals(Files.readAllBytes(homeFile().toPath()), out.toByteArray());
	}

	@Test
	public void stalledServerFailsTheUrlDownloadAfterItsTimeout() throws Exception {
		ExecutorService executor = Executors.newSingleThreadExecutor();
		// Port 0 binds any free port. The socket never accepts or answers, so the connection
		// stalls.
		try (ServerSocket stalled = new ServerSocket(0)) {
			// open runs on a worker thread so the test can cap the wait at 30 seconds. If
			// UrlDownloader never timed out, get would throw TimeoutException instead of returning
			// the expected status.
			Future<DownloadResult> open = executor.submit(() -> new UrlDownloader(RuntimeEnvironment.getApplication())
					.open("http://localhost:" + stalled.getLocalPort() + "/feeds/home.xml", null));
			assertEquals(268435473, open.get(30, TimeUnit.SECONDS).status);
		} finally {
			// shutdownNow interrupts the worker if it is still blocked.
			executor.shutdownNow();
		}
	}

	/** Missing feeds answer 404; each answer gives its connection back, so later fetches do not wait for one. */
	@Test
	public void missingFeedsLeaveTheConnectionPoolFree() throws Exception {
		// The app is started so that SystemManager provides the feed loader.
		startApp();
		ExecutorService executor = Executors.newSingleThreadExecutor();
		try {
			// Three missing fetches and then the home fetch all run in order on one worker. If
			// answers kept their connections, the last fetch would wait and the 30-second get
			// would time out.
			Future<Integer> fetches = executor.submit(() -> {
				for (int i = 0; i < 3; i++) {
					SystemManager.getInstance().getFeed().getFeedLoader().fetch(new UrlHolder("http://localhost:8686/feeds/missing.xml"), null);
				}
				return SystemManager.getInstance().getFeed().getFeedLoader().fetch(new UrlHolder(HOME), null).getFlags();
			});
			assertEquals(16777217, (int) fetches.get(30, TimeUnit.SECONDS));
		} finally {
			executor.shutdownNow();
		}
	}

	@Test
	public void invalidUrlGivesTheInvalidUrlStatus() {
		startApp();
		// start is called before the downloader is used. Both a space in the path and a non-HTTP
		// scheme give the same status.
		HttpDownloader http = new HttpDownloader(RuntimeEnvironment.getApplication());
		http.start(RuntimeEnvironment.getApplication());
		assertEquals(268439553, http.download("http://localhost:8686/feeds/my home.xml", new ByteArrayOutputStream(), null));
		assertEquals(268439553, http.open("ftp://localhost:8686/feeds/home.xml", null).status);
	}

	@Test
	public void trimKeepsMaxEntriesStaleEntries() throws Exception {
		StringBuilder items = new StringBuilder();
		// 103 items is three more than the max.entries limit named below.
		for (int i = 0; i < 103; i++) {
			items.append("<item><title>Item " + i + "</title><link>http://localhost:8686/n/" + i + "</link></item>");
		}
		serveHome(rss(items.toString()));
		ActivityController<MainActivity> first = startApp();
		listed(first.get(), 103);
		// The refreshed feed holds only Fresh, so all 103 earlier entries take status 1.
		serveHome(rss("<item><title>Fresh</title><link>http://localhost:8686/n/fresh</link></item>"));
		shadowOf(first.get()).clickMenuItem(R.id.mnu_refresh);
		listed(first.get(), 1);
		assertEquals(103, count("SELECT COUNT(*) FROM Entity WHERE status=?", "1"));
		stop(first);

		// the database's start trims stale entries to app.conf's max.entries (100)
		MainActivity main = startApp().get();
		// The trim runs after the start rather than within it, so this waits until the stale count
		// drops below 103.
		waitUntil(() -> count("SELECT COUNT(*) FROM Entity WHERE status=?", "1") < 103);
		assertEquals(100, count("SELECT COUNT(*) FROM Entity WHERE status=?", "1"));
		// 101 link rows are the 100 kept stale entries plus Fresh.
		assertEquals(101, count("SELECT COUNT(*) FROM FeedEntity"));
		assertEquals("Fresh", title(listed(main, 1), 0));
	}

	/**
	 * Creates table t. Appended last, it counts as one run statement.
	 */
	private static final String CREATE_T = "<statement id=\"t\" mode=\"update\">CREATE TABLE t (v VARCHAR)</statement>";

	/** Parses database script statements with the SAX setup of the app's script loader and runs them: the number run. */
	private static int runScripts(SQLiteDatabase db, String statements) throws Exception {
		StatementXmlHandler handler = new StatementXmlHandler();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		// XML needs a single root element, so the fragments are wrapped in one statements element
		// before parsing.
		factory.newSAXParser().parse(new InputSource(new StringReader("<statements>" + statements + "</statements>")), handler);
		return new SqliteScriptRunner(db, null).runScripts(handler.getStatements());
	}

	/** Creating table d depends on t not existing yet; t is created after it. */
	private static int runGuarded(String dependency) throws Exception {
		// Each call gets a new in-memory database, so t is absent when no_t runs. The result is 2
		// when d and t both run, and 1 when d is skipped and only t runs.
		return runScripts(SQLiteDatabase.create(null), "<statement id=\"no_t\" dependent=\"true\" result=\"false\" " + dependency
				+ ">SELECT name FROM sqlite_master WHERE name='t'</statement>"
				+ "<statement id=\"d\" depends=\"no_t\" mode=\"update\">CREATE TABLE d (v VARCHAR)</statement>" + CREATE_T);
	}

	@Test
	public void scriptTextWithAnEntityKeepsItsSpaces() throws Exception {
		SQLiteDatabase db = SQLiteDatabase.create(null);
		// 2 counts the create and the insert. &amp; is decoded to & and the spaces around it are
		// kept.
		assertEquals(2, runScripts(db, CREATE_T + "<statement id=\"i\" mode=\"insert\">INSERT INTO t VALUES ('News &amp; weather')</statement>"));
		assertEquals("News & weather", DatabaseUtils.stringForQuery(db, "SELECT v FROM t", null));
	}

	@Test
	public void aDependencyWithAnUnknownTypeFailsAndLaterStatementsStillRun() throws Exception {
		// An unknown type makes the dependency fail, so d is skipped and only t runs.
		assertEquals(1, runGuarded("mode=\"select\" type=\"text\" condition=\"exists\""));
	}

	@Test
	public void aDependencyWithAnUnknownConditionFailsAndLaterStatementsStillRun() throws Exception {
		// An unknown condition also fails the dependency, so only t runs.
		assertEquals(1, runGuarded("mode=\"select\" type=\"bool\" condition=\"absent\""));
	}

	@Test
	public void aDependencyWithAnUnknownModeIsRunAsASelect() throws Exception {
		// An unknown mode is run as a select. Because t is absent, the guard holds and both d and
		// t run.
		assertEquals(2, runGuarded("mode=\"query\" type=\"bool\" condition=\"exists\""));
	}
}
