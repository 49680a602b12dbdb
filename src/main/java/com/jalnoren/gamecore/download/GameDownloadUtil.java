/*
 * Builds the on-disk paths for game downloads and installed game resources, and offers small file
 * helpers for checking, listing, sizing and deleting them. Every path starts from getGameRootPath,
 * which picks the external or internal app files directory based on the debug flag. Installed
 * games sit under game_resource/<id>, while in-progress downloads go to downloadCache/, either
 * under the public path or under that root. Sizes come first from a process-wide cache, then from
 * the batch package info for the current UI language, and only then from measuring the directory.
 */
package com.jalnoren.gamecore.download;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalnoren.color.app.C;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.bean.resp.PackageFileResultBean;
import com.jalnoren.gamecore.manager.WorldBatchPackageUrlManager;
import com.jalnoren.gamecore.utils.GameResourceUtil;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.utils.AppUtil;
import com.jalnoren.color.utils.AssetsUtil;
import com.jalnoren.utils.FileUtils;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.KidsFileUtils;
import com.ralbetec.jalnoren.network.encrypt.MD5;
import com.jalnoren.color.utils.SDCardUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.base.BBModuleManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameDownloadUtil {

    public static final String AssetsHeader = "/assets/";
    /**
     * Package sizes keyed by game id, filled only from package info in getFileSize; sizes measured
     * from disk are not stored, and no method here removes entries.
     */
    private static final Map<String, Integer> gameFileSizeMap = new HashMap<>();

    public static void deleteFile(final String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The MD5 record for the path is handled by GameResourceUtil first, before the file or
        // directory itself is removed; an empty path does nothing.
        GameResourceUtil.deleteMD5File(path);
        File f = new File(path);
        if (f.isDirectory()) {
            // Directories are removed recursively by SDCardUtil; a plain file is deleted directly
            // and its boolean result is ignored.
            SDCardUtil.deleteDir4SDCard(path);
        } else {
            f.delete();
        }
    }

    public static String getAppDownloadPath(String appId, String ext) {
        // The extension may be given with or without its dot, so "apk" and ".apk" give the same
        // name.
        if (!ext.startsWith(".")) {
            ext = "." + ext;
        }
        return C.Path.APK_PATH + "/" + appId + ext;
    }

    public static String getAppRootPath(String appId, String ext) {
        if (!ext.startsWith(".")) {
            ext = "." + ext;
        }
        // For appId "g1" and ext "zip" this gives <root>game_resource/g1/g1.zip, a file inside the
        // game's own folder.
        return getGameRootPath() + CachePath_Folder_Root + appId + File.separator + appId + ext;
    }

    public static String getDownloadCachePath() {
        // When SD-card writing is enabled the cache lives under the public path, otherwise under
        // the game root; both end in "downloadCache/".
        if (AppUtil.getDefault().isWriteSDCard()) {
            return C.Path.PUBLIC_PATH + CACHE_ROOT_PATH;
        } else {
            return getGameRootPath() + CACHE_ROOT_PATH;
        }
    }

    public static String getDownloadFilePath(GameDownloadInfo downloadInfo, String url) {
        // The cache file name is the MD5 recorded for this URL in the download info, or else the
        // MD5 of the URL itself, followed by the extension from getType, so the same URL maps to
        // the same cache file across calls.
        String md5 = downloadInfo.getDownloadUrlMd5Map(url);
        if (TextUtils.isEmpty(md5)) {
            md5 = MD5.MD5Encode(url);
        }
        return getDownloadCachePath() + md5 + getType(url);
    }

    @NonNull
    public static List<String> getDownloadGameList() {
        List<String> downloadedGameIds = new ArrayList<>();
        // Each subdirectory of game_resource/ counts as one downloaded game, named by its folder;
        // plain files are skipped. On an exception the ids gathered so far are returned, and the
        // list is never null.
        String resourcePath = getGameRootPath() + CachePath_Folder_Root;
        try {
            File file = new File(resourcePath);
            if (file.exists()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File file1 : files) {
                        if (file1.isDirectory()) {
                            String appId = file1.getName();
                            downloadedGameIds.add(appId);
                        }
                    }
                }
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return downloadedGameIds;
    }

    public static long getFileSize(String id, String path) {
        if (TextUtils.isEmpty(id)) {
            return 0;
        }
        // Lookup order is the cached size, then the package info for the current UI language, then
        // the size of the path on disk. An empty id gives 0 without looking anything up.
        Integer integer = gameFileSizeMap.get(id);
        if (integer != null) {
            return integer;
        }
        PackageFileResultBean packageFile = WorldBatchPackageUrlManager.getInstance().getPackageFileResultBean(id, UIUtil.getLanguage());
        if (packageFile != null && packageFile.packageFileInfo != null && packageFile.packageFileInfo.fileSize > 0) {
            gameFileSizeMap.put(id, packageFile.packageFileInfo.fileSize);
            return packageFile.packageFileInfo.fileSize;
        }
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        // Measuring a directory walks the disk, so in test mode a call on the main thread fails
        // with an exception instead.
        if (KidsAppUtil.isAppTestMode() && KidsThreadUtil.isMainThread()) {
            throw new RuntimeException("主线程禁止直接统计游戏目录大小");
        }
        return getFileSize(new File(path));
    }

    public static String getGameRootPath() {
        // The root always ends with a separator, so callers append relative names such as
        // game_resource/ directly.
        if (BBHelper.isDebug()) {
            return KidsFileUtils.getExternalFileDir() + File.separator;
        } else {
            return KidsFileUtils.getFileDir() + File.separator;
        }
    }

    public static int getListFileCount(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        return getListFileCount(file);
    }

    public static String getSoundPath(String downloadPath) {
        if (TextUtils.isEmpty(downloadPath)) {
            return null;
        }
        return downloadPath + File.separator + "sound";
    }

    public static String getSourcePath(String downloadPath) {
        if (TextUtils.isEmpty(downloadPath)) {
            return null;
        }
        return downloadPath + File.separator + "resource";
    }

    public static String getType(String file) {
        if (TextUtils.isEmpty(file)) {
            return ".temp";
        }
        if ((file.lastIndexOf(".") == -1)) {
            return ".temp";
        }
        String ext = file.substring(file.lastIndexOf("."));
        if (ext.length() > 4) {
            return ".temp";
        }
        return ext;
    }

    public static void initGameResourceDir(String gameId) {
        try {
            // This folder is made directly under the root, not under game_resource/; the empty
            // .nomedia file inside it tells Android's media scanner to skip the folder. Failures
            // are printed and swallowed.
            String rootFilePath = getGameRootPath() + gameId;
            File rootFile = new File(rootFilePath);
            if (!rootFile.exists()) {
                rootFile.mkdirs();
            }
            File nomediaFile = new File(rootFile, ".nomedia");
            if (!nomediaFile.exists()) {
                nomediaFile.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isFileExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Paths beginning with "/assets/" refer to files packaged in the app's assets and are
        // checked there with the header removed; other paths are checked on the file system.
        if (path.startsWith(AssetsHeader)) {
            return AssetsUtil.checkFileExist(BBModuleManager.getContext(), path.replace(AssetsHeader, ""));
        }
        File file = new File(path);
        return file.exists();
    }

    public static List<File> listFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File appFile = new File(filePath);
        return listFile(appFile);
    }

    public static int getListFileCount(File file) {
        List<File> files = listFile(file);
        // A missing path or an empty directory gives null from listFile, which counts as 0.
        return (files == null || files.isEmpty()) ? 0 : files.size();
    }

    /**
     * Recursively collects only regular files; directories themselves are never in the result.
     * Returns null for a null or missing file or for an empty directory, and empty subdirectories
     * add nothing.
     */
    public static List<File> listFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        List<File> files = new ArrayList<>();
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                return null;
            }
            for (File childFile : childFiles) {
                List<File> data = listFile(childFile);
                if (data != null && !data.isEmpty()) {
                    files.addAll(data);
                }
            }
        } else {
            files.add(file);
        }
        return files;
    }

    public static String getGameRootPath(String id) {
        return getGameRootPath() + CachePath_Folder_Root + id;
    }

    public static long getFileSize(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }
        // Delegates the size of a file or directory to FileUtils.getLength; an empty path gives 0.
        return FileUtils.getLength(new File(filePath));
    }

    private static long getFileSize(File file) {
        if (file == null) {
            return 0;
        }
        return FileUtils.getLength(file);
    }

    public static String getConfigPath(String downloadPath) {
        return downloadPath + File.separator + "info";
    }

    public static String getGameRootPathV2(String id, String version) {
        // For id "g1" and version "3" this gives <root>game_resource/g1/3.
        return getGameRootPath() + CachePath_Folder_Root + id + "/" + version;
    }

    /**
     * The trailing slash lets the path builders append an id directly.
     */
    public static final String CachePath_Folder_Root = "game_resource/"; // 根目录
    public static final String CACHE_ROOT_PATH = "downloadCache/";
    public static final String GAME_DOWNLOAD_KEY_ID = "gameId";
}
