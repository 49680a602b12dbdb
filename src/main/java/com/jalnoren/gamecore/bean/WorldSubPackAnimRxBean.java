/*
 * Event telling a game's sub-package item views to animate. ident names the game and action picks
 * one of four codes. The two-argument constructor builds a bare event from ident and action. The
 * three-argument one is for a finished download and also carries the download info, the owning
 * activity name and the lifecycle callback.
 */
package com.jalnoren.gamecore.bean;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import com.jalnoren.gamecore.interfaces.IWorldGameStartLifecycle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 游戏下载完成通知传递给分包ItemView
 */
@Keep
public class WorldSubPackAnimRxBean {

    /**
     * Has source retention and package-private access, so it serves only lint checks within this
     * package.
     */
    @IntDef({ACTION_UN_OPEN, ACTION_DOWNLOAD_COMPLETE, ACTION_PAGE_BACK,ACTION_ALL})
    @Retention(RetentionPolicy.SOURCE)
    @interface Action {
    }

    public static final String RX_TAG = "ItemView.ScaleAnim";

    public static final int ACTION_UN_OPEN = 0; //默认，游戏并非下载完成状态，那么下载完成后的Item此值置为1，并用扩散的动画显示

    public static final int ACTION_DOWNLOAD_COMPLETE = 1; //游戏下载完成

    public static final int ACTION_PAGE_BACK = 2;//分页返回的时候只使用扩散动画

    public static final int ACTION_ALL = 3;//包含动画

    public final String ident;

    public GameDownloadInfo gameDownloadInfo;

    public String ownActivityName; //显示出来的时候、触发的动画的时候最好能够知道是哪个界面

    public IWorldGameStartLifecycle lifecycle;

    public final int action;

    /**
     * Leaves gameDownloadInfo, ownActivityName and lifecycle null.
     */
    public WorldSubPackAnimRxBean(String ident, int action) {
        this.ident = ident;
        this.action = action;
    }

    /**
     * gameDownloadInfo must not be null because its ident is read at once; action is always set to
     * ACTION_DOWNLOAD_COMPLETE (1).
     */
    public WorldSubPackAnimRxBean(GameDownloadInfo gameDownloadInfo, String ownActivityName,
                                  IWorldGameStartLifecycle lifecycle) {
        this.ident = gameDownloadInfo.getIdent();
        this.action = ACTION_DOWNLOAD_COMPLETE;
        this.gameDownloadInfo = gameDownloadInfo;
        this.ownActivityName = ownActivityName;
        this.lifecycle = lifecycle;
    }

}
