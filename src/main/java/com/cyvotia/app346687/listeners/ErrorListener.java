/*
 * Adds callbacks for a value, a result or an exception, each with an Integer key.
 */
package com.cyvotia.app346687.listeners;

public interface ErrorListener extends MessageListener {
    public void onValue(Object value, Integer nullable_key);
    public void onResult(Object result, Integer nullable_key);
    public void onException(Exception exception, Integer nullable_key);
}
