/*
 * Wraps either a game record or a cached video into one row for the cache-cleaning page. Each row
 * holds a key, a type, a size, a time and the original object. The original is stored as an
 * Object, so the consumer has to check its class before casting. A constructor given null, or an
 * empty ident or videoId, returns early and leaves the key null, type, size and time at 0, and the
 * wrapped object null.
 */
package com.jalnoren.gamecore.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.jalnoren.service.api.video.bean.VideoCacheBean;

/**
 * 功能：清理缓存页面数据bean 文件
 */
@Keep
public class CleanGameAndVideoBean {

    //保存的主键 ，游戏是packageIdent ，视频是videoId
    private String primaryKey;
    /**
     * The annotation only informs lint; setType takes a plain int, so any value can be stored.
     */
    @BaseGameInfo.GameType
    private int type;
    private long size;
    //记录时间，游戏是下载/操作时间，视频是使用时间
    private long time;
    /**
     * Holds the BaseGameInfo or VideoCacheBean the row was built from, or null after an early
     * return.
     */
    private Object gameAndVideoBean;


    public CleanGameAndVideoBean(BaseGameInfo baseGameInfo) {
        if (baseGameInfo == null || TextUtils.isEmpty(baseGameInfo.getIdent())) {
            return;
        }
        primaryKey = baseGameInfo.getIdent();
        type = baseGameInfo.getType();
        // A GameDownloadInfo supplies startTime and a LocalGameInfo supplies getOperateTime(). Any
        // other subclass leaves time at 0.
        if (baseGameInfo instanceof GameDownloadInfo) {
            time = ((GameDownloadInfo) baseGameInfo).startTime;
        } else if (baseGameInfo instanceof LocalGameInfo) {
            time = ((LocalGameInfo) baseGameInfo).getOperateTime();
        }
        size = baseGameInfo.getSize();
        gameAndVideoBean = baseGameInfo;
    }

    public CleanGameAndVideoBean(VideoCacheBean videoCacheBean) {
        if (videoCacheBean == null || TextUtils.isEmpty(videoCacheBean.getVideoId())) {
            return;
        }
        primaryKey = videoCacheBean.getVideoId();
        // Video rows get the literal 2 rather than a value read from the object.
        this.type = 2;
        time = videoCacheBean.getUseTime();
        gameAndVideoBean = videoCacheBean;
        size = videoCacheBean.getPackSize();
    }

    public Object getGameAndVideoBean() {
        return gameAndVideoBean;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public long getSize() {
        return size;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setGameAndVideoBean(Object gameAndVideoBean) {
        this.gameAndVideoBean = gameAndVideoBean;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }
}
