/*
 * Selects a cache-directory provider from the running Android API level at init and returns it
 * until destroy.
 */
package com.cyvotia.app346687.services;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app346687.cache3.CacheDirProvider;
import com.cyvotia.app346687.cache3.ExternalCacheDir;
import com.cyvotia.app346687.cache3.PackageCacheDir;

/**
 * Picks the implementation that fits the running Android version.
 */
public final class CompatComponent extends ComponentBase {

    private CacheDirProvider impl;

    @Override
    protected final boolean onInit(final Context context) {
        if(impl == null) {
            // ECLAIR_MR1 is API 7, so API 8 and newer get ExternalCacheDir, and API 7 or lower get
            // PackageCacheDir.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                impl = new ExternalCacheDir();
            }
            else {
                impl = new PackageCacheDir();
            }
        }
        return true;
    }

    @Override
    protected final void onDestroy(final Context context) {
        // Clearing it lets the next init choose again; getImpl returns null until then.
        impl = null;
    }

    public final CacheDirProvider getImpl() {
        return impl;
    }

}
