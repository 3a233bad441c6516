/*
 * Runs one of three background jobs chosen by mode, with the host activity in context and the
 * job's input in payload. A download in mode 1 shows a wave progress view in onPreExecute and
 * writes the file to the cache, reporting percentages through onProgressUpdate. Its onPostExecute
 * then decodes the cached file and starts a new mode 0 task on it, so a download finishes through
 * two tasks. Mode 0 fits the bitmap to the screen and applies it, then syncs theme colours from
 * the system wallpaper on the main thread. The music job fills the activity's pendingItems list in
 * the background and wires the music icon's click listener from it.
 */
package app.orbit.ui;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;
import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

import app.home.AppsFragment;
import app.tasks.AnimActionRunnable;
import app.tasks.DispatchRunnable;
import app.ui.listeners.AppClickListener;
import app.ui.listeners.AppInfo;
import app.ui.listeners.AppUtils;
import app.ui.listeners.DeferredActionRunnable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import app.util.RefreshBroadcasts;
import app.ads.InterstitialAds;
import app.tasks.FollowUpTask;

/**
 * AsyncTask with three behaviours chosen by mode. Mode 0 scales, crops, optionally blurs and sets a
 * bitmap as the system wallpaper. Mode 1 downloads a wallpaper to the cache and then chains a mode
 * 0 task. Mode 2 collects installed music apps. The types of context and payload depend on the
 * mode.
 */
public final class BitmapLoadTask extends AsyncTask {

    public static final int MODE_DEFAULT = 0;
    /**
     * Host activity: a WallpaperActivity in modes 0 and 1 and a MediaWidgetActivity in mode 2;
     * every callback casts it according to mode.
     */
    public final Object context;
    /**
     * Input of the job: the Bitmap to apply in mode 0, the download URL string in mode 1, and the
     * asset base name in mode 2.
     */
    public final Object payload;
    public final int mode;

    // WallpaperActivity (mode 0 and 1)
    public BitmapLoadTask(WallpaperActivity wallpaperActivity, Object obj, int i) {
        this.mode = i;
        this.context = wallpaperActivity;
        this.payload = obj;
    }

