/*
 * Acts as a facade over the pack data, download, extra-info and built-in pack stores, and most
 * public methods forward to one of those singletons. After a game open, a stage change or a
 * consumed reward key, it notifies PackStateManager so that callback and listeners hear of the
 * change. Silent background downloading is driven by startSilentDownload, which repeatedly asks
 * getSilentDownloadKey for the next key and records each started key in mSilentDownloadList so
 * later picks skip it; pauseSilentDownload pauses and forgets those keys. Listing methods merge
 * download records with local and built-in records, and isLock decides locking by a fixed
 * precedence: global unlock, rewarded-ad unlock, business interception, then pay type.
 */
package com.ralbetec.jalnoren.packmanager;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.packmanager.data.DefaultPackManager;
import com.ralbetec.jalnoren.packmanager.data.LocalPackInfo;
import com.ralbetec.jalnoren.packmanager.data.PackDataManager;
import com.ralbetec.jalnoren.packmanager.data.PackExtraInfoManager;
import com.ralbetec.jalnoren.packmanager.data.PackInfo;
import com.ralbetec.jalnoren.packmanager.download.BasePackDownloadInfo;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadDataManager;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadInfo;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadManage;
import com.ralbetec.jalnoren.packmanager.fileinfo.PackFileManager;
import com.ralbetec.jalnoren.packmanager.template.IBasePackInfo;
import com.ralbetec.jalnoren.packmanager.template.IPackStateCallback;
import com.jalnoren.utils.NetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 游戏包管理
 **/
public class PackManager {
    public static final String TAG = "PackManager";

    /**
     * Eagerly created shared instance, returned by getInstance.
     */
    private static PackManager INSTANCE = new PackManager();
    /**
     * 通过激励广告解锁的游戏包key
     */
    List<String> rewardKeyList = new ArrayList<>();

    public static PackManager getInstance() {
        return INSTANCE;
    }

    /**
     * 判断游戏包是否允许下载
     *
     * @param key
     * @return
     */
    public static boolean canDownload(String key) {
        return PackHelper.canDownload(key);
    }

    /**
     * 初始化自定义配置
     */
    public static CustomConfig init() {
        // Returns the result of CustomConfig.init() on the shared CustomConfig, so callers can
        // keep configuring the returned object.
        return CustomConfig.getInstance().init();
    }

    /**
     * Keys started by startSilentDownload and not yet paused. getSilentDownloadKey skips them so a
     * key is never started twice, and pauseSilentDownload empties the list.
     */
    List<String> mSilentDownloadList = new ArrayList<>();


    /**
     * 暂停所有静默下载任务
     */
    public void pauseSilentDownload() {
        // Pauses each recorded key in order. If pausing throws, the loop stops, but the clear
        // after the catch still runs, so keys not yet reached are dropped from the list without
        // being paused.
        try {
            if (mSilentDownloadList.size() > 0) {
                String key = null;
                for (int i = 0; i < mSilentDownloadList.size(); i++) {
                    key = mSilentDownloadList.get(i);
                    PackDownloadManage.getInstance().pauseDownload(key);
                    LogUtil.e("PackDownload", "暂停静默下载：" + key);
                }
            }
            mSilentDownloadList.clear();
        } catch (Exception e) {
        }
        // Runs after the try as well, so the list ends up empty whether or not pausing threw.
        mSilentDownloadList.clear();
    }

