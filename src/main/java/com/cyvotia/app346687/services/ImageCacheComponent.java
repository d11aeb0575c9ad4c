/*
 * Builds the image pipeline at init. Two downloaders with one size limit are wrapped in a started
 * FallbackDownloader, and a BitmapDecoder is built on it. An ImageCache uses that decoder, is
 * initialized, and is then filled from a store named "image.cache". onDestroy stops the downloader
 * and saves the cache back to that store, and pause and resume are passed to the cache.
 */
package com.cyvotia.app346687.services;

import android.content.Context;

import com.cyvotia.app346687.cache.store.DefaultCacheStore;
import com.cyvotia.app346687.config.AppProperties;
import com.cyvotia.app346687.download.Downloader;
import com.cyvotia.app346687.download.FallbackDownloader;
import com.cyvotia.app346687.download.HttpDownloader;
import com.cyvotia.app346687.download.UrlDownloader;
import com.cyvotia.app346687.image.cache.ImageCache;
import com.cyvotia.app346687.image.cache.ImageCacheFactory;
import com.cyvotia.app346687.image.decode.BitmapDecoder;

import java.io.IOException;

/**
 * Sets up the image cache, its decoder and downloaders.
 */
public final class ImageCacheComponent extends ComponentBase {

    private BitmapDecoder imageLoader;
    private ImageCache imageCache;
    private Downloader downloader;
    private DefaultCacheStore store;

    @Override
    protected final boolean onInit(final Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        final HttpDownloader httpSource = new HttpDownloader(context);
        final UrlDownloader urlSource = new UrlDownloader(context);
        // Uses 5,242,880 bytes (5 * 1024 * 1024) when "image.provider.maxDataSizeBytes" is unset;
        // urlSource copies this limit on the next line.
        httpSource.setMaxSize(AppProperties.getInstance().getLong("image.provider.maxDataSizeBytes", 5 * 1024 * 1024));
        urlSource.setMaxSize(httpSource.getMaxSize());
        downloader = new FallbackDownloader(httpSource, urlSource);
        downloader.start(context);
        imageLoader = new BitmapDecoder(downloader);
        imageCache = new ImageCache(context);
        imageCache.setDecoder(imageLoader);
        imageCache.setFactory(new ImageCacheFactory(imageCache));
        // Allows 5 attempts unless "image.cache.maxAttempts" is set.
        imageCache.setMaxAttempts(AppProperties.getInstance().getInt("image.cache.maxAttempts", 5));
        // The decoder, factory and attempt limit are set before this init, and the store loads
        // into the cache only after it.
        imageCache.init(context);
        store = new DefaultCacheStore("image.cache");
        store.load(context, imageCache);
        return true;
    }

    @Override
    protected final void onDestroy(final Context context) throws IOException {
        // The downloader stops before the cache is saved, and the store writes under the same
        // "image.cache" name it loaded from.
        downloader.stop(context);
        store.save(context, imageCache);
    }

    @Override
    public final void onPause(final Context context) {
        // Null check because pause can arrive before init has built the cache.
        if(imageCache != null) {
            imageCache.pause();
        }
        super.onPause(context);
    }

    @Override
    public final void onResume(final Context context) {
        if(imageCache != null) {
            imageCache.resume();
        }
        super.onResume(context);
    }

    public final ImageCache getImageCache() {
        return imageCache;
    }

}
