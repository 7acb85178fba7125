/*
 * Stand-in for Google Mobile Ads, which no registry here serves: only what the app calls. Ads
 * load at once, on the main looper, and show no ad content.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError " + code + ": " + message;
    }
}
