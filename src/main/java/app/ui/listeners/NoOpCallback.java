/*
 * Implements the consent callback with an empty completion hook, so finishing consent triggers no
 * further work.
 */
package app.ui.listeners;

import app.consent.ConsentCallback;

public final class NoOpCallback implements ConsentCallback {
    @Override
    public final void onConsentDone() {
    }
}
