package com.cyvotia.app346687;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.a.a.d;
import com.cyvotia.app346687.activity.MainActivity;
import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.services.NetworkState;
import com.cyvotia.app346687.session.SessionFileFilter;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class BackgroundJobsTest extends AppTestCase {
	private final Context context = RuntimeEnvironment.getApplication();

	private String title(MainActivity main) {
		return ((TextView) main.findViewById(R.id.titletext)).getText().toString();
	}

	private int sessionFiles() {
		return context.getFilesDir().listFiles(new SessionFileFilter()).length;
	}

	private long requests(String path) {
		return server.getRequests().stream().filter(path::equals).count();
	}

	@Test
	public void liveConfigIsDownloadedKeptForItsLifeAndFallsBackToTheBundledOne() throws Exception {
		setting("config.live.enabled", "true");
		setting("config.max.life", "60");
		ActivityController<MainActivity> main = startApp();
		assertEquals("Cyvotia Live", title(main.get()));
		assertTrue(new File(context.getFilesDir(), "config.json").exists());
		main.pause().stop().destroy();

		// within its life the kept copy is used without the server
		new File(content, "config/1.json").delete();
		main = startApp();
		assertEquals("Cyvotia Live", title(main.get()));
		assertEquals(1, requests(stubserver.StubServer.CONFIG_PATH));
		main.pause().stop().destroy();

		// no life: the server is asked, and its failure reverts to the bundled config
		setting("config.max.life", "-1");
		main = startApp();
		assertTrue(requests(stubserver.StubServer.CONFIG_PATH) > 1);
		assertEquals("Cyvotia", title(main.get()));
	}

	@Test
	public void sessionPingCarriesTheAppAndIsResentUntilTheServerTakesIt() {
		server.setPingStatus(500);
		ActivityController<MainActivity> main = startApp();
		waitUntil(() -> server.getPings().size() == 1);
		Map<String, String> ping = server.getPings().get(0);
		assertEquals("358240051111110", ping.get("udid"));
		assertEquals("346687", ping.get("app"));
		assertEquals("1", ping.get("build"));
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
		d.CALLS.clear();
		ActivityController<MainActivity> main = startApp();
		assertArrayEquals(new String[] { "start", "CYVOTIA346687" }, d.CALLS.get(0));
		ErrorReporter.report(new IllegalStateException("boom"));
		assertEquals("boom", d.CALLS.get(1)[1]);
		assertEquals("IllegalStateException", d.CALLS.get(1)[3]);
		main.pause().stop();
		assertArrayEquals(new String[] { "end" }, d.CALLS.get(2));
	}

	@Test
	public void airplaneBroadcastSetsTheStateAndKeepsImagesOffTheNetwork() {
		MainActivity main = startApp().get();
		Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
		context.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
		waitUntil(() -> SystemManager.getInstance().getConnectivity().getState() == NetworkState.AIRPLANE_MODE);

		ListView sections = main.findViewById(R.id.section_list);
		sections.performItemClick(null, 1, 1);
		waitUntil(() -> requests("/feeds/album.xml") == 1);
		waitUntil(() -> main.findViewById(R.id.albumview).isShown());
		assertFalse(server.getRequests().stream().anyMatch(p -> p.startsWith("/images/photo")));

		Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
		context.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
		waitUntil(() -> SystemManager.getInstance().getConnectivity().getState() == NetworkState.CONNECTED);
	}
}
