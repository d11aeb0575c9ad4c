/*
 * Supplies the app logger, reached statically through the component that SystemManager holds under
 * LOGGER_ID. The logger exists from construction, and each init resets its level.
 */
package com.cyvotia.app346687.services;

import android.content.Context;

import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.logging.AndroidLogger;
import com.cyvotia.app346687.logging.Logger;

public final class LoggerComponent extends ComponentBase {

    private AndroidLogger logger = new AndroidLogger();

    @Override
    protected final boolean onInit(final Context context) {
        if(logger != null) {
            logger.resetLevel();
        }
        return true;
    }

    public static final Logger getLogger() {
        // Casts whatever SystemManager holds under LOGGER_ID to this class; the logger itself is
        // usable before init.
        return ((LoggerComponent) SystemManager.getInstance().get(SystemManager.LOGGER_ID)).logger;
    }
}
