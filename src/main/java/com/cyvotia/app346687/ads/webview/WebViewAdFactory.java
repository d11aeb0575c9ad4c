/*
 * Produces JavaScript-enabled WebViews and loads a fixed asset page into them as the ad. When a
 * listener is given, it also wires an AdWebViewClient for link handling and load notification.
 */
package com.cyvotia.app346687.ads.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app346687.ads.AdLoadListener;
import com.cyvotia.app346687.ads.AdViewFactory;

import java.security.InvalidParameterException;

/**
 * Creates a WebView with JavaScript enabled and loads the bundled ad tag
 * html page into it.
 */
public final class WebViewAdFactory implements AdViewFactory
{
    @Override
    public final View createView(Activity activity)
    {
        if (activity == null)
        {
            throw new InvalidParameterException();
        }

        WebView mWebView = new WebView(activity);
        mWebView.getSettings().setJavaScriptEnabled(true);

        return mWebView;
    }

    @Override
    public final void loadAd(View view, AdLoadListener listener)
    {
        WebView mWebView = (WebView) view;
        // A null view casts to null and is rejected here, while a non-WebView throws
        // ClassCastException on the cast above.
        if (mWebView == null)
        {
            throw new InvalidParameterException();
        }

        // Without a listener no AdWebViewClient is set, so neither the external-browser redirect
        // nor the load callback applies.
        if (listener != null)
        {
            mWebView.setWebViewClient(new AdWebViewClient(listener, mWebView.getContext()));
        }

        mWebView.loadUrl("file:///android_asset/custom_ad_tag.html");
    }
}
