// Stand-in for Play Core asset delivery (com.google.android.play.core.assetpacks, not served).
package com.google.android.play.core.assetpacks;

import android.content.Context;

public final class AssetPackManagerFactory {
    private static AssetPackManager instance;

    private AssetPackManagerFactory() {
    }

    /**
     * The context is ignored here; Play Core uses it.
     */
    public static synchronized AssetPackManager getInstance(Context context) {
        if (instance == null) {
            instance = new AssetPackManager();
        }
        return instance;
    }
}
