/*
 * Static facade over the embedded-video plugin at route /Plugin_Graft/Graft. Each method fetches
 * the plugin through getGraft and forwards to it. When the plugin is absent, it returns a neutral
 * value (0, null or false) or does nothing. openPackage also records the classify id in a static
 * field that getClassifyId exposes afterwards.
 */
package com.jalnoren.service.api.graft;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.jalnoren.service.api.arouter.ARouteModuleManager;

/**
 * 嵌入式视频的外观
 */
public class GraftPao {

    /**
     * Cached only once the lookup succeeds; while it is still null, every call repeats the route
     * lookup.
     */
    private static IGraft graft;

    /**
     * Classify id from the latest openPackage call made while the plugin was present; null until
     * such a call.
     */
    private static String classifyId;

    private static IGraft getGraft() {
        if (graft == null) {
            graft = (IGraft) ARouteModuleManager.get().getPlugin("/Plugin_Graft/Graft");
        }
        return graft;
    }

    /**
     * 检查是否需要更新资源
     */
    public static void checkPackageUpdate() {
        IGraft iGraft = getGraft();
        if (iGraft != null) {
            iGraft.checkPackageUpdate();
        }
    }

    /**
     * 删除插件文件
     */
    @WorkerThread
    public static void deletePackageFile(String ident) {
        // The annotation requires a worker thread, and this facade does not switch threads itself,
        // so callers must already be off the main thread.
        IGraft iGraft = getGraft();
        if (iGraft != null) {
            iGraft.deletePackageFile(ident);
        }
    }

    public static long getGraftPackageSize(String ident) {
        IGraft iGraft = getGraft();
        if (iGraft != null) {
            return iGraft.getGraftPackageSize(ident);
        }
        // 0 comes back both when the plugin is absent and whenever the plugin itself reports 0.
        return 0;
    }

    public static String getGraftType(String ident) {
        IGraft iGraft = getGraft();
        if (iGraft != null) {
            return iGraft.getGraftType(ident);
        }
        return null;
    }

    /**
     * 获取某个嵌入式视频标识
     */
    public static String getIdent(String vid) {
        IGraft iGraft = getGraft();
        if (iGraft != null) {
            return iGraft.getIdent(vid);
        }
        return null;
    }

    /**
     * 是否是嵌入式视频
     */
    public static boolean isGraftPackage(String vid) {
        IGraft iGraft = getGraft();
        if (iGraft != null) {
            return iGraft.isGraftPackage(vid);
        }
        return false;
    }

    /**
     * 是否安装了某个嵌入式视频
     */
    public static boolean isInstall(String vid) {
        IGraft iGraft = getGraft();
        if (iGraft != null) {
            return iGraft.isInstall(vid);
        }
        return false;
    }

    /**
     * 是否需要更新某个嵌入式视频
     */
    public static boolean isUpdate(String vid) {
        IGraft iGraft = getGraft();
        if (iGraft != null) {
            return iGraft.isUpdate(vid);
        }
        return false;
    }

    /**
     * vip状态改变
     */
    public static void onVipChanged() {
        IGraft iGraft = getGraft();
        if (iGraft != null) {
            iGraft.onVipChanged();
        }
    }

    /**
     * 打开嵌入式视频
     *
     * @param vid        视频id
     * @param className  类名
     * @param classifyId 分类ID
     * @return 打开 true 反之 false
     */
    public static boolean openPackage(Context context, String vid, String className, String classifyId) {
        IGraft iGraft = getGraft();
        if (iGraft != null) {
            // Stored before delegating, so it is recorded even if the open then returns false; it
            // is left unchanged when the plugin is missing.
            GraftPao.classifyId = classifyId;
            return iGraft.openPackage(context, vid, className);
        }
        return false;
    }


    @Nullable
    public static String getClassifyId() {
        return classifyId;
    }
}