    /**
     * 获取下一个需要静默下载的key，没有则返回null
     */
    private String getSilentDownloadKey() {
        // Returns the first candidate key that is not up to date, is available, is not downloading
        // and is not already in the silent list, or null if none qualifies.
        String key = null;
        List<String> keyList = new ArrayList<>();
        //待静默下载的key
        List<String> mAllCollected = PackDataManager.getInstance().getSilentDownloadDataList();
        //下载中断的key
        List<String> mallOutNetTime = PackDownloadDataManager.getInstance().getDownloadInterruptKeyList();

        // Interrupted downloads are added before never-started silent candidates, so an
        // interrupted key is offered first. A key found in both lists is just checked twice.
        if (mallOutNetTime != null && mallOutNetTime.size() > 0) {
            keyList.addAll(mallOutNetTime);
        }

        if (mAllCollected != null && mAllCollected.size() > 0) {
            keyList.addAll(mAllCollected);
        }

        // Returns null when both sources are null or empty.
        if (keyList.size() == 0) {
            return key;
        }

        // Example: with candidates [A, B], where A is up to date and B passes every filter, the
        // loop skips A and returns B. Once B sits in mSilentDownloadList, the next call skips it
        // too.
        for (String packKey : keyList) {
            //过滤已是最新版本的key
            if (isUpToDate(packKey)) {
                continue;
            }
            if (!isAvailable(packKey)) {
                continue;
            }
            //过滤正在下载的key
            if (PackDownloadManage.getInstance().isDownloading(packKey)) {
                continue;
            }
            //过滤已经加入静默下载的key
            if (mSilentDownloadList.contains(packKey)) {
                continue;
            }

            key = packKey;
            break;
        }

        return key;
    }

    /**
     * 静默下载
     *
     * @param cpParams 业务方参数
     */
    public void startSilentDownload(Map<String, Object> cpParams) {
        //无存储空间可用
        if (PackHelper.getGameSDAvailableSizeByte(629145600L) <= 0) {
            // Stops when PackHelper reports zero or less for the 629145600-byte argument.
            return;
        }
        //非Wi-Fi不进行静默下载
        if (!NetUtil.isWiFiActive()) {
            // Silent downloads start only while Wi-Fi is active.
            return;
        }
        // Counts downloads started by this call; the loop stops once it reaches three.
        int downloadTimes = 0;
        String mSilentDownloadKey = null;
        // Each pass starts at most one download. The loop ends when the download manager reports
        // busy, when no key is left, or after the third start. Example: with five eligible keys
        // and isDownloadBusy staying false, keys one to three start and the loop exits.
        while (true) {
            //如果当前有下载任务在执行，则不再获取静默下载key
            if (PackDownloadManage.getInstance().isDownloadBusy()) {
                break;
            }
            //获取静默下载key
            mSilentDownloadKey = getSilentDownloadKey();
            //如果不存在静默下载的key，中断循环，停止后台下载
            if (mSilentDownloadKey == null) {
                break;
            }
            //将key加入静默下载列表
            downloadTimes++;
            LogUtil.e("PackDownload", "开始静默下载：" + mSilentDownloadKey);
            // The key is recorded before the download starts, so the next pass skips it whatever
            // isDownloading reports.
            mSilentDownloadList.add(mSilentDownloadKey);

            // Notices are turned off and the caller's parameters go into the builder before
            // start() launches the download.
            PackDownloadManage.getInstance().download(mSilentDownloadKey)
                    .openNotice(false)
                    .putExtras(cpParams)
                    .start();
            if (downloadTimes >= 3) {
                break;
            }
        }
    }

    /**
     * 更新游戏打开记录，给定打开操作
     *
     * @param key         游戏包key
     * @param openType    打开类型
     * @param openSource  打开来源
     * @param storeOption 操作行为
     */
    public void onGameOpen(int openType, String openSource, String key, String storeOption) {
        // The open is written before the state notification, so listeners that query
        // PackDataManager during the notification see the new record.
        PackDataManager.getInstance().onGameOpen(openType, openSource, key, storeOption);
        PackStateManager.getInstance().onPackStateUpdate(key);
    }

    /**
     * 更新游戏打开记录
     *
     * @param key
     * @param openType
     * @param openSource
     */
    public void onGameOpen(int openType, String openSource, String key) {
        // Same as the four-argument overload, with a null store option.
        PackDataManager.getInstance().onGameOpen(openType, openSource, key, null);
        PackStateManager.getInstance().onPackStateUpdate(key);
    }

    /**
     * 获取当前游戏包下载状态
     *
     * @param key
     * @return
     */
    public boolean isDownloading(String key) {
        return PackDownloadManage.getInstance().isDownloading(key);
    }

    public boolean isPending(String key) {
        return PackDownloadManage.getInstance().isPending(key);
    }

