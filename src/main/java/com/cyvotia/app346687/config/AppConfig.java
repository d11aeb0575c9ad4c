/*
 * Holds the settings that ConfigLoader.load reads from the JSON config: host, application id and
 * name, theme, the optional splash, ad and login values, build id, and the module map with its
 * home module. The class is final and its setters are protected, so only code in this package can
 * fill it. load sets the fields one by one and then returns the object, so callers get read-only
 * access through the getters.
 */
package com.cyvotia.app346687.config;

import java.util.Map;

public final class AppConfig
{
    private String adTag;
    private String adType;
    /**
     * Stays false unless the application object holds a readable allow_untrusted_ssl_certificates
     * boolean, because load swallows a missing or unparsable value.
     */
    private boolean allowUntrustedSsl;
    private String deviceId;
    private String displayName;
    /**
     * Starts as the empty string, but load overwrites it with the trimmed build.pk, and a missing
     * build.pk makes load throw, so a returned config never keeps "".
     */
    private String buildPk = "";
    /**
     * The first entry of modules, or null when the modules array is empty or none of its entries
     * parsed.
     */
    private ModuleInfo homeModule;
    private String host;
    /**
     * False unless configuration.login parses as a boolean.
     */
    private boolean login;
    private String loginUrl;
    /**
     * Raw map from module url to ModuleInfo in the order of the modules array; a repeated url
     * replaces the earlier value but keeps the earlier position.
     */
    private Map modules;
    /**
     * Parsed from the trimmed application.pk string, so " 42 " gives 42 and a non-number makes
     * load throw NumberFormatException.
     */
    private int pk;
    private String splashUrl;
    private Theme theme;

    public final String getAdTag()
    {
        return this.adTag;
    }

    public final String getAdType()
    {
        return this.adType;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public final Boolean getAllowUntrustedSsl()
    {
        return Boolean.valueOf(this.allowUntrustedSsl);
    }

    public final String getBuildPk()
    {
        return this.buildPk;
    }

    public final String getDeviceId()
    {
        return this.deviceId;
    }

    public final String getDisplayName()
    {
        return this.displayName;
    }

    public final ModuleInfo getHomeModule()
    {
        return this.homeModule;
    }

    public final String getHost()
    {
        return this.host;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public final Boolean getLogin()
    {
        return Boolean.valueOf(this.login);
    }

    public final String getLoginUrl()
    {
        return this.loginUrl;
    }

    public final Map getModules()
    {
        return this.modules;
    }

    public final int getPk()
    {
        return this.pk;
    }

    public final String getSplashUrl()
    {
        return this.splashUrl;
    }

    public final Theme getTheme()
    {
        return this.theme;
    }

    protected final void setAdTag(String adTag)
    {
        this.adTag = adTag;
    }

    protected final void setAdType(String adType)
    {
        this.adType = adType;
    }

    protected final void setAllowUntrustedSsl(boolean allowUntrustedSsl)
    {
        this.allowUntrustedSsl = allowUntrustedSsl;
    }

    protected final void setBuildPk(String buildPk)
    {
        this.buildPk = buildPk;
    }

    protected final void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    protected final void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    protected final void setHomeModule(ModuleInfo homeModule)
    {
        this.homeModule = homeModule;
    }

    protected final void setHost(String host)
    {
        this.host = host;
    }

    protected final void setLogin(boolean login)
    {
        this.login = login;
    }

    protected final void setLoginUrl(String loginUrl)
    {
        this.loginUrl = loginUrl;
    }

    protected final void setModules(Map modules)
    {
        this.modules = modules;
    }

    protected final void setPk(int pk)
    {
        this.pk = pk;
    }

    protected final void setSplashUrl(String splashUrl)
    {
        this.splashUrl = splashUrl;
    }

    protected final void setTheme(Theme theme)
    {
        this.theme = theme;
    }
}
