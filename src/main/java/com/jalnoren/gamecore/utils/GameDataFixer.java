/*
 * Rebuilds lost sub-package install records in a map of LocalGameInfo supplied by the caller. It
 * runs only while a persisted flag is false and sets that flag afterwards. fixGameInstallDataLost
 * first finds downloaded games with no record in the map and asks WorldDataManager for their
 * metadata, adding a record for each bean it returns. In the same callback every record in the map
 * gets a zero totalSize filled by fixSize and an empty md5 filled by fixMD5. The map is saved and
 * a repair count and duration are reported only when something changed.
 */
package com.jalnoren.gamecore.utils;

import android.text.TextUtils;

import com.jalnoren.analytics.point.developkit.AioDevelopAppPoint;
import com.jalnoren.gamecore.bean.CheckUpdateResponseBean;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.bean.LocalGameInfo;
import com.jalnoren.gamecore.bean.resp.PackageFileResultBean;
import com.jalnoren.gamecore.download.GameDownloadUtil;
import com.jalnoren.gamecore.manager.WorldBatchPackageUrlManager;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyGame;
import com.ralbetec.android.base.util.SpUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 游戏数据修复工具类
 */
public class GameDataFixer {

    /**
     * 修复子包安装记录丢失
     */
    public static void fixGameInstallDataLost(Map<String, LocalGameInfo> gameInfoMap) {
        // The repair runs only while this flag is false; it is set to true at the end, whether or
        // not anything was repaired.
        boolean gameInstallDataFix = (Boolean) KidsSpUtil.get(SpKeyGame.GameInstallerDataFix);
        if (!gameInstallDataFix) {
            long startTS = System.currentTimeMillis();
            List<String> checkList = GameDownloadUtil.getDownloadGameList();
            // 移除已存在的信息
            Iterator<String> itList = checkList.listIterator();
            while (itList.hasNext()) {
                if (gameInfoMap.containsKey(itList.next())) {
                    itList.remove();
                }
            }

            // 优先恢复子包基础数据
            WorldDataManager.getInstance().getGameInfoList(false, checkList, list -> {
                int fixMetaCount = 0;
                boolean metaFixed = false;
                // 获取已存在的子包还原数据
                if (!CollectionUtil.isEmpty(list)) {
                    // 存在子包还原，意味着发生数据丢失，记录修复子包数量
                    fixMetaCount = list.size();
                    metaFixed = true;
                    for (GameAndVideoBean gameBean : list) {
                        GameDownloadInfo gameDownloadInfo = new GameDownloadInfo(gameBean, null);
                        LocalGameInfo gameInfo = new LocalGameInfo(gameDownloadInfo);
                        gameInfo.rootPath = GameDownloadUtil.getGameRootPath(gameBean.getIdent());
                        gameInfoMap.put(gameBean.getIdent(), gameInfo);
                        KidsLogUtil.d(KidsLogTag.GAME_LOG, "【修复子包安装记录】子包还原：" + gameInfo.getIdent() + ", size=" + gameInfo.totalSize);
                    }
                }

                // 校验子包MD5、大小数据
                boolean sizeFixed = false;  // 子包大小修复标记
                boolean md5Fixed = false;   // 子包MD5修复标记
                for(LocalGameInfo gameInfo : gameInfoMap.values()) {
                    boolean result;
                    result = fixSize(gameInfo);
                    if (result) {
                        fixMetaCount++;
                    }
                    sizeFixed = sizeFixed || result;
                    // fixMD5 is written before the ||, so it runs for every record even after an
                    // earlier MD5 repair succeeded.
                    md5Fixed = fixMD5(gameInfo) || md5Fixed;
                }

                // Nothing is saved or reported when no record was added and no field was filled.
                if (metaFixed || sizeFixed || md5Fixed) {

                    // 存储数据
                    KidsKeyChainUtil.saveGameInstallerData(gameInfoMap,false);

                    long duration = System.currentTimeMillis() - startTS;
                    // 埋点
                    AioDevelopAppPoint.gameInstallRecordFix(fixMetaCount, duration);
                    KidsLogUtil.d(KidsLogTag.GAME_LOG, "【修复子包安装记录】耗时：" + duration + "ms");
                }

            });

            // 修复完成
            KidsSpUtil.set(SpKeyGame.GameInstallerDataFix, true);
        }
    }

    /**
     * 还原子包大小
     */
    private static boolean fixSize(LocalGameInfo gameInfo) {
        // Only a zero size is repaired, using the file size reported for the ident. A result of 0
        // or less keeps the size at 0 and returns false.
        boolean needSave = false;
        if (gameInfo.totalSize == 0) {
            long size = GameDownloadUtil.getFileSize(gameInfo.getIdent(), null);
            if (size > 0) {
                needSave = true;
                gameInfo.totalSize = size;
            }
            KidsLogUtil.d(KidsLogTag.GAME_LOG, "【修复子包安装记录】子包大小还原：" + gameInfo.getIdent() + ", size=" + gameInfo.totalSize);
        }
        return needSave;
    }

    /**
     * 还原子包MD5
     */
    private static boolean fixMD5(LocalGameInfo info) {
        boolean needSave = false;
        // Tries three sources in order until one gives a non-empty MD5. First the version file in
        // the package's resource directory, then the cached batch link result for the current
        // language, then the JSON saved for the ident in the package-update store.
        if (TextUtils.isEmpty(info.md5)) {
            String md5 = GameResourceUtil.readCurrentMD5(GameResourceUtil.getGameResourcePath(info.rootPath));
            // 兜底获取MD5
            if (TextUtils.isEmpty(md5)) {
                // 从子包基础信息还原
                PackageFileResultBean resultBean = WorldBatchPackageUrlManager.getInstance()
                        .getPackageFileResultBean(info.getIdent(), UIUtil.getLanguage());
                if (resultBean != null) {
                    // A result without packageFileInfo leaves md5 null, so the next source is
                    // tried.
                    md5 = resultBean.packageFileInfo != null ? resultBean.packageFileInfo.fileMD5 : null;
                }
            }
            if (TextUtils.isEmpty(md5)) {
                // 从子包更新信息还原
                String json = SpUtil.getInstance("kay_world_package_update")
                        .get(info.getIdent(), "");
                if (!TextUtils.isEmpty(json)) {
                    CheckUpdateResponseBean.PackageInfoListBean infoListBean = KidsGsonUtil.fromJson(json, CheckUpdateResponseBean.PackageInfoListBean.class);
                    if (infoListBean != null && infoListBean.packageFileInfo != null) {
                        md5 = infoListBean.packageFileInfo.fileMD5;
                    }
                }
            }

            // Returns true only when some source produced a value; otherwise md5 stays empty, and
            // the log line shows that.
            if (!TextUtils.isEmpty(md5)) {
                needSave = true;
                info.md5 = md5;
            }
            KidsLogUtil.d(KidsLogTag.GAME_LOG, "【修复子包安装记录】子包MD5还原：" + info.getIdent() + ", md5=" + info.md5);
        }
        return needSave;
    }

}
