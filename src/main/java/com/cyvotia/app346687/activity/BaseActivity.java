/*
 * Base for the app's activities: it hides the title bar and builds one BaseActivityHandler over
 * itself, exposed by getHandler. Subclasses override the empty handleMessage hook to react to
 * messages.
 */
package com.cyvotia.app346687.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class BaseActivity extends Activity {
	
	private Handler handler = new BaseActivityHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	@SuppressWarnings("unused")
	protected void handleMessage(Message message) {
	}

	public final Handler getHandler() {
		return handler;
	}
}
