/*
 * Runs an analytics session and error reporting from the activity lifecycle, controlled by the
 * "flurry.enabled" property. onStart opens a session and sets sessionStarted, onStop closes it,
 * and reportError sends only while a session is open. The id comes from "flurry.id" and is cached
 * after the first non-null read.
 */
package com.cyvotia.app346687.services;

import android.content.Context;

import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.config.AppProperties;
import com.cyvotia.app346687.util.ExceptionUtils;

/**
 * Handle the Flurry lifecycle and error reporting.
 */
public final class FlurryComponent extends ComponentBase {

    private String flurryId = null;
    /**
     * True only between an onStart and an onStop that ran while enabled; reportError and onStop
     * depend on it.
     */
    private boolean sessionStarted = false;
    private static final FlurryComponent instance = new FlurryComponent();

    @Override
    protected final boolean onInit(final Context context) {
        // Reads the id at init so it is cached before onStart uses it.
        getFlurryId();
        return true;
    }

    /**
     * Report an exception to the Flurry error reporting engine.
     * @param t the error to report
     */
    public final void reportError(final Throwable t) {
        if(isFlurryEnabled() && sessionStarted) {
            String msg = t.getMessage();
            // Falls back to the simple class name, for example "NullPointerException", when the
            // throwable has no message.
            if(msg == null){
                msg = t.getClass().getSimpleName();
            }
            String details = ExceptionUtils.stackTraceToString(t);
            // A null trace is passed on as null without truncation.
            if(details != null && details.length() > 255) {
                // keep at most 255 characters of the details
                details = details.substring(0, 255);
            }
            // Passes the message, the truncated trace and the simple class name.
            com.a.a.d.a(msg, details, t.getClass().getSimpleName());
        }
    }

    /**
     * Start a Flurry session if Flurry is enabled.
     */
    @Override
    public final void onStart(final Context context) {
        super.onStart(context);
        // The property is read again on each start, so turning it off stops new sessions.
        if(isFlurryEnabled()) {
            LoggerComponent.getLogger().info("Flurry start session");
            com.a.a.d.a(context, getFlurryId());
            sessionStarted = true;
        }
    }
    
    /**
     * End the Flurry session if one was started.
     */
    @Override
    public final void onStop(final Context context) {
        super.onStop(context);
        // A stop with no started session does nothing.
        if(isFlurryEnabled() && sessionStarted) {
            LoggerComponent.getLogger().info("Flurry end session");
            com.a.a.d.a(context);
            sessionStarted = false;
        }
    }

    private final String getFlurryId() {
        // A null value is not cached, so the property is read again on the next call.
        if(flurryId == null) {
            flurryId = SystemManager.getInstance().getLiveConfig().getProperties().getString("flurry.id");
        }
        return flurryId;
    }

    private static boolean isFlurryEnabled() {
        final AppProperties config = SystemManager.getInstance().getLiveConfig().getProperties();
        // Missing properties count as disabled.
        return (config != null) ? config.getBoolean("flurry.enabled") : false;
    }
}
