/*
 * Builds an ACTION_VIEW intent for a URL and starts it only when some installed activity can
 * handle it. launchUrl reports whether anything was actually launched.
 */
package com.cyvotia.app346687.link;

import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

public final class UrlIntents {

    public static boolean launchUrl(Context context, String url) {
        Intent intent = resolveViewIntent(context, url);
        boolean sent = false;
        if (intent != null) {
            context.startActivity(intent);
            sent = true;
        }
        return sent;
    }

    public static Intent resolveViewIntent(Context context, String url) {
        Uri uri = Uri.parse(url);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);

        // resolveActivity yields null when no activity matches, so callers get null instead of an
        // intent that startActivity would reject with ActivityNotFoundException.
        ComponentName component = intent.resolveActivity(context.getPackageManager());
        if (component != null) {
            return intent;
        } else {
            return null;
        }
    }
}
