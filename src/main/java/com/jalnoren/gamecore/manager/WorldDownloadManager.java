/*
 * Runs a queue of game downloads for the main process and caps it at three running at once.
 * gameMap holds the record for each key, cacheList is the waiting queue and downloadList holds the
 * running keys, and most operations keep these three in step. Progress comes in through RxBus
 * "Download" events and calls to updateProgress. Completion, failure and pause take a key out of
 * the queues, and checkCacheList then moves waiting keys into free slots. A connectivity receiver
 * schedules a delayed check that either fails every queued download or refills the slots. The map
 * is saved through saveDownloadInfos after most changes.
 */
package com.jalnoren.gamecore.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.color.app.C;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.baseservice.R;
import com.jalnoren.color.bean.BaseDownloadInfo;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.WorldSoundManager;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.bean.WorldRxBean;
import com.jalnoren.gamecore.download.BaseGameDownload;
import com.jalnoren.gamecore.download.DefaultGameDownload;
import com.jalnoren.gamecore.download.DynamicManager;
import com.jalnoren.gamecore.download.GameDownloadUtil;
import com.jalnoren.interfaces.IPlaySoundStateChangeListener;
import com.jalnoren.managers.ThreadManager;
import com.jalnoren.plugin.baseservice.PluginBaseService;
import com.jalnoren.plugins.pao.WorldPao;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.RxBus;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jonathanfinerty.once.Once;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

/**
 * Lazily created singleton. The download states the code uses are 0 for queued, 1 for running, 2
 * for paused and 10 for failed.
 */
public class WorldDownloadManager {
    public static final String TAG = WorldGameManager.class.getSimpleName();
    /**
     * File that saveDownloadInfos writes a copy of gameMap to.
     */
    private static final String DOWNLOADCONFIGPATH = C.Path.SELF_PATH + File.separator + "game_resource/downloadInfo";
    /**
     * checkCacheList starts waiting keys only while downloadList holds fewer than this many, and
     * isBusy compares against it with equality.
     */
    private static final int MAX_DOWNLOAD_COUNT = 3;
    public static int StartGameCount = 0;
    private static WorldDownloadManager instance;
    //管理下载列表
    private Map<String, GameDownloadInfo> gameMap = new ConcurrentHashMap<>();
    /**
     * Order matters: getDownloadManager returns the first handler that supports a key, so
     * DynamicManager is asked before DefaultGameDownload. The list is only built by init, which
     * runs in the main process.
     */
    private List<BaseGameDownload> gameDownloadList;
    //等待下载的队列
    private List<String> cacheList = Collections.synchronizedList(new ArrayList<String>());
    //已经开始下载的游戏
    private List<String> downloadList = Collections.synchronizedList(new ArrayList<String>());
    private NetworkChang networkChang;
    //是否是wifi网络
    private boolean isWifiNetWork = false;
    //网络中断延时任务
    private Runnable waitNetRunnable;
    //统一发送handler
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The current "Download" subscription, kept so that register can replace it and unRegister can
     * release it.
     */
    private Observable<BaseDownloadInfo> observable;
    private boolean hasInit = false;
    /**
     * A finished game waiting to be opened once the completion sound ends. updateProgress sets it
     * only when it is empty, so the first finished game in a window is the one opened.
     */
    private GameDownloadInfo waitToOpenGameInfo;

    /**
     * Outside the main process nothing is initialised, so gameDownloadList stays null and no
     * receiver or subscription exists.
     */
    private WorldDownloadManager() {
        if (App.get().isMainProcess()){
            init();
        }
    }


