package app.icons;

import android.content.Intent;
import android.view.View;

import base.BaseActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;

/**
 * Item of the icon menu. Kind 0, "App settings": closes the menu and opens the launcher's settings.
 */
public final class AppSettingsClickListener implements View.OnClickListener {
    public final BaseActivity activity;
    public final int kind;

    public AppSettingsClickListener(BaseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 0 does nothing.
        if (kind == 0) {
            // The menu is closed before the settings screen opens over it.
            PopupHelper.dismissPopup();
            activity.startActivity(new Intent(activity, SettingsPage.class));
        }
    }
}
