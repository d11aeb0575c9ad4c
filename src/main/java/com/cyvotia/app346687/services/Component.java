package com.cyvotia.app346687.services;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

/**
 * One service with an init and destroy pair around its use, and four lifecycle callbacks that each
 * take the caller's Context.
 */
public interface Component {

    /**
     * Initializes the component.
     */
    void init(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;

    /**
     * Releases what the component set up in {@link #init(Context)}.
     */
    void destroy(Context context) throws IOException;

    void onStart(Context context);

    void onStop(Context context);

    void onPause(Context context);

    void onResume(Context context);

    /**
     * Whether the component is retained.
     */
    boolean isRetained();

}
