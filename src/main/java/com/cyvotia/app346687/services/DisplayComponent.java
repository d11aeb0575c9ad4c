/*
 * Captures the default display's metrics and the context's resources once at init and returns
 * them. Both are null before init, and the metrics are not refreshed if the display changes later.
 */
package com.cyvotia.app346687.services;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class DisplayComponent extends ComponentBase {
    private DisplayMetrics metrics;
    private Resources resources;

    @Override
    protected final boolean onInit(final Context context) {
        metrics = new DisplayMetrics();
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        resources = context.getResources();
        return true;
    }
    
    public final DisplayMetrics getDisplayMetrics() {
        return metrics;
    }
    
    public final Resources getResources() {
        return resources;
    }
}
