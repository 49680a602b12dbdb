// Stand-in for Play Core asset delivery (com.google.android.play.core.assetpacks, not served): the states of several packs.
package com.google.android.play.core.assetpacks;

import java.util.Collections;
import java.util.Map;

public class AssetPackStates {
    private final Map<String, AssetPackState> states;

    AssetPackStates(Map<String, AssetPackState> states) {
        this.states = Collections.unmodifiableMap(states);
    }

    public long totalBytes() {
        // Always 0 here; Play Core gives the packs' total size.
        return 0;
    }

    public Map<String, AssetPackState> packStates() {
        return states;
    }
}
