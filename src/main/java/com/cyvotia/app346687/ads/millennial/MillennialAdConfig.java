/*
 * Mutable holder for the arguments handed to an MMAdView: placement id, ad type, height, metadata
 * table and an enabled flag.
 */
package com.cyvotia.app346687.ads.millennial;

import java.util.Hashtable;

public final class MillennialAdConfig
{
    private String placementId;
    private String adType;
    /**
     * No setter exists, so getHeight returns -1 unless this default changes.
     */
    private int height = -1;
    private Hashtable metadata;
    /**
     * Starts false; enable() turns it on and nothing turns it off.
     */
    private boolean enabled = false;

    public final String getPlacementId()
    {
        return placementId;
    }

    public final void setPlacementId(String placementId)
    {
        this.placementId = placementId;
    }

    public final String getAdType()
    {
        return adType;
    }

    public final void setAdType(String adType)
    {
        this.adType = adType;
    }

    public final int getHeight()
    {
        return height;
    }

    public final Hashtable getMetadata()
    {
        return metadata;
    }

    public final void setMetadata(Hashtable metadata)
    {
        this.metadata = metadata;
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    public final void enable()
    {
        this.enabled = true;
    }
}