    // MediaWidgetActivity (mode 2)
    public BitmapLoadTask(MediaWidgetActivity mediaWidgetActivity) {
        this.mode = 2;
        this.context = mediaWidgetActivity;
        // Clears the shared result list on the constructing thread before doInBackground appends
        // to it, so nothing from an earlier run is carried over; the same list object is then
        // returned to onPostExecute.
        mediaWidgetActivity.pendingItems.clear();
        // Asset base name, so doInBackground opens "music.txt" from the host activity's assets.
        this.payload = "music";
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        Object obj = this.payload;
        Object obj2 = this.context;
        switch (mode) {
            case 0: {
                    Bitmap bitmap = (Bitmap) obj;
                    // A null bitmap skips all work and the task returns null.
                    if (bitmap != null) {
                        WallpaperActivity wallpaperActivity = (WallpaperActivity) obj2;
                        float width = bitmap.getWidth();
                        float height = bitmap.getHeight();
                        float screenWidth = wallpaperActivity.getResources().getDisplayMetrics().widthPixels;
                        float screenHeight = wallpaperActivity.getResources().getDisplayMetrics().heightPixels;
                        Log.i("TAG", "bitmap_width " + width);
                        Log.i("TAG", "bitmap_height " + height);
                        // Comparing aspect ratios decides which axis to stretch so that the scaled
                        // bitmap covers the whole screen with no empty bands.
                        float bitmapRatio = width / height;
                        float screenRatio = screenWidth / screenHeight;
                        Log.i("TAG", "bitmap_ratio " + bitmapRatio);
                        Log.i("TAG", "screen_ratio " + screenRatio);
                        int newWidth = (int) screenWidth;
                        int newHeight = (int) screenHeight;
                        // Screen relatively wider than the bitmap: keep the screen width and grow
                        // the height. Example: a 500x2000 bitmap (ratio 0.25) on a 1080x2400
                        // screen (0.45) gives newHeight max(2400, 1080/0.25 = 4320) = 4320.
                        if (screenRatio > bitmapRatio) {
                            newHeight = Math.max(newHeight, (int) (screenWidth / bitmapRatio));
                        } else {
                            // Otherwise keep the screen height and grow the width. Example: a
                            // 1000x2000 bitmap (0.5) on 1080x2400 (0.45) gives newWidth max(1080,
                            // 2400*0.5 = 1200) = 1200. Math.max keeps both sides at least screen
                            // size, so the crop window below fits inside the scaled bitmap.
                            newWidth = Math.max(newWidth, (int) (screenHeight * bitmapRatio));
                        }
                        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                        Log.i("TAG", "screenWidth " + screenWidth);
                        Log.i("TAG", "screenHeight " + screenHeight);
                        Log.i("TAG", "bitmapNewWidth " + newWidth);
                        Log.i("TAG", "bitmapNewHeight " + newHeight);
                        // Offsets that center the crop window: the 1200x2400 example gives gapX =
                        // (1200-1080)/2 = 60 and gapY = 0, and the 1080x4320 example gives gapY =
                        // (4320-2400)/2 = 960.
                        int gapX = (int) ((newWidth - screenWidth) / 2.0f);
                        int gapY = (int) ((newHeight - screenHeight) / 2.0f);
                        Log.i("TAG", "bitmapGapX " + gapX);
                        Log.i("TAG", "bitmapGapY " + gapY);
                        // Center-crop the scaled bitmap to the screen size
                        Bitmap cropped = Bitmap.createBitmap(scaled, gapX, gapY, (int) screenWidth, (int) screenHeight);
                        WallpaperActivity wallpaperActivity2 = wallpaperActivity.activity;
                        // Blurring runs only when the wallpaper_blurr_sync preference, false by
                        // default, has been switched on; otherwise the else branch applies the
                        // unblurred crop.
                        if (MainActivity.getPrefs(wallpaperActivity2).getBoolean("wallpaper_blurr_sync", false)) {
                            if (MainActivity.getPrefs(wallpaperActivity.activity).getBoolean("wallpaper_blurr_sync", false)) {
                                WallpaperActivity wallpaperActivity3 = wallpaperActivity.activity;
                                try {
                                    // The blur writes into a mutable ARGB_8888 copy, and cropped
                                    // is replaced only after the whole pipeline succeeds, so any
                                    // exception leaves the unblurred crop to be applied.
                                    Bitmap blurred = cropped.copy(Bitmap.Config.ARGB_8888, true);
                                    RenderScript renderScript = RenderScript.create(wallpaperActivity3);
                                    Allocation input = Allocation.createFromBitmap(renderScript, cropped);
                                    Allocation output = Allocation.createFromBitmap(renderScript, blurred);
                                    ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
                                    // Evaluates to 20, inside the 0 to 25 radius range that
                                    // ScriptIntrinsicBlur accepts.
                                    blur.setRadius(Math.min(25.0f, 20.0f));
                                    blur.setInput(input);
                                    blur.forEach(output);
                                    output.copyTo(blurred);
                                    // Releases the RenderScript context once the result has been
                                    // copied back into the bitmap.
                                    renderScript.destroy();
                                    cropped = blurred;
                                } catch (Exception e) {
                                    Log.e("Blur", "Error blurring bitmap", e);
                                }
                                // The wallpaper is set even when blurring failed, using whichever
                                // bitmap cropped holds at this point.
                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(wallpaperActivity.activity);

                                try {
                                    wallpaperManager.setBitmap(cropped);
                                } catch (IOException e) {
                                    // On this blur path a setBitmap failure is logged, as on the
                                    // non-blur path below.
                                    e.printStackTrace();
                                }
                            }
                        } else if (cropped != null) {
                            try {
                                WallpaperManager.getInstance(wallpaperActivity.activity).setBitmap(cropped);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return null;
                }
            case 1: {
                    try {
                        // This connection is used only to read the declared length; the bytes come
                        // from a second stream that openStream opens on the same URL.
                        URLConnection openConnection = new URL((String) obj).openConnection();
                        openConnection.connect();
                        // getContentLength returns -1 when the length is unknown, and then no
                        // progress is published.
                        int contentLength = openConnection.getContentLength();
                        // Fixed cache file name: each download overwrites the previous one, and
                        // onPostExecute reads back the same path.
                        File file = new File(((WallpaperActivity) obj2).activity.getCacheDir(), "/orbit_wallpaper.jpeg");
                        try {
                            InputStream openStream = new BufferedInputStream(new URL((String) obj).openStream());
                            try {
                                OutputStream fileOutputStream = new FileOutputStream(file);
                                try {
                                    // Copies in 1 KB chunks, with total counting the bytes written
                                    // so far.
                                    byte[] buffer = new byte[1024];
                                    long total = 0;
                                    while (true) {
                                        int read = openStream.read(buffer);
                                        if (read == -1) {
                                            break;
                                        }
                                        long newTotal = total + read;
                                        if (contentLength > 0) {
                                            // Computed in long so that 100 times the byte count
                                            // cannot overflow an int; for example, 51200 of 204800
                                            // bytes gives 25. Every chunk publishes a value, so
                                            // the same percentage may be sent many times.
                                            int percent = (int) ((100 * newTotal) / contentLength);
                                            publishProgress(new Integer[]{Integer.valueOf(percent)});
                                        }
                                        fileOutputStream.write(buffer, 0, read);
                                        total = newTotal;
                                    }
                                    fileOutputStream.flush();
                                    fileOutputStream.close();
                                    openStream.close();
                                    // Mode 1 returns null in every outcome; onPostExecute checks
                                    // the cached file instead of the result.
                                    return null;
                                } catch (Throwable th) {
                                    fileOutputStream.close();
                                    throw th;
                                }
                            } catch (Throwable th2) {
                                openStream.close();
                                throw th2;
                            }
                        } catch (Exception e) {
                            Log.e("DownloadBitmap", "Error: " + e.getMessage());
                            // A failure while streaming deletes the partial file, so onPostExecute
                            // finds no file and shows its error toast instead of decoding a
                            // truncated image.
                            file.delete();
                            return null;
                        }
                    } catch (Exception e) {
                        // Reached when opening the connection or building the file path fails; any
                        // older cached file is also removed so that onPostExecute reports the
                        // failure.
                        Log.e("DownloadBitmap", "Error: " + e.getMessage());
                        WallpaperActivity cacheOwner = ((WallpaperActivity) obj2).activity;
                        if (cacheOwner != null) {
                            new File(cacheOwner.getCacheDir(), "/orbit_wallpaper.jpeg").delete();
                        }
                        return null;
                    }
                }
            case 2: {
                    String collectionName = (String) obj;
                    MediaWidgetActivity mediaWidgetActivity = (MediaWidgetActivity) obj2;
                    try {
                        ArrayList arrayList = AppsFragment.apps;
                        // Without an installed-app list nothing can be matched, so the still-empty
                        // pendingItems is returned.
                        if (arrayList == null || arrayList.isEmpty()) {
                            Log.w("MusicApps", "No installed apps list found, skipping");
                            return mediaWidgetActivity.pendingItems;
                        }
                        InputStream stream = mediaWidgetActivity.hostActivity.getAssets().open(collectionName + ".txt");
                        // The buffer is sized from available() and filled by a single read call.
                        byte[] bytes = new byte[stream.available()];
                        stream.read(bytes);
                        stream.close();
                        // Decoded with the platform default charset and trimmed before the empty
                        // check.
                        String content = new String(bytes).trim();
                        if (TextUtils.isEmpty(content)) {
                            Log.w("MusicApps", "Music collection file is empty");
                            return mediaWidgetActivity.pendingItems;
                        }

                        // Comma-separated package names go into a set for constant-time lookups;
                        // for example, content "a.b, c.d" yields {"a.b", "c.d"}.
                        HashSet hashSet = new HashSet();
                        for (String entry : content.split(",")) {
                            if (!TextUtils.isEmpty(entry)) {
                                hashSet.add(entry.trim());
                            }
                        }

                        for (AppInfo appInfo : (ArrayList<AppInfo>) AppsFragment.apps) {
                            if (appInfo != null && !TextUtils.isEmpty(appInfo.packageName)) {
                                if (hashSet.contains(appInfo.packageName)) {
                                    // Each match is stored as packageName//className in the
                                    // activity's shared list.
                                    mediaWidgetActivity.pendingItems.add(appInfo.packageName + "//" + appInfo.className);
                                }
                            }
                        }
                    } catch (IOException e) {
                        // Read errors and any other exception are only logged, and whatever was
                        // collected before the failure is still returned.
                        Log.e("MusicApps", "Error reading music collection file: " + collectionName, e);
                    } catch (Exception e) {
                        Log.e("MusicApps", "Unexpected error loading music apps", e);
                    }
                    return mediaWidgetActivity.pendingItems;
                }
        }
        // Reached only for a mode other than 0, 1 or 2.
        return null;
    }

    @Override
    public void onCancelled() {
        // Every mode falls through to the default cancellation handling.
        switch (mode) {
            case 0: {
                    super.onCancelled();
                    return;
                }
            default: {
                    super.onCancelled();
                    return;
                }
        }
    }

    @Override
    public void onProgressUpdate(Object[] objArr) {
        switch (mode) {
            case 0: {
                    // Mode 0 publishes no progress, so this branch only forwards to the
                    // superclass.
                    super.onProgressUpdate((Integer[]) objArr);
                    return;
                }
            case 1: {
                    // Values come from publishProgress in the download loop, and only the first
                    // element is used.
                    Integer[] numArr = (Integer[]) objArr;
                    super.onProgressUpdate(numArr);
                    WallpaperActivity wallpaperActivity = (WallpaperActivity) this.context;
                    // The update is dropped when wallpaperActivity.activity or the progress view
                    // is null.
                    if (wallpaperActivity.activity != null) {
                        BoltWaveProgressView boltWaveProgressView = wallpaperActivity.waveProgressView;
                        if (boltWaveProgressView != null) {
                            boltWaveProgressView.setProgress(numArr[0].intValue());
                            return;
                        }
                        return;
                    }
                    return;
                }
            default: {
                    super.onProgressUpdate(objArr);
                    return;
                }
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (mode) {
            case 0: {
                    WallpaperActivity wallpaperActivity = (WallpaperActivity) this.context;
                    // Runs on the main thread after the wallpaper has been applied, or skipped for
                    // a null bitmap.
                    AppUtils.setWallpaperOrBack(wallpaperActivity.activity, true);
                    WallpaperActivity wallpaperActivity2 = wallpaperActivity.activity;
                    if (wallpaperActivity2 != null) {
                        MainActivity.setDefaultBackgroundMode(wallpaperActivity2);
                        // The interstitial is shown only when AppUtils.isFeatureEnabled returns
                        // false for the activity.
                        if (!AppUtils.isFeatureEnabled(wallpaperActivity.activity)) {
                            InterstitialAds.loadAndShow(wallpaperActivity, "YOUR_AD_UNIT_ID", new AnimActionRunnable(3));
                        }
                        Toast.makeText(wallpaperActivity.activity, wallpaperActivity.getString(2131821494), Toast.LENGTH_SHORT).show();
                        // Colour sync is on by default; CheckChangeListener mode 0 writes this
                        // key.
                        if (MainActivity.getPrefs(wallpaperActivity.activity).getBoolean("wallpaper_color_sync", true)) {
                            try {
                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(wallpaperActivity.activity);
                                // getWallpaperColors needs API 27, so on older versions the theme
                                // colours are left unchanged.
                                if (android.os.Build.VERSION.SDK_INT >= 27) {

                                    WallpaperColors wallpaperColors = wallpaperManager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
                                    if (wallpaperColors != null) {
                                        // The primary colour falls back to a fixed colour when the
                                        // wallpaper reports none.
                                        int primaryArgb = wallpaperColors.getPrimaryColor() != null ? wallpaperColors.getPrimaryColor().toArgb() : Color.parseColor("#4285F4");
                                        int secondaryArgb;
                                        // The secondary colour prefers the wallpaper's secondary,
                                        // then its tertiary, and otherwise derives one by scaling
                                        // the primary's brightness by 1.1.
                                        if (wallpaperColors.getSecondaryColor() != null) {
                                            secondaryArgb = wallpaperColors.getSecondaryColor().toArgb();
                                        } else if (wallpaperColors.getTertiaryColor() != null) {
                                            secondaryArgb = wallpaperColors.getTertiaryColor().toArgb();
                                        } else {
                                            secondaryArgb = AppUtils.scaleColorBrightness(primaryArgb, 1.1f);
                                        }

                                        // Both colours pass through boostVibrancy before being
                                        // stored. color3 is the boosted secondary dimmed by 0.9,
                                        // while the pulse and back colours reuse the primary.
                                        int primaryColor = WallpaperActivity.boostVibrancy(wallpaperActivity, primaryArgb);
                                        int secondaryColor = WallpaperActivity.boostVibrancy(wallpaperActivity, secondaryArgb);
                                        AppUtils.setColor1(wallpaperActivity.activity, primaryColor);
                                        AppUtils.setColor3(wallpaperActivity.activity, AppUtils.scaleColorBrightness(secondaryColor, 0.9f));
                                        AppUtils.setPulseColor(wallpaperActivity.activity, primaryColor);
                                        AppUtils.setBackColor(wallpaperActivity.activity, primaryColor);
                                        AppUtils.setColor2(wallpaperActivity.activity, secondaryColor);
                                        // Posted 500 ms later on the main looper, after all the
                                        // colours above have been stored.
                                        new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(this, 19), 500);
                                    } else {
                                        // No colour data: the boosted fixed colour becomes color1,
                                        // a 0.9-dimmed copy becomes color3 and a fixed light
                                        // colour becomes color2. Pulse and back colours are left
                                        // unchanged, and the catch below applies the same
                                        // fallback.
                                        int fallbackColor = WallpaperActivity.boostVibrancy(wallpaperActivity, Color.parseColor("#4285F4"));
                                        AppUtils.setColor1(wallpaperActivity.activity, fallbackColor);
                                        AppUtils.setColor3(wallpaperActivity.activity, AppUtils.scaleColorBrightness(fallbackColor, 0.9f));
                                        AppUtils.setColor2(wallpaperActivity.activity, Color.parseColor("#efefef"));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                int fallbackColor = WallpaperActivity.boostVibrancy(wallpaperActivity, Color.parseColor("#4285F4"));
                                AppUtils.setColor1(wallpaperActivity.activity, fallbackColor);
                                AppUtils.setColor3(wallpaperActivity.activity, AppUtils.scaleColorBrightness(fallbackColor, 0.9f));
                                AppUtils.setColor2(wallpaperActivity.activity, Color.parseColor("#efefef"));
                            }
                        }
                        // The main screen is refreshed last so that it picks up the wallpaper and
                        // any new colours.
                        RefreshBroadcasts.reloadMainScreen(wallpaperActivity.activity);
                    }
                    return;
                }
            case 1: {
                    WallpaperActivity wallpaperActivity3 = (WallpaperActivity) this.context;
                    // Undoes the onPreExecute state: shows the top container, hides the progress
                    // view and fades the container back in.
                    wallpaperActivity3.topContainer.setVisibility(View.VISIBLE);
                    wallpaperActivity3.waveProgressView.setVisibility(View.GONE);
                    wallpaperActivity3.topContainer.animate().withEndAction(new FollowUpTask(3)).alpha(1.0f);
                    AppUtils.setWallpaperOrBack(wallpaperActivity3.activity, true);
                    if (wallpaperActivity3.activity != null) {
                        // firstLoad is set to true on every path from here on.
                        wallpaperActivity3.firstLoad = true;
                        File file = new File(wallpaperActivity3.activity.getCacheDir(), "/orbit_wallpaper.jpeg");
                        // A readable, non-empty cache file means the download succeeded; decoding
                        // it and starting a mode 0 task applies it as the wallpaper.
                        if (file.exists() && file.canRead() && file.length() > 0) {
                            Bitmap decodeFile = BitmapFactory.decodeFile(file.getAbsolutePath());
                            if (decodeFile != null) {
                                new BitmapLoadTask(wallpaperActivity3, decodeFile, 0).execute(new String[0]);
                            } else {
                                WallpaperActivity wallpaperActivity4 = wallpaperActivity3.activity;
                                if (wallpaperActivity4 != null) {
                                    Toast.makeText(wallpaperActivity4, 2131821493, Toast.LENGTH_SHORT).show();
                                }
                                wallpaperActivity3.firstLoad = true;
                            }
                        } else {
                            // A missing or empty file, including one deleted by a failed download,
                            // shows a different error toast.
                            WallpaperActivity wallpaperActivity5 = wallpaperActivity3.activity;
                            if (wallpaperActivity5 != null) {
                                Toast.makeText(wallpaperActivity5, 2131821373, Toast.LENGTH_SHORT).show();
                            }
                            wallpaperActivity3.firstLoad = true;
                        }
                    }
                    return;
                }
            case 2: {
                    ArrayList arrayList = (ArrayList) obj;
                    super.onPostExecute(arrayList);
                    MediaWidgetActivity mediaWidgetActivity = (MediaWidgetActivity) this.context;
                    // A non-empty list makes the icon open an app from it; an empty or null result
                    // removes any earlier listener.
                    if (arrayList != null && !arrayList.isEmpty()) {
                        mediaWidgetActivity.musicIcon.setOnClickListener(new AppClickListener(this, 16, arrayList));
                    } else {
                        mediaWidgetActivity.musicIcon.setOnClickListener((View.OnClickListener) null);
                    }
                    return;
                }
        }
    }

    @Override
    public void onPreExecute() {
        switch (mode) {
            case 0: {
                    super.onPreExecute();
                    return;
                }
            case 1: {
                    super.onPreExecute();
                    // The download UI is prepared only when the progress view exists: the progress
                    // is reset to 0, the view is shown and the top container fades out.
                    WallpaperActivity wallpaperActivity = (WallpaperActivity) this.context;
                    BoltWaveProgressView boltWaveProgressView = wallpaperActivity.waveProgressView;
                    if (boltWaveProgressView != null) {
                        boltWaveProgressView.setProgress(0);
                        wallpaperActivity.waveProgressView.setVisibility(View.VISIBLE);
                        wallpaperActivity.topContainer.animate().withEndAction(new DeferredActionRunnable(this, 7)).alpha(0.0f);
                        return;
                    }
                    return;
                }
            default: {
                    super.onPreExecute();
                    return;
                }
        }
    }
}
