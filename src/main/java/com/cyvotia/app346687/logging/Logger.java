/*
 * Logging contract with debug, info, warn and error, cause-taking variants for warn and error, and
 * a debug-enabled check; AndroidLogger implements it.
 */
package com.cyvotia.app346687.logging;

public abstract class Logger {

    public abstract void debug(String message);
    public abstract void error(String message);
    public abstract void errorWithCause(String message, Throwable t);
    public abstract void info(String message);
    public abstract void warn(String message);
    public abstract void warnWithCause(String message, Throwable t);
    public abstract boolean isDebugEnabled();

}
