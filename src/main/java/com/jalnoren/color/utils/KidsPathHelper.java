/*
 * Static helpers that classify path strings by prefix or case-insensitive suffix, join path
 * segments with the platform separator, build Glide asset URIs and resolve files under an
 * svga_parse_cache directory in the app cache. The methods keep no state. createGlideAssetFile and
 * isGlideAssetFile share the same scheme constant, so a URI built by the first is recognised by
 * the second.
 */
package com.jalnoren.color.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralbetec.android.base.BBModuleManager;

import java.io.File;

import timber.log.Timber;

/**
 * 用于处理路径的辅助类
 */
public class KidsPathHelper {

    public static final String GLIDE_SCHEME_FILE_ANDROID_ASSETS = "file:///android_asset";
    public static final String SCHEME_HTTP = "http://";
    public static final String SCHEME_HTTPS = "https://";


    /**
     * Creates only the svga_parse_cache directory when it is absent; the File returned for name is
     * not created, so callers read or write it themselves.
     */
    public static File buildSvgaParseCacheDir(String name) {
        // 先创建一个 svga_parse_cache 目录
        File cacheDir = BBModuleManager.getContext().getCacheDir();
        File svgaCacheDir = new File(cacheDir, "svga_parse_cache");
        if (!svgaCacheDir.exists()) {
            svgaCacheDir.mkdirs();
        }
        return new File(svgaCacheDir, name);
    }

    /**
     * The path is lower-cased with the default locale but the suffix is not, so the suffix must
     * already be lower case; a null or empty path gives false.
     */
    public static boolean checkPathWithSuffix(String path, @NonNull String lowerCaseSuffix) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return path.toLowerCase().endsWith(lowerCaseSuffix);
    }


    /**
     * Joins segments with one separator between them. Example ("a/", "/b", "c") gives "a/b/c":
     * "a/" keeps its own slash, "/b" loses its leading slash and gets a trailing one, and "c" is
     * last so it gets none. Blank segments are skipped, and one trailing separator is trimmed from
     * the result, so ("a", "b", " ") gives "a/b/" and then "a/b".
     */
    public static String getCombinedPath(String ... args) {
        if (args == null) {
            return null;
        }
        String result = null;
        if (args.length > 1) {
            StringBuilder combinePath = new StringBuilder();
            combinePath.append(args[0]);
            if (!args[0].endsWith(File.separator)) {
                combinePath.append(File.separator);
            }
            for (int i = 1; i < args.length; i++) {
                String arg = args[i];
                if (!TextUtils.isEmpty(arg.trim())) {
                    if (arg.startsWith(File.separator)) {
                        arg = arg.replaceFirst(File.separator, "");
                    }
                    combinePath.append(arg);
                    if (!arg.endsWith(File.separator) && i != args.length - 1) {
                        combinePath.append(File.separator);
                    }
                }
            }
            result = combinePath.toString();
        } else {
            result = args[0];
        }
        if (result.endsWith(File.separator)) {
            Timber.e("Home JoJoPathsUtil.getCombinedPath  end =%s", result);
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    public static boolean isPag(String path) {
        return checkPathWithSuffix(path, ".pag");
    }

    public static boolean isGlideAssetFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return path.startsWith(GLIDE_SCHEME_FILE_ANDROID_ASSETS);
    }

    public static boolean isLocalFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Needs an absolute path to an existing regular file, so directories and relative paths
        // give false.
        return path.startsWith("/") && new File(path).isFile();
    }

    public static boolean isRemotePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return path.startsWith(SCHEME_HTTP) || path.startsWith(SCHEME_HTTPS);
    }

    public static boolean isSvga(String path) {
        return checkPathWithSuffix(path, ".svga");
    }

    public static boolean isGif(String path) {
        return checkPathWithSuffix(path, ".gif");
    }


    @NonNull
    public static String createGlideAssetFile(@NonNull String assetFile) {
        return GLIDE_SCHEME_FILE_ANDROID_ASSETS + "/" + assetFile;
    }


}
