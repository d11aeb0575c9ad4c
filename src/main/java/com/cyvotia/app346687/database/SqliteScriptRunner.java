/*
 * Backs the ScriptExecutor hooks with a SQLiteDatabase: queries become CursorResult wrappers, and
 * both write hooks compile and run one statement.
 */
package com.cyvotia.app346687.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Script runner for sqlite
 *
 */
public final class SqliteScriptRunner extends AssetScriptLoader {
    private SQLiteDatabase database;
    
    public SqliteScriptRunner(SQLiteDatabase database, String assetName) {
        super(assetName);
        this.database = database;
    }

    @Override
    public final QueryResult query(String sql) {
        // No bind arguments are passed, so the SQL text runs exactly as given in the asset.
        Cursor cursor = database.rawQuery(sql, null);
        return new CursorResult(cursor);
    }

    @Override
    public final void execute(String sql) {
        SQLiteStatement stmt = database.compileStatement(sql);
        try {
            stmt.execute();
        } finally {
            // Closed in finally so the compiled statement is released even when execution throws.
            stmt.close();
        }
    }

    @Override
    public final void executeUpdate(String sql) {
        SQLiteStatement stmt = database.compileStatement(sql);
        try {
            stmt.execute();
        } finally {
            stmt.close();
        }
    }

}
