package app.orbit.ui;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * A JSON object request to the wallpaper server; kind tells the callers' requests apart (1 the
 * wallpaper list, 0 the live wallpaper list).
 */
public final class JsonRequest extends JsonObjectRequest {
    public final int kind;

    public JsonRequest(int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int kind) {
        super(method, url, body, listener, errorListener);
        this.kind = kind;
    }
}
