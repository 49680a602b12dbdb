/*
 * Static facade that forwards local and box video playback to the video-view plugin, found by
 * route path on each call; calls are skipped when the plugin is absent.
 */
package com.jalnoren.service.api.video;

import com.jalnoren.service.api.arouter.ARouteModuleManager;
import com.jalnoren.service.api.video.interfaces.IVideoView;

public class VideoViewPao {

    /**
     * Reports whether the plugin lookup currently succeeds; the boxed result is never null.
     */
    public static Boolean exits() {
        return get() != null;
    }

    public static void playLocalVideo(String url) {
        IVideoView provider = get();
        if (provider == null) {
            return;
        }
        provider.playLocalVideo(url);
    }

    public static void playBoxMovie(String url) {
        IVideoView provider = get();
        if (provider == null) {
            return;
        }
        provider.playBoxMovie(url);
    }

    private static IVideoView get() {
        return (IVideoView) ARouteModuleManager.get()
                .getPlugin("/Plugin_VideoView/VideoView");
    }
}
