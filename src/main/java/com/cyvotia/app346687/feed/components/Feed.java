/*
 * ORMLite-mapped feed record whose entries list is filled in memory but not stored: the field has
 * no DatabaseField annotation, so ORMLite skips it. findByUrl searches that list. FeedParser
 * builds a Feed with the url it was asked for, plus the channel's title and link.
 */
package com.cyvotia.app346687.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.List;

/**
 * ORMLite row of the Feed table: one feed url with its channel title and link. The entries are not
 * a column; they are filled in by the parser or read through FeedEntity.
 */
@DatabaseTable(tableName = "Feed")
public class Feed {

    /**
     * Generated by the database, so it stays null until the row is first stored.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField(columnName = "url")
    private String url;
    @DatabaseField(columnName = "title")
    private String title;
    @DatabaseField(columnName = "base_url")
    private String baseUrl;
    /**
     * Has a setter only.
     */
    @DatabaseField(columnName = "last_updated")
    private Date lastUpdated;

    private List entries;

    /**
     * ORMLite needs a no-argument constructor to build rows it reads.
     */
    public Feed() {
    }

    public final Integer getId() {
        return id;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public final void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public final List getEntries() {
        return entries;
    }

    public final void setEntries(List entries) {
        this.entries = entries;
    }

    /**
     * Returns the entry with this url, or null when the feed holds none.
     */
    public final Entity findByUrl(String entityUrl) {
        // A feed whose entries were never set answers null instead of failing.
        if (entries != null) {
            for (int i = 0; i < entries.size(); i++) {
                Entity entity = (Entity) entries.get(i);
                // A linear scan that compares with equals; a null entityUrl matches nothing.
                // Parsed feeds hold unique urls, so the first hit is the only one.
                if (entity.getUrl().equals(entityUrl)) {
                    return entity;
                }
            }
        }
        return null;
    }

}
