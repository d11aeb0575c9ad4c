/*
 * Coordinates loading of feeds: downloading and saving them to the ORMLite database, reading them
 * back, and driving the slider and content views while a load runs. downloadFeed fetches through
 * the system feed loader, stores a new Feed or merges entries into the stored one, then reloads
 * the unread entries. loadFeed and loadAlbum start repository fetches with FeedLoadCallback
 * objects that target different content views. Only loadFeed keeps its callback so that the next
 * loadFeed call can cancel it.
 */
package com.cyvotia.app346687.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.activity.BaseActivity;
import com.cyvotia.app346687.cache.ResultCodes;
import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.listeners.ErrorListener;
import com.cyvotia.app346687.feed.components.Entity;
import com.cyvotia.app346687.feed.components.Feed;
import com.cyvotia.app346687.feed.components.FeedEntity;
import com.cyvotia.app346687.feed.fetch.FeedResult;
import com.cyvotia.app346687.feed.load.FeedLoadCallback;
import com.cyvotia.app346687.loader.UrlHolder;
import com.cyvotia.app346687.services.LoggerComponent;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class FeedManager
{
	/**
	 * Created eagerly, and currentLoader lives on this single instance, so cancellation in
	 * loadFeed spans every caller of getInstance.
	 */
	private static final FeedManager instance = new FeedManager();
	
	/**
	 * Loader of the feed that was requested last. It is
	 * cancelled when another feed is loaded.
	 */
	private FeedLoadCallback currentLoader;


	public static final FeedManager getInstance() {
		return instance;
	}
	
	/**
	 * Hands the url to a FeedLoadTask and returns without waiting for the download.
	 */
	public final void refreshFeed(final Context context, final String url, final ErrorListener listener) {
		final FeedLoadTask task = new FeedLoadTask( this, context, listener);
		task.execute(url);
	}


	/**
	 * Runs downloadFeed on the calling thread and returns its result directly.
	 */
	public final FeedResult fetchFeed(final Context context, final String url, final ErrorListener listener) {
		return downloadFeed(context, url, listener);
	}
	
	/**
	 * Looks up the stored feed, downloads the url, merges the downloaded entries and reloads the
	 * feed with its unread entries. A FeedResult is always returned; when the fetch produced one,
	 * its feed is set to the stored or newly created Feed.
	 */
	static FeedResult downloadFeed(final Context context, final String url, final ErrorListener listener) {
		final EntityStore feedEntityStore;
		FeedResult result = null;
		Feed feed = null;

		try {
			// Fetch existing feed by url
			feed = getFeedByUrl(url);

			// Download the feed from the specified url
			UrlHolder urlHolder =new UrlHolder(url);
			result = (FeedResult)SystemManager.getInstance().getFeed().getFeedLoader().fetch(urlHolder, listener);

			// Only results of the success category are saved
			if ((result.getFlags() & 0x11000000) != 0x01000000) {
				// A result passes only when bit 0x01000000 is set and bit 0x10000000 is clear. For
				// example, 16777217 (0x01000001, set by FeedLoader.parseStream) passes, while
				// 268435457 (0x10000001) fails. On failure the stored feed, possibly null, is
				// attached and returned.
				if (listener != null) {
					listener.onException(new Exception("Feed download failed with result [" + ResultCodes.getMessage(result.getFlags()) + "]"), result.getFlags());
				}
				result.setFeed(feed);
				return result;
			}
			else if (listener != null) {
				listener.onMessage("Saving...");
			}
			
			// Save the feed to the database
			final Feed downloadedFeed = result.getFeed();
			if (downloadedFeed != null) {
				// A feed not yet in the database is stored as the downloaded object itself.
				// Otherwise the stored row is kept and only the entries are merged into it.
				if (feed == null) {
					feed = downloadedFeed;
					SystemManager.getInstance().getDatabase().getHelper().getDao(Feed.class).create(feed);
				}
				List entitys = downloadedFeed.getEntries();
				feedEntityStore = new EntityStore(context, feed);
				feedEntityStore.synchronize(entitys, listener);
			}	
			
			if (feed != null) {
				// The in-memory entries are replaced by the unread ones read back from the
				// database, newest first, and the update time is persisted.
				feed.setEntries(getUnreadEntries(feed));
				feed.setLastUpdated(new Date());
				getFeedDao().update(feed);
			}

			if (listener != null) {
				listener.onResult(feed, result.getFlags());
			}
		}
		catch (SQLException e) {
			ErrorReporter.report(e);
			if (listener != null) {
				// SQL failures are reported and marked with 268439569 (0x10001011), which fails
				// the mask above. The feed gathered so far is still attached below.
				listener.onException(e, 268439569);
			}
			if (result != null) {
				result.setFlags(268439569);
			}
		}
		
		if (result != null) {
			result.setFeed(feed);
		}
		else {
			// Reached when an SQLException is thrown before result is assigned. The fresh result
			// carries 268435457 and no feed.
			result = new FeedResult();
			result.setFlags(268435457);
		}
		
		return result;
	}
	
	/**
	 * Shows the loading state on the slider, cancels any previous feed load and clears the
	 * repository cache. It then switches to the loader view and starts a fetch whose callback
	 * targets feedview. The callback is kept in currentLoader so that the next call can cancel it.
	 */
	public final FeedLoadCallback loadFeed(BaseActivity activity, String url, String section, boolean pushToHistory) {
		LoggerComponent.getLogger().info("Loading feed [" + url + "]");
		TextView feedSliderButton = (TextView) activity.findViewById(R.id.slider_text);
		feedSliderButton.setText("Loading...");
		View refresh = activity.findViewById(R.id.slider_refresh);
		activity.findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
		refresh.setVisibility(View.GONE);

		if (currentLoader != null) {
			currentLoader.cancel();
			SystemManager.getInstance().getFeed().getFeedRepository().clearCache();
		}

		SystemManager.getInstance().getContentSwitcher().showView(R.id.loaderview);
		currentLoader = new FeedLoadCallback(activity, url, section, R.id.feedview, 10001, 10006, pushToHistory);
		SystemManager.getInstance().getFeed().getFeedRepository().fetchFeed(url, currentLoader);
		return currentLoader;
	}
	
	/**
	 * Unlike loadFeed, this neither cancels nor replaces currentLoader and leaves the refresh and
	 * progress views unchanged, so it does not stop an earlier feed load.
	 */
	public static void loadAlbum(BaseActivity activity, String url, String section, boolean pushToHistory) {
		LoggerComponent.getLogger().info("Loading album [" + url + "]");
		TextView feedSliderButton = (TextView) activity.findViewById(R.id.slider_text);
		feedSliderButton.setText("Loading...");
		
		SystemManager.getInstance().getContentSwitcher().showView(R.id.loaderview);
		FeedLoadCallback loader = new FeedLoadCallback(activity, url, section, R.id.albumview, 10003, 10006, pushToHistory);
		SystemManager.getInstance().getFeed().getFeedRepository().fetchFeed(url, loader);
	}

	/**
	 * Returns the first Feed whose url column matches, or null when none does, since ORMLite
	 * queryForFirst returns null on no rows.
	 */
	public static Feed getFeedByUrl(final String url) throws SQLException {
		final Dao<Feed, String> dao = getFeedDao();

		final PreparedQuery<Feed> query = dao.queryBuilder().where().eq("url", url).prepare();
		return dao.queryForFirst(query);
	}
	
	public static Entity getEntityByUrl(final String url) throws SQLException {
		final Dao<Entity, String> dao = (Dao<Entity, String>)SystemManager.getInstance().getDatabase().getHelper().getDao(Entity.class);
		final PreparedQuery<Entity> query = dao.queryBuilder().where().eq("url", url).prepare();
		return dao.queryForFirst(query);
	}

	private static Dao<Feed, String> getFeedDao() throws SQLException {
		return (Dao<Feed, String>)SystemManager.getInstance().getDatabase().getHelper().getDao(Feed.class);
	}
	
	/**
	 * Selects the entities whose url appears among the entity_id values of this feed's FeedEntity
	 * rows and whose status is not 1, sorted by pubdate descending.
	 */
	public static List getUnreadEntries(final Feed feed) throws SQLException {
		OrmLiteSqliteOpenHelper dbHelper = SystemManager.getInstance().getDatabase().getHelper();
		
		final Dao<Entity, String> entityDao = (Dao<Entity, String>)dbHelper.getDao(Entity.class);
		final Dao<FeedEntity, String> feedEntityDao = (Dao<FeedEntity, String>)dbHelper.getDao(FeedEntity.class);

		final QueryBuilder<FeedEntity, String> relationQuery = feedEntityDao.queryBuilder();
		relationQuery.selectColumns("entity_id");
		final Where<FeedEntity, String> where = relationQuery.where();
		where.eq("feed_id", feed.getId());

		// Status 1 marks an entity as read
		final QueryBuilder<Entity, String> entityQuery = entityDao.queryBuilder();
		entityQuery.where().in("url",relationQuery).and().ne("status", 1);
		entityQuery.orderBy("pubdate", false);
		
		return entityDao.query(entityQuery.prepare());
	}
}
