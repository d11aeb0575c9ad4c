/*
 * Runs EntityCleaner.deleteStaleEntities in the background, passing it the live config property
 * max.entries, which defaults to 100.
 */
package com.cyvotia.app346687.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.error.ErrorReporter;

import java.sql.SQLException;

/**
 * Trims stale entries in the background
 *
 */
public final class FeedTrimTask extends AsyncTask {

    @Override
    protected final Object doInBackground(Object[] params) {
        // The first execute argument must be a Context. A failed delete is reported, and the task
        // always yields null.
        return trimEntries((Context) params[0]);
    }

    private static Void trimEntries(Context... params) {
        try {
            new EntityCleaner(params[0]).deleteStaleEntities(
                SystemManager.getInstance().getLiveConfig().getProperties().getInt("max.entries", 100)
            );
        } catch (SQLException e) {
            ErrorReporter.report(e);
        }
        return null;
    }
}
