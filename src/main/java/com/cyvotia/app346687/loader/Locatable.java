/*
 * Supplies the URL that Loader.fetch downloads, through one getUrl method.
 */
package com.cyvotia.app346687.loader;

public interface Locatable {

    String getUrl();
}
