/*
 * Reads an RSS document with a namespace-aware SAX reader into a Feed whose entries list is filled
 * while parsing. RssHandler tracks element depth to tell channel fields from nested ones and
 * collects element text between start and end events. It builds one Entity per item and takes
 * media urls from enclosure and media attributes. Finished items pass through addItem, which picks
 * a url not yet used in this feed.
 */
package com.cyvotia.app346687.feed.parser;

import com.cyvotia.app346687.feed.components.Entity;
import com.cyvotia.app346687.feed.components.Feed;
import com.cyvotia.app346687.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * RSS 2.0 parser. The feed keeps the requested url; every item becomes an Entity whose url is its
 * link, else its guid, and is unique within the feed.
 */
public final class FeedParser extends com.cyvotia.app346687.feed.FeedParser {

	/**
	 * Namespace of the encoded element that holds an item's full content; the next constants mark
	 * the creator, the media thumbnail and content, and the lat and long elements.
	 */
	private static final String CONTENT_NS = "http://purl.org/rss/1.0/modules/content/";
	private static final String DC_NS = "http://purl.org/dc/elements/1.1/";
	private static final String MEDIA_NS = "http://search.yahoo.com/mrss/";
	private static final String GEO_NS = "http://www.w3.org/2003/01/geo/wgs84_pos#";

	@Override
	public final Feed parseFeed(String url, InputStream is) throws SAXException, ParserConfigurationException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness is needed for uri and localName to be filled; without it the
		// handler's namespace checks would not match.
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		// Do not resolve external entities
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		RssHandler handler = new RssHandler(url);
		reader.setContentHandler(handler);
		try {
			// Parsing is synchronous, so the handler's feed is complete when parse returns.
			reader.parse(new InputSource(is));
		} catch (IOException e) {
			// Read failures are rethrown as SAXException, so callers handle one checked type
			// besides configuration errors.
			throw new SAXException(e);
		}
		return handler.feed;
	}

	private static final class RssHandler extends DefaultHandler {

		final Feed feed = new Feed();
		private final List entries = new ArrayList();
		private final Set urls = new HashSet();
		/**
		 * English locale, so day and month names parse whatever the device's locale is.
		 */
		private final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
		private final StringBuilder text = new StringBuilder();
		/**
		 * Nesting level: for rss > channel > title it is 3 when the title starts and 2 after it
		 * ends.
		 */
		private int depth;
		/**
		 * The item being read, or null outside an item; the end handler uses it to tell item
		 * fields from channel fields.
		 */
		private Entity item;
		private String link;
		private String guid;

		RssHandler(String url) {
			feed.setUrl(url);
			feed.setEntries(entries);
		}

		@Override
		public final void startElement(String uri, String localName, String qName, Attributes attributes) {
			depth++;
			// Clearing here means a parent's text before a child element is discarded.
			text.setLength(0);
			if (uri.length() == 0 && localName.equals("item")) {
				item = new Entity();
				item.setContent("");
				link = null;
				guid = null;
			} else if (item != null) {
				if (uri.length() == 0 && localName.equals("enclosure")) {
					String type = attributes.getValue("type");
					String mediaUrl = attributes.getValue("url");
					// Each later audio or video enclosure overwrites the earlier one, while only
					// the first image enclosure is kept.
					if (type != null && type.startsWith("audio/")) {
						item.setPlayableAudioUrl(mediaUrl);
					} else if (type != null && type.startsWith("video/")) {
						item.setPlayableVideoUrl(mediaUrl);
					} else if (type != null && type.startsWith("image/") && item.getImageUrl() == null) {
						item.setImageUrl(mediaUrl);
					}
				} else if (MEDIA_NS.equals(uri) && localName.equals("thumbnail")) {
					if (item.getThumbnailUrl() == null) {
						item.setThumbnailUrl(attributes.getValue("url"));
					}
				} else if (MEDIA_NS.equals(uri) && localName.equals("content")) {
					String type = attributes.getValue("type");
					String medium = attributes.getValue("medium");
					// Counts as an image when medium says so, when the type is an image type, or
					// when neither attribute is given.
					boolean image = "image".equals(medium) || (type != null && type.startsWith("image/")) || (type == null && medium == null);
					if (image && item.getImageUrl() == null) {
						item.setImageUrl(attributes.getValue("url"));
					}
				}
			}
		}

		@Override
		public final void characters(char[] ch, int start, int length) {
			text.append(ch, start, length);
		}

		@Override
		public final void endElement(String uri, String localName, String qName) {
			// Text is taken at the end and then cleared, so an element with children keeps only
			// the text after its last child.
			String value = text.toString().trim();
			text.setLength(0);
			depth--;
			if (item != null) {
				if (uri.length() == 0) {
					if (localName.equals("item")) {
						addItem();
					} else if (localName.equals("title")) {
						item.setTitle(value);
					} else if (localName.equals("link")) {
						link = value;
					} else if (localName.equals("guid")) {
						guid = value;
					} else if (localName.equals("description")) {
						item.setSummary(value);
					} else if (localName.equals("author")) {
						item.setAuthorName(value);
					} else if (localName.equals("pubDate")) {
						item.setPubdate(parseDate(value));
					}
				} else if (CONTENT_NS.equals(uri) && localName.equals("encoded")) {
					item.setContent(value);
				} else if (DC_NS.equals(uri) && localName.equals("creator")) {
					// Fills the author only when none is set; a later author element still
					// overwrites it.
					if (StringUtils.isEmpty(item.getAuthorName())) {
						item.setAuthorName(value);
					}
				} else if (GEO_NS.equals(uri) && localName.equals("lat")) {
					item.setGeoPointLat(value);
				} else if (GEO_NS.equals(uri) && localName.equals("long")) {
					item.setGeoPointLong(value);
				}
			} else if (depth == 2 && uri.length() == 0) {
				// Direct children of channel (rss > channel > element)
				if (localName.equals("title")) {
					feed.setTitle(value);
				} else if (localName.equals("link")) {
					feed.setBaseUrl(value);
				}
			}
		}

		/**
		 * The entity url is the link, else the guid; an item whose url is taken or missing is
		 * keyed by the feed url and its position instead.
		 */
		private void addItem() {
			// Example: with a taken link and a guid of g1 the url is g1; with neither, and two
			// entries kept so far, it becomes the feed url plus #2.
			String id = link;
			if (StringUtils.isEmpty(id) || urls.contains(id)) {
				id = guid;
			}
			if (StringUtils.isEmpty(id) || urls.contains(id)) {
				id = feed.getUrl() + "#" + entries.size();
			}
			// If even that fallback is taken, the add fails and the item is dropped.
			if (urls.add(id)) {
				item.setUrl(id);
				item.setLink(link);
				entries.add(item);
			}
			// Cleared so elements after the item are read as channel fields again.
			item = null;
		}

		private Date parseDate(String value) {
			try {
				// An unparsable or empty date gives null instead of failing the feed.
				return dateFormat.parse(value);
			} catch (ParseException e) {
				return null;
			}
		}
	}
}
