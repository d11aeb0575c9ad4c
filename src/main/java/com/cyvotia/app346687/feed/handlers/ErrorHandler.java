/*
 * Shows the error view for a failed load. It reads the result code, previous view and section from
 * the message data and puts the localized message for that code into the error text. It also sets
 * the slider title, hides the progress view and shows the refresh view.
 */
package com.cyvotia.app346687.feed.handlers;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.activity.BaseActivity;
import com.cyvotia.app346687.cache.ResultCodes;
import com.cyvotia.app346687.messaging.MessageHandler;

public final class ErrorHandler implements MessageHandler
{
	@Override
	public final void handleMessage(final BaseActivity context, final Message message) {
		final TextView feedSliderButton = (TextView) context.findViewById(R.id.slider_text);
		final TextView errorText = (TextView) context.findViewById(R.id.error_text);
		final int resultCode = message.getData().getInt("result");
		final int previousView = message.getData().getInt("view");
		final String previousLoaderType = message.getData().getString("section");

		errorText.setText(ResultCodes.getLocalizedMessage(context, resultCode));
		feedSliderButton.setText("Aw Snap!");
		final View refresh = context.findViewById(R.id.slider_refresh);
		context.findViewById(R.id.slider_progress).setVisibility(View.GONE);
		refresh.setVisibility(View.VISIBLE);

		// Bundle.getInt returns 0 when "view" is missing and getString returns null for a missing
		// "section"; those values are forwarded unchanged.
		SystemManager.getInstance().getContentSwitcher().showView(R.id.errorview, Integer.valueOf(previousView), previousLoaderType);
	}
	
}
