/*
 * Tests the app-lock gate, which is started with a package_name extra. @Before makes the keyguard
 * secure and gives the target package a launcher activity, so a launch intent for it can be
 * resolved. Each test then reads the activity's started intents from its shadow: a credential
 * request answered OK or cancelled, or a direct launch when the keyguard is not secure. The last
 * test ties a literal string id to its named resource.
 */
package zennotec.launcher.orbitui.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import zennotec.launcher.orbitui.R;

/** The app-lock gate: asks for the device credential, then opens the locked app or refuses. */
@RunWith(RobolectricTestRunner.class)
public class AppLockerPassTest {

    private static final String TARGET = "com.example.locked";

    @Before
    public void secureDeviceWithLockedApp() {
        Context context = RuntimeEnvironment.getApplication();
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setIsKeyguardSecure(true);
        shadowOf(keyguard).setIsDeviceSecure(true);
        ComponentName main = new ComponentName(TARGET, TARGET + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private ActivityController<AppLockerPass> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppLockerPass.class)
                .putExtra("package_name", TARGET);
        return Robolectric.buildActivity(AppLockerPass.class, intent).setup();
    }

    @Test
    public void confirmedCredentialLaunchesTheLockedApp() {
        AppLockerPass activity = start().get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult ask = shadow.getNextStartedActivityForResult();
        assertNotNull("the device credential is asked for", ask);
        // The activity's own requestCode field must equal the code it used for the credential
        // request.
        assertEquals(activity.requestCode, ask.requestCode);

        // RESULT_OK from the credential screen leads to a launch of the target package, followed
        // by finish.
        shadow.receiveResult(ask.intent, Activity.RESULT_OK, null);

        Intent launched = shadow.getNextStartedActivity();
        assertNotNull(launched);
        assertEquals(TARGET, launched.getComponent().getPackageName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noLockScreenOpensTheLockedAppDirectly() {
        KeyguardManager keyguard = (KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
        // Overrides the @Before setting: with an unsecured keyguard, the target's launch is the
        // first intent the activity starts.
        shadowOf(keyguard).setIsKeyguardSecure(false);
        AppLockerPass activity = start().get();
        ShadowActivity shadow = shadowOf(activity);

        assertEquals(TARGET, shadow.getNextStartedActivity().getComponent().getPackageName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedCredentialClosesWithTheFailureToast() {
        AppLockerPass activity = start().get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult ask = shadow.getNextStartedActivityForResult();

        shadow.receiveResult(ask.intent, Activity.RESULT_CANCELED, null);

        assertTrue(activity.isFinishing());
        // Drains the started intents; each one must have no component, so none of them names the
        // locked app's activity.
        for (Intent started; (started = shadow.getNextStartedActivity()) != null; ) {
            assertEquals(null, started.getComponent());
        }
        assertEquals(activity.getString(R.string.authentication_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void literalResourceIdsResolveToTheirPinnedResources() {
        // ShortcutPickerActivity reads the "added" toast word as getString(2131820602)
        assertEquals(2131820602, R.string.shortcut_added);
        // The same literal id must also give the text "added", which ends the picker's toast
        // ("Alarm added" in the shortcut test).
        assertEquals("added", RuntimeEnvironment.getApplication().getString(2131820602));
    }
}
