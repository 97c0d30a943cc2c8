// Stand-in for the ads SDK, which is not rebuilt here: only the members that the app calls,
// under the names that the app calls them.
package com.google.android.gms.ads;

import android.content.Context;

/** Loading marks the ad loaded; showing it clears that and tells the listener it was closed. */
public class InterstitialAd {

    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id. */
    public void f(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null)
            listener.k();
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded. */
    public boolean b() {
        return loaded;
    }

    /** Shows the ad, which the user then closes. */
    public void i() {
        loaded = false;
        if (listener != null)
            listener.f();
    }
}
