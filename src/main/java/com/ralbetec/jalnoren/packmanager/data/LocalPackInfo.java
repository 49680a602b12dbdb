/*
 * Keeps the on-device record of one downloaded sub-pack: its key and id, main md5, root and
 * resource paths, size and times, display data per language keyed by language, and language files
 * keyed by md5. Records are built or refreshed from a PackDownloadInfo, or from the PackInfo that
 * PackDataManager returns for the same key. Display getters resolve through getLanguageInfo, which
 * tries the current system language first and then recentlyLanguage. When downloadType is 1, the
 * root path is also the resource path and a missing language entry is created lazily from
 * PackInfo. checkUpdate compares md5 values to mark the current language entry outdated, and
 * several entry points first move the deprecated languagePath and languageMd5List into the maps
 * through reloadOldData.
 */
package com.ralbetec.jalnoren.packmanager.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.packmanager.PackHelper;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadInfo;
import com.ralbetec.jalnoren.packmanager.fileinfo.PackFileManager;
import com.ralbetec.jalnoren.packmanager.template.IBasePackInfo;
import com.jalnoren.utils.FileUtils;
import com.ralbetec.jalnoren.utils.LanguageUtil;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 描述：子包本地信息类
 */
public class LocalPackInfo implements IBasePackInfo {

    /**
     * Values for localType; isDefault compares against Default and a new record starts as Normal.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LocalType {
        int Normal = 0;
        int Default = 1;
    }

    String packId;//远端的id
    /**
     * A value of 1 makes getResourcePath return rootPath, lets missing language entries be created
     * from PackInfo, and makes checkUpdate compare only the main md5.
     */
    int downloadType;
    /**
     * Pack types 1 and 2 make the download constructor join the key onto the resource path.
     */
    int packType;
    int sourceType;//包来源的渠道
    /**
     * Stays 100000 until a download info or setVersionCode replaces it.
     */
    int versionCode = 100000;
    String key; //key
    String md5; //游戏MD5
    String rootPath; //游戏本地Path
    /**
     * Only read through getResourcePath when downloadType is not 1.
     */
    String resourcePath; //当前资源存在的路径（把Bundle带当作多包）
    boolean isVip;
    //Map<语言,语言信息>
    Map<String, LocalLanguageInfo> languageInfoMap = new HashMap<>();
    //所有语言包的文件信息
    Map<String, LocalFileInfo> langFileInfoMap = new HashMap<>();
    /**
     * Measured from rootPath with FileUtils.getLength when built or updated from a download;
     * getLocalSize returns this stored value without measuring again.
     */
    long totalSize;
    /**
     * Set to the current time on download create/update; getOperateTime compares it with the open
     * time.
     */
    long updateTime;
    int localType = LocalType.Normal;
    //最后更新语言
    String recentlyLanguage;
    String scene;//场景
    /**
     * Copied from PackInfo only in the download constructor, and only when that PackInfo exists.
     */
    int totalStage;//总关卡数
    //region 扩展属性
    ArrayMap<String, Object> mExtras; //扩展属性
    //endregion

    //region 旧数据兼容
    @Deprecated
    List<String> languageMd5List; //多包语言包的语言md5
    /**
     * While non-empty, getLanguagePath returns this ahead of any language entry, and reloadOldData
     * consumes it and then sets it to null.
     */
    @Deprecated
    String languagePath; //语音包本地的路径（废弃）

