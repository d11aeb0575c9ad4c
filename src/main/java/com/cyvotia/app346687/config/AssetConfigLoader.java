/*
 * Reads the config JSON from a bundled asset: open returns the asset at the constructor's path,
 * and finish closes that stream once ConfigLoader.load is done with it.
 */
package com.cyvotia.app346687.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class AssetConfigLoader extends ConfigLoader
{
    private String assetPath;

    public AssetConfigLoader(String assetPath)
    {
        this.assetPath = assetPath;
    }

    @Override
    public void finish(Context context, InputStream stream, JSONObject json)
        throws IOException
    {
        // Null when open threw before returning a stream.
        if (stream != null)
            stream.close();
    }

    /**
     * Lets subclasses reuse the path; RemoteConfigLoader uses it as its cache file name.
     */
    protected final String getAssetPath()
    {
        return this.assetPath;
    }

    @Override
    public InputStream open(Context context)
        throws IOException
    {
        return context.getAssets().open(this.assetPath);
    }
}
