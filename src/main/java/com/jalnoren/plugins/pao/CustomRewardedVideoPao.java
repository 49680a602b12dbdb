/*
 * Looks up the custom rewarded-video plugin by route on every call, so no instance is kept between
 * calls. If the route yields nothing, show does nothing and isLoaded reports false.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.aroter.ArouterHub;
import com.jalnoren.interfaces.IAdvertising;

/**
 * 描述：自定义激励视频门面类
 */
public class CustomRewardedVideoPao extends BasePao {

    public static void show() {
        IAdvertising iCustomRewardedVideo = (IAdvertising) (ArouterHub.getInstance().getService("/Plugin_CustomRewardedVideo/CustomRewardedVideo"));
        if (iCustomRewardedVideo == null) {
            return;
        }
        // This entry point supplies no arguments of its own and passes null for both.
        iCustomRewardedVideo.show(null, null);
    }

    public static boolean isLoaded() {
        IAdvertising iCustomRewardedVideo = (IAdvertising) (ArouterHub.getInstance().getService("/Plugin_CustomRewardedVideo/CustomRewardedVideo"));
        if (iCustomRewardedVideo == null) {
            return false;
        }
        return iCustomRewardedVideo.isLoaded(null);
    }
}
