package com.cyvotia.app346687.cache.store;

/**
 * Helps handle reading and writing to a string for remembering a given objects data. 
 */
public abstract class AbstractPersistable implements MapPersistable {
}
