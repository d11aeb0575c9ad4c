/*
 * Shows the error view with a fixed no-connection text in both the error area and the slider
 * title, hides the progress view and shows the refresh view. The previous view and section from
 * the message are passed on to the content switcher. Unlike ErrorHandler, it reads no result code.
 */
package com.cyvotia.app346687.feed.handlers;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.activity.BaseActivity;
import com.cyvotia.app346687.messaging.MessageHandler;

public final class NoInternetHandler implements MessageHandler
{
	@Override
	public final void handleMessage(final BaseActivity context, final Message message) {
		final TextView feedSliderButton = (TextView) context.findViewById(R.id.slider_text);
		final TextView errorText = (TextView) context.findViewById(R.id.error_text);
		// A missing "view" key reads as 0 and a missing "section" as null, and both are forwarded
		// as they are.
		final int previousView = message.getData().getInt("view");
		final String previousLoaderType = message.getData().getString("section");

		errorText.setText("No Internet Connection");
		feedSliderButton.setText("No Internet Connection");
		final View refresh = context.findViewById(R.id.slider_refresh);
		context.findViewById(R.id.slider_progress).setVisibility(View.GONE);
		refresh.setVisibility(View.VISIBLE);

		
		SystemManager.getInstance().getContentSwitcher().showView(R.id.errorview, Integer.valueOf(previousView), previousLoaderType);
	}
	
}
