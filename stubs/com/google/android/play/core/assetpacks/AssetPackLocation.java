// Stand-in for Play Core asset delivery (com.google.android.play.core.assetpacks, not served): where an installed pack lies.
package com.google.android.play.core.assetpacks;

public abstract class AssetPackLocation {
    public abstract String path();

    public abstract String assetsPath();
}
