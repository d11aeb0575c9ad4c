/*
 * Checks audio playback of a feed entry through AudioService. The service is built directly and
 * its binder registered, so the entry page's bindService reaches it. A create listener captures
 * each new MediaPlayer. A test registers media for the sample MP3, opens the first home entry,
 * follows the page's playaudio link, and waits until the shadow player has started. It then checks
 * the player bar's views, the notification, the seek bar, and how closing or leaving the page
 * affects the service and the player.
 */
package com.cyvotia.app346687;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.cyvotia.app346687.activity.FeedLaunchActivity;
import com.cyvotia.app346687.activity.WebViewActivity;
import com.cyvotia.app346687.media.audio.AudioService;

import java.io.IOException;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class AudioTest extends AppTestCase {
	static final String MP3 = "http://localhost:8686/media/sample.mp3";
	Application app;
	AudioService service;
	/**
	 * The most recently created MediaPlayer, set by the create listener registered before each
	 * test.
	 */
	MediaPlayer player;
	/**
	 * The entry page's controller, kept so a test can end the page's lifecycle and start another
	 * page in its place.
	 */
	ActivityController<WebViewActivity> entry;

	/** The service runs in the app's process: its binder is what the app's bindService receives. */
	@Before
	public void registerAudioService() {
		app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(AudioService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
				service.onBind(new Intent(app, AudioService.class)));
		// Stores each new player in the field, so later steps can query the player the service
		// built.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
	}

	/** Main screen → first row (it has an audio enclosure) → entry page. */
	WebViewActivity entryPage() {
		entry = start(WebViewActivity.class, openEntry(startApp().get(), 0));
		finishAdPage(entry.get());
		return entry.get();
	}

	/** Follows the page's Audio button link through the page's WebViewClient. */
	void clickAudio(WebViewActivity page) {
		WebView web = page.findViewById(R.id.feed_entry_webview);
		Matcher link = Pattern.compile("href='(playaudio://[^']*)'").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
		assertTrue(link.find());
		// Hands the link to the page's WebViewClient as if it were tapped, which is how the page
		// starts playback.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
	}

	/** The bar's views of the entry page. */
	int shown(WebViewActivity page, int id) {
		return page.findViewById(id).getVisibility();
	}

	Notification notification() {
		// The notification is posted under the id R.string.audio_service_started; null means none
		// is shown.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(R.string.audio_service_started);
	}

	WebViewActivity playing(MediaInfo media) {
		// MediaInfo(10000, 0) describes 10 s of media that prepares with no delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MP3), media);
		WebViewActivity page = entryPage();
		clickAudio(page);
		// Both checks are needed because player stays null until the service builds one.
		waitUntil(() -> player != null && shadowOf(player).getState() == State.STARTED);
		return page;
	}

	@Test
	public void audioButtonPlaysThroughServiceWithNotificationThatOpensTheEntry() {
		WebViewActivity page = playing(new MediaInfo(10000, 0));
		assertEquals(MP3, shadowOf(player).getSourceUri().toString());
		assertEquals(View.VISIBLE, shown(page, R.id.audio_player));
		assertEquals(View.VISIBLE, shown(page, R.id.audiobar_pause));
		assertEquals(View.GONE, shown(page, R.id.audiobar_play));
		assertEquals(View.GONE, shown(page, R.id.audiobar_spinner));

		Intent tap = shadowOf(notification().contentIntent).getSavedIntent();
		assertEquals(FeedLaunchActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("http://localhost:8686/feeds/home.xml", tap.getStringExtra("url"));
		// The tap reopens the same entry: its entry_url matches the one the page was started with.
		assertEquals(page.getIntent().getStringExtra("entry_url"), tap.getStringExtra("entry_url"));
	}

	@Test
	public void pauseAndPlayButtonsPauseAndResumeAndCompletionShowsPlay() {
		WebViewActivity page = playing(new MediaInfo(10000, 0));
		page.findViewById(R.id.audiobar_pause).performClick();
		waitUntil(() -> shown(page, R.id.audiobar_play) == View.VISIBLE);
		assertEquals(State.PAUSED, shadowOf(player).getState());
		assertEquals(View.GONE, shown(page, R.id.audiobar_pause));
		assertNull(notification());

		page.findViewById(R.id.audiobar_play).performClick();
		waitUntil(() -> shown(page, R.id.audiobar_pause) == View.VISIBLE);
		assertEquals(State.STARTED, shadowOf(player).getState());
		assertEquals(View.GONE, shown(page, R.id.audiobar_play));
		assertNotNull(notification());

		// Advancing the looper 11 s passes the 10 s length of the media, so the player completes
		// and the bar shows play again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		waitUntil(() -> shown(page, R.id.audiobar_play) == View.VISIBLE);
		assertEquals(State.PLAYBACK_COMPLETED, shadowOf(player).getState());
	}

	@Test
	public void seekBarFollowsPositionAndBufferAndDragSeeksWithinBuffered() {
		MediaInfo media = new MediaInfo(10000, 0);
		// the stream reports half of it buffered as playback begins
		media.scheduleEventAtOffset(1, (mp, shadow) -> ((MediaPlayer.OnBufferingUpdateListener)
				ReflectionHelpers.getField(mp, "mOnBufferingUpdateListener")).onBufferingUpdate(mp, 50));
		WebViewActivity page = playing(media);
		SeekBar bar = page.findViewById(R.id.audiobar_progress);
		// 50 percent buffered maps to half of the bar's max as secondary progress.
		waitUntil(() -> bar.getSecondaryProgress() == bar.getMax() / 2);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Progress is the played share of the bar, rounded up. With a max of 100 and a position of
		// 2000 of 10000 ms, it must be 20.
		waitUntil(() -> bar.getProgress() > 0 && bar.getProgress() == (int) Math.ceil(bar.getMax() * player.getCurrentPosition() / 10000f));

		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		// Dragging to 80 percent asks for 8000 ms, but only half is buffered, so the seek stops at
		// 5000 ms, the buffered end.
		bar.setProgress(bar.getMax() * 8 / 10);
		drag.onStopTrackingTouch(bar);
		// An always-true condition just idles the main looper once, so the seek runs.
		waitUntil(() -> true);
		assertEquals(5000, player.getCurrentPosition());
	}

	@Test
	public void mediaErrorShowsAudioErrorDialog() {
		// Setting the MP3 as data source now throws this IOException, which the app must turn into
		// its audio error dialog.
		ShadowMediaPlayer.addException(DataSource.toDataSource(MP3), new IOException("stream unreachable"));
		WebViewActivity page = entryPage();
		clickAudio(page);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(page.getString(R.string.audio_error_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The loading spinner is hidden again after the error.
		assertEquals(View.GONE, shown(page, R.id.audiobar_spinner));
	}

	@Test
	public void closeKeepsAudioGoingAndLeavingStopsServiceOnlyWhenNothingPlays() {
		// 60 s of media keeps the player running through the one-second idles below.
		WebViewActivity page = playing(new MediaInfo(60000, 0));
		page.findViewById(R.id.audiobar_close).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, shown(page, R.id.audio_player));
		entry.pause().stop().destroy();
		// No stopped service yet: closing the bar and destroying the page leave playback and the
		// service running.
		assertNull(shadowOf(app).getNextStoppedService());
		assertEquals(State.STARTED, shadowOf(player).getState());

		// the notification brings the entry back with the bar of the audio that still plays
		FeedLaunchActivity launch = start(FeedLaunchActivity.class, shadowOf(notification().contentIntent).getSavedIntent()).get();
		// FeedLaunchActivity passes the entry on through an intent, which the test starts itself.
		entry = start(WebViewActivity.class, nextStarted(launch));
		finishAdPage(entry.get());
		WebViewActivity again = entry.get();
		waitUntil(() -> shown(again, R.id.audiobar_pause) == View.VISIBLE);
		assertEquals(View.VISIBLE, shown(again, R.id.audio_player));
		again.findViewById(R.id.audiobar_pause).performClick();
		waitUntil(() -> shown(again, R.id.audiobar_play) == View.VISIBLE);
		entry.pause().stop().destroy();
		// With the player paused, destroying the page stops the service, and the player reaches
		// State.END, the released state.
		assertEquals(AudioService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(State.END, shadowOf(player).getState());

		// the next entry page asks the service whether it plays: the released player is not built again
		MediaPlayer released = player;
		// as on a device, a released player throws when it is asked
		shadowOf(released).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		entryPage();
		assertSame(released, player);
	}
}
