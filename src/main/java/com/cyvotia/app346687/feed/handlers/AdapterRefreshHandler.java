/*
 * Handles a refresh message by redrawing the feed list while the adapter is enabled and pausing
 * the adapter otherwise. The message content is not read.
 */
package com.cyvotia.app346687.feed.handlers;

import android.os.Message;

import com.cyvotia.app346687.activity.BaseActivity;
import com.cyvotia.app346687.feed.FeedAdapter;
import com.cyvotia.app346687.messaging.MessageHandler;

public final class AdapterRefreshHandler implements MessageHandler
{
	private FeedAdapter adapter;

	public AdapterRefreshHandler(final FeedAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(final BaseActivity context, final Message message) {
		if (adapter.isEnabled()) {
			adapter.notifyDataSetChanged();
		}
		else {
			adapter.pause();
		}
	}
	
}
