// Stand-in for Google Mobile Ads (AdMob, not served by Maven Central): no network; every ad request answers "no fill".
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private final boolean childDirected;

    private AdRequest(boolean childDirected) { this.childDirected = childDirected; }

    public boolean isChildDirected() { return childDirected; }

    public static class Builder {
        private boolean childDirected;

        public Builder tagForChildDirectedTreatment(boolean tag) { childDirected = tag; return this; }
        /**
         * Extras are ignored here, unlike the real builder.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) { return this; }
        public AdRequest build() { return new AdRequest(childDirected); }
    }
}
