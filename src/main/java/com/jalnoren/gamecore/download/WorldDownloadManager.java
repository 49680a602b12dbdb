/*
 * Tracks game sub-package downloads, queues them, and reports their progress. One GameDownloadInfo
 * per key is held in downloadInfoMap. Waiting keys sit in cacheList and running keys in
 * downloadList, and checkCacheList keeps downloadList at most MAX_DOWNLOAD_COUNT when it promotes
 * keys. Progress comes from GAME_BASE_DOWNLOAD_INFO bus events and from a 200 ms timer that polls
 * quiet downloads. Any key whose progress changed goes into updateCacheList, which
 * safeToPostProgress drains through refreshProgress (100% becomes state 3 or 10) and then
 * postNotice (success, failure or retry). initData must finish before download() accepts work.
 * Network changes are re-checked one second later on the main thread by waitNetWorkConnected.
 */
package com.jalnoren.gamecore.download;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalnoren.R;
import com.jalnoren.analytics.point.download.AioBundlePoint;
import com.jalnoren.analytics.point.download.AioDownloadPoint;
import com.jalnoren.analytics.point.world.AioDefaultPagePoint;
import com.jalnoren.analytics.point.world.SharjhGamePoint;
import com.jalnoren.app.IPageIdentify;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.download.PackageDownloadManager;
import com.jalnoren.download.helper.PackageDownServiceManager;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameBuriedPoint;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.bean.LocalGameInfo;
import com.jalnoren.gamecore.download.bundle.GoogleBundleManager;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.gamecore.manager.WorldDefaultPageManager;
import com.jalnoren.gamecore.packagedown.IHitMessageRule;
import com.jalnoren.gamecore.packagedown.PackageDownloadUrlBeanHelper;
import com.jalnoren.gamecore.packagedown.ResDownUtil;
import com.jalnoren.gamecore.utils.KidsKeyChainUtil;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.ChannelUtil;
import com.jalnoren.utils.FirebaseDeveloperConfig;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.utils.KidsSimpleTask;
import com.jalnoren.color.utils.SDCardUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.sound.SoundType;
import com.jalnoren.utils.sound.WorldSoundManager;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKey;
import com.jalnoren.utils.sp.key.SpKeyGame;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.ThreadUtils;

import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 下载管理类
 */
public class WorldDownloadManager extends BaseWorldDownloadManager {
	public static final String TAG = WorldGameManager.class.getSimpleName();
	/**
	 * Minimum gap between non-forced saves in saveDownloadInfos: 10 * 1000 = 10000 ms.
	 */
	private static final long SAVE_DELAY_TIME = 10 * 1000;//延迟保存
	/**
	 * A running download whose lastUpdateTime is older than these 5000 ms is polled from its
	 * implementation in safeToPostProgress.
	 */
	private static final long UPDATE_DELAY_MAX = 5 * 1000;//通知的超时时间
	/**
	 * Both the initial delay and the period of the polling Flowable in init.
	 */
	private static final long UPDATE_DELAY = 200;//通知的时间间隔
	/**
	 * checkCacheList stops promoting keys at this size of downloadList, and isBusy counts
	 * cacheList plus downloadList against it; bundle downloads started in download() are added to
	 * downloadList directly without this check.
	 */
	private static final int MAX_DOWNLOAD_COUNT = 3;//B测允许最大同时下载任务数量

	/**
	 * Created eagerly when the class loads, so the constructor's init registers the bus listener
	 * and starts the polling timer at that moment.
	 */
	static WorldDownloadManager instance = new WorldDownloadManager();

	/**
	 * download 的返回状态
	 */
	public @interface ReturnState {
		/**
		 * download() returns SUCCESS when the key was queued or started, DOWNLOADING when
		 * isDownloading was already true, and UNKNOWN before initData has finished, for a null
		 * bean, or when no retry is left.
		 */
		int SUCCESS = 0;
		int DOWNLOADING = 1;
		int NEWEST = 2;
		int UNKNOWN = -1;
	}

	/**
	 * Non-null while a delayed network check is pending; during that time safeToPostProgress skips
	 * whole passes and checkDownloadList does not resume waiting entries.
	 */
	private Runnable waitNetRunnable;
	private ConcurrentHashMap<String, GameDownloadInfo> downloadInfoMap = new ConcurrentHashMap<>();//下载列表 key或ident.id 对应 GameDownloadInfo
	/**
	 * Dirty flag set by every change to the map or to notified progress; saveDownloadInfos clears
	 * it when it takes a save slot.
	 */
	private boolean downloadInfoMapUpdate = false;
	private DefaultGameDownload defaultGameDownload;

	/**
	 * State of each key as of the last save check, compared by checkDownloadListStateChange to
	 * decide whether writing is needed.
	 */
	private final ConcurrentHashMap<String, Integer> lastDownloadInfoMap = new ConcurrentHashMap<>();

	/**
	 * 开始下载信息  key ident
	 */
	public Map<String, GameBuriedPoint> gameBuriedPointMap = new HashMap<>();

	/**
	 * B测等待下载列表 业务展示是否在等待中做判断用
	 */
	private final List<String> cacheList = new CopyOnWriteArrayList<>();

	/**
	 * 实际正在下载中的列表 此列表中控制能最多同时下载几个
	 */
	private final List<String> downloadList = new CopyOnWriteArrayList<>();

	/**
	 * 需要优先更新的列表 例如 某些下载中的数据刚发生了变化则会添加到这个优先做处理
	 */
	private final List<String> updateCacheList = new CopyOnWriteArrayList<>();

	/**
	 * Time of the last save slot taken; compared with SAVE_DELAY_TIME.
	 */
	private long saveTime = 0;
	/**
	 * Set only at the end of the background restore in initData; download() and saveDownloadInfos
	 * do nothing until then.
	 */
	private boolean hasInit = false;

	/**
	 * Stops a tick from re-entering safeToPostProgress while an earlier pass is still running; it
	 * is reset in the catch block so one exception does not block every later tick.
	 */
	private boolean progressPosting = false;

