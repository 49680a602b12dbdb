/*
 * Decides when to show an auto-start notice for a downloaded mini game and passes the notice data
 * to an IGameAutoStart handler. The current activity from ActivityManager is compared with the
 * game's download activity by local class name. show() fills a GameAutoStartBean only when that
 * activity is in the foreground and matches.
 */
package com.jalnoren.gamecore.manager;

import android.app.Activity;

import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.packagedown.PackageDownloadExtraHelper;
import com.jalnoren.service.api.world.bean.GameAutoStartBean;
import com.jalnoren.service.api.world.interfaces.IGameAutoStart;
import com.jalnoren.utils.ActivityManager;

/**
 * 小程序游戏自动启动小游戏管理器
 */
public class WorldGameAutoStartManager {

    private WorldGameAutoStartManager() {
    }

    private static volatile WorldGameAutoStartManager instance;

    /**
     * Double-checked locking on a volatile field, so only one instance is created across threads.
     */
    public static WorldGameAutoStartManager get() {
        if (instance == null) {
            synchronized (WorldGameAutoStartManager.class) {
                if (instance == null) {
                    instance = new WorldGameAutoStartManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断当前页面是否是游戏所属页面
     */
    public boolean isOwnerActivity(String ident) {
        //下载界面
        String downloadAcyName = PackageDownloadExtraHelper.getDownloadActivity(ident);
        Activity curAct = ActivityManager.getDefault().getCurAct();
        // getLocalClassName is relative to the app package, so the download activity name must use
        // the same form for a match.
        if (curAct != null && curAct.getLocalClassName().equals(downloadAcyName)) {
            return true;
        }
        return false;
    }

    /**
     * 判断当前页面是否是绿色公园页面
     */
    public boolean isGreenActivity(String ident) {
        // Returns false for every ident.
        return false;
    }

    /**
     * 显示不干胶通知
     */
    public void show(GameDownloadInfo gameDownloadInfo, String localClassName, boolean isGreen, IGameAutoStart iGameAutoStart) {
        Activity curAct = ActivityManager.getDefault().getCurAct();
        //需要在前台才能显示
        if (curAct != null && curAct.hasWindowFocus() && (isGreen || curAct.getLocalClassName().equals(localClassName))) {
            if (gameDownloadInfo == null) return;
            if (iGameAutoStart == null) return;
            // A game with openNotice false never gets a notice, even in the right activity.
            if (!gameDownloadInfo.openNotice) return;
            GameAutoStartBean gameAutoStartBean = new GameAutoStartBean();
            GameAndVideoBean gameAndVideoBean = gameDownloadInfo.gameBean;
            if (gameAndVideoBean != null) {
                // Without a gameBean the id is left unset.
                gameAutoStartBean.setId(gameAndVideoBean.getId());
            }
            gameAutoStartBean.setIdent(gameDownloadInfo.getIdent());
            gameAutoStartBean.setLogo(gameDownloadInfo.getLogo());
            gameAutoStartBean.setName(gameDownloadInfo.getName());
            // worldModelType falls back to 1 when the extra is missing.
            gameAutoStartBean.setWorldModelType(gameDownloadInfo.getIntExtra("worldModelType", 1));
            gameAutoStartBean.setClassifyID(gameDownloadInfo.getStringExtra("classifyId"));
            iGameAutoStart.show(gameAutoStartBean);
        }
    }

}
