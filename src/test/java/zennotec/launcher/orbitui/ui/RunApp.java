package zennotec.launcher.orbitui.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the launcher as Android would (MyApplication and MainActivity from the manifest), lets the main
 * looper settle and writes a picture of the window: mvn -q test -Dtest=RunApp [-Dapp.screen=target/screen.png]
 * The class name doesn't end in Test, so a plain `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    public void launch() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            File png = Screens.save(controller.get(), System.getProperty("app.screen", "target/screen.png"));
            System.out.println("screenshot: " + png);
        }
    }
}
