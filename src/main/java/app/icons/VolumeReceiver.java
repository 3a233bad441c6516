/*
 * Mutes or unmutes the live wallpaper's player in response to broadcasts. The engine picks `mode`
 * by API level, but both branches act the same: action 110 sets volume to zero and 111 sets it to
 * full. Any other action, a missing extra (read as −1), or a `null` player changes nothing.
 */
package app.icons;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class VolumeReceiver extends BroadcastReceiver {
    public final int mode;
    public final LiveWallpaperEngine engine;

    public VolumeReceiver(LiveWallpaperEngine engine, int mode) {
        this.mode = mode;
        this.engine = engine;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0:
                int action = intent.getIntExtra("action", -1);
                // The player is `null` between surface destruction and the next surface creation,
                // so broadcasts in that window are ignored.
                if (engine.player != null) {
                    switch (action) {
                        case 110:
                            engine.player.setVolume(0f, 0f);
                            break;

                        case 111:
                            // Volume is set to 1.0 on both channels, the maximum `MediaPlayer`
                            // accepts.
                            engine.player.setVolume(1f, 1f);
                            break;
                    }
                }

                break;

            default:
                int volAction = intent.getIntExtra ("action", -1);
                if (engine.player != null) {
                    switch (volAction) {
                        case 110:
                            engine.player.setVolume(0f, 0f);
                            break;

                        case 111:
                            engine.player.setVolume(1f, 1f);
                            break;
                    }
                }
                break;
        }
    }
}
