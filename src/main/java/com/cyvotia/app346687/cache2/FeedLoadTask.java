/*
 * Loads a feed off the main thread, first from the local database and, if the feed is absent and
 * the device is online, by fetching it through FeedManager. The background step returns an int
 * code and calls callback.onResult on the worker thread. onPostExecute then masks that code and
 * calls onValue or onException on the main thread. A TaskCallback passed to the fetch forwards
 * messages and stores fetch exceptions in the shared error field.
 */
package com.cyvotia.app346687.cache2;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app346687.listeners.ErrorListener;
import com.cyvotia.app346687.feed.FeedManager;
import com.cyvotia.app346687.feed.fetch.FeedResult;
import com.cyvotia.app346687.feed.components.Feed;
import com.cyvotia.app346687.util.NetworkUtils;

final class FeedLoadTask extends AsyncTask<String, Void, Integer> {
	private Context context;
	private FeedLoader loader;
	ErrorListener callback;
	/**
	 * Written by loadFeed's catch or by TaskCallback.onException during the fetch.
	 */
	Exception error;
	private Feed feed;

	public FeedLoadTask(FeedLoader loader, Context context, ErrorListener callback) {
		this.loader = loader;
		this.callback = callback;
		this.context = context;
	}

	@Override
	protected final Integer doInBackground(String... params) {
		return loadFeed(params);
	}

	@Override
    protected final void onPostExecute(Integer loadResult) {
        // status group bits of the result code
        int status = loadResult & 0x11000000;
		// Example: a cached feed gives 16777232, which masked with 0x11000000 is 16777216, so
		// onValue receives the feed, whereas 268435457 masks to 268435456 and takes the else
		// branch.
		if (status == 16777216) {
			if (callback != null) {
				if (feed != null) {
					callback.onValue(feed, 16777216);
				} else {
                    callback.onValue(null, 268435457);
                }
			}
		} else if (error != null && callback != null) {
			// A failing code with no recorded exception makes no call here.
			callback.onException(error, loadResult);
		}
	}

	private Integer loadFeed(String... params) {
        Integer loadResult = 268435457;

		try {
			FeedResult fetchResult = null;
			feed = FeedLoader.readFeed(params[0], false);
			if (feed == null) {
				if(NetworkUtils.isOnline(context)) {
					TaskCallback callback = null;
					if (this.callback != null) {
                        callback = new TaskCallback(this);
                    }

					fetchResult = FeedManager.getInstance().fetchFeed(context, params[0], callback);
					if (fetchResult != null) {
						loadResult = fetchResult.getFlags();
					}
				} else {
					loadResult = 268439824;
				}
			} else {
				loadResult = 16777232;
			}

			if (this.callback != null) {
				if (feed != null) {
					callback.onResult(feed, 16777216);
				} else if (fetchResult != null) {
					feed = fetchResult.getFeed();

					if (feed != null) {
						callback.onResult(feed, 16777216);
					} else if (error == null){
						callback.onResult(null, fetchResult.getFlags());
					}
				} else {
					// Reached when offline, or when the fetch returned null while loadResult kept
					// 268435457.
					callback.onResult(null, loadResult);
				}
			}
		} catch (Exception e) {
			// The code keeps its last value, for example 268435457 if readFeed threw, so
			// onPostExecute routes to onException.
			error = e;
		}

		return loadResult;
	}
}
