/*
 * Waits in the background for the splash load to finish, then gives up after waitMillis. Elapsed
 * time is measured from the activity's startTime, not from when the thread starts.
 */
package com.cyvotia.app346687.activity;

import com.cyvotia.app346687.SystemManager;

final class SplashWaitThread extends Thread {

	private SplashActivity splashActivity;
	private int waitMillis;
	private SplashLoadListener listener;

	public SplashWaitThread(SplashActivity splashActivity, int waitMillis, SplashLoadListener listener) {
		super();
		this.splashActivity = splashActivity;
		this.waitMillis = waitMillis;
		this.listener = listener;
	}

	@Override
	public final void run() {
		long now = System.currentTimeMillis();
		// Checks about every 100 ms. For example, with waitMillis 3000 the loop sleeps roughly 30
		// times unless loadFinished turns true first. An interrupt is swallowed and the wait goes
		// on.
		while ((now - splashActivity.startTime) < waitMillis && !splashActivity.loadFinished) {
			try {
				sleep(100);
				now = System.currentTimeMillis();
			} catch (InterruptedException e) {
			}
		}
		if ( !splashActivity.loadFinished ) {
			// On timeout, clears the feed cache and marks the listener finished before launching
			// the next screen, so a late value does not post a second message.
			SystemManager.getInstance().getFeed().getFeedRepository().clearCache();
			listener.finished = true;
			splashActivity.launchNext();
		}
	}
}
