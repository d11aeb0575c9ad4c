/*
 * Intercepts every page navigation in a WebView and routes the URL to one of four LinkHandler
 * callbacks by its scheme prefix. Anything not matching the audio, video or map prefixes,
 * including ordinary web links, goes to fallbackHandler, and the WebView itself never loads a URL
 * because each call returns true after dispatching.
 */
package com.cyvotia.app346687.link;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LinkWebViewClient extends WebViewClient {

    private LinkHandler audioHandler;
    private LinkHandler videoHandler;
    private LinkHandler mapHandler;
    private LinkHandler fallbackHandler;

    public LinkWebViewClient(LinkHandler audioHandler, LinkHandler videoHandler, LinkHandler mapHandler, LinkHandler fallbackHandler) {
        this.audioHandler = audioHandler;
        this.videoHandler = videoHandler;
        this.mapHandler = mapHandler;
        this.fallbackHandler = fallbackHandler;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {

        String modUrl = url.toLowerCase().trim();
        
        if (modUrl.startsWith("playaudio://")) {
            audioHandler.handle(url);
        } else if (modUrl.startsWith("playvideo://")) {
            videoHandler.handle(url);
        } else if (modUrl.startsWith("showmap://")) {
            mapHandler.handle(url);
        } else {
            fallbackHandler.handle(url);
        }

        return true;
    }
}
