package zennotec.launcher.orbitui.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Starts the launcher as Android would (MyApplication and MainActivity from the manifest) on a phone with a few
 * apps, lets the main looper settle and writes a picture of the window:
 * mvn -q test -Dtest=RunApp [-Dapp.screen=target/screen.png]
 * The class name doesn't end in Test, so a plain `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class RunApp {
    @Test
    public void launch() throws Exception {
        // The phone's state goes in before the activity is built, so MainActivity sees it from its
        // first lifecycle step.
        phone(RuntimeEnvironment.getApplication());
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            // Draining the main looper lets posted work and layout finish; an unlaid window has no
            // size to draw.
            shadowOf(Looper.getMainLooper()).idle();
            File png = Screens.save(controller.get(), System.getProperty("app.screen", "target/screen.png"));
            System.out.println("screenshot: " + png);
        }
    }

    /** The phone's own state: its apps, battery, memory and storage. */
    private static void phone(Context context) {
        // Phone and Camera also register their action, so lookups by intent action find them as
        // well as lookups by component.
        Device.installApp(context, "com.android.dialer", "com.android.dialer.DialtactsActivity", "Phone", "android.intent.action.DIAL");
        Device.installApp(context, "com.android.camera", "com.android.camera.CameraActivity", "Camera", MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        Device.installApp(context, "com.android.chrome", "com.google.android.apps.chrome.Main", "Chrome");
        Device.installApp(context, "com.google.android.youtube", "com.google.android.youtube.app.honeycomb.Shell$HomeActivity", "YouTube");
        Device.installApp(context, "com.google.android.gm", "com.google.android.gm.ConversationListActivityGmail", "Gmail");
        Device.installApp(context, "com.google.android.apps.maps", "com.google.android.maps.MapsActivity", "Maps");
        Device.installApp(context, "com.android.settings", "com.android.settings.Settings", "Settings");
        Device.installApp(context, "com.android.calculator2", "com.android.calculator2.Calculator", "Calculator");
        shadowOf(context.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 76);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // This must be a long shift: as an int, 6 << 30 overflows to -2147483648. As a long it is
        // 6 GiB total and 2 GiB available.
        memory.totalMem = 6L << 30;
        memory.availMem = 2L << 30;
        shadowOf(context.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        File data = Environment.getDataDirectory();
        // The data directory gets 1,048,576 blocks, of which 524,288 are free and the same number
        // available, so storage reads as half full.
        ShadowStatFs.registerStats(data, 1 << 20, 1 << 19, 1 << 19);
    }
}
