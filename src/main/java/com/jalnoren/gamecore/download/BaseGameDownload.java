/*
 * Abstract base for a game download strategy: it derives where a game's files live on disk from a
 * root path and a game key, and leaves starting, pausing, cancelling and progress to subclasses.
 * getRootPath feeds getGameRootPath, which feeds both getSavePath and removeGame(String), so
 * overriding the root moves every derived path. removeGame(info) calls the subclass's
 * cancelDownload before deleting the directory.
 */
package com.jalnoren.gamecore.download;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.color.app.C;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.color.utils.SDCardUtil;

import java.io.File;

/**
 * 描述：游戏下载方式
 */
public abstract class BaseGameDownload {
    /**
     * The values are distinct powers of two; getSavePath maps only the first two to a folder, so
     * CONFIG_EXIST yields null there.
     */
    protected static final int RESOURCE_EXIST = 1;
    protected static final int SOUND_EXIST = 2;
    protected static final int CONFIG_EXIST = 4;

    /**
     * 是否支持当前游戏
     *
     * @param key
     */
    public boolean isSupport(String key) {
        // Accepts every key by default; subclasses may override to reject keys.
        return true;
    }

    protected String getRootPath() {
        // Debug builds with a readable SD card use the public path; every other case uses the
        // download util's root.
        if (App.get().debug && SDCardUtil.readSDCard()) {
            return C.Path.PUBLIC_PATH;
        } else {
            return GameDownloadUtil.SDCard_Root + File.separator;
        }
    }

    /**
     * 游戏根路径
     *
     * @param key
     */
    public String getGameRootPath(String key) {
        // Example: key "abc" with root "/x/" gives "/x/game_resource/abc", with no trailing
        // separator.
        return getRootPath() + "game_resource" + "/" + key;
    }

    /**
     * 删除某个游戏
     *
     * @param info 游戏信息
     */
    public void removeGame(GameDownloadInfo info) {
        //清除缓存
        cancelDownload(info);
        //清除文件
        removeGame(info.key);
    }

    public void removeGame(String key) {
        String path = getGameRootPath(key);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Deletes the whole game directory, including the resource and sound folders that
        // getSavePath places under it.
        SDCardUtil.deleteDir4SDCard(path);
    }


    /**
     * 保存路径
     *
     * @param key  游戏key
     * @param childKey
     * @param type 1资源 2音效
     * @return 保存路径，其他类型返回null
     */
    public String getSavePath(String key, String childKey, int type) {
        String rootPath = getGameRootPath(key), path = null;
        // Example: key "abc", type 2 gives the game root plus "/sound/"; type 4 or any unlisted
        // value leaves path null.
        switch (type) {
            case RESOURCE_EXIST:
                path = File.separator + "resource" + File.separator;
                break;
            case SOUND_EXIST:
                path = File.separator + "sound" + File.separator;
                break;
        }
        if (rootPath != null && path != null) {
            return rootPath + path;
        }
        return null;
    }


    public abstract String startDownload(GameDownloadInfo info);

    public abstract void pause(GameDownloadInfo info);

    public abstract void cancelDownload(GameDownloadInfo info);

    /**
     * 移除下载的缓存
     *
     * @param info
     */
    public void removeDownloadCache(GameDownloadInfo info) {
        // Clearing the cache is entirely whatever the subclass's cancelDownload does.
        cancelDownload(info);
    }

    /**
     * 到目前是下载的百分比
     *
     * @param key
     * @param type  类型 配置文件,资源,音效
     * @param group 那个主题的
     */
    public abstract int getProgress(String key, String type, int group);
}
