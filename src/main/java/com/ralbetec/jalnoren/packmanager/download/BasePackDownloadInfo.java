/*
 * Records the state of a single pack download, which can have up to two parts: the resource
 * package and an optional language package. Each part is a PackDownloadConfig with its own sizes,
 * paths and stage code. The outer object keeps identity, counters, timing, error and a lazily
 * created extras map. Aggregate getters such as getDownloadSize and getFileLanguage combine or
 * choose between the two parts, falling back to the outer fields when a part is absent.
 */
package com.ralbetec.jalnoren.packmanager.download;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.ralbetec.jalnoren.packmanager.data.PackDownloadError;
import com.ralbetec.jalnoren.utils.LanguageUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * 独立的下载包信息
 * 单独使用：  下载的是一个包
 * 乱入：     也只是一个包的下载，不涉及到替换的流程，但是属于一个独立的安装包
 * <p>
 * Future ：  下载的一个包+一个语言包，或者一个资源替换包
 * <p>
 * NewFuture ：  下载一个新的包+一个语言包，这个包可以是引导包也可以是正常包，上面的两个可以合并为一个；
 * 1、操作了下载，包信息的创建和更新以及下载进度和状态的更新，可以完全交给PackDownloadInfo，各个
 * 模块的下载只需要关注下载的流程，下载完成后的结果操作，比如解压等操作，将他们控制在模块更小的范围
 * 2、不需要知道解压后的文件放到哪里，这个PackDownloadInfo中有路径指向
 * 3、如果考虑解压，那么解压完成后更新一次状态和路径，至于后面的直接删除还是copy不需要做区分
 * 4、当具备下载时间和下载次数、第一次下载时间的能力后，可以废弃原来的更新时间和第一次下载时间的计算，
 * 比如启动时候的统计，下载都有一个统一的引用，但是各个模块因为打包时间不可控，导致当时下载的时候，还是b版，在
 * 第二天才打a包，导致上面的一些内容判断和记录不一致，而通过先获取下载信息的话，能获取到一个更准确的更新时间，
 * 第一次下载的一些较为准确的信息
 * <p>
 * 5、有一个不好的点就是，这个类没有处理数据库的操作，数据库需要频繁的更新，操作起来相对繁琐，所以需要一个专门
 * 记录和扭转这些信息的线程，先把信息更新到内存中，后续在操作数据库，隔断主体流程和数据库的联系
 * <p>
 * 8、废弃原来的复杂结构PackDownloadInfo，重新在这里构建一个能够完全反映下载状态的信息，这个数据需要严格
 * 对应一个产品包的下载，所以，如果有些一次性的行为跟产品包无关的需求，就不应该加入到这里来
 * <p>
 * 9、这里的数据都是相对静态的，从外部拿到的一些不确定因素的值，不应该由这里产生，比如下载解压后的目录就是根
 * 据产品id来创建一个文件夹
 */
public class BasePackDownloadInfo {


    //需要使用一个单独的服务来维护
    ArrayMap<String, Object> extras; //临时数据

    /**
     * Identifies the pack this download belongs to; getKey returns it unchanged.
     */
    String key;
    String packId;
    String language;//当前包的语言，需要从服务端同步过来，跟资源文件中的语言决定了是否需要下载语言包
    String name;
    String desc;
    String icon;

    //下载统计信息
    long downloadSize;//已下载的数据大小
    int progress;//当前下载百分比
    long firstStartTime;//第一次开启下载的时间，目前只有这一个成功的可以记录，如果是失败的话，只能等下一次记录
    long startTime;//有效下载前的开启下载的统计时间，统计从下载开启和下载结束的时间
    long updateTime;//更新时间，主要是用来更新下载路径以及其他配置用途
    int totalSize;//需要下载的包总的大小，配置给后台使用

    int state;//状态

    int packType;   //包的类型，如果能够从 包信息类 里面获取，避免这里还需要维护一分
    int downloadType;//当前具体是那种类型需要下载，有了类型信息后，不用那么精确的下载类型细分

    int downloadCount;//记录下载的次数

    PackDownloadError error;//专门处理错误信息，记录对应的错误码 从package info 中获取

    boolean openNotice;//是否静默下载，如果是悄悄的下载，下载过程中就不会弹个view了

