/*
 * Holds the download state of one resource pack. It is built from a PackInfo, then
 * updateDownloadSourceInfo fills in a main-package config and an optional language config
 * (resourceInfo and languageInfo), whose sizes set totalSize. During a download, downloadStart
 * records a baseline. checkProgress then recomputes progress from both configs and reports a
 * change only once progress has moved past that baseline or setProgress has seen a change; until
 * then getProgress reports 0. clearCache deletes the configs' files and cancels the task on the
 * engine chosen by download type, and save passes the object to PackDownloadDataManager.
 */
package com.ralbetec.jalnoren.packmanager.download;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.packmanager.PackHelper;
import com.ralbetec.jalnoren.packmanager.data.LocalPackInfo;
import com.ralbetec.jalnoren.packmanager.data.PackDataManager;
import com.ralbetec.jalnoren.packmanager.data.PackExtraInfoManager;
import com.ralbetec.jalnoren.packmanager.data.PackInfo;
import com.ralbetec.jalnoren.packmanager.download.engine.GameAssetsDownloadEngine;
import com.ralbetec.jalnoren.packmanager.download.engine.NormalDownloadEngine;
import com.ralbetec.jalnoren.packmanager.fileinfo.PackDownloadFileInfo;
import com.ralbetec.jalnoren.packmanager.template.IBasePackInfo;
import com.ralbetec.jalnoren.utils.LanguageUtil;
import com.ralbetec.jalnoren.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 资源包下载信息
 */

public class PackDownloadInfo extends BasePackDownloadInfo implements IBasePackInfo {

    public static final String TAG = "PackDownloadInfo";

    private int versionCode;//版本号
    private String md5;//压缩包MD5
    /**
     * Becomes true once progress has really changed; until then getProgress reports 0 and
     * checkProgress reports no change.
     */
    private boolean availableDownload = false;//上报进度是否可用
    /**
     * Baseline set by downloadStart, which progress must exceed before checkProgress treats it as
     * reportable.
     */
    private int startDownloadProgress = 0;//下载开始时的下载进度
    //额外属性
    private String imageUrl;//图片地址
    private int payType;
    private int tagType;
    private int totalStage;
    private boolean isVip;
    /**
     * Created in the constructor, recreated on demand by getSpeedCalculator, and reset whenever
     * state is not 1.
     */
    private PackSpeedCalculator speedCalculator;

    /**
     * 备份文件后缀
     */
    private static final String FILE_BACK_SUFFIX = "_back";
    /**
     * 待删除文件后缀
     */
    private static final String FILE_WAIT_DELETE_SUFFIX = "_deleted";

    /**
     * Copied from PackDownloadFileInfo in updateDownloadSourceInfo; the constructor does not set
     * it.
     */
    private int sourceType;

    /**
     * totalSize starts at 0 and is filled later by updateDownloadSourceInfo. updateTime and
     * startTime both take the creation time, which isOutOfDate measures from. A missing language
     * falls back to the current app language so that isAvailable has something to compare.
     */
    public PackDownloadInfo(PackInfo packInfo) {
        totalSize = 0;
        setPackId(packInfo.getId());
        imageUrl = packInfo.getImage();
        payType = packInfo.getPayType();
        tagType = packInfo.getTagType();
        totalStage = packInfo.getTotalStage();
        isVip = packInfo.isVip();
        packType = packInfo.getPackType();
        packType = packInfo.getPackType();
        key = packInfo.getKey();
        name = packInfo.getName();
        desc = packInfo.getDesc();
        icon = packInfo.getIcon();
        updateTime = startTime = System.currentTimeMillis();
        language = packInfo.getLanguage();
        if (TextUtils.isEmpty(language)) {
            language = LanguageUtil.getLanguage();
        }
        speedCalculator = new PackSpeedCalculator();
    }

    /**
     * True only if the given info has a non-empty url that equals the url of the resource or
     * language config held here.
     */
    private boolean match(BaseDownloadInfo downloadInfo) {
        String url = downloadInfo.url;
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        List<String> downloadList = getDownloadList();
        return !(downloadList == null || downloadList.size() == 0) && downloadList.contains(url);
    }

    @Override
    public void setProgress(int progress) {
        // Any real change in progress, even one pushed from outside, makes progress reportable.
        if (this.progress != progress) {
            availableDownload = true;//只要进度发生变化，认为可正常上报进度
        }
        super.setProgress(progress);
    }

