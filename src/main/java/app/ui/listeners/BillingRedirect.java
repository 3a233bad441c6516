/*
 * Runnable bound to a billing page: when run, it calls AppUtils.setOrbitPrime with true on the
 * page's activity, raises the shared AppUtils.isSearchActive flag and starts MainActivity from the
 * page. The mode picks a switch branch, but both branches take these same steps.
 */
package app.ui.listeners;

import android.content.Intent;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.NewBillingPage;

public final class BillingRedirect implements Runnable {
    public final NewBillingPage page;
    public final int mode;

    public BillingRedirect(NewBillingPage page, int mode) {
        this.mode = mode;
        this.page = page;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                NewBillingPage radius = page;
                AppUtils.setOrbitPrime(radius.activity, true);
                AppUtils.isSearchActive = true;
                // Both flags are set before the launch request, so they already hold when
                // MainActivity is created.
                radius.startActivity(new Intent(radius, MainActivity.class));
            }
            default -> {
                NewBillingPage drag = page;
                AppUtils.setOrbitPrime(drag.activity, true);
                AppUtils.isSearchActive = true;
                drag.startActivity(new Intent(drag, MainActivity.class));
            }
        }
    }
}
