/*
 * Takes the app's cache directory from Context.getExternalCacheDir. It falls back to
 * PackageCacheDir's path when external storage is not mounted, when the call returns null, or when
 * the directory cannot be created. The result is kept in the inherited cacheDir field, so only the
 * first call does the work.
 */
package com.cyvotia.app346687.cache3;

import android.content.Context;

import com.cyvotia.app346687.services.LoggerComponent;
import com.cyvotia.app346687.util.StorageUtils;

import java.io.File;

/**
 * get and check the cachedir.
 * try actual cache folder from externalCacheDir
 * Fall back on /Android/data/your.package.here/cache
 */
public final class ExternalCacheDir extends PackageCacheDir {
    @Override
    public File getCacheDir(Context context) {
        if (cacheDir == null) {
            if (StorageUtils.isExternalStorageMounted()) {
                cacheDir = context.getExternalCacheDir();

                // An existing directory is used as it is; a missing one is created first.
                if (cacheDir != null && !cacheDir.exists()) {
                    if (!cacheDir.mkdirs()) {
                        LoggerComponent.getLogger().warn(
                                "Failed to create cache path ["
                                        + cacheDir + "]");
                        // Cleared so that the superclass computes its own path.
                        cacheDir = null;
                        cacheDir = super.getCacheDir(context);
                    }
                } else if (cacheDir == null) {
                    // getExternalCacheDir can return null, for example when storage is not ready.
                    cacheDir = super.getCacheDir(context);
                }
            } else {
                cacheDir = super.getCacheDir(context);
            }
        }

        return cacheDir;
    }
}
