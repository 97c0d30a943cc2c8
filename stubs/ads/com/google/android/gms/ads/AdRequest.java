// Stand-in for the ads SDK, which is not rebuilt here: only the members that the app calls,
// under the names that the app calls them.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /** Builds the request. */
        public AdRequest d() {
            return new AdRequest();
        }
    }
}
