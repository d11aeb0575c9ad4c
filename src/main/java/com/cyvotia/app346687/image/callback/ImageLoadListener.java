/*
 * Receives image-load callbacks: a finished result posts message 10004 to a BaseActivity's
 * handler, exceptions go to ErrorReporter, and values and messages are ignored.
 */
package com.cyvotia.app346687.image.callback;

import android.content.Context;

import com.cyvotia.app346687.activity.BaseActivity;
import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.listeners.ErrorListener;

public final class ImageLoadListener implements ErrorListener {

    private Context context;

    public ImageLoadListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onValue(Object value, Integer key) {
    // Do nothing.
    }

    @Override
    public final void onResult(Object value, Integer key) {
        // Contexts that are not a BaseActivity get no notification; the message is queued on the
        // handler's looper rather than handled inline.
        if (context instanceof BaseActivity) {
            // tell the activity that an image has been loaded
            ((BaseActivity)context).getHandler().sendEmptyMessage(10004);
        }
    }

    @Override
    public final void onException(Exception e, Integer key) {
        ErrorReporter.report(e);

    }

    @Override
    public final void onMessage(String message) {
    }

}
