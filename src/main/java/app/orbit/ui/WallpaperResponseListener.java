/*
 * Handles the server's reply to the live-wallpaper list request for LiveWallpaperActivity. A
 * successful reply replaces the activity's wallpapers with items parsed from the msg array,
 * computes ad positions, and installs a new adapter on a two-column grid whose ad slots span both
 * columns. It then hides the loading animation, loads the native ad and builds the tabs. A reply
 * with success false returns without changing the screen. A failed request hides the loading
 * animation and shows the empty text.
 */
package app.orbit.ui;

import app.icons.WallpaperItem;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WallpaperResponseListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final LiveWallpaperActivity activity;

    public WallpaperResponseListener(final LiveWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final JSONObject response) {
        // Reads LiveWallpaperActivity's static state so the class is initialized.
        final String liveWallUrl = LiveWallpaperActivity.LIVE_WALL_URL;
        final LiveWallpaperActivity activity = this.activity;
        try {
            // getBoolean throws JSONException when the key is missing, which the catch below
            // prints.
            if (!response.getBoolean("success")) {
                return;
            }
            Log.e("server_res", response.toString());
            final JSONArray jsonArray = response.getJSONArray("msg");
            // The list is cleared before parsing, so a JSON error partway through leaves only the
            // items read so far, and the loading view stays up.
            activity.wallpapers.clear();
            for (int i = 0; i < jsonArray.length(); ++i) {
                final JSONObject jsonObject = (JSONObject)jsonArray.get(i);
                final String path = jsonObject.getString("wall_path");
                final String category = jsonObject.getString("wall_category");
                final String thumbnail = jsonObject.getString("wall_thum");
                jsonObject.getString("wall_size");
                final String price = jsonObject.getString("wall_price");
                final WallpaperItem wallpaperItem = new WallpaperItem(path, category, thumbnail, price);
                // optInt yields 0 when downloads is absent or not a number.
                wallpaperItem.downloads = jsonObject.optInt("downloads", 0);
                activity.wallpapers.add(wallpaperItem);
            }
            // Ad positions must be computed from the new count before the adapter that receives
            // them is created.
            activity.computeAdPositions(activity.wallpapers.size());
            activity.adapter = new MultiTypeAdapter2(activity, activity.wallpapers, activity.adPositions, 0);
            final GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
            activity.recyclerView.setLayoutManager(layoutManager);
            activity.recyclerView.setAdapter(activity.adapter);
            // The span lookup reads activity.adapter, assigned above, to make ad slots two columns
            // wide.
            layoutManager.setSpanSizeLookup(new WallpaperSpanSizeLookup(activity, 0));
            activity.lottieView.setVisibility(View.GONE);
            activity.loadNativeAd();
            activity.buildTabs();
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        // Reads LiveWallpaperActivity's static state so the class is initialized.
        final String liveWallUrl = LiveWallpaperActivity.LIVE_WALL_URL;
        final LiveWallpaperActivity activity = this.activity;
        // Any error hides the loading view and shows the empty text; only errors with a network
        // response are logged.
        activity.lottieView.setVisibility(View.GONE);
        activity.emptyText.setVisibility(View.VISIBLE);
        if (error != null && error.networkResponse != null) {
            Log.e("server_res", error.networkResponse.toString());
            if (error instanceof ServerError) {
                try {
                    // Decodes the error body with the charset taken from the response headers; any
                    // failure is printed.
                    Log.e("server_error", new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers)));
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
