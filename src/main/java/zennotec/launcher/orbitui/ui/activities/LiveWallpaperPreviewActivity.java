/*
 * Previews one live wallpaper passed in through the intent extras "id", "path", "thumb" and
 * "isPaid", and offers to apply, share or use it through WallpaperSetClickListener modes 0 to 3.
 * LiveVideoLoader runs on a background executor, and playPreview then plays the clip for at most 5
 * s before LiveVideoReplayTask runs on the main-thread handler. A paid wallpaper stays behind the
 * lock overlay unless the feature is enabled or its id is in the saved unlock set. A rewarded ad
 * is requested once, and showAdOrFallback shows it when it is ready.
 */
package zennotec.launcher.orbitui.ui.activities;

import com.google.android.gms.ads.AdRequest;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;

import androidx.core.view.ViewCompat;

import com.google.android.gms.ads.rewarded.RewardedAd;

import base.BaseActivity;


import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;

import app.ui.listeners.AppUtils;

import app.orbit.ui.AdLoadCallback;
import app.orbit.ui.CompositeCallbacks;
import app.orbit.ui.LiveVideoCompletionListener;
import app.orbit.ui.LiveVideoLoader;
import app.orbit.ui.LiveVideoReplayTask;
import app.orbit.ui.WallpaperSetClickListener;

import app.location.LocationRetryRunnable;

public class LiveWallpaperPreviewActivity extends BaseActivity {
    public VideoView videoView;
    public BoltWaveProgressView progressView;
    public LinearLayout loadingLayout;

    public LiveWallpaperPreviewActivity activity;

    public LinearLayout lockOverlay;
    /**
     * Apply sits on the lock overlay, and the use button appears only once the wallpaper is
     * unlocked.
     */
    public TextView applyButton, shareButton, useButton;
    public File videoFile;

    /**
     * Copied from the intent extras in onCreate; wallpaperId is the key looked up in unlockedIds.
     */
    public String wallpaperId, filePath, thumbUrl;
    public boolean isPaid;
    public HashSet<String> unlockedIds = new HashSet<>();
    public boolean adRequested = false;

    /**
     * Holds a loaded RewardedAd and is null until one is set; showAdOrFallback branches on whether
     * it is null.
     */
    public RewardedAd interstitialAd;
    /**
     * Bound to the main looper so the delayed stop task runs on the UI thread; onPause clears
     * everything posted to it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable pendingRunnable;

    /**
     * The delayed runnable scheduled by playPreview at the end of the preview window.
     */
    public LiveVideoReplayTask stopTask;
    public static final int DEFAULT_FLAG = 0;