    String rootPath;//存放解压文件的根目录
    /**
     * Config for the main resource package. It may be null, and getDownloadSize then skips it.
     */
    PackDownloadConfig resourceInfo;//下载的资源地址配置,也是所有包都会允许的包下载类型、


    PackDownloadConfig languageInfo;//语言包下载的资源配置,有些包不需要语言包类型，所以，这个字段看情况使用

    /**
     * 下载的内容基本信息
     */
    public static class PackDownloadConfig {
        public int state;
        public String path;       //下载到本地的路径
        public String url;        //当前阶段下载地址
        public String md5;        //当前阶段md5信息 不做加密处理  md5和language信息 需要和接口给出的结果一致，才允许下载【首先要下载下来，不然一切无从谈起】
        public String language;
        public boolean downloadCompleted = false;
        public long totalSize;
        public long downloadSize;
        public String downloadFilePath; //下载存放的文件路径；
        public String unZipFilePath;//解压到的目录

        /**
         * Percentage of this part: downloadSize * 100 / totalSize in long arithmetic, then
         * truncated. For example, 512 of 2048 gives 25. An unknown size of 0 returns 0 instead of
         * dividing by zero.
         */
        public int getProgress() {
            if (totalSize == 0) {
                return 0;
            }
            return (int) (downloadSize * 100 / totalSize);
        }

        public void completed() {
            this.state = PackDownloadConfig.STATE_DONE;
        }

        /**
         * Resets this part to the pending state and clears its paths, byte count and completed
         * flag, so the next attempt starts from nothing.
         */
        public void unZipFailed() {
            path = null;
            downloadSize = 0;
            state = PackDownloadConfig.STATE_PENDING;
            downloadFilePath = null;
            unZipFilePath = null;
            downloadCompleted = false;
        }

        public void unZipSuccess() {
            state = PackDownloadConfig.STATE_UNZIP_SUCCESS;
        }

        public void downloadFailed() {
            state = PackDownloadConfig.STATE_PENDING;
        }//链接问题那边返回

        /**
         * These stage codes are separate from State below: 3 means unzip success here but
         * Completed in State, so the two must not be mixed.
         */
        public final static int STATE_PENDING = 0; //等待下载\失败
        public final static int STATE_DOWNLOADING = 1;   //下载中
        public final static int STATE_DOWNLOAD_COMPLETED = 2; //下载完成
        public final static int STATE_UNZIP_SUCCESS = 3; //解压成功
        public final static int STATE_DONE = 10;   //下载完成也检测OK了 md5
    }


