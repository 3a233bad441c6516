/*
 * Drives the static wallpaper list, the live and parallax lists and their preview screens under
 * Robolectric against a LocalServer started once for the class, with AppUtils.websiteUrl pointed
 * at it. Screens load in the background, so tests poll with waitFor, which runs queued main-looper
 * tasks between short sleeps until a condition holds. Static state shared between tests, such as
 * the prefs cache and the site URL, is reset before each test or restored in finally blocks.
 * Screens that check connectivity first need online() to report an internet-capable network before
 * they are built.
 */
package app.orbit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.icons.WallpaperItem;
import app.ui.listeners.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.LiveWallService;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;
import zennotec.launcher.orbitui.services.ParallaxWallpaperService;

/** The wallpaper screens as the app runs them against the local server. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperScreensTest {

    @Before
    public void freshPrefs() {
        // Dropping the static prefsCache keeps preferences cached during an earlier test from
        // carrying into this one.
        MainActivity.prefsCache = null;
    }

    /**
     * One server is shared by every test in the class and is stopped after the last one.
     */
    private static HttpServer server;
    /**
     * Servers opened for list URLs whose port differs from the main server's, keyed by port.
     */
    private static final Map<Integer, HttpServer> extraServers = new HashMap<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and the base URL is built from the port
        // actually bound, so the two always match.
        server = LocalServer.start(0);
        AppUtils.websiteUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The list URLs are fixed when their class first loads; serve their port if another test loaded one first.
        for (String url : new String[] {LiveWallpaperActivity.LIVE_WALL_URL, ParallaxWallpaperActivity.API_URL}) {
            int port = URI.create(url).getPort();
            // A port is skipped when it is the main server's or already has a server, so each port
            // is served at most once.
            if (port != server.getAddress().getPort() && !extraServers.containsKey(port)) {
                extraServers.put(port, LocalServer.start(port));
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges to finish.
        server.stop(0);
        for (HttpServer extra : extraServers.values()) {
            extra.stop(0);
        }
    }

    /**
     * Polls at most 400 times, sleeping 25 ms each round, which is roughly ten seconds plus idle
     * time; the closing assert fails the test if the condition never became true.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            // Running the main looper on each round lets results posted by background loads reach
            // the views.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void staticListLoadsAndCategoryChipFilters() throws Exception {
        // setup() runs the full lifecycle, which starts the list load; the chips are added only
        // after the load returns.
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        waitFor(() -> activity.categoryContainer.getChildCount() > 0);
        // The local server serves six wallpapers.
        assertEquals(6, activity.wallpapers.size());
        // "#all (6)", "#shuffle all", then nature, sky, abstract in order of first appearance
        assertEquals(5, activity.categoryContainer.getChildCount());
        assertEquals("#all (6)", ((TextView) activity.categoryContainer.getChildAt(0)).getText().toString());
        assertEquals(6, activity.recyclerView.getAdapter().getItemCount());

        // Child 3 is the sky chip: "#all" is at 0, "#shuffle all" at 1 and nature at 2.
        TextView sky = (TextView) activity.categoryContainer.getChildAt(3);
        sky.performClick();
        assertEquals("sky", activity.selectedCategory);
        assertEquals(sky, activity.selectedChip);
        // Every item left after filtering has to belong to the sky category.
        for (int i = 0; i < activity.wallpaperAdapter.getItemCount(); i++) {
            assertEquals("sky", ((WallpaperItem) activity.wallpaperAdapter.items.get(i)).category);
        }
        activity.categoryContainer.getChildAt(0).performClick();
        // The stored category is the bare "#all", without the count that the chip label shows.
        assertEquals("#all", activity.selectedCategory);
        assertEquals(6, activity.wallpaperAdapter.getItemCount());
    }

    @Test
    public void unreachableServerShowsTheEmptyStateInsteadOfTheSpinner() throws Exception {
        // The served URL is kept so the finally block can restore it for the tests that follow.
        String served = AppUtils.websiteUrl;
        // Nothing is expected to listen on port 1 of the loopback address, so the list request
        // fails to connect.
        AppUtils.websiteUrl = "http://127.0.0.1:1/";
        try {
            WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
            // The spinner being gone marks the failed load as finished; the empty-state view is
            // then expected to be visible.
            waitFor(() -> activity.animationView.getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, activity.emptyStateView.getVisibility());
        } finally {
            AppUtils.websiteUrl = served;
        }
    }

    @Test
    public void tappingAFreeWallpaperDownloadsAndSetsIt() throws Exception {
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        waitFor(() -> activity.categoryContainer.getChildCount() > 0);
        // A RecyclerView binds view holders only after measure and layout; without them
        // findViewHolderForAdapterPosition returns null.
        activity.recyclerView.measure(1080, 1920);
        activity.recyclerView.layout(0, 0, 1080, 1920);
        WallpaperViewHolder2 first = (WallpaperViewHolder2) activity.recyclerView.findViewHolderForAdapterPosition(0);
        first.roundedImage.performClick();
        // Delayed tasks posted by the tap within the next 300 ms are run before waiting for the
        // result toast.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        waitFor(() -> ShadowToast.showedToast("Wallpaper set"));
        // The download is written to orbit_wallpaper.jpeg in the cache directory, and a bitmap
        // reaches the system wallpaper slot of the shadow WallpaperManager.
        assertTrue(new File(activity.getCacheDir(), "orbit_wallpaper.jpeg").length() > 0);
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertTrue(activity.firstLoad);
    }

    @Test
    public void paidWallpaperWithoutPremiumOnlyOffersThePurchase() throws Exception {
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        waitFor(() -> activity.categoryContainer.getChildCount() > 0);
        activity.recyclerView.measure(1080, 1920);
        activity.recyclerView.layout(0, 0, 1080, 1920);
        // Position 2 holds a paid wallpaper, marked by its visible icon.
        WallpaperViewHolder2 sunset = (WallpaperViewHolder2) activity.recyclerView.findViewHolderForAdapterPosition(2);
        assertEquals(View.VISIBLE, sunset.icon.getVisibility());
        sunset.roundedImage.performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Instead of downloading, the tap shows a dialog offering the purchase, and no load task
        // is created.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(activity.loadTask);
    }

    @Test
    public void syncSwitchesAreSaved() {
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        // Colour sync starts switched on; each click flips a switch and saves the new value, so
        // colour sync becomes false and blur sync becomes true.
        assertTrue(activity.colorSyncBox.isChecked());
        activity.colorSyncBox.performClick();
        activity.blurSyncBox.performClick();
        assertEquals(false, MainActivity.getPrefs(activity).getBoolean("wallpaper_color_sync", true));
        assertEquals(true, MainActivity.getPrefs(activity).getBoolean("wallpaper_blurr_sync", false));
    }

    private static void online() {
        // Gives the active network the internet capability, so screens that check connectivity
        // before loading go ahead with the request.
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
    }

    @Test
    public void liveListLoadsIntroIsSeenAndTapOpensPreview() throws Exception {
        online();
        LiveWallpaperActivity activity = Robolectric.buildActivity(LiveWallpaperActivity.class).setup().get();
        // The first visit shows an intro dialog; cancelling it still records seen_live_intro in
        // orbit_live_wall_unlocks.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSharedPreferences("orbit_live_wall_unlocks", 0).getBoolean("seen_live_intro", false));
        waitFor(() -> activity.adapter != null);
        // Two live wallpapers are served; the one at position 1 is paid, so its badge is shown.
        assertEquals(2, activity.adapter.getItemCount());
        activity.recyclerView.measure(1080, 1920);
        activity.recyclerView.layout(0, 0, 1080, 1920);
        ThemeViewHolder paid = (ThemeViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, paid.badge.getVisibility());
        assertEquals("455", paid.detailView.getText().toString());

        paid.thumbnail.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveWallpaperPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The id extra is the file path relative to the site, while the path extra is that same
        // path under websiteUrl.
        assertEquals("files/live/nebula.mp4", preview.getStringExtra("id"));
        assertEquals(AppUtils.websiteUrl + "files/live/nebula.mp4", preview.getStringExtra("path"));
        assertTrue(preview.getBooleanExtra("isPaid", false));
        // The tap also stores the thumbnail URL, which is read back after the wallpaper is set to
        // sync the theme colours, as the colour-sync test below shows.
        assertEquals(AppUtils.websiteUrl + "img/thumb/nebula_6a1b9a.png",
                activity.getSharedPreferences("orbit_live_wall_unlocks", 0).getString("last_live_thumb", null));
        // a second tap before the 500 ms re-enable starts nothing
        paid.thumbnail.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Builds a preview with id, path and thumb extras under the local server for the given clip
     * name; setup() runs the lifecycle, so the download starts at once.
     */
    private static LiveWallpaperPreviewActivity preview(String name, boolean paid) {
        Intent intent = new Intent().putExtra("id", "files/live/" + name + ".mp4")
                .putExtra("path", AppUtils.websiteUrl + "files/live/" + name + ".mp4")
                .putExtra("thumb", AppUtils.websiteUrl + "img/thumb/" + name + ".png").putExtra("isPaid", paid);
        return Robolectric.buildActivity(LiveWallpaperPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void freePreviewDownloadsPlaysAndSetsTheLiveWallpaper() throws Exception {
        LiveWallpaperPreviewActivity activity = preview("aurora", false);
        // loadingLayout turning visible is taken as the point where the clip has reached
        // videoFile.
        waitFor(() -> activity.loadingLayout.getVisibility() == View.VISIBLE);
        // 9190 bytes is the size of the aurora clip that the local server sends.
        assertEquals(9190, activity.videoFile.length());
        assertEquals(View.VISIBLE, activity.useButton.getVisibility());

        // The shadow VideoView does not decode video, so a MediaPlayer reporting a 720 by 1280, 9
        // second clip is handed straight to the prepared listener.
        MediaPlayer player = new MediaPlayer() {
            @Override public int getVideoWidth() { return 720; }
            @Override public int getVideoHeight() { return 1280; }
            @Override public int getDuration() { return 9000; }
        };
        shadowOf(activity.videoView).getOnPreparedListener().onPrepared(player);
        assertTrue(activity.videoView.isPlaying());
        // muted 5 s clips: paused after 5 s, played again 3 s later
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        // Five seconds after playback starts the clip is paused.
        assertEquals(false, activity.videoView.isPlaying());
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertTrue(activity.videoView.isPlaying());

        activity.useButton.performClick();
        // Use saves the clip's absolute path as live_path in Mypref, then starts the system
        // live-wallpaper change screen for LiveWallService and finishes.
        assertEquals(activity.videoFile.getAbsolutePath(), activity.getSharedPreferences("Mypref", 0).getString("live_path", null));
        Intent change = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", change.getAction());
        ComponentName engine = change.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
        assertEquals(LiveWallService.class.getName(), engine.getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paidPreviewStaysLockedWithoutAnAd() throws Exception {
        LiveWallpaperPreviewActivity activity = preview("nebula", true);
        waitFor(() -> activity.loadingLayout.getVisibility() == View.VISIBLE);
        // A paid clip keeps the use button hidden and the lock overlay shown.
        assertEquals(View.GONE, activity.useButton.getVisibility());
        assertEquals(View.VISIBLE, activity.lockOverlay.getVisibility());
        activity.applyButton.performClick();
        // After the tap the apply button is disabled and the clip stays locked.
        assertEquals(false, activity.applyButton.isEnabled());
        // Even a direct click on the hidden use button only shows a toast: no path is saved and no
        // activity is started.
        activity.useButton.performClick();
        assertTrue(ShadowToast.showedToast("Unlock this wallpaper first"));
        assertNull(activity.getSharedPreferences("Mypref", 0).getString("live_path", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void parallaxListFiltersByTabAndTapOpensPreview() throws Exception {
        online();
        ParallaxWallpaperActivity activity = Robolectric.buildActivity(ParallaxWallpaperActivity.class).setup().get();
        waitFor(() -> activity.adapter != null);
        // Three parallax wallpapers are served, and three category tabs are built.
        assertEquals(3, activity.adapter.getItemCount());
        assertEquals(3, activity.tabContainer.getChildCount());
        // Tab 2 is the city category, which holds a single wallpaper.
        activity.tabContainer.getChildAt(2).performClick();
        assertEquals("city", activity.selectedCategory);
        assertEquals(1, activity.recyclerView.getAdapter().getItemCount());

        activity.recyclerView.measure(1080, 1920);
        activity.recyclerView.layout(0, 0, 1080, 1920);
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParallaxPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The city wallpaper has id p3.
        assertEquals("p3", preview.getStringExtra("id"));
        // no thumbnail: the original image stands in
        assertEquals(AppUtils.websiteUrl + "img/parallax/city_283593.png", preview.getStringExtra("thumb"));
    }

    @Test
    public void parallaxPreviewDownloadsBothImagesAndSetsTheWallpaper() throws Exception {
        // The intent carries the original, depth and thumbnail image URLs for one parallax
        // wallpaper.
        Intent intent = new Intent().putExtra("id", "p1").putExtra("title", "Mountains")
                .putExtra("original", AppUtils.websiteUrl + "img/parallax/mountains_5d4037.png")
                .putExtra("depth", AppUtils.websiteUrl + "img/depth/mountains_808080.png")
                .putExtra("thumb", AppUtils.websiteUrl + "img/thumb/mountains_5d4037.png").putExtra("isPaid", false);
        ParallaxPreviewActivity activity = Robolectric.buildActivity(ParallaxPreviewActivity.class, intent).setup().get();
        // The preview layout turns visible once the images have loaded; the depth image must be on
        // disk by then.
        waitFor(() -> activity.previewLayout.getVisibility() == View.VISIBLE);
        assertTrue(activity.depthFile.length() > 0);
        assertEquals(View.VISIBLE, activity.applyButton.getVisibility());

        activity.applyButton.performClick();
        // Apply stores the depth image's absolute path under key_depth_path in parallax_prefs
        // before starting the wallpaper change screen for ParallaxWallpaperService.
        assertEquals(activity.depthFile.getAbsolutePath(),
                activity.getSharedPreferences("parallax_prefs", 0).getString("key_depth_path", null));
        Intent change = shadowOf(activity).getNextStartedActivity();
        ComponentName engine = change.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
        assertEquals(ParallaxWallpaperService.class.getName(), engine.getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void liveWallpaperSetFromPreviewSyncsThemeColoursFromItsThumbnail() throws Exception {
        SharedPreferences unlocks = RuntimeEnvironment.getApplication().getSharedPreferences("orbit_live_wall_unlocks", 0);
        // The prefs are set as if a live wallpaper had just been chosen from a preview: the set
        // flag is on, the intro counts as seen so no dialog opens, and the thumbnail URL is
        // stored.
        unlocks.edit().putBoolean("live_wall_set_flag", true).putBoolean("seen_live_intro", true)
                .putString("last_live_thumb", AppUtils.websiteUrl + "img/thumb/aurora_1565c0.png").apply();
        LiveWallpaperActivity activity = Robolectric.buildActivity(LiveWallpaperActivity.class).setup().get();
        // On start the screen shows the toast and clears the flag, so it reacts only once.
        assertTrue(ShadowToast.showedToast("Wallpaper set"));
        assertEquals(false, unlocks.getBoolean("live_wall_set_flag", true));
        SharedPreferences prefs = activity.getSharedPreferences("Mypref", 0);
        // COLOR_1 appears in Mypref once colours have been taken from the thumbnail in the
        // background.
        waitFor(() -> prefs.contains("COLOR_1"));
    }

    @Test
    public void serverErrorsShowTheEmptyStateOrCloseThePreview() throws Exception {
        String url = AppUtils.websiteUrl;
        // A base URL under missing/ keeps the server reachable but makes the list request fail
        // there.
        AppUtils.websiteUrl = url + "missing/";
        WallpaperActivity list;
        try {
            list = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        } finally {
            // The URL is put back as soon as setup() returns; the list's request has already used
            // missing/, and the preview built later uses the real server.
            AppUtils.websiteUrl = url;
        }
        waitFor(() -> list.emptyStateView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.animationView.getVisibility());

        // The server has no clip named missing, so the preview shows a toast, finishes and leaves
        // no file behind.
        LiveWallpaperPreviewActivity preview = preview("missing", false);
        waitFor(preview::isFinishing);
        assertTrue(ShadowToast.showedToast("Could not load the wallpaper"));
        assertEquals(false, preview.videoFile.exists());
    }
}
