// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here. It
// never has an ad: loadAd reports AdError.NO_FILL to the listener, and show shows nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Calls onError at once, inside loadAd, while the SDK loads over the network and calls back
     * later.
     */
    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, AdError.NO_FILL);
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
