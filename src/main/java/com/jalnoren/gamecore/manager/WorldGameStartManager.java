/*
 * Decides whether a finished game download should bring up its start panel. isGreenActivity and
 * isOwnerActivity look up the activity that started the download for an ident. They compare it
 * with the must-play activity or with the activity now in front. show runs a chain of guards on
 * the front activity and the download info, then hands off to the lifecycle callback.
 */
package com.jalnoren.gamecore.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.interfaces.IWorldGameStartLifecycle;
import com.jalnoren.gamecore.packagedown.PackageDownloadExtraHelper;
import com.jalnoren.plugins.pao.GameMustPlayPao;
import com.jalnoren.utils.ActivityManager;

/**
 * 游戏进入管理类
 */
public class WorldGameStartManager {
    private volatile static WorldGameStartManager instance = null;

    public static WorldGameStartManager get() {
        if (instance == null) {
            synchronized (WorldGameStartManager.class) {
                if (instance == null) {
                    instance = new WorldGameStartManager();
                }
            }
        }
        return instance;
    }

    private WorldGameStartManager() {
    }

    /**
     * 获取包的Activity是否为星空专区的Activity
     */
    public boolean isGreenActivity(String ident) {
        String ownActivityName = PackageDownloadExtraHelper.getDownloadActivity(ident);
        // TextUtils.equals treats two nulls as equal, so a missing download activity counts as a
        // match when the must-play name is also null.
        if (TextUtils.equals(GameMustPlayPao.getMustPlayActivityName(), ownActivityName)) {
            return true;
        }
        return false;
    }

    /**
     * 包名对应的Activity是否为当前前台页面
     */
    public boolean isOwnerActivity(String ident) {
        String ownActivityName = PackageDownloadExtraHelper.getDownloadActivity(ident);
        Activity activity = ActivityManager.getDefault().getCurAct();
        // A null ownActivityName never matches, because String.equals returns false for null.
        return activity != null && activity.getLocalClassName().equals(ownActivityName);
    }


    /**
     * 显示提示面板
     */
    public void show(GameDownloadInfo gameDownloadInfo, String ownActivityName,
                     boolean onlyCurrentActivity, IWorldGameStartLifecycle iWorldGameStartLifecycle,
                     String currentActivityName) {
        // When onlyCurrentActivity is true, the name comparison is skipped and only a front
        // activity is required. Otherwise the front activity's local class name must equal
        // ownActivityName exactly.
        if (ActivityManager.getDefault().getCurAct() == null ||
                (!onlyCurrentActivity && !ActivityManager.getDefault().getCurAct().getLocalClassName().equals(ownActivityName))
        ) {
            return;
        }
        if (gameDownloadInfo == null) {//当前界面不存在此游戏，直接return
            return;
        }
        if (!gameDownloadInfo.openNotice) {//设置关闭状态
            return;
        }
        if (!ActivityManager.getDefault().getCurAct().hasWindowFocus()) {//当前界面没有焦点时不显示
            return;
        }

        // The panel receives currentActivityName, not ownActivityName. iWorldGameStartLifecycle
        // must be non-null once every guard has passed.
        iWorldGameStartLifecycle.show(gameDownloadInfo, currentActivityName);
    }


}
