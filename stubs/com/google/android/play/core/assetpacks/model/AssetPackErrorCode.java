// Stand-in for Play Core asset delivery (com.google.android.play.core.assetpacks, not served).
package com.google.android.play.core.assetpacks.model;

public @interface AssetPackErrorCode {
    int NO_ERROR = 0;
    int API_NOT_AVAILABLE = -5;
}
