/*
 * Gson-mapped wallpaper record whose image paths are relative. The two helpers build full URLs by
 * joining AppUtils.websiteUrl directly to a path. No separator is added, so the slash must already
 * be in the base or the path.
 */
package zennotec.launcher.orbitui.models;

import com.google.gson.annotations.SerializedName;

public class ParallaxWallpaperModel {

    @SerializedName("_id")
    public String id;

    @SerializedName("title")
    public String title;

    @SerializedName("category")
    public String category;

    @SerializedName("original_path")
    public String originalPath;


    @SerializedName("depth_path")
    public String depthPath;

    // Helpers
    public String getFullDepthUrl() {
        return app.ui.listeners.AppUtils.websiteUrl + depthPath;
    }

    public String getFullOriginalUrl() {
        return app.ui.listeners.AppUtils.websiteUrl + originalPath;
    }
}
