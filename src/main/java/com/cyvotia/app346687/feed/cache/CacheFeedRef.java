/*
 * Holds one cached feed and returns the integer result codes the cache base class acts on.
 * FeedCache.put attaches the owning cache, and its loader supplies both the parser and the
 * fetcher. checkCacheStatus rebuilds the feed from the local file, and loadFromProvider fetches it
 * through the loader. Both store the result in the shared feed field, which isLoaded tests and
 * onRemove clears.
 */
package com.cyvotia.app346687.feed.cache;

import android.content.Context;

import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.cache.remote.RemoteCachePersistable;
import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.feed.components.Feed;
import com.cyvotia.app346687.feed.fetch.FeedResult;
import com.cyvotia.app346687.listeners.ErrorListener;
import com.cyvotia.app346687.services.LoggerComponent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable {

    /**
     * Replaced by each parse or fetch that yields a feed, even one with no entries; onRemove sets
     * it back to null.
     */
    private Feed feed;
    /**
     * Must be set through setCache before either load method runs, because both call getLoader on
     * it.
     */
    private FeedCache cache;

    public final Feed getFeed() {
        return feed;
    }

    @Override
    public final boolean isLoaded() {
        return feed != null;
    }

    @Override
    public final boolean onRemove(Context context, boolean fullReload) {
        feed = null;
        return super.onRemove(context, fullReload);
    }

    @Override
    public final boolean writeFile(Context context) {
        // Returns true without touching the file that checkCacheStatus reads.
        return true;
    }

    @Override
    protected final int checkCacheStatus(Context context) {
        // This code is kept when the file does not exist or cannot be opened.
        int result = 268435457;
        File file = getFile(context);
        LoggerComponent.getLogger().debug("Loading feed from [" + file.getAbsolutePath() + "]");
        if (file.exists()) {
            InputStream stream = null;
            try {
                stream = new FileInputStream(file);
                feed = cache.getLoader().getParser().parseFeed(url, stream);
                // A parsed feed with zero entries gets the same code as a missing one, but it
                // still stays assigned to the feed field.
                if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
                    result = 16777233;
                    // The age check runs only when feed.max.life is positive, so the -1 default
                    // turns it off. For example, with a life of 60000 ms and a file last modified
                    // 90000 ms ago, 90000 > 60000 and the result becomes 256, while the parsed
                    // feed stays in memory.
                    long feedExpTime = SystemManager.getInstance().getLiveConfig().getProperties().getLong("feed.max.life", -1L);
                    if (feedExpTime > 0) {
                        long lastModified = file.lastModified();
                        if (System.currentTimeMillis() - lastModified > feedExpTime) {
                            // cached copy is older than the configured maximum life
                            result = 256;
                        }
                    }
                } else {
                    result = 268435457;
                }
            } catch (FileNotFoundException e) {
                ErrorReporter.report(e);
            } catch (SAXException e) {
                ErrorReporter.report(e);
                result = 268435729;
            } catch (DOMException e) {
                ErrorReporter.report(e);
                result = 268435729;
            } catch (ParserConfigurationException e) {
                ErrorReporter.report(e);
                result = 268439569;
            } catch (IOException e) {
                ErrorReporter.report(e);
                result = 268435473;
            } catch (Exception e) {
                result = 268435712;
                ErrorReporter.report(e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        ErrorReporter.report(e);
                    }
                }
            }
        } else {
            LoggerComponent.getLogger().debug("File [" + file.getAbsolutePath() + "] does not exist");
        }
        return result;
    }

    @Override
    protected final int loadFromProvider(Context context, ErrorListener fListener) {
        int result;
        if (cache.getLoader() != null) {
            FeedResult feedResult = (FeedResult) cache.getLoader().fetch(this, fListener);
            result = feedResult.getFlags();
            // If the fetch yields no feed, the fetcher's own flags are returned and any earlier
            // feed is kept. Otherwise the flags are replaced by a code that depends on whether the
            // new feed has entries.
            if (feedResult.getFeed() != null) {
                feed = feedResult.getFeed();
                if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
                    result = 16777217;
                } else {
                    result = 268435729;
                }
            }
        } else {
            result = 268435713;
        }

        return result;
    }

    protected final void setCache(FeedCache cache) {
        this.cache = cache;
    }
}
