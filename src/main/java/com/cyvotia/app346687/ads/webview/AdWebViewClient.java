/*
 * WebView client for ad pages that hands every link the page tries to follow to an outside
 * activity through ACTION_VIEW. It reports the first page completion to an AdLoadListener.
 */
package com.cyvotia.app346687.ads.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app346687.ads.AdLoadListener;

final class AdWebViewClient extends WebViewClient
{
    private final AdLoadListener listener;
    private final Context context;
    /**
     * Guards the listener so it fires at most once, and never after an error has been received.
     */
    private boolean loaded = false;

    public AdWebViewClient(AdLoadListener listener, Context context)
    {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
        Intent externalBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(externalBrowserIntent);
        // Returning true keeps the WebView itself from navigating to the url.
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url)
    {
        if (!loaded)
        {
            loaded = true;
            listener.onAdLoaded();
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        if (!loaded)
        {
            // Marking loaded here stops a later onPageFinished from reporting success.
            loaded = true;
        }
    }
}
