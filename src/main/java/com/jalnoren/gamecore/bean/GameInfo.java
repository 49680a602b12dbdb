/*
 * Locally installed game record that keeps a per-language display entry (ResourceInfo, keyed by
 * UIUtil.getLanguage()) next to on-disk data. That on-disk data covers the root path, version md5,
 * sound md5s, size and update time. The constructor and the update overloads replace only the
 * entry for the current language. The getters then read that same entry, so switching language can
 * make name, logo and scene empty until an update runs. Availability and paths come from
 * GameDownloadUtil checks on rootPath, while open time comes from WorldSPUtil.
 */
package com.jalnoren.gamecore.bean;

import android.text.TextUtils;

import com.jalnoren.gamecore.download.GameDownloadUtil;
import com.jalnoren.gamecore.download.GameProgressInfo;
import com.jalnoren.gamecore.utils.WorldSPUtil;
import com.jalnoren.utils.UIUtil;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameInfo extends BaseGameInfo {
    //随包自带的游戏
    public boolean isDefault = false;
    public int defaultIcon;//默认的icon
    /**
     * These are bit flags combined in isAvailable. All three set gives 1|2|4 = 7.
     */
    private final static int RESOURCE_EXIST = 1;
    private final static int SOUND_EXIST = 2;
    private final static int CONFIG_EXIST = 4;
    public String key;
    public String rootPath;//游戏根目录
    public String md5;//版本md5
    public long totalSize;
    public long updateTime;//更新时间
    /**
     * Maps each sound's name to its md5, taken from the download's sound progress entries.
     */
    public Map<String, String> soundMD5List = new HashMap<>();
    public Map<String, ResourceInfo> resourceInfoMap = new HashMap<>();
    private boolean isImgIsLoaded = false;

    public GameInfo() {

    }

    /**
     * Only the current language gets a resource entry. The size is measured from disk and
     * updateTime is set to the moment of creation.
     */
    public GameInfo(GameDownloadInfo gameDownloadInfo) {
        key = gameDownloadInfo.key;
        rootPath = gameDownloadInfo.rootPath;
        md5 = gameDownloadInfo.resourceInfo.md5;
        totalSize = GameDownloadUtil.getFileSize(rootPath);
        updateTime = System.currentTimeMillis();
        resourceInfoMap.put(UIUtil.getLanguage(), new ResourceInfo(gameDownloadInfo.gameBean));
        if (gameDownloadInfo.soundInfoList != null) {
            for (GameProgressInfo info : gameDownloadInfo.soundInfoList) {
                soundMD5List.put(info.name, info.md5);
            }
        }
    }

    /**
     * Recreates the map if it is null. Returns null when the current language has no entry, which
     * every getter below checks for.
     */
    private ResourceInfo getResourceInfo() {
        if (resourceInfoMap == null) {
            resourceInfoMap = new HashMap<>();
        }

        return resourceInfoMap.get(UIUtil.getLanguage());
    }

    @Override
    public int getTag() {
        return 0;
    }

    @Override
    public int getDefaultResourceId() {
        return defaultIcon;
    }

    @Override
    public String getScene() {
        // An entry built by update(String, String, String, String) has no gameBean, so the stored
        // scene string is used instead.
        if (getResourceInfo() == null) {
            return null;
        } else if (getResourceInfo().gameBean == null) {
            return getResourceInfo().scence;
        } else {
            return getResourceInfo().gameBean.getScene();
        }
    }

    @Override
    public String getName() {
        if (getResourceInfo() == null) {
            return "";
        }
        return getResourceInfo().name;
    }

    @Override
    public String getLocalIcon() {
        return null;
    }

    @Override
    public String getImgUrl() {
        return null;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public GameAndVideoBean getGameAndVideoBean() {
        // The bean is withheld unless the resource directory or file actually exists on disk.
        if (!isAvailable()) {
            return null;
        }

        if (getResourceInfo() == null) {
            return null;
        }
        return getResourceInfo().gameBean;
    }

    @Override
    public void setImgLoaded() {
        isImgIsLoaded = true;
    }

    @Override
    public String getLogo() {
        if (getResourceInfo() == null) {
            return "";
        }
        return getResourceInfo().logo;
    }

    @Override
    public String getVideoName() {
        return null;
    }

    @Override
    public String getVerticalImage() {
        if (getResourceInfo() == null) {
            return "";
        }
        return getResourceInfo().verticalImage;
    }

    @Override
    public String getIdent() {
        return key;
    }

    @Override
    public boolean getIsImgLoaded() {
        return isImgIsLoaded;
    }

    @Override
    public boolean isDefault() {
        return isDefault;
    }

    @Override
    public long getOpenTime() {
        // Open time is stored in the world preferences under this game's key.
        return WorldSPUtil.getOpenTime(key);
    }

    @Override
    public String getResourcePath() {
        if (TextUtils.isEmpty(rootPath)) {
            return "";
        }
        // The result is the source folder for rootPath plus the key. For example, a source path
        // "/g/src" and key "abc" give "/g/src/abc".
        return GameDownloadUtil.getSourcePath(rootPath) + File.separator + key;
    }

    @Override
    public String getSoundPath() {
        if (TextUtils.isEmpty(rootPath)) {
            return "";
        }
        return GameDownloadUtil.getSoundPath(rootPath);
    }

    /**
     * Snapshot of one language's display data. isUpToDate starts true for every new entry.
     */
    class ResourceInfo {
        public String verticalImage;
        public String logo;
        public GameAndVideoBean gameBean;
        public String name;
        public boolean isUpToDate = true;
        public String scence;

        public ResourceInfo() {

        }

        public ResourceInfo(GameAndVideoBean gameBean) {
            this.logo = gameBean.getLogo();
            this.verticalImage = gameBean.getVerticalImage();
            this.gameBean = gameBean;
            this.name = gameBean.name;
            this.scence = gameBean.getScene();
        }
    }

    /**
     * Overwrites the current language's entry and merges sound md5s, replacing names already
     * present and keeping the rest. It re-measures size but leaves key, rootPath and md5
     * unchanged.
     */
    public void update(GameDownloadInfo gameDownloadInfo) {
        if (gameDownloadInfo == null) {
            return;
        }
        resourceInfoMap.put(UIUtil.getLanguage(), new ResourceInfo(gameDownloadInfo.gameBean));

        if (gameDownloadInfo.soundInfoList != null) {
            for (GameProgressInfo info : gameDownloadInfo.soundInfoList) {
                soundMD5List.put(info.name, info.md5);
            }
        }
        totalSize = GameDownloadUtil.getFileSize(rootPath);
        updateTime = System.currentTimeMillis();
    }

    /**
     * Builds an entry with no gameBean, so getGameAndVideoBean returns null for this language.
     */
    public void update(String logo, String verticalImage, String name, String scene) {
        ResourceInfo resourceInfo = new ResourceInfo();
        resourceInfo.logo = logo;
        resourceInfo.verticalImage = verticalImage;
        resourceInfo.name = name;
        resourceInfo.scence = scene;
        resourceInfoMap.put(UIUtil.getLanguage(), resourceInfo);
    }

    public void update(GameAndVideoBean gameAndVideoBean) {
        if (gameAndVideoBean == null) {
            return;
        }
        resourceInfoMap.put(UIUtil.getLanguage(), new ResourceInfo(gameAndVideoBean));
    }

    /**
     * The sound and config bits are always set, so the result reaches 7 only when the resource
     * path exists. Existing gives 1|2|4 = 7, which is true, while missing gives 2|4 = 6, which is
     * false. Any exception during the check also yields false.
     */
    public boolean isAvailable() {
        try {
            if (TextUtils.isEmpty(rootPath)) {
                return false;
            }
            int result = 0;
            if (GameDownloadUtil.isFileExist(getResourcePath())) {
                result = result | RESOURCE_EXIST;
            }
            //音效和配置视为已存在，只检查资源
            result = SOUND_EXIST | result;
            result = result | CONFIG_EXIST;
            if (result == RESOURCE_EXIST + SOUND_EXIST + CONFIG_EXIST) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public long getSize() {
        // Zero is treated as unmeasured, so a game whose files really total 0 bytes is re-measured
        // on every call.
        if (totalSize == 0) {
            totalSize = GameDownloadUtil.getFileSize(rootPath);
        }
        return totalSize;
    }

    public long getOperateTime() {
        long openTime = getOpenTime();
        // Returns the later of the last update and the last open. For example, updateTime 1000 and
        // openTime 2000 give 2000.
        if (updateTime > openTime) {
            return updateTime;
        }
        return openTime;
    }

    @Override
    public String getGamePath() {
        return rootPath;
    }

    public boolean isUpToDate() {
        // With no entry for the current language the game counts as not up to date.
        if (getResourceInfo() == null) {
            return false;
        }
        return getResourceInfo().isUpToDate;
    }

    public void setIsUpToDate(boolean isUpToDate) {
        ResourceInfo resourceInfo = getResourceInfo();
        // Does nothing when the current language has no entry, so the flag is not kept for it.
        if (resourceInfo != null) {
            resourceInfo.isUpToDate = isUpToDate;
        }
    }
}
