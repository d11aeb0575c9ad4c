/*
 * Builds the feed download path at init. An HTTP downloader and a URL downloader share one size
 * limit and are wrapped in a FallbackDownloader, which is started and handed to the UrlFeedLoader.
 * onDestroy stops that downloader.
 */
package com.cyvotia.app346687.services;

import android.content.Context;

import com.cyvotia.app346687.cache2.FeedLoader;
import com.cyvotia.app346687.config.AppProperties;
import com.cyvotia.app346687.download.Downloader;
import com.cyvotia.app346687.download.FallbackDownloader;
import com.cyvotia.app346687.download.HttpDownloader;
import com.cyvotia.app346687.download.UrlDownloader;
import com.cyvotia.app346687.feed.FeedRepository;
import com.cyvotia.app346687.feed.fetch.UrlFeedLoader;
import com.cyvotia.app346687.feed.parser.FeedParser;

import java.io.IOException;

/**
 * Sets up the downloaders, the loader and the repository for feeds.
 */
public final class FeedComponent extends ComponentBase {

    private Downloader downloader;
    private UrlFeedLoader feedLoader;
    private FeedRepository feedRepository;

    @Override
    protected final boolean onInit(final Context context) {
        final HttpDownloader httpSource = new HttpDownloader(context);
        final UrlDownloader urlSource = new UrlDownloader(context);
        // Uses 5 * 1024 * 1024 = 5,242,880 bytes when "feed.provider.maxDataSizeBytes" is unset.
        httpSource.setMaxSize(AppProperties.getInstance().getLong("feed.provider.maxDataSizeBytes", 5 * 1024 * 1024));
        // Copied from httpSource so both downloaders enforce the same limit.
        urlSource.setMaxSize(httpSource.getMaxSize());
        downloader = new FallbackDownloader(httpSource, urlSource);
        // Started before the loader is built on it, and stopped in onDestroy.
        downloader.start(context);
        // The loader uses the started downloader, while feedRepository is a separate FeedLoader built
        // on the context.
        feedLoader = new UrlFeedLoader(new FeedParser(), downloader);
        feedRepository = new FeedLoader(context);
        return true;
    }

    public final FeedRepository getFeedRepository() {
        return feedRepository;
    }

    public final UrlFeedLoader getFeedLoader() {
        return feedLoader;
    }

    @Override
    protected final void onDestroy(final Context context) throws IOException {
        if(downloader != null) {
            // Pairs with the start in onInit.
            downloader.stop(context);
        }
        super.onDestroy(context);
    }
}
