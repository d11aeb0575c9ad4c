/*
 * Creates a fresh ImageCacheRef for a URL key, with its thumbnail size taken from AppProperties
 * (100 by 100 by default) and the owning ImageCache attached so the ref can reach its decoder.
 */
package com.cyvotia.app346687.image.cache;

import com.cyvotia.app346687.cache.Loadable;
import com.cyvotia.app346687.cache.LoadableFactory;
import com.cyvotia.app346687.config.AppProperties;

public final class ImageCacheFactory implements LoadableFactory {

	private ImageCache cache;

	public ImageCacheFactory(ImageCache cache) {
		this.cache = cache;
	}

	@Override
	public final Loadable create(Comparable comparable) {
		String url = (String) comparable;
		ImageCacheRef ref = new ImageCacheRef();
		ref.setUrl(url);
		ref.setThumbnailWidth(AppProperties.getInstance().getInt("image.thumbnail.width",100));
		ref.setThumbnailHeight(AppProperties.getInstance().getInt("image.thumbnail.height",100));
		ref.setCache(cache);
		return ref;
	}

}
