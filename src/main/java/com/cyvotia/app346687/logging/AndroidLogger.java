/*
 * Writes messages to android.util.Log under one fixed tag. A severity gets through only when the
 * level is at or below its threshold: debug 1, info 2, warn 3, error 4.
 */
package com.cyvotia.app346687.logging;

import android.util.Log;

public final class AndroidLogger extends Logger {

    /**
     * Private and only ever set to 1 in this class, so every severity, debug included, is written.
     */
    private int level = 1;

    @Override
    public final boolean isDebugEnabled() {
        return level <= 1;
    }

    @Override
    public final void debug(String message) {
        if (level <= 1) {
            Log.d("MobiForge", message);
        }
    }

    @Override
    public final void error(String message) {
        if (level <= 4) {
            Log.e("MobiForge", message);
        }
    }

    @Override
    public final void errorWithCause(String message, Throwable t) {
        if (level <= 4) {
            Log.e("MobiForge", message, t);
        }
    }

    @Override
    public final void info(String message) {
        if (level <= 2) {
            Log.i("MobiForge", message);
        }
    }

    @Override
    public final void warn(String message) {
        if (level <= 3) {
            Log.w("MobiForge", message);
        }
    }

    @Override
    public final void warnWithCause(String message, Throwable t) {
        if (level <= 3) {
            Log.w("MobiForge", message, t);
        }
    }

    /**
     * Restores the most verbose setting.
     */
    public final void resetLevel() {
        level = 1;
    }

}
