/*
 * Obtains the home background controller for a Context from a plugin looked up by route on every
 * call. It returns null when no plugin is registered, so callers must check the result before use.
 */
package com.jalnoren.plugins.pao;

import android.content.Context;

import com.jalnoren.aroter.ArouterHub;
import com.jalnoren.interfaces.IWorldHomeBackground;
import com.jalnoren.interfaces.IWorldHomeBackgroundControl;

/**
 * Desc: 首页背景插件外观类
 *
 */
public class WorldHomeBackgroundPao {
    public static IWorldHomeBackgroundControl getWorldHomeBackgroundControl(Context context) {
        IWorldHomeBackground iWorldHomeBackground = (IWorldHomeBackground) ArouterHub.getInstance().getService("/Plugin_WorldHomeBackground/WorldHomeBackground");
        if (iWorldHomeBackground == null) {
            return null;
        }
        return iWorldHomeBackground.getWorldHomeBackgroundControl(context);
    }
}
