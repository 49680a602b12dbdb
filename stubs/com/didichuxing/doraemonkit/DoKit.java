// Stand-in for DoKit (com.didichuxing.doraemonkit, a debug panel; not served): there is no floating panel here, so build() only records the setup.
package com.didichuxing.doraemonkit;

import android.app.Application;
import android.util.Log;

public final class DoKit {

    private static volatile String productId;

    private DoKit() {
    }

    public static String getProductId() {
        return productId;
    }

    public static class Builder {
        private final Application app;
        private String productId = "";

        public Builder(Application app) {
            this.app = app;
        }

        public Builder productId(String productId) {
            this.productId = productId;
            return this;
        }

        public void build() {
            DoKit.productId = productId;
            Log.i("DoKit", "debug panel set up for " + app.getPackageName() + " (no panel shown in this build)");
        }
    }
}
