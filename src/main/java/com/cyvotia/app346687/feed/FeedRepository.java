package com.cyvotia.app346687.feed;

import com.cyvotia.app346687.listeners.ErrorListener;
import com.cyvotia.app346687.feed.components.Entity;
import com.cyvotia.app346687.feed.components.Feed;

/**
 * Declares feed access by URL: loading, fetching with an error listener, looking up a feed or one
 * of its entities, and clearing the cache.
 */
public interface FeedRepository {

    Feed loadFeed(String url);

    void fetchFeed(String url, ErrorListener errorListener);

    Feed findFeed(String url);

    Entity findEntity(String feedUrl, String entityUrl);

    void clearCache();
    
}
