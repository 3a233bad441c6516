/*
 * onCreate reads the wallpaper's id, title, URLs and paid flag from the launching Intent. It then
 * restores the unlocked ids from the "orbit_parallax_unlocks" preferences and starts a
 * ParallaxImageLoader on a background thread while the wave progress shows. The loader, the ad
 * callback and the click listeners are each built with this activity and a number. download is a
 * static helper that writes one URL to one file. Unlocking adds the id to unlockedIds and saves
 * the whole set under the key ParallaxWallpaperActivity reads; refreshUnlockState then swaps the
 * lock panel for the apply button.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;

import app.orbit.ui.AdLoadCallback;
import app.orbit.ui.CompositeCallbacks;
import app.orbit.ui.ParallaxImageLoader;
import app.orbit.ui.ParallaxSetClickListener;
import app.ui.listeners.AppUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import base.BaseActivity;
import wallpaper.ParallaxPreviewView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Preview of one 3D wallpaper: downloads its image and depth map, shows them moving, and sets the
 * wallpaper once it is free, Premium, or unlocked by a rewarded ad.
 */
public class ParallaxPreviewActivity extends BaseActivity implements OnUserEarnedRewardListener {
    public static final int DEFAULT_FLAG = 0;

    public ParallaxPreviewActivity activity;
    public Typeface typeface;
    public BoltWaveProgressView waveProgress;
    public FrameLayout previewLayout;
    public ParallaxPreviewView renderer;
    public LinearLayout lockLayout;
    public TextView applyButton;

    /**
     * Intent extras. A missing string extra is null, and paid defaults to false.
     */
    public String wallpaperId, title, originalUrl, depthUrl, thumbUrl;
    public boolean paid;
    public File originalFile, depthFile;
    /**
     * Ids unlocked by rewarded ads. onCreate replaces it with a copy of the stored set.
     */
    public HashSet<String> unlockedIds = new HashSet<>();

    /**
     * showAd treats null as no ad ready and starts a load instead.
     */
    public RewardedAd interstitialAd;
    /**
     * Set before the load starts. While it is true, loadAd and showAd send no further request.
     */
    public boolean adRequested = false;

