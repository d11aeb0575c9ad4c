package com.cyvotia.app346687.config;

import android.content.Context;

import com.cyvotia.app346687.cache.ResultCodes;
import com.cyvotia.app346687.download.DownloadResult;
import com.cyvotia.app346687.download.Downloader;
import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.services.LoggerComponent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public final class RemoteConfigLoader extends AssetConfigLoader
{
    private String buildId;
    private String cachePath;
    private Downloader fetcher;
    private String remoteUrl;
    private String rootUrl;
    /**
     * Any value of zero or less means the cached copy is never read; the default of -1 always
     * tries the download first.
     */
    private long maxAgeMinutes = -1L;
    /**
     * Set when open returns the downloaded config; only that is written to the cache file.
     */
    private boolean fetched;

    public RemoteConfigLoader(String assetPath, String rootUrl, String buildId)
    {
        super(assetPath);
        this.rootUrl = rootUrl;
        this.buildId = buildId;
    }

    @Override
    public final void finish(Context context, InputStream stream, JSONObject json)
        throws IOException
    {
        // Closes the stream before the cache file is written.
        super.finish(context, stream, json);
        // The JSON is written only when it was downloaded and parsed. Writing renews the file's
        // modification time, which the age check in open reads.
        if (json != null && this.fetched)
        {
            // Cache the parsed config locally.
            FileOutputStream cacheStream = null;
            try
            {
                cacheStream = new FileOutputStream(this.cachePath);
                cacheStream.write(json.toString().getBytes());
                cacheStream.flush();
                return;
            }
            finally
            {
                if (cacheStream != null)
                    cacheStream.close();
            }
        }
    }

    /**
     * Must run before open and finish, because both use cachePath, and open also uses remoteUrl.
     */
    @Override
    public final void init(Context context)
    {
        super.init(context);
        this.cachePath = (context.getFilesDir() + System.getProperty("file.separator") + getAssetPath());
        this.remoteUrl = (this.rootUrl + AppProperties.getInstance().getString("config.url.root", "/app_manager/edit_app/mashup/get_app_config/?build=") + this.buildId);
    }

    @Override
    public final InputStream open(Context context)
        throws IOException
    {
        try
        {
            LoggerComponent.getLogger().info("Checking local file path for config: " + this.cachePath);
            File cacheFile = new File(this.cachePath);
            // The cached copy is used while it is younger than maxAgeMinutes.
            if ((cacheFile.exists()) && (this.maxAgeMinutes > 0L) && (System.currentTimeMillis() - cacheFile.lastModified() < 60L * (this.maxAgeMinutes * 1000L)))
            {
                LoggerComponent.getLogger().info("Using local file path for config: " + this.cachePath);
                return new FileInputStream(cacheFile);
            }
            LoggerComponent.getLogger().info("Checking remote file path for config: " + this.remoteUrl);
            DownloadResult result = this.fetcher.open(this.remoteUrl, null);
            // Accepted only when bit 0x01000000 of the status is set and bit 0x10000000 is clear.
            if ((0x11000000 & result.status) == 16777216)
            {
                LoggerComponent.getLogger().info("Using remote file path for config: " + this.remoteUrl);
                this.fetched = true;
                return result.stream;
            }
            LoggerComponent.getLogger().warn("Live config download failed with result [" + ResultCodes.getMessage(result.status) + "], reverting to default");
            return super.open(context);
        }
        catch (Exception e)
        {
            // Any failure, including no fetcher having been set, is reported and the bundled asset
            // is used instead.
            ErrorReporter.report(e);
        }
        return super.open(context);
    }

    public final void setFetcher(Downloader fetcher)
    {
        this.fetcher = fetcher;
    }

    public final void setMaxAgeMinutes(long maxAgeMinutes)
    {
        this.maxAgeMinutes = maxAgeMinutes;
    }
}