    /**
     * Turns each config's counted bytes into a 0..100 percentage of totalSize. It returns 0 when
     * totalSize is not positive, which also guards the division below.
     */
    public int calculateProgress() {
        if (totalSize <= 0) {
            return 0;
        }
        //资源包
        long calResSize = 0;
        // Reads the field into a local once, so a concurrent reset to null cannot fail partway
        // through.
        PackDownloadConfig resourceInfo = this.resourceInfo;//延迟处理，避免外部清理崩溃
        if (resourceInfo != null) {
            long curSize = resourceInfo.downloadSize;
            long maxSize = resourceInfo.totalSize;
            if (curSize > maxSize) {
                curSize = maxSize;
            }
            // Until a config reaches state 10, its bytes count at 90% and are capped at 80% of its
            // size; at state 10 it counts in full. Example: size 1000 with 950 downloaded gives
            // 855, capped to 800, so with no language config and totalSize 1000 the result is 80
            // until state 10, then 100.
            if (resourceInfo.state != 10) {
                curSize = (long) (curSize * 0.9);
                long maxCurSize = (long) (maxSize * 0.8);
                if (curSize > maxCurSize) {
                    curSize = maxCurSize;
                }
            } else {
                curSize = maxSize;
            }
            calResSize = curSize;
        }

        //多语言包
        long calLangSize = 0;
        PackDownloadConfig languageInfo = this.languageInfo;
        if (languageInfo != null) {
            long curSize = languageInfo.downloadSize;
            long maxSize = languageInfo.totalSize;
            if (curSize > maxSize) {
                curSize = maxSize;
            }

            // Same weighting and cap as for the resource config.
            if (languageInfo.state != 10) {
                curSize = (long) (curSize * 0.9);
                long maxCurSize = (long) (maxSize * 0.8);
                if (curSize > maxCurSize) {
                    curSize = maxCurSize;
                }
            } else {
                curSize = maxSize;
            }
            calLangSize = curSize;
        }

        // Clamped to 100 in case totalSize is smaller than the sum of the counted bytes.
        long calProgress = (calResSize + calLangSize) * 100 / totalSize;
        return (int) (calProgress <= 100 ? calProgress : 100);
    }

    /**
     * Download type 1 never reports through this path. Otherwise progress is overwritten with the
     * computed value. While progress is not yet reportable, a drop lowers the baseline and a rise
     * above it makes progress reportable. Returns true only when progress is reportable and
     * differs from its value before the call.
     */
    public boolean checkProgress() {
        if (downloadType == 1) {
            return false;
        }
        int originProgress = progress;
        int newProgress = calculateProgress();
        progress = newProgress;//不依赖外部，内部自行计算进度
        if (!availableDownload) {//原进度不可用
            if (startDownloadProgress > newProgress) {
                startDownloadProgress = newProgress;//使用最新的进度
            } else if (startDownloadProgress < newProgress) {
                availableDownload = true;
            }
        }
        return availableDownload && originProgress != newProgress;
    }

    /**
     * Type 1 only cancels its task on the game-assets engine. Other types delete the download,
     * unzip and final paths of both configs, then cancel on the normal engine.
     */
    public void clearCache() {
        if (getDownloadType() == 1) {
            GameAssetsDownloadEngine.getInstance().cancel(getKey(), this);
        } else {
            if (resourceInfo != null) {
                PackHelper.deleteFile(resourceInfo.downloadFilePath);
                PackHelper.deleteFile(resourceInfo.unZipFilePath);
                PackHelper.deleteFile(resourceInfo.path);
            }
            if (languageInfo != null) {
                PackHelper.deleteFile(languageInfo.downloadFilePath);
                PackHelper.deleteFile(languageInfo.unZipFilePath);
                PackHelper.deleteFile(languageInfo.path);
            }
            NormalDownloadEngine.getInstance().cancel(getKey(), this);
        }
    }

    @Override
    public boolean hasContent() {
        return true;
    }

    /**
     * Builds a new list on each call, with the resource url first and then the language url; it is
     * empty when neither config is set.
     */
    public List<String> getDownloadList() {
        List<String> downloadList = new ArrayList<>();
        if (resourceInfo != null) {
            downloadList.add(resourceInfo.url);
        }
        if (languageInfo != null) {
            downloadList.add(languageInfo.url);
        }
        return downloadList;
    }

