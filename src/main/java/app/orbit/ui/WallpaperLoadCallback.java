/*
 * Volley success and error listener that fills the wallpaper screen from a JSON reply. On success,
 * each entry of the msg array becomes a WallpaperItem in the activity's list, which is shown in a
 * two-column grid. Ad positions are written into the activity's favourites list, span sizes come
 * from WallpaperSpanSizeLookup2, and categories and a native ad load afterwards. Failures hide the
 * loading animation and show the empty state; the server body is logged when one is present.
 */
package app.orbit.ui;

import app.icons.WallpaperItem;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.ui.listeners.AppUtils;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WallpaperLoadCallback implements Response.Listener<JSONObject>, Response.ErrorListener {

    public final WallpaperActivity activity;

    public WallpaperLoadCallback(WallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        int INITIAL_INDEX = WallpaperActivity.INITIAL_INDEX;
        WallpaperActivity activity2 = this.activity;
        try {
            // A response without "success" throws JSONException, which hides the loading
            // animation; a false value hides it and shows the empty state.
            if (!response.getBoolean("success")) {
                activity2.emptyStateView.setVisibility(View.VISIBLE);
                activity2.animationView.setVisibility(View.GONE);
                return;
            }
            JSONArray items = response.getJSONArray("msg");
            // Each item needs wall_path, wall_category, wall_thum, wall_size and wall_price. A
            // missing field throws JSONException and ends the loop, but items added before it stay
            // in the list.
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                String path = item.getString("wall_path");
                String category = item.getString("wall_category");
                String thumbnail = item.getString("wall_thum");
                item.getString("wall_size");
                String price = item.getString("wall_price");
                // When the feature is enabled, the price is replaced with "free" before the item
                // is built.
                if (AppUtils.isFeatureEnabled(activity2.activity)) {
                    price = "free";
                }
                WallpaperItem wallpaperItem = new WallpaperItem(path, category, thumbnail, price);
                // downloads is optional and defaults to 0.
                wallpaperItem.downloads = item.optInt("downloads", 0);
                activity2.wallpapers.add(wallpaperItem);
            }
            activity2.wallpaperAdapter = new MultiTypeAdapter(activity2, activity2.wallpapers, activity2.favourites);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity2, 2);
            activity2.recyclerView.setLayoutManager(gridLayoutManager);
            activity2.recyclerView.setAdapter(activity2.wallpaperAdapter);
            int size = activity2.wallpapers.size();
            // favourites is cleared only after the adapter is built, then refilled with the ad
            // positions below.
            activity2.favourites.clear();

            // Ad slots: position 2, then every 20 items starting at 22
            if (size > 2) {
                activity2.favourites.add(2);
            }
            for (int i2 = 22; i2 < size; i2 += 20) {
                activity2.favourites.add(i2);
            }
            Log.d("AD_POSITIONS", "Ad positions: " + activity2.favourites);
            // Lookup mode 0 is set before categories are populated and mode 1 after, so mode 1 is
            // the one left in place.
            gridLayoutManager.setSpanSizeLookup(new WallpaperSpanSizeLookup2(activity2, 0));
            activity2.recyclerView.setAdapter(activity2.wallpaperAdapter);
            activity2.animationView.setVisibility(View.GONE);
            activity2.populateCategories(activity2.wallpapers);
            gridLayoutManager.setSpanSizeLookup(new WallpaperSpanSizeLookup2(activity2, 1));
            activity2.loadNativeAd();
        } catch (JSONException e) {
            e.printStackTrace();
            activity2.animationView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        int INITIAL_INDEX = WallpaperActivity.INITIAL_INDEX;
        WallpaperActivity activity2 = this.activity;
        // Every error shows the empty state and hides the loading animation.
        activity2.emptyStateView.setVisibility(View.VISIBLE);
        activity2.animationView.setVisibility(View.GONE);
        // The body is decoded with the platform default charset, and only when the error carries a
        // network response with data.
        if (error != null) {
            NetworkResponse responseBody = error.networkResponse;
            if (responseBody != null) {
                Log.e("server_error", new String((byte[]) responseBody.data));
            }
        }
    }
}
