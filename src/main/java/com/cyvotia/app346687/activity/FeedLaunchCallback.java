package com.cyvotia.app346687.activity;

import android.content.Intent;

import com.cyvotia.app346687.listeners.ErrorListener;
import com.cyvotia.app346687.error.ErrorReporter;

/**
 * Launches the next activity once the feed is loaded.
 *
 */
final class FeedLaunchCallback implements ErrorListener {
	/**
	 * The activity that waits for the feed to load.
	 */
	private FeedLaunchActivity activity;
	
	/**
	 * The intent to launch on the complete of a feed loading.
	 */
	private Intent intent;
	
	/**
	 * Create a FeedLaunchCallback for the given activity and intent.
	 * @param activity the parent activity.
	 * @param intent the next intent to launch.
	 */
	FeedLaunchCallback(FeedLaunchActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}
	
	@Override
	public final void onValue(Object value, Integer resultCode) {
		// Order matters: start the next activity, finish this one, then turn off the transition so
		// the switch looks seamless.
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}

	@Override
	public final void onResult(Object result, Integer resultCode) {}
	@Override
	public final void onMessage(String msg) {}
	/**
	 * Failures are only reported, so this activity stays open and nothing is launched.
	 */
	@Override
	public final void onException(Exception cause, Integer resultCode) {
		ErrorReporter.report(cause);
	}
}
