// Stand-in for Google Mobile Ads' AdRequest (no ad server here): a request carries no settings.
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
