/*
 * Tests for the video screen opened from the first entry's page. openVideo follows the page's
 * playvideo link, starts the screen and checks the VideoView's uri and the "Loading..." dialog. It
 * also builds a separate MediaPlayer on the same data source, because the shadow VideoView plays
 * nothing. prepared() and buffered() feed that player to the VideoView's own listeners, as a
 * device would, so openVideo must run before either. The media info gives the video 8000 ms.
 */
package com.cyvotia.app346687;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app346687.activity.VideoViewActivityNew;
import com.cyvotia.app346687.activity.WebViewActivity;
import com.cyvotia.app346687.media.audio.AudioService;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class VideoTest extends AppTestCase {
	static final String MP4 = "http://localhost:8686/media/sample.mp4";
	VideoViewActivityNew video;
	VideoView surface;
	ShadowVideoView view;
	ProgressDialog loading;
	MediaPlayer player;

	/** Main screen → first row (it has audio and video enclosures) → its entry page. */
	private WebViewActivity openPage() {
		return start(WebViewActivity.class, openEntry(startApp().get(), 0)).get();
	}

	/** Follows the page's button link of the scheme (playvideo, playaudio) through the page's WebViewClient. */
	private static void click(WebViewActivity page, String scheme) {
		WebView web = page.findViewById(R.id.feed_entry_webview);
		// Takes the first single-quoted href with the given scheme from the HTML last loaded
		// through loadDataWithBaseURL.
		Matcher link = Pattern.compile("href='(" + scheme + "://[^']*)'").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
		assertTrue(link.find());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
	}

	/** The page's Video button opens the video screen. */
	private void openVideo(WebViewActivity page) throws Exception {
		click(page, "playvideo");
		Intent next = nextStarted(page);
		assertEquals(VideoViewActivityNew.class.getName(), next.getComponent().getClassName());
		video = start(VideoViewActivityNew.class, next).get();
		surface = video.findViewById(R.id.video_surface);
		view = shadowOf(surface);
		assertEquals(MP4, view.getVideoURIString());
		loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading...", shadowOf(loading).getMessage().toString());
		// MediaInfo(8000, 0) gives the source a duration of 8000 ms and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MP4), new MediaInfo(8000, 0));
		player = new MediaPlayer();
		player.setDataSource(MP4);
	}

	/** The media player has read the video: the device reports its length and calls the prepared listener. */
	private void prepared() throws Exception {
		// With the info registered, prepare completes at once and getDuration returns 8000, which
		// is copied to the VideoView.
		player.prepare();
		view.setDuration(player.getDuration());
		view.getOnPreparedListener().onPrepared(player);
	}

	private int icon() {
		return shadowOf(((ImageButton) video.findViewById(R.id.btn_video_play)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void preparedVideoPlaysAndControlsHideAfterFiveSecondsAndComeBackOnTap() throws Exception {
		// A buffer mark of 0 lets playback start as soon as the video is prepared.
		setting("video.buffer.percent", "0");
		openVideo(openPage());
		// The five-second hide is checked against wall-clock time, so this test lasts at least
		// that long.
		long begin = System.currentTimeMillis();
		prepared();
		waitUntil(() -> surface.isPlaying());
		assertFalse(loading.isShowing());
		assertEquals(R.drawable.pause_icon, icon());
		View controls = video.findViewById(R.id.video_controls);
		View navigation = video.findViewById(R.id.video_navigation);
		waitUntil(() -> controls.getAnimation() != null);
		assertTrue(System.currentTimeMillis() - begin >= 5000);
		// Idling the main looper lets the hiding animation finish, so the views then read GONE.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, controls.getVisibility());
		assertEquals(View.GONE, navigation.getVisibility());

		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN on the surface is enough to bring the controls back.
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, controls.getVisibility());
		assertEquals(View.VISIBLE, navigation.getVisibility());
	}

	@Test
	public void playbackErrorShowsErrorDialog() throws Exception {
		openVideo(openPage());
		// true means the screen handled the error itself.
		assertTrue(view.getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO));
		assertFalse(loading.isShowing());
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(error.isShowing());
		assertEquals("Error", shadowOf(error).getTitle().toString());
		assertEquals(video.getString(R.string.video_error_message), shadowOf(error).getMessage().toString());
	}

	/**
	 * The stream reports how much of it is buffered. The host's VideoView opens no MediaPlayer of its own (its
	 * setVideoURI only keeps the uri), so the test gives it the player as its openVideo would and reports through
	 * the VideoView's own buffering listener, as the player does on a device.
	 */
	private void buffered(int percent) {
		// The private fields are those of the framework VideoView. Without mMediaPlayer set, the
		// listener would report for a missing player.
		ReflectionHelpers.setField(surface, "mMediaPlayer", player);
		((MediaPlayer.OnBufferingUpdateListener) ReflectionHelpers.getField(surface, "mBufferingUpdateListener")).onBufferingUpdate(player, percent);
	}

	@Test
	public void bufferingDialogShowsShareOfMarkUntilBufferPassesIt() throws Exception {
		openVideo(openPage());
		prepared();
		waitUntil(() -> "Buffering... 0%".equals(shadowOf(loading).getMessage().toString()));
		// The default mark is derived from the two steps: 4% shows "40%", so the mark is 10% (4 /
		// 10 = 40%), and 12% passes it.
		buffered(4);
		waitUntil(() -> "Buffering... 40%".equals(shadowOf(loading).getMessage().toString()));
		// Pressing play while still below the mark keeps the dialog up and playback stopped.
		video.findViewById(R.id.btn_video_play).performClick();
		assertTrue(loading.isShowing());
		assertFalse(surface.isPlaying());
		assertEquals(R.drawable.play_icon, icon());

		// Going past the mark starts playback without any press.
		buffered(12);
		waitUntil(() -> surface.isPlaying());
		assertFalse(loading.isShowing());
		assertEquals(R.drawable.pause_icon, icon());
	}

	@Test
	public void videoScreenPausesAudioPlayingInBackground() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AudioService service = Robolectric.buildService(AudioService.class).create().get();
		// The service's binder is handed to bindService, so the app binds to this very instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
				service.onBind(new Intent(app, AudioService.class)));
		MediaPlayer[] audio = new MediaPlayer[1];
		// Keeps the first player created, which is the audio one. The test's own video player is
		// only created later, in openVideo.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> { if (audio[0] == null) audio[0] = mp; });
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:8686/media/sample.mp3"), new MediaInfo(10000, 0));
		WebViewActivity page = openPage();
		click(page, "playaudio");
		waitUntil(() -> audio[0] != null && shadowOf(audio[0]).getState() == State.STARTED);
		openVideo(page);
		waitUntil(() -> shadowOf(audio[0]).getState() == State.PAUSED);
	}

	@Test
	public void playPauseTogglesSeekBarSeeksCompletionRewindsAndBackCloses() throws Exception {
		setting("video.buffer.percent", "0");
		openVideo(openPage());
		prepared();
		waitUntil(() -> surface.isPlaying());
		ImageButton play = video.findViewById(R.id.btn_video_play);
		play.performClick();
		assertFalse(surface.isPlaying());
		assertEquals(R.drawable.play_icon, icon());
		play.performClick();
		assertTrue(surface.isPlaying());
		assertEquals(R.drawable.pause_icon, icon());

		SeekBar bar = video.findViewById(R.id.video_progress);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		// Three quarters of the bar maps to 3/4 × 8000 = 6000 ms once tracking stops.
		bar.setProgress(bar.getMax() * 3 / 4);
		drag.onStopTrackingTouch(bar);
		assertEquals(6000, surface.getCurrentPosition());

		// Completion rewinds to 0 and switches back to the play icon.
		view.getOnCompletionListener().onCompletion(player);
		assertEquals(0, surface.getCurrentPosition());
		assertEquals(R.drawable.play_icon, icon());

		video.findViewById(R.id.btn_video_back).performClick();
		assertTrue(video.isFinishing());
	}
}
