/*
 * Wraps a caller's ErrorListener so that cache results, which arrive as CacheFeedRef entries,
 * reach it as the Feed they hold. Result codes, messages and exceptions pass through unchanged.
 */
package com.cyvotia.app346687.feed.cache;

import com.cyvotia.app346687.listeners.ErrorListener;

final class FeedCallbackAdapter implements ErrorListener {

    /**
     * Must not be null, because every callback is forwarded to it without a check.
     */
    private ErrorListener callback;
    private FeedCache cache;

    FeedCallbackAdapter(FeedCache cache, ErrorListener callback) {
        this.cache = cache;
        this.callback = callback;
    }

    @Override
    public final void onValue(Object o, Integer integer) {
        CacheFeedRef feedRef = (CacheFeedRef) o;
        callback.onValue(feedRef.getFeed(), integer);
    }

    @Override
    public final void onResult(Object o, Integer integer) {
        CacheFeedRef feedRef = (CacheFeedRef) o;
        callback.onResult(feedRef.getFeed(), integer);
    }

    @Override
    public final void onMessage(String s) {
        callback.onMessage(s);
    }

    @Override
    public final void onException(Exception e, Integer integer) {
        callback.onException(e, integer);
    }
}
