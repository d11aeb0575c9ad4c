/*
 * Keeps process-wide settings read from the app.conf asset into one Properties table. load must
 * run first, or every getter sees an absent key and returns null or its fallback. load is
 * synchronized and checks the loaded flag, so repeated or concurrent calls read the asset once.
 * The typed getters parse the raw string and fall back when the key is absent.
 */
package com.cyvotia.app346687.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import com.cyvotia.app346687.util.StringUtils;

public final class AppProperties
{
    /**
     * Created eagerly; every caller shares this instance and its table.
     */
    private static final AppProperties instance = new AppProperties();
    private boolean loaded = false;
    private final Properties properties = new Properties();

    public static final AppProperties getInstance()
    {
        return instance;
    }

    // A missing key counts as true.
    public final boolean getBoolean(String key)
    {
        String value = getString(key);
        if (value == null)
            return true;
        return Boolean.parseBoolean(value);
    }

    /**
     * An absent key gives 0.0; a present but unparsable value throws NumberFormatException, as it
     * does in getInt and getLong.
     */
    public final float getFloat(String key)
    {
        String value = getString(key);
        if (value == null)
            return 0.0F;
        return Float.parseFloat(value);
    }

    public final int getInt(String key, int defaultValue)
    {
        String value = getString(key);
        if (value == null)
            return defaultValue;
        return Integer.parseInt(value);
    }

    public final long getLong(String key, long defaultValue)
    {
        String value = getString(key);
        if (value == null)
            return defaultValue;
        return Long.parseLong(value);
    }

    public final String getString(String key)
    {
        return this.properties.getProperty(key);
    }

    /**
     * Unlike getString(key), this also returns defaultValue for a stored value that
     * StringUtils.isEmpty accepts, not only for an absent key.
     */
    public final String getString(String key, String defaultValue)
    {
        String value = this.properties.getProperty(key);
        if (StringUtils.isEmpty(value))
            return defaultValue;
        return value;
    }

    public final synchronized void load(Context context)
        throws IOException
    {
        if (!this.loaded)
        {
            InputStream stream = null;
            try
            {
                stream = context.getAssets().open("app.conf");
                this.properties.load(stream);
            }
            finally
            {
                if (stream != null)
                    stream.close();
            }
            // Set only after properties.load succeeds, so a missing asset or read error leaves it
            // false and the next call tries again.
            this.loaded = true;
        }
    }
}
