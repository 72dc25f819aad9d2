// Stand-in for the ads SDK, which no registry here serves: an ad that did not load.
package com.google.android.gms.ads;

/**
 * No code or message, unlike the SDK's LoadAdError.
 */
public class LoadAdError {
}
