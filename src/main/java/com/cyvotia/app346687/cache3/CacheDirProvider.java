/*
 * Strategy for choosing the directory where cached files are stored for a given Context.
 */
package com.cyvotia.app346687.cache3;

import android.content.Context;

import java.io.File;

public interface CacheDirProvider {
    public File getCacheDir(Context context);
}
