/*
 * Landscape, full-screen video player with controls that fade out. onCreate starts an AudioClient
 * and reads the buffer percent from config. It shows a cancelable loading dialog and wires
 * listener objects for errors, prepare, completion, touch, seek, play/pause and back, then sets
 * the video URI. The controls overlay is toggled by showControls and hideControls, which fade both
 * control views and track controlsVisible. scheduleHide arms a HideControlsTask on a shared Timer
 * for 5000 ms, replacing any earlier one. onResume shows the controls and arms the hide.
 */
package com.cyvotia.app346687.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.media.audio.AudioClient;
import com.cyvotia.app346687.media.video.VideoProgressThread;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

/**
 * video player with new look and feel
 */
public class VideoViewActivityNew extends BaseActivity {
	// SCREEN ELEMENTS
	VideoView videoView;
	
	// SCREEN THREADS
	VideoProgressThread progressThread;
	/**
	 * The most recently scheduled hide task; it is kept so that cancelHide can stop it before a
	 * new one is scheduled.
	 */
	private HideControlsTask hideControlsTask;
	
	AudioClient audioClient;
	/**
	 * The "#0" pattern prints whole numbers with no decimals, so 12.7 is formatted as "13".
	 */
	final NumberFormat numberFormat = new DecimalFormat("#0");
	
	// whether the controls overlay is showing
	boolean controlsVisible = true;
	
	/**
	 * Runs its tasks on a daemon thread; once onDestroy cancels it, scheduling on it throws
	 * IllegalStateException, so scheduleHide must not run after that.
	 */
	private final Timer timer = new Timer(true);
	
	private final int hideDelayMs = 5000;
	
	// for checking if prepared in order to start
	boolean prepared = false;
	
	// cached config - bandwidth for buffer percent
	float bufferPercent = 0;
	
	// control buttons
	ImageButton playPauseButton = null;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
	  setContentView(R.layout.videoview);
	    
	  audioClient = new AudioClient();
	  // The AudioCallback receives this activity; the four nulls are passed as they stand.
	  audioClient.start(this, null, null, null, null, new AudioCallback(this));
		
	  // cache config info
	  bufferPercent = SystemManager.getInstance()
	  	.getLiveConfig()
	  	.getProperties()
	  	.getFloat("video.buffer.percent"); 
	  
	  setRequestedOrientation(
	  		ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
	  );
	  
	  // full screen
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN
		);
		
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		// INFLATE ELEMENTS
		SeekBar progress = (SeekBar) findViewById(R.id.video_progress);
		playPauseButton = (ImageButton) findViewById(R.id.btn_video_play);
		Button backButton = (Button) findViewById(R.id.btn_video_back);
		
		String url = getIntent().getExtras().getString("url");
		Uri videoUrl = Uri.parse(url);
		
		// show loading
    final ProgressDialog dialog = ProgressDialog.show(this, "", "Loading...", true, true);
    // The dialog is cancelable, so the user can dismiss loading, and VideoCancelListener handles
    // that.
    dialog.setOnCancelListener(new VideoCancelListener(this));

		videoView = (VideoView) findViewById(R.id.video_surface);
		
		videoView.setKeepScreenOn(true);
		videoView.setOnErrorListener(new VideoErrorListener(this, dialog));
		
		// play / pause button
		playPauseButton.setOnClickListener(new VideoPlayPauseListener(this));

		// close button
		backButton.setOnClickListener(new VideoBackClickListener(this));
		
		// video
    videoView.setOnPreparedListener(new VideoPreparedListener(this, progress, dialog));
    videoView.setOnCompletionListener(new VideoCompletionListener(this));
    videoView.setOnTouchListener(new VideoTouchListener(this));
    // The URI is set after every listener is attached, so the prepare and error listeners are
    // already in place when loading begins.
    videoView.setVideoURI(videoUrl);
    
    // enable dragging progress of video
    progress.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
	}
	
	@Override
	protected void onDestroy() {
		// Teardown order is progress polling and the hide timer first, then playback, then the
		// audio binding. prepared is cleared last.
		if (progressThread != null) {
			progressThread.stopPolling();
		}
		timer.cancel();
		
		if (videoView != null) {
			videoView.stopPlayback();
		}
		
		if (audioClient != null) {
			audioClient.unbind();
		}
		
		prepared = false;
		
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		if (videoView != null) {
			videoView.pause();
			// Pausing also resets the button to the play icon so that it matches the stopped
			// state.
			playPauseButton.setImageResource(R.drawable.play_icon);
		}
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// ensure controls are showing followed by the delay
		showControls();
		scheduleHide();
		
		super.onResume();
	}
	
	final void cancelHide() {
		if (hideControlsTask != null) {
			hideControlsTask.cancel();
		}
	}
	
	/**
	 * Cancelling first leaves at most one pending hide, so each call restarts the full 5000 ms
	 * delay.
	 */
	final void scheduleHide() {
		cancelHide();
		
		hideControlsTask = new HideControlsTask(this);
		timer.schedule(hideControlsTask, hideDelayMs);
	}
	
	final void showControls() {
		// The flag makes repeated calls do nothing while the controls are already shown, and
		// hideControls guards the same way.
		if (!controlsVisible) {
			View controls = findViewById(R.id.video_controls);
			View navigation = findViewById(R.id.video_navigation);
			
			fadeIn(controls);
			fadeIn(navigation);
			
			controlsVisible = true;
		}
	}
	
	final void hideControls() {
		if (controlsVisible) {
			View controls = findViewById(R.id.video_controls);
			View navigation = findViewById(R.id.video_navigation);
			
			fadeOut(controls);
			fadeOut(navigation);
			
			controlsVisible = false;
		}
	}
	
	private final void fadeIn(View view) {
		// Raises the view above its siblings before fading in so that it is not drawn under the
		// video surface.
		view.getParent().bringChildToFront(view);
			
		Animation in = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);				
		in.reset();
		in.setAnimationListener(new ViewShowAnimationListener(this, view));
		// setFillAfter keeps the end state of the animation, so a faded-out view stays transparent
		// after its animation ends.
		in.setFillAfter(true);
		
		view.startAnimation(in);
	}
	
	final void fadeOut(final View view) {
		Animation out = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		out.reset();
		out.setAnimationListener(new ViewHideAnimationListener(this, view));
		out.setFillAfter(true);
		
		view.startAnimation(out);
	}
}