    /**
     * Merges the server's file description into this info. Type 1 only takes the MD5, the source
     * type and the two file sizes added together. Other types compare against the local record for
     * the key to decide which packages must be fetched.
     */
    public void updateDownloadSourceInfo(PackDownloadFileInfo packFileInfo, boolean isSingle) {
        if (packFileInfo == null) {
            return;
        }
        setMd5(packFileInfo.getPackMD5());
        sourceType = packFileInfo.getSourceType();
        if (getDownloadType() == 1) {
            setTotalSize((int) (packFileInfo.getPackFileSize() + packFileInfo.getLangFileSize()));
            return;
        }
        this.versionCode = packFileInfo.getVersionCode();
        if (BBHelper.isDebug() && packType != 0 && packType != packFileInfo.getPackType()) {
            ToastUtil.showToastShort(name + ":子包类型不一致：" + packType + "/" + packFileInfo.getPackType());
        }
        PackDownloadConfig newResource = new PackDownloadConfig();
        newResource.url = packFileInfo.getPackUrl();
        newResource.md5 = packFileInfo.getPackMD5();
        newResource.totalSize = packFileInfo.getPackFileSize();

        PackDownloadConfig newLanguage = null;
        if (!TextUtils.isEmpty(packFileInfo.getLangMD5())) {
            newLanguage = new PackDownloadConfig();
            newLanguage.md5 = packFileInfo.getLangMD5();
            newLanguage.url = packFileInfo.getLangUrl();
            newLanguage.totalSize = packFileInfo.getLangFileSize();
            newLanguage.language = packFileInfo.getLanguage();
        }

        LocalPackInfo localPackInfo = PackDataManager.getInstance().getLocalPackInfo(key);//信息整合
        //判断资源包是否需要更新（为true时本地资源包md5不匹配）
        boolean isResMd5Match = false;
        // With no local record, no local MD5 or a type 1 record, the main package is fetched with
        // the server's pack type. A record whose MD5 matches keeps its root path and pack type, so
        // the main package is not fetched again.
        if (localPackInfo == null || localPackInfo.getMd5() == null || localPackInfo.getDownloadType() == 1) {//无本地信息或md5为空或者游戏资源，直接更新
            setPackType(packFileInfo.getPackType());
            isResMd5Match = true;
        } else if (TextUtils.equals(localPackInfo.getMd5(), packFileInfo.getPackMD5())) {//资源包匹配
            rootPath = localPackInfo.getRootPath();
            setPackType(localPackInfo.getPackType());
        } else {
            setPackType(packFileInfo.getPackType());
            isResMd5Match = true;
        }

        //根据md5判断是否使用新地址
        int totalSize = 0;
        if (isResMd5Match) {
            // The existing resource config, and with it any partial download, is kept unless the
            // MD5 changed, nothing has been downloaded yet, or isSingle is true and the url
            // changed.
            if (resourceInfo == null
                    || !TextUtils.equals(resourceInfo.md5, newResource.md5)
                    || resourceInfo.downloadSize == 0
                    || (isSingle && !TextUtils.equals(resourceInfo.url, newResource.url))) {
                setResourceInfo(newResource);
            }
            // The root path is derived from the key and the resource MD5, so it is computed only
            // after resourceInfo is settled.
            if (TextUtils.isEmpty(rootPath)) {
                rootPath = PackHelper.getPackRootPath(getKey(), resourceInfo.md5);
            }
            totalSize += this.resourceInfo.totalSize;
        }
        //关于多语言的处理
        boolean isLanguageMd5Match = false;
        if (newLanguage != null) {
            // A language package is fetched when the main package is fetched, when there is no
            // local record, or when the local record lacks this language MD5.
            if (isResMd5Match || localPackInfo == null || !localPackInfo.containLangMd5(packFileInfo.getLangMD5())) {
                isLanguageMd5Match = true;
            }
        }
        if (isLanguageMd5Match) {
            // The existing language config is kept unless its MD5 differs or, with isSingle, its
            // url differs.
            if (languageInfo == null || !TextUtils.equals(languageInfo.md5, newLanguage.md5)
                    || (isSingle && !TextUtils.equals(languageInfo.url, newLanguage.url))) {
                setLanguageInfo(newLanguage);
            }
            totalSize += this.languageInfo.totalSize;
        }
        // When neither package needs fetching, both configs are still replaced with the server's
        // values and their full sizes added up. newLanguage may be null here.
        if (!isResMd5Match && !isLanguageMd5Match) {
            setResourceInfo(newResource);
            totalSize += packFileInfo.getPackFileSize();
            setLanguageInfo(newLanguage);
            totalSize += packFileInfo.getLangFileSize();
        }
        // The size is stored even when it is 0 or less; that case only logs an error and shows a
        // debug toast, and calculateProgress then returns 0.
        setTotalSize(totalSize);
        if (totalSize <= 0) {
            if (BBHelper.isDebug()) {
                ToastUtil.showToastShort(getName() + "_" + key + ":获取下载文件大小异常！");
            }
            LogUtil.e("PackManager", "获取总大小异常");
        }
    }

