// Stand-in for the ads SDK, which is not rebuilt here: only the members that the app calls,
// under the names that the app calls them.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** An interstitial was closed. */
    public void f() {
    }

    /** An ad was loaded. */
    public void k() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
