/*
 * Callback contract for processing an Android Message in the context of a BaseActivity.
 */
package com.cyvotia.app346687.messaging;

import android.os.Message;

import com.cyvotia.app346687.activity.BaseActivity;

public interface MessageHandler {

    void handleMessage(BaseActivity activity, Message message);
}
