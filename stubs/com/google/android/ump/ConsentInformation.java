// Stand-in for the consent SDK, which no registry here serves. There is no consent server: an
// update succeeds at once, no consent form is available and consent is not required.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {

    public static final class ConsentStatus {
        public static final int REQUIRED = 2;
        public static final int NOT_REQUIRED = 1;
        public static final int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        // The parameters and failure listener are ignored and success runs before returning,
        // unlike the SDK, which answers later after contacting its server.
        success.onConsentInfoUpdateSuccess();
    }

    public boolean isConsentFormAvailable() {
        return false;
    }

    public int getConsentStatus() {
        // A fixed value whatever was requested, where the SDK returns the status its last update
        // found.
        return ConsentStatus.NOT_REQUIRED;
    }
}
