package com.cyvotia.app346687.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app346687.listeners.ErrorListener;
import com.cyvotia.app346687.feed.fetch.FeedResult;

/**
 * Fetches a feed off the UI thread through FeedManager, then hands the feed and the fetch flags to
 * the listener on the UI thread.
 */
final class FeedLoadTask extends AsyncTask {

	private FeedManager feedManager;
	
	private Context context;
	
	private ErrorListener callback;
	
	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask runs only after the
	 * background step returns.
	 */
	private FeedResult feedResult;
	
	public FeedLoadTask(FeedManager feedManager, Context context, ErrorListener callback) {
		this.feedManager = feedManager;
		this.context = context;
		this.callback = callback;
	}
	
    @Override
    protected final Object doInBackground(Object[] params) {
        // Only the first parameter is read, as the feed URL.
        feedResult = feedManager.fetchFeed(context, (String) params[0], callback);
        return feedResult.getFeed();
    }

    @Override
    protected final void onPostExecute(Object o) {
        // A null callback drops the result.
        if (callback != null) {
            callback.onValue(o, feedResult.getFlags());
        }
    }
}
