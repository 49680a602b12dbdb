/*
 * Tracks where each theme's unpacked files live, storing path, version and MD5 per theme id
 * through KidsSpUtil. A stored path counts as downloaded only when its directory holds line.png,
 * color.png and origin.png. getPathByUnZipPath finds such a directory one or two levels inside an
 * unpacked archive. Most storage roots come from KidsFileUtils and switch to the external files
 * area when KidsAppUtil reports test mode.
 */
package com.jalnoren.ralbetec.jalnoren.color.helper;

import android.text.TextUtils;

import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsFileUtils;
import com.jalnoren.color.utils.sp.KidsSpUtil;
import com.jalnoren.color.utils.sp.key.SpKeyTheme;
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorThemeItem;

import java.io.File;

public class ThemePathHelper {
    // 主题包必须文件
    public static final  String FILE_NAME_AREA            = "area.json";     //每个区域的位置信息
    public static final  String FILE_NAME_LINE            = "line.png";      //底部位置
    public static final  String FILE_NAME_COLOR           = "color.png";     //上色后效果(顶部)
    public static final  String FILE_NAME_ORIGIN          = "origin.png";    //原始位置


    public static String getPath (String themeId) {
        return (String) KidsSpUtil.get(SpKeyTheme.ThemeDataPath, themeId);
    }

    /**
     * A matching stored version returns the stored path directly; otherwise the path is returned
     * only if the MD5 matches. Example: with stored version 3 and MD5 "m", a query with version 4
     * and MD5 "m" still gets the path, while version 4 with another MD5 gets "".
     */
    public static String getPathByVersion (String themeId, int version, String fileMd5) {
        // 版本号相同，直接返回存储的path
        if (version == (int) KidsSpUtil.get(SpKeyTheme.ThemeDataVersion, themeId)) {
            return getPath(themeId);
        }

        return getPath(themeId, fileMd5);
    }

    /**
     * Returns "" when the stored MD5 differs, which isPathValid treats as not downloaded.
     */
    private static String getPath (String themeId, String fileMd5) {

        return TextUtils.equals(fileMd5, (String) KidsSpUtil.get(SpKeyTheme.ThemeDataMD5, themeId)) ? getPath(themeId):"";
    }

    public static boolean isDownloaded (ColorThemeItem themeItem) {
        if (isPathValid(getPathByVersion(themeItem.getThemeId(), themeItem.getVersion(), themeItem.getFileMD5()))) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isDownloaded (String themeId, int version, String fileMd5) {
        return isPathValid(getPathByVersion(themeId, version, fileMd5));
    }

    /**
     * Writes the three values separately; getPathByVersion reads the version and MD5 to decide
     * whether the stored path still applies.
     */
    public static void savePath (String themeId,String fileMd5, int version, String themePath) {
        KidsSpUtil.set(SpKeyTheme.ThemeDataVersion, themeId, version);
        KidsSpUtil.set(SpKeyTheme.ThemeDataMD5, themeId, fileMd5);
        KidsSpUtil.set(SpKeyTheme.ThemeDataPath, themeId, themePath);
    }

    /**
     * An empty path, a missing folder and a plain file all give false; a directory passes once the
     * three image files exist in it.
     */
    public static boolean isPathValid (String themePath) {
        if (TextUtils.isEmpty(themePath)) {
            return false;
        }
        final File dir = new File(themePath);
        if (dir.isDirectory()) {
            final File lineFile   = new File(dir, FILE_NAME_LINE);
            final File colorFile  = new File(dir, FILE_NAME_COLOR);
            final File originFile = new File(dir, FILE_NAME_ORIGIN);

            // 三个必须文件都存在才有效
            if (lineFile.exists() && colorFile.exists() && originFile.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取主题下载临时文件存储路径
     */
    public static String getThemeDownPath() {
        return KidsAppUtil.isAppTestMode() ?
                KidsFileUtils.getExternalFileDir("themeDown")
                :
                KidsFileUtils.getFileDir("themeDown");
    }

    /**
     * 获取主题内容（解压后）路径
     */
    public static String getThemeUnzipResPath(String themeId) {
        return KidsAppUtil.isAppTestMode() ?
                KidsFileUtils.getExternalFileDir("themeRes", themeId)
                :
                KidsFileUtils.getFileDir("themeRes", themeId);
    }

    public static String getThemeDiyPath(String themeId, String drawId) {
        return KidsAppUtil.isAppTestMode() ?
                KidsFileUtils.getExternalFileDir("themeDiy", themeId, drawId)
                :
                KidsFileUtils.getFileDir("themeDiy", themeId, drawId);
    }

    public static String getThemeCreationDir() {
        return KidsAppUtil.isAppTestMode() ?
                KidsFileUtils.getExternalFileDir("themeCreation")
                :
                KidsFileUtils.getFileDir("themeCreation");
    }

    public static String getThemeLocalPicDir() {
        return KidsAppUtil.isAppTestMode() ?
                KidsFileUtils.getExternalFileDir("themeLocalPicDir")
                :
                KidsFileUtils.getFileDir("themeLocalPicDir");
    }

    /**
     * Always sits under the internal files area regardless of test mode, and creates the folder if
     * it is missing.
     */
    public static String getLunbanCacheDir () {
        String path = KidsFileUtils.getFileDir("luban_disk_cache");
        final File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static final String FILE_NAME_BLUSHER_PREFIX = "saihong_";


    /**
     * Checks only the top-level folders and the folders directly inside them, never deeper. With
     * several valid candidates the first one found wins, and File.listFiles gives no fixed order.
     * Returns "" for a missing folder or when nothing matches.
     */
    public static String getPathByUnZipPath (String unZipFilePath) {
        File resDir = new File(unZipFilePath);
        if (!resDir.exists() || !resDir.isDirectory()) {
            return "";
        }

        File[] files = resDir.listFiles();
        if (files == null) {
            return "";
        }

        for (File path : files) {
            if (path.isDirectory()) {
                // A top-level folder holding the images is taken as is; otherwise the folders
                // nested one level below it are checked.
                if (isPathValid(path.getAbsolutePath())) {
                    return path.getAbsolutePath();
                }
                File[] secondFiles = path.listFiles();
                if (secondFiles == null) {
                    continue;
                }

                for (File dir : secondFiles) {
                    if (isPathValid(dir.getAbsolutePath())) {
                        return dir.getAbsolutePath();
                    }
                }
            }
        }


        return "";
    }

}