    /**
     * 注册游戏包下载状态的回调
     *
     * @param callback
     */
    public void setPackStateCallback(IPackStateCallback callback) {
        // Only one callback is kept: a later call replaces the earlier one, and null stops
        // forwarding.
        PackStateManager.getInstance().setCallback(callback);
    }

    /**
     * 功能描述:获取所有游戏包信息(已下载|其他)
     *
     * @param isContainDownloadOk 下载记录的查询条件
     * @param isContainAres       本地游戏包的查询条件
     * @param isContainDefault    是否包含内置游戏包
     */
    public List<IBasePackInfo> getAllLocalNDownloadInfo(
            boolean isContainDownloadOk,
            boolean isContainAres,
            boolean isContainDefault) {
        // The result holds download records sorted newest update first (states 0 and 1 left out),
        // followed by local records in ascending operate time. For a key that has both, the
        // download record is removed so the local record replaces it.
        List<IBasePackInfo> packInfos = new ArrayList<>();
        try {
            List<String> keyList = new ArrayList<>();
            List<PackDownloadInfo> downList =
                    PackDownloadDataManager.getInstance().getAllDownloadedInfo(isContainDownloadOk);
            if (downList != null && downList.size() > 0) {
                //根据下载时间顺序排列
                Collections.sort(downList, new Comparator<PackDownloadInfo>() {
                    @Override
                    public int compare(PackDownloadInfo o1, PackDownloadInfo o2) {
                        // Newest update time first.
                        return Long.compare(o2.getUpdateTime(), o1.getUpdateTime());
                    }
                });
                // keyList collects each kept download key once, for the local-record check below.
                for (PackDownloadInfo packDownloadInfo : downList) {
                    //排除状态为1和0的对象
                    if (packDownloadInfo.getState() == 1
                            || packDownloadInfo.getState() == 0) {
                        continue;
                    }
                    packInfos.add(packDownloadInfo);
                    if (!keyList.contains(packDownloadInfo.getKey())) {
                        keyList.add(packDownloadInfo.getKey());
                    }
                }
            }
            List<LocalPackInfo> localPackList =
                    PackDataManager.getInstance().getLocalInfoList(isContainAres, isContainDefault);
            if (localPackList != null && localPackList.size() > 0) {
                // Local records are ordered oldest operate time first, the opposite of the
                // download ordering above.
                Collections.sort(localPackList, new Comparator<LocalPackInfo>() {
                    @Override
                    public int compare(LocalPackInfo o1, LocalPackInfo o2) {
                        return Long.compare(o1.getOperateTime(), o2.getOperateTime());
                    }
                });
                for (LocalPackInfo downloadInfo : localPackList) {
                    if (keyList.contains(downloadInfo.getKey())) {
                        // Removal uses List.remove(Object), which takes out the first element
                        // equal to the record fetched by key. Example: downloads [B, A] plus a
                        // local A become [B, localA] when the fetched A equals the listed one.
                        PackDownloadInfo exist = PackDownloadDataManager.getInstance().getDownloadInfo(downloadInfo.getKey());
                        if (exist != null) {
                            packInfos.remove(exist);
                        }
                    }
                    // Every local record is appended, whether or not it replaced a download
                    // record, so local entries always follow download entries.
                    packInfos.add(downloadInfo);
                }
            }
        } catch (Exception e) {
            // On any exception the entries collected so far are returned, never null.
            e.printStackTrace();
        }
        return packInfos;
    }