    public Typeface typeface;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_live);

        activity = LiveWallpaperPreviewActivity.this;
        typeface = AppUtils.getSelectedTypeface(activity);

        Intent intent = getIntent();
        wallpaperId = intent.getStringExtra("id");
        filePath = intent.getStringExtra("path");
        thumbUrl = intent.getStringExtra("thumb");
        isPaid = intent.getBooleanExtra("isPaid", false);

        // Apply window insets
        ConstraintLayout mainLayout = findViewById(R.id.mainLayout3);
        // Insets are handled by CompositeCallbacks in mode 0.
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, new CompositeCallbacks(0));

        videoView = findViewById(R.id.videoViewLive);

        progressView = findViewById(R.id.custom_wave_view);
        progressView.setWaveColor(AppUtils.getColor1(activity));
        loadingLayout = findViewById(R.id.loadingLayout);

        lockOverlay = findViewById(R.id.lockOverlay);

        applyButton = findViewById(R.id.applyBtn);

        shareButton =  findViewById(R.id.shareBtn);

        useButton =  findViewById(R.id.useButton);
        findViewById(R.id.toolbar_back).setOnClickListener(new WallpaperSetClickListener(this, 0));

        TextView title = findViewById(R.id.live_prev);
        if(title != null) title.setTypeface(typeface);
        applyButton.setTypeface(typeface);
        shareButton.setTypeface(typeface);
        useButton.setTypeface(typeface);

        applyButton.setOnClickListener(new WallpaperSetClickListener(this, 1));

        shareButton.setOnClickListener(new WallpaperSetClickListener(this, 2));

        useButton.setOnClickListener(new WallpaperSetClickListener(this, 3));

        View v = useButton;
        int color = AppUtils.getColor1(activity);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        // Fixed 20 px radius, unlike the first screen, which scales its radii with screen width.
        bg.setCornerRadius(20);
        v.setBackground(bg);

        SharedPreferences prefs = getSharedPreferences("orbit_live_wall_unlocks", MODE_PRIVATE);
        Set<String> savedSet = prefs.getStringSet("key_live_unlock_set", new HashSet<>());
        // Read only in onCreate here; updateUnlockState, called from onResume, checks wallpaperId
        // against this copy.
        unlockedIds = new HashSet<>(savedSet);

        if (!AppUtils.isFeatureEnabled(activity))
            loadInterstitialAd();

        progressView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);

        // Each onCreate creates a new single-thread executor, so the video loading runs off the
        // main thread.
        Executors.newSingleThreadExecutor().execute(new LiveVideoLoader(this, DEFAULT_FLAG));

    }



    public final void loadInterstitialAd() {
        if (adRequested || AppUtils.isFeatureEnabled(activity)) return;
        adRequested = true;
        AdRequest.Builder config = new AdRequest.Builder();



        RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID", config.build(),
                new AdLoadCallback(this, 1));
    }



    /**
     * If no ad is loaded yet, the screen dims the overlay to half alpha, disables apply and shows
     * the progress view. It starts a new load only if none has been requested.
     */
    public final void showAdOrFallback() {

        if (interstitialAd != null) {
            interstitialAd.show(this, new LocationRetryRunnable(this, 20));
        } else {
            // Ad not ready
            progressView.setVisibility(View.VISIBLE);
            lockOverlay.setAlpha(0.5f);
            applyButton.setEnabled(false);

            if (!adRequested) {
                loadInterstitialAd(); // try load again
            }
        }
    }

    public final void playPreview(MediaPlayer player) {
        videoView.start();

        long duration = player.getDuration();
        // The preview is capped at 5000 ms; a 12000 ms clip stops at 5000, while a 3000 ms clip
        // plays its full 3000.
        long previewTime = Math.min(duration, 5000);  // 5 sec preview limit

        stopTask = new LiveVideoReplayTask(this, player, DEFAULT_FLAG);
        handler.postDelayed(stopTask, previewTime);

        player.setOnCompletionListener(new LiveVideoCompletionListener(this, player));
    }

    @Override
    public final void onPause() {
        super.onPause();
        if(handler != null)
            handler.removeCallbacksAndMessages(null);

        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Playback resumes only when the video file has been set and still exists on disk.
        if (videoView != null && !videoView.isPlaying() && videoFile != null && videoFile.exists()) {
            videoView.start();
        }
        updateUnlockState();
    }

    public final void updateUnlockState() {
        // A free wallpaper, or an enabled feature, counts as unlocked. Otherwise a paid one is
        // unlocked only if its id is saved; for example, a paid id "w1" with the feature off is
        // locked unless "w1" is in unlockedIds.
        boolean unlocked = !isPaid || AppUtils.isFeatureEnabled(activity);

        if (isPaid && !AppUtils.isFeatureEnabled(activity) && unlockedIds.contains(wallpaperId)) {
            unlocked = true;
        }

        if (unlocked) {
            lockOverlay.setVisibility(View.GONE);
            useButton.setVisibility(View.VISIBLE);
        } else {
            lockOverlay.setVisibility(View.VISIBLE);
            useButton.setVisibility(View.GONE);
        }
    }

}