	/**
	 * Main-looper handler used only to delay waitNetRunnable.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public WorldDownloadManager() {
		init();
	}

	public static WorldDownloadManager get() {
		return instance;
	}

	/**
	 * 初始化
	 */
	private void init() {
		registerDownloadListener();
		// With onBackpressureDrop, ticks that arrive while a pass is still running are dropped
		// instead of buffered; interval emits on the RxJava computation scheduler, so
		// safeToPostProgress runs off the main thread.
		Flowable
				.interval(UPDATE_DELAY, UPDATE_DELAY, TimeUnit.MILLISECONDS)
				.onBackpressureDrop()
				.subscribe(aLong -> {
					try {
						if (!progressPosting) {
							progressPosting = true;
							safeToPostProgress();
							progressPosting = false;
						}
					} catch (Exception e) {
						progressPosting = false;
						KidsLogUtil.printStackTrace(e);
					}
				});
	}

	/**
	 * 监听基础下载信息的变化
	 */
	private void registerDownloadListener() {
		KidsRxBus.register(this, KidsEvent.GAME_BASE_DOWNLOAD_INFO, (WorldBaseDownloadInfo info) -> {
			if (info == null) {
				return;
			}
			try {
				// Events without a key cannot be matched to an entry and are ignored.
				if (TextUtils.isEmpty(info.getKey())) {
					return;
				}
				// update returns true only when the stored progress changed; if the entry is then
				// still waiting (state 0), the ChannelUtil channel check turns it into a failure
				// (state 10) queued for notice, and otherwise a delayed network check is
				// scheduled.
				if (update(info)) {
					GameDownloadInfo downloadInfo = getDownloadInfo(info.getKey());
					//处于等待状态
					if (downloadInfo.state == 0) {
						if (ChannelUtil.isHuaweiInternational()) {
							//转为下载失败
							downloadInfo.state = 10;
							updateProgress(downloadInfo.key);
						} else {
							waitNetWorkConnected();
						}
					}
				}
			} catch (Exception e) {
				KidsLogUtil.printStackTrace(e);
			}
		});
	}

	/**
	 * 用基础下载信息更新对应的 GameDownloadInfo
	 *
	 * @param info WorldBaseDownloadInfo
	 * @return 是否有更新
	 */
	private boolean update(WorldBaseDownloadInfo info) {
		if (info == null) {
			return false;
		}
		String key = info.getKey();
		if (TextUtils.isEmpty(key)) {
			return false;
		}
		GameDownloadInfo downloadInfo = downloadInfoMap.get(key);
		// A forced event for a key that has no entry gets one built from WorldDataManager's game
		// info; it is silent (openNotice false), already marked downloading (state 1), and flagged
		// for saving.
		if (downloadInfo == null && info.forceUpdate) {
			downloadInfo = createDownloadInfo(WorldDataManager.getInstance().getGameInfo(key), null);
			if (downloadInfo != null) {
				downloadInfo.openNotice = false;
				downloadInfo.state = 1;
				downloadInfoMap.put(info.key, downloadInfo);
				downloadInfoMapUpdate = true;
			}
		}
		if (downloadInfo == null) {
			return false;
		}
		// GameDownloadInfo.updateProgress decides whether anything changed; only then is the key
		// queued in updateCacheList, at most once.
		if (downloadInfo.updateProgress(info)) {
			if (!updateCacheList.contains(key)) {
				updateCacheList.add(key);
			}
			return true;
		}
		return false;
	}

	/**
	 * 清理下载缓存目录
	 */
	private void removeUnAvailableData() {
		// Deletes the whole download cache directory, not only stale files.
		SDCardUtil.deleteDir4SDCard(GameDownloadUtil.getDownloadCachePath());
	}

