/*
 * Static helpers for game resource packs. Two static key lists, disabled and update-disabled,
 * decide whether a pack may be used or updated. Adding a disabled key also asks PackDataManager to
 * drop stored info for it asynchronously. Path builders place resources in a game_resource folder
 * under a root obtained from BBHelper. File helpers delete, rename and prune stale pack folders.
 */
package com.ralbetec.jalnoren.packmanager;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;
import com.ralbetec.jalnoren.packmanager.data.LocalPackInfo;
import com.ralbetec.jalnoren.packmanager.data.PackDataManager;
import com.jalnoren.utils.FileUtils;
import com.ralbetec.jalnoren.utils.MD5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PackHelper {
    public static final String AssetsHeader = "/assets/";
    public static final String CachePath_Folder_Root = "game_resource";
    private static final String[] DISABLEKEYARRAY = new String[0];
    public static final String TAG = "PackDownload";
    private static String mGamePathTag;
    public static boolean supportU2D;
    private static List<String> mDisableUpdateKeyList = new ArrayList<>();
    private static List<String> mDisableKeyList = new ArrayList<>();
    /**
     * Starts from BBHelper's debug flags at class load; setDebug overwrites it later.
     */
    private static boolean isDebug = BBHelper.isDebug() || BBHelper.isAutoDebugMode();


    /**
     * Ignores empty or already present keys, so the async removal is requested only for a newly
     * disabled key.
     */
    public static void addDisableKey(String key) {
        if (!TextUtils.isEmpty(key) && !mDisableKeyList.contains(key)) {
            mDisableKeyList.add(key);
            PackDataManager.getInstance().removeGameInfoAsync(key);
        }
    }


    public static void addDisableKeyList(List<String> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // This changes the caller's list: keys that are already disabled are stripped, so only new
        // keys are stored and passed to removeGameInfoAsync. Duplicates within the given list
        // itself are kept. If every key was already present, removal is still requested with an
        // empty list.
        list.removeAll(mDisableKeyList);
        mDisableKeyList.addAll(list);
        PackDataManager.getInstance().removeGameInfoAsync(list);
    }


    /**
     * Unlike addDisableKey, no stored data is removed; the key only blocks updates.
     */
    public static void addDisableUpdateKey(String key) {
        if (!TextUtils.isEmpty(key) && !mDisableUpdateKeyList.contains(key)) {
            mDisableUpdateKeyList.add(key);
        }
    }

    public static void addDisableUpdateKeyList(List<String> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // As in addDisableKeyList, this strips already listed keys from the caller's own list
        // before appending it.
        list.removeAll(mDisableUpdateKeyList);
        mDisableUpdateKeyList.addAll(list);
    }


    /**
     * True only when the key is in neither list. An empty or null key passes both checks.
     */
    public static boolean canDownload(String key) {
        return isAvailable(key) && canUpdate(key);
    }

    public static boolean canUpdate(String key) {
        if (mDisableUpdateKeyList != null && !TextUtils.isEmpty(key)) {
            return !mDisableUpdateKeyList.contains(key);
        }
        return true;
    }


    /**
     * Keeps only the folder named after the pack's md5 among its siblings. For example, with root
     * ".../abc", md5 "abc" and siblings "abc" and "old1", only "old1" is deleted, on a
     * ThreadManager thread. If the folder name differs from the md5, nothing is deleted, and
     * errors are only printed.
     */
    public static void clearUselessResource(LocalPackInfo packInfo) {
        final File[] files;
        final String md5;

        if (packInfo == null) {
            return;
        }
        try {
            String packInfoPath = packInfo.getRootPath();
            File packInfoFile = new File(packInfoPath);
            md5 = packInfo.getMd5();
            if (TextUtils.equals(packInfoFile.getName(), md5)) {
                files = packInfoFile.getParentFile().listFiles();
                // With a single entry there is nothing to prune besides the current folder itself.
                if (files != null && files.length >= 2) {
                    ThreadManager.run(new Runnable() {
                        public void run() {
                            try {

                                File[] fileArr = files;
                                for (File ele : fileArr) {
                                    if (!TextUtils.equals(ele.getName(), md5)) {
                                        PackHelper.deleteFile(ele);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });
                    return;
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes depth-first, removing children before their parent, because File.delete fails on a
     * non-empty directory. A missing path is left alone. The method returns true whether or not
     * the deletes succeeded.
     */
    public static boolean deleteDir4SDCard(File fileOrDirectory) {
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory()) {
                File[] files = fileOrDirectory.listFiles();
                if (files != null && files.length > 0) {
                    for (File child : files) {
                        if (child != null) {
                            deleteDir4SDCard(child);
                        }
                    }
                }
            }
            fileOrDirectory.delete();
        }
        return true;
    }


    /**
     * Null is ignored; directories go through the recursive delete.
     */
    public static void deleteFile(File file) {
        if (file != null) {
            if (file.isDirectory()) {
                deleteDir4SDCard(file);
            } else {
                file.delete();
            }
        }
    }


    public static void deleteFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            try {
                deleteFile(new File(filePath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The given md5 string is passed through MD5Util.MD5Encode again, and the result names the
     * entry under downloadCache in the game root.
     */
    public static String getDownloadPath(String md5) {
        StringBuilder sb = new StringBuilder();
        sb.append(getGameRootPath());
        sb.append("/downloadCache/");
        sb.append(MD5Util.MD5Encode(md5));
        return sb.toString();
    }


    public static String getGameRootPath() {
        return getGameRootPath(null);
    }


    /**
     * Appends game_resource to BBHelper's root for the given argument, with no trailing separator.
     */
    public static String getGameRootPath(String str) {
        StringBuilder sb = new StringBuilder();
        sb.append(BBHelper.getGraftRootFilePath(str));
        sb.append(File.separator);
        sb.append("game_resource");
        return sb.toString();
    }


    /**
     * Reserves limitSize bytes and clamps the result at zero: with 500 MB free and an 800 MB
     * limit, it returns 0.
     */
    public static long getGameSDAvailableSizeByte(long limitSize) {
        long availableSize = getSDAvailableSizeByte() - limitSize;
        if (availableSize < 0) {
            return 0;
        }
        return availableSize;
    }


    /**
     * For mainType 2 or 3, the language is appended to the resource folder and fileName is not
     * used. Any other type resolves to uncompressorPath, then "language", then fileName.
     */
    public static String getLanguageInfoPath(String uncompressorPath, String language, String fileName, int mainType) {
        if (mainType == 3 || mainType == 2) {
            return FileUtils.concat(getResourcePath(uncompressorPath, mainType), language);
        }
        return FileUtils.concat(uncompressorPath, "language", fileName);
    }


    public static String getPackRootPath(String mainType, String id) {
        return FileUtils.concat(getGameRootPath(), mainType, id);
    }


    /**
     * mainType does not affect the result; the path is always uncompressorPath plus "resource".
     */
    public static String getResourcePath(String uncompressorPath, int mainType) {
        return FileUtils.concat(uncompressorPath, "resource");
    }

    /**
     * Tries, in order, the external storage root plus the package name, then the app's external
     * files dir, then its internal files dir. The result always ends with a separator.
     */
    private static String getRootPath() {
        StringBuilder sb;
        String path;
        if (BBHelper.isExternalStorageDirCanWrite()) {
            sb = new StringBuilder();
            sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
            sb.append(File.separator);
            sb.append(BBHelper.getPackageName());
        } else if (BBHelper.isExternalFilesDirCanWrite()) {
            sb = new StringBuilder();
            sb.append(BBHelper.getAppContext().getExternalFilesDir(null).getAbsolutePath());
        } else {
            sb = new StringBuilder();
            sb.append(BBHelper.getAppContext().getFilesDir().getAbsolutePath());
        }
        sb.append(File.separator);
        return sb.toString();
    }


    /**
     * Free bytes are block size times available blocks. Any exception yields 0, which
     * getGameSDAvailableSizeByte then treats as no space.
     */
    public static long getSDAvailableSizeByte() {
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }


    public static boolean isAvailable(String key) {
        if (mDisableKeyList != null && !TextUtils.isEmpty(key)) {
            return !mDisableKeyList.contains(key);
        }
        return true;
    }


    /**
     * A missing source returns false even when both paths are equal. An existing file with an
     * identical target returns true without touching the disk. Otherwise the result is that of
     * File.renameTo.
     */
    public static boolean rename(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        if (!oldFile.exists()) {
            return false;
        }
        if (oldPath.equals(newPath)) {
            return true;
        }
        return oldFile.renameTo(new File(newPath));
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void setGamePathTag(String tag) {
        mGamePathTag = tag;
    }
}