    /**
     * 功能描述:获取最新本地游戏包数据
     *
     * @param includeDefault 是否包含内置
     */
    public List<LocalPackInfo> getLocalPackInfo(boolean includeDefault) {
        // Keeps the first local record seen for each key. If includeDefault is set, it then
        // appends built-in records whose keys were not seen, so a local record wins over a
        // built-in one with the same key. The whole list is then sorted by ascending operate time.
        List<LocalPackInfo> localPackList = new ArrayList<>();
        try {
            List<String> keyList = new ArrayList<>();
            List<LocalPackInfo> localDownloadList = PackDataManager.getInstance().getLocalInfoList(true, true);
            if (localDownloadList != null && localDownloadList.size() > 0) {
                for (LocalPackInfo localPack : localDownloadList) {
                    if (keyList.contains(localPack.getKey())) {
                        continue;
                    }
                    keyList.add(localPack.getKey());
                    localPackList.add(localPack);
                }
            }
            if (includeDefault) {
                List<LocalPackInfo> defaultList = DefaultPackManager.getInstance().getDefaultPackInfo();
                if (defaultList != null && defaultList.size() > 0) {
                    for (LocalPackInfo defaultPack : defaultList) {
                        if (keyList.contains(defaultPack.getKey())) {
                            continue;
                        }
                        keyList.add(defaultPack.getKey());
                        localPackList.add(defaultPack);
                    }
                }
            }
            if (localPackList.size() > 0) {
                Collections.sort(localPackList, new Comparator<LocalPackInfo>() {
                    @Override
                    public int compare(LocalPackInfo o1, LocalPackInfo o2) {
                        return Long.compare(o1.getOperateTime(), o2.getOperateTime());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localPackList;
    }

    /**
     * 获取游戏最新版本信息
     *
     * @param key
     * @return
     */
    public PackInfo getPackInfo(String key) {
        return PackDataManager.getInstance().getPackInfo(key);
    }

    /**
     * 根据key读取本地游戏信息，不包含内置游戏信息
     *
     * @param key 游戏key
     * @return
     */
    public LocalPackInfo getLocalPackInfo(String key) {
        // Looks up local data only; there is no built-in fallback.
        return getLocalPackInfo(key, false);
    }

    /**
     * 功能描述 :根据key读取本地游戏信息
     *
     * @param key            游戏key
     * @param includeDefault 是否包含游戏内置信息
     * @return
     */
    public LocalPackInfo getLocalPackInfo(String key, boolean includeDefault) {
        // The built-in record is used only as a fallback, when includeDefault is set and no local
        // record exists.
        LocalPackInfo localPackInfo = PackDataManager.getInstance().getLocalPackInfo(key);
        if (includeDefault) {
            if (localPackInfo == null) {
                localPackInfo = DefaultPackManager.getInstance().getDefaultPackInfo(key);
            }
        }
        return localPackInfo;
    }

    /***
     * 功能描述:获取游戏包占用的总大小
     */
    public long getTotalSize() {
        // Sums getLocalSize over the merged download, local and built-in list; returns 0 when the
        // list is empty.
        List<IBasePackInfo> packInfos = getAllLocalNDownloadInfo(false, true, true);
        long totalSize = 0;
        if (packInfos != null && packInfos.size() != 0) {
            for (IBasePackInfo info : packInfos) {
                totalSize += info.getLocalSize();
            }
        }
        return totalSize;
    }

    /**
     * 游戏包下载初始化
     */
    public void initData() {
        //初始化下载管理
        PackDownloadManage.getInstance();
        //初始化内置游戏包信息
        DefaultPackManager.getInstance().initData();
        //初始化游戏包数据
        PackDataManager.getInstance().initData();
        //初始化下载记录
        PackDownloadDataManager.getInstance().initData();
    }

    /**
     * 判断游戏包是否可以下载
     *
     * @param key
     * @return
     */
    public boolean isAvailable(String key) {
        return PackHelper.isAvailable(key);
    }

    /**
     * 判断本地游戏包是否为最新版本
     *
     * @param key
     * @return
     */
    public boolean isUpToDate(String key) {
        // A local record decides on its own. Without one, built-in packs are checked by MD5, and
        // any other key counts as not up to date, which lets getSilentDownloadKey pick it.
        LocalPackInfo localPackInfo = PackDataManager.getInstance().getLocalPackInfo(key);
        //没有本地信息
        if (localPackInfo == null) {
            //处理内置游戏中的是否可以更新逻辑
            if (isDefaultPack(key)) {
                return isDefaultPackUpToDate(key);
            }
            return false;
        }
        return localPackInfo.isUpToDate();
    }

    /**
     * 功能描述:判断内置游戏包是否是最新版本
     *
     * @param key
     * @return
     */
    private boolean isDefaultPackUpToDate(String key) {
        // Returns false only when there is no built-in record or when two non-empty MD5 strings
        // differ. A missing built-in MD5, a key absent from pack data, or a missing file MD5 all
        // count as up to date.
        LocalPackInfo defaultPackInfo = DefaultPackManager.getInstance().getDefaultPackInfo(key);
        //代表没有该游戏包信息
        if (defaultPackInfo == null) {
            return false;
        }
        //无认定方式,默认最新
        String defaultMd5 = defaultPackInfo.getMd5();
        if (TextUtils.isEmpty(defaultMd5)) {
            return true;
        }
        //数据中没有
        if (!contain(key)) {
            return true;
        }
        String sdFileMD5 = PackFileManager.getInstance().getPackMd5(key);
        if (TextUtils.isEmpty(sdFileMD5)) {
            return true;
        }
        return TextUtils.equals(defaultMd5, sdFileMD5);
    }

    /**
     * 移除指定游戏包所有数据
     *
     * @param key
     */
    public void removePack(String key) {
        // Removes the download record and the stored pack data for the key. Extra info such as
        // stage and open time is not cleared here.
        PackDownloadManage.getInstance().removeDownloadInfo(key);
        PackDataManager.getInstance().removeGameInfo(key);
    }

    public void removePack(List<String> keys) {
        PackDownloadManage.getInstance().removeDownloadInfo(keys);
        PackDataManager.getInstance().removeGameInfo(keys);
    }

    /**
     * 异步移除指定游戏包所有数据
     *
     * @param key
     */
    public void removePackAsync(String key) {
        // Same two removals as removePack, using the managers' asynchronous variants.
        PackDownloadManage.getInstance().removeDownloadInfoAsync(key);
        PackDataManager.getInstance().removeGameInfoAsync(key);
    }

    public void removePackAsync(List<String> keys) {
        PackDownloadManage.getInstance().removeDownloadInfoAsync(keys);
        PackDataManager.getInstance().removeGameInfoAsync(keys);
    }

    /**
     * 判断游戏包是否存在于数据中
     *
     * @param key
     */
    public boolean contain(String key) {
        // Forwards to PackDataManager.contain with 0 as the first argument.
        return PackDataManager.getInstance().contain(0, key);
    }

    /**
     * 清除所有游戏包数据
     */
    public void removeAllData() {
        // Clears the three persistent stores. The in-memory reward keys and silent-download list
        // are left as they are.
        PackDataManager.getInstance().clearAll();
        PackExtraInfoManager.getInstance().clearAll();
        PackDownloadDataManager.getInstance().clearAll();
    }

    /**
     * 判断是否为安装
     *
     * @param key
     */
    public boolean isInstall(String key) {
        return PackDataManager.getInstance().isInstall(key);
    }

    /**
     * 是否为内置游戏包
     *
     * @param key
     */
    public boolean isDefaultPack(String key) {
        return DefaultPackManager.getInstance().isDefaultPack(key);
    }

    /**
     * 记录指定游戏包当前的进度
     */
    public void setCurStage(String key, int stage) {
        // The stage is stored before listeners are notified, so they read the new value.
        PackExtraInfoManager.getInstance().setCurStage(key, stage);
        PackStateManager.getInstance().onPackStateUpdate(key);
    }

    /**
     * 获取指定游戏包当前的进度
     */
    public int getCurStage(String key) {
        return PackExtraInfoManager.getInstance().getCurStage(key);
    }

    /**
     * 记录游戏包的完成状态
     */
    public void setCompleted(String key, boolean isCompleted) {
        // Unlike setCurStage, no state notification is sent.
        PackExtraInfoManager.getInstance().setCompleted(key, isCompleted);
    }

    /**
     * 取得游戏包的完成状态
     */
    public boolean isCompleted(String key) {
        return PackExtraInfoManager.getInstance().isCompleted(key);
    }

    /**
     * 设置游戏包打开时间
     */
    public void setOpenTime(String key, long time) {
        // A null or empty key is ignored.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        PackExtraInfoManager.getInstance().setOpenTime(key, time);
    }

    /**
     * 取得游戏包打开时间
     */
    public long getOpenTime(String key) {
        if (TextUtils.isEmpty(key)) {
            // A null or empty key reads as time 0.
            return 0;
        }
        return PackExtraInfoManager.getInstance().getOpenTime(key);
    }

    /**
     * 功能描述:是否全部解锁
     *
     * @return
     */
    public boolean unlockAll() {
        return CustomConfig.getInstance().unLockAll();
    }

    /**
     * 功能描述:记录一个因激励广告产生的解锁记录
     *
     * @param key
     */
    public void addRewardKey(String key) {
        // Duplicates are ignored. Reward keys live only in this in-memory list, and adding one
        // sends no notification.
        if (!rewardKeyList.contains(key)) {
            rewardKeyList.add(key);
        }
    }

    /**
     * 功能描述:消耗一个因激励广告产生的解锁记录
     *
     * @param key
     */
    public void consumeRewardKey(String key) {
        // Removes a single occurrence. Listeners are notified only when the key was actually
        // present.
        boolean isRemove = rewardKeyList.remove(key);
        if (isRemove) {
            PackStateManager.getInstance().onPackStateUpdate(key);
        }
    }

    /**
     * 功能描述:是否为激励广告解锁
     *
     * @param key
     */
    public boolean isReward(String key) {
        return rewardKeyList.contains(key);
    }

    /**
     * 根据游戏的支付方式，是否为免费
     */
    public boolean isFree(IBasePackInfo packInfo) {
        // Null info counts as free. Every pay type except 3 is free, so the trial type 2 is free
        // as well.
        if (packInfo == null) {
            return true;
        }
        return packInfo.getPayType() != 3;
    }

    /**
     * 根据游戏的支付方式，是否为免费
     */
    public boolean isFree(String key) {
        // The latest pack info is preferred, with the local record as a fallback.
        IBasePackInfo packInfo = PackDataManager.getInstance().getPackInfo(key);
        if (packInfo == null) {
            packInfo = PackDataManager.getInstance().getLocalPackInfo(key);
        }
        return isFree(packInfo);
    }

    /**
     * 根据游戏的支付方式，是否为试用游戏
     */
    public boolean isFreeTry(IBasePackInfo packInfo) {
        // Null info is not a trial; only pay type 2 is.
        if (packInfo == null) {
            return false;
        }
        return packInfo.getPayType() == 2;
    }

    /**
     * 根据游戏的支付方式，是否为试用游戏
     */
    public boolean isFreeTry(String key) {
        IBasePackInfo packInfo = PackDataManager.getInstance().getPackInfo(key);
        if (packInfo == null) {
            packInfo = PackDataManager.getInstance().getLocalPackInfo(key);
        }
        return isFreeTry(packInfo);
    }

    /**
     * 根据游戏的支付方式，是否上锁
     */
    public boolean isLock(IBasePackInfo packInfo) {
        // The first matching rule decides. Example: a pay type 3 pack with no reward and no
        // interception is locked; after addRewardKey for its key, the same pack is unlocked.
        if (packInfo == null) {
            return false;
        }
        //全部解锁
        if (CustomConfig.getInstance().unLockAll()) {
            return false;
        }
        //通过激励广告解锁
        if (isReward(packInfo.getKey())) {
            return false;
        }
        //业务接管解锁状态
        if (LockStateManager.getInstance().interceptLockState(packInfo)) {
            // When the business layer takes over, its unLock answer decides and pay type is not
            // consulted.
            return !LockStateManager.getInstance().unLock(packInfo);
        }
        if (isFree(packInfo)) {
            return false;
        }
        return true;
    }

    /**
     * 判断游戏包是否上锁
     *
     * @param key 包key
     */
    public boolean isLock(String key) {
        // Only the latest pack info is used, with no local fallback as in isFree(String). A key
        // that has only a local record therefore gets null here and is reported unlocked.
        PackInfo packInfo = PackDataManager.getInstance().getPackInfo(key);
        return isLock(packInfo);
    }

    /**
     * 判断游戏包是否未上锁
     *
     * @param key 包key
     */
    public boolean isUnLock(String key) {
        return !isLock(key);
    }

    /**
     * 判断游戏包是否未上锁
     *
     * @param packInfo
     */
    public boolean isUnLock(IBasePackInfo packInfo) {
        return !isLock(packInfo);
    }
}
