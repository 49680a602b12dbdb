/*
 * Holds video cache data as in-memory maps backed by Gson JSON strings in the Cocos2dxPrefsFile
 * store under four keys. The keys hold the last play position per video, video lists per title,
 * file entries with a save time, and video info per id. It also finds a video's local file.
 * International builds use a path under C.Path.MP4_PATH built from an MD5 of the video id and the
 * UI language. Other builds look up hashed URL names in DownloadManager for a finished download.
 * For any of the four keys, unreadable stored JSON is cleared and an empty map is used instead.
 */
package com.jalnoren.plugin.videool.manager;

import android.text.TextUtils;
import android.util.Pair;

import com.jalnoren.color.app.C;
import com.jalnoren.plugin.videool.bean.VideoInfoBean;
import com.jalnoren.plugin.videool.bean.VideoItemBean;
import com.ralbetec.jalnoren.network.encrypt.MD5;
import com.jalnoren.color.utils.ColoringProjectUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.color.utils.downloadutils.DownloadInfo;
import com.jalnoren.color.utils.downloadutils.DownloadManager;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.GsonUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheManager {

    //保留最后观看位置信息
    public static final String VIDOE_LAST_POSITION = "VIDOE_LAST_POSITION";
    //视频缓存请求网络缓存索引
    public static final String VIDEO_CACHE = "VIDEO_CACHE";
    //缓存视频信息
    public static final String VIDEO_INFO_CACHE = "VIDEO_INFO_CACHE";
    //存储文件地址缓存信息
    public static final String VIDEO_FILE_CACHE = "VIDEO_FILE_CACHE";

    /**
     * Maps title to video list; it is read from VIDEO_CACHE once, then changed in place by
     * saveVideoListCache.
     */
    private Map<String, List<VideoItemBean>> videoMap = null;
    /**
     * Maps video id to a (path, position) pair; it is read from VIDOE_LAST_POSITION once, then
     * kept in memory.
     */
    private Map<String, Pair<String, Long>> vidoeLastPositionMap = null;
    /**
     * Maps video id to a (save time in ms, item) pair; it is replaced by a fresh parse each time
     * getVideoFileDataCache finds stored data.
     */
    private Map<String, Pair<Long, VideoItemBean>> videoFileDataCache = null;
    /**
     * Maps video id to VideoInfoBean; it is reparsed from VIDEO_INFO_CACHE on each
     * getVideoInfoDataCache call that finds stored data.
     */
    private Map<String, VideoInfoBean> videoInfoDataCache = null;

    private static CacheManager instance = null;

    private CacheManager() {

    }

    /**
     * The second null check inside the lock stops a thread that passed the first check from
     * creating a second instance after another thread has made one.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取视频的唯一名称
     */
    public static String getVideoFileName(String url) {
        // Takes the text after the last '/' and hashes it, so ".../a/clip.mp4" is hashed as
        // "clip.mp4"; the query string, if any, is part of the hashed text.
        if (!TextUtils.isEmpty(url) && url.contains("/")) {
            String originName = url.substring(url.lastIndexOf("/") + 1);
            // Non-international builds return the bare hash. International builds add "/" and the
            // UI language when it is set, giving "<hash>/<language>".
            if (!ColoringProjectUtil.isInternationalApp()) {
                return MD5.md5For32BitLowercase(originName);
            }
            String mp4Folder = UIUtil.getLanguage();
            if (TextUtils.isEmpty(mp4Folder)) {
                return MD5.md5For32BitLowercase(originName);
            } else {
                return MD5.md5For32BitLowercase(originName) + "/" + mp4Folder;
            }
        } else {
            // Null for an empty URL or one without '/'; getLocalVideoPath(String...) skips such
            // null names.
            return null;
        }
    }

    /**
     * 获取视频的唯一名称
     */
    public static String getVideoFileNameById(String videoId) {
        // Unlike getVideoFileName, this hashes the whole id and adds the language in every build
        // type.
        if (TextUtils.isEmpty(videoId)) {
            return null;
        }
        String mp4Folder = UIUtil.getLanguage();
        if (TextUtils.isEmpty(mp4Folder)) {
            return MD5.md5For32BitLowercase(videoId);
        } else {
            return MD5.md5For32BitLowercase(videoId) + "/" + mp4Folder;
        }
    }

    /**
     * 得到视频本地存取路径
     */
    public String getLocalVideoPath(VideoItemBean video) {
        // Uses the no-scan lookup, so this never lists or deletes files.
        return getLocalVideoPath(video, false);
    }

    /**
     * 得到视频本地存取路径
     */
    public String getLocalVideoPath(VideoItemBean video, boolean isUseScan) {
        if (video == null) {
            return null;
        }
        // Tries the exact expected path first. Only when that file is missing and isUseScan is
        // true does it search the video's folder.
        if (ColoringProjectUtil.isInternationalApp()) {
            String filePath = getGPLocalVideoPath(video);
            if (!TextUtils.isEmpty(filePath) && FileUtils.isFileExists(filePath)) {
                return filePath;
            } else {
                if (!isUseScan) {
                    return null;
                }
                String parentPath = getGPLocalVideoParent(video);
                File parentFile = FileUtils.getFileByPath(parentPath);
                if (!FileUtils.isFileExists(parentFile)) {
                    return null;
                }
                // Returns the first existing .mp4 in listing order and deletes every entry met
                // before it; entries after the returned file are left alone.
                File[] files = parentFile.listFiles();
                if (files != null && files.length > 0) {
                    //返回第一个mp4文件，之前的非mp4文件删除
                    for (File file : files) {
                        if (FileUtils.isFileExists(file) && file.getAbsolutePath().endsWith(".mp4")) {
                            return file.getAbsolutePath();
                        } else {
                            FileUtils.delete(file);
                        }
                    }
                    // Reached only when no .mp4 turned up and the non-mp4 entries were deleted;
                    // the folder itself is removed once a fresh listing shows nothing.
                    File[] delFiles = parentFile.listFiles();
                    if (delFiles == null || delFiles.length <= 0) {
                        FileUtils.delete(parentFile);
                    }
                } else {
                    FileUtils.delete(parentFile);
                }
                // A scan that finds no .mp4 still returns null, after the cleanup.
                return null;
            }
        } else {
            // Looks in order at the first URL of the cached VideoInfoBean for this id, then the
            // item's AliUrl, then its Url. Each name is resolved through DownloadManager, and the
            // first finished download wins.
            VideoInfoBean videoInfoBean = getVideoInfoDataCache().get(video.getVideoId());
            if (videoInfoBean != null && videoInfoBean.getVideoList() != null && !videoInfoBean.getVideoList().isEmpty()) {
                String finalName = getVideoFileName(videoInfoBean.getVideoList().get(0));
                String downLoadPath = getLocalVideoPath(finalName);
                if (!TextUtils.isEmpty(downLoadPath)) {
                    return downLoadPath;
                }
            }
            return getLocalVideoPath(getVideoFileName(video.getAliUrl()), getVideoFileName(video.getUrl()));
        }
    }

    public String getGPLocalVideoParent(VideoItemBean video) {
        if (video == null) {
            return null;
        }
        // For example, the folder is MP4_PATH + "/" + md5(videoId) regardless of language.
        return C.Path.MP4_PATH + "/" + MD5.md5For32BitLowercase(video.getVideoId());
    }

    public String getGPLocalVideoPath(VideoItemBean video) {
        if (video == null) {
            return null;
        }
        String filePath = getGPLocalVideoParent(video);
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        // With a language set, the file is "<folder>/<language>.mp4"; without one, it sits next to
        // the folder as "<folder>.mp4".
        String mp4Folder = UIUtil.getLanguage();
        if (TextUtils.isEmpty(mp4Folder)) {
            return filePath + ".mp4";
        } else {
            return filePath + "/" + mp4Folder + ".mp4";
        }
    }

    /**
     * Null when no position has been saved for this id.
     */
    public Pair<String, Long> getVideoLastPosition(String videoId) {
        return getVideoLastPositionAllCache().get(videoId);
    }

    public Map<String, Pair<String, Long>> getVideoLastPositionAllCache() {
        if (vidoeLastPositionMap == null) {
            // Storage is read only while the field is null, so later calls use memory. A parse
            // failure clears the stored string and leaves the field null for the fallback below.
            String data = SpUtil.getInstance("Cocos2dxPrefsFile").get(VIDOE_LAST_POSITION, "");
            if (!TextUtils.isEmpty(data)) {
                try {
                    vidoeLastPositionMap = new Gson().fromJson(data, new TypeToken<Map<String, Pair<String, Long>>>() {
                    }.getType());
                } catch (Exception e) {
                    SpUtil.getInstance("Cocos2dxPrefsFile").set(VIDOE_LAST_POSITION, "");
                }
            }
        }
        // Also covers an empty stored string, so callers never receive null.
        if (vidoeLastPositionMap == null) {
            vidoeLastPositionMap = new HashMap<>();
        }
        return vidoeLastPositionMap;
    }

    public void saveVideoLastPosition(String videoId, String path, Long position) {
        Map<String, Pair<String, Long>> map = getVideoLastPositionAllCache();
        // The in-memory map changes at once. The JSON of the whole map is written by the task
        // handed to KidsThreadUtil.executeMmkvSet, which serialises the map as it stands when the
        // task runs.
        map.put(videoId, new Pair<>(path, position));
        KidsThreadUtil.executeMmkvSet(() -> SpUtil.getInstance("Cocos2dxPrefsFile").set(VIDOE_LAST_POSITION, new Gson().toJson(map)), "#CacheManager:saveVideoLastPosition");
    }

    public Map<String, List<VideoItemBean>> getVideoMapCache() {
        if (videoMap == null) {
            String data = SpUtil.getInstance("Cocos2dxPrefsFile").get(VIDEO_CACHE, "");
            if (!TextUtils.isEmpty(data)) {
                try {
                    // Same once-only load and reset-on-failure rule as the position map.
                    videoMap = new Gson().fromJson(data, new TypeToken<Map<String, List<VideoItemBean>>>() {
                    }.getType());
                } catch (Exception e) {
                    SpUtil.getInstance("Cocos2dxPrefsFile").set(VIDEO_CACHE, "");
                }
            }
        }
        if (videoMap == null) {
            videoMap = new HashMap<>();
        }
        return videoMap;
    }

    public void saveVideoListCache(String title, List<VideoItemBean> videoItemInfos) {
        Map<String, List<VideoItemBean>> map = getVideoMapCache();
        // A second save under the same title replaces the earlier list.
        map.put(title, videoItemInfos);
        KidsThreadUtil.executeMmkvSet(() -> SpUtil.getInstance("Cocos2dxPrefsFile").set(VIDEO_CACHE, new Gson().toJson(map)), "#CacheManager:saveVideoListCache");
    }

    public List<VideoItemBean> getVideoListCache(String title) {
        // Null when nothing was cached under this title.
        return getVideoMapCache().get(title);
    }

    public boolean isCacheByVideoItem(VideoItemBean video) {
        // Uses the no-scan lookup and checks that the file exists, since the non-international
        // path comes from a download record, not from the disk.
        String path = getLocalVideoPath(video);
        return !TextUtils.isEmpty(path) && FileUtils.isFileExists(path);
    }

    public String getLocalVideoPath(String... fileNames) {
        if (fileNames != null) {
            for (String fileName : fileNames) {
                if (!TextUtils.isEmpty(fileName)) {
                    // Tries the names in argument order, skipping empty ones. It returns path +
                    // fileType from the first record whose state is 5, which the code treats as
                    // finished, and null when none match.
                    DownloadInfo downloadInfo = DownloadManager.get().getIqyMvInfo(null,
                            fileName);
                    // 下载完成
                    if (downloadInfo.state == 5) {
                        return downloadInfo.path + downloadInfo.fileType;
                    }
                }
            }
        }
        return null;
    }

    public Map<String, Pair<Long, VideoItemBean>> getVideoFileDataCache() {
        // Unlike the lazily loaded maps, this rereads storage on every call. When storage is
        // empty, the field's previous value, or a new empty map, is returned.
        String data = SpUtil.getInstance("Cocos2dxPrefsFile").get(VIDEO_FILE_CACHE, "");
        if (!TextUtils.isEmpty(data)) {
            try {
                videoFileDataCache = new Gson().fromJson(data, new TypeToken<Map<String, Pair<Long, VideoItemBean>>>() {
                }.getType());
            } catch (Exception e) {
                SpUtil.getInstance("Cocos2dxPrefsFile").set(VIDEO_FILE_CACHE, "");
            }
        }
        if (videoFileDataCache == null) {
            videoFileDataCache = new HashMap<>();
        }
        return videoFileDataCache;
    }

    public void saveAndUpdateVideoFileDataCache(Map<String, Pair<Long, VideoItemBean>> videoFileDataCache) {
        // Null clears the stored value. The field is not touched, but the next get reparses
        // storage anyway.
        if (videoFileDataCache == null) {
            SpUtil.getInstance("Cocos2dxPrefsFile").set(VIDEO_FILE_CACHE, "");
        } else {
            SpUtil.getInstance("Cocos2dxPrefsFile").set(VIDEO_FILE_CACHE, GsonUtils.toJson(videoFileDataCache));
        }
    }

    /**
     * 缓存已有数据和更新缓存失效时间
     */
    public void saveAndUpdateVideoFileDataCache(VideoItemBean videoItemBean) {
        Map<String, Pair<Long, VideoItemBean>> cache = getVideoFileDataCache();
        // Keyed by video id. Re-saving an item refreshes its time to the current ms, and the whole
        // map is written at once through SpUtil instead of KidsThreadUtil.
        cache.put(videoItemBean.getVideoId(), new Pair<>(System.currentTimeMillis(), videoItemBean));
        SpUtil.getInstance("Cocos2dxPrefsFile").set(VIDEO_FILE_CACHE, GsonUtils.toJson(cache));
    }

    public static void deleteOldVideoFile() {
    }

    public Map<String, VideoInfoBean> getVideoInfoDataCache() {
        // Rereads storage on every call, like getVideoFileDataCache, with the same fallbacks.
        String data = SpUtil.getInstance("Cocos2dxPrefsFile").get(VIDEO_INFO_CACHE, "");
        if (!TextUtils.isEmpty(data)) {
            try {
                videoInfoDataCache = new Gson().fromJson(data, new TypeToken<Map<String, VideoInfoBean>>() {
                }.getType());
            } catch (Exception e) {
                SpUtil.getInstance("Cocos2dxPrefsFile").set(VIDEO_INFO_CACHE, "");
            }
        }
        if (videoInfoDataCache == null) {
            videoInfoDataCache = new HashMap<>();
        }
        return videoInfoDataCache;
    }

    public void saveAndUpdateVideoInfoDataCache(Map<String, VideoInfoBean> videoInfoDataCache) {
        // Null clears the stored value; otherwise the given map replaces the stored JSON as a
        // whole.
        if (videoInfoDataCache == null) {
            SpUtil.getInstance("Cocos2dxPrefsFile").set(VIDEO_INFO_CACHE, "");
        } else {
            SpUtil.getInstance("Cocos2dxPrefsFile").set(VIDEO_INFO_CACHE, GsonUtils.toJson(videoInfoDataCache));
        }
    }

    public void saveVideoInfoDataCache(String videoId, VideoInfoBean videoInfoBean) {
        Map<String, VideoInfoBean> cache = getVideoInfoDataCache();
        // Saving under an existing id replaces its earlier VideoInfoBean before the whole map is
        // written back.
        cache.put(videoId, videoInfoBean);
        SpUtil.getInstance("Cocos2dxPrefsFile").set(VIDEO_INFO_CACHE, GsonUtils.toJson(cache));
    }
}
