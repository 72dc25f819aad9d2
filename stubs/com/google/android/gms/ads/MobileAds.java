// Stand-in for the ads SDK, which no registry here serves: initialization has no ad server to
// reach, so it reports at once that it is done.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public interface OnInitializationCompleteListener {
        void onInitializationComplete(Object initializationStatus);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Called before initialize returns and given null, where the SDK calls back later with an
        // InitializationStatus.
        listener.onInitializationComplete(null);
    }
}
