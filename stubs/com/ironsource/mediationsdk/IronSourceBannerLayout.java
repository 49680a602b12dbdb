// Stand-in for the ironSource (LevelPlay) mediation SDK (not served by Maven Central): no network; every ad request answers "no fill".
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

/** A banner slot that never fills: it stays an empty view. */
public class IronSourceBannerLayout extends FrameLayout {
    private final ISBannerSize size;
    private LevelPlayBannerListener listener;
    boolean destroyed;

    public IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        this.size = size;
    }

    public void setLevelPlayBannerListener(LevelPlayBannerListener listener) { this.listener = listener; }

    public LevelPlayBannerListener getLevelPlayBannerListener() { return listener; }

    public ISBannerSize getSize() { return size; }

    public boolean isDestroyed() { return destroyed; }
}