	/**
	 * 初始化
	 */
	@Override
	public void initData() {
		// Returns once a previous restore has finished and set hasInit.
		if (hasInit) {
			return;
		}
		// The restore, pruning and file cleanup run on ThreadUtils' single-thread executor.
		ThreadUtils.executeBySingle(new KidsSimpleTask() {
			@Override
			public void onRun() {
				Long clearVersion = KidsSpUtil.get(SpKey.WdDownloadClearVersion, "");
				// When a stored version exists, the else branch restores the map saved by
				// KidsKeyChainUtil instead of wiping the cache.
				if (clearVersion == null || clearVersion == 0) {
					//版本号为空或为0时，记录当前版本并清理现有下载缓存
					KidsSpUtil.set(SpKey.WdDownloadClearVersion, (long) KidsAppUtil.getAppVersionCode());
					KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "【下载缓存】因为版本升级清理未完成的文件");
					removeUnAvailableData();
				} else {
					Map<String, GameDownloadInfo> downloadInfoMapData = KidsKeyChainUtil.getGameDownInfoData();
					if (downloadInfoMapData != null && !downloadInfoMapData.isEmpty()) {
						downloadInfoMap.putAll(downloadInfoMapData);
						// The restored map's contents have already been copied into
						// downloadInfoMap, so clearing the source does not touch the live entries.
						downloadInfoMapData.clear();
					}
				}
				// 删除遗留的sp文件
				if (KidsSpUtil.has(SpKeyGame.GameDownloadInfoData)) {
					KidsSpUtil.delete(SpKeyGame.GameDownloadInfoData);
				}
				//检测过期数据
				boolean modify = false;
				// Each restored entry is either dropped (out of date, or not available, for
				// example after a language change) or reset to a silent pause: state 2,
				// startDownloadTime -1, empty error; -1 makes a later finish count as a continued
				// download, not a new one.
				if (!downloadInfoMap.isEmpty()) {
					Iterator<Map.Entry<String, GameDownloadInfo>> it = downloadInfoMap.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<String, GameDownloadInfo> entry = it.next();
						GameDownloadInfo downloadInfo = entry.getValue();
						if (downloadInfo.isOutOfDate()) {
							//判断是否过期，若过期则清除掉
							KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN, "【下载管理】下载数据过期：%s", downloadInfo.key);
							AioDownloadPoint.failedClear(downloadInfo.key);
							modify = true;
							// Removing through the entry-set iterator is supported by
							// ConcurrentHashMap and removes the entry from the map.
							it.remove();
						} else {
							//切语言等会导致数据过期
							if (downloadInfo.isAvailable()) {
								downloadInfo.openNotice = false;
								downloadInfo.state = 2;
								downloadInfo.startDownloadTime = -1;
								downloadInfo.errorMsg = "";
							} else {
								KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN, "【下载管理】切语言等导致的数据过期：%s", downloadInfo.key);
								modify = true;
								it.remove();
							}
						}
					}
				}
				// Must be set before the forced save, because saveDownloadInfos returns at once
				// while hasInit is false.
				hasInit = true;
				if (modify) {
					// A forced save writes the pruned map right away instead of waiting for the 10
					// s interval.
					saveDownloadInfos(true);
				}
				//清除过期的缓存文件
				String downloadPath = GameDownloadUtil.getDownloadCachePath();
				File downloadFile = new File(downloadPath);
				if (downloadFile.exists() && downloadFile.isDirectory()) {
					File[] files = downloadFile.listFiles();
					if (files != null && files.length > 0) {
						for (File file : files) {
							if (file.isFile()) {
								// Math.abs treats a future lastModified by its distance too;
								// weekTime is 604800000 ms, so a file last modified 8 days ago
								// (691200000 ms) is deleted.
								long fileTime = Math.abs(System.currentTimeMillis() - file.lastModified());
								long weekTime = 7 * 24 * 60 * 60 * 1000L;
								if (fileTime > weekTime) {//超过一周的缓存文件删除
									SDCardUtil.deleteDir4SDCard(file.getAbsolutePath());
								}
							}
						}
					}

				}
				// Creates the bundle manager's singleton here on the background thread.
				getBundleManager(); //初始化GoogleBundleManager单例

			}
		});
	}

	/**
	 * True when info.key appears in downloadList; same result as a contains check.
	 */
	private boolean haveInLoadingList(GameDownloadInfo info) {
		if (downloadList != null && downloadList.size() > 0) {
			for (String room : downloadList) {
				if (room.equals(info.key)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 定时通知进度
	 */
	private synchronized void safeToPostProgress() {
		// No progress, save or queue promotion happens while a network check is pending.
		if (waitNetRunnable != null) {
			return;
		}
		//把需要通知的 key 添加到 updateCacheList
		for (String key : downloadList) {
			// Keys already queued for notice are not polled again in this pass.
			if (TextUtils.isEmpty(key) || updateCacheList.contains(key)) {
				continue;
			}
			GameDownloadInfo downloadInfo = downloadInfoMap.get(key);
			if (downloadInfo == null) {
				continue;
			}
			// Finished downloads are always queued so refreshProgress can settle them as state 3
			// or 10.
			if (downloadInfo.getRealProgress() == 100) {
				updateCacheList.add(key);
				continue;
			}
			// For example, a download last updated 6000 ms ago is past the 5000 ms limit, so its
			// base info is fetched from its implementation and compared.
			if (System.currentTimeMillis() - downloadInfo.lastUpdateTime > UPDATE_DELAY_MAX) {//超过5秒没收到主动通知的增加
				// waitNetRunnable can be set from another thread during the loop; the pass then
				// stops before posting anything.
				if (waitNetRunnable != null) {
					KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "waitNetRunnable 不为空 " + key);
					return;
				}
				KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "GameDownloadInfo updateProgress " + key);
				boolean updateResult = downloadInfo.updateProgress(getBaseDownloadInfo(downloadInfo));
				if (updateResult) {
					updateCacheList.add(key);
				}
			}
		}
		//先行发送通知
		while (!updateCacheList.isEmpty()) {
			// Takes the head and removes it by value; CopyOnWriteArrayList lets other threads add
			// keys while this loop drains the list.
			String key = updateCacheList.get(0);
			updateCacheList.remove(key);
			if (TextUtils.isEmpty(key)) {
				continue;
			}
			// refreshProgress runs first so that postNotice sees the settled state (3 or 10)
			// rather than a raw 100%.
			refreshProgress(key);
			KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "postUpdate key=" + key);
			postUpdate(key);
			downloadInfoMapUpdate = true;
		}
		// A non-forced save, limited by the 10 s interval; then waiting keys are promoted into
		// free slots.
		saveDownloadInfos(false);
		checkCacheList();

	}

	/**
	 * 发送下载 key 对应的通知
	 *
	 * @param key 下载中的 key
	 */
	private void postUpdate(String key) {
		if (TextUtils.isEmpty(key)) {
			return;
		}
		// Keys removed from the map after they were queued are skipped.
		GameDownloadInfo gameInfo = downloadInfoMap.get(key);
		if (gameInfo == null) {
			return;
		}
		postNotice(gameInfo);
	}

	/**
	 * 根据下载状态处理并发送通知
	 *
	 * @param downloadInfo 下载信息
	 */
	private void postNotice(GameDownloadInfo downloadInfo) {
		if (downloadInfo == null) {
			return;
		}
		//下载失败，有网络且允许重试时进行重试
		if (downloadInfo.state == 10) {
			// A failed download ends in onDownloadFailed when there is no connection or no retry
			// left; otherwise a retry starts and the early return keeps its URL bean and skips the
			// notice.
			if (!KidsNetUtil.isConnect() || !PackageDownloadUrlBeanHelper.isCanRetry(downloadInfo.getIdent())) {//无网络或不允许重试，不再重试
				KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "无网络或不允许重试");
				onDownloadFailed(downloadInfo);
			} else {
				KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN, "【下载管理】B侧下载失败 key = %s startRetry 进行重试", downloadInfo.key);
				PackageDownloadUrlBeanHelper.startRetry(downloadInfo);
				return;
			}
		} else if (downloadInfo.state == 3) {
			// State 3 removes the entry from the map and lists and runs the completion steps.
			onDownloadSuccess(downloadInfo);
		}

		// Finished and failed downloads no longer need their URL bean.
		if (downloadInfo.state == 10 || downloadInfo.state == 3) {
			PackageDownloadUrlBeanHelper.removePackageDownloadUrlBean(downloadInfo.getIdent());
		}
		// Silent downloads post no progress events; a success (state 3) is always posted.
		if (downloadInfo.openNotice || downloadInfo.state == 3) {
			KidsRxBus.post(KidsEvent.GAME_DOWNLOAD_INFO, downloadInfo);
		}
	}

	/**
	 * 判断当前是否在下载中
	 *
	 * @param key 子包key
	 */
	@Override
	public boolean isDownloading(String key) {
		// True only when the key is in a queue and its entry is waiting (0) or downloading (1); a
		// queued key with no entry is purged from both lists, while a queued key in another state
		// stays queued and returns false.
		if (downloadList.contains(key) || cacheList.contains(key)) {
			GameDownloadInfo downloadInfo = downloadInfoMap.get(key);
			if (downloadInfo == null) {
				downloadList.remove(key);
				cacheList.remove(key);
				return false;
			} else if (downloadInfo.state == 1 || downloadInfo.state == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 检查缓存队列，并添加到对列中
	 */
	private void checkCacheList() {
		// No key is promoted without a connection.
		if (!KidsNetUtil.isConnect()) return;
		// Pruning first frees the slots held by stale or finished keys.
		checkDownloadList();
		// For example, with two keys in downloadList and [a, b] waiting, only a is promoted,
		// because the list then holds three.
		while (downloadList.size() < MAX_DOWNLOAD_COUNT && !cacheList.isEmpty()) {
			String key = cacheList.get(0);
			if (TextUtils.isEmpty(key)) {
				// Empty keys are dropped by index, since they have no entry to start.
				cacheList.remove(0);
				continue;
			}
			GameDownloadInfo downloadInfo = downloadInfoMap.get(key);
			boolean result = false;
			if (downloadInfo != null) {
				// An entry already downloading (state 1) is neither restarted nor added to
				// downloadList.
				if (downloadInfo.state != 1) {
					KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "【下载管理】加入下载队列 name = %s", downloadInfo.name);
					result = startDownload(downloadInfo);
					if (result) {
						// startDownload returns true for any non-null entry, so the key enters
						// downloadList even when the implementation threw and the state is 10; the
						// next checkDownloadList then removes it through its default branch.
						downloadList.add(key);
					}
				}
			}
			// The key leaves cacheList whether or not it was started.
			cacheList.remove(key);
		}
	}

	/**
	 * 检查下载队列数据
	 */
	private void checkDownloadList() {
		if (downloadList.isEmpty()) return;
		// Walking from the end keeps indices that are not yet visited valid when keys are removed.
		for (int i = downloadList.size() - 1; i >= 0; i--) {
			String key = downloadList.get(i);
			if (TextUtils.isEmpty(key)) {
				continue;
			}
			GameDownloadInfo downloadInfo = downloadInfoMap.get(key);
			if (downloadInfo == null) {
				downloadList.remove(key);
				cacheList.remove(key);
				KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN, "【下载管理】出问题啦——找不到下载队列中的数据！！！");
				continue;
			}
			switch (downloadInfo.state) {
				case 1:
					break;//下载中不处理
				case 0:
					//处于等待状态 重新开启
					KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "【下载管理】下载队列中等待下载的数据——重新开始下载");
					// A waiting entry is restarted only when no network check is pending.
					if (waitNetRunnable == null && haveInLoadingList(downloadInfo)) {
						resumeDownload(downloadInfo);
					}
					break;
				default:
					// Any state other than waiting or downloading (paused, finished, failed) frees
					// its slot in both lists.
					KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN, "下载队列中有状态异常的数据   移除");
					cacheList.remove(key);
					downloadList.remove(key);
					break;
			}
		}
	}

	/**
	 * 开启下载的方法
	 *
	 * @param info 参数
	 */
	private boolean startDownload(GameDownloadInfo info) {
		if (info == null) {
			return false;
		}
		// A time of 0 marks a new download: the time is recorded and timing analytics start; any
		// other value becomes -1, so the finish is later counted as a continued download.
		if (info.startDownloadTime == 0) {
			info.startDownloadTime = System.currentTimeMillis();
			AioDownloadPoint.timeStart(info.key, KidsNetUtil.getConnectTypeAnalysis());
		} else {
			info.startDownloadTime = -1;
		}
		try {
			// The implementation is chosen by downloadType: 1 goes to the bundle manager, anything
			// else to DefaultGameDownload.
			BaseWorldDownload downloadImpl = getDownloadImpl(info);
			downloadImpl.download(info);
			// State becomes 1 only if download() returns normally; an exception leaves the entry
			// at 10.
			info.state = 1;
		} catch (Exception e) {
			KidsLogUtil.printStackTrace(e);
			info.state = 10;
		}
		// Returns true for every non-null entry, even when the start failed.
		return true;
	}

	/**
	 * 包括正常恢复 及 网络恢复
	 *
	 * @param info GameDownloadInfo
	 */
	private void resumeDownload(GameDownloadInfo info) {
		startDownload(info);
	}

	/**
	 * 保存下载数据，非强制保存时有时间间隔限制
	 *
	 * @param forceSetting 是否强制保存
	 */
	private void saveDownloadInfos(boolean forceSetting) {
		// Nothing is written before initData has restored and pruned the map.
		if (!hasInit) {
			return;
		}
		if (forceSetting || downloadInfoMapUpdate) {
			long delayTime = System.currentTimeMillis() - saveTime;
			// Example: if the last save was 4000 ms ago and the save is not forced, nothing
			// happens and the dirty flag stays set; at 12000 ms a save slot is taken, and
			// delayTime <= 0 (clock moved back) also allows it.
			if (forceSetting || delayTime >= SAVE_DELAY_TIME || delayTime <= 0) {//防止出现负数时，无法更新
				downloadInfoMapUpdate = false;
				saveTime = System.currentTimeMillis();
				// Only changes in the set of keys or in their states are written; progress changes
				// alone just use up the slot, because the dirty flag is already cleared.
				if (checkDownloadListStateChange()) {
					KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "【整体进度】下载队列 downloadInfoMap 变化，存储到文件中");
					KidsKeyChainUtil.saveGameDownInfoData(downloadInfoMap);
				}
			}
		}
	}

	/**
	 * True when the map is empty or any key is new, removed or has changed state; records the current
	 * states as a side effect.
	 */
	private boolean checkDownloadListStateChange() {
		// An empty map always counts as changed, so the final removal is written;
		// lastDownloadInfoMap keeps its old keys in that case.
		if (downloadInfoMap.isEmpty()) {//所有队列已清空
			return true;
		}
		boolean dataChanged = false;
		for (Map.Entry<String, GameDownloadInfo> entry : downloadInfoMap.entrySet()) {
			String key = entry.getKey();
			GameDownloadInfo curDownloadInfo = entry.getValue();
			Integer lastDownloadState = lastDownloadInfoMap.get(key);
			if (lastDownloadState == null) {//新加入
				dataChanged = true;
			}
			if (lastDownloadState != null && lastDownloadState != curDownloadInfo.state) {//状态发生变化
				dataChanged = true;
			}
			// Recording the current state here makes the next call compare against this pass.
			lastDownloadInfoMap.put(key, curDownloadInfo.state);
		}
		for (String key : lastDownloadInfoMap.keySet()) {
			// Removing keys from a ConcurrentHashMap while iterating its keySet is allowed.
			if (!downloadInfoMap.containsKey(key)) {//已移除
				lastDownloadInfoMap.remove(key);
				dataChanged = true;
			}
		}
		return dataChanged;
	}

	/**
	 * 根据下载类型获取对应的下载类
	 */
	private BaseWorldDownload getDownloadImpl(GameDownloadInfo info) {
		if (info == null) {
			return getDefaultGameDownload();
		}
		if (info.downloadType == 1) {
			return getBundleManager();
		}

		return getDefaultGameDownload();
	}

	private DefaultGameDownload getDefaultGameDownload() {
		// Created lazily, with a second check inside a lock on the class.
		if (defaultGameDownload == null) {
			synchronized (DefaultGameDownload.class) {
				if (defaultGameDownload == null) {
					defaultGameDownload = new DefaultGameDownload();
				}
			}
		}
		return defaultGameDownload;
	}

	/*------------bundle下载----------*/
	private GoogleBundleManager getBundleManager() {
		return GoogleBundleManager.getInstance();
	}

	/**
	 * 根据游戏数据，获得下载类型（1 为 Bundle 下载，0 为普通下载）
	 *
	 * @param resultBean game bean
	 */
	private int getDownloadType(GameAndVideoBean resultBean) {
		int downType;
		// Type 1 when the bundle manager supports this bean, otherwise 0.
		if (getBundleManager().isSupport(resultBean)) {
			downType = 1;
		} else {
			downType = 0;
		}
		return downType;
	}

	/**
	 * 获取下载信息
	 *
	 * @param key String key
	 */
	@Override
	public GameDownloadInfo getDownloadInfo(String key) {
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		// An empty key or an empty map gives null.
		if (downloadInfoMap == null || downloadInfoMap.isEmpty()) {
			return null;
		}
		return downloadInfoMap.get(key);
	}

	/**
	 * 获取队列
	 */
	@Override
	public List<GameDownloadInfo> getDownloadList() {
		if (downloadInfoMap == null || downloadInfoMap.isEmpty()) {
			// Null rather than an empty list when nothing is tracked; otherwise a snapshot copy of
			// the entries.
			return null;
		}
		return new ArrayList<>(downloadInfoMap.values());
	}

	/**
	 * 获取正在下载的 GameDownloadInfo
	 *
	 * @param key String key
	 * @return GameDownloadInfo
	 */
	@Override
	public GameDownloadInfo getDownloadingInfo(String key) {
		// Entries that are paused, finished or failed give null even when they exist in the map.
		if (!isDownloading(key)) {
			return null;
		}
		return getDownloadInfo(key);
	}

	/**
	 * 获取下载中和等待中的数据总大小
	 */
	public long getDownloadingTotalSize() {
		long totalSize = 0;
		if (downloadInfoMap != null && !downloadInfoMap.isEmpty()) {
			for (GameDownloadInfo downloadInfo : downloadInfoMap.values()) {
				// Only waiting (0) and downloading (1) entries count; entries of 50 and 30 in
				// those states plus a paused one of 20 give 80.
				if (downloadInfo.state != 1 && downloadInfo.state != 0) {
					continue;
				}
				totalSize += downloadInfo.totalSize;
			}
		}
		return totalSize;
	}

	/**
	 * 获取基础下载信息
	 *
	 * @param info GameDownloadInfo
	 */
	private WorldBaseDownloadInfo getBaseDownloadInfo(GameDownloadInfo info) {
		if (info == null) {
			return null;
		}
		BaseWorldDownload download = getDownloadImpl(info);
		// Asks the matching implementation for its current progress of this key.
		return download.getWorldBaseDownloadInfo(info.key);
	}

	/**
	 * 判断是否在下载中或等待中
	 *
	 * @param key 子包key
	 */
	public boolean isDownloadingOrWaiting(String key) {
		// Unlike isDownloading, any state counts once the key is queued and has an entry.
		if (!downloadList.contains(key) && !cacheList.contains(key)) {
			return false;
		}
		GameDownloadInfo downloadInfo = downloadInfoMap.get(key);
		if (downloadInfo == null) {
			downloadList.remove(key);
			cacheList.remove(key);
			return false;
		}
		return true;
	}

	/**
	 * 添加下载
	 *
	 * @return 下载状态，见 ReturnState
	 */
	@Override
	@ReturnState
	public int download(GameAndVideoBean resultBean, Map<String, Object> extras, boolean openNotice) {
		// Requires initData to have finished, since entries restored later could overwrite new
		// ones.
		if (!hasInit || resultBean == null) {
			KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN, "【下载管理】执行子包下载失败：未初始化或下载数据为空");
			return ReturnState.UNKNOWN;
		}
		KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "【下载管理】执行子包下载 ident = %s, 是否通知 = %s", resultBean.getIdent(), openNotice);
		// An active download is not recreated; with openNotice set, it only gets a notice refresh.
		if (isDownloading(resultBean.ident)) {
			//是否下载中
			if (openNotice) {
				updateProgress(resultBean.ident);
			}
			KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "【下载管理】执行子包下载-正在下载中");
			return ReturnState.DOWNLOADING;
		}
		// createDownloadInfo may remove and cancel an old entry whose type or md5 changed.
		GameDownloadInfo downloadInfo = createDownloadInfo(resultBean, extras);
		downloadInfo.openNotice = openNotice;
		// A key still in downloadList gets state 0 unless it is running, and checkDownloadList
		// will resume it.
		if (downloadList.contains(downloadInfo.key)) {
			//是否已经添加到下载列表中
			if (downloadInfo.state != 1) {
				downloadInfo.state = 0;
			}
		} else {
			downloadInfo.state = 0;
			// Bundle downloads start at once and move the key to the end of downloadList,
			// bypassing cacheList and the cap.
			if (downloadInfo.downloadType == 1) {
				KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "【下载管理】执行子包下载-下载类型为Bundle，调用bundle下载");
				if (startDownload(downloadInfo)) {
					downloadList.remove(downloadInfo.key);
					downloadList.add(downloadInfo.key);
				}
			} else {
				// Other downloads wait in cacheList (moved to its end) when a retry is allowed or
				// the bean has a stage; checkCacheList starts them later.
				if (PackageDownloadUrlBeanHelper.isCanRetry(downloadInfo.getIdent())
						|| !TextUtils.isEmpty(resultBean.getStage())) {
					cacheList.remove(downloadInfo.key);
					cacheList.add(downloadInfo.key);
					KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "【下载管理】执行子包下载-添加到B测下载：%s", downloadInfo.key);
				} else {
					KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN, "【下载管理】执行子包下载-已达重试最大次数，不再重试了！");
					// onDownloadFailed runs before the state is set to 10; the new entry never
					// enters the map, and the failure is posted only when notices are on.
					onDownloadFailed(downloadInfo);
					downloadInfo.state = 10;
					if (downloadInfo.openNotice) {
						//整体进度条发送的数据
						KidsRxBus.post(KidsEvent.GAME_DOWNLOAD_INFO, downloadInfo);
					}
					return ReturnState.UNKNOWN;
				}
			}
		}
		// Replaces any earlier entry for this key.
		downloadInfoMap.put(downloadInfo.key, downloadInfo);
		downloadInfoMapUpdate = true;
		KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "【下载管理】执行子包下载-成功添加到下载队列中下载");
		// Silent downloads log a start event only when the next retry count is 1, labelled new or
		// continued by startDownloadTime.
		if (!openNotice && PackageDownloadUrlBeanHelper.getNextRetryCount(downloadInfo.key) == 1) {
			if (downloadInfo.startDownloadTime == 0) {
				AioDownloadPoint.silentStart(downloadInfo.key + "_新下载");
			} else {
				AioDownloadPoint.silentStart(downloadInfo.key + "_继续下载");
			}
		}
		return ReturnState.SUCCESS;
	}

	/**
	 * 判断队列是否已经满
	 */
	@Override
	public boolean isBusy() {
		// Example: one waiting key plus two running keys makes 3, so the queue counts as busy.
		return cacheList.size() + downloadList.size() >= MAX_DOWNLOAD_COUNT;
	}

	@NonNull
	private GameDownloadInfo createDownloadInfo(GameAndVideoBean resultBean, Map<String, Object> extras) {
		String ident = resultBean.getIdent();
		GameDownloadInfo oldGameDownloadInfo = getDownloadInfo(ident);
		final int downloadType = getDownloadType(resultBean);
		// An existing entry whose download type or md5 no longer matches is removed, which also
		// cancels it in both implementations.
		if (oldGameDownloadInfo != null) {
			if (oldGameDownloadInfo.downloadType != downloadType
					|| !TextUtils.equals(resultBean.md5Hash, oldGameDownloadInfo.gameBean.md5Hash)) {
				remove(ident);
			}
		}
		// Local info is kept for a resume only when both the new and the local type are non-bundle
		// and the md5 matches; otherwise the download starts from nothing.
		LocalGameInfo localGameInfo = WorldDataManager.getInstance().getLocalGameInfo(ident);
		if (downloadType == 1) {
			KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "【下载管理】创建下载对象——支持Bundle下载");
			localGameInfo = null;
		} else if (localGameInfo != null && localGameInfo.downloadType == 1) {
			KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "【下载管理】创建下载对象——最新版本不支持Bundle下载，本地为Bundle下载");
			localGameInfo = null;
		} else if (localGameInfo != null && !TextUtils.equals(localGameInfo.md5, resultBean.md5Hash)) {
			KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "【下载管理】创建下载对象——子包有更新,重新下载");
			localGameInfo = null;
		}
		GameDownloadInfo gameDownloadInfo = new GameDownloadInfo(resultBean, localGameInfo, downloadType);
		// When the info built with local data has an empty download list, the key is removed and
		// the info is rebuilt without local data.
		if (gameDownloadInfo.getDownloadList().isEmpty()) {
			remove(gameDownloadInfo.key);
			gameDownloadInfo = new GameDownloadInfo(resultBean, null, downloadType);
		}
		gameDownloadInfo.putExtras(extras);
		return gameDownloadInfo;
	}

	/**
	 * 删除下载数据
	 *
	 * @param key 下载 Key
	 */
	@Override
	public boolean remove(String key) {
		if (TextUtils.isEmpty(key)) {
			return false;
		}
		// The removed entry, which may be null, goes to both implementations' cancel whatever its
		// type; the method returns true for any non-empty key.
		GameDownloadInfo downloadInfo = downloadInfoMap.remove(key);
		downloadInfoMapUpdate = true;
		cacheList.remove(key);
		downloadList.remove(key);
		getBundleManager().cancel(key, downloadInfo);
		getDefaultGameDownload().cancel(key, downloadInfo);
		return true;
	}

	/**
	 * 暂停
	 *
	 * @param key GameDownData 对应的 Key
	 */
	@Override
	public void pause(String key) {
		//打断正在请求的内容
		ResDownUtil.cancelRequestingPackageUrl(key);
		// The URL bean and both queue slots are cleared before the map lookup, so even keys with
		// no entry leave the queues.
		PackageDownloadUrlBeanHelper.removePackageDownloadUrlBean(key);
		cacheList.remove(key);
		downloadList.remove(key);
		GameDownloadInfo downloadInfo = downloadInfoMap.get(key);
		if (downloadInfo == null) {
			return;
		}
		BaseWorldDownload downloadImpl = getDownloadImpl(downloadInfo);
		downloadImpl.pause(downloadInfo.key);
		// The entry stays in the map with state 2, so a later download() can resume it.
		downloadInfo.state = 2;
		pauseRecordDown(key);
	}

	public void pauseRecordDown(String key) {
		TextUtils.isEmpty(key);
	}

	public void updateProgress(String key) {
		updateProgress(key, false);
	}

	/**
	 * 更新进度，通知
	 *
	 * @param key   需要通知的GameKey
	 * @param force 未使用
	 */
	@Override
	public void updateProgress(String key, boolean force) {
		// Only queues the key; the next timer tick refreshes it and posts the notice.
		if (!updateCacheList.contains(key)) {
			updateCacheList.add(key);
		}
	}

	public void recodeStartDown(String key, String stage) {
		if (TextUtils.isEmpty(key)) {
			return;
		}

		// Only the first start per key is recorded; onDownloadCompleted removes it so that a later
		// download records again.
		if (gameBuriedPointMap.containsKey(key)) {
			return;
		}
		GameAndVideoBean gameInfo = WorldDataManager.getInstance().getGameInfo(key);
		if (gameInfo == null) {
			return;
		}
		GameBuriedPoint gameBuriedPoint = new GameBuriedPoint(gameInfo, stage);

		gameBuriedPointMap.put(key, gameBuriedPoint);
	}

	public void refreshProgress(String key) {
		if (TextUtils.isEmpty(key)) {
			return;
		}
		GameDownloadInfo downloadInfo = getDownloadInfo(key);
		refreshProgress(downloadInfo);
	}

	public void refreshProgress(GameDownloadInfo downloadInfo) {
		if (downloadInfo == null) {
			return;
		}
		// Failed entries are only logged; postNotice handles the retry or the failure.
		if (downloadInfo.state == 10) {
			KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN, "【整体进度】【下载失败】name = %s, key = %s refreshProgress 0", downloadInfo.name, downloadInfo.key);
		} else if (downloadInfo.getRealProgress() == 100) {
			// At 100%, WorldDataManager.updateDownloadGameInfo decides the outcome: true marks
			// success (3); false marks failure (10) and stores an error, so postNotice goes down
			// the retry path.
			if (WorldDataManager.getInstance().updateDownloadGameInfo(downloadInfo)) {
				downloadInfo.state = 3;
				// A positive start time means a new download timed in this session; any other
				// value is logged as a continued download.
				if (downloadInfo.startDownloadTime > 0) {
					AioDownloadPoint.timeEnd(downloadInfo.key, KidsNetUtil.getConnectTypeAnalysis());
					if (!downloadInfo.openNotice) {
						AioDownloadPoint.silentComplete(downloadInfo.key + "_新下载");
					}
				} else {
					if (!downloadInfo.openNotice) {
						AioDownloadPoint.silentComplete(downloadInfo.key + "_继续下载");
					}
				}
				if (downloadInfo.openNotice) {
					Activity curAct = ActivityManager.getDefault().getCurAct();
					int playState = AppGlobal.getInt("GLOBAL_GAME_STATE");
					// The completion toast appears only when no game is playing (GLOBAL_GAME_STATE
					// <= 0) and the current page is neither the video page nor the download page;
					// the analytics below are recorded in every case.
					if (playState <= 0//不在游戏中
							&& !(curAct instanceof IPageIdentify.IPageVideo)//且当前不在视频播放页面
							&& !(curAct instanceof IPageIdentify.IPageDownload)//非下载界面
					) {
						if (downloadInfo.gameBean != null) {
							ToastUtil.showToastShort(BBModuleManager.getContext().getString(R.string.download_completed));
						}
					}
					AioDownloadPoint.complete(downloadInfo.key, KidsNetUtil.getConnectTypeAnalysis());
					// Duration is 0 when no start time was recorded.
					SharjhGamePoint.downloadGameSuccess(downloadInfo.gameBean == null
									? "0" : downloadInfo.gameBean.id, downloadInfo.getIdent(),
							downloadInfo.startDownloadTime > 0 ? System.currentTimeMillis() - downloadInfo.startDownloadTime : 0);
				}
			} else {
				downloadInfo.state = 10;
				PackageDownloadUrlBeanHelper.updatePackageDownloadError(downloadInfo.getIdent(), "解压后校验子包目录错误!");
				KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN, "【整体进度】【下载失败】name = %s, key = %s refreshProgress 1", downloadInfo.name, downloadInfo.key);
			}
		}

	}

	/**
	 * 下载成功
	 *
	 * @param downloadInfo GameDownloadInfo
	 */
	public void onDownloadSuccess(GameDownloadInfo downloadInfo) {
		if (downloadInfo == null) {
			return;
		}
		KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "【整体进度】【下载成功】%s", downloadInfo.name);
		// Removing from the lists and the map first makes isDownloading false before the
		// completion steps run.
		downloadList.remove(downloadInfo.key);
		cacheList.remove(downloadInfo.key);
		downloadInfoMap.remove(downloadInfo.key);
		downloadInfoMapUpdate = true;
		if (downloadInfo.downloadType == 1) {
			AioBundlePoint.downloadComplete(downloadInfo.key, KidsNetUtil.getConnectTypeAnalysis());
			if (WorldDefaultPageManager.get().isDefaultPageModel()) {
				AioDefaultPagePoint.downloadSuccess();
			}
		}
		onDownloadCompleted(downloadInfo);
	}

	/**
	 * 下载失败
	 *
	 * @param downInfo GameDownloadInfo
	 */
	private void onDownloadFailed(GameDownloadInfo downInfo) {
		if (downInfo == null) {
			return;
		}
		if (TextUtils.isEmpty(downInfo.errorMsg)) {
			// A default message is chosen only when the implementation left none, based on
			// connectivity.
			downInfo.errorMsg = KidsNetUtil.isConnect() ? "下载失败" : "当前网络不可用";
		}
		downloadList.remove(downInfo.key);
		KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN, "【整体进度】【下载失败】postNotice %s", downInfo.name);
		// remove also drops the key from cacheList and cancels it in both implementations.
		remove(downInfo.key);

		//下载失败
		if (downInfo.openNotice && KidsAppUtil.isAppOnForeground()) {
			// User feedback needs notices on and the app in the foreground; an activity
			// implementing IHitMessageRule can suppress it, and the sound and toast happen only
			// when no retry remains.
			Activity curAct = ActivityManager.getDefault().getCurAct();
			if (curAct != null) {
				IHitMessageRule iHitMessageRule = null;
				if (curAct instanceof IHitMessageRule) {
					iHitMessageRule = (IHitMessageRule) curAct;
				}
				if (iHitMessageRule == null || iHitMessageRule.isShowGameErrorHit()) {
					if (downInfo.gameBean != null && !PackageDownloadUrlBeanHelper.isCanRetry(downInfo.gameBean.ident)) {
						//音效
						WorldSoundManager.getInstance().play(SoundType.CantPlay);
						if (KidsNetUtil.isConnect()) {
							ToastUtil.showToastShort(BBModuleManager.getContext().getString(R.string.download_failed));
						} else {
							ToastUtil.showToastShort(BBModuleManager.getContext().getString(R.string.net_change_nonet));
						}
					}
				}
			}
		}

		// Failure analytics are split by download type.
		if (downInfo.downloadType == 1) {
			AioBundlePoint.downloadFail(downInfo.key, downInfo.errorMsg);
		} else {
			SharjhGamePoint.downloadGameFaied(downInfo.gameBean == null ? "0" : downInfo.gameBean.id, downInfo.key);
		}
		onDownloadCompleted(downInfo);
	}

	/**
	 * 下载结束，可进行下一个任务
	 */
	private void onDownloadCompleted(GameDownloadInfo downInfo) {
		if (downInfo == null || TextUtils.isEmpty(downInfo.key)) {
			return;
		}
		KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "【整体进度】【下载结束】%s 下载列表size=%s", downInfo.name, downloadList.size());
		// 保存数据
		saveDownloadInfos(true);
		gameBuriedPointMap.remove(downInfo.key);
		// When neither this manager nor PackageDownloadManager has active downloads, the download
		// service is told that downloading has finished.
		if (downloadList.isEmpty() && PackageDownloadManager.getInstance().getActiveDownSize() == 0) {
			KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN, "下载对列为空保存一下");
			PackageDownServiceManager.onDownloadFinish(FirebaseDeveloperConfig.getIgnoreStartDownServiceSDKFromSp());
		}
		// Both implementations forget the key whatever its type.
		getBundleManager().remove(downInfo.key);
		getDefaultGameDownload().remove(downInfo.key);
	}

	/**
	 * 网络状态切换时，延迟检查网络并处理下载队列
	 */
	public void waitNetWorkConnected() {
		// At most one check is pending at a time, and none is scheduled while nothing is
		// downloading.
		if (waitNetRunnable != null) return;
		if (!downloadList.isEmpty()) {
			KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "【下载管理】网络切换");
			waitNetRunnable = new Runnable() {
				@Override
				public void run() {
					// The connection flag is compared with fixed labels: no network fails every
					// unfinished running or waiting entry, queues it for notice and empties both
					// lists; mobile data pauses silent downloads through WorldGameManager; any
					// other result just ends the check.
					String netSuccess = KidsNetUtil.getConnectFlag();
					KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "【下载管理】网络切换结果: %s", netSuccess);
					if ("无网络".equals(netSuccess)) {
						// Cleared first so safeToPostProgress can drain the failure notices on its
						// next tick.
						waitNetRunnable = null;
						ToastUtil.showToastShort(BBModuleManager.getContext().getString(R.string.net_change_nonet));
						//	正在下载 转为 下载失败
						for (String key : downloadList) {
							GameDownloadInfo downloadInfo = downloadInfoMap.get(key);
							if (downloadInfo != null) {
								int realProgress = downloadInfo.getRealProgress();
								if (realProgress != 100) {
									downloadInfo.state = 10;
									updateProgress(key);
								}
							}
						}
						//	等待列表 转为 下载失败
						for (String key : cacheList) {
							GameDownloadInfo downloadInfo = downloadInfoMap.get(key);
							if (downloadInfo != null) {
								int realProgress = downloadInfo.getRealProgress();
								if (realProgress != 100) {
									downloadInfo.state = 10;
									updateProgress(key);
								}
							}
						}
						//	清理掉下载队列和等待列表
						downloadList.clear();
						cacheList.clear();

					} else if ("数据网络".equals(netSuccess)) {
						ToastUtil.showToastShort(BBModuleManager.getContext().getString(R.string.net_change_2_mobile));
						waitNetRunnable = null;
						WorldGameManager.getInstance().pauseSilentDownload();
					} else {
						waitNetRunnable = null;
					}
				}
			};
			// Runs on the main thread after 1000 ms, giving the connection time to settle.
			handler.postDelayed(waitNetRunnable, 1000);
		}
	}

	public void onNetworkChanged() {
		ThreadUtils.executeBySingle(new KidsSimpleTask() {
			@Override
			public void onRun() {
				// On Wi-Fi the pending check reference is dropped; with no connection or on mobile
				// traffic, a delayed check is scheduled.
				if (KidsNetUtil.isWifiConnect()) {
					waitNetRunnable = null;
				} else if (!KidsNetUtil.isConnect() || KidsNetUtil.isUseTraffic()) {
					waitNetWorkConnected();
				}
			}
		});
	}

	/**
	 * 异步删除
	 *
	 * @param key String key
	 */
	@Override
	public void removeAsync(String key) {
		// Runs remove on a KidsThreadUtil worker, so the caller does not wait for the cancels.
		KidsThreadUtil.executeMore(() -> remove(key), "WorldDownloadManager#removeAsync");
	}
}
