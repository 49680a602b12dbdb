/*
 * Swaps Unity Ads' video player view for one whose stopPlayback is queued on KidsThreadUtil's
 * single executor under the SOUNDS tag, not run on the caller's thread. Both constructors defer to
 * the parent and log that the custom view is used.
 */
package com.jalnoren.plugin.adbase.utils;

import android.content.Context;

import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogUtil;
import com.unity3d.services.ads.video.VideoPlayerView;
import com.unity3d.services.core.webview.bridge.IEventSender;

/**
 * Description：重写Unity的VideoPlayerView，将stopPlayback放到单独线程中执行。
 */
public class UnityVideoPlayerView extends VideoPlayerView {

    public UnityVideoPlayerView(Context context, IEventSender sender) {
        super(context, sender);
        KidsLogUtil.releaseLogI("【Unity广告】使用自定义 UnityVideoPlayerView");
    }

    public UnityVideoPlayerView(Context context) {
        super(context);
        KidsLogUtil.releaseLogI("【Unity广告】使用自定义 UnityVideoPlayerView");
    }

    @Override
    public void stopPlayback() {
        KidsLogUtil.releaseLogI("【Unity广告】线程处理 UnityVideoPlayerView stopPlayback");
        // The parent's stop runs inside the queued task, after this method returns.
        KidsThreadUtil.executeSingle(KidsThreadUtil.SingleTag.SOUNDS, () -> super.stopPlayback());
    }
}
