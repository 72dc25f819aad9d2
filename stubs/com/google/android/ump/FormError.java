// Stand-in for the consent SDK, which no registry here serves: why a consent step failed.
package com.google.android.ump;

public class FormError {

    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
