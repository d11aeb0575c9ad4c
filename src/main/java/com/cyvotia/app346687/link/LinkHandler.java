/*
 * Callback contract for handing a clicked URL string to app code.
 */
package com.cyvotia.app346687.link;

public interface LinkHandler {
    void handle(String url);
}
