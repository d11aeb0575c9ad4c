/*
 * Error listener tied to one activity. A result only posts empty message 10002 to that activity's
 * handler, an exception goes to ErrorReporter, and value and message events are ignored.
 */
package com.cyvotia.app346687.album.callback;

import com.cyvotia.app346687.activity.BaseActivity;
import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.listeners.ErrorListener;

public final class ActivityMessageCallback implements ErrorListener {
    private BaseActivity activity;

    public ActivityMessageCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override public void onValue(Object value, Integer statusCode){}
    @Override public void onMessage(String message){}

    @Override
    public void onResult(Object value, Integer statusCode) {
        // The result value and status code are not passed on; the handler sees only the message
        // code.
        activity.getHandler().sendEmptyMessage(10002);
    }

    @Override
    public void onException(final Exception exception, final Integer statusCode) {
        ErrorReporter.report(exception);
    }
}
