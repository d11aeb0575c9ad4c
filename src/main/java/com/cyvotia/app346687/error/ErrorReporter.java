/*
 * Static helpers for reporting failures. report sends the throwable to the crash reporter from
 * SystemManager when one is configured and then logs it, using printStackTrace when there is no
 * logger. logError and logWarning only log.
 */
package com.cyvotia.app346687.error;

import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.logging.Logger;
import com.cyvotia.app346687.services.LoggerComponent;

public final class ErrorReporter {
    public static final void report(final Throwable cause) {
        // forward to the crash reporter when one is set
        if (SystemManager.getInstance().getFlurry() != null) {
            SystemManager.getInstance().getFlurry().reportError(cause);
        }

        Logger logger = LoggerComponent.getLogger();
        if (logger != null) {
            // The log text is the cause's own message, which may be null.
            logger.errorWithCause(cause.getMessage(), cause);
        } else {
            cause.printStackTrace();
        }
    }

    public static final void logError(final String message, final Throwable cause) {
        final Logger logger = LoggerComponent.getLogger();
        // This is logged at warn level despite the method's name, with the cause attached.
        logger.warnWithCause(message, cause);
    }

    public static final void logWarning(final String message, final Throwable cause) {
        final Logger logger = LoggerComponent.getLogger();
        // Only the cause's message is kept, with no stack trace: "Save failed" with an IOException
        // of "disk full" logs "Save failed:disk full".
        logger.warn(message + ":" + cause.getMessage());
    }
}
