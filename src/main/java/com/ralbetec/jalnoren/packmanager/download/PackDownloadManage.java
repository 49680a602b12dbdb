/*
 * Queues pack downloads by key and runs them through a list of download engines. A key enters
 * cacheList (pending) through addPending and moves to downloadList when checkCacheList starts it
 * under the configured concurrency cap. It leaves both lists on success, failure, pause, cancel or
 * removal. A 200 ms RxJava heartbeat drives safeToPostProgress, which swaps a double-buffered
 * update set, forces a refresh for any running key not posted in over 5 s, posts state to
 * PackStateManager and then promotes pending work. Engines and tasks report progress through
 * onDownloadUpdate, and network changes are debounced for 2 s before listeners and
 * PackStateManager are told the result.
 */
package com.ralbetec.jalnoren.packmanager.download;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.log.ILogMessage;
import com.ralbetec.jalnoren.base.manager.NetChangeManager;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;
import com.ralbetec.jalnoren.packmanager.CustomConfig;
import com.ralbetec.jalnoren.packmanager.PackStateManager;
import com.ralbetec.jalnoren.packmanager.data.PackDataManager;
import com.ralbetec.jalnoren.packmanager.data.PackDownloadError;
import com.ralbetec.jalnoren.packmanager.data.PackInfo;
import com.ralbetec.jalnoren.packmanager.download.engine.GameAssetsDownloadEngine;
import com.ralbetec.jalnoren.packmanager.download.engine.NormalDownloadEngine;
import com.ralbetec.jalnoren.packmanager.template.IPackDownloadEngine;
import com.ralbetec.jalnoren.utils.HandlerUtil;
import com.jalnoren.utils.NetUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 功能描述：下载任务管理
 */

public class PackDownloadManage implements NetChangeManager.NetWorkChangeListener {
    public static String TAG = "PackDownload";

    /**
     * Eager singleton: creating it starts the heartbeat and registers the network listener, so the
     * first use of the class does both.
     */
    private static PackDownloadManage INSTANCE = new PackDownloadManage();
    /**
     * Lookup order matters: getDownloadEngine and getSupportDownloadEngine return the first match,
     * so GameAssetsDownloadEngine is tried before NormalDownloadEngine, while pause and cancel go
     * to every engine.
     */
    private List<IPackDownloadEngine> downloadEngineList = new ArrayList<>();

    /**
     * 获取单例
     *
     * @return
     */
    public static PackDownloadManage getInstance() {
        return INSTANCE;
    }

    /**
     * Non-null while a delayed network check is posted; isNetWorkWaiting reads it and
     * waitNetWorkConnected uses it so that only one check is scheduled at a time.
     */
    private Runnable waitNetRunnable;

    /**
     * Pending keys in start order; checkCacheList scans from index 0, so keys put at the front by
     * toTop or addPending start first.
     */
    private List<String> cacheList = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Keys whose task has been started; checkCacheList only promotes while its size is below
     * CustomConfig's maximum download count.
     */
    private List<String> downloadList = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Producers add keys to the buffer selected by updateCacheIndex while safeToPostProgress flips
     * the index and drains the other one, so keys added during a drain wait for the next tick
     * instead of being lost.
     */
    private List<String> updateCacheList1 = Collections.synchronizedList(new ArrayList<String>());
    private List<String> updateCacheList2 = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Only ever 0 or 1; volatile so a flip on the heartbeat thread is seen by threads calling
     * updateProgress.
     */
    private volatile int updateCacheIndex;

    private List<String> getUpdateCacheList() {
        if (updateCacheIndex == 0) {
            return updateCacheList1;
        } else {
            return updateCacheList2;
        }
    }

    /**
     * Uptime in ms of the last post for each key, written by postUpdate and read by the 5 s
     * staleness check in safeToPostProgress.
     */
    Map<String, Long> updateTimeMap = new HashMap<>();

    /**
     * tryLock keeps heartbeat ticks from overlapping: a tick that arrives while the previous one
     * still runs is simply skipped.
     */
    ReentrantLock progressPostingLock = new ReentrantLock();

