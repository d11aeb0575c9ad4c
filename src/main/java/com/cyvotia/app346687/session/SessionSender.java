/*
 * Single-method contract for sending, where send reports success as a boolean.
 */
package com.cyvotia.app346687.session;

public interface SessionSender {
    public boolean send();
}
