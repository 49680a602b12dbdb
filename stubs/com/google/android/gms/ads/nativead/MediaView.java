// Stand-in for Google Mobile Ads (AdMob, not served by Maven Central): no network; every ad request answers "no fill".
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    private com.google.android.gms.ads.MediaContent mediaContent;

    public MediaView(Context context) { super(context); }
    public MediaView(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * Only stored; the real view renders it.
     */
    public void setMediaContent(com.google.android.gms.ads.MediaContent mediaContent) { this.mediaContent = mediaContent; }
    public com.google.android.gms.ads.MediaContent getMediaContent() { return mediaContent; }
}
