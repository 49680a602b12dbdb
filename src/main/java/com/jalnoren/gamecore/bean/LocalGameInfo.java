/*
 * Records a game held on disk: its key, root path, package md5, size, audio md5s per file and
 * display data per language. A GameDownloadInfo creates it, and the update overloads refresh its
 * current-language entry. Display getters go through getResourceInfo, which prefers the UI
 * language and otherwise takes any stored entry. downloadType 1 resolves paths from rootPath
 * directly and fills a missing language entry from WorldDataManager when asked. isUpToDate
 * compares the stored md5s with the server's package info.
 */
package com.jalnoren.gamecore.bean;

import android.text.TextUtils;

import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.download.GameDownloadUtil;
import com.jalnoren.gamecore.download.GameProgressInfo;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.gamecore.manager.WorldDefaultPageManager;
import com.jalnoren.gamecore.utils.WorldSPUtil;
import com.jalnoren.service.api.graft.GraftPao;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.base.util.L;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description：本地游戏实体类
 */
public class LocalGameInfo extends BaseGameInfo {
    /**
     * Serves as getIdent, and for non-bundle games as the folder name under the source path.
     */
    public String key;
    public String rootPath;
    public String md5;
    public long totalSize;
    public long updateTime;
    public long resourceLastModifyTime;
    /**
     * Value 1 selects the bundle layout, where rootPath is the resource path and there is no sound
     * path. Value 0 also records audio md5s.
     */
    public int downloadType;         //下载类型
    /**
     * Compared with LocalType values; isDefault checks it against LocalType.Default.
     */
    public int type;
    /**
     * key：音频名称
     * value：md5Hash
     */
    public Map<String, String> soundMD5List = new HashMap<>();
    /**
     * key:language
     * value: 该语言包下资源信息
     */
    public Map<String, ResourceInfo> resourceInfoMap = new HashMap<>();
    /**
     * When true, isUpToDate returns false, unless the default-page model or a graft package
     * returns true earlier.
     */
    public boolean unCompleteForceUpdate = false;
    /**
     * A value of 0 means no delete time was recorded, and isDeleteOutOfDate never reports true in
     * that case.
     */
    private long lastDeleteTime;

    public LocalGameInfo() {
    }

    @Override
    public boolean isLocal() {
        return true;
    }

    /**
     * True only for a non-graft key that is not installed, with a recorded delete time more than
     * 604800000 ms (7 × 24 × 3600 × 1000) in the past. For example, a game deleted 8 days ago and
     * not reinstalled gives true.
     */
    public boolean isDeleteOutOfDate() {
        // 先判断Id是否是GraftPackage，如果是，那么返回false不删除
        if (GraftPao.isGraftPackage(key)) {
            return false;
        }

        // 删除超过一周
        return !WorldGameManager.getInstance().isInstall(key) && lastDeleteTime > 0 && System.currentTimeMillis() - lastDeleteTime > 604800000L;
    }

    /**
     * 根据下载信息创建本地游戏，并记录当前语言对应的资源信息
     */
    public LocalGameInfo(GameDownloadInfo gameInfo) {
        this.key = gameInfo.key;
        this.rootPath = gameInfo.rootPath;
        this.md5 = gameInfo.resourceInfo.md5;
        // Size is measured from files on disk at creation time.
        this.totalSize = GameDownloadUtil.getFileSize(gameInfo.key, gameInfo.rootPath);
        this.updateTime = System.currentTimeMillis();
        // getResourcePath depends on rootPath, key and downloadType, so those are set first.
        this.downloadType = gameInfo.downloadType;
        if (!TextUtils.isEmpty(getResourcePath())) {
            // File.lastModified returns 0 when the path does not exist, so a missing folder
            // records 0.
            this.resourceLastModifyTime = new File(getResourcePath()).lastModified();
        }
        // Only the UI language active at construction gets an entry; other languages are added
        // later by update or by the bundle lazy fill.
        resourceInfoMap.put(UIUtil.getLanguage(), new ResourceInfo(gameInfo.gameBean));
        // Audio md5s are recorded only for downloadType 0; the update(GameDownloadInfo) overload
        // merges them for any type.
        if (downloadType == 0) {
            if (gameInfo.soundInfoList != null) {
                for (GameProgressInfo gameProgressInfo : gameInfo.soundInfoList) {
                    soundMD5List.put(gameProgressInfo.name, gameProgressInfo.md5);
                }
            }
        }
    }

