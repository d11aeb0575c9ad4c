/*
 * Fills a list view with a loaded feed when a load-finished message arrives. The message names the
 * feed url, the list view and the section layout. The feed is looked up in the repository by url
 * and bound to the shared adapter, and a fresh scroll listener wrapping that adapter is attached
 * on every message.
 */
package com.cyvotia.app346687.feed.handlers;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.activity.BaseActivity;
import com.cyvotia.app346687.feed.FeedAdapter;
import com.cyvotia.app346687.feed.FeedScrollListener;
import com.cyvotia.app346687.feed.components.Feed;
import com.cyvotia.app346687.messaging.MessageHandler;
import com.cyvotia.app346687.services.LoggerComponent;

import java.util.List;

public final class FeedLoadedHandler implements MessageHandler
{
	/**
	 * Content view to show when the load is done. A negative id leaves the content switcher
	 * untouched, on success and on failure.
	 */
	private int loaderViewId;
	
	private FeedAdapter adapter;
	private FeedScrollListener scrollListener;


	public FeedLoadedHandler(final FeedAdapter adapter, final int loaderViewId) {
		this.adapter = adapter;
		this.loaderViewId = loaderViewId;
	}


	@Override
	public final void handleMessage(final BaseActivity context, final Message message) {
		final Bundle data = message.getData();
		final String url = data.getString("url");
		final int feedViewId = data.getInt("view");
		final int sectionViewId = data.getInt("section_view");
		
		LoggerComponent.getLogger().info("Feed [" + url + "] loaded");
		final AbsListView feedView = (AbsListView) context.findViewById(feedViewId);
		final View sectionLayout = context.findViewById(sectionViewId);
		final View refresh = sectionLayout.findViewById(R.id.slider_refresh);
		// Slider controls are optional in a section layout, so each is updated only if it is
		// found.
		if (refresh != null)
			refresh.setVisibility(View.VISIBLE);
		
		final View progress = sectionLayout.findViewById(R.id.slider_progress);
		if (progress != null)
			progress.setVisibility(View.GONE);

		final Feed feed = SystemManager.getInstance().getFeed().getFeedRepository().findFeed(url);

		scrollListener = new FeedScrollListener(adapter);
		feedView.setOnScrollListener(scrollListener);

		
		if (feed != null) {
			adapter.setFeed(feed);
			adapter.setSourceUrl(url);

			final List entries = feed.getEntries();

			// Null or empty entries are only logged; they are still passed to the adapter.
			if (entries == null || entries.size() == 0) {
				LoggerComponent.getLogger().warn("No entries for feed [" + url + "]");
			}

			adapter.setEntries(entries);
			adapter.resetImageRequests();
			adapter.notifyDataSetChanged();

			// AbsListView is a subclass of AdapterView, so this cast always succeeds.
			final AdapterView adapterView = (AdapterView) feedView;
			adapterView.setAdapter(adapter);

			if (loaderViewId >= 0) {
				SystemManager.getInstance().getContentSwitcher().showView(loaderViewId);
			}
		}
		else {
			// A missing feed leaves the adapter holding whatever feed and entries it had before.
			LoggerComponent.getLogger().error("No reference for feed [" + url + "]");
			
			if (loaderViewId >= 0) {
				SystemManager.getInstance().getContentSwitcher().showView(R.id.errorview);
			}
		}
	}
}
