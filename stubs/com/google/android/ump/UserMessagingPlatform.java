// Stand-in for the consent SDK, which no registry here serves. There is no consent server, so no
// form can be loaded.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

/**
 * loadConsentForm always calls the failure listener at once; the real SDK can load forms.
 */
public class UserMessagingPlatform {

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }

    public static void loadConsentForm(Activity activity, OnConsentFormLoadSuccessListener success,
            OnConsentFormLoadFailureListener failure) {
        failure.onConsentFormLoadFailure(new FormError());
    }
}