    /**
     * Records the progress already reached when a download starts, so bytes left from an earlier
     * run are not reported until progress rises past them.
     */
    public void downloadStart() {
        startDownloadProgress = calculateProgress();
    }

    public boolean isOutOfDate() {
        // Seven days in milliseconds is 604,800,000, which fits in int arithmetic before the
        // comparison with the long difference.
        return (System.currentTimeMillis() - updateTime) > 7 * 24 * 60 * 60 * 1000;
    }

    /**
     * Usable only when the stored language equals the current app language and the info was
     * updated less than seven days ago.
     */
    public boolean isAvailable() {
        return this.language != null && this.language.equals(LanguageUtil.getLanguage()) && !isOutOfDate();
    }

    @Override
    public boolean onClick(Context context) {
        return false;
    }

    @Override
    public void setState(int state) {
        super.setState(state);
        // Any state other than 1 resets the speed measurement.
        if (state != 1) {
            getSpeedCalculator().reset();
        }
    }

    public void save() {
        PackDownloadDataManager.getInstance().saveData(this);
    }

    @Override
    public String getImage() {
        return imageUrl;
    }

    /**
     * Only drops both configs; updateDownloadSourceInfo then builds fresh ones.
     */
    public void reset() {
        resourceInfo = null;
        languageInfo = null;
    }

    public void resetProgress() {
        // Also makes progress unreportable again, so getProgress returns 0 until a real change
        // occurs.
        progress = 0;
        availableDownload = false;
    }

    @Override
    public PackInfo getPackInfo() {
        return null;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getPackMd5() {
        // Falls back to the resource config's MD5 when no pack MD5 has been set.
        if (TextUtils.isEmpty(md5) && getResourceInfo() != null) {
            return resourceInfo.md5;
        }
        return md5;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public long getLocalSize() {
        return getDownloadSize();
    }

    @Override
    public int getPayType() {
        return payType;
    }

    @Override
    public int getTagType() {
        return tagType;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public int getTotalStage() {
        return totalStage;
    }

    @Override
    public int getCurStage() {
        return PackExtraInfoManager.getInstance().getCurStage(getKey());
    }

    @Override
    public boolean isVip() {
        return isVip;
    }

    @Override
    public int getProgress() {
        // Reports 0 until progress has become reportable, which hides progress left over from
        // earlier runs.
        return availableDownload ? super.getProgress() : 0;
    }

    public PackSpeedCalculator getSpeedCalculator() {
        // Never returns null; a calculator is created if the field is null.
        if (speedCalculator == null) {
            speedCalculator = new PackSpeedCalculator();
        }
        return speedCalculator;
    }

    /**
     * 增加已下载字节数
     *
     * @param newBytes 新下载字节数
     */
    public void increaseBytes(long newBytes) {
        // Bytes are counted first, then the measurement is cleared when state is not 1 or download
        // progress has reached 100.
        getSpeedCalculator().increaseBytes(newBytes);
        if (state != 1 || getDownloadProgress() == 100) {
            getSpeedCalculator().reset();
        }
    }

    public int getSourceType() {
        return sourceType;
    }

    @Override
    public String toString() {
        return "PackDownloadInfo{" +
                "downloadType=" + downloadType +
                ", packType=" + packType +
                ", key='" + key + '\'' +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", icon='" + icon + '\'' +
                ", totalSize=" + totalSize +
                ", state=" + state +
                ", progress=" + progress +
                ", downloadCount=" + downloadCount +
                ", firstStartTime=" + firstStartTime +
                ", startTime=" + startTime +
                ", updateTime=" + updateTime +
                ", rootPath='" + rootPath + '\'' +
                ", language='" + language + '\'' +
                ", openNotice=" + openNotice +
                ", error=" + error +
                ", resourceInfo=" + resourceInfo +
                ", languageInfo=" + languageInfo +
                ", imageUrl='" + imageUrl + '\'' +
                ", payType=" + payType +
                ", tagType=" + tagType +
                ", totalStage=" + totalStage +
                ", isVip=" + isVip +
                '}';
    }

}
