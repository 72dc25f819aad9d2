// Stand-in for the consent SDK, which no registry here serves: a consent step that failed.
package com.google.android.ump;

/**
 * No code or message, unlike the SDK's FormError.
 */
public class FormError {
}
