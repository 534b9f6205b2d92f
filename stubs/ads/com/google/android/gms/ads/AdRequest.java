// Stand-in for AdMob's AdRequest (Google Mobile Ads, an ad service that is not had here): only what the app calls.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