    /**
     * 重载旧的数据
     */
    private void reloadOldData(String lanMd5) {
        // Migration runs only while the old path is set, and it ends by nulling that path, so any
        // later call returns here at once.
        if (TextUtils.isEmpty(languagePath)) {
            return;
        }
        // Every language entry without its own file path inherits the old shared path.
        for (LocalLanguageInfo languageInfo : languageInfoMap.values()) {
            if (languageInfo != null && TextUtils.isEmpty(languageInfo.filePath)) {
                languageInfo.filePath = languagePath;
            }
        }
        // Each old md5 becomes a file entry at the old path with no language, so its getLanguage
        // falls back to the system language; md5s already in the map are left as they are.
        if (languageMd5List != null && languageMd5List.size() > 0) {
            if (langFileInfoMap == null) {
                langFileInfoMap = new HashMap<>();
            }
            for (String md5 : languageMd5List) {
                if (langFileInfoMap.containsKey(md5)) {
                    continue;
                }
                langFileInfoMap.put(md5, new LocalFileInfo(md5, languagePath, null));
            }
            // Emptied and nulled so the old list is not migrated twice.
            languageMd5List.clear();
            languageMd5List = null;
        }
        // Runs while the file entries just added still exist, so with old md5 X and lanMd5 X the
        // new entry gets X's file info and the old path as its file path.
        if (getCurLanguageResourceInfo() == null) {
            createLanguageInfo(lanMd5);
        }
        // Cleared last, after the current-language entry has been created, so the migration is
        // done only once.
        languagePath = null;
    }
    //endregion

    public static class LocalFileInfo {
        public String md5; //语言包MD5
        public String filePath; //语言包路径
        public String language; //语言

        public LocalFileInfo(String md5, String path,String language) {
            this.md5 = md5;
            filePath = path;
            this.language = language;
        }

        /**
         * An empty language reads as whatever system language is active at call time.
         */
        public String getLanguage() {
            if (TextUtils.isEmpty(language)) {
                return LanguageUtil.getLanguage();
            }
            return language;
        }
    }


    /**
     * Display data plus the language file reference for one language; isUpToDate starts true, and
     * only checkUpdate sets it false, until update(PackDownloadInfo) replaces the entry with a
     * fresh one.
     */
    public static class LocalLanguageInfo {
        public boolean isUpToDate = true;
        public String language; //语言
        public String name; //游戏名称
        public String desc; //游戏介绍
        public String icon; //游戏icon图
        public String image; //游戏云端图
        public int payType; //付费类型
        public int tagType; //标签类型
        public String filePath; //语言包路径
        public String md5; //语言包MD5

        public LocalLanguageInfo() {
        }

        /**
         * An empty language argument is replaced by the system language, so the language field can
         * differ from the map key the entry is stored under.
         */
        public LocalLanguageInfo(PackInfo packInfo, String lanMd5, String language, String filePath) {
            this.name = packInfo.getName();
            this.desc = packInfo.getDesc();
            this.icon = packInfo.getIcon();
            this.image = packInfo.getImage();
            this.payType = packInfo.getPayType();
            this.tagType = packInfo.getTagType();
            this.md5 = lanMd5;
            this.language = language;
            this.filePath = filePath;
            if (TextUtils.isEmpty(this.language)) {
                this.language = LanguageUtil.getLanguage();
            }
        }

        /**
         * Refreshes only the display and pay/tag fields; md5, filePath, language and isUpToDate
         * are kept, and null input changes nothing.
         */
        public void update(PackInfo data) {
            if (data == null) {
                return;
            }
            this.name = data.getName();
            this.desc = data.getDesc();
            this.icon = data.getIcon();
            this.image = data.getImage();
            this.payType = data.getPayType();
            this.tagType = data.getTagType();
        }
    }

    /**
     * Leaves every field at its declared default, for example versionCode 100000 and localType
     * Normal.
     */
    public LocalPackInfo() {
    }


