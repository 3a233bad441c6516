/*
 * Requires the device credential before opening another app. onCreate reads the target from the
 * package_name extra. When the lock screen is secure, it starts the system confirm-credential
 * screen with request code 122. Otherwise it calls onActivityResult itself with RESULT_OK. That
 * method launches the target app on success, and on any other result shows an
 * authentication-failed toast. Either way the activity finishes.
 */
package zennotec.launcher.orbitui.ui.activities;

import zennotec.launcher.orbitui.R;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import base.BaseActivity;

public class AppLockerPass extends BaseActivity {

    /**
     * The request code matched in onActivityResult, so only this activity's credential request is
     * acted on.
     */
    public final int requestCode = 122;
    /**
     * Empty until onCreate reads the extra. getString returns null when the extra is absent.
     */
    public String targetPackage = "";


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                try {
                    // Any exception raised while launching, such as one caused by a package with
                    // no launch intent, is caught so the activity still finishes.
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(targetPackage);
                    startActivity(launchIntent);
                } catch (Exception ignored) {
                }
                finish();
            } else {
                finish();
                // The toast is shown after finish() is called.
                Toast.makeText(AppLockerPass.this, R.string.authentication_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            targetPackage = extras.getString("package_name");

            KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            // Without a secure lock screen there is no credential to confirm, so the app opens
            // directly.
            if (km.isKeyguardSecure()) {

                String title = "";
                String desc = "";

                Intent i = km.createConfirmDeviceCredentialIntent(title, desc);
                startActivityForResult(i, requestCode);

            } else {
                // Called directly with null data, which takes the same success path as a confirmed
                // credential.
                onActivityResult(requestCode, RESULT_OK, null);
            }
        }
    }
}
