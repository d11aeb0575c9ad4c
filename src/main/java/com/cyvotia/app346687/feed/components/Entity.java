/*
 * Feed entry that ORMLite annotations map to the Entity table, also usable wherever an
 * Identifiable is expected. FeedParser fills it while reading an RSS item. Every field is a plain
 * value with a getter and a setter, except status and the two timestamps, which can only be set.
 * The key is the url column, which getIdentifier also returns, so the row id and the identifier
 * always match.
 */
package com.cyvotia.app346687.feed.components;

import com.cyvotia.app346687.cache2.Identifiable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * ORMLite row of the Entity table: one feed entry, keyed by its url. Status 1 marks an entry that
 * has left its feed.
 */
@DatabaseTable(tableName = "Entity")
public class Entity implements Identifiable {

    /**
     * Primary key column: two entities with the same url are the same row, which is why FeedParser
     * makes urls unique within a feed.
     */
    @DatabaseField(id = true, columnName = "url")
    private String url;
    @DatabaseField(columnName = "title")
    private String title;
    @DatabaseField(columnName = "summary")
    private String summary;
    /**
     * Full item body. FeedParser sets it to an empty string before reading an item, so parsed
     * entries without an encoded body hold empty text rather than null.
     */
    @DatabaseField(columnName = "content")
    private String content;
    @DatabaseField(columnName = "author_name")
    private String authorName;
    /**
     * The item's own link as read from the feed; it can differ from url when the link was missing
     * or already taken.
     */
    @DatabaseField(columnName = "link")
    private String link;
    /**
     * Null when the feed's date text does not match the parser's pattern.
     */
    @DatabaseField(columnName = "pubdate")
    private Date pubdate;
    @DatabaseField(columnName = "thumbnail_url")
    private String thumbnailUrl;
    @DatabaseField(columnName = "image_url")
    private String imageUrl;
    /**
     * Media urls come from enclosures; FeedParser keeps the last audio and the last video
     * enclosure of an item.
     */
    @DatabaseField(columnName = "playable_audio_url")
    private String playableAudioUrl;
    @DatabaseField(columnName = "playable_video_url")
    private String playableVideoUrl;
    /**
     * Coordinates are kept as the text read from the feed, not as numbers, so nothing is parsed on
     * load.
     */
    @DatabaseField(columnName = "geo_point_lat")
    private String geoPointLat;
    @DatabaseField(columnName = "geo_point_long")
    private String geoPointLong;
    /**
     * No getter exists, so Java code here sets it but never reads it.
     */
    @DatabaseField(columnName = "status")
    private int status;
    /**
     * Like status, the two timestamps have setters only.
     */
    @DatabaseField(columnName = "date_created")
    private Date dateCreated;
    @DatabaseField(columnName = "date_modified")
    private Date dateModified;

    /**
     * ORMLite needs a no-argument constructor to build rows it reads.
     */
    public Entity() {
    }

    @Override
    public final Object getIdentifier() {
        return url;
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

    public final String getSummary() {
        return summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getAuthorName() {
        return authorName;
    }

    public final void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public final String getLink() {
        return link;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final Date getPubdate() {
        return pubdate;
    }

    public final void setPubdate(Date pubdate) {
        this.pubdate = pubdate;
    }

    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public final void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getPlayableAudioUrl() {
        return playableAudioUrl;
    }

    public final void setPlayableAudioUrl(String playableAudioUrl) {
        this.playableAudioUrl = playableAudioUrl;
    }

    public final String getPlayableVideoUrl() {
        return playableVideoUrl;
    }

    public final void setPlayableVideoUrl(String playableVideoUrl) {
        this.playableVideoUrl = playableVideoUrl;
    }

    public final String getGeoPointLat() {
        return geoPointLat;
    }

    public final void setGeoPointLat(String geoPointLat) {
        this.geoPointLat = geoPointLat;
    }

    public final String getGeoPointLong() {
        return geoPointLong;
    }

    public final void setGeoPointLong(String geoPointLong) {
        this.geoPointLong = geoPointLong;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public final void setDateModified(Date dateModified) {
        this.dateModified = dateModified;
    }

}
