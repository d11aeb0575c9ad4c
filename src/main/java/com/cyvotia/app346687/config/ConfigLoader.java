/*
 * Builds an AppConfig from a JSON document that a subclass supplies through open. load fills in
 * the device id and parses the required fields: host, application pk and display name, theme
 * colours, build pk and the modules array. It skips optional settings that are missing or invalid.
 * Modules are kept in array order, and the first one becomes the home module. Once open has been
 * called, load always calls finish with the stream and the parsed root, so the subclass can close
 * or cache them. init does nothing here, and load never calls it.
 */
package com.cyvotia.app346687.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.util.JsonUtils;
import com.cyvotia.app346687.util.StringUtils;

public abstract class ConfigLoader
{
    /**
     * Returns the value in text form, so the number 5 gives "5". A missing key or a null json
     * gives null.
     */
    private static String getOptionalString(JSONObject json, String key)
    {
        if (json != null)
        {
            try
            {
                Object value = json.get(key);
                if (value != null)
                    return value.toString();
            }
            catch (JSONException e)
            {
            }
        }
        return null;
    }

    private static Map parseModules(JSONObject root)
        throws JSONException
    {
        // A missing modules array throws out of load, while a bad entry inside it is only reported
        // and skipped.
        JSONArray moduleArray = root.getJSONArray("modules");
        int count = moduleArray.length();
        LinkedHashMap modules = new LinkedHashMap();
        // Ends only through the return when index reaches count, so an empty array yields an empty
        // map.
        for (int index = 0; ; index++)
        {
            if (index >= count)
                return modules;
            try
            {
                // An entry without a fields object throws here and is skipped by the catch below.
                JSONObject fields = moduleArray.getJSONObject(index).getJSONObject("fields");
                String name = getOptionalString(fields, "name");
                String url = getOptionalString(fields, "url");
                String type = getOptionalString(fields, "type");
                String cssSnippet = getOptionalString(fields, "css_snippet");
                String jsSnippet = getOptionalString(fields, "js_snippet");
                // Only the last "/"-separated segment is kept as the icon name; no icon key gives a
                // null icon.
                String iconPath = getOptionalString(fields, "icon");
                // For example, "img/icons/home.png" gives "home.png" and "" gives "", but "/"
                // splits into an empty array and gives null.
                String[] iconParts = iconPath != null ? iconPath.split("/") : new String[0];
                String icon;
                if (iconParts.length > 0)
                {
                    icon = iconParts[iconParts.length - 1];
                }
                else
                {
                    icon = null;
                }
                ModuleInfo module = new ModuleInfo();
                module.setIcon(icon);
                module.setUrl(url);
                module.setName(name);
                module.setType(type);
                module.setCssSnippet(cssSnippet);
                module.setJsSnippet(jsSnippet);
                // Keyed by url, so a null url or a repeated url lands on the same key, and the
                // later module replaces the earlier value.
                modules.put(url, module);
            }
            catch (Exception e)
            {
                // Any exception in one entry, runtime ones included, is reported, and the loop
                // moves on to the next index.
                ErrorReporter.report(e);
            }
        }
    }

