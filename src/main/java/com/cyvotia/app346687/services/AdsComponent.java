/*
 * Chooses an ad provider by the live config's ad type and uses it to build and fill ad views.
 * onInit registers three providers under fixed keys and computes the enabled flag once. displayAd
 * and createAdView look the type up again on every call, so a changed config picks another
 * provider without re-init.
 */
package com.cyvotia.app346687.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.ads.AdLoadListener;
import com.cyvotia.app346687.ads.AdViewFactory;
import com.cyvotia.app346687.banner.BannerProvider;
import com.cyvotia.app346687.ads.millennial.MillennialAdFactory;
import com.cyvotia.app346687.ads.webview.WebViewAdFactory;
import com.cyvotia.app346687.config.AppConfig;
import com.cyvotia.app346687.util.NetworkUtils;
import com.cyvotia.app346687.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Loads a view representing an advertisement from the provider named by the ad type of the config.
 */
public final class AdsComponent extends ComponentBase {
    /**
     * Keyed by the exact ad type string, for example "millennial"; a type with no key finds no
     * provider.
     */
    private final Map adProviders = new TreeMap();
    /**
     * Stays true until onInit runs; after that it holds the value taken at init and is not
     * recomputed.
     */
    private boolean adsEnabled = true;

    @Override
    protected final boolean onInit(final Context context) {
        adProviders.put("debug", new BannerProvider());
        adProviders.put("millennial", new MillennialAdFactory());
        adProviders.put("custom", new WebViewAdFactory());
        // All three must hold at init: "ads.enabled" is true, the ad type is not blank, and the
        // device is online at that moment. Going online later does not change it.
        adsEnabled = SystemManager.getInstance().getLiveConfig().getProperties().getBoolean("ads.enabled") && !StringUtils
                .isNullOrBlankText(SystemManager.getInstance().getLiveConfig().getConfig().getAdType()) && NetworkUtils.isOnline(context);
        return true;
    }

    private final AdViewFactory getProvider(final String type) {
        return (AdViewFactory) adProviders.get(type);
    }

    public final void displayAd(final View adLayout, final AdLoadListener callback) {
        final AppConfig appConfig = SystemManager.getInstance().getLiveConfig().getConfig();
        final AdViewFactory adViewFactory = getProvider(appConfig.getAdType());
        // An ad type with no registered provider makes this a no-op, and the callback is not
        // invoked here.
        if(adViewFactory != null) {
            adViewFactory.loadAd(adLayout, callback);
        }
    }

    public final View createAdView(final Activity activity) {
        final AppConfig appConfig = SystemManager.getInstance().getLiveConfig().getConfig();
        final AdViewFactory adViewFactory = getProvider(appConfig.getAdType());
        // Falls back to a plain empty View, so callers get a View instead of null when the type
        // has no provider.
        return (adViewFactory != null) ? adViewFactory.createView(activity) : new View(activity);
    }

    /**
     * Neither displayAd nor createAdView checks this flag, so callers must check it themselves.
     */
    public final boolean isAdsEnabled() {
        return adsEnabled;
    }
}
