package com.cyvotia.app346687.cache2;

/**
 * Classes implement this interface have a primary key ID used in database transactions.
 */
public interface Identifiable
{
    /**
     * Get the unique identifier.
     */
    public Object getIdentifier();
}
