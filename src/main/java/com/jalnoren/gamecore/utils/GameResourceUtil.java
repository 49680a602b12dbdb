/*
 * Works with files under a game package's root directory: the resource subdirectory and a file
 * named res.v that holds an MD5 string. Every path is built from the given directory plus a fixed
 * name. Reads, writes, deletes and existence checks go through java.io.File and KidsFileUtils.
 * gameExists combines three checks: the directory exists, it contains an entry named after its
 * parent directory, and the stored MD5 equals an expected value.
 */
package com.jalnoren.gamecore.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.KidsFileUtils;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;

import java.io.File;

/**
 * game 版本工具类
 */
public class GameResourceUtil {

    private final static String GAME_RESOURCE_PATH = "resource";
    private final static String GAME_VERSION_FILE_NAME = "res.v";

    /**
     * 检查res.v文件是否存在
     * @param rootPath 包体的根目录
     */
    public static boolean checkMD5FileExist(String rootPath) {
        // Apps whose installed version code is below this fixed value always pass, without looking
        // at the file.
        if (KidsAppUtil.getInstallVersionCode() < 8393510) {
            return true;
        }

        if (TextUtils.isEmpty(rootPath)) {
            return false;
        }

        File resourceFileResult = new File(getGameResourcePath(rootPath), GAME_VERSION_FILE_NAME);
        return resourceFileResult.exists();
    }

    /**
     * 删除MD5文件
     */
    public static void deleteMD5File(String rootPath) {
        try {
            String resourcePath = getGameResourcePath(rootPath);
            // File.delete returns false instead of throwing when the file is absent; the catch
            // handles other exceptions.
            new File(resourcePath, GAME_VERSION_FILE_NAME).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean gameExists(String rootPath, @NonNull String MD5) {
        File file = new File(rootPath);
        return file.exists() && gameResourceFileExits(file) && TextUtils.equals(readCurrentMD5(rootPath), MD5);
    }


    /**
     * 检测游戏资源文件基础资源是否存在
     *
     * @param sourceFile 放zip包资源的文件夹，即{gamePkg}/resource
     */
    public static boolean gameResourceFileExits(File sourceFile) {
        // Looks for an entry named after the directory that holds sourceFile: for /x/pkg/resource
        // it checks /x/pkg/resource/pkg. A file with no parent fails.
        if (sourceFile.getParentFile() == null) {
            return false;
        }
        String gamePkgName = sourceFile.getParentFile().getName();
        File file = new File(sourceFile, gamePkgName);
        if (!file.exists()) {
            KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "【子包zip】目录校验不通过: %s 不存在", gamePkgName);
            return false;
        }
        return true;
    }

    /**
     * 获取资源的目录地址
     * @param rootPath 包体的根目录
     */
    public static String getGameResourcePath(String rootPath) {
        if (TextUtils.isEmpty(rootPath)) {
            // A blank root gives an empty string rather than a relative resource path.
            return "";
        }
        return new File(rootPath, GAME_RESOURCE_PATH).getAbsolutePath();
    }

    /**
     * 读取当前的MD5
     * @param rootPath 包体的根目录
     * @return 当前的MD5
     */
    @WorkerThread
    public static String readCurrentMD5(String rootPath) {
        // A blank path gives an empty string without touching the disk. Otherwise the result is
        // the content of res.v in that directory.
        return TextUtils.isEmpty(rootPath) ? "" : KidsFileUtils.readFile(new File(rootPath, GAME_VERSION_FILE_NAME));
    }

    /**
     * 写MD5到游戏本地，覆盖方式
     * @param rootPath 包体的根目录
     * @param md5      需要写入的MD5
     */
    public static void writeCurrentMD5(String rootPath, String md5) {
        KidsFileUtils.writeFile(new File(rootPath, GAME_VERSION_FILE_NAME), md5, false);
    }

    private GameResourceUtil() {
    }

}
