/*
 * Message handler that runs once an album image is in the shared image cache. It looks the image
 * up by key, shows it, sets the caption and switches a ViewFlipper to the image page, or to the
 * error page when no usable bitmap exists. The last drawable it handled is kept in a static field
 * so that recycleImage can free its bitmap later.
 */
package com.cyvotia.app346687.album.image;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.activity.BaseActivity;
import com.cyvotia.app346687.image.cache.ImageCacheRef;
import com.cyvotia.app346687.messaging.MessageHandler;
import com.cyvotia.app346687.services.LoggerComponent;
import com.cyvotia.app346687.ui.SafeBitmapDrawable;

public final class ImageLoadListener implements MessageHandler {
    private String imageKey;
    private ViewFlipper flipper;
    private ImageView imageView;
    private TextView textView;
    private String caption;
    /**
     * This field is static, so every instance shares it: each handled message replaces it, and
     * recycleImage frees only the most recent one.
     */
    private static SafeBitmapDrawable cachedDrawable = null;

    public ImageLoadListener(final ViewFlipper flipper, final ImageView imageView, final TextView textView, final String imageKey, final String caption) {
        this.flipper = flipper;
        this.imageView = imageView;
        this.textView = textView;
        this.imageKey = imageKey;
        this.caption = caption;
    }

    @Override
    public void handleMessage(final BaseActivity activity, final Message msg) {
        LoggerComponent.getLogger().info("Image [" + imageKey + "] loaded");

        // Flipper child index. Every branch below overwrites the -1, giving 1 for the image page
        // and 2 for the error page.
        int status = -1;
        // A cache miss sets the static drawable to null, so a later recycleImage does nothing.
        ImageCacheRef ref = (ImageCacheRef) SystemManager.getInstance().getImageCache().getImageCache().get(imageKey);
        if (ref != null) {
            cachedDrawable = ref.loadDrawable(activity);
        } else {
            cachedDrawable = null;
        }
        // A drawable whose bitmap was already recycled cannot be drawn, so it is treated like a
        // miss.
        if (cachedDrawable != null && !cachedDrawable.isBitmapRecycled()) {
            this.imageView.setImageDrawable(cachedDrawable);

            // Without a caption view the image is still shown; only the caption is skipped.
            if (textView != null) {
                textView.setText(caption);
                status = 1;
            } else {
                status = 1;
            }

        } else {
            LoggerComponent.getLogger().error("No valid reference for image [" + imageKey + "]");
            status = 2;
        }
        flipper.setDisplayedChild(status);
    }

    /**
     * Recycles the bitmap of the cached drawable.
     */
    public static void recycleImage() {
        if (cachedDrawable !=null) {
            // System.gc only asks the VM to collect. The static field still holds the drawable
            // whose bitmap is now recycled.
            cachedDrawable.getBitmap().recycle();
            System.gc();
        }
    }
}
