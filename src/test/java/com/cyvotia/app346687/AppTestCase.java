/*
 * Base class for the app's Robolectric tests. Before each test it copies the stub content into a
 * temporary folder and serves it on port 8686. After each test it restores changed settings, tears
 * down the app's database and SystemManager, and stops the server. Tests start the app as a user
 * does, from SplashActivity to MainActivity. They use waitUntil to let real background threads
 * finish while the main looper is idled. nextStarted, openEntry and start carry intents from one
 * screen to the next, because Robolectric records started activities without starting them.
 */
package com.cyvotia.app346687;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;


import com.cyvotia.app346687.activity.MainActivity;
import com.cyvotia.app346687.activity.SplashActivity;
import com.cyvotia.app346687.config.AppProperties;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * Starts the stub server on a copy of stubs/server/content and the app from its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * A fresh folder for each test, so tests can edit or delete served files without touching the
	 * stubs in the source tree.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	protected StubServer server;
	protected File content;

	@Before
	public void startServer() throws IOException {
		content = tmp.newFolder("content");
		Path from = new File("stubs/server/content").toPath();
		try (Stream<Path> paths = Files.walk(from)) {
			// Files.walk yields a directory before its contents, so each directory is created
			// before any file is copied into it.
			for (Path p : (Iterable<Path>) paths::iterator) {
				Path to = content.toPath().resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(to); else Files.copy(p, to);
			}
		}
		server = new StubServer(8686, content, "demo", "secret");
		server.start();
		// a phone has a device id; the host's TelephonyManager has none
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("358240051111110");
	}

	private final Map<String, String> savedSettings = new HashMap<>();

	/** Sets an app.conf value as the app has loaded it (AppProperties has no setter); undone after the test. */
	protected void setting(String key, String value) throws Exception {
		AppProperties.getInstance().load(RuntimeEnvironment.getApplication());
		Field field = AppProperties.class.getDeclaredField("properties");
		field.setAccessible(true);
		Properties properties = (Properties) field.get(AppProperties.getInstance());
		// Only the first change of a key keeps the old value, so several calls in one test still
		// restore what the app loaded. A null old value means the key was absent, and it is
		// removed on restore.
		if (!savedSettings.containsKey(key)) savedSettings.put(key, properties.getProperty(key));
		if (value == null) properties.remove(key); else properties.setProperty(key, value);
	}

	@After
	public void stopServer() throws Exception {
		// Restoring goes through setting again; every key here is already saved, so the map is not
		// changed while it is iterated.
		for (Map.Entry<String, String> saved : savedSettings.entrySet()) setting(saved.getKey(), saved.getValue());
		SystemManager.getInstance().getDatabase().destroy(RuntimeEnvironment.getApplication());
		SystemManager.getInstance().destroy(RuntimeEnvironment.getApplication());
		server.stop();
	}

	/** Idles the main looper until the condition holds (background tasks run on real threads). */
	public static void waitUntil(BooleanSupplier condition) {
		// Gives up after 40 seconds. Each round idles the main looper so posted results run, then
		// sleeps 20 ms so background threads can progress.
		long end = System.currentTimeMillis() + 40000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
		}
		// One last idle runs whatever the final step posted before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The intent that the activity started next, once it has started one. */
	public static Intent nextStarted(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so the lambda keeps the one it
		// found in a one-element array.
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Clicks a row of the main screen's feed list once it is filled: the intent that the click started. */
	public static Intent openEntry(MainActivity main, int row) {
		android.widget.ListView list = main.findViewById(R.id.feedview);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
		// The adapter's item id for the row is passed as the click id, as a real list click would
		// pass it.
		list.performItemClick(list.getChildAt(row), row, list.getAdapter().getItemId(row));
		return nextStarted(main);
	}

	public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
		// setup takes the activity through create, start, resume and visible.
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The app's start: the launcher SplashActivity goes on to the main screen. */
	protected ActivityController<MainActivity> startApp() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = nextStarted(splash.get());
		ActivityController<MainActivity> main = start(MainActivity.class, next);
		finishAdPage(main.get());
		return main;
	}

	/** The ad view that the screen holds (its adView field), attached or not. */
	protected static View adView(Activity screen) {
		try {
			// getDeclaredField finds only a field declared on the screen's own class, not an
			// inherited one; if it is absent, the test fails.
			Field field = screen.getClass().getDeclaredField("adView");
			field.setAccessible(true);
			return (View) field.get(screen);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The ad page finishes loading, as it does on a device (the host's WebView loads nothing). */
	protected static void finishAdPage(Activity activity) {
		// Only a WebView that has a client is finished, and it is told the last URL it was asked
		// to load.
		if (adView(activity) instanceof WebView && shadowOf((WebView) adView(activity)).getWebViewClient() != null) {
			WebView ad = (WebView) adView(activity);
			shadowOf(ad).getWebViewClient().onPageFinished(ad, shadowOf(ad).getLastLoadedUrl());
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
