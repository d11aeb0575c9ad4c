/*
 * Turns a downloaded image stream into a BitmapResult: the Loader base supplies the stream and the
 * empty result from createResult, and parseStream decodes into that result and sets the status
 * flags that ImageCacheRef.loadFromProvider returns.
 */
package com.cyvotia.app346687.image.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app346687.download.Downloader;
import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.image.cache.ImageCacheRef;
import com.cyvotia.app346687.io.SkipInputStream;
import com.cyvotia.app346687.loader.Flagged;
import com.cyvotia.app346687.loader.Loader;
import com.cyvotia.app346687.loader.Locatable;

import java.io.InputStream;

public final class BitmapDecoder extends Loader {

    public BitmapDecoder(Downloader downloader) {
        super(downloader);
    }

    @Override
    public final void parseStream(Flagged result, Locatable locator, InputStream is) {
        BitmapResult bmResult = (BitmapResult)result;
        // Lowercasing lets "photo.JPG" match; the test has no dot, so any URL ending in "jpg" goes
        // through SkipInputStream, while "photo.jpeg" does not.
        String url = ((ImageCacheRef)locator).getUrl().toLowerCase();
        Bitmap bitmap = null;
        try {
            if (url.endsWith("jpg")) {
                bitmap = BitmapFactory.decodeStream(new SkipInputStream(is));
            } else {
                bitmap = BitmapFactory.decodeStream(is);
            }
            // status flags: loaded, read failure, out of memory
            if (bitmap != null) {
                bmResult.setBitmap(bitmap);
                bmResult.setFlags(16777217);
            } else {
                bmResult.setFlags(268435457);
            }
        } catch (OutOfMemoryError e) {
            // Out of memory leaves the bitmap unset, so callers see only the failure flags.
            ErrorReporter.report(e);
            bmResult.setFlags(268435472);
        }
    }

    @Override
    public final Flagged createResult() {
        return new BitmapResult();
    }

}
