package com.ralbetec.jalnoren.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于管理Assets
 */

public class AssetsUtil {

    /**
     * Keyed by folder path, with "" for the assets root; the value is the folder's entry names, or
     * null when the listing was empty, so containsKey separates a cached empty folder from one
     * never listed.
     */
    private static Map<String, List<String>> fileNameCache = new HashMap<>();

    public static boolean checkFileExist(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // For example "fonts/a.ttf" gives parent "fonts" and name "a.ttf", while "a.ttf" gives a
        // null parent, which the private overload treats as the root.
        File file = new File(path);
        String fileName = file.getName();
        return checkFileExist(context, file.getParent(), fileName);
    }

    /**
     * 列出assets目录下的文件名，返回形如["a","b"]的字符串
     */
    public static String filepathes(String path) {
        StringBuffer paths = new StringBuffer();
        paths.append("[");
        AssetManager assetManager = BBHelper.getAppContext().getAssets();
        String[] files = null;
        try {
            files = assetManager.list(path);
            // Each name is wrapped in quotes, with a comma after all but the last, so entries a
            // and b give ["a","b"] and an empty folder gives []; names are not escaped.
            for (int i = 0; i < files.length; i++) {
                if (i < files.length - 1) {
                    paths.append("\"" + files[i] + "\",");
                } else {
                    paths.append("\"" + files[i] + "\"");
                }
            }
            paths.append("]");
        } catch (Exception e) {
        }
        return paths.toString();
    }

    public static String getAssetsString(Context context, String fileName) {
        if (context == null) {
            // A null context falls back to the application context, so callers may pass null.
            context = BBHelper.getAppContext().getApplicationContext();
        }
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            if (is != null) {
                InputStreamReader inputReader = new InputStreamReader(is, "UTF-8");
                BufferedReader bufReader = new BufferedReader(inputReader);
                String line = null;
                // The buffer is created only when a first line is read, so an empty asset returns
                // null, the same as a missing one.
                StringBuffer resultBuffer = null;
                while ((line = bufReader.readLine()) != null) {
                    if (resultBuffer == null) {
                        resultBuffer = new StringBuffer();
                    } else {
                        // Lines are joined with "\n" whatever terminator the file used, and no
                        // trailing newline is added.
                        resultBuffer.append("\n");
                    }
                    resultBuffer.append(line);
                }
                if (resultBuffer != null) {
                    return resultBuffer.toString();
                } else {
                    return null;
                }
            }
        } catch (IOException e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    public static byte[] readFormAssets(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return new byte[0];
        }
        final Context context = BBHelper.getAppContext();
        AssetManager assetManager = context.getAssets();
        try {
            InputStream is = assetManager.open(fileName);
            // The array is sized from available(); an empty name or an IOException yields a
            // zero-length array, so callers never get null.
            byte[] data = new byte[is.available()];
            is.read(data);
            is.close();
            return data;
        } catch (IOException e) {
        }
        return new byte[0];
    }

    /**
     * 在assets的指定目录中查找文件，目录的文件列表会被缓存；目录为null时按""处理
     */
    private static boolean checkFileExist(Context context, String fold, String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // A null parent becomes "", which AssetManager lists as the assets root.
        fold = fold == null ? "" : fold;
        try {
            // A cached folder answers without calling AssetManager again, including a cached null
            // meaning no entries.
            if (fileNameCache.containsKey(fold)) {
                List<String> list = fileNameCache.get(fold);
                if (list != null && list.contains(name)) {
                    return true;
                } else {
                    return false;
                }
            }
            String[] files = context.getAssets().list(fold);
            // Empty or null listings are cached as null, so later lookups in that folder return
            // false at once.
            if (files == null || files.length == 0) {
                fileNameCache.put(fold, null);
                return false;
            }
            List<String> list = Arrays.asList(files);
            fileNameCache.put(fold, list);
            return list.contains(name);
        } catch (Exception e) {
            // On an exception nothing is cached and the check reports false.
            e.printStackTrace();
        }
        return false;
    }

    public static String getFilePath(String fileName){
        return "file:///android_asset/"+fileName;
    }

    public static void onLowMemory() {
        // After clearing, the next existence check in each folder lists it again.
        fileNameCache.clear();
    }
}
