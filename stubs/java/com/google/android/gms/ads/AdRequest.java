// Stand-in for Google's Mobile Ads SDK (not served by the registries here): a request that
// carries nothing and reaches no network.
package com.google.android.gms.ads;

public class AdRequest {

    /**
     * This builder has only build, none of the targeting setters of the SDK builder.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
