package com.cyvotia.app346687.feed.fetch;

import com.cyvotia.app346687.download.Downloader;
import com.cyvotia.app346687.feed.FeedParser;
import com.cyvotia.app346687.loader.Flagged;
import com.cyvotia.app346687.loader.Loader;
import com.cyvotia.app346687.loader.Locatable;

import java.io.InputStream;

public abstract class FeedLoader extends Loader
{
	private FeedParser parser;
	
	public FeedLoader(final FeedParser factory, final Downloader transport) {
		super(transport);
		this.parser = factory;
	}
	
	@Override
	public final void parseStream(final Flagged flaggedResult, final Locatable locable, final InputStream stream) {
		final FeedResult feedResult = (FeedResult) flaggedResult;
		feedResult.setFeed(parser.parseFeed(locable.getUrl(), stream));
		feedResult.setFlags(16777217);
	}

	public final FeedParser getParser() {
		return parser;
	}

	@Override
	public final Flagged createResult() {
		return new FeedResult();
	}
}