    /**
     * 从下载信息创建本地子包信息
     *
     * @param downloadInfo 下载信息
     */
    public LocalPackInfo(PackDownloadInfo downloadInfo) {
        this.packId = downloadInfo.getPackId();
        this.downloadType = downloadInfo.getDownloadType();
        // The key must be set here, before the resource path is worked out, because pack types 1
        // and 2 join getKey() onto the resource info path; other pack types use that path
        // unchanged.
        this.key = downloadInfo.getKey();
        this.rootPath = downloadInfo.getRootPath();
        this.md5 = downloadInfo.getPackMd5();
        this.sourceType = downloadInfo.getSourceType();
        putExtras(downloadInfo.getExtras());
        //设置当前子包的资源路径（为了把子包是Bundle以及多包的情况视为多包）
        if (downloadInfo.getResourceInfo() != null) {
            //包类型为1或2时资源路径需要拼接key
            resourcePath = downloadInfo.getPackType() == 1 || downloadInfo.getPackType() == 2 ? FileUtils.concat(downloadInfo.getResourceInfo().path, getKey()) : downloadInfo.getResourceInfo().path;
        }
        // The language file md5 when the download has one, else null; it becomes the md5 of the
        // language entry built below.
        String md5 = null;
        if (downloadInfo.getLanguageInfo() != null) {
            md5 = downloadInfo.getLanguageInfo().md5;
            // Registers the downloaded language file under its md5, with the file's own language.
            langFileInfoMap.put(downloadInfo.getLanguageInfo().md5, new LocalFileInfo(downloadInfo.getLanguageInfo().md5, downloadInfo.getLanguageInfo().path, downloadInfo.getFileLanguage()));
        }
        this.versionCode = downloadInfo.getVersionCode();
        // Size is measured on disk from the root path at creation time.
        this.totalSize = FileUtils.getLength(rootPath);
        this.packType = downloadInfo.getPackType();
        this.updateTime = System.currentTimeMillis();
        // The download's language becomes the map key of the entry built below, while that entry's
        // language field comes from getFileLanguage.
        this.recentlyLanguage = downloadInfo.getLanguage();

        // Without a PackInfo for the key the record keeps default isVip, scene and totalStage and
        // gets no language entry, though the file entry above stays.
        PackInfo packInfo = PackDataManager.getInstance().getPackInfo(downloadInfo.getKey());
        if (packInfo == null) {
            return;
        }
        this.isVip = packInfo.isVip();
        this.scene = packInfo.getScene();
        this.totalStage = packInfo.getTotalStage();
        languageInfoMap.put(recentlyLanguage, new LocalLanguageInfo(packInfo, md5, downloadInfo.getFileLanguage(), downloadInfo.getLanguageFilePath()));
    }

    //region 状态－校验

    /**
     * 子包是否可用,校验包资源及其配置文件是否可用
     *
     * @return 子包是否可用
     */
    public boolean isAvailable() {
        // Three checks in order, each setting errorMsg when it fails: PackHelper availability of
        // the key, presence of the root directory, then presence of the resource path; any
        // exception stores its message and yields false.
        try {
            if (!PackHelper.isAvailable(key)) {
                errorMsg = "子包不可用";
                return false;
            }
            if (TextUtils.isEmpty(rootPath) || !FileUtils.isFileExists(new File(rootPath))) {
                errorMsg = "子包根目录不存在！！！";
                LogUtil.e("PackDownload", "子包根目录不存在:" + rootPath);
                return false;
            }
            //根据资源路径校验子包是否存在！
            String resourcePath = getResourcePath();
            // For downloadType 1 this is the root path already checked, so that case passes here
            // whenever the second check passed.
            if (!TextUtils.isEmpty(resourcePath) && FileUtils.isFileExists(new File(resourcePath))) {
                return true;
            }
            errorMsg = "子包目录不存在";
            LogUtil.e("PackDownload", "子包根目录不存在:" + rootPath);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            errorMsg = e.getMessage();
        }
        return false;
    }

    public boolean isUpToDate() {
        // Keys that PackHelper says cannot update count as up to date; otherwise the
        // current-language entry's flag decides, and false is returned when no entry can be found
        // or created.
        if (!PackHelper.canUpdate(getKey())) {
            return true;
        }
        LocalLanguageInfo languageInfo = getCurLanguageResourceInfo();
        if (languageInfo != null) {
            return languageInfo.isUpToDate;
        }
        return false;
    }

    //endregion

    //region 更新

