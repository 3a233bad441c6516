package app.consent;

/**
 * Callback of ConsentHelper: onConsentDone() runs once the consent step has finished, whatever its
 * outcome.
 */
public interface ConsentCallback {
    /**
     * Also called when the consent form fails to load or show.
     */
    void onConsentDone();
}
