/*
 * Builds a URL off the main thread and loads it into a WebView once that finishes. For mode 0,
 * doInBackground waits briefly for ad info from the target's future, puts the target's query
 * fields into a URI, optionally rewrites it with the ad data, and returns the base URL joined with
 * '#' and the encoded query. onPostExecute then passes that string to the same target's WebView.
 * Both methods switch on the same mode and cast the same target. Any other mode makes
 * doInBackground return null and onPostExecute do nothing.
 */
package app.background;

import adlog.AdLog;

import adquery.ComponentContainer;

import app.dialer.ContactsAdapter;
import app.dialer.ContactsFragment;
import app.dialer.FavoritesFragment;

import app.icons.AppEntry;
import app.icons.StringCallback;

import app.ui.listeners.DeferredActionRunnable;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
import android.webkit.WebView;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.ShowAllIcons;

import cdflynn.android.library.turn.TurnLayoutManager;

import com.google.android.gms.internal.ads.D4_2;
import com.google.android.gms.internal.ads.D7;
import com.google.android.gms.internal.ads.E4_2;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;

import org.json.JSONObject;

import sorting.MultiComparator;

import util.InterpolationMath;

import app.util.TagBuilder;

public final class BackgroundTask extends AsyncTask {
    /**
     * Read by both doInBackground and onPostExecute, so the two phases always take matching
     * branches; only 0 has a branch.
     */
    public final int mode;
    /**
     * For mode 0 this must be a DialogDismissListener: its future, query container, context and
     * base URL feed the background step, and its webView receives the result.
     */
    public final Object target;

    public BackgroundTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    // Library-only modes 0 of this class, cut verbatim from the copy in
    // src/main/java: they name minified library internals and the app never reaches them.
    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (this.mode) {
            case 0:
                Void[] voidArr = (Void[]) objArr;
                DialogDismissListener dialogDismissListener = (DialogDismissListener) this.target;
                try {
                    // Waits at most 1000 ms. On interruption, execution failure or timeout the
                    // warning is logged, adInfo keeps its previous value, and the URL is still
                    // built.
                    dialogDismissListener.adInfo = (D4_2) dialogDismissListener.adInfoFuture.get(1000L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException | ExecutionException e3) {
                    AdLog.warn("", e3);
                } catch (TimeoutException e4) {
                    AdLog.warn("", e4);
                }
                Uri.Builder builder = new Uri.Builder();
                builder.scheme("https://").appendEncodedPath((String) D7.d.q());
                ComponentContainer componentContainer = dialogDismissListener.queryInfo;
                builder.appendQueryParameter("query", (String) componentContainer.query);
                builder.appendQueryParameter("pubId", (String) componentContainer.publisherId);
                builder.appendQueryParameter("mappver", (String) componentContainer.appVersion);
                TreeMap treeMap = (TreeMap) componentContainer.extraParameters;
                // TreeMap iterates keys in sorted order, so extra parameters follow the three
                // fixed ones alphabetically; keys "b" then "a" are appended as a, then b.
                for (String str : (Set<String>) treeMap.keySet()) {
                    builder.appendQueryParameter(str, (String) treeMap.get(str));
                }
                Uri build = builder.build();
                D4_2 d4_2 = dialogDismissListener.adInfo;
                // The ad-data rewrite happens only when adInfo is set. If it throws E4_2, the
                // warning is logged and the unmodified URI is used.
                if (d4_2 != null) {
                    try {
                        build = D4_2.d(build, d4_2.b.e(dialogDismissListener.context));
                    } catch (E4_2 e5) {
                        AdLog.warn("Unable to process ad data", e5);
                    }
                }
                // The base URL, "#" and the encoded query string go to InterpolationMath.join, and
                // its result is what onPostExecute loads.
                return InterpolationMath.join(dialogDismissListener.getBaseUrl(), "#", build.getEncodedQuery());
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (this.mode) {
            case 0:
                String str = (String) obj;
                WebView webView = ((DialogDismissListener) this.target).webView;
                // Nothing is loaded if the dialog's WebView is gone or the background step
                // returned null.
                if (webView == null || str == null) {
                    return;
                }
                webView.loadUrl(str);
                return;
        }
    }
}
