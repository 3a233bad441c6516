/*
 * Drives the wallpaper engine of LiveWallService through its surface and visibility callbacks
 * under Robolectric. It checks that the engine takes its video path from a text file in the
 * service's files directory, plays the video with zero left volume, and stops playing within six
 * seconds of simulated main-looper time. The config file and the shadow media info are set up
 * before the engine is created, so both are in place when the callbacks run.
 */
package app.icons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import zennotec.launcher.orbitui.ui.customs.LiveWallService;

/** The live wallpaper plays the chosen video, muted, and pauses 5 s after it starts. */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperEngineTest {

    @Test
    public void chosenVideoPlaysMutedAndPausesAfterFiveSeconds() throws Exception {
        LiveWallService service = Robolectric.setupService(LiveWallService.class);
        String video = new File(service.getCacheDir(), "wall.mp4").getPath();
        try (FileWriter config = new FileWriter(new File(service.getFilesDir(), "orbit_live_config.txt"))) {
            config.write(video);
        }
        // ShadowMediaPlayer only prepares data sources it has media info for. Here the clip is
        // declared 60000 ms long with a 0 ms preparation delay, so the player can reach the
        // playing state on the first looper idle.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // A dynamic proxy serves as the surface holder, and every method called on it returns
        // null.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> null);

        LiveWallpaperEngine engine = (LiveWallpaperEngine) service.onCreateEngine();
        engine.onSurfaceCreated(holder);
        engine.onVisibilityChanged(true);
        // Runs the posted work so that preparation and start have happened before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(video, engine.videoPath);
        assertTrue(engine.player.isPlaying());
        assertEquals(0f, shadowOf(engine.player).getLeftVolume(), 0f);
        // Advancing six simulated seconds is enough for a pause scheduled five seconds after start
        // to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(engine.player.isPlaying());
    }
}
