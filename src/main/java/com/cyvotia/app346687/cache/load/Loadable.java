package com.cyvotia.app346687.cache.load;

import android.content.Context;

import com.cyvotia.app346687.listeners.ErrorListener;

/**
 * Interface to define something that can be loaded to cache.
 */
public interface Loadable extends com.cyvotia.app346687.cache.Loadable {

    /**
     * Load the cacheable object
     * @param ctxt The Context (necessary on the Android platform)
     * @return The result code
     */
    int load(Context ctxt, ErrorListener listener);

    /**
     * Stores the code returned by load. LoadTask calls this before notifying listeners, so
     * getResult already holds the new code inside onResult.
     */
    void setResult(int loadResult);

    /**
     * Is the load result available.
     * @return True if the load result is available.
     */
    boolean isLoaded();
    
    /**
     * Return the most recent load result.
     *
     * @return The most recent load result.
     */
    int getResult();

    /**
     * Get the number of attempts that were made to load.
     * @return The number of attempts.
     */
    int getAttemptCount();

    /**
     * Increment the attempt count.
     */
    void incrementAttempts();
}
