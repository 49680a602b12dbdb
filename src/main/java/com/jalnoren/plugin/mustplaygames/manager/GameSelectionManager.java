/*
 * Eagerly created singleton behind the must-play games screen. getGameList turns the configured
 * ident list into download infos for the games found in the home data. markShown records, both in
 * memory and in shared preferences, that the screen was shown. downloadGames starts a download for
 * each selected game and then closes the screen.
 */
package com.jalnoren.plugin.mustplaygames.manager;

import android.text.TextUtils;

import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.gamecore.packagedown.ResDownUtil;
import com.jalnoren.plugin.mustplaygames.ui.MustPlayGamesActivity;
import com.ralbetec.android.base.AppContextProvider;
import com.ralbetec.android.base.util.SpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 必玩游戏：配置（mustPlayConfig 的 gameMustPlayList，ident 以逗号分隔）给出的游戏、页面状态和下载
 */
public class GameSelectionManager {

    private static final GameSelectionManager INSTANCE = new GameSelectionManager();
    private static final String CONFIG_KEY = "mustPlayConfig";
    private static final String SP_SHOWN = "must_play_games_shown";

    private boolean activityShowing;

    public static GameSelectionManager getInstance() {
        return INSTANCE;
    }

    /**
     * 配置中且首页数据里有的必玩游戏，按配置顺序
     */
    public List<BaseGameInfo> getGameList() {
        List<BaseGameInfo> list = new ArrayList<>();
        // With the config missing, the default empty string splits into one empty entry, which is
        // skipped, giving an empty list.
        String idents = ConfigInitHelper.getInstance().getJsonConfig(CONFIG_KEY, "gameMustPlayList", "");
        // Example: " a, ,b" yields "a" and "b"; blank entries are skipped and idents with no game
        // data are dropped.
        for (String ident : idents.split(",")) {
            if (TextUtils.isEmpty(ident.trim())) {
                continue;
            }
            GameAndVideoBean bean = WorldDataManager.getInstance().getGameInfo(ident.trim());
            if (bean != null) {
                // Local info is looked up by the bean's ident, not by the configured string.
                list.add(new GameDownloadInfo(bean, WorldDataManager.getInstance().getLocalGameInfo(bean.ident)));
            }
        }
        return list;
    }

    public void markShown() {
        activityShowing = true;
        SpUtil.getInstance().set(SP_SHOWN, true);
    }

    public void setActivityShowing(boolean showing) {
        activityShowing = showing;
    }

    /**
     * 本地图片 gmp_<ident>（ident 中的 . 换成 _），没有时为 0
     */
    public int getLocalImageResId(String ident) {
        if (TextUtils.isEmpty(ident)) {
            return 0;
        }
        // Example: "Com.Foo.Bar" gives "gmp_com_foo_bar"; getIdentifier returns 0 when no such
        // drawable exists.
        return AppContextProvider.getContext().getResources().getIdentifier(
                "gmp_" + ident.replace('.', '_').toLowerCase(), "drawable", AppContextProvider.getContext().getPackageName());
    }

    /**
     * 下载选中的游戏，然后关闭页面
     */
    public void downloadGames(Map<String, BaseGameInfo> games, MustPlayGamesActivity activity) {
        for (BaseGameInfo gameInfo : games.values()) {
            // One download per map value, with the same source label and argument each time; map
            // keys keep a game from appearing twice.
            ResDownUtil.startDown(gameInfo.getIdent(), "必玩游戏", 1);
        }
        // Closed even when the map was empty and no download started.
        activity.closeActivity(false);
    }
}
