/*
 * Declares an Activity that overrides nothing, so it behaves as a plain default Activity.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;

public class FakeLauncherActivity extends Activity {
}