    /**
     * 用游戏信息GameAndVideoBean更新当前语言对应的资源信息
     */
    @Deprecated
    public void update(GameAndVideoBean gameBean) {
        if (gameBean == null) {
            return;
        }
        ResourceInfo oldResourceInfo = getCurLanguageResourceInfo();
        // With no current-language entry, only bundle games (type 1) go on;
        // getCurLanguageResourceInfo has already tried to fill their entry from WorldDataManager.
        if (oldResourceInfo == null && downloadType != 1) {
            KidsLogUtil.d(KidsLogTag.GAME_LOG, "Bundle子包不需要更新");
            return;
        }
        // Writes the old package type onto the incoming bean itself, so the caller's object is
        // changed too.
        if (oldResourceInfo != null && oldResourceInfo.gameBean != null) {
            gameBean.setPackageType(oldResourceInfo.gameBean.getPackageType());
        }

        ResourceInfo resourceInfo = new ResourceInfo(gameBean);
        if (downloadType == 1) {
            KidsLogUtil.d(KidsLogTag.GAME_LOG, "Bundle子包更新");
        } else if (this.md5 != null && this.md5.equals(gameBean.md5Hash)
                && gameBean.audio != null && !gameBean.audio.isEmpty()) {
            //主包MD5相同，逐个对比音频MD5
            for (AudioBean audioBean : gameBean.audio) {
                String localMD5 = soundMD5List.get(audioBean.audioName);
                if (localMD5 == null || !localMD5.equals(audioBean.md5Hash)) {
                    break;
                }
            }
        }
        resourceInfoMap.put(UIUtil.getLanguage(), resourceInfo);
    }

    /**
     * 更新本地缓存的游戏描述、logo、场景信息
     */
    public void update(String logo, String verticalImage, String gameName, String gameScene) {
        // The new entry has no gameBean, so for this language getGameAndVideoBean returns null
        // afterwards, and getType falls back to 1.
        ResourceInfo resourceInfo = new ResourceInfo();
        resourceInfo.logo = logo;
        resourceInfo.verticalImage = verticalImage;
        resourceInfo.name = gameName;
        resourceInfo.scence = gameScene;
        resourceInfoMap.put(UIUtil.getLanguage(), resourceInfo);
    }

    /**
     * Replaces the current-language entry and merges audio md5s by name: names already stored are
     * overwritten and other names are kept. The size is then measured again under this object's
     * rootPath.
     */
    public void update(GameDownloadInfo gameInfo) {
        if (gameInfo == null) {
            return;
        }
        resourceInfoMap.put(UIUtil.getLanguage(), new ResourceInfo(gameInfo.gameBean));
        if (gameInfo.soundInfoList != null) {
            for (GameProgressInfo gameProgressInfo : gameInfo.soundInfoList) {
                soundMD5List.put(gameProgressInfo.name, gameProgressInfo.md5);
            }
        }
        this.totalSize = GameDownloadUtil.getFileSize(gameInfo.getIdent(), rootPath);
        this.updateTime = System.currentTimeMillis();
    }

    @Override
    public GameAndVideoBean getGameAndVideoBean() {
        if (getResourceInfo() == null) {
            return null;
        }
        return getResourceInfo().gameBean;
    }

    public long getLastDeleteTime() {
        return lastDeleteTime;
    }

    public void setLastDeleteTime(long lastDeleteTime) {
        this.lastDeleteTime = lastDeleteTime;
    }

    /**
     * Returns the later of the update time and the open time; for example, updateTime 1000 and
     * openTime 2000 give 2000.
     */
    public long getOperateTime() {
        long openTime = getOpenTime();
        return updateTime > openTime ? updateTime : openTime;
    }

    @Override
    public String getName() {
        // Returns an empty string, not null, when no language entry exists; getLogo and
        // getVerticalImage do the same.
        return getResourceInfo() == null ? "" : getResourceInfo().name;
    }

    @Override
    public String getLogo() {
        return getResourceInfo() == null ? "" : getResourceInfo().logo;
    }

    @Override
    public String getImgUrl() {
        return null;
    }

    @Override
    public String getVerticalImage() {
        return getResourceInfo() == null ? "" : getResourceInfo().verticalImage;
    }

    @Override
    public long getSize() {
        // A size of 0 means unknown, so it is computed here and cached. If the computation also
        // gives 0, it is repeated on the next call.
        if (totalSize == 0) {
            if (GraftPao.isGraftPackage(getIdent())) {
                totalSize = (int) GraftPao.getGraftPackageSize(getIdent());
            } else {
                totalSize = GameDownloadUtil.getFileSize(getIdent(), rootPath);
            }
        }
        return totalSize;
    }

