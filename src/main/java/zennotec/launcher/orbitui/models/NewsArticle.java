/*
 * Plain data holder for one news item. Gson sets the private fields by reflection from the JSON
 * keys named in the SerializedName annotations, and the getters only read them back.
 */
package zennotec.launcher.orbitui.models;

import com.google.gson.annotations.SerializedName;

/**
 * One news item of the feed, filled by Gson from the news API's answer.
 */
public class NewsArticle {
    /**
     * A key that is missing from the JSON leaves its field null, so every getter can return null.
     */
    @SerializedName("title")
    private String title;

    @SerializedName("source_id")
    private String sourceId;

    @SerializedName("description")
    private String description;

    @SerializedName("pubDate")
    private String pubDate;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("link")
    private String link;

    public String getTitle() { return title; }
    public String getSourceId() { return sourceId; }
    public String getDescription() { return description; }
    public String getPubDate() { return pubDate; }
    public String getImageUrl() { return imageUrl; }
    public String getLink() { return link; }
}
