/*
 * Supplies the cache directory by asking the given context on each call, so the directory follows
 * whichever context is passed.
 */
package com.cyvotia.app346687.cache3;

import android.content.Context;

import java.io.File;

/**
 * Uses the context's own cache directory.
 */
public class BaseCacheDir implements CacheDirProvider {

    @Override
    public File getCacheDir(Context context) {
        return context.getCacheDir();
    }
}
