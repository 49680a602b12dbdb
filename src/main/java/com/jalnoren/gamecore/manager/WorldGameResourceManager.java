/*
 * Tracks, per game package, whether its downloaded resources were reported missing, and turns that
 * into a re-download mark. When the game reports a loss, gameProcessMarkGameLose stores true under
 * a per-package key in the "GameFileInfo" preferences, deletes the resource/res.v check file under
 * the game root and posts an exception report. On open, onGameOpenAsync or checkGameForceUpdate
 * read that flag and call WorldDataManager.markGameResLose. A successful unzip deletes the flag.
 * The GameLoseConfig switch, read on each call, can turn every step off.
 */
package com.jalnoren.gamecore.manager;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.download.GameDownloadUtil;
import com.jalnoren.service.api.bugly.BuglyPao;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKey;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.util.FileUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Desc:子包资源检查
 */
public class WorldGameResourceManager {
    /**
     * 游戏缺失文件状态记录
     */
    static final String GAME_LOSE_STATE_SP_KEY = "%s_game_lose";
    /**
     * 子包资源检查路径
     */
    static final String RES_CHECK_FILE_PATH = "resource/res.v";
    /**
     * 不需要处理资源的游戏
     */
    private static final List<String> UN_MATCH_PACKAGE = Collections.singletonList("foodstory");

    private WorldGameResourceManager() {
    }

    public static WorldGameResourceManager getInstance() {
        // Holder is initialised on the first call here, so the single instance is created lazily,
        // and class initialisation makes that thread-safe.
        return Holder.INSTANCE;
    }


    // ---------------------------------------------------资源消失检查逻辑--------------------------------------------------


    /**
     * 检查并设置强制更新事件，异步方法
     *
     * @param packageName 包名
     * @return 当前始终为 false
     */
    public boolean checkGameForceUpdate(@Nullable String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // Unlike onGameOpenAsync, this path skips the install check and the exclusion list. The
        // switch is still applied inside checkGameResourceLose.
        return checkAndSetGameForceUpdate(packageName);
    }


    /**
     * 启动时触发异步逻辑，判断是否缺失资源，做出设置强制更新事件
     *
     * @param packageName 包名
     */
    public void onGameOpenAsync(String packageName) {
        if (isConfigDisable()) {
            log("open 开关关闭，不处理资源判断");
            return;
        }
        // Only installed games are checked. Others return without reading or marking anything.
        if (!WorldGameManager.getInstance().isInstall(packageName)) {
            return;
        }
        // Packages in UN_MATCH_PACKAGE, currently only "foodstory", are never marked from the open
        // path.
        if (checkIsUnMatch(packageName)) {
            log("%s >> 不处理资源判断", packageName);
            return;
        }
        //判断本地资源是否消失，消失则标记让用户重新下载
        checkAndSetGameForceUpdate(packageName);
    }

    /**
     * 检查并设置强制更新事件
     *
     * @param packageName key
     * @return 当前始终为 false
     */
    private boolean checkAndSetGameForceUpdate(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // The mark is only raised here, never cleared. Clearing the stored flag happens only in
        // onGameUnZipSuccessAsync.
        if (checkGameResourceLose(packageName)) {
            log("%s >> 标记为文件缺失，尝试设置当前子包信息让用户重新下载", packageName);
            WorldDataManager.getInstance().markGameResLose(packageName);
        }
        // Returns false whether or not the game was marked, so callers cannot learn the outcome
        // from the return value.
        return false;
    }

    /**
     * 检测游戏资源是否丢失
     *
     * @param packageName key
     * @return 是否资源丢失
     */
    public boolean checkGameResourceLose(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // With the switch off, a stored flag is ignored and false is returned, even if an earlier
        // run set it to true.
        if(isConfigDisable()){
            return false;
        }
        //读取资源状态
        boolean isLose = getSpUtil().get(getGameLoseStateSpKey(packageName), false);
        // isLose is false when the key was never written or was deleted after a successful unzip.
        logI("%s >> 是否丢失文件: %s", packageName, isLose);
        return isLose;
    }

    /**
     * 游戏打开流程中，标记资源丢失，并且清空资源检查文件
     *
     * @param packageName key
     */
    public void gameProcessMarkGameLose(String packageName) {
        if(isConfigDisable()){
            log("开关关闭，不处理资源判断");
            return;
        }

        log("游戏通知并设置子包 %s 文件丢失状态", packageName);
        buglyLog("游戏通知并设置子包 %s 文件丢失状态", packageName);

        // This true value is what checkGameResourceLose reads on the next game open. It stays
        // until onGameUnZipSuccessAsync deletes it.
        getSpUtil().set(getGameLoseStateSpKey(packageName), true);

        //删除资源检查文件
        FileUtils.delete(new File(GameDownloadUtil.getGameRootPath(packageName), RES_CHECK_FILE_PATH));
        //上报到 bugly
        BuglyPao.postException(6, "GameError", "子包文件丢失", Log.getStackTraceString(new RuntimeException("子包文件丢失")), null);
    }

    /**
     * 关闭游戏时调用，当前不做处理
     *
     * @param packageName key
     */
    public void onGameClose(String packageName) {
    }


    /**
     * 游戏解压后，清除文件丢失状态记录
     *
     * @param packageName key
     */
    public void onGameUnZipSuccessAsync(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if(isConfigDisable()){
            log("unzip 开关关闭，不处理资源判断");
            return;
        }
        buglyLog("game unzip success key = %s", packageName);
        //删除丢失记录
        getSpUtil().delete(getGameLoseStateSpKey(packageName));
    }

    // ---------------------------------------------------common--------------------------------------------------

    private static void log(String message, Object... formatArgs) {
        KidsLogUtil.d(KidsLogTag.GameResources, message, formatArgs);
    }

    private static void logI(String message, Object... formatArgs) {
        KidsLogUtil.i(KidsLogTag.GameResources, message, formatArgs);
    }

    private static void buglyLog(String message, Object... formatArgs) {
        // Formatting happens here because BuglyPao.logI takes a finished string, while the
        // KidsLogUtil helpers take the format arguments themselves.
        final String msg = String.format(message, formatArgs);
        BuglyPao.logI(KidsLogTag.GameResources.getModuleLogTag(), msg);
    }

    private static class Holder {
        private static final WorldGameResourceManager INSTANCE = new WorldGameResourceManager();
    }


    private SpUtil getSpUtil() {
        // All loss flags share this one store, each under its own per-package key.
        return KidsSpUtil.getInstance("GameFileInfo");
    }

    private boolean checkIsUnMatch(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // Matching is exact and case-sensitive through TextUtils.equals.
        for (String game : UN_MATCH_PACKAGE) {
            if (TextUtils.equals(game, packageName)) {
                return true;
            }
        }
        return false;
    }

    //开关方法
    public boolean isConfigEnable() {
        // Read from preferences on every call, so changing GameLoseConfig affects all entry points
        // at once.
        return (Boolean) KidsSpUtil.get(SpKey.GameLoseConfig);
    }

    private boolean isConfigDisable() {
        return !isConfigEnable();
    }

    /**
     * 获取资源丢失过的 Key
     */
    private String getGameLoseStateSpKey(@NonNull String packageName) {
        // Example: package "foodstory" gives the key "foodstory_game_lose".
        return String.format(GAME_LOSE_STATE_SP_KEY, packageName);
    }

}
