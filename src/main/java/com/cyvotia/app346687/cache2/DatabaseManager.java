/*
 * Lazily creates one shared ORMLite open helper behind a singleton, using double-checked locking
 * on the instance. release closes the helper, so the next getHelper builds a fresh one.
 */
package com.cyvotia.app346687.cache2;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Provides access to the singleton connection manager for ORM Lite
 */
public final class DatabaseManager
{
    private static final DatabaseManager INSTANCE = new DatabaseManager();

    private OpenHelperManager.SqliteOpenHelperFactory helperFactory;
    /**
     * Volatile so the unsynchronized first null check sees a fully published helper.
     */
    private volatile OrmLiteSqliteOpenHelper helper = null;

    private DatabaseManager()
    {
    }

    public static final DatabaseManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * Takes effect only if called before the first getHelper, or after release.
     */
    public final void setHelperFactory(OpenHelperManager.SqliteOpenHelperFactory helperFactory)
    {
        this.helperFactory = helperFactory;
    }

    public final OrmLiteSqliteOpenHelper getHelper(Context context)
    {
        if (null == helper)
        {
            synchronized (this)
            {
                if (null == helper)
                {
                    if (null == helperFactory)
                    {
                        // Default factory, used when none was set, that resolves the helper class
                        // by name.
                        helperFactory = new ClassNameProvidedOpenHelperFactory();
                    }

                    this.helper = helperFactory.getHelper(context);
                }
            }
        }

        return helper;
    }

    public final void release()
    {
        synchronized (this)
        {
            if (null != helper)
            {
                try
                {
                    // A NullPointerException from close is ignored so the helper is still cleared
                    // below.
                    helper.close();
                }
                catch (NullPointerException exception)
                {
                }
                helper = null;
            }
        }
    }
}
