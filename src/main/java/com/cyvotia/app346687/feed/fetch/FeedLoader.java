/*
 * Parses a downloaded stream into a Feed with the injected parser and marks the result with flags
 * that downloadFeed treats as success. The transport goes to the Loader base, and createResult
 * supplies the FeedResult objects that parseStream casts.
 */
package com.cyvotia.app346687.feed.fetch;

import com.cyvotia.app346687.download.Downloader;
import com.cyvotia.app346687.feed.FeedParser;
import com.cyvotia.app346687.loader.Flagged;
import com.cyvotia.app346687.loader.Loader;
import com.cyvotia.app346687.loader.Locatable;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedLoader extends Loader
{
	private FeedParser parser;
	
	public FeedLoader(final FeedParser parser, final Downloader transport) {
		super(transport);
		this.parser = parser;
	}
	
	@Override
	public final void parseStream(final Flagged flaggedResult, final Locatable locatable, final InputStream stream) throws SAXException, ParserConfigurationException {
		final FeedResult feedResult = (FeedResult) flaggedResult;
		feedResult.setFeed(parser.parseFeed(locatable.getUrl(), stream));
		// 16777217 is 0x01000001, which passes downloadFeed's success mask. A parse exception
		// propagates before this flag is set.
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
