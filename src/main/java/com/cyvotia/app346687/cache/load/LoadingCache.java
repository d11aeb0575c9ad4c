package com.cyvotia.app346687.cache.load;

import android.content.Context;

import com.cyvotia.app346687.cache.BaseCache;
import com.cyvotia.app346687.listeners.ErrorListener;
import com.cyvotia.app346687.services.LoggerComponent;

public class LoadingCache extends BaseCache {

	private LoadQueue queue;
	private int maxAttempts = 5; 

	/**
	 * Creates the cache.
	 * @param ctxt Context 
	 * @param initialCapacity InitialCapacity
	 * @param maxEntries MaxEntries
	 */
	public LoadingCache(Context ctxt, int initialCapacity, int maxEntries) {
		super(ctxt, initialCapacity, maxEntries);
	}

	/**
	 * Initializes the CacheableLoadDataTaskQueue
	 */
	@Override
	public void init(Context ctxt) {
		super.init(ctxt);

		// load must not be called before init has created and started the queue.
		queue = new LoadQueue();
		queue.start();
	} // end init(Context)

	/**
	 * Cancels the load that is currently running.
	 */
	public final void clearCache() {
		if (queue != null) {
			queue.cancelCurrent();
		}
	}
	
	/**
	 * Reports the cached result to the listener, or queues a load if one is needed.
	 * @param key key for an entry in the cache
	 * @param dl listener for load data events
	 */
	public final void load(Comparable key, ErrorListener dl) {
		// A key with no entry reports 268435457 with a null cacheable to both callbacks.
		final Loadable localCache = (Loadable) super.get(key);

		if (localCache != null) {

            final int currentCacheResult = localCache.getResult();
            // Subclasses return true from shouldReload to skip the success and attempt checks.
            boolean shouldContinue = shouldReload();

            if (!shouldContinue) {
                // the last result was a success
                shouldContinue = (localCache.getResult() & 0x11000000) == 16777216;

                // check if the max attempts has been exceeded
                if (!shouldContinue) {
                    // With the default of 5, loads are still queued while the attempt count is 0
                    // through 5, so up to six attempts. Zero or less never stops.
                    if (maxAttempts > 0 && localCache.getAttemptCount() > maxAttempts) {
                        LoggerComponent.getLogger().info("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
                        shouldContinue = false;
                    } else {
                        shouldContinue = true;
                    }
                }
            }

			if (shouldContinue) {

                // already loaded
                if (localCache.isLoaded()) {
                    // An entry that is already loaded is answered at once, on the caller's thread,
                    // with 16777232; nothing is queued.
                    dl.onResult(localCache, 16777232);
                    dl.onValue(localCache, Integer.valueOf(16777232));
                // not loaded yet
                } else {

                    // increment the attempt count
                    localCache.incrementAttempts();

                    // A finished queue is restarted before enqueueing, because a request added to
                    // a stopped worker would never be processed.
                    if (queue.isFinished()) {
                        LoggerComponent.getLogger().error("CacheableLoadDataTaskQueue is dead!  Restarting");
                        queue.start();
                    }

                    // queue it up!
                    queue.enqueue(new LoadRequest(localCache, dl, this.context));
                }
            } else {
                // When no load is attempted, the stored result is reported unchanged.
                dl.onResult(localCache, currentCacheResult);
                dl.onValue(localCache, Integer.valueOf(currentCacheResult));
            }
		} else {
            // Cache does not exist at all
            dl.onResult(null, 268435457);
            dl.onValue(null, Integer.valueOf(268435457));
        }
	}

    protected boolean shouldReload() {
        return false;
    }

    /**
     * Sets the maximum attempts to load before we give up.  A value of zero or less
     * allows any number of attempts.
     *
     * @param attempts The maximum number of attempts to wait for before giving up
     */
    public final void setMaxAttempts(final int attempts) {
        maxAttempts = attempts;
    }
}
