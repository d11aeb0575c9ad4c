/*
 * Creates and upgrades the app's SQLite database by running XML-packaged SQL scripts through
 * SqliteScriptRunner. Creation runs the create script and then chains into onUpgrade, so a new
 * database gets both the create and the update script. Script failures are reported through
 * ErrorReporter and swallowed, so opening continues even when a script fails.
 */
package com.cyvotia.app346687.cache2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app346687.database.SqliteScriptRunner;
import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.error.FallbackException;
import com.cyvotia.app346687.services.LoggerComponent;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

/**
 * Database Helper class used to manage the creation and upgrading of the
 * database.
 */
public final class DatabaseHelper extends OrmLiteSqliteOpenHelper
{
    private Context context;
    private String databaseName;

    public DatabaseHelper(Context context, String databaseName, int versionCode)
    {
        // A null cursor factory selects SQLite's default cursors, and versionCode decides when
        // onUpgrade is called.
        super(context, databaseName, null, versionCode);
        this.context = context;
        this.databaseName = databaseName;
    }

    @Override
    public final void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
    {
        LoggerComponent.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + databaseName);
        SqliteScriptRunner scriptRunner = new SqliteScriptRunner(database, "db_create.xml");
        try
        {
            scriptRunner.loadScripts(context);
        }
        catch (FallbackException e)
        {
            ErrorReporter.report(e);
        }
        // Versions 0 and 1 are passed just to satisfy the newVersion > oldVersion check, since the
        // update script does not depend on the numbers.
        onUpgrade(database, connectionSource, 0, 1);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion)
    {
        LoggerComponent.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
        // Equal or lower versions run nothing, and any increase runs the same whole update script
        // whatever the step size.
        if (newVersion > oldVersion)
        {
            SqliteScriptRunner scriptRunner = new SqliteScriptRunner(database, "db_update.xml");
            try
            {
                scriptRunner.loadScripts(context);
            }
            catch (FallbackException e)
            {
                ErrorReporter.report(e);
            }
        }
    }
}
