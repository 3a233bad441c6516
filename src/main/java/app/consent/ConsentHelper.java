package app.consent;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Ad consent through the User Messaging Platform. requestConsent updates the consent information,
 * shows the consent form when one is required, then runs the callback; init runs the callback at
 * app start once ads may be requested.
 */
public final class ConsentHelper implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    private static ConsentHelper instance;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized ConsentHelper getInstance() {
        if (instance == null) {
            instance = new ConsentHelper();
        }
        return instance;
    }

    public final void requestConsent(Activity activity, ConsentCallback callback) {
        ConsentInformation info = UserMessagingPlatform.getConsentInformation(activity);
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        // When the update itself fails, onConsentInfoUpdateFailure ignores it and the callback is
        // never run.
        info.requestConsentInfoUpdate(activity, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> callback.onConsentDone()),
                this);
    }

    public final void init(Context context, ConsentCallback callback) {
        // When ads cannot be requested yet, the callback is not run here.
        if (UserMessagingPlatform.getConsentInformation(context).canRequestAds()) {
            callback.onConsentDone();
        }
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
    }
}
