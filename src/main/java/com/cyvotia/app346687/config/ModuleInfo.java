/*
 * Plain record for one entry of the config's modules array. ConfigLoader fills in its name, url,
 * type, icon file name and the optional CSS and JavaScript snippets, and any of these is null when
 * the entry lacks that field.
 */
package com.cyvotia.app346687.config;

public final class ModuleInfo
{
    private String cssSnippet;
    /**
     * Only the last path segment of the configured icon, such as "home.png" for "images/home.png".
     */
    private String icon;
    private String jsSnippet;
    private String name;
    private String type;
    private String url;

    public final String getCssSnippet()
    {
        return this.cssSnippet;
    }

    public final String getIcon()
    {
        return this.icon;
    }

    public final String getJsSnippet()
    {
        return this.jsSnippet;
    }

    public final String getName()
    {
        return this.name;
    }

    public final String getType()
    {
        return this.type;
    }

    public final String getUrl()
    {
        return this.url;
    }

    public final void setCssSnippet(String cssSnippet)
    {
        this.cssSnippet = cssSnippet;
    }

    public final void setIcon(String icon)
    {
        this.icon = icon;
    }

    public final void setJsSnippet(String jsSnippet)
    {
        this.jsSnippet = jsSnippet;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final void setType(String type)
    {
        this.type = type;
    }

    public final void setUrl(String url)
    {
        this.url = url;
    }
}
