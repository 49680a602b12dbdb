// Stand-in for the Google advertising id client (play-services-ads-identifier): there is no Google Play services here, so no id is known and ad tracking is limited.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    public static final class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }

    /** Without Google Play services the device has no advertising id. */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        // Always throws; with Play services the real client returns an Info.
        throw new IOException("Google Play services not available");
    }
}
