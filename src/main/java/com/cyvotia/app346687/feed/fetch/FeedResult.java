/*
 * Loader result that pairs the status flags from FlaggedStatus with a Feed, which may be null.
 */
package com.cyvotia.app346687.feed.fetch;

import com.cyvotia.app346687.feed.components.Feed;
import com.cyvotia.app346687.loader.FlaggedStatus;

public final class FeedResult extends FlaggedStatus
{
	private Feed feed;

	public final Feed getFeed() {
		return feed;
	}
	
	public final void setFeed(final Feed feed) {
		this.feed = feed;
	}
}
