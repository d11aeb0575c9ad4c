/*
 * Splash screen that starts the shared services, then moves on to login or to MainActivity.
 * onCreate initialises the logger, config, navigation, compat layer, image cache, database and
 * feed in that order. When a splash url is configured, it shows the splash layout and prefetches
 * the pending or home url through a SplashLoadListener. A daemon SplashWaitThread is given the
 * maximum wait. Message 10001 marks the load finished, waits out the minimum display time, then
 * calls launchNext. Without a splash url, or on any setup error, it goes straight to launchNext.
 */
package com.cyvotia.app346687.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.history.HistoryEntry;
import com.cyvotia.app346687.login.LoginActivity;
import com.cyvotia.app346687.services.LoggerComponent;
import com.cyvotia.app346687.util.StringUtils;

public class SplashActivity extends BaseActivity {
	/**
	 * Set only when the splash layout is shown, and read by handleMessage to measure elapsed time.
	 */
	long startTime;
	boolean loadFinished = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadFinished = false;
		
		try {
			SystemManager.getInstance().getLogger().init(this);
			SystemManager.getInstance().getLiveConfig().init(this);
			SystemManager.getInstance().getNavigation().init(this);
			SystemManager.getInstance().getCompat().init(this);
			SystemManager.getInstance().getImageCache().init(this);
			SystemManager.getInstance().getDatabase().init(this);
			SystemManager.getInstance().getFeed().init(this);
			
			LoggerComponent.getLogger().info("Splash Activity Starting");
			
			getWindow().setWindowAnimations(0);
			
			if (!StringUtils.isNullOrBlankText(SystemManager.getInstance().getLiveConfig().getConfig().getSplashUrl())) {
				setContentView(R.layout.splash_screen);
				startTime = System.currentTimeMillis();
				// Upper bound on the splash in milliseconds, 5000 unless the "splash.max.ms"
				// property overrides it; it is passed to the wait thread.
				int maxMillis = SystemManager.getInstance().getLiveConfig().getProperties().getInt("splash.max.ms", 5000);
				
				HistoryEntry entry = SystemManager.getInstance().getNavigation().getPending();
				String url;
				if (entry != null)
					url =  entry.url;
				else
					url = SystemManager.getInstance().getLiveConfig().getConfig().getHomeModule().getUrl();
				
				SplashLoadListener callback = new SplashLoadListener(this);
				
				SystemManager.getInstance().getFeed().getFeedRepository().fetchFeed(
						url, callback);
				
				SplashWaitThread wt = new SplashWaitThread(this, maxMillis, callback);
				// As a daemon thread it does not keep the process alive on its own.
				wt.setDaemon(true);
				wt.start();
			} else {
				launchNext();
			}
		} catch (Exception ex) {
			ErrorReporter.report(ex);
			launchNext();
		}
	}
	
	/**
	 * Chooses LoginActivity, given the configured login url, when the config requires login, and
	 * MainActivity otherwise. Both paths finish the splash with no animation.
	 */
	final void launchNext() {
		LoggerComponent.getLogger().info("Splash screen going to main...");
		
		if (SystemManager.getInstance().getLiveConfig().getConfig().getLogin()) {
			String url = SystemManager.getInstance().getLiveConfig().getConfig().getLoginUrl();
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("com.cyvotia.app346687.UiExtra.URL", url);
			
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			
			finish();
			overridePendingTransition(0, 0);
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	    startActivity(intent);
			
			finish();
	    overridePendingTransition(0, 0);			
		}
	}
	
	@Override
	protected final void handleMessage(Message message) {
		if (message.what == 10001) {
			try {
				loadFinished = true;
				// Minimum splash time: if 1200 ms have passed and the minimum is the default 3000,
				// the code sleeps 1800 ms before moving on.
				int minMillis = SystemManager.getInstance().getLiveConfig().getProperties().getInt("splash.min.ms", 3000);
				
				long now = System.currentTimeMillis();
				long diff = now - startTime;
				if (diff < minMillis) {
					try {
						Thread.sleep(minMillis - diff);
					} catch (InterruptedException ex) {
					}
				}
				
			} catch (Exception ex) {
				ErrorReporter.report(ex);
			} finally {
				// The finally block means launchNext runs even when reading properties or sleeping
				// fails.
				launchNext();
			}
		}
	}
}
