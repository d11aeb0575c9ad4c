/*
 * Resolves the cache directory to the external storage path Android/data/<package>/cache/ and
 * creates it when needed. It falls back to the BaseCacheDir result when external storage is not
 * mounted or the directory cannot be created. The answer is memoized in cacheDir, a field that
 * ExternalCacheDir shares.
 */
package com.cyvotia.app346687.cache3;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app346687.services.LoggerComponent;
import com.cyvotia.app346687.util.StorageUtils;

import java.io.File;

/**
 * Make cache always be /Android/data/your.package.here/cache
 */
public class PackageCacheDir extends BaseCacheDir{

    /**
     * Null means the directory is not yet resolved; once set, later calls return it unchanged.
     */
    protected File cacheDir = null;

    @Override
    public File getCacheDir(Context context) {
        if (cacheDir == null) {
            if (StorageUtils.isExternalStorageMounted()) {
                cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/Android/data/" + context.getPackageName() + "/cache/");

                if (!cacheDir.exists()) {
                    if (!cacheDir.mkdirs()) {
                        LoggerComponent.getLogger().warn(
                                "Failed to create cache path ["
                                        + cacheDir + "]");
                        // The fallback result replaces the path that could not be created.
                        cacheDir = super.getCacheDir(context);
                    }
                }
            } else {
                cacheDir = super.getCacheDir(context);
            }
        }

        return cacheDir;
    }
}
