/*
 * Builds and classifies file paths and URLs for media loading. It places parse-cache files in a
 * fixed subfolder of the app cache, joins path segments with exactly one separator between them,
 * and sorts strings into asset, local-file and remote kinds by their prefix. The gif, pag and svga
 * checks all go through the same case-insensitive suffix test.
 */
package com.jalnoren.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralbetec.android.base.BBModuleManager;

import java.io.File;

import timber.log.Timber;

/**
 * @desc : 路径工具类
 */
public class KidsPathHelper {

    /**
     * Creates the "svga_parse_cache" folder under the app cache dir if it is missing, and returns
     * a File for name inside it; the named file itself is not created.
     */
    public static File buildSvgaParseCacheDir(String name) {
        File cacheDir = BBModuleManager.getContext().getCacheDir();
        final File newDir = new File(cacheDir, "svga_parse_cache");
        if (!newDir.exists()) {
            newDir.mkdirs();
        }
        return new File(newDir, name);
    }

    /**
     * 检查路径，后缀是否包含
     *
     * @param path
     * @param suffix
     * @return
     */
    public static boolean checkPathWithSuffix(String path, @NonNull String suffix) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Only the path is lowercased, so the suffix must be given in lower case: "A.GIF" matches
        // ".gif", but nothing matches ".GIF".
        String fullUrl = path.toLowerCase();
        return fullUrl.endsWith(suffix);
    }

    /**
     * 获取拼接后的路径，多路径为独路径拼接
     *
     * @param paths
     * @return
     */
    public static String getCombinedPath(String... paths) {
        // Example: ("a/", "/b", "c") gives "a/" + "b" + "/" + "c" = "a/b/c". The parent always
        // ends with one separator, and each child loses one leading separator.
        if (paths == null) {
            return null;
        }
        String result;
        if (paths.length > 1) {
            StringBuilder combinedPath = new StringBuilder();
            String parentSplash = paths[0];
            //父路径结尾处追加分隔符，避免网络和本地文件拼接导致不同的结果
            combinedPath.append(parentSplash);
            if (!parentSplash.endsWith(File.separator)) {
                combinedPath.append(File.separator);
            }
            for (int i = 1; i < paths.length; i++) {
                String path = paths[i];
                // Blank children such as " " are skipped entirely, so no doubled separator appears
                // for them.
                if (!TextUtils.isEmpty(path.trim())) {
                    //子路径已开头处去除分隔符,统一为不带分隔符的结构，最终根据父路径来确保具有正确的分割符
                    if (path.startsWith(File.separator)) {
                        // Only the first leading separator is removed, so "//b" still contributes
                        // "/b".
                        path = path.replaceFirst(File.separator, "");
                    }
                    combinedPath.append(path);
                    // A separator follows each child except the last, unless the child already
                    // ends with one.
                    if (!path.endsWith(File.separator) && (i != paths.length - 1)) {
                        combinedPath.append(File.separator);
                    }
                }
            }
            result = combinedPath.toString();
        } else {
            result = paths[0];
        }
        // One trailing separator is trimmed from the result. For example, ("a", "b/") gives
        // "a/b/", which becomes "a/b", and a single argument "dir/" becomes "dir".
        if (result.endsWith(File.separator)) {
            Timber.e("Home JoJoPathsUtil.getCombinedPath  end =%s", result);
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }


    /**
     * 是否是Glide离线包
     *
     * @param localPath
     * @return
     */
    public static boolean isGlideAssetFile(String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return false;
        }
        // Matches the prefix that createGlideAssetFile produces.
        return localPath.startsWith("file:///android_asset");
    }

    /**
     * 判断是否是本地文件
     *
     * @param localPath 地址
     *                  <p>
     *                  Return whether the path is local or not.
     *                  <ul>
     *                  <li>null or empty: returns false</li>
     *                  <li>{@code /storage/demo.gif}: returns true if the file exists</li>
     *                  <li>others: returns false</li>
     *                  </ul>
     */
    public static boolean isLocalFile(String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return false;
        }
        // Needs an absolute path to an existing regular file, so directories and relative paths
        // give false.
        return localPath.startsWith("/") && new File(localPath).isFile();
    }

    /**
     * 是否是远程资源
     *
     * @param url
     * @return true、是远程资源地址
     */
    public static boolean isRemotePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http://") || url.startsWith("https://");
    }

    @NonNull
    public static String createGlideAssetFile(@NonNull String cutName) {
        return "file:///android_asset/" + cutName;
    }

    /**
     * 是否是gif图片
     * @param cutName
     * @return
     */
    public static boolean isGif(String cutName) {
        return checkPathWithSuffix(cutName,".gif");
    }

    /**
     *是否是pag动画
     * @param cutName
     * @return
     */
    public static boolean isPag(String cutName) {
        return checkPathWithSuffix(cutName,".pag");
    }


    /**
     * 是否是svga动画
     * @param cutName
     * @return
     */
    public static boolean isSvga(String cutName) {
        return checkPathWithSuffix(cutName,".svga");
    }
}
