package com.cyvotia.app346687.feed.fetch;

/**
 * FeedLoader without a parser and without a transport.
 */
public final class EmptyFeedLoader extends FeedLoader
{

	/**
	 * Both are null here, so getParser returns null.
	 */
	protected EmptyFeedLoader() {
		super(null, null);
	}

}
