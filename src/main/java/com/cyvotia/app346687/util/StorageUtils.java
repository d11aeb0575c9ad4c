package com.cyvotia.app346687.util;

import android.os.Environment;

/**
 * Set of common utilities for working with storage.
 */
public final class StorageUtils {

	/**
	 * Determines if the external storage is mounted or not.
	 * @return <em>true</em> if it is mounted,
	 * <em>false</em> otherwise
	 */
	public static final boolean isExternalStorageMounted() {
		// The constant comes first, so a null state returns false instead of throwing.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
}
