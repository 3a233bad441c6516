/*
 * Checks the home torch button through Robolectric's camera shadows. One test registers a front
 * camera and a back camera, each reporting a flash, then taps twice and reads the torch mode of
 * camera "0". The other test registers no camera and expects the toast saying the torch is
 * unsupported. Each test builds MainActivity through start(), which first clears the static
 * preference cache and the static app list.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowToast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

/** The home torch button turns the back camera's flash on and off; without a flash it says so. */
@RunWith(RobolectricTestRunner.class)
public class TorchTest {

    /**
     * The torch control is reached through the static HomeFragment2.wifiIcon view, and 600 ms of
     * looper time lets the work posted after the click run.
     */
    private static void tapTorch() {
        HomeFragment2.wifiIcon.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Clears static state left by other tests, builds MainActivity up to resumed, and drains the
     * main looper so the home page's views exist before any tap.
     */
    private static MainActivity start() {
        MainActivity.prefsCache = null;
        AppsFragment.apps = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void tapsToggleTheBackFlash() {
        // Camera "1" faces front and camera "0" faces back, and both report a flash, so the
        // assertions on "0" show the back-facing camera was chosen.
        ShadowCameraManager cameras = shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class));
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        ((ShadowCameraCharacteristics) Shadow.extract(front)).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        ((ShadowCameraCharacteristics) Shadow.extract(front)).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        ((ShadowCameraCharacteristics) Shadow.extract(back)).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        ((ShadowCameraCharacteristics) Shadow.extract(back)).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        cameras.addCamera("1", front);
        cameras.addCamera("0", back);
        start();

        tapTorch();
        // The first tap turns the torch on and the second turns it off; both states are read from
        // the shadow camera manager.
        assertTrue(cameras.getTorchMode("0"));
        tapTorch();
        assertFalse(cameras.getTorchMode("0"));
    }

    @Test
    public void withoutAFlashTheTapShowsANotice() {
        // No camera is registered in this test, so the manager lists none and the notice toast is
        // the only result of the tap.
        Context app = RuntimeEnvironment.getApplication();
        start();
        tapTorch();
        assertEquals(app.getString(R.string.device_not_support_torch), ShadowToast.getTextOfLatestToast());
    }
}
