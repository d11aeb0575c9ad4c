/*
 * Checked base exception for the app, with an optional wrapped cause.
 */
package com.cyvotia.app346687.error;

public class AppException extends Exception {
    public AppException() {
        super();
    }

    public AppException(Throwable throwable) {
        super(throwable);
    }
}
