package app.icons;

/**
 * One wallpaper of the static or live list: its file and thumbnail paths on the wallpaper server,
 * category, price type ("free" or paid) and download count. The server sends no id, so the path,
 * unique per wallpaper, is its id.
 */
public final class WallpaperItem {
    public String id;
    public String url;
    public String category;
    public String thumb;
    public String priceType;
    /**
     * The constructor leaves downloads at 0.
     */
    public int downloads;

    public WallpaperItem(String url, String category, String thumb, String priceType) {
        // The id is the same string as the url.
        this.id = url;
        this.url = url;
        this.category = category;
        this.thumb = thumb;
        this.priceType = priceType;
    }
}