    public void addLanguageInfo(String language, LocalLanguageInfo info) {
        // Replaces any entry already stored for this language.
        languageInfoMap.put(language, info);
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * 以当前语言更新展示信息和场景
     */
    public void update(String icon, String image, String name, String scene) {
        // The fresh entry has only icon, image and name, so desc, md5, filePath, pay and tag types
        // go back to defaults and its language field is null; it replaces the entry for the
        // current system language.
        LocalLanguageInfo languageInfo = new LocalLanguageInfo();
        languageInfo.icon = icon;
        languageInfo.image = image;
        languageInfo.name = name;
        this.scene = scene;
        this.recentlyLanguage = LanguageUtil.getLanguage();
        languageInfoMap.put(recentlyLanguage, languageInfo);
    }

    public void update(PackInfo data) {
        if (data == null) {
            return;
        }
        // Null input returns before anything changes; otherwise id and VIP flag are copied first,
        // whichever branch follows.
        this.packId = data.getId();
        this.isVip = data.isVip();
        LocalLanguageInfo languageInfo = getCurLanguageResourceInfo();
        String language = LanguageUtil.getLanguage();
        // Three cases: no entry with downloadType 1 builds one from PackInfo with
        // PackFileManager's language md5 and rootPath as file path; an existing entry refreshes
        // its display fields and keeps its own language; with no entry otherwise the method
        // returns without migrating.
        if (languageInfo == null && downloadType == 1) {
            languageInfo = new LocalLanguageInfo(data, PackFileManager.getInstance().getLangMd5(getKey()), language, rootPath);
        } else if (languageInfo != null) {
            if (!TextUtils.isEmpty(languageInfo.language)) {
                language = languageInfo.language;
            }
            //走到这个说明本地存在当前语言的语言包
            languageInfo.update(data);
        } else{
            return;
        }
        //兼容旧版本数据
        reloadOldData(languageInfo.md5);
        // Stored under the entry's language field, so an entry found under system language A with
        // field B is also stored under B while A still holds it.
        languageInfoMap.put(language, languageInfo);
    }

    /**
     * 用下载信息更新子包信息
     */
    public void update(PackDownloadInfo downloadInfo) {
        // Null download info or a missing PackInfo leaves the record untouched, extras included.
        if (downloadInfo == null) {
            return;
        }
        PackInfo packInfo = PackDataManager.getInstance().getPackInfo(downloadInfo.getKey());
        if (packInfo == null) {
            return;
        }
        // Extras are merged and old data migrated, using the download's language md5, before any
        // field below is overwritten.
        putExtras(downloadInfo.getExtras());
        //兼容旧版本数据
        reloadOldData(downloadInfo.getLanguageMd5());
        this.packId = downloadInfo.getPackId();
        this.isVip = packInfo.isVip();
        this.versionCode = downloadInfo.getVersionCode();
        this.sourceType = downloadInfo.getSourceType();
        String md5 = null;
        // The main md5 is replaced only for downloadType 1 with a non-empty value; other records
        // keep their md5.
        if (getDownloadType() == 1 && !TextUtils.isEmpty(downloadInfo.getPackMd5())) {
            this.md5 = downloadInfo.getPackMd5();
        }
        // Without language info md5 stays null, so the entry built below carries a null md5.
        if (downloadInfo.getLanguageInfo() != null){
            if (langFileInfoMap == null){
                langFileInfoMap = new HashMap<>();
            }
            md5 = downloadInfo.getLanguageInfo().md5;
            langFileInfoMap.put(downloadInfo.getLanguageInfo().md5, new LocalFileInfo(downloadInfo.getLanguageInfo().md5, downloadInfo.getLanguageInfo().path, downloadInfo.getFileLanguage()));
        }
        // Replaces the entry for the download's language with a fresh one, which resets isUpToDate
        // to true.
        languageInfoMap.put(downloadInfo.getLanguage(), new LocalLanguageInfo(packInfo, md5, downloadInfo.getFileLanguage(),downloadInfo.getLanguageFilePath()));
        this.totalSize = FileUtils.getLength(rootPath);
        this.updateTime = System.currentTimeMillis();
        this.recentlyLanguage = downloadInfo.getLanguage();
    }

    /**
     * 语言数据是否包含该md5
     */
    public boolean containLangMd5(String md5) {
        // An empty md5 or an empty or null file map yields false without a lookup.
        if (TextUtils.isEmpty(md5) || langFileInfoMap == null || langFileInfoMap.size() == 0) {
            return false;
        }
        return langFileInfoMap.containsKey(md5);
    }
    //endregion

    /**
     * 从本地信息中获取当前语言包中所使用的资源信息
     */
    public LocalLanguageInfo getCurLanguageResourceInfo() {
        // Rebuilds the map if it is null so the lookup below cannot throw.
        if (languageInfoMap == null) {
            languageInfoMap = new HashMap<>();
        }
        LocalLanguageInfo languageInfo = languageInfoMap.get(LanguageUtil.getLanguage());
        // On a miss an entry is created and cached only when downloadType is 1 and PackInfo
        // exists, so this getter can change the map; otherwise null comes back.
        if (languageInfo == null) {
            PackInfo packInfo = PackDataManager.getInstance().getPackInfo(key);
            if (packInfo == null) {
                return null;
            }
            if (downloadType == 1) {
                languageInfo = new LocalLanguageInfo(packInfo, PackFileManager.getInstance().getLangMd5(getKey()), LanguageUtil.getLanguage(), rootPath);
                languageInfoMap.put(LanguageUtil.getLanguage(), languageInfo);
            }
        }
        return languageInfo;
    }

    /**
     * 获取当前语音包
     */
    public LocalLanguageInfo getLanguageInfo() {
        if (languageInfoMap == null) {
            languageInfoMap = new HashMap<>();
        }
        // Prefers the current-language entry, which may be created by that call, then falls back
        // to the entry under recentlyLanguage; null when the map is empty or that key holds
        // nothing.
        LocalLanguageInfo languageInfo = getCurLanguageResourceInfo();
        if (languageInfo != null) {
            return languageInfo;
        }
        if (languageInfoMap.size() == 0) return null;
        return languageInfoMap.get(recentlyLanguage);
    }

    //region 数据获取

    @Override
    public String getKey() {
        return key;
    }

    public String getPackId() {
        // An empty id is filled from PackInfo and cached; it stays empty if no PackInfo is found.
        if (TextUtils.isEmpty(packId)) {
            PackInfo packInfo = PackDataManager.getInstance().getPackInfo(getKey());
            if (packInfo != null) {
                packId = packInfo.getId();
            }
        }
        return packId;
    }

    public String getMd5() {
        return md5;
    }

    /**
     * Exact lookup with no fallback and no creation.
     */
    public LocalLanguageInfo getLanguageInfo(String language) {
        if (languageInfoMap == null) {
            return null;
        }
        return languageInfoMap.get(language);
    }


    /**
     * 优先返回旧数据中的语言包路径，否则返回 getLanguageInfo().filePath
     */
    public String getLanguagePath() {
        // The deprecated path wins while it is set; otherwise the file path of the resolved
        // language entry, or null.
        if (!TextUtils.isEmpty(languagePath)) {
            return languagePath;
        }
        LocalLanguageInfo info = getLanguageInfo();
        if (info == null) {
            return null;
        }
        return info.filePath;
    }

    /**
     * 等同于 getLanguageInfo(language).filePath
     */
    public String getLanguagePath(String language) {
        if (TextUtils.isEmpty(language)) {
            return null;
        }
        LocalLanguageInfo info = getLanguageInfo(language);
        if (info == null) {
            return null;
        }
        return info.filePath;
    }

    public long getTotalSize() {
        return totalSize;
    }

    @Override
    public int getTotalStage() {
        return totalStage;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    /**
     * Bundle-type records, downloadType 1, use the root path; the stored resourcePath is ignored
     * for them.
     */
    public String getResourcePath() {
        if (downloadType == 1) {
            return rootPath;
        }
        return resourcePath;
    }

    /**
     * 获取游戏的扩展信息
     */
    public Map<String, Object> getExtras() {
        return mExtras;
    }

    /**
     * A null extras map throws inside the try and yields the default, as does any value that fails
     * the cast.
     */
    public double getExtra(String key, double defaultValue) {
        try {
            if (mExtras.get(key) == null) {
                return defaultValue;
            }
            // Values stored by put with a double are boxed as Double and are read back as such;
            // values stored as float are still accepted.
            Object value = mExtras.get(key);
            // For example put(k, 2.5) reads back 2.5 and put(k, 2.5f) reads back about 2.5, while
            // an int stored with put(k, 3) fails the Float cast and returns the default.
            return value instanceof Double ? (Double) value : (float) value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    //endregion

    //region 获取配置信息

    @Override
    public String getName() {
        // The display getters return an empty string when no language entry can be resolved.
        LocalLanguageInfo languageInfo = getLanguageInfo();
        return languageInfo == null ? "" : languageInfo.name;
    }

    @Override
    public String getDesc() {
        LocalLanguageInfo languageInfo = getLanguageInfo();
        return languageInfo == null ? "" : languageInfo.desc;
    }

    @Override
    public String getIcon() {
        LocalLanguageInfo languageInfo = getLanguageInfo();
        return languageInfo == null ? "" : languageInfo.icon;
    }

    @Override
    public String getImage() {
        LocalLanguageInfo languageInfo = getLanguageInfo();
        return languageInfo == null ? "" : languageInfo.image;
    }

    //endregion

    //region 数据校验

    /**
     * 检查子包是否最新，不是最新时标记当前语言信息需要更新
     *
     * @param realMd5     传入实际的机型匹配好的MD5值
     * @param languageMd5 传入的语音包MD5
     */
    public void checkUpdate(String realMd5, String languageMd5) {
        // An empty realMd5 skips everything, including the old-data migration.
        if (TextUtils.isEmpty(realMd5)) {
            return;
        }
        // Migration runs first so that md5s from the old list already count in containLangMd5
        // below.
        reloadOldData(languageMd5);

        LogUtil.e("GameUpdate", "------------------begin-------------------");
        LogUtil.e("GameUpdate", "子包下载类型：" + (getDownloadType() == 1 ? "Bundle下载" : "普通下载"));
        LogUtil.e("GameUpdate", "MD5值为：" + getMd5());
        LogUtil.e("GameUpdate", "传入的实际的MD5值为：" + realMd5);
        LogUtil.e("GameUpdate", "传入的语言包的MD5值为：" + languageMd5);
        LogUtil.e("GameUpdate", "languageFilePath：" + getLanguagePath());
        LogUtil.e("GameUpdate", "------------------end-------------------");

        boolean isLatest = false;
        // Bundle records compare only the main md5; others also need languageMd5, when given, in
        // the file map, so a matching main md5 with language md5 L2 absent is not latest.
        if (downloadType == 1) {
            //只比较主包MD5
            if (getMd5() == null || !getMd5().equals(realMd5)) {
                //MD5为空或md5不相等，游戏需要更新
                LogUtil.e("GameUpdate", "Bundle，游戏不是最新:" + getKey());
            } else {
                isLatest = true;
            }
        } else {
            isLatest = isPackInstall(realMd5, languageMd5);
        }
        // Fetched after the comparison; for downloadType 1 this call may create and store the
        // entry.
        LocalLanguageInfo languageInfo = getCurLanguageResourceInfo();
        // When latest, the entry is created if missing and recentlyLanguage set to the system
        // language, but an existing false isUpToDate is not reset; when not latest, only an
        // existing entry is marked outdated.
        if (isLatest) {
            if (languageInfo == null) {
                LogUtil.e("GameUpdate", "本地数据为空，创建本地数据:" + getKey());
                createLanguageInfo(languageMd5);
            }
            recentlyLanguage = LanguageUtil.getLanguage();
            LogUtil.e("GameUpdate", "本地数据已经是最新的：" + getKey());
        } else if (languageInfo != null) {
            languageInfo.isUpToDate = false;
            LogUtil.e("GameUpdate", "MD5为空或者MD5不相等,子包需要更新:" + getKey());
        }
    }

    public boolean isDefault() {
        return getLocalType() == LocalType.Default;
    }

    //endregion
    private void clearUselessLanguageResource() {
        // Gathers every md5 referenced by language entries, null included, then removes file
        // entries whose md5 key is not among them, noting each removed entry's path.
        if (languageInfoMap == null || languageInfoMap.size() == 0){
            return;
        }
        List<String> useMd5List = new ArrayList<>();
        for (LocalLanguageInfo info : languageInfoMap.values()){
            if (!useMd5List.contains(info.md5)){
                useMd5List.add(info.md5);
            }
        }
        if (useMd5List.size() == 0){
            return;
        }
        Iterator<Map.Entry<String, LocalFileInfo>> iterator = langFileInfoMap.entrySet().iterator();
        List<String> removePathList = new ArrayList<>();
        while (iterator.hasNext()){
            Map.Entry<String, LocalFileInfo> entry = iterator.next();
            if (entry == null || useMd5List.contains(entry.getKey())){
                continue;
            }
            removePathList.add(entry.getValue().filePath);
            iterator.remove();
        }
        //收集到的无用文件路径在此处并未删除
    }


    /**
     *
     * @param dataLangMd5 检测数据用
     * @return 当前存在的语言包
     */
    private LocalLanguageInfo createLanguageInfo(final String dataLangMd5) {
        // Returns the current-language entry if one exists or can be created; otherwise builds one
        // from PackInfo and the file entry for dataLangMd5, always storing it under the system
        // language.
        LocalLanguageInfo languageInfo = getCurLanguageResourceInfo();
        if (languageInfo != null) {
            return languageInfo;
        }
        PackInfo packInfo = PackDataManager.getInstance().getPackInfo(key);
        if (packInfo == null) {
            return null;
        }
        LocalFileInfo fileInfo = langFileInfoMap.get(dataLangMd5);
        // The language field comes from the file entry when found, which itself falls back to the
        // system language.
        String language = fileInfo == null ? LanguageUtil.getLanguage() : fileInfo.getLanguage();
        languageInfo = new LocalLanguageInfo(packInfo, dataLangMd5, language, fileInfo == null ? null : fileInfo.filePath);
        languageInfoMap.put(LanguageUtil.getLanguage(), languageInfo);
        return languageInfo;
    }

    private boolean isPackInstall() {
        // Uses the package and language md5s that PackFileManager holds for this key.
        return isPackInstall(PackFileManager.getInstance().getPackMd5(getKey()), PackFileManager.getInstance().getLangMd5(getKey()));
    }

    public boolean isPackInstall(String pkgMd5, String languageMd5) {
        // TextUtils.equals treats two nulls as equal, so a record with no md5 matches a null
        // pkgMd5.
        if (!TextUtils.equals(pkgMd5, getMd5())) {
            return false;
        }
        // An empty language md5 means only the main md5 is checked.
        if (TextUtils.isEmpty(languageMd5)) {
            return true;
        }
        return containLangMd5(languageMd5);
    }

    //region 状态获取与更新
    public void setKey(String key) {
        this.key = key;
    }

    public void setLanguagePath(String languagePath) {
        this.languagePath = languagePath;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPackType(int type) {
        this.packType = type;
    }

    @Override
    public int getPackType() {
        return packType;
    }

    public void setDownloadType(int type) {
        this.downloadType = type;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setRecentlyLanguage(String recentlyLanguage) {
        this.recentlyLanguage = recentlyLanguage;
    }

    public String getFileLanguage() {
        LocalLanguageInfo languageInfo = getLanguageInfo();
        if (languageInfo != null) {
            return languageInfo.language;
        }
        return null;
    }

    public String getRecentlyLanguage() {
        return recentlyLanguage;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Holds the last failure message from isAvailable or setErrorMsg; a later successful check
     * does not clear it.
     */
    String errorMsg;
//endregion

    /**
     * @return 本地数据类型
     */
    public int getLocalType() {
        return localType;
    }

    public void setLocalType(int type) {
        this.localType = type;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getScene() {
        return scene;
    }

    public long getOpenTime() {
        // Read from PackExtraInfoManager under this key and setting name, passing 0 as the
        // default.
        return PackExtraInfoManager.getInstance().getLong(key, "config_game_openTime", 0L);
    }
    /**
     * 取更新时间与打开时间中较晚的一个
     */
    public long getOperateTime() {
        // For example updateTime 5000 and openTime 7000 give 7000; equal values return the open
        // time.
        long openTime = getOpenTime();
        return updateTime > openTime ? updateTime : openTime;
    }

    /**
     * 添加扩展属性
     */
    public void put(String key, double value) {
        // Each put lazily creates the map and boxes the value by its parameter type, and that
        // boxed type decides which getExtra can read it back: put(k, 3) boxes an Integer, so
        // getExtra(k, 0L) fails its cast and returns the default.
        if (mExtras == null) {
            mExtras = new ArrayMap<>();
        }
        mExtras.put(key, value);
    }

    /**
     * 添加扩展属性
     */
    public void put(String key, float value) {
        if (mExtras == null) {
            mExtras = new ArrayMap<>();
        }
        mExtras.put(key, value);
    }

    /**
     * 添加扩展属性
     */
    public void put(String key, int value) {
        if (mExtras == null) {
            mExtras = new ArrayMap<>();
        }
        mExtras.put(key, value);
    }

    /**
     * 添加扩展属性
     */
    public void put(String key, long value) {
        if (mExtras == null) {
            mExtras = new ArrayMap<>();
        }
        mExtras.put(key, value);
    }

    /**
     * 添加扩展属性
     */
    public void put(String key, String value) {
        if (mExtras == null) {
            mExtras = new ArrayMap<>();
        }
        mExtras.put(key, value);
    }

    /**
     * 添加扩展属性
     */
    public void put(String key, boolean value) {
        if (mExtras == null) {
            mExtras = new ArrayMap<>();
        }
        mExtras.put(key, value);
    }

    /**
     * 添加扩展属性
     */
    public void putExtras(Map<String, Object> value) {
        // Null or empty input is ignored; existing keys are overwritten and any exception while
        // merging is swallowed.
        if (value == null || value.size() == 0) {
            return;
        }
        try {
            if (mExtras == null) {
                mExtras = new ArrayMap<>();
            }
            mExtras.putAll(value);
        } catch (Exception ignored) {
        }
    }

    /**
     * 获取扩展属性
     */
    public String getExtra(String key, String defaultValue) {
        // A value of another type fails the String cast and yields the default, as does a null
        // extras map.
        try {
            if (mExtras.get(key) == null) {
                return defaultValue;
            }
            return (String) mExtras.get(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 获取扩展属性
     */
    public boolean getExtra(String key, boolean defaultValue) {
        try {
            if (mExtras.get(key) == null) {
                return defaultValue;
            }
            return (boolean) mExtras.get(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public float getExtra(String key, float defaultValue) {
        try {
            if (mExtras.get(key) == null) {
                return defaultValue;
            }
            return (float) mExtras.get(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public int getExtra(String key, int defaultValue) {
        try {
            if (mExtras.get(key) == null) {
                return defaultValue;
            }
            return (int) mExtras.get(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 获取扩展属性
     */
    public long getExtra(String key, long defaultValue) {
        try {
            if (mExtras.get(key) == null) {
                return defaultValue;
            }
            return (long) mExtras.get(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Override
    public int getCurStage() {
        // Current stage is read from PackExtraInfoManager for this key on each call.
        return PackExtraInfoManager.getInstance().getCurStage(getKey());
    }

    /**
     * 返回资源占用的存储空间大小
     *
     * @return long 实际占用的存储空间
     */
    @Override
    public long getLocalSize() {
        // Returns the size recorded at the last download create or update, or set through
        // setTotalSize.
        return getTotalSize();
    }

    public int getSourceType() {
        return sourceType;
    }
    //region 枚举转换

    @Override
    public PackInfo getPackInfo() {
        // Looked up afresh on each call rather than kept on the record.
        return PackDataManager.getInstance().getPackInfo(getKey());
    }

    /**
     * 获取付费类型（包固定）
     */
    @Override
    public int getPayType() {
        LocalLanguageInfo languageInfo = getLanguageInfo();
        // Pay type falls back to 1 and tag type to 0 when no language entry resolves.
        return languageInfo == null ? 1 : languageInfo.payType;
    }

    /**
     * 是否VIP（包固定）
     */
    @Override
    public boolean isVip() {
        return false;
    }

    /**
     * 获取标签类型（包固定）
     */
    @Override
    public int getTagType() {
        LocalLanguageInfo languageInfo = getLanguageInfo();
        return languageInfo == null ? 0 : languageInfo.tagType;
    }

    @Override
    public boolean onClick(Context context) {
        return false;
    }

    @Override
    public boolean hasContent() {
        return true;
    }
}
