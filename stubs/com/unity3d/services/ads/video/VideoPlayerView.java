// Stand-in for the Unity Ads SDK (not served by Maven Central): no network; every ad request answers "no fill".
package com.unity3d.services.ads.video;

import android.content.Context;
import android.widget.VideoView;

import com.unity3d.services.core.webview.bridge.IEventSender;

/** The SDK's video player view: a plain VideoView here. */
public class VideoPlayerView extends VideoView {
    /**
     * The event sender is ignored here, unlike the SDK's player, which reports playback events
     * through it.
     */
    public VideoPlayerView(Context context, IEventSender eventSender) {
        super(context);
    }

    public VideoPlayerView(Context context) {
        super(context);
    }
}
