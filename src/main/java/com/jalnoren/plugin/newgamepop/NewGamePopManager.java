/*
 * Picks which new games the new-product popup may offer and handles taps on them.
 * getAvailableIDList filters the configured ids for a source and keeps at most two.
 * getAvailableGameList turns those ids into game info. onGameItemClick then subscribes, downloads
 * or opens the tapped game, depending on whether it is locked and installed. Shown state lives in
 * Once tags: setShow marks a day tag plus one tag per id. hasShowToday then blocks every list for
 * the rest of the day, and hasShow drops a shown id for good. One shared instance is created
 * lazily by getInstance.
 */
package com.jalnoren.plugin.newgamepop;

import android.text.TextUtils;
import android.view.View;

import com.jalnoren.analytics.point.pop.PopFrom;
import com.jalnoren.analytics.point.pop.SharjahPopPoint;
import com.jalnoren.analytics.point.world.SharjhGamePoint;
import com.jalnoren.app.inithelper.config.BaseConfigBean;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.NewPopConfigBean;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.analytics.WorldCommonAnalyticsManager;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.gamecore.packagedown.PackageDownNotifier;
import com.jalnoren.gamecore.packagedown.ResDownInfoParam;
import com.jalnoren.gamecore.packagedown.ResDownUtil;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.managers.SubscribeManager;
import com.jalnoren.service.api.game.bean.GameOpenParam;
import com.jalnoren.service.api.world.WorldPao;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.color.utils.ClickUtils;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.sound.SoundType;
import com.jalnoren.utils.sound.WorldSoundManager;

import java.util.ArrayList;
import java.util.List;

import com.jalnoren.color.utils.once.Amount;
import jonathanfinerty.once.Once;

/**
 * @apiNote 新品弹窗管理类
 */
public class NewGamePopManager {

    /**
     * 静态私有成员变量
     */
    private static NewGamePopManager INSTANCE;
    /**
     * Base Once tag. getOnceTag(null) returns it as the day-wide tag, and per-id tags append "."
     * and the id to it.
     */
    private static final String ONCE_SHOWN = "plugin.newgamepop.once_tag_new_game_pop";
    /**
     * Holds the callback of the latest download started from a tap. Each download tap replaces it,
     * and the callback clears it on success or failure.
     */
    private ResDownUtil.SubPackageUrlCallback packageUrlCallback;
    /**
     * 获取可用的id列表
     */
    private List<String> getAvailableIDList(int newSource) {
        // Returns null, not an empty list, when the popup was already shown today, the source has
        // no config, or the config lists no ids. Callers must handle null.
        if (hasShowToday()) {
            return null;
        }
        NewPopConfigBean bean = ConfigInitHelper
                .getInstance().getNewPopConfigBean(newSource);
        if (bean == null) {
            return null;
        }
        List<String> idList = bean.getIDList();
        if (idList.isEmpty()) {
            return null;
        }
        List<String> list = new ArrayList<>();
        // Each id must pass every filter below in turn. An id that is not installed passes the
        // install check, because only installed and outdated games are skipped.
        for (String id : idList) {
            // 过滤不更新的数据
            if (WorldDataManager.getInstance().isGlobalConfigNoUpdate(id)) {
                continue;
            }
            // 过滤隐藏的数据
            if (WorldDataManager.getInstance().isGlobalConfigHidden(id)) {
                continue;
            }
            // 过滤已经展示的数据
            if (hasShow(id)) {
                continue;
            }
            // 过滤不可用的数据
            if (!WorldGameManager.getInstance().isAvailable(id)) {
                continue;
            }
            // 过滤已经安装但不是最新的数据
            if (WorldGameManager.getInstance().isInstall(id)
                    && !WorldGameManager.getInstance().isUpToDate(id)) {
                continue;
            }
            // 过滤已经播放的数据
            if (WorldGameManager.getInstance().isPlayed(id)) {
                continue;
            }
            // The cap is tested only after an id passes all filters. Example: ids a, b, c, d with
            // a hidden gives [b, c]; when d passes, the size is already 2, so the loop stops.
            if (list.size() >= 2) {
                break;
            }
            list.add(id);
        }
        return list;
    }

