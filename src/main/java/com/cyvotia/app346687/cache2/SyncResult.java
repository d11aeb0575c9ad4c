package com.cyvotia.app346687.cache2;

/**
 * Contains information about a synchronization.
 */
public final class SyncResult
{
    /**
     * Number of items inserted.
     */
    public int insertCount;

    /**
     * Number of items deleted.
     */
    public int deleteCount;

    /**
     * Total number of items processed.
     */
    public int progress;
}
