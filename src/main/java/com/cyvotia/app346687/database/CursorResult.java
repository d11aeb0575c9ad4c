/*
 * Adapts an Android Cursor to QueryResult, tracking whether a current row remains as reads
 * advance.
 */
package com.cyvotia.app346687.database;

import android.database.Cursor;

/**
 * Wrapper class for the android cursor for the purposes of wrapping results
 *
 */
public final class CursorResult extends QueryResult {
    private Cursor cursor;
    private boolean hasRow = false;
    
    public CursorResult(Cursor cursor) {
        this.cursor = cursor;
        // Positions on the first row; false when the result set is empty.
        hasRow = this.cursor.moveToFirst();
    }

    @Override
    public final boolean hasRows() {
        return hasRow;
    }
    
    @Override
    public final boolean readBoolean() {
        // Reads the second column (index 1), true only for exactly 1, then steps to the next row.
        boolean result = cursor.getInt(1) == 1;
        hasRow = cursor.moveToNext();
        return result;
    }

    @Override
    public final long readLong() {
        long result = cursor.getLong(1);
        hasRow = cursor.moveToNext();
        return result;
    }

    @Override
    public final boolean hasColumn(String columnName) {
        // getColumnIndex returns -1 for an unknown name, and column names are known even when
        // there are no rows.
        return cursor.getColumnIndex(columnName) >= 0;
    }

    @Override
    public final void close() {
        cursor.close();
        
    }
}
