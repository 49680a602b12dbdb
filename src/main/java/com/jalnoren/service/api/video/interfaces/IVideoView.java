/*
 * Contract for the video-view plugin that VideoViewPao forwards URL playback calls to.
 */
package com.jalnoren.service.api.video.interfaces;

import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;

public interface IVideoView extends IARouteBaseProvider {
    void playLocalVideo(String url);

    void playBoxMovie(String url);
}
