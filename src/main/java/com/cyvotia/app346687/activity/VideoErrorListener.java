package com.cyvotia.app346687.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.util.DialogUtils;

/**
 * Display an error message if the video can't be played.
 * 
 *
 */
final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	private VideoViewActivityNew videoActivity;
	/**
	 * The dialog to dismiss when an error occurs.
	 */
	private ProgressDialog progressDialog;

	VideoErrorListener(VideoViewActivityNew videoActivity,ProgressDialog progressDialog) {
		this.videoActivity=videoActivity;
		this.progressDialog = progressDialog;
	}
	
	@Override
	public final boolean onError(MediaPlayer player, int what, int extra) {
		// The buffering dialog is dismissed first so the error dialog isn't left behind it.
		progressDialog.dismiss();
		DialogUtils.showErrorDialog(videoActivity,videoActivity.getText(R.string.video_error_message));
		// Returning true marks the error as handled, so MediaPlayer does not go on to call the
		// completion listener.
		return true;
	}
}