    //状态的定义 独立到这里
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
        int Waiting = 0; //待下载
        int Downloading = 1; //下载中
        int Paused = 2; //暂停下载
        int Completed = 3; //下载完成
        int Interrupt = 4;//下载中断
        int Failed = 10;  //下载失败
    }


    /**
     * Empties the existing map but keeps the instance; a null map stays null.
     */
    public void clearExtras() {
        if (extras != null && extras.size() != 0) {
            extras.clear();
        }
    }


    public String getDesc() {
        return desc;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public int getDownloadProgress() {
        return progress;
    }


    /**
     * With downloadType 1 the outer downloadSize is used. Any other type sums both parts, so
     * resource 300 plus language 200 gives 500. A null part adds nothing, and 0 is returned when
     * both are null.
     */
    public long getDownloadSize() {
        //如果单独的总下载，则为包的下载，如果非单独的，则为资源和语言包的下载总和
        if (downloadType == 1) {
            return downloadSize;
        } else {
            long totalSize = 0;
            if (resourceInfo != null) {
                totalSize += resourceInfo.downloadSize;
            }

            if (languageInfo != null) {
                totalSize += languageInfo.downloadSize;
            }

            return totalSize;
        }
    }

    public int getDownloadType() {
        return downloadType;
    }

    public PackDownloadError getError() {
        return error;
    }

    public String getErrorMsg() {
        if (error != null) {
            return error.getErrorMsg();
        }
        // Fixed placeholder text returned when no error object has been set; getErrorType does the
        // same.
        return "未定义";
    }

    public String getErrorType() {
        if (error != null) {
            return error.getErrorType();
        }
        return "未定义";
    }


    public Object getExtra(String key) {
        if (extras == null) {
            return null;
        }
        return extras.get(key);
    }

    /**
     * Returns the field itself, which may be null, so changes made by the caller affect this
     * object.
     */
    public Map<String, Object> getExtras() {
        return extras;
    }

    /**
     * 获取文件下载后需要保存下来的语言
     */
    public String getFileLanguage() {
        // When a language part exists, its language wins even if it is null. Only without that
        // part does this fall back to getLanguage().
        if (languageInfo != null) {
            return languageInfo.language;
        } else {
            return getLanguage();
        }
    }

    public long getFirstStartTime() {
        return firstStartTime;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * A missing key makes the int unboxing throw, and a non-Integer value throws on the cast. Both
     * cases are caught and return defValue.
     */
    public int getIntExtra(String key, int defValue) {
        if (extras == null) {
            return defValue;
        }
        int result = defValue;
        try {
            result = (int) extras.get(key);
        } catch (Exception e) {
            return defValue;
        }
        return result;
    }

    public String getKey() {
        return key;
    }

    public String getLanguage() {
        if (TextUtils.isEmpty(language)) {
            return LanguageUtil.getLanguage();
        } else
            return language;
    }

    /**
     * 获取语言包文件所在的地址，在音频替换的时候需要单独的路径地址，这个时候需要构建一下，因为之前是没有额外的配置参数来处理这个单独的文件目录
     */
    public String getLanguageFilePath() {
        if (languageInfo == null) {
            return null;
        } else {
            return languageInfo.path;
        }
    }

    public PackDownloadConfig getLanguageInfo() {
        return languageInfo;
    }


    /**
     * 语言包的md5值
     */
    public String getLanguageMd5() {
        if (languageInfo == null) {
            return null;
        } else {
            return languageInfo.md5;
        }
    }

    public String getName() {
        return name;
    }

    public String getPackId() {
        return packId;
    }

    public int getPackType() {
        return packType;
    }

    public int getProgress() {
        // Caps the reported value at 99 until state is State.Completed. For example, a stored 100
        // while Downloading reads as 99.
        return progress >= 99 && state != State.Completed ? 99 : progress;
    }

    public PackDownloadConfig getResourceInfo() {
        return resourceInfo;
    }

    /**
     * 最终存放文件的目录，但是里面会包含其他的临时文件
     */
    public String getRootPath() {
        return rootPath;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public String getStringExtra(String key) {
        if (extras == null) {
            return null;
        }
        String result = null;
        try {
            // A value of another type fails the cast; the trace is printed and null is returned.
            result = (String) extras.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * setStartTime raises downloadCount on every call, so the count is 1 after the first start,
     * and this stays true until a second start.
     */
    public boolean isFirstDownload() {
        return downloadCount <= 1;
    }

    public boolean isOpenNotice() {
        return openNotice;
    }

    public boolean isSilenceDownload() {
        return !openNotice;
    }

    /**
     * Creates the map on first use; later calls reuse it.
     */
    public void putExtra(String key, Object value) {
        if (extras == null)
            extras = new ArrayMap<>();
        extras.put(key, value);
    }

    public void putExtras(Map<String, Object> newExtras) {
        // A null or empty map is ignored, so no empty ArrayMap is created.
        if (newExtras == null || newExtras.size() == 0) {
            return;
        }

        if (extras == null) {
            extras = new ArrayMap<>();
        }

        extras.putAll(newExtras);

    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public void setError(PackDownloadError error) {
        this.error = error;
    }

    public void setFirstStartTime(long firstStartTime) {
        this.firstStartTime = firstStartTime;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLanguageInfo(PackDownloadConfig languageInfo) {
        this.languageInfo = languageInfo;
    }


    public void setName(String name) {
        this.name = name;
    }


    public void setOpenNotice(boolean openNotice) {
        this.openNotice = openNotice;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }


    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setResourceInfo(PackDownloadConfig resourceInfo) {
        this.resourceInfo = resourceInfo;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    /**
     * Each call counts as one more download attempt, so it should be called only when a download
     * actually begins. firstStartTime is filled only while it is still 0.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
        this.downloadCount++;
        if (firstStartTime == 0)
            firstStartTime = startTime; //这个时间,只有在操作成功的情况下才能记录,没有成功,下次记录;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }


}