    /** Blocking HTTP GET of url into file; a failed download leaves no file behind. */
    public static void download(File file, String url) throws IOException {
        // The bytes go to a sibling ".part" file, and only a rename after the whole body is copied
        // creates file itself; for example, depth.png is first written as depth.png.part. file
        // therefore never holds a partial download.
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 throws, so a 204 or an unfollowed 3xx produces no file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            // Both streams are closed by try-with-resources before the rename, so every written
            // byte has reached part first.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            if (!part.renameTo(file)) {
                throw new IOException("Cannot save " + file);
            }
        } finally {
            connection.disconnect();
            // This also runs on success. After a successful rename part no longer exists, and
            // delete just returns false.
            part.delete();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        activity = this;
        typeface = AppUtils.getSelectedTypeface(activity);
        setContentView(R.layout.activity_parallax_preview);

        Intent intent = getIntent();
        wallpaperId = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        originalUrl = intent.getStringExtra("original");
        depthUrl = intent.getStringExtra("depth");
        thumbUrl = intent.getStringExtra("thumb");
        paid = intent.getBooleanExtra("isPaid", false);

        RelativeLayout root = findViewById(R.id.parallax_preview_root);
        ViewCompat.setOnApplyWindowInsetsListener(root, new CompositeCallbacks(1));

        findViewById(R.id.parallax_preview_back).setOnClickListener(new ParallaxSetClickListener(this, 0));
        TextView titleView = findViewById(R.id.parallax_preview_title);
        titleView.setTypeface(typeface);
        if (title != null) {
            titleView.setText(title);
        }

        waveProgress = findViewById(R.id.parallax_preview_wave);
        waveProgress.setWaveColor(AppUtils.getColor1(activity));
        previewLayout = findViewById(R.id.parallax_preview_layout);
        renderer = findViewById(R.id.parallax_preview_renderer);
        lockLayout = findViewById(R.id.parallax_preview_lock);

        TextView watchAd = findViewById(R.id.parallax_preview_watch_ad);
        watchAd.setTypeface(typeface);
        watchAd.setOnClickListener(new ParallaxSetClickListener(this, 1));
        TextView premium = findViewById(R.id.parallax_preview_premium);
        premium.setTypeface(typeface);
        premium.setOnClickListener(new ParallaxSetClickListener(this, 2));

        applyButton = findViewById(R.id.parallax_preview_apply);
        applyButton.setTypeface(typeface);
        GradientDrawable applyBackground = new GradientDrawable();
        applyBackground.setColor(AppUtils.getColor1(activity));
        applyBackground.setCornerRadius(20);
        applyButton.setBackground(applyBackground);
        applyButton.setOnClickListener(new ParallaxSetClickListener(this, 3));

        SharedPreferences prefs = getSharedPreferences("orbit_parallax_unlocks", MODE_PRIVATE);
        Set<String> savedSet = prefs.getStringSet("key_parallax_unlock_set", new HashSet<>());
        // Copied because the set returned by getStringSet must not be modified.
        unlockedIds = new HashSet<>(savedSet);

        if (!AppUtils.isFeatureEnabled(activity)) {
            loadAd();
        }

        // The images download off the main thread; the wave shows until the loader hides it.
        waveProgress.setVisibility(View.VISIBLE);
        previewLayout.setVisibility(View.INVISIBLE);
        // The loader is built with this activity and code 0, and runs on a new single-thread
        // executor off the main thread.
        Executors.newSingleThreadExecutor().execute(new ParallaxImageLoader(this, 0));
    }

    public final void loadAd() {
        // No load starts when one was already requested or the feature flag is on.
        if (adRequested || AppUtils.isFeatureEnabled(activity)) return;
        adRequested = true;
        RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build(), new AdLoadCallback(this, 2));
    }

    /**
     * Shows the rewarded ad; while none is loaded the lock dims, the apply button is disabled and
     * a new load starts (the load callback shows the ad when it arrives).
     */
    public final void showAd() {
        if (interstitialAd != null) {
            // The activity is also the reward listener, so onUserEarnedReward runs when the user
            // earns the reward.
            interstitialAd.show(this, this);
        } else {
            waveProgress.setVisibility(View.VISIBLE);
            lockLayout.setAlpha(0.5f);
            applyButton.setEnabled(false);
            // Starts a load only if none was requested yet.
            if (!adRequested) {
                loadAd();
            }
        }
    }

    /** The reward unlocks this wallpaper for good. */
    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        // Written to the same file and key that ParallaxWallpaperActivity re-reads in its
        // onResume.
        unlockedIds.add(wallpaperId);
        SharedPreferences prefs = getSharedPreferences("orbit_parallax_unlocks", MODE_PRIVATE);
        // A new HashSet is handed to the editor instead of unlockedIds itself, so later additions
        // to the field cannot change the set being saved.
        prefs.edit().putStringSet("key_parallax_unlock_set", new HashSet<>(unlockedIds)).apply();
        refreshUnlockState();
    }

    /** Free, Premium or unlocked: the apply button shows; otherwise the lock with its choices. */
    public final void refreshUnlockState() {
        // For example, a paid wallpaper with the feature off and its id not in unlockedIds stays
        // locked. After a reward adds the id, the same wallpaper shows the apply button.
        boolean unlocked = !paid || AppUtils.isFeatureEnabled(activity) || unlockedIds.contains(wallpaperId);
        if (unlocked) {
            lockLayout.setVisibility(View.GONE);
            applyButton.setVisibility(View.VISIBLE);
        } else {
            lockLayout.setVisibility(View.VISIBLE);
            applyButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only once the images are shown; before that the loader calls it.
        if (previewLayout.getVisibility() == View.VISIBLE) {
            refreshUnlockState();
        }
    }
}
