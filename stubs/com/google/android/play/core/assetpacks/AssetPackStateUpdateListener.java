// Stand-in for Play Core asset delivery (com.google.android.play.core.assetpacks, not served).
package com.google.android.play.core.assetpacks;

public interface AssetPackStateUpdateListener {
    void onStateUpdate(AssetPackState state);
}
