package com.cyvotia.app346687.cache.load;

import android.content.Context;

import com.cyvotia.app346687.listeners.ErrorListener;

/**
 * Represents a load request to be processed.
 */
public final class LoadRequest {

    /**
     * @return The {@link ErrorListener}
     */
    public final ErrorListener getListener() {
        return this.listener;
    }

    /**
     * @return The {@link Loadable} to be loaded.
     */
    public final Loadable getLoadable() {
        return this.loadable;
    }

    /**
     * @return The {@link Context} passed to the load
     */
    public final Context getContext() {
        return this.context;
    }

    private ErrorListener listener;
    private Loadable loadable;
    private Context context;

    /**
     * Creates a request.
     *
     * @param loadable The Loadable to load
     * @param listener The listener
     * @param context The Android context
     */
    public LoadRequest(final Loadable loadable,final ErrorListener listener, final Context context) {
        this();
        this.listener = listener;
        this.loadable = loadable;
        this.context = context;
    }

    /**
     * Leaves every field null; LoadTask catches the exception from the null loadable and reports
     * it.
     */
    public LoadRequest() {
    }
}
