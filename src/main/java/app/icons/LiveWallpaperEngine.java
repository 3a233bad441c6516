/*
 * Live-wallpaper engine that plays a muted video on the wallpaper surface. `onCreate` registers a
 * receiver that changes volume and a refresh receiver; `onDestroy` unregisters them and drops
 * pending callbacks. Each time a surface is created, the video path is read and a new
 * `MediaPlayer` is prepared asynchronously. Visibility changes start playback through
 * `startPlayback` when `prepared` is `true`, or pause it when hidden. `startPlayback` also
 * schedules `loopRunnable` on the main-thread handler.
 */
package app.icons;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import zennotec.launcher.orbitui.ui.customs.LiveWallService;

import app.orbit.ui.VideoPreparedListener;
import app.ui.listeners.DeferredActionRunnable;
import wallpaper.WallpaperRefreshReceiver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class LiveWallpaperEngine extends WallpaperService.Engine {
    /**
     * Bound to the main looper, so `loopRunnable` and any other posted work run on the UI thread
     * regardless of the caller.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final LiveWallService service;
    public BroadcastReceiver receiver;
    private WallpaperRefreshReceiver refreshReceiver;
    /**
     * `prepared` is only ever cleared in this class; playback waits until it is `true`.
     */
    public boolean prepared = false;
    public boolean visible = false;
    public final DeferredActionRunnable loopRunnable = new DeferredActionRunnable(this, 11);
    public MediaPlayer player;
    public String videoPath;

    public LiveWallpaperEngine(LiveWallService service) {
        // A `WallpaperService.Engine` is an inner class, so it must be built with the enclosing
        // service as its outer instance.
        service.super();
        this.service = service;
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        IntentFilter intentFilter = new IntentFilter("com.zhy.livewallpaper");
        // From API 33 the export flag can be passed, so the receivers are registered as not
        // exported; older releases use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            receiver = new VolumeReceiver(this, 0);
            this.service.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            receiver = new VolumeReceiver(this, 1);
            this.service.registerReceiver(receiver, intentFilter);
        }
        // Register the wallpaper refresh receiver
        IntentFilter refreshFilter = new IntentFilter("wallpaper_refresh");
        refreshReceiver = new WallpaperRefreshReceiver(this, surfaceHolder);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            service.registerReceiver(refreshReceiver, refreshFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            service.registerReceiver(refreshReceiver, refreshFilter);
        }
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            // Unregisters the volume receiver and the refresh receiver.
            service.unregisterReceiver(receiver);
        }
        if (refreshReceiver != null) {
            service.unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        // Passing `null` removes every pending callback and message, including a scheduled
        // `loopRunnable`.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        Log.d("LiveWallService", "onSurfaceCreated");

        // Read from a file if available, otherwise use SharedPreferences
        String pathFromFile = null;
        // A non-empty `orbit_live_config.txt` in the files directory overrides the preference. Its
        // lines are joined with no separator, so a path split over two lines is read back as one
        // string.
        File file = new File(service.getApplicationContext().getFilesDir(), "orbit_live_config.txt");
        if (file.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                StringBuilder content = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    content.append(line);
                }
                if (content.length() > 0) {
                    pathFromFile = content.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (pathFromFile != null && !pathFromFile.isEmpty()) {
            videoPath = pathFromFile;
        } else {
            SharedPreferences prefs = service.getApplicationContext().getSharedPreferences("Mypref", Context.MODE_PRIVATE);
            // The default, used when `live_path` is unset, is `orbit_live.mp4` in the cache
            // directory.
            String livePath = service.getCacheDir() + "/orbit_live.mp4";
            videoPath = prefs.getString("live_path", livePath);
        }

        // State is reset and any old player is released first, because a surface can be recreated
        // while the engine lives.
        prepared = false;
        visible = false;
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
                // Ignore
            }
            player.release();
        }
        player = new MediaPlayer();
        player.setSurface(holder.getSurface());
        Uri uri = null;
        try {
            uri = Uri.parse(videoPath);
            // The path goes through `Uri.parse` and back to a string, and is passed to
            // `setDataSource`; a failure there is only logged, leaving an unprepared player.
            player.setDataSource(String.valueOf(uri));
            player.setLooping(false);
            // Volume starts at zero; `VolumeReceiver` can raise it later.
            player.setVolume(0, 0);

            player.setOnPreparedListener(new VideoPreparedListener(this, 1));
            // Preparation is asynchronous; the listener installed above is called when it
            // completes.
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public final void startPlayback() {
        // Does nothing until the player exists and has been marked `prepared`.
        if (player == null || !prepared) return;
        try {
            // A failed seek is logged and playback still starts; a failed start returns before
            // `loopRunnable` is scheduled.
            player.seekTo(0);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        try {
            player.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        }
        // Removing first ensures at most one `loopRunnable` is pending, due 5000 ms after this
        // start.
        handler.removeCallbacks(loopRunnable);
        handler.postDelayed(loopRunnable, 5000L);
        Log.d("LiveWallService", "startWithTimeout -> playing");
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
        Log.d("LiveWallService", "onSurfaceDestroyed");
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        visible = false;
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
                // Ignore
            }
            player.release();
            // Nulling the player sends later `onVisibilityChanged` calls down the early-return
            // path until a new surface exists.
            player = null;
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        Log.d("LiveWallService", "onVisibilityChanged: " + visible);

        // With no player, only the flag is recorded.
        if (player == null) {
            this.visible = visible;
            return;
        }

        if (visible) {
            if (prepared) {
                // When playback starts immediately, the flag is cleared instead of set.
                this.visible = false;
                startPlayback();
            } else {
                // Not yet prepared: only the flag is set, and no playback starts from here.
                this.visible = true;
            }
        } else {
            this.visible = false;
            // Hiding cancels the pending `loopRunnable` before pausing.
            handler.removeCallbacks(loopRunnable);
            if (player.isPlaying()) {
                try {
                    player.pause();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