    /**
     * Maps an RxBus progress event to its tracked record. When the event carries a gameId, the
     * record is looked up directly and returned whenever it exists, and the result of match is
     * ignored. Otherwise the values are scanned and the first record whose match(d) returns true
     * is returned.
     */
    private GameDownloadInfo getDownloadInfoByBaseDownload(BaseDownloadInfo d) {
        if (gameMap.size() == 0) {
            return null;
        }
        String gameId = d.getValue("gameId", String.class);
        if (!TextUtils.isEmpty(gameId)) {
            GameDownloadInfo downloadInfo = gameMap.get(gameId);
            if (downloadInfo != null) {
                downloadInfo.match(d);
            }
            return downloadInfo;
        }
        for (GameDownloadInfo downloadInfo : gameMap.values()) {
            if (downloadInfo.match(d)) {
                return downloadInfo;
            }
        }
        return null;
    }

    /**
     * Returns the first non-null handler that accepts the key, or null; execute treats null as
     * failure.
     */
    private BaseGameDownload getDownloadManager(String key) {
        for (BaseGameDownload download : gameDownloadList) {
            if (download != null && download.isSupport(key)) {
                return download;
            }
        }
        return null;
    }

    /**
     * Synchronized so that two threads calling it first still build only one instance.
     */
    public static synchronized WorldDownloadManager getInstance() {
        if (instance == null) {
            instance = new WorldDownloadManager();
        }
        return instance;
    }

    /**
     * A failure to register the receiver is swallowed, so register() still subscribes to the RxBus
     * progress events.
     */
    private void init() {
        gameDownloadList = new ArrayList<>();
        gameDownloadList.add(DynamicManager.getInstance());
        gameDownloadList.add(DefaultGameDownload.getInstance());

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChang = new NetworkChang();
        try {
            App.get().registerReceiver(networkChang, filter);
        } catch (Exception e) {

        }
        register();
    }

    /**
     * Also used at the end of the failure path. It drops the key from all three collections to
     * free a slot, then refills from the queue. It does not save the map itself; updateProgress
     * saves afterwards.
     */
    private void onDownloadCompleted(String key) {
        LogUtil.e(TAG, key + "下载完成，开始检查等待队列");
        gameMap.remove(key);
        cacheList.remove(key);
        downloadList.remove(key);
        checkCacheList();
    }

    /**
     * removeGame clears the handler caches and saves the map. The toast shows only for downloads
     * started with openNotice set.
     */
    private void onDownloadFailed(GameDownloadInfo gameDownloadInfo) {
        LogUtil.e("WorldGameManager", "下载失败：\n" + gameDownloadInfo.key + " progress:"
                + gameDownloadInfo.getProgress());
        removeGame(gameDownloadInfo.key);
        if (gameDownloadInfo.openNotice) { // 获取新下载的内容失败，才提示
            ToastUtil.showToastShort(App.get().getString(R.string.download_failed));
        }
    }

    /**
     * Clears waitToOpenGameInfo on every path, so a later completion can be queued. The game opens
     * only if the main activity is in the foreground when the sound ends.
     */
    private void openDownloadCompletedGame() {
        if (waitToOpenGameInfo == null) {
            return;
        }
        // 打开游戏的时候需要判断是否在游戏主界面，如果不是，游戏下载完不打开游戏
        if (AppGlobal.isMainActivityOnForeground) {
            WorldPao.openGame(waitToOpenGameInfo.getIdent(), waitToOpenGameInfo.classifyId);
        }
        waitToOpenGameInfo = null;
    }

    /**
     * Downloads with openNotice set post every update. Silent ones post only at progress 100, so
     * the view learns about completion but not about intermediate progress.
     */
    private void postNotice(GameDownloadInfo gameDownloadInfo) {
        if (gameDownloadInfo == null) {
            return;
        }
        if (!gameDownloadInfo.openNotice && gameDownloadInfo.getProgress() != 100) {
            return;
        }
        RxBus.get().post("GameDownload", gameDownloadInfo);//更新进度到view
    }

    private void postRefresh() {
        WorldRxBean rxBean = new WorldRxBean();
        rxBean.action = "rxbus_content_refresh_data";
        RxBus.get().post("rxbus_tag_world_activity", rxBean);
    }