    @Override
    public String getVideoName() {
        return null;
    }

    @Override
    public long getOpenTime() {
        // Reads the per-key open time from WorldSPUtil; GameConfig treats 0 as never opened.
        return WorldSPUtil.getOpenTime(key);
    }

    @Override
    public String getIdent() {
        return key;
    }

    @Override
    public String getResourcePath() {
        // Bundle games return rootPath as is. Other games return "" for an empty rootPath,
        // otherwise getSourcePath(rootPath) + separator + key; for example, rootPath R and key k
        // give <source of R>/k.
        if (downloadType == 1) {
            return rootPath;
        } else {
            if (TextUtils.isEmpty(rootPath)) {
                return "";
            }
            return GameDownloadUtil.getSourcePath(rootPath) + File.separator + key;
        }
    }


    @Override
    public String getSoundPath() {
        // Bundle games have no sound path, which makes GameConfig.setGameLanguage return at once.
        if (downloadType == 1) {
            return null;
        } else {
            if (TextUtils.isEmpty(rootPath)) {
                return "";
            }
            return GameDownloadUtil.getSoundPath(rootPath);
        }
    }

    @Override
    public int getTag() {
        return 0;
    }

    @Override
    public String getScene() {
        return getResourceInfo() == null ? null : getResourceInfo().scence;
    }

    @Override
    public boolean isDefault() {
        return type == LocalType.Default;
    }

    /**
     * Falls back to 1 when there is no game bean for any language.
     */
    @Override
    public int getType() {
        if (getGameAndVideoBean() != null) {
            return getGameAndVideoBean().type;
        }
        return 1;
    }

    @Override
    public int getLocalType() {
        return type;
    }

    /**
     * A missing entry is filled in only for bundle games, from WorldDataManager, and cached under
     * the current language so later calls find it in the map. Other types return null when the
     * current language is missing.
     */
    public ResourceInfo getCurLanguageResourceInfo() {
        if (resourceInfoMap == null) {
            resourceInfoMap = new HashMap<>();
        }
        String currentLanguage = UIUtil.getLanguage();
        ResourceInfo resourceInfo = resourceInfoMap.get(currentLanguage);
        if (resourceInfo == null && downloadType == 1) {
            GameAndVideoBean gameBean = WorldDataManager.getInstance().getGameInfo(key);
            if (gameBean == null) {
                return null;
            }
            resourceInfo = new ResourceInfo(gameBean);
            resourceInfoMap.put(currentLanguage, resourceInfo);
        }
        return resourceInfo;
    }

    /**
     * Tries the current language first, including the bundle lazy fill, then any non-null entry.
     * HashMap iteration order decides which language that is.
     */
    private ResourceInfo getResourceInfo() {
        if (this.resourceInfoMap == null) {
            this.resourceInfoMap = new HashMap<>();
        }
        ResourceInfo currentResource = getCurLanguageResourceInfo();
        if (currentResource != null) {
            return currentResource;
        }
        if (resourceInfoMap.isEmpty()) {
            return null;
        }
        for (ResourceInfo resourceInfo : resourceInfoMap.values()) {
            if (resourceInfo != null) {
                return resourceInfo;
            }
        }
        return null;
    }

    /***
     * 判断该子包下当前语言资源包是否存在
     * @return true:存在
     *          false:不存在
     */
    /**
     * The game can run when its resource folder is on disk.
     */
    public boolean isAvailable() {
        // For bundle games this checks rootPath itself; for other games it checks the key folder
        // under the source path.
        return !TextUtils.isEmpty(rootPath) && GameDownloadUtil.isFileExist(getResourcePath());
    }

    /**
     * For a bundle game this call can add a current-language entry to the map as a side effect.
     */
    public boolean isLanguageResExist() {
        ResourceInfo resourceInfo = getCurLanguageResourceInfo();
        return resourceInfo != null;
    }

