/*
 * Wraps a URL string given at construction and returns it unchanged from getUrl.
 */
package com.cyvotia.app346687.loader;

public final class UrlHolder implements Locatable {

    private String url;

    public UrlHolder(String url) {
        this.url = url;
    }

    @Override
    public final String getUrl() { return url; }
}