    /**
     * Engines are registered before init so the first heartbeat can already resolve engines by
     * type.
     */
    public PackDownloadManage() {
        downloadEngineList.add(GameAssetsDownloadEngine.getInstance());
        downloadEngineList.add(NormalDownloadEngine.getInstance());
        init();
    }

    /**
     * Ticks every UPDATE_DELAY ms after an initial delay of the same length; onBackpressureDrop
     * discards ticks while the io subscriber is still busy.
     */
    public void init() {
        // 每间隔200ms时间重复执行一次
        Observable.interval(UPDATE_DELAY, UPDATE_DELAY, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.e(TAG, "进度更新心跳结束？？？？？？");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "进度更新心跳异常！！！！！！" + e.getMessage());
                    }

                    @Override
                    public void onNext(Long tick) {
                        // An exception escaping onNext would end the interval stream through
                        // onError and stop every later tick, so each tick catches its own.
                        try {
                            safeToPostProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        // Registers for the life of the singleton so onNetChange receives every network event.
        NetChangeManager.getInstance().addListener(this);
    }

    /**
     * Heartbeat period in ms, and the interval at which queued updates are posted.
     */
    private static final long UPDATE_DELAY = 200;
    /**
     * A running key not posted for longer than this many ms is forced to refresh and post.
     */
    private static final long UPDATE_DELAY_MAX = 5000;

    /**
     * 刷新进度
     */
    private void safeToPostProgress() {
        if (!progressPostingLock.tryLock()) {
            return;
        }
        try {
            // 获取当前缓存区，并交换缓存区
            List<String> list = getUpdateCacheList();
            // After the flip, updateProgress writes go to the other buffer, including the calls
            // made below by this method, so keys queued here are posted on the next tick, about
            // 200 ms later.
            updateCacheIndex ^= 1;
            // 将时间间隔超过5秒仍然没有刷新的数据add到缓存区
            for (String key : downloadList) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // Keys already in the buffer being drained are posted below, which refreshes their
                // timestamp anyway.
                if (list.contains(key)) {
                    continue;
                }
                BasePackDownloadInfo downloadInfo = PackDownloadDataManager.getInstance().getDownloadInfo(key);
                if (downloadInfo == null) {
                    continue;
                }
                IPackDownloadEngine downloadEngine = getDownloadEngine(downloadInfo.getDownloadType());
                long time = updateTimeMap.get(key);
                if ((SystemClock.uptimeMillis() - time) > UPDATE_DELAY_MAX) {
                    downloadEngine.refreshDownloadState(key);
                    updateProgress(key);
                }
            }
            // 循环遍历缓存区数据刷新
            while (list.size() > 0) {
                String key = list.remove(0);
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                postUpdate(key);
            }

            // Promotion runs after posting, so slots freed by downloads that finished or failed in
            // this tick are refilled in the same tick.
            checkCacheList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressPostingLock.unlock();
    }

    /**
     * add update task to cache（将下载数据添加到更新缓存区）
     *
     * @param key
     */
    private void updateProgress(String key) {
        // The buffer is read once, so a flip racing this call puts the key in whichever buffer was
        // current at that moment.
        try {
            List<String> list = getUpdateCacheList();
            // Locking the synchronized list makes contains-then-add atomic, so a key sits in a
            // buffer at most once; for example, 30 progress events within one 200 ms tick produce
            // a single post.
            synchronized (list) {
                if (!list.contains(key)) {
                    list.add(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * real update
     *
     * @param key
     */
    private void postUpdate(String key) {
        // Looks up the stored info at post time, so the post reflects the latest state; if no info
        // is stored, the other overload ignores the null.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        PackDownloadInfo downloadInfo = PackDownloadDataManager.getInstance().getDownloadInfo(key);
        postUpdate(downloadInfo);
    }

    private void checkDownloadList() {
        if (downloadList.size() <= 0) {
            return;
        }

        // Walks backwards so removing a key does not shift the entries still to be visited.
        for (int i = downloadList.size() - 1; i >= 0; i--) {
            String key = downloadList.get(i);
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            PackDownloadInfo downloadInfo = PackDownloadDataManager.getInstance().getDownloadInfo(key);
            // A key with no stored info is dropped from both queues, freeing its slot.
            if (downloadInfo == null) {
                downloadList.remove(key);
                cacheList.remove(key);
                LogUtil.e("PackManager", "出问题啦   找不到下载队列中的数据！！！");
                continue;
            }
            // A started key whose state is 0 is restarted, unless a network check is pending;
            // startDownload removes and re-adds the key, so the list size stays the same and the
            // key moves to the end.
            if (downloadInfo.state == 0) {
                LogUtil.e("PackManager", "下载队列中等待下载的数据    重新开始下载");
                if (!isNetWorkWaiting()) {
                    resumeDownload(downloadInfo);
                }
                continue;
            }
        }
    }

    private void checkCacheList() {
        // Offline, nothing is checked or promoted, and pending keys stay queued until a tick finds
        // the network active.
        if (!NetUtil.isNetActive()) {
            return;
        }
        //检查是否有异常任务
        checkDownloadList();
        //检查缓存队列
        int index = 0;
        //将下载中数量没有达到最大下载数且仍有缓存任务
        while (downloadList.size() < CustomConfig.getInstance().getMaxDownloadCount()
                && cacheList.size() > 0
                && index < cacheList.size()
        ) {
            // index only advances past keys that are skipped and stay in the list; a started key
            // is removed, so the next key slides into the same index. Example: cap 2, one running,
            // cacheList [a(state 1), b, c]: a is skipped, b starts, the running count reaches 2
            // and c stays pending.
            String key = cacheList.get(index);
            if (TextUtils.isEmpty(key)) {
                // An empty key is dropped without advancing index, because removal already shifts
                // the next key into place.
                cacheList.remove(key);
                continue;
            }
            PackDownloadInfo downloadInfo = PackDownloadDataManager.getInstance().getDownloadInfo(key);
            // Keys without info and keys whose state is 1 stay pending and are passed over.
            if (downloadInfo == null || downloadInfo.state == 1) {
                index++;
                continue;
            }
            //应用在后台时跳过Bundle类型的任务
            if (downloadInfo.downloadType == DownloadType.Bundle && !BBHelper.isAppOnForeground()) {
                index++;
                continue;
            }
            //移除缓存
            cacheList.remove(key);
            //开始下载
            LogUtil.e(TAG, downloadInfo.getKey() + "加入下载队列");
            // The key has already left cacheList; if startDownload fails, it sets state 10, and
            // the post on the next tick routes the key to onDownloadFailed.
            startDownload(downloadInfo);
            updateProgress(key);
        }
    }

    /**
     * Each listener gets at most one callback: checkNetState notifies every registered listener
     * and then clears the list.
     */
    private List<PackNetWorkChangeListener> netWorkChangeListeners = new CopyOnWriteArrayList<>();

    /**
     * 添加监听
     *
     * @param listener
     * @return true 如果 安静等待中
     * false 不会再有任何事件回调
     */
    public boolean addPackNetChangeListener(PackNetWorkChangeListener listener) {
        // Once a check has found no network, registration is refused until onNetChange sees an
        // active network or a download starts.
        if (!waitNetWorkConnectedEnable) {
            return false;
        }
        netWorkChangeListeners.add(listener);
        // Schedules a check; this does nothing if one is already pending or if both queues are
        // empty.
        waitNetWorkConnected();
        return true;
    }

    /**
     * Cleared by checkNetState on no network; set again by onNetChange on an active network and by
     * every download start that gets past the offline check.
     */
    public boolean waitNetWorkConnectedEnable = true;

    /**
     * net change to download
     *
     * @param context
     * @param intent
     * @param netType
     */
    @Override
    public void onNetChange(Context context, Intent intent, int netType) {
        LogUtil.e("PackManager", new ILogMessage() {
            @Override
            public Object getMessage() {
                return "网络发送变化：" + NetUtil.getNetString();
            }
        });
        // Network events are ignored while nothing is running or pending.
        if ((downloadList == null || downloadList.size() == 0) && (cacheList == null || cacheList.size() == 0)) {
            return;
        }
        if (NetUtil.isNetActive(true)) {
            // Clearing this makes isNetWorkWaiting false, so checkDownloadList may restart waiting
            // tasks, and a later waitNetWorkConnected can post a new check.
            waitNetRunnable = null;
            waitNetWorkConnectedEnable = true;
        } else if (!NetUtil.isNetActive(true) || NetUtil.isUseTraffic()) {
            LogUtil.e("Test663", "=========00=========");
            waitNetWorkConnected();
        }
    }

    /**
     * wait net connected
     */
    private void waitNetWorkConnected() {
        // The first check avoids taking the lock in the common case; the second one, inside the
        // lock, stops two threads from both posting a check.
        if (waitNetRunnable != null) {
            return;
        }
        LogUtil.e("Test663", "=========11=========");
        synchronized (netWorkChangeListeners) {
            if (waitNetRunnable != null) {
                return;
            }
            if (downloadList.size() == 0 && cacheList.size() == 0) {
                return;
            }
            LogUtil.e("PackManager", "网络切换");
            waitNetRunnable = new Runnable() {
                @Override
                public void run() {
                    checkNetState();
                    // Cleared only after the check, so isNetWorkWaiting stays true until the
                    // result has been delivered.
                    waitNetRunnable = null;
                }
            };
            // The 2000 ms delay means a burst of network changes within two seconds leads to one
            // checkNetState run, which reads the network state when it fires.
            HandlerUtil.postTaskDelay(waitNetRunnable, 2000);
        }
    }

    /**
     * 延迟后进行网络状态检测，防止过度抖动
     */
    private void checkNetState() {
        LogUtil.e("Test663", "=========22=========");
        // The result is one of three labels: the no-network label, the mobile-data label, or
        // anything else, which is handled as wifi.
        String netState = NetUtil.getNetString();
        LogUtil.e("PackManager", "网络切换结果：" + netState, cacheList, downloadList);
        // Snapshot of running keys followed by pending keys, handed to PackStateManager in every
        // branch.
        List<String> allWaitList = new ArrayList<>();
        allWaitList.addAll(downloadList);
        allWaitList.addAll(cacheList);
        if ("无网络".equals(netState)) {
            LogUtil.e("Test663", "=========无网络=========");
            waitNetWorkConnectedEnable = false;
            for (PackNetWorkChangeListener listener : netWorkChangeListeners) {
                if (listener != null) {
                    listener.onNetActive(false);
                }
            }
            netWorkChangeListeners.clear();
            //将缓存队列置为等待下载
            List<String> tempCacheList = new ArrayList<>(cacheList);
            for (String key : tempCacheList) {
                BasePackDownloadInfo downloadInfo = PackDownloadDataManager.getInstance().getDownloadInfo(key);
                // Keys already at progress 100 keep their state.
                if (downloadInfo == null || downloadInfo.getDownloadProgress() == 100) {
                    continue;
                }
                downloadInfo.state = 10;
                downloadInfo.setError(new PackDownloadError("无网络-等待下载", 0, "无网络-等待下载时"));
                //更新缓存
                updateProgress(key);
            }

            PackStateManager.getInstance().onDownloadNetStateChange(false, false, allWaitList);
        } else if ("数据网络".equals(netState)) {
            LogUtil.e("Test663", "=========移动网络=========");
            for (PackNetWorkChangeListener listener : netWorkChangeListeners) {
                listener.onNetActive(true);
            }
            netWorkChangeListeners.clear();
            // The second argument is true only in the mobile-data branch; the wifi branch passes
            // true, false and the no-network branch false, false.
            PackStateManager.getInstance().onDownloadNetStateChange(true, true, allWaitList);
        } else {
            LogUtil.e("Test663", "=========wifi=========");
            for (PackNetWorkChangeListener listener : netWorkChangeListeners) {
                listener.onNetActive(true);
            }
            netWorkChangeListeners.clear();
            PackStateManager.getInstance().onDownloadNetStateChange(true, false, allWaitList);
        }
    }

    /**
     * is waiting net work connect
     *
     * @return
     */
    public boolean isNetWorkWaiting() {
        return waitNetRunnable != null;
    }

    /**
     * Copy-on-write so onDownloadUpdate can iterate while finished tasks remove themselves through
     * removeNoticeTask.
     */
    private List<BatchDownloadNoticeTask> batchDownloadNoticeTaskList = new CopyOnWriteArrayList<>();

    /**
     * A task whose createTag value matches the one built from these keys gets the new listener;
     * otherwise a new task is stored. Empty keys or an empty source list report completion with 0
     * right away.
     */
    protected synchronized void addBatchDownloadListener(List<String> waitDownloadKeys, List<String> sourceList, BatchDownloadListener listener) {
        if (listener == null) {
            return;
        }
        if (waitDownloadKeys == null || waitDownloadKeys.size() == 0
                || sourceList == null || sourceList.size() == 0) {
            listener.onCompleted(0, null, waitDownloadKeys);
        }
        String key = BatchDownloadNoticeTask.createTag(waitDownloadKeys);
        BatchDownloadNoticeTask targetTask = null;
        if (batchDownloadNoticeTaskList != null && batchDownloadNoticeTaskList.size() > 0) {
            for (BatchDownloadNoticeTask task : batchDownloadNoticeTaskList) {
                if (task == null) {
                    continue;
                }
                if (TextUtils.equals(task.getKey(), key)) {
                    targetTask = task;
                    break;
                }
            }
        }
        if (targetTask != null) {
            targetTask.setListener(listener);
            return;
        }
        targetTask = new BatchDownloadNoticeTask(key, waitDownloadKeys, sourceList, listener);
        batchDownloadNoticeTaskList.add(targetTask);
    }

    /**
     * task is finish
     *
     * @param task
     */
    protected void removeNoticeTask(BatchDownloadNoticeTask task) {
        batchDownloadNoticeTaskList.remove(task);
    }

    protected void toTop(String key) {
        // Only a key that is already pending is moved to the front; other keys are not added.
        if (cacheList.remove(key)) {
            cacheList.add(0, key);
        }
    }

    /**
     * default download entry
     *
     * @param packKey
     * @return
     */
    public DownloadBuilder download(String packKey) {
        // Resolves the key through PackDataManager and returns a builder for the resulting
        // PackInfo.
        PackInfo packInfo = PackDataManager.getInstance().getPackInfo(packKey);
        return new DownloadBuilder(packInfo);
    }

    public DownloadBuilder download(PackInfo packInfo) {
        return new DownloadBuilder(packInfo);
    }

    public BatchDownloadBuilder download(List<String> packKeys) {
        return new BatchDownloadBuilder(packKeys);
    }

    /**
     * 添加到下载队列中
     *
     * @param downloadInfo
     */
    protected void addPending(PackDownloadInfo downloadInfo, boolean toTop) {
        // Removing first keeps the key in the list once, so re-adding only moves it to the front
        // or the back.
        cacheList.remove(downloadInfo.getKey());
        if (toTop) {
            cacheList.add(0, downloadInfo.getKey());
        } else {
            cacheList.add(downloadInfo.getKey());
        }
        LogUtil.d(TAG, "添加到缓存队列：" + downloadInfo.getKey());
        // Starting is deferred: the key is only queued here, and a later heartbeat starts it in
        // checkCacheList.
        PackStateManager.getInstance().onStartDownloadSuccess(downloadInfo, downloadInfo.openNotice);
        PackStateManager.getInstance().onDownloadPending(downloadInfo);
    }

    /**
     * 添加一组任务到下载队列中
     *
     * @param downloadInfoList
     */
    protected void addPending(List<PackDownloadInfo> downloadInfoList, boolean toTop) {
        // PackStateManager is notified for each item first, then the keys are moved as one block
        // in the given order; for example, cacheList [x, a] with keys [a, b] and toTop gives [a,
        // b, x].
        List<String> listKeys = new ArrayList<>();
        for (PackDownloadInfo downloadInfo : downloadInfoList) {
            PackStateManager.getInstance().onStartDownloadSuccess(downloadInfo, downloadInfo.openNotice);
            PackStateManager.getInstance().onDownloadPending(downloadInfo);
            listKeys.add(downloadInfo.getKey());
        }
        cacheList.removeAll(listKeys);
        if (toTop) {
            cacheList.addAll(0, listKeys);
        } else {
            cacheList.addAll(listKeys);
        }
    }


    /***
     * Warn!!!!!!!!!!begin 请在下方添加下载功能性方法
     */
    /**
     * 暂停下载
     *
     * @param key
     */
    public void pauseDownload(final String key) {
        // Runs on DownloadThreadManager, and every engine is asked to pause the key whatever its
        // type.
        DownloadThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "暂停下载：" + key);
                for (IPackDownloadEngine engine : downloadEngineList) {
                    if (engine == null) {
                        continue;
                    }
                    engine.pause(key);
                }
                // 设置下载状态
                PackDownloadInfo downloadInfo = PackDownloadDataManager.getInstance().getDownloadInfo(key);
                // Only running (1) or waiting (0) downloads are marked paused and posted; other
                // states are left as they are. A key with no stored info is only removed from both
                // queues.
                if (downloadInfo != null && (downloadInfo.getState() == 1 || downloadInfo.getState() == 0)) {
                    downloadInfo.setState(2);
                    postUpdate(key);
                }

                // Leaving both queues frees the slot, so the next tick may promote a pending key.
                downloadList.remove(key);
                cacheList.remove(key);
            }
        });
    }

    /**
     * 取消下载
     */
    public void cancelDownload(final String key) {
        DownloadThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "取消下载：" + key);
                for (IPackDownloadEngine engine : downloadEngineList) {
                    if (engine == null) {
                        continue;
                    }
                    // Each engine receives the stored info looked up at call time, which is null
                    // when none is stored.
                    engine.cancel(key, PackDownloadDataManager.getInstance().getDownloadInfo(key));
                }
                downloadList.remove(key);
                cacheList.remove(key);
            }
        });
    }

    /**
     * 启动下载
     *
     * @param downloadInfo
     * @return
     */
    protected boolean startDownload(PackDownloadInfo downloadInfo) {
        // Returns true only when a PackDownloadTask was created and started without throwing.
        if (downloadInfo == null) {
            return false;
        }
        //无网络
        if (!NetUtil.isNetActive()) {
            // Offline: the task is marked failed (state 10), saved and queued, so the next tick
            // reports the failure and removes the key from both queues.
            downloadInfo.state = 10;
            downloadInfo.setError(new PackDownloadError("无网络", "无网络-开始下载时"));
            downloadInfo.save();
            updateProgress(downloadInfo.getKey());
            return false;
        }
        // Start time and progress are reset on every start, including restarts from
        // checkDownloadList.
        downloadInfo.setStartTime(System.currentTimeMillis());
        downloadInfo.setProgress(0);
        //net ok
        waitNetWorkConnectedEnable = true;
        try {
            PackDownloadTask downloadTask = new PackDownloadTask(downloadInfo);
            downloadTask.start();
            // Remove-then-add keeps the key in downloadList once, at the end.
            downloadList.remove(downloadInfo.getKey());
            downloadList.add(downloadInfo.getKey());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed start keeps the key out of downloadList and records the exception message
            // as the error.
            downloadInfo.state = 10;
            downloadInfo.setError(new PackDownloadError("代码异常", 0, e.getMessage()));

            return false;
        }
    }

    /**
     * 获取对应下载任务的下載引擎
     *
     * @param type
     * @return
     */
    public IPackDownloadEngine getDownloadEngine(@DownloadType int type) {
        // Returns the first engine whose type equals the given DownloadType value, or null if none
        // does.
        for (IPackDownloadEngine engine : downloadEngineList) {
            if (engine == null) {
                continue;
            }
            if (engine.getDownloadType() == type) {
                return engine;
            }
        }
        return null;
    }

    /**
     * 获取对应power的下载引擎
     *
     * @param power
     * @return
     */
    public IPackDownloadEngine getSupportDownloadEngine(String power) {
        // Returns the first engine whose support accepts the power string, or null if none does.
        for (IPackDownloadEngine engine : downloadEngineList) {
            if (engine == null) {
                continue;
            }
            if (engine.support(power)) {
                return engine;
            }
        }
        return null;
    }

    /**
     * 是否正在下载中
     *
     * @param packKey
     * @return
     */
    public boolean isDownloading(String packKey) {
        // True for pending keys as well as started ones.
        return downloadList.contains(packKey) || cacheList.contains(packKey);
    }

    /**
     * 是否正在缓存中
     *
     * @param packkey
     * @return
     */
    public boolean isPending(String packkey) {
        // True only for keys that are queued but not yet started.
        return !downloadList.contains(packkey) && cacheList.contains(packkey);
    }

    public void onDownloadUpdate(String packKey) {
        // Only queues the key, so many calls between ticks lead to one post on the next heartbeat.
        updateProgress(packKey);

        try {
            if (batchDownloadNoticeTaskList != null && batchDownloadNoticeTaskList.size() > 0) {
                // Each batch task receives the current stored info so it can track the group's
                // progress.
                for (BatchDownloadNoticeTask noticeTask : batchDownloadNoticeTaskList) {
                    if (noticeTask != null) {
                        noticeTask.onStateUpdate(PackDownloadDataManager.getInstance().getDownloadInfo(packKey));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postUpdate(PackDownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        // The timestamp is written before notifying, so the 5 s staleness check counts from this
        // post.
        updateTimeMap.put(downloadInfo.getKey(), SystemClock.uptimeMillis());
        try {
            PackStateManager.getInstance().onDownloadStateUpdate(downloadInfo);
            int state = downloadInfo.state;
            // State 10 takes the failure path and state 3 the success path; any other state only
            // sends the state update.
            if (state == 10) {
                LogUtil.printBorder().d(TAG, "下载失败：" + downloadInfo.getKey() + "  refreshProgress", downloadInfo.getErrorMsg());
                onDownloadFailed(downloadInfo);
            } else if (state == 3) {
                LogUtil.d(TAG, "下载完成：" + downloadInfo.getKey() + "  refreshProgress1");
                onDownloadSuccess(downloadInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载结束事件
     *
     * @param downloadInfo
     */
    private void onDownloadEnd(PackDownloadInfo downloadInfo, boolean isSuccess) {
        // Shared final step of both the success and the failure path.
        PackStateManager.getInstance().onDownloadEnd(downloadInfo, isSuccess);
    }

    /**
     * 下载失败
     *
     * @param downloadInfo
     */
    private void onDownloadFailed(PackDownloadInfo downloadInfo) {
        downloadList.remove(downloadInfo.getKey());
        cacheList.remove(downloadInfo.getKey());
        PackStateManager.getInstance().onDownloadFailed(downloadInfo);
        onDownloadEnd(downloadInfo, false);
    }

    /**
     * 下载成功
     *
     * @param downloadInfo
     */
    private void onDownloadSuccess(PackDownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        LogUtil.e(TAG, "下载成功：" + downloadInfo.getKey());
        downloadList.remove(downloadInfo.getKey());
        cacheList.remove(downloadInfo.getKey());
        // The stored info is deleted before the listeners run, so lookups by key during those
        // callbacks return null, while the object itself is still passed on.
        PackDownloadDataManager.getInstance().removeDownloadInfo(downloadInfo.getKey());
        PackStateManager.getInstance().onDownloadSuccess(downloadInfo);
        PackStateManager.getInstance().onPackStateUpdate(downloadInfo.getKey());
        onDownloadEnd(downloadInfo, true);
    }

    /**
     * 重新开始下载（恢复下载）
     */
    private void resumeDownload(PackDownloadInfo downloadInfo) {
        // Same as startDownload, so progress restarts at 0 and the start time is reset.
        startDownload(downloadInfo);
    }

    /**
     * 是否存在下载忙
     *
     * @return
     */
    public boolean isDownloadBusy() {
        // Example with a cap of 3: three running means busy; two running and none pending means
        // not busy; any pending key means busy.
        return cacheList.size() > 0 || downloadList.size() >= CustomConfig.getInstance().getMaxDownloadCount();
    }

    /***
     * Warn!!!!!!!!!!end 请在上方添加下载功能性方法
     */

    /**
     * 异步删除DownloadInfo
     *
     * @param packKey
     */
    public void removeDownloadInfoAsync(final String packKey) {
        // Runs removeDownloadInfo on a ThreadManager thread and returns at once.
        ThreadManager.run(new Runnable() {
            @Override
            public void run() {
                removeDownloadInfo(packKey);
            }
        });
    }

    public void removeDownloadInfo(String packKey) {
        // Engines are cancelled first because removeDownloadCache needs the stored info; deleting
        // the info first would make it skip the engines.
        removeDownloadCache(packKey);
        PackDownloadDataManager.getInstance().removeDownloadInfo(packKey);
        downloadList.remove(packKey);
        cacheList.remove(packKey);
    }

    /**
     * 异步删除DownloadInfo
     *
     * @param packKeys
     */
    public void removeDownloadInfoAsync(final List<String> packKeys) {
        if (packKeys == null || packKeys.size() == 0) {
            return;
        }

        // The caller's list is read when the task runs, not at call time.
        ThreadManager.run(new Runnable() {
            @Override
            public void run() {
                for (String packKey : packKeys) {
                    removeDownloadInfo(packKey);
                }
            }
        });
    }

    public void removeDownloadInfo(List<String> packKeys) {
        if (packKeys == null || packKeys.size() == 0) {
            return;
        }
        for (String packKey : packKeys) {
            removeDownloadInfo(packKey);
        }
    }

    /**
     * 仅删除缓存
     *
     * @param packKey
     * @param downloadInfoProxy
     */
    private void removeDownloadCache(String packKey, PackDownloadInfo downloadInfoProxy) {
        // Without stored info, no engine is told to cancel.
        if (downloadInfoProxy == null) {
            return;
        }
        for (IPackDownloadEngine engine : downloadEngineList) {
            if (engine == null) {
                continue;
            }
            engine.cancel(packKey, downloadInfoProxy);
        }
    }

    /**
     * 可能有的packkey,没有downloadInfoProxy
     *
     * @param packKey
     */
    public void removeDownloadCache(String packKey) {
        // Resolves the stored info for the key; a key that has none is skipped.
        PackDownloadInfo downloadInfoProxy = PackDownloadDataManager.getInstance().getDownloadInfo(packKey);
        removeDownloadCache(packKey, downloadInfoProxy);
    }

    /**
     * 可能有的packkey,没有downloadInfoProxy
     *
     * @param packKeys
     */
    public void removeDownloadCache(List<String> packKeys) {
        if (packKeys == null || packKeys.size() == 0) {
            return;
        }
        for (String packKey : packKeys) {
            removeDownloadCache(packKey);
        }
    }

    /**
     * Return-code constants; with no Retention annotation, they get the default CLASS retention.
     */
    public @interface ReturnState {
        int DOWNLOADING = 1;
        int IllegalArgumentException = 3;
        int NetEnable = 2;
        int SUCCESS = 0;
    }

    /**
     * Source-only set of type values; getDownloadEngine matches them against each engine's type,
     * and checkCacheList holds back Bundle tasks while the app is in the background.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DownloadType {
        int Bundle = 1;
        int NORMAL = 0;
    }
}