    /**
     * Checks run in this order: default-page model, graft package, forced update, missing server
     * or local md5, global no-update config, package md5, then the language md5. Any gap in the
     * server data counts as up to date.
     */
    public boolean isUpToDate() {
        if (WorldDefaultPageManager.get().isDefaultPageModel()) {
            return true;
        }
        // 如果是GraftSubPackage学情，那么返回true不升级
        if (GraftPao.isGraftPackage(getIdent())) {
            return true;
        }
        if (unCompleteForceUpdate) {
            return false;
        }
        CheckUpdateResponseBean.PackageInfoListBean packageInfoListBean
                = WorldDataManager.getInstance().getUpdatePackageInfoListBean(key);
        if (packageInfoListBean == null
                || packageInfoListBean.packageFileInfo == null
                || TextUtils.isEmpty(packageInfoListBean.packageFileInfo.fileMD5)
                || TextUtils.isEmpty(md5)) {
            return true;
        }
        //全局配置不提示升级时直接返回
        if (WorldDataManager.getInstance().isGlobalConfigNoUpdate(key)) {
            KidsLogUtil.d(KidsLogTag.Home, "【本地子包管理】【升级判断】全局配置产品下架-子包：%s不提示升级", key);
            return true;
        }

        //主包MD5校验，如果不同，还是需要更新的
        if (!packageInfoListBean.packageFileInfo.fileMD5.equals(md5)) {
            L.e("====LocalGameInfo=====isUpToDate===子包MD5不匹配，要升级" + packageInfoListBean.packageIdent + "===线上MD5：" + packageInfoListBean.packageFileInfo.fileMD5 + "==本地MD5：" + md5);
            return false;
        }
        //多语言包时校验当前语言包的MD5
        if (packageInfoListBean.langFileInfo != null && !TextUtils.isEmpty(packageInfoListBean.langFileInfo.fileMD5)) {
            ResourceInfo resourceInfo = getCurLanguageResourceInfo();
            if (resourceInfo == null) {
                L.e("====LocalGameInfo=====isUpToDate===没有语音包，要升级" + packageInfoListBean.packageIdent);
                return false;
            }
            if (!(resourceInfo.gameBean != null
                    && resourceInfo.gameBean.audio != null
                    && !resourceInfo.gameBean.audio.isEmpty())) {
                return true;
            }
            boolean langMD5Match = false;
            // Audio with an empty hash counts as a match, a matching hash stops the loop with
            // true, and any other hash sets false. The last audio examined decides the result:
            // against server hash "y", hashes ["", "x"] end false, while ["x", ""] end true.
            for (AudioBean audioBean : resourceInfo.gameBean.audio) {
                if (TextUtils.isEmpty(audioBean.md5Hash)) {
                    langMD5Match = true;
                    continue;
                }
                //检查语言md5是否相同
                if (audioBean.md5Hash.equals(packageInfoListBean.langFileInfo.fileMD5)) {
                    langMD5Match = true;
                    break;
                }
                langMD5Match = false;
            }
            if (!langMD5Match) {
                L.e("====LocalGameInfo=====isUpToDate===语音包md5不匹配,要升级" + packageInfoListBean.packageIdent);
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return "LocalGameInfo{" +
                "key='" + key + '\'' +
                ", rootPath='" + rootPath + '\'' +
                ", md5='" + md5 + '\'' +
                ", resourceLastModifyTime=" + resourceLastModifyTime +
                ", totalSize=" + totalSize +
                ", updateTime=" + updateTime +
                ", downloadType=" + downloadType +
                ", type=" + type +
                ", soundMD5List=" + soundMD5List +
                ", resourceInfoMap=" + resourceInfoMap +
                '}';
    }

    /**
     * Display data for one language; the field scence keeps its spelling and holds the scene.
     */
    public static class ResourceInfo {
        public String logo;   //本地游戏Logo
        public String verticalImage;
        public GameAndVideoBean gameBean;
        public String name;
        public String scence;

        public ResourceInfo() {
        }

        /**
         * gameBean must not be null, because its getters are called at once.
         */
        public ResourceInfo(GameAndVideoBean gameBean) {
            this.logo = gameBean.getSubPackageLogo();
            this.verticalImage = gameBean.getVerticalImage();
            this.gameBean = gameBean;
            this.name = gameBean.name;
            this.scence = gameBean.getScene();
        }

        @Override
        public String toString() {
            return "ResourceInfo{" +
                    "gameBean=" + gameBean +
                    ", logo='" + logo + '\'' +
                    ", verticalImage='" + verticalImage + '\'' +
                    ", name='" + name + '\'' +
                    ", scence='" + scence + '\'' +
                    '}';
        }
    }

    /**
     * Exists only at source level; its values are compared with the type field.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LocalType {
        int Default = 1;
        int Normal = 0;
        int Course = 3;
    }
}
