/*
 * Sets up the app database through DatabaseManager and starts a feed trim task once the helper is
 * open. onInit sets dbName and dbVersion first, because DatabaseHelperFactory reads them when
 * DatabaseManager asks it for a helper. The component is not retained, and onDestroy releases the
 * manager and clears the DAO cache.
 */
package com.cyvotia.app346687.services;

import android.content.Context;

import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.cache2.DatabaseManager;
import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.feed.FeedTrimTask;
import com.cyvotia.app346687.util.ByteCodec;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseComponent extends ComponentBase {
    /**
     * Package-private so DatabaseHelperFactory can read them; onInit sets them before the factory
     * is registered.
     */
    int dbVersion;
    String dbName;
    private OrmLiteSqliteOpenHelper helper;
    private FeedTrimTask trimTask = null;
    private boolean inMemory = false;

    @Override
    public final boolean isRetained() {
        return false;
    }

    @Override
    protected final boolean onInit(final Context context) {
        // Uses version 1 when "db.version" is absent.
        dbVersion = SystemManager.getInstance().getLiveConfig().getProperties().getInt("db.version", 1);
        if(inMemory) {
            dbName = ByteCodec.encode(String.valueOf(Math.random()).getBytes());
        }
        else {
            dbName = SystemManager.getInstance().getLiveConfig().getProperties().getString("db.name", "cyvotia.db");
        }
        DatabaseHelperFactory helperFactory = new DatabaseHelperFactory(this);
        DatabaseManager.getInstance().setHelperFactory(helperFactory);
        // getHelper goes through the factory registered just above, so the name and version must
        // already be set.
        helper = DatabaseManager.getInstance().getHelper(context);
        if(helper != null && !inMemory) {
            // Cancels a task left from an earlier init before replacing it.
            if(trimTask != null) {
                trimTask.cancel(true);
            }
            trimTask = new FeedTrimTask();
            trimTask.execute(context);
        }
        // A null helper leaves the component uninitialized, so a later init tries again.
        return helper != null;
    }

    @Override
    protected final void onDestroy(final Context context) throws IOException {
        try {
            if(trimTask != null) {
                trimTask.cancel(true);
                trimTask = null;
            }
            // An exception from cancelling or releasing is reported, not rethrown, so destroy
            // carries on.
            DatabaseManager.getInstance().release();
        }
        catch(final Exception e) {
            ErrorReporter.report(e);
        }
        finally {
            // Placed in finally so the DAO cache is cleared even when release fails.
            DaoManager.clearCache();
        }
        super.onDestroy(context);
    }

    public final OrmLiteSqliteOpenHelper getHelper() {
        return helper;
    }
}
