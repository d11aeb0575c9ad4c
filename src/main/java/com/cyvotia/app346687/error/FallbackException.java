/*
 * Checked AppException subtype that callers can throw and catch apart from other app errors.
 */
package com.cyvotia.app346687.error;

public final class FallbackException extends AppException {
    public FallbackException() {
        super();
    }

    public FallbackException(Throwable throwable) {
        super(throwable);
    }
}
