/*
 * Creates and loads Millennial Media banner views. createView fills a MillennialAdConfig from the
 * live app properties and display metrics and passes its fields to the MMAdView constructor.
 * createView must run first, because loadAd casts its view to MMAdView.
 */
package com.cyvotia.app346687.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.ads.AdLoadListener;
import com.cyvotia.app346687.ads.AdViewFactory;
import com.cyvotia.app346687.config.AppProperties;
import com.cyvotia.app346687.util.DensityUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public final class MillennialAdFactory implements AdViewFactory
{
    @Override
    public final View createView(Activity context)
    {
        MillennialAdConfig millennialAds = new MillennialAdConfig();

        AppProperties appProperties = SystemManager.getInstance().getLiveConfig().getProperties();
        // Ad type falls back to MMBannerAdTop when the property is absent.
        String adType = appProperties.getString("ads.millennial.type", "MMBannerAdTop");

        // Height is in dp (default 53) and is converted to pixels for the metadata, while the
        // width entry is the full display width in pixels.
        int adHeight = appProperties.getInt("ads.raw.height", 53);

        millennialAds.setPlacementId(SystemManager.getInstance().getLiveConfig().getConfig().getAdTag());
        millennialAds.setAdType(adType);

        millennialAds.enable();

        Hashtable<String, String> metadata = new Hashtable<String, String>();
        metadata.put("width", String.valueOf(SystemManager.getInstance().getDisplay().getDisplayMetrics().widthPixels));
        metadata.put("height", String.valueOf(DensityUtils.dpToPx(adHeight)));
        millennialAds.setMetadata(metadata);

        // The height argument is the config's -1 default, so the pixel size is carried only in the
        // metadata table.
        return new MMAdView(context, millennialAds.getPlacementId(), millennialAds.getAdType(), millennialAds.getHeight(), millennialAds.isEnabled(), millennialAds.getMetadata());
    }

    @Override
    public final void loadAd(View view, AdLoadListener listener)
    {
        MMAdView mmAdView = (MMAdView) view;

        // Call for a banner ad.
        mmAdView.callForAd();

        // The listener is called as soon as callForAd returns, and no load event from the ad view
        // is awaited.
        if (listener != null)
        {
            listener.onAdLoaded();
        }
    }

}
