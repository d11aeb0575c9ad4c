/*
 * Builds a new DatabaseHelper on every call, reading the owning DatabaseComponent's dbName and
 * dbVersion at that moment, so it uses whatever onInit set last.
 */
package com.cyvotia.app346687.services;

import android.content.Context;

import com.cyvotia.app346687.cache2.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager.SqliteOpenHelperFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class DatabaseHelperFactory implements SqliteOpenHelperFactory {

    private DatabaseComponent owner;

    DatabaseHelperFactory(final DatabaseComponent owner) {
        this.owner = owner;
    }

    @Override
    public final OrmLiteSqliteOpenHelper getHelper(final Context context) {
        return new DatabaseHelper(context, owner.dbName, owner.dbVersion);
    }
}
