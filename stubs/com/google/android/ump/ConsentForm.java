// Stand-in for ConsentForm of Google's User Messaging Platform (com.google.android.ump:user-messaging-platform); no form is ever shown here.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        /** formError is null when all went well. */
        void onConsentFormDismissed(FormError formError);
    }
}
