/*
 * Forwards each call to the AssetsUtil of com.jalnoren.color.utils, adding nothing of its own.
 */
package com.jalnoren.utils;

import android.content.Context;

import com.ralbetec.android.base.BBModuleManager;

/**
 * assets 读取，实现见颜色应用的 AssetsUtil
 */
public class AssetsUtil {

    public static boolean checkFileExist(Context context, String fileName) {
        return com.jalnoren.color.utils.AssetsUtil.checkFileExist(context, fileName);
    }

    /**
     * 读取 assets 下文本文件的内容
     */
    public static String getAssetsString(String fileName) {
        // Uses the context from BBModuleManager, so callers need none, unlike checkFileExist.
        return com.jalnoren.color.utils.AssetsUtil.getAssetsContent(BBModuleManager.getContext(), fileName);
    }

    /**
     * 目录下的文件名，json 数组字符串
     */
    public static String filepathes(String path) {
        // Passes the path on unchanged.
        return com.jalnoren.color.utils.AssetsUtil.filepathes(path);
    }
}
