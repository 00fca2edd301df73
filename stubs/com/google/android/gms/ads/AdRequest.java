/*
 * Builds a request that holds no settings.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob banner request, which is not rebuilt: it carries nothing.
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
