/*
 * Callback told when an ad view has finished loading.
 */
package com.cyvotia.app346687.ads;

public interface AdLoadListener
{
    void onAdLoaded();
}
