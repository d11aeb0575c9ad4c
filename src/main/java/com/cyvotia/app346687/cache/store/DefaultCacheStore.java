package com.cyvotia.app346687.cache.store;

import android.content.Context;

import com.cyvotia.app346687.SystemManager;

import java.io.File;

/**
 * Class for DefaultCacheStore to define where the application keeps its information.
 */
public final class DefaultCacheStore extends CacheStore {
        
	public DefaultCacheStore(String fileName) {
		super(fileName);
	}
		
	@Override
	public final File getStoreDirectory(Context ctxt)
	{
	    // Uses the directory of the store configured on the system cache.
	    return SystemManager.getInstance().getCompat().getImpl().getCacheDir(ctxt);
	}

} // end DefaultCacheStore
