/*
 * Checks app work that runs beside the screens: the live config download and its kept copy, the
 * session ping, the calls recorded in d.CALLS, and the connectivity state set by system
 * broadcasts. Each test changes settings or the stub server's behaviour, then starts the app. It
 * reads the result from the title, the files directory, the server's request and ping logs, or
 * SystemManager's connectivity state.
 */
package com.cyvotia.app346687;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.a.a.d;
import com.cyvotia.app346687.activity.MainActivity;
import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.services.NetworkState;
import com.cyvotia.app346687.session.SessionFileFilter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class BackgroundJobsTest extends AppTestCase {
	private final Context context = RuntimeEnvironment.getApplication();

	private String title(MainActivity main) {
		return ((TextView) main.findViewById(R.id.titletext)).getText().toString();
	}

	private int sessionFiles() {
		// Counts the files in the app's files directory that SessionFileFilter accepts; one is
		// expected to be kept while pings fail.
		return context.getFilesDir().listFiles(new SessionFileFilter()).length;
	}

	private long requests(String path) {
		// Counts exact matches of the path in the server's request log.
		return server.getRequests().stream().filter(path::equals).count();
	}

	@Test
	public void liveConfigIsDownloadedKeptForItsLifeAndFallsBackToTheBundledOne() throws Exception {
		setting("config.live.enabled", "true");
		setting("config.max.life", "60");
		ActivityController<MainActivity> main = startApp();
		// The title comes from the downloaded config, and a copy is kept in the files directory.
		assertEquals("Cyvotia Live", title(main.get()));
		assertTrue(new File(context.getFilesDir(), "config.json").exists());
		main.pause().stop().destroy();

		// within its life the kept copy is used without the server
		new File(content, "config/1.json").delete();
		main = startApp();
		assertEquals("Cyvotia Live", title(main.get()));
		// One request in total, the first start's download: the second start read the kept file
		// even though the server copy is gone.
		assertEquals(1, requests(stubserver.StubServer.CONFIG_PATH));
		main.pause().stop().destroy();

		// no life: the server is asked, and its failure reverts to the bundled config
		setting("config.max.life", "-1");
		main = startApp();
		assertTrue(requests(stubserver.StubServer.CONFIG_PATH) > 1);
		assertEquals("Cyvotia", title(main.get()));
	}

	@Test
	public void keptConfigExpiresItsLifeAfterItsDownloadNotAfterItsLastRead() throws Exception {
		setting("config.live.enabled", "true");
		setting("config.max.life", "60");
		File kept = new File(context.getFilesDir(), "config.json");
		startApp().pause().stop().destroy();
		// read 59 minutes after its download: still within its life
		kept.setLastModified(System.currentTimeMillis() - 59 * 60000L);
		startApp().pause().stop().destroy();
		assertEquals(1, requests(stubserver.StubServer.CONFIG_PATH));

		// two minutes on, it is past its life and the server is asked again
		kept.setLastModified(kept.lastModified() - 2 * 60000L);
		startApp();
		// 61 minutes since the download exceed the 60 minute life, so a second request is made;
		// the read at 59 minutes did not renew it.
		assertEquals(2, requests(stubserver.StubServer.CONFIG_PATH));
	}

	@Test
	public void moduleWithoutIconIsStillASection() throws Exception {
		setting("config.live.enabled", "true");
		File live = new File(content, "config/1.json");
		JSONObject config = new JSONObject(new String(Files.readAllBytes(live.toPath()), StandardCharsets.UTF_8));
		// Removes the icon field of the fourth module, at index 3, in the copied live config.
		config.getJSONArray("modules").getJSONObject(3).getJSONObject("fields").remove("icon");
		Files.write(live.toPath(), config.toString().getBytes(StandardCharsets.UTF_8));
		MainActivity main = startApp().get();
		assertEquals("Cyvotia Live", title(main));
		ListView sections = main.findViewById(R.id.section_list);
		assertEquals(4, sections.getAdapter().getCount());
		// The fourth row is still built with its name, Web, even with no icon.
		assertEquals("Web", ((TextView) sections.getAdapter().getView(3, null, sections).findViewById(R.id.sectionName)).getText().toString());
	}

	@Test
	public void sessionPingCarriesTheAppAndIsResentUntilTheServerTakesIt() {
		// A 500 answer makes every ping fail, so the session must be kept as a file.
		server.setPingStatus(500);
		ActivityController<MainActivity> main = startApp();
		waitUntil(() -> server.getPings().size() == 1);
		Map<String, String> ping = server.getPings().get(0);
		assertEquals("358240051111110", ping.get("udid"));
		assertEquals("346687", ping.get("app"));
		assertEquals("1", ping.get("build"));
		// k is checked only for its 32 characters; udid is the device id set in AppTestCase.
		assertEquals(32, ping.get("k").length());
		assertEquals(1, sessionFiles());
		main.pause().stop().destroy();

		server.setPingStatus(200);
		startApp();
		// the kept session and the new one
		waitUntil(() -> server.getPings().size() == 3 && sessionFiles() == 0);
	}

	@Test
	public void analyticsSessionFollowsTheMainScreenAndTakesErrors() {
		// d.CALLS is static and keeps entries from earlier tests, so it is cleared before the app
		// starts.
		d.CALLS.clear();
		ActivityController<MainActivity> main = startApp();
		assertArrayEquals(new String[] { "start", "CYVOTIA346687" }, d.CALLS.get(0));
		ErrorReporter.report(new IllegalStateException("boom"));
		assertEquals("boom", d.CALLS.get(1)[1]);
		// An error entry holds the message at index 1 and the exception's simple class name at
		// index 3.
		assertEquals("IllegalStateException", d.CALLS.get(1)[3]);
		main.pause().stop();
		// Stopping the main screen adds the end entry as the third call.
		assertArrayEquals(new String[] { "end" }, d.CALLS.get(2));
	}

	@Test
	public void airplaneBroadcastSetsTheStateAndKeepsImagesOffTheNetwork() {
		MainActivity main = startApp().get();
		// The broadcast does not change the setting by itself, so the global flag is set first for
		// the receiver to read.
		Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
		context.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
		waitUntil(() -> SystemManager.getInstance().getConnectivity().getState() == NetworkState.AIRPLANE_MODE);

		ListView sections = main.findViewById(R.id.section_list);
		// Row 1 of the section list opens the album: its feed is fetched, but no photo image is
		// requested while in airplane mode.
		sections.performItemClick(null, 1, 1);
		waitUntil(() -> requests("/feeds/album.xml") == 1);
		waitUntil(() -> main.findViewById(R.id.albumview).isShown());
		assertFalse(server.getRequests().stream().anyMatch(p -> p.startsWith("/images/photo")));

		Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
		context.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
		waitUntil(() -> SystemManager.getInstance().getConnectivity().getState() == NetworkState.CONNECTED);
	}

	@Test
	public void lostNetworkBroadcastRecordsNoConnection() {
		startApp();
		// A null active network is what the receiver reads as no connection.
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(NetworkState.DISCONNECTED, SystemManager.getInstance().getConnectivity().getState());
	}
}
