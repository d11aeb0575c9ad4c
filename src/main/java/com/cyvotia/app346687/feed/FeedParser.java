package com.cyvotia.app346687.feed;

import com.cyvotia.app346687.feed.components.Feed;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Subclasses turn the stream read from url into a Feed.
 */
public abstract class FeedParser {

	/**
	 * Parses the feed and returns the structure
	 * 
	 * @param url
	 *            URL of the feed
	 * @param is
	 *            InputStream with the data
	 * @return Feed
	 */
	public abstract Feed parseFeed(String url, InputStream is) throws SAXException, ParserConfigurationException;
}
