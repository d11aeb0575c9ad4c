/*
 * Error listener that works from any Context. A result posts empty message 10005 to the handler
 * when the context is a BaseActivity, exceptions go to ErrorReporter, and value and message events
 * are ignored.
 */
package com.cyvotia.app346687.album.callback;

import android.content.Context;

import com.cyvotia.app346687.activity.BaseActivity;
import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.listeners.ErrorListener;

public final class ContextMessageCallback implements ErrorListener {
    private Context context;

    public ContextMessageCallback(Context context) {
        this.context = context;
    }

    @Override public void onValue(Object value, Integer statusCode){}
    @Override public void onMessage(String message){}

    @Override
    public void onResult(Object value, Integer statusCode) {
        // For a context that is not a BaseActivity, such as an application context, the result is
        // dropped without notice.
        if (context instanceof BaseActivity)
            ((BaseActivity) context).getHandler().sendEmptyMessage(10005);
    }

    @Override
    public void onException(final Exception exception, final Integer statusCode) {
        ErrorReporter.report(exception);
    }
}
