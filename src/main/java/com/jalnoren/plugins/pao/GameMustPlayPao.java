/*
 * Reads the must-play entry settings from a plugin looked up by route on each call. When no plugin
 * is registered, it falls back to an empty activity name and a hidden entry.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.aroter.ArouterHub;
import com.jalnoren.plugins.interfaces.IGameMustPlay;

/**
 * Desc: 必玩游戏插件
 *
 */
public class GameMustPlayPao {

    /**
     * 获取必玩界面的活动名
     *
     * @return 返回必玩界面的活动名
     */
    public static String getMustPlayActivityName() {
        IGameMustPlay iGameMustPlay = (IGameMustPlay) ArouterHub.getInstance().getService("/Plugin_MustPlayGames/MustPlayGames");
        if (iGameMustPlay != null) {
            return iGameMustPlay.getMustPlayActivityName();
        }
        // Returns an empty string rather than null, so callers can compare or test its length
        // without a null check.
        return "";
    }

    /**
     * 是否显示必玩入口
     *
     * @return true：显示，false：不显示
     */
    public static boolean showGameMustPlay() {
        IGameMustPlay iGameMustPlay = (IGameMustPlay) ArouterHub.getInstance().getService("/Plugin_MustPlayGames/MustPlayGames");
        if (iGameMustPlay != null) {
            return iGameMustPlay.showGameMustPlay();
        }
        // Returns false, which keeps the entry hidden when the plugin is missing.
        return false;
    }

}