    /**
     * Asks every handler, on the calling thread, to drop its cached data for this record.
     */
    private void removeDownloadCache(GameDownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        if (downloadInfo != null) {
            for (BaseGameDownload download : gameDownloadList) {
                download.removeDownloadCache(downloadInfo);
            }
        }
    }

    /**
     * Same cleanup as removeDownloadCache but on a ThreadManager worker, so the caller does not
     * wait for it.
     */
    private void removeDownloadCacheAsync(final GameDownloadInfo gameDownloadInfo) {
        if (gameDownloadInfo == null) {
            return;
        }
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                for (BaseGameDownload download : gameDownloadList) {
                    download.removeDownloadCache(gameDownloadInfo);
                }
            }
        });
    }

    /**
     * Asks every handler to remove the game's files for this key, on the calling thread.
     */
    private void removeGameCache(String key) {
        for (BaseGameDownload download : gameDownloadList) {
            download.removeGame(key);
        }
    }

    /**
     * Worker-thread version of removeGameCache.
     */
    private void removeGameCacheAsync(final String key) {
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                for (BaseGameDownload download : gameDownloadList) {
                    download.removeGame(key);
                }
            }
        });
    }

    /**
     * Used by the delayed network check; it only refills slots through checkCacheList.
     */
    private void restartDownloadList() {
        checkCacheList();
    }

    /**
     * Writes a copy of gameMap to the config file on a ThreadManager thread.
     */
    private void saveDownloadInfos() {
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                // The copy is taken when the worker runs, not when saveDownloadInfos is called, so
                // it holds whatever the map contains at that moment.
                GameDownloadUtil.writeKeyChainFile(DOWNLOADCONFIGPATH, new HashMap<>(gameMap));
            }
        });
    }

    /**
     * On success the key moves from the waiting queue to the running list, without duplicates. On
     * failure, which only happens when no handler accepts the key, it leaves the queue and is
     * marked failed, but it stays in gameMap.
     */
    private void startDownload(GameDownloadInfo gameDownloadInfo) {
        if (gameDownloadInfo == null) {
            return;
        }
        if (execute(gameDownloadInfo)) {
            //添加到下载队列
            if (!downloadList.contains(gameDownloadInfo.key)) {
                downloadList.add(gameDownloadInfo.key);
            }
            //删除下载缓存
            cacheList.remove(gameDownloadInfo.key);
        } else {
            //下载失败后需要删除缓存,等待下一次下载
            cacheList.remove(gameDownloadInfo.key);
            // State 10 is the failed state that the RxBus handler and updateProgress react to.
            gameDownloadInfo.state = 10;
            postNotice(gameDownloadInfo);
        }
    }

    /**
     * Returns at once when there is no network, leaving both queues as they are.
     */
    public void checkCacheList() {
        if (NetUtil.isNetActive() == false) {
            return;
        }
        if (downloadList.size() > 0) {
            //检查下载列表中的异常数据
            for (int i = downloadList.size() - 1; i >= 0; i--) {
                String key = downloadList.get(i);
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                GameDownloadInfo downloadInfo = gameMap.get(key);
                // Keys with no record are only logged and stay in downloadList, where they still
                // count against the cap.
                if (downloadInfo == null) {
                    LogUtil.e("WorldGameManager", "出问题啦   找不到下载队列中的数据！！！");
                } else {
                    int state = downloadInfo.state;
                    // State 0 inside downloadList happens after the RxBus handler reset a failed
                    // download when the network dropped, so it is restarted. State 1 is kept, and
                    // any other state is dropped from both queues.
                    if (state == 0) {
                        LogUtil.e("WorldGameManager", "下载队列中等待下载的数据    重新开始下载");
                        startDownload(downloadInfo);
                    } else if (state != 1) {
                        LogUtil.e("WorldGameManager", "下载队列中有状态异常的数据   移除");
                        downloadList.remove(key);
                        cacheList.remove(key);
                    }
                }
            }
        }
        // Each pass takes the head of the queue, and every branch removes that key from cacheList,
        // so the loop ends. Example: with 2 running and queue [a,b], a starts, 3 are running and b
        // keeps waiting.
        while (downloadList.size() < MAX_DOWNLOAD_COUNT && cacheList.size() > 0) {
            String key = cacheList.get(0);
            if (TextUtils.isEmpty(key)) {
                cacheList.remove(key);
                continue;
            }
            GameDownloadInfo downloadInfo = gameMap.get(key);
            // A record already in state 1 is not started a second time.
            if (downloadInfo == null || downloadInfo.state == 1) {
                cacheList.remove(key);
                continue;
            }
            LogUtil.e(TAG, downloadInfo.key + "加入下载队列");
            startDownload(downloadInfo);
        }
    }

    /**
     * Returns false only for a null record or a key no handler accepts. A startDownloadTime of 0
     * marks the first start: the time is stored and a timed analytics event begins. Any later
     * start sets -1, which updateProgress reads to tell a new download from a continued one.
     */
    public boolean execute(GameDownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return false;
        }
        BaseGameDownload downloadManager = getDownloadManager(downloadInfo.key);
        if (downloadManager == null) {
            return false;
        }
        if (downloadInfo.startDownloadTime == 0) {
            downloadInfo.startDownloadTime = System.currentTimeMillis();
            AiolosAnalytics.get().startEvent("0e4c5216-0687-4e44-9c19-9a1bfa1d7cc9", downloadInfo.key, NetUtil.getNetString());
        } else {
            downloadInfo.startDownloadTime = -1;
        }
        AiolosAnalytics.get().recordEvent("7a58c9f0-0cbc-4970-888f-3a15b3c1dea9", downloadInfo.key, "分类_" + downloadInfo.classifyId);
        // The root path comes from the handler chosen for the key, before startDownloadGame runs.
        downloadInfo.rootPath = downloadManager.getGameRootPath(downloadInfo.key);
        downloadInfo.state = 1;
        startDownloadGame(downloadInfo);
        if (!isWifiNetWork && NetUtil.getNetString().equals("WIFI")) {
            isWifiNetWork = true;
        }
        downloadInfo.updateNetStat();
        return true;
    }

    /**
     * Returns the live map, not a copy; changes made by callers change the queue's bookkeeping.
     */
    public Map<String, GameDownloadInfo> getAllDownloadInfo() {
        return gameMap;
    }

    /**
     * Returns null for silent downloads (openNotice false), even when they are tracked.
     */
    public GameDownloadInfo getDownloadingInfo(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        GameDownloadInfo gameDownloadInfo = gameMap.get(key);
        if (gameDownloadInfo != null && gameDownloadInfo.openNotice) {
            return gameDownloadInfo;
        }
        return null;
    }

    /**
     * 是否初始化完毕
     */
    public boolean hasInit() {
        return hasInit;
    }

    /**
     * 初始化内容，需要异步执行
     * 包含过期内容的清除等工作
     */
    public void initData() {
        boolean needSave = false;
        for (Iterator<Map.Entry<String, GameDownloadInfo>> iterator = gameMap.entrySet().iterator(); iterator.hasNext(); ) {
            GameDownloadInfo info = iterator.next().getValue();
            if (info.isOutOfDate()) { // 过期的下载数据直接清除
                LogUtil.e("WorldGameManager", "下载数据过期：" + info.key);
                AiolosAnalytics.get().recordEvent("d051ef3f-9c5a-4624-90f4-1d9fb45d74eb", info.key);
                iterator.remove();
                needSave = true;
                removeDownloadCache(getDownloadingInfo(info.key));
            } else {
                if (info.isAvailable()) { // 可用的内容关闭提示并置为暂停
                    info.openNotice = false;
                    // Paused and silent; startDownloadTime -1 makes a later completion count as a
                    // continued download.
                    info.state = 2;
                    info.startDownloadTime = -1;
                } else { // 清除过期的内容，如：语言切换
                    LogUtil.e("WorldGameManager", "切语言等导致的数据过期：" + info.key);
                    iterator.remove();
                    needSave = true;
                    removeDownloadCache(getDownloadingInfo(info.key));
                }
            }
        }

        if (needSave) { // 当有数据更新时，才保存数据
            saveDownloadInfos();
        }

        hasInit = true;
        // 异步更新所有下载进度
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                for (GameDownloadInfo gameDownloadInfo : gameMap.values()) {
                    gameDownloadInfo.refresh();
                }
            }
        });
    }


    /**
     * Runs initData on a ThreadManager worker.
     */
    public void initDataAsync() {
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });
    }

    /**
     * True when anything is waiting or exactly three are running. Example: 2 running and an empty
     * queue gives false.
     */
    public boolean isBusy() {
        return cacheList.size() > 0 || downloadList.size() == MAX_DOWNLOAD_COUNT;
    }

    /**
     * True when the key is running or waiting; paused keys are in neither list.
     */
    public boolean isDownloading(String key) {
        return downloadList.contains(key) || cacheList.contains(key);
    }

    /**
     * Exceptions are printed rather than thrown. networkChang is set to null so that a second call
     * skips unregistering.
     */
    public void onDestroy() {
        try {
            unRegister();
            if (networkChang != null) {
                App.get().unregisterReceiver(networkChang);
                networkChang = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the key out of both queues first, so checkCacheList will not restart it. Every handler
     * is asked to pause it. The freed slot is not refilled here; that waits for the next
     * checkCacheList call.
     */
    public void pauseDownload(String key) {
        cacheList.remove(key);
        downloadList.remove(key);
        GameDownloadInfo gameDownloadInfo = gameMap.get(key);
        if (gameDownloadInfo == null) {
            return;
        }
        for (BaseGameDownload download : gameDownloadList) {
            download.pause(gameDownloadInfo);
        }
        gameDownloadInfo.state = 2;
    }

    /**
     * Replaces any earlier subscription, so calling it twice does not deliver each event twice.
     */
    public void register() {
        try {
            if (observable != null) {
                unRegister();
            }
            observable = RxBus.get().register("Download", BaseDownloadInfo.class);
            observable.subscribe(new DisposableObserver<BaseDownloadInfo>() {
                @Override public void onComplete() {

                }

                @Override public void onError(Throwable throwable) {

                }

                @Override public void onNext(BaseDownloadInfo d) {
                    // Events without a URL are ignored.
                    if (TextUtils.isEmpty(d.getUrl())) {
                        return;
                    }
                    GameDownloadInfo gameDownloadInfo = getDownloadInfoByBaseDownload(d);
                    if (gameDownloadInfo == null) {
                        return;
                    }
                    LogUtil.e("WorldGameManager", gameDownloadInfo.key + " 收到下载更新RxBus");
                    // A progress notice is posted only when updateProgress(d) returns true.
                    if (gameDownloadInfo.updateProgress(d)) {
                        LogUtil.e("WorldGameManager",gameDownloadInfo.key + " progress:" + gameDownloadInfo.getProgress());
                        postNotice(gameDownloadInfo);
                    }

                    // A failure while offline resets the record to state 0 and keeps its key in
                    // downloadList, so checkCacheList restarts it once the network is back. A
                    // failure while online removes the game and frees its slot.
                    if (gameDownloadInfo.state == 10) {
                        if (!NetUtil.isNetActive()) {//网络中断,如果下载失败,等待网络状态改变
                            gameDownloadInfo.state = 0;
                            waitNetWorkConnected();
                        } else {
                            onDownloadFailed(gameDownloadInfo);
                            onDownloadCompleted(gameDownloadInfo.key);
                        }
                    }
                }
            });
            // After subscribing, refresh is called on each running record.
            for (String key : downloadList) {
                GameDownloadInfo gameDownloadInfo = gameMap.get(key);
                if (gameDownloadInfo != null) {
                    gameDownloadInfo.refresh();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handler caches are cleared even for keys that are not tracked. Returns true only when
     * gameMap held the key; in that case both queues are cleared of it and the map is saved.
     */
    public boolean removeGame(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        removeGameCache(key);
        removeDownloadCache(gameMap.get(key));
        boolean state = false;
        if (gameMap != null && gameMap.containsKey(key)) {
            gameMap.remove(key);
            cacheList.remove(key);
            downloadList.remove(key);
            saveDownloadInfos();
            state = true;
        }
        LogUtil.e("WorldGameManager", "删除游戏：" + key);
        return state;
    }

    /**
     * Handler cleanup runs on a worker while the bookkeeping happens on the caller's thread.
     * gameMap.get is evaluated before the removal, so the worker still receives the record.
     */
    public boolean removeGameAsync(String key) {
        boolean state = false;
        if (TextUtils.isEmpty(key)) {
            return state;
        }
        try {
            removeGameCacheAsync(key);
            removeDownloadCacheAsync(gameMap.get(key));
            if (gameMap != null && gameMap.containsKey(key)) {
                gameMap.remove(key);
                cacheList.remove(key);
                downloadList.remove(key);
                saveDownloadInfos();
                state = true;
            }
            LogUtil.e("WorldGameManager", "删除游戏：" + key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * Queues a game by its ident. A repeat request for a key that is waiting or running only shows
     * the "downloading" toast when openNotice is set. A record that already reached 100 is dropped
     * and built again. New records are built against the local game info. Then the key is queued,
     * slots are refilled and the map is saved.
     */
    public void startDownload(GameAndVideoBean d, String classifyId, boolean openNotice) {
        LogUtil.e("WorldGameManager", "加入下载队列：" + d.toString());
        String ident = d.ident;
        if (downloadList.contains(ident) || cacheList.contains(ident)) {
            GameDownloadInfo gameDownloadInfo = gameMap.get(ident);
            // The key is in a queue but has no record: it is dropped from downloadList and the
            // call returns without queuing anything.
            if (gameDownloadInfo == null) {//如果下载队列中有数据,但是下载信息中没有,出现异常
                downloadList.remove(ident);
                return;
            }
            int state = gameDownloadInfo.state;
            if (state == 1 || state == 0) {
                if (openNotice) { // 下载正在执行时的提示
                    ToastUtil.showToastShort(UIUtil.getString(R.string.download_downloading));
                    if (PluginBaseService.isForeground) {
                        WorldSoundManager.getInstance().playEffectOnlyWorldMainActivity(1);
                    }
                }
                return;
            }
        }
        GameDownloadInfo gameDownloadInfo = gameMap.get(ident);
        //如果当前已经下载完毕但是没有进行删除,删除下载信息,重新下载
        if (gameDownloadInfo != null && gameDownloadInfo.getProgress() == 100) {
            gameMap.remove(gameDownloadInfo.key);
            downloadList.remove(gameDownloadInfo.key);
            cacheList.remove(gameDownloadInfo.key);
            gameDownloadInfo = null;
        }
        if (gameDownloadInfo == null) {
            gameDownloadInfo = new GameDownloadInfo(d, WorldDataManager.getInstance().getLocalGameInfo(d.ident));
            // Nothing left to download: the game's local data is removed and the record is rebuilt
            // without local info.
            if (gameDownloadInfo.getDownloadList().size() == 0) {//如果没有需要下载的游戏,不放入下载队列中
                removeGame(gameDownloadInfo.key);
                gameDownloadInfo = new GameDownloadInfo(d, null);
            } else {
                //删除上一次下载缓存，防止数据被覆盖/重复下载等问题
                removeDownloadCache(getDownloadingInfo(gameDownloadInfo.key));
            }
            gameMap.put(ident, gameDownloadInfo);
        }
        // A key already in downloadList keeps its state if running; otherwise it is set to 0 so
        // phase one of checkCacheList restarts it. Any other key is moved to the tail of the
        // queue, with no duplicate entry.
        if (downloadList.contains(ident)) {
            if (gameDownloadInfo.state != 1) {
                gameDownloadInfo.state = 0;
            }
        } else {
            cacheList.remove(ident);
            cacheList.add(ident);
            gameDownloadInfo.state = 0;
        }
        gameDownloadInfo.classifyId = classifyId;
        gameDownloadInfo.openNotice = openNotice;
        //显示下载提示
        postNotice(gameDownloadInfo);
        //检查下载等待队列
        checkCacheList();
        if (openNotice) {
            ToastUtil.showToastShort(App.get().getString(R.string.download_start));
        }
        if (openNotice && PluginBaseService.isForeground) {
            WorldSoundManager.getInstance().playEffectOnlyWorldMainActivity(0);
        }
        //保存下载信息
        saveDownloadInfos();
    }

    /**
     * Sets state 1 and returns the handler's result. Returns null, without changing state, when no
     * handler accepts the key.
     */
    public String startDownloadGame(GameDownloadInfo gameDownloadInfo) {
        BaseGameDownload downloadManager = getDownloadManager(gameDownloadInfo.key);
        if (downloadManager != null) {
            gameDownloadInfo.state = 1;
            return downloadManager.startDownload(gameDownloadInfo);

        }
        return null;
    }

    public void unRegister() {
        if (observable != null) {
            RxBus.get().unregister("Download", observable);
            observable = null;
        }
    }

    /**
     * Same as updateProgress(key, true).
     */
    public void updateProgress(String key) {
        updateProgress(key, true);
    }

    /**
     * Handles the end of a download for a tracked key. State 10 takes the failure path. Progress
     * 100 records the game as installed, sends analytics, and, for visible downloads, shows a
     * toast and may open the game, then frees the slot. Every call ends by saving the map.
     */
    public void updateProgress(String key, boolean showNotice) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        GameDownloadInfo gameDownloadInfo = gameMap.get(key);
        if (gameDownloadInfo == null) {
            return;
        }
        if (gameDownloadInfo.state == 10) {
            onDownloadFailed(gameDownloadInfo);
            onDownloadCompleted(key);
        } else if (gameDownloadInfo.getProgress() == 100) {
            // A completion passed with showNotice false is treated as silent from here on.
            if (!showNotice) {
                gameDownloadInfo.openNotice = false;
            }
            WorldDataManager.getInstance().updateGameInfo(gameDownloadInfo);
            // A value above 0 means execute started this run fresh; -1 means it was resumed.
            if (gameDownloadInfo.startDownloadTime > 0) {
                AiolosAnalytics.get().endEvent("0e4c5216-0687-4e44-9c19-9a1bfa1d7cc9");
                if (!gameDownloadInfo.openNotice) {
                    AiolosAnalytics.get().recordEvent("472d8064-e09d-41d0-834d-1a84228d5039", gameDownloadInfo.key + "_新下载");
                }
            } else {
                if (!gameDownloadInfo.openNotice) {
                    AiolosAnalytics.get().recordEvent("472d8064-e09d-41d0-834d-1a84228d5039", gameDownloadInfo.key + "_继续下载");
                }
            }
            if (gameDownloadInfo.openNotice) {
                ToastUtil.showToastShort(App.get().getString(R.string.download_completed));
                // beenDone(3000, tag) is true if the tag was marked within the last 3000 ms.
                // Marking it here means a second completion within 3 seconds still gets the toast
                // but no sound and no game opening.
                if (AppGlobal.isMainActivityOnForeground && !Once.beenDone(3000, "world.downloadmanager.opengame")) { // 限制3秒
                    Once.markDone("world.downloadmanager.opengame");
                    if (waitToOpenGameInfo == null) { // 只有需要打开的游戏才能进入
                        waitToOpenGameInfo = gameDownloadInfo;
                    }
                    // All three end callbacks open the game, so it opens whether the sound
                    // finishes, is interrupted or fails.
                    WorldSoundManager.getInstance().playEffectOnlyWorldMainActivity(2, new IPlaySoundStateChangeListener() {
                        @Override
                        public void playStart() {
                        }

                        @Override
                        public void playInterrupt() {
                            openDownloadCompletedGame();
                        }

                        @Override
                        public void playComplete() {
                            openDownloadCompletedGame();
                        }

                        @Override
                        public void playError() {
                            openDownloadCompletedGame();
                        }
                    });
                }
                AiolosAnalytics.get().recordEvent("60cba329-2394-401d-96a0-ca17c629629d", gameDownloadInfo.key, NetUtil.getNetString());
            }
            onDownloadCompleted(key);
        }
        // After onDownloadCompleted the record is gone from gameMap, but the local reference is
        // still posted so the view sees 100.
        if (gameDownloadInfo.openNotice || gameDownloadInfo.getProgress() == 100) {
            postNotice(gameDownloadInfo);
        }
        saveDownloadInfos();
        LogUtil.e("WorldGameManager", gameDownloadInfo.key + " progress:" + gameDownloadInfo.getProgress());
    }

    /**
     * Does nothing if a check is already pending or nothing is running. Otherwise it schedules one
     * check on the main thread after 1000 ms.
     */
    public void waitNetWorkConnected() {
        if (waitNetRunnable != null) {
            return;
        }
        if (downloadList.size() == 0) {//没有正在下载的游戏,不需要等待网络切回
            return;
        }
        LogUtil.e("WorldGameManager", "网络切换");
        waitNetRunnable = new Runnable() {
            @Override
            public void run() {
                String netString = NetUtil.getNetString();
                LogUtil.e("WorldGameManager", "网络切换结果：" + netString);
                // With no network, every running and waiting record is marked failed and posted
                // before both queues are cleared; the records stay in gameMap.
                if ("无网络".equals(netString)) {//网络切换结果为无网络,更新状态
                    waitNetRunnable = null;
                    ToastUtil.showToastShort(App.get().getString(R.string.net_change_nonet));
                    //正在下载和等待下载的都更新状态为下载失败
                    for (String key : downloadList) {
                        GameDownloadInfo downloadInfo = gameMap.get(key);
                        if (downloadInfo != null) {
                            downloadInfo.state = 10;
                            postNotice(downloadInfo);
                        }
                    }
                    for (String key : cacheList) {
                        GameDownloadInfo downloadInfo = gameMap.get(key);
                        if (downloadInfo != null) {
                            downloadInfo.state = 10;
                            postNotice(downloadInfo);
                        }
                    }
                    //等待队列和下载队列直接清空
                    downloadList.clear();
                    cacheList.clear();
                } else if ("数据网络".equals(netString)) {
                    ToastUtil.showToastShort(App.get().getString(R.string.net_change_2_mobile));
                    restartDownloadList();
                    waitNetRunnable = null;
                } else {
                    restartDownloadList();
                }
            }
        };
        handler.postDelayed(waitNetRunnable, 1000);
    }

    /**
     * On WiFi it clears the guard without removing a check that is already posted. On no network
     * or metered traffic it schedules a check.
     */
    public class NetworkChang extends BroadcastReceiver {

        @Override public void onReceive(Context context, Intent intent) {
            LogUtil.e("WorldGameManager", "网络发送变化：" + NetUtil.getNetString());
            if (NetUtil.isWiFiActive()) {
                waitNetRunnable = null;
            } else if (!NetUtil.isNetActive() || NetUtil.isUseTraffic()) {
                waitNetWorkConnected();
            }
        }
    }
}
