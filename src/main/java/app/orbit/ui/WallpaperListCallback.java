/*
 * Receives the JSON reply of the parallax wallpaper list request for the activity. A reply with
 * success true has its data array passed to parseWallpapers. A false flag, a JSON error or any
 * request error shows the empty state instead.
 */
package app.orbit.ui;

import zennotec.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Filename: WallpaperListCallback.java
public final class WallpaperListCallback implements Response.Listener<JSONObject>, Response.ErrorListener {
    // Fields
    public final ParallaxWallpaperActivity activity;

    public WallpaperListCallback(ParallaxWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject responseObj) {
        String apiUrl = ParallaxWallpaperActivity.API_URL;
        ParallaxWallpaperActivity controller = this.activity;
        try {
            // A missing success or data key, or a value of the wrong type, throws JSONException
            // and lands in the catch below.
            if (responseObj.getBoolean("success")) {
                JSONArray dataArray = responseObj.getJSONArray("data");
                controller.parseWallpapers(dataArray);
            } else {
                controller.showEmptyState();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            controller.showEmptyState();
        }
    }

    @Override
    public void onErrorResponse(VolleyError fb) {
        String apiUrl = ParallaxWallpaperActivity.API_URL;
        ParallaxWallpaperActivity controller = this.activity;
        // Network, timeout and HTTP errors all end here and get the same empty state.
        fb.printStackTrace();
        controller.showEmptyState();
    }
}