    public static NewGamePopManager getInstance() {
        if (INSTANCE == null) {
            synchronized (NewGamePopManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NewGamePopManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 获取可用的游戏列表
     */
    public List<BaseGameInfo> getAvailableGameList(int newSource) {
        // A null or empty id list becomes null here too. The result of this method is non-null but
        // possibly empty when every id lacks game info.
        List<String> availableIDList = getAvailableIDList(newSource);
        if (availableIDList == null || availableIDList.isEmpty()) {
            return null;
        }
        List<BaseGameInfo> list = new ArrayList<>();
        // The local is true when BBHelper.hasSubscribePlugin() returns false. In that case games
        // whose bean has pay type 3 are skipped.
        boolean hasSubscribePlugin = !BBHelper.hasSubscribePlugin();
        for (String id : availableIDList) {
            BaseGameInfo gameInfo = WorldDataManager.getInstance().getGameInfo(id);
            // Ids with no game info are dropped, so the result can be shorter than the id list.
            if (gameInfo == null) {
                continue;
            }
            GameAndVideoBean detailInfo = gameInfo.getGameAndVideoBean();
            if (hasSubscribePlugin && detailInfo != null && detailInfo.getPayType() == 3){
                continue;
            }
            list.add(gameInfo);
        }
        return list;
    }

    /**
     * Returns 0 when the source has no config, so 0 also stands for "no config".
     */
    public int getConfigID(int newSource){
        BaseConfigBean configBean = ConfigInitHelper
                .getInstance().getNewPopConfigBean(newSource);
        if (configBean == null) {
            return 0;
        }
        return configBean.configID;
    }

    /**
     * 点击游戏item之后的处理
     */
    public void onGameItemClick(View v, BaseGameInfo gameInfo, String editionPage, int configID) {
        if (gameInfo == null) {
            return;
        }
        // Taps that ClickUtils counts as a fast repeat on the same view are ignored before any
        // branch runs.
        if (ClickUtils.isFastDoubleClick(v)) {
            return;
        }
        // 如果无法解锁，跳转到订阅页面
        if (!WorldGameManager.getInstance().isUnLock(gameInfo)) {
            if (!KidsNetUtil.isConnect()) {
                ToastUtil.showToastShort(com.jalnoren.R.string.net_nonet_try);
                WorldSoundManager.getInstance().play(SoundType.CantPlay);
            } else {
                SubscribeManager.toSubscribeActivity(ActivityManager.getDefault().getCurAct(),
                        editionPage, gameInfo.getIdent());
            }
            reportSharjahClick(v, "点击订阅");
            return;
        }
        // 检测是否能启动，如果不能，则进入下载流程
        if (!gameInfo.isDefault() && !WorldGameManager.getInstance().isInstall(gameInfo.getIdent())) {
            GameAndVideoBean data = gameInfo.getGameAndVideoBean();
            // Without a bean there is nothing to download, so the method returns without reporting
            // a click.
            if (data == null) {
                return;
            }
            ResDownInfoParam.Builder builder = new ResDownInfoParam.Builder(data, editionPage, 0);
            builder.setClickPosition("newpop");
            // The callback passes itself to PackageDownNotifier for three of its events. Success
            // and failure drop the field's reference.
            packageUrlCallback = new ResDownUtil.SubPackageUrlCallback() {
                @Override
                public void onStartGetDownUrl(GameAndVideoBean data) {
                    PackageDownNotifier.notifyDownloadComplete(this, data);
                }

                @Override
                public void onSuccess(GameAndVideoBean data) {
                    packageUrlCallback = null;
                }

                @Override
                public void onToDownloadPage(boolean isDropDownload, GameAndVideoBean data) {
                    PackageDownNotifier.notifyDownloadStateChanged(this, isDropDownload, data);
                }

                @Override
                public void onFail(GameAndVideoBean data, String msg) {
                    packageUrlCallback = null;
                }

                @Override
                public void onTrafficVerifyFail(GameAndVideoBean data, boolean isWifi, boolean
                        isSuccessed) {
                    PackageDownNotifier.notifyDownloadFinished(this, data, isWifi, isSuccessed);
                }
            };
            builder.setSubPackageUrlCallback(packageUrlCallback);
            ResDownUtil.startDown(builder.create());
            reportSharjahClick(v, "点击下载");
            return;
        }
        WorldCommonAnalyticsManager.recordGameStart("新品弹窗启动", "newpop");
        // The bean id is sent as the game id, with "0" used when the game has no bean.
        SharjhGamePoint.startGame(
                gameInfo.getGameAndVideoBean() == null ? "0" : gameInfo.getGameAndVideoBean().getId(),
                gameInfo.getIdent(),
                "新品弹窗");
        GameOpenParam param = new GameOpenParam(gameInfo.getIdent(), editionPage, 0);
        WorldPao.openGame(param);
        reportSharjahClick(v, "点击打开");
    }

    /**
     * An empty action reports nothing. Only the btn_layout view reports the given action; the
     * banner image and every other view report fixed labels.
     */
    private void reportSharjahClick(View view, String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (view != null && view.getId() == R.id.btn_layout) {
            new SharjahPopPoint(PopFrom.NewPop).report(action);
        } else if (view != null && view.getId() == R.id.single_banner_iv) {
            new SharjahPopPoint(PopFrom.NewPop).report("内容图片");
        } else {
            new SharjahPopPoint(PopFrom.NewPop).report("点击icon");
        }
    }

    /**
     * With null or no ids, nothing is marked, not even the day tag, so the popup stays eligible
     * today.
     */
    public void setShow(String... ids) {
        if (ids == null || ids.length == 0) {
            return;
        }
        // The marks are handed to KidsThreadUtil.executeMmkvSet under the label NewGamePop#setShow
        // rather than written inline.
        KidsThreadUtil.executeMmkvSet(() -> {
            // 标记今天已经弹窗
            Once.markDone(getOnceTag(null));
            for (String id : ids) {
                Once.markDone(getOnceTag(id));
            }
        },"NewGamePop#setShow");
    }

    /**
     * Example: id "x" gives ONCE_SHOWN + ".x", and null gives ONCE_SHOWN itself.
     */
    protected String getOnceTag(String id) {
        if (id == null) {
            return ONCE_SHOWN;
        }
        return ONCE_SHOWN + "." + id;
    }

    /**
     * 是否展示过该id
     */
    protected boolean hasShow(String id) {
        // beenDone has no time window, so once an id is marked it is filtered from every later
        // list.
        return Once.beenDone(getOnceTag(id));
    }

    /**
     * 判断今天是否弹窗过新品弹窗
     */
    protected boolean hasShowToday() {
        // True once the day tag has been marked more than zero times today, meaning setShow ran
        // with at least one id today.
        return Once.todayBeenDone(getOnceTag(null), Amount.moreThan(0));
    }
    /**
     * 开关是否打开
     */
    public boolean isSwitchOpen() {
        // Read from the global config on each call, so the switch takes effect without restarting
        // the manager.
        return AppGlobal.commonConfig.newPopSwitch;
    }
}
