/*
 * Callback receiving one text message; ErrorListener extends it.
 */
package com.cyvotia.app346687.listeners;

public interface MessageListener {
    public void onMessage(String message);
}
