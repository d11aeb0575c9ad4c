/*
 * FeedLoader subclass that adds nothing and passes its parser and transport straight to the base.
 */
package com.cyvotia.app346687.feed.fetch;

import com.cyvotia.app346687.download.Downloader;
import com.cyvotia.app346687.feed.FeedParser;

public final class UrlFeedLoader extends FeedLoader
{
	public UrlFeedLoader(final FeedParser parser, final Downloader transport) {
		super(parser, transport);
	}
}
