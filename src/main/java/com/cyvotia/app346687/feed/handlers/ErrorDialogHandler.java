/*
 * Reports a failed load on screen: it swaps the slider's progress indicator for its refresh
 * control, then shows the message's text as an error dialog.
 */
package com.cyvotia.app346687.feed.handlers;

import android.os.Message;
import android.view.View;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.activity.BaseActivity;
import com.cyvotia.app346687.messaging.MessageHandler;
import com.cyvotia.app346687.util.DialogUtils;

/**
 * Hides the progress indicator and shows the "text" value
 * of the message data as an error dialog.
 */
public final class ErrorDialogHandler implements MessageHandler
{
	@Override
	public final void handleMessage(final BaseActivity context, final Message message) {
		// Looked up before progress is hidden; both views must exist in the activity's layout, or
		// findViewById returns null.
		final View refresh = context.findViewById(R.id.slider_refresh);
		context.findViewById(R.id.slider_progress).setVisibility(View.GONE);
		refresh.setVisibility(View.VISIBLE);
		DialogUtils.showErrorDialog(context, message.getData().getString("text"));

	}

	
}
