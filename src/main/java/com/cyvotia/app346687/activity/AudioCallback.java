/*
 * Reacts only to the audio service's connection event, pausing playback that is already running.
 * Every other playback event is accepted and ignored, so audio progress never touches the video
 * screen's own controls.
 */
package com.cyvotia.app346687.activity;

import com.cyvotia.app346687.media.audio.AudioListener;

/**
 * Audio listener of the video screen: once the audio service is connected, audio that is still
 * playing in the background is paused so it does not play over the video.
 */
final class AudioCallback implements AudioListener {

	private VideoViewActivityNew activity;

	AudioCallback(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final void onConnected() {
		// Checks isPlaying first so that pause is sent only to a player that is actually running.
		if (activity.audioClient.isPlaying()) {
			activity.audioClient.pause();
		}
	}

	@Override
	public final void onPrepared() {}

	@Override
	public final void onStarted() {}

	@Override
	public final void onProgress(float next) {}

	@Override
	public final void onBufferUpdate(float fraction) {}

	@Override
	public final void onPaused() {}

	@Override
	public final void onResumed() {}

	@Override
	public final void onError(String error) {}

	@Override
	public final void onCompleted() {}
}
