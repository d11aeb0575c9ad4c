/*
 * Reports load exceptions and, on each value, sends message code 10001 to the splash activity's
 * handler. Messages and results are ignored.
 */
package com.cyvotia.app346687.activity;

import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.listeners.ErrorListener;

final class SplashLoadListener implements ErrorListener {

	private SplashActivity splashActivity;
	/**
	 * SplashWaitThread sets this to true after it gives up waiting, so later values no longer post
	 * to the splash handler.
	 */
	boolean finished;
	
	SplashLoadListener(SplashActivity splashActivity) {
		this.splashActivity = splashActivity;
		finished = false;
	}

	@Override
	public final void onException(Exception e, Integer resultCode) {
	    ErrorReporter.report(e);
	}

	@Override
	public final void onMessage(String message) {
	}

	@Override
	public final void onResult(Object obj, Integer resultCode) {
	}

	@Override
	public final void onValue(Object value, Integer resultCode) {
		if ( !finished )
			splashActivity.getHandler().sendEmptyMessage(10001);
	}
}
