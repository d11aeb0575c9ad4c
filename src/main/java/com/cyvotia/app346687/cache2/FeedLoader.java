/*
 * Database-backed FeedRepository that reads feeds and entities through FeedManager and runs
 * network loads as a FeedLoadTask, keeping at most one task. Read failures are reported through
 * ErrorReporter and become null results.
 */
package com.cyvotia.app346687.cache2;

import android.content.Context;

import com.cyvotia.app346687.listeners.ErrorListener;
import com.cyvotia.app346687.feed.FeedManager;
import com.cyvotia.app346687.feed.FeedRepository;
import com.cyvotia.app346687.feed.components.Entity;
import com.cyvotia.app346687.feed.components.Feed;
import com.cyvotia.app346687.error.ErrorReporter;

import java.sql.SQLException;

public final class FeedLoader implements FeedRepository {
	private Context context;
	private FeedLoadTask task;

	public FeedLoader(Context context) {
		this.context = context;
	}

	/**
	 * With entityDependent false the feed's entries are replaced by its unread ones, and with true
	 * the feed is returned as FeedManager gave it.
	 */
	static Feed readFeed(String url, boolean entityDependent) throws SQLException {
		Feed feed = FeedManager.getFeedByUrl(url);
		if (feed != null && !entityDependent) {
			feed.setEntries(FeedManager.getUnreadEntries(feed));
		}
		return feed;
	}

	@Override
	public final Entity findEntity(String feedUrl, String entityUrl) {
		Entity entity;
		try {
			entity = FeedManager.getEntityByUrl(entityUrl);
		} catch (java.sql.SQLException ex) {
			ErrorReporter.report(ex);
			entity = null;
		}
		return entity;
	}

	@Override
	public final void fetchFeed(String url, ErrorListener errorListener) {
		// A running load is cancelled before the new one starts.
		if (task != null) {
			clearCache();
		}

		task = new FeedLoadTask(this, context, errorListener);
		task.execute(url);
	}

	@Override
	public final void clearCache() {
		if (task != null) {
			// cancel(true) may interrupt the worker thread, and AsyncTask then skips
			// onPostExecute.
			task.cancel(true);
			task = null;
		}
	}

	@Override
	public final Feed findFeed(String url) {
		Feed feed = null;
		try {
			feed = readFeed(url, false);
		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}

		return feed;
	}

	@Override
	public final Feed loadFeed(String url) {
		Feed feed = null;
		try {
			// Unlike findFeed, no unread-entry filtering is applied here.
			feed = readFeed(url, true);
		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}

		return feed;
	}

}
