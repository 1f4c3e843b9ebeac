package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest, as this code calls it; it carries nothing.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