    /**
     * Every channel is required and is trimmed before parsing, so " 255" works. A missing key
     * throws JSONException and a non-number throws NumberFormatException, and both leave load
     * without a config.
     */
    private static Theme parseTheme(JSONObject json)
        throws JSONException
    {
        Theme theme = new Theme();
        int headerRed = Integer.parseInt(json.getString("header_bg_red").trim());
        int headerGreen = Integer.parseInt(json.getString("header_bg_green").trim());
        int headerBlue = Integer.parseInt(json.getString("header_bg_blue").trim());
        theme.setHeaderBgColor(Color.rgb(headerRed, headerGreen, headerBlue));
        int headerTitleRed = Integer.parseInt(json.getString("header_title_bg_red").trim());
        int headerTitleGreen = Integer.parseInt(json.getString("header_title_bg_green").trim());
        int headerTitleBlue = Integer.parseInt(json.getString("header_title_bg_blue").trim());
        theme.setHeaderTitleBgColor(Color.rgb(headerTitleRed, headerTitleGreen, headerTitleBlue));
        int sectionRed = Integer.parseInt(json.getString("section_header_bg_red").trim());
        int sectionGreen = Integer.parseInt(json.getString("section_header_bg_green").trim());
        int sectionBlue = Integer.parseInt(json.getString("section_header_bg_blue").trim());
        theme.setSectionHeaderBgColor(Color.rgb(sectionRed, sectionGreen, sectionBlue));
        int rowDescRed = Integer.parseInt(json.getString("row_desc_red").trim());
        int rowDescGreen = Integer.parseInt(json.getString("row_desc_green").trim());
        int rowDescBlue = Integer.parseInt(json.getString("row_desc_blue").trim());
        theme.setRowDescColor(Color.rgb(rowDescRed, rowDescGreen, rowDescBlue));
        int rowTitleRed = Integer.parseInt(json.getString("row_title_red").trim());
        int rowTitleGreen = Integer.parseInt(json.getString("row_title_green").trim());
        int rowTitleBlue = Integer.parseInt(json.getString("row_title_blue").trim());
        theme.setRowTitleColor(Color.rgb(rowTitleRed, rowTitleGreen, rowTitleBlue));
        // The row title colour is also kept as CSS text: red 10, green 20 and blue 30 give
        // "rgb(10,20,30)".
        theme.setColorString("rgb(" + rowTitleRed + "," + rowTitleGreen + "," + rowTitleBlue + ")");
        String headerImage = null;
        // header_image is optional; without it headerImage stays null.
        try
        {
            headerImage = json.getString("header_image");
        }
        catch (JSONException e)
        {
        }
        boolean hasHeaderImage;
        // Any value that StringUtils.isNullOrBlankText accepts leaves the image unset and
        // hasHeaderImage false.
        if (!StringUtils.isNullOrBlankText(headerImage))
        {
            theme.setHeaderImage(headerImage);
            hasHeaderImage = true;
        }
        else
        {
            hasHeaderImage = false;
        }
        theme.setHasHeaderImage(hasHeaderImage);
        return theme;
    }

    /**
     * Always called after loading, even when it fails. stream is null if open threw. json is null
     * if parsing failed, and is non-null once parsing succeeded, even if a later required field
     * was missing.
     */
    public abstract void finish(Context context, InputStream stream, JSONObject json)
        throws IOException;

    /**
     * Empty by default. load does not call it, so a subclass that prepares state here needs its
     * caller to run init before load.
     */
    public void init(Context context)
    {
    }

    public final AppConfig load(Context context)
        throws IOException, JSONException
    {
        AppConfig config = new AppConfig();
        // Runs before the try block, so if this throws, open and finish are never called.
        config.setDeviceId(((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
        InputStream stream = null;
        JSONObject root = null;
        try
        {
            stream = open(context);
            // If parsing throws, root stays null, and finish receives that null.
            root = JsonUtils.parseJson(stream);
            JSONObject application = root.getJSONObject("application");
            config.setHost(root.getString("cyvotia_host").trim());
            config.setPk(Integer.parseInt(application.getString("pk").trim()));
            config.setDisplayName(application.getString("display_name").trim());
            JSONObject configuration = root.getJSONObject("configuration");
            // The theme is required; any missing colour channel fails the whole load.
            config.setTheme(parseTheme(configuration));
            // The following settings are optional.
            try
            {
                // Each optional setting has its own try, so one missing value keeps the others. A
                // wrong type also just leaves the default: "login": "yes" fails getBoolean and
                // login stays false.
                config.setSplashUrl(application.getString("splash_url"));
            }
            catch (JSONException e)
            {
            }
            try
            {
                config.setAdTag(configuration.getString("ad_tag"));
            }
            catch (JSONException e)
            {
            }
            try
            {
                config.setAdType(configuration.getString("ad_type"));
            }
            catch (JSONException e)
            {
            }
            try
            {
                config.setLogin(configuration.getBoolean("login"));
            }
            catch (JSONException e)
            {
            }
            try
            {
                config.setLoginUrl(configuration.getString("login_url"));
            }
            catch (JSONException e)
            {
            }
            try
            {
                config.setAllowUntrustedSsl(application.getBoolean("allow_untrusted_ssl_certificates"));
            }
            catch (JSONException e)
            {
            }
            // Required, unlike the settings above.
            config.setBuildPk(root.getJSONObject("build").getString("pk").trim());
            Map modules = parseModules(root);
            config.setModules(modules);
            // The map keeps insertion order, so this is the first entry that parsed; a later
            // duplicate url does not move it.
            if (modules.size() > 0)
                config.setHomeModule((ModuleInfo)modules.values().iterator().next());
        }
        finally
        {
            // Runs on success and on failure. An exception thrown by finish replaces any exception
            // already leaving the try block.
            finish(context, stream, root);
        }
        return config;
    }

    public abstract InputStream open(Context context)
        throws IOException;
}
