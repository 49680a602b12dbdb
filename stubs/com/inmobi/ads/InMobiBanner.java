// Stand-in for the InMobi Ads SDK (not served by Maven Central): no network; every ad request answers "no fill".
package com.inmobi.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

/** A banner slot that never fills: it stays an empty view. */
public class InMobiBanner extends FrameLayout {
    public enum AnimationType { ANIMATION_OFF, ROTATE_HORIZONTAL_AXIS, ANIMATION_ALPHA, ROTATE_VERTICAL_AXIS }

    private final long placementId;
    private BannerAdEventListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setListener(BannerAdEventListener listener) { this.listener = listener; }
    /**
     * Ignored, as are the other empty setters here; nothing is ever drawn.
     */
    public void setBannerSize(int widthDp, int heightDp) { }
    public void setEnableAutoRefresh(boolean enable) { }
    public void setAnimationType(AnimationType type) { }

    public PreloadManager getPreloadManager() {
        return new PreloadManager(() -> { if (listener != null) listener.onAdFetchFailed(this, NoFill.status()); },
                () -> { if (listener != null) listener.onAdLoadFailed(this, NoFill.status()); });
    }

    public void load() {
        NoFill.post(() -> { if (listener != null) listener.onAdLoadFailed(this, NoFill.status()); });
    }

    public void pause() { }
    public void resume() { }
    public void destroy() { listener = null; }
}
