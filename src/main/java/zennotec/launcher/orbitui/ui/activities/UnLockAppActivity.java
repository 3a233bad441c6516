/*
 * Asks the user to confirm the device credential and, if that succeeds, removes the given package
 * from the persisted APP_LOCKER list. onCreate reads package_name from the extras. It then either
 * starts the keyguard confirmation with request code 111 or, when there is no secure keyguard,
 * calls onActivityResult directly with RESULT_OK. Both success and failure end with a toast and
 * finish the activity.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import base.BaseActivity;

import storage.AssistantHolder;

import java.util.ArrayList;

public class UnLockAppActivity extends BaseActivity {

    /**
     * Ties the credential confirmation started in onCreate to its handling in onActivityResult;
     * results with other codes are ignored.
     */
    public final int requestCode = 111;
    /**
     * Filled from the package_name extra in onCreate; it stays empty when no extras are supplied.
     */
    public String packageName = "";

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, 2131820634, Toast.LENGTH_SHORT).show();
                AssistantHolder holder = new AssistantHolder(this, 18);
                ArrayList lockedApps = holder.getList("APP_LOCKER");
                // Removes the first entry equal to the package name; if the name is not in the
                // list, the unchanged list is still written back.
                lockedApps.remove(packageName);
                holder.putList("APP_LOCKER", lockedApps);
                finish();
            } else {
                finish();
                Toast.makeText(this, 2131821434, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().hide();
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            packageName = extras.getString("package_name");

            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            // Without a secure keyguard there is no credential to confirm, so the package is
            // unlocked directly.
            if (keyguardManager.isKeyguardSecure()) {
                Intent credentialIntent = keyguardManager.createConfirmDeviceCredentialIntent("", "");
                startActivityForResult(credentialIntent, requestCode);
            } else {
                onActivityResult(requestCode, RESULT_OK, null);
            }
        }
    }
}
