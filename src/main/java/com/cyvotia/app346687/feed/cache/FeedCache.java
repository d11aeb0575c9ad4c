/*
 * Maps feed URLs to CacheFeedRef entries on top of LoadingCache and exposes them through
 * FeedRepository. put links each stored reference back to this cache so the reference can reach
 * the loader. fetchFeed starts a load whose callbacks pass through FeedCallbackAdapter, so
 * listeners receive Feed objects. The find methods only read what is already cached.
 */
package com.cyvotia.app346687.feed.cache;

import android.content.Context;

import com.cyvotia.app346687.cache.Loadable;
import com.cyvotia.app346687.cache.load.LoadingCache;
import com.cyvotia.app346687.config.AppProperties;
import com.cyvotia.app346687.feed.FeedRepository;
import com.cyvotia.app346687.feed.components.Entity;
import com.cyvotia.app346687.feed.components.Feed;
import com.cyvotia.app346687.feed.fetch.EmptyFeedLoader;
import com.cyvotia.app346687.listeners.ErrorListener;
import com.cyvotia.app346687.util.StorageUtils;

public final class FeedCache extends LoadingCache implements FeedRepository {

    private EmptyFeedLoader loader;

    protected FeedCache() {
        super(null, 0, 0);
    }

    public final EmptyFeedLoader getLoader() {
        return loader;
    }

    @Override
    public final Feed findFeed(String url) {
        CacheFeedRef ref = (CacheFeedRef) super.get(url);
        return ref != null ? ref.getFeed() : null;
    }

    @Override
    public final Feed loadFeed(String url) {
        // Never fetches; it returns the same cached feed as findFeed, or null.
        return findFeed(url);
    }

    @Override
    public final Entity findEntity(String feedUrl, String entityUrl) {
        Feed feed = findFeed(feedUrl);
        // Null when the feed is not cached.
        return feed != null ? feed.findByUrl(entityUrl) : null;
    }

    @Override
    public final void fetchFeed(String url, ErrorListener otherListener) {
        super.load(url, new FeedCallbackAdapter(this, otherListener));
    }

    @Override
    public final boolean put(Comparable id, Loadable data) {
        // Keys must be Strings and values must be CacheFeedRef; anything else fails these casts
        // with ClassCastException.
        String stringId = (String) id;
        CacheFeedRef cacheFeedRef = (CacheFeedRef) data;
        cacheFeedRef.setCache(this);

        return super.put(stringId, cacheFeedRef);
    }

    @Override
    public final void init(Context context) {
        super.init(context);

        // Both capacity branches default to 5 * 1024 * 1024 = 5242880 bytes and differ only in the
        // property key they read. The TTL and the reap cycle default to -1.
        setDefaultTtl(AppProperties.getInstance().getLong("feed.cache.defaultTTL", -1));
        if (StorageUtils.isExternalStorageMounted()) {
            // set max bytes on data if SD mounted...
            setMaxCapacityBytes(AppProperties.getInstance().getLong(
                    "feed.cache.maxSDCapacityBytes", 5 * 1024 * 1024));
        } else {
            setMaxCapacityBytes(AppProperties.getInstance().getLong(
                    "feed.cache.maxCapacityBytes", 5 * 1024 * 1024));
        }
        setReapCycle(AppProperties.getInstance().getLong(
                "feed.cache.reapCycle", -1));
    }

    @Override
    protected final boolean shouldReload() {
        // Returns true in every case for the base class to consult.
        return true;
    }
}
