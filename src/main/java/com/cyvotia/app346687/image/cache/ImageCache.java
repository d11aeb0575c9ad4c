/*
 * Configures a LoadingCache of ImageCacheRef entries keyed by URL strings, reading sizes and
 * timings from AppProperties with built-in defaults. put binds each ref to this cache so its loads
 * can reach the decoder set through setDecoder.
 */
package com.cyvotia.app346687.image.cache;

import android.content.Context;

import com.cyvotia.app346687.cache.Loadable;
import com.cyvotia.app346687.cache.load.LoadingCache;
import com.cyvotia.app346687.config.AppProperties;
import com.cyvotia.app346687.image.decode.BitmapDecoder;
import com.cyvotia.app346687.util.StorageUtils;

/**
 * Cache of Bitmap objects.
 *
 */
public final class ImageCache extends LoadingCache {
	private BitmapDecoder decoder;

	public ImageCache(Context context) {
		super(context, AppProperties.getInstance().getInt("image.cache.initialCapacity",1), AppProperties.getInstance().getInt("image.cache.maxCapacity",200));
	}

	@Override
	public final void init(Context context) {
		super.init(context);
		setDefaultTtl(AppProperties.getInstance().getLong("image.cache.defaultTTL", 600000L));
        // Both branches default to 5242880 bytes (5 MiB); only the property key differs when
        // external storage is mounted.
        if (StorageUtils.isExternalStorageMounted()) {
            setMaxCapacityBytes(AppProperties.getInstance().getLong("image.cache.maxSDCapacityBytes", 5242880L));
        } else {
            setMaxCapacityBytes(AppProperties.getInstance().getLong("image.cache.maxCapacityBytes", 5242880L));
        }		
		setReapCycle(AppProperties.getInstance().getLong("image.cache.reapCycle", 60000L));
	}

	@Override
	public final boolean put(Comparable comparable, Loadable loadable) {
		// Any key other than a String, or value other than an ImageCacheRef, fails here with a
		// ClassCastException.
		String url = (String) comparable;
		ImageCacheRef ref = (ImageCacheRef) loadable;
		ref.setCache(this);
		return super.put(url, ref);
	}

	public final BitmapDecoder getDecoder() {
		return decoder;
	}

	public final void setDecoder(BitmapDecoder decoder) {
		this.decoder = decoder;
	}
}
