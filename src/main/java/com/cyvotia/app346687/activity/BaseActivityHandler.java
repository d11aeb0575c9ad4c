/*
 * Passes every message it receives to the owning BaseActivity's handleMessage. The implicit super
 * constructor binds the handler to the looper of the thread that created it.
 */
package com.cyvotia.app346687.activity;

import android.os.Handler;
import android.os.Message;

final class BaseActivityHandler extends Handler {
	private BaseActivity activity;

	BaseActivityHandler(BaseActivity baseActivity) {
		this.activity = baseActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.handleMessage(msg);
	}
}
