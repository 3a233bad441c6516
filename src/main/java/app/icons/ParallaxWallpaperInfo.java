package app.icons;

/**
 * One 3D wallpaper of the parallax list: the original image, its depth map, a thumbnail, whether
 * it is paid, and its download count.
 */
public final class ParallaxWallpaperInfo {
    /**
     * A plain holder with mutable fields, set by whoever builds it.
     */
    public String id;
    public String title;
    public String category;
    public String originalUrl;
    public String depthUrl;
    public String thumbUrl;
    public boolean isPaid;
    public int count;
}
