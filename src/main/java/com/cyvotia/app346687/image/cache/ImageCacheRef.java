/*
 * Represents one image by URL: loadFromProvider fetches the full bitmap through the cache's
 * decoder, writes it to a file, scales it to a thumbnail and recycles it, so only the thumbnail
 * stays in memory. checkCacheStatus rebuilds that thumbnail from disk, and onRemove frees it.
 */
package com.cyvotia.app346687.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.cache.remote.RemoteCachePersistable;
import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.image.decode.BitmapResult;
import com.cyvotia.app346687.listeners.ErrorListener;
import com.cyvotia.app346687.services.LoggerComponent;
import com.cyvotia.app346687.ui.SafeBitmapDrawable;
import com.cyvotia.app346687.util.BitmapUtils;
import com.cyvotia.app346687.util.IntPair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable {

	private SafeBitmapDrawable drawable;
	private int thumbnailWidth = 100;
	private int thumbnailHeight = 100;
	private IntPair dimensions;//width,height

	private ImageCache cache;
	
	private Bitmap thumbnail;

	/**
	 * Decodes the full image file on each call and wraps it in a new drawable built with the
	 * display's resources; returns null when the file is missing or loading failed.
	 */
	public final SafeBitmapDrawable loadDrawable(Context context) {
		Bitmap bitmap = loadBitmap(context);
		if (bitmap != null) {
			return new SafeBitmapDrawable(SystemManager.getInstance().getDisplay().getResources(), bitmap);
		}
		return null;
	}

	/**
	 * Built lazily from the thumbnail and kept until onRemove() resets it.
	 */
	public final SafeBitmapDrawable getDrawable() {
		if (drawable == null && thumbnail != null) {
			drawable = new SafeBitmapDrawable(SystemManager.getInstance().getDisplay().getResources(), thumbnail);
		}

		return drawable;
	}

	/**
	 * IO and out-of-memory failures are reported and yield null, so callers only see a missing
	 * bitmap; a successful load also records its width and height.
	 */
	private final Bitmap loadBitmap(Context context) {
		File file = getFile(context);
		Bitmap bm = null;
		if (file.exists()) {
			try {
			    LoggerComponent.getLogger().debug("Loading image from disk");
				bm = BitmapUtils.loadBitmap(file);
				updateDimensions(bm);
			} catch (IOException e) {
			    ErrorReporter.report(e);
			} catch (OutOfMemoryError e) {
			    ErrorReporter.report(e);
			}
		}
		return bm;
	}

	/**
	 * Only the thumbnail is persisted here; the full image file is written by saveBitmap during
	 * loadFromProvider.
	 */
	@Override
	public final synchronized boolean writeFile(Context context) throws IOException {
		return saveThumbnail(context);
	}

	private File getThumbnailFile(Context context) {
		return new File(getFile(context).getAbsolutePath() + "_thumb");
	}

	/**
	 * Returns false when no thumbnail is held in memory, and true once a thumbnail file exists,
	 * without rewriting an existing one; the stream is closed in finally even if compress throws.
	 */
	private boolean saveThumbnail(Context context) throws IOException {
		if (thumbnail != null) {
			File thumbFile = getThumbnailFile(context);
			if (!thumbFile.exists()) {
				OutputStream fos = null;
				try {
					if (thumbnail == null) {
					    LoggerComponent.getLogger().error("Thumbnail is null, but CANNOT BE!");
						return false;
					}

					fos = new FileOutputStream(thumbFile);
					thumbnail.compress(Bitmap.CompressFormat.PNG, 90, fos);
				} finally {
					if (fos != null) {
						fos.close();
					}
				}
				return true;
			} else {
				return true;
			}
		}
		return false;
	}

	private boolean saveBitmap(Context context, Bitmap bm) throws IOException {
		File bitmapFile = getFile(context);
		if (!bitmapFile.exists()) {
			if (bm != null) {
				OutputStream fos = null;
				try {
					fos = new FileOutputStream(bitmapFile);
					bm.compress(Bitmap.CompressFormat.PNG, 90, fos);
				} finally {
					if (fos != null) {
						fos.close();
					}
				}
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	@Override
	public final boolean isLoaded() {
		return this.thumbnail != null && !this.thumbnail.isRecycled();
	}

	@Override
	public final synchronized boolean onRemove(Context context, boolean clear) {
		// Recycling frees the pixels, and the drawable is cleared as well so getDrawable does not
		// hand out a wrapper around a recycled bitmap.
		if (thumbnail != null) {
		    thumbnail.recycle();
		    thumbnail = null;
		}
		drawable = null;
		// Only a clearing removal deletes the thumbnail file; otherwise checkCacheStatus can read
		// it back from disk later.
		if(clear) {
			File thumbFile = getThumbnailFile(context);
			if (thumbFile.exists()) {
				thumbFile.delete();
			}
		}
		return super.onRemove(context, clear);

	}

	@Override
	protected final int checkCacheStatus(Context context) {
		int flags = 16777233;
		File thumbFile = getThumbnailFile(context);
		Bitmap bm = null;
		try {
			// The full file is decoded even when a thumbnail file exists, and the finally block
			// recycles it on every path, including the early returns.
			bm = loadBitmap(context);
			try {
		        if (thumbFile.exists()) {
		            thumbnail = BitmapUtils.loadBitmap(thumbFile);
		            return flags;
		        } else {
		            if (bm == null) {
		                // Neither file is on disk: returns the same code BitmapDecoder sets when
		                // decoding yields no bitmap.
		                return 268435457;
		            }
		            // Scaling must happen before the finally block recycles bm; the new thumbnail
		            // is then saved so later checks can read it directly.
		            thumbnail = BitmapUtils.scaleBitmap(bm, thumbnailWidth, thumbnailHeight);
		            saveThumbnail(context);
		        }
		    } finally {
		        if (bm != null) {
		            bm.recycle();
				}
			}
		} catch (IOException e) {
			ErrorReporter.report(e);
			return 268435473;
		} catch (OutOfMemoryError e) {
		    ErrorReporter.report(e);
		    return 268435472;
		}
		return flags;
	}

	@Override
	protected final int loadFromProvider(Context context, ErrorListener errors) {
		int flags;

		if (cache.getDecoder() != null) {
	        LoggerComponent.getLogger().debug("Loading image from provider");
			BitmapResult bitmapResult = (BitmapResult) cache.getDecoder().fetch(
					this, errors);
			flags = bitmapResult.getFlags();
			if (bitmapResult.getBitmap() != null) {
				Bitmap bm = null;
				try {
					bm = bitmapResult.getBitmap();
					if (bm != null) {

						// Order matters: the dimensions, the full file and the thumbnail are all
						// taken from bm before the finally block recycles it, leaving only the
						// scaled thumbnail in memory.
						updateDimensions(bm);
						try {
							saveBitmap(context, bm);
							thumbnail = BitmapUtils.scaleBitmap(bm,
									thumbnailWidth, thumbnailHeight);
							saveThumbnail(context);
						} catch (IOException e) {
						    ErrorReporter.report(e);
							return 268435473;
						}
					}
				} finally {
					if (bm != null) {
						bm.recycle();
					}
				}
			}
		} else {
			// no decoder to load the image with
			flags = 268435713;
		}

		return flags;
	}

	protected final void setCache(ImageCache cache) {
		this.cache = cache;
	}

	public final void setThumbnailWidth(int thumbnailWidth) {
		this.thumbnailWidth = thumbnailWidth;
	}

	public final void setThumbnailHeight(int thumbnailHeight) {
		this.thumbnailHeight = thumbnailHeight;
	}
	
	public final IntPair getDimensions() {
		// Never returns null; the pair holds no measured size until a bitmap passes through
		// updateDimensions.
		if(dimensions == null) {
			dimensions = new IntPair();
		}
		return dimensions;
	}
	
	private final void updateDimensions(Bitmap bm) {
		if(bm != null) {
			if(dimensions == null) {
				dimensions = new IntPair();
			}
			dimensions.first = bm.getWidth();
			dimensions.second = bm.getHeight();
		}
	}
}
