/*
 * Loads app properties and the bundled config.json at init. When "config.live.enabled" is true, it
 * replaces that config with one fetched remotely through a started FallbackDownloader. onDestroy
 * clears both values so the next init loads them again.
 */
package com.cyvotia.app346687.services;

import android.content.Context;

import com.cyvotia.app346687.config.AppConfig;
import com.cyvotia.app346687.config.AppProperties;
import com.cyvotia.app346687.config.AssetConfigLoader;
import com.cyvotia.app346687.config.RemoteConfigLoader;
import com.cyvotia.app346687.download.FallbackDownloader;
import com.cyvotia.app346687.download.HttpDownloader;
import com.cyvotia.app346687.download.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

public final class LiveConfigComponent extends ComponentBase {

    private AppConfig config;
    private AppProperties properties;
    private FallbackDownloader downloader;

    @Override
    protected final boolean onInit(final Context context) throws IOException, JSONException {
        // Skips loading when both are already held; destroy clears them, which forces a fresh
        // load.
        if(config == null || properties == null) {
            properties = AppProperties.getInstance();
            properties.load(context);
            // Properties load first because the live flag and the max age below come from them.
            config = new AssetConfigLoader("config.json").load(context);

            if(properties.getBoolean("config.live.enabled")) {
                // The remote fetch is addressed with the host and build key from the bundled
                // config.
                final String host = config.getHost();
                final String buildPk = config.getBuildPk();

                final RemoteConfigLoader live = new RemoteConfigLoader("config.json", host, buildPk);
                live.init(context);
                downloader = new FallbackDownloader(new HttpDownloader(context), new UrlDownloader(context));
                downloader.start(context);
                live.setFetcher(downloader);
                // Uses -1 when "config.max.life" is unset.
                live.setMaxAgeMinutes(properties.getLong("config.max.life", -1L));
                // The remote result replaces the bundled config entirely.
                config = live.load(context);
            }
        }
        return true;
    }

    @Override
    protected final void onDestroy(final Context context) {
        properties = null;
        config = null;
        // Only set when live config was enabled at init.
        if(downloader != null) {
            downloader.stop(context);
        }
    }

    public final AppConfig getConfig() {
        return config;
    }

    public final AppProperties getProperties() {
        return properties;
    }
}
