/*
 * Query result consumed by dependency checks; SqliteScriptRunner supplies CursorResult, and
 * validateDependency closes it after use.
 */
package com.cyvotia.app346687.database;

/**
 * Wrapper for simple query result
 *
 */
public abstract class QueryResult {
    public abstract boolean hasRows();
    public abstract boolean readBoolean();
    public abstract long readLong();
    public abstract boolean hasColumn(String columnName);
    public abstract void close();
}
