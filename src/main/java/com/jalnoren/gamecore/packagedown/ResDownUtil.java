/*
 * Takes a sub-package download request through a chain of checks and ends in either a queued
 * download task or a failure report. startDown waits for the bundle check, then calls checkAndDown
 * with a new ResDownCheckBean. checkAndDown checks the package id, type, network, duplicates,
 * traffic and storage in turn; afterCleanProgress then sends each bean in the resource list
 * through singleResDown. singleResDown either queues a bundle download directly or calls
 * packageDownloadUrl, which uses a cached batch address when the MD5s match and otherwise asks the
 * server. The static curGetUrlIngMap, keyed by ident, marks requests in flight and is shared with
 * the public put, remove and cancel methods. The verify and clean dialogs re-enter checkAndDown
 * with flags set on the same ResDownCheckBean, so each of those checks is passed only once.
 */
package com.jalnoren.gamecore.packagedown;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalnoren.R;
import com.jalnoren.analytics.point.developkit.AioDevelopAppPoint;
import com.jalnoren.analytics.point.download.AioDownloadPoint;
import com.jalnoren.analytics.point.world.AioDefaultPagePoint;
import com.jalnoren.analytics.point.world.SharjhGamePoint;
import com.jalnoren.bean.PackageDownloadUrlBean;
import com.jalnoren.bean.PackageFileInfoBean;
import com.jalnoren.download.helper.PackageDownServiceManager;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.AudioBean;
import com.jalnoren.gamecore.bean.CheckUpdateResponseBean;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.bean.resp.PackageFileResultBean;
import com.jalnoren.gamecore.download.WorldDownloadManager;
import com.jalnoren.gamecore.download.bundle.GoogleBundleManager;
import com.jalnoren.gamecore.manager.WorldBatchPackageUrlManager;
import com.jalnoren.gamecore.manager.WorldCleanManager;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.managers.UserManager;
import com.jalnoren.net.KidsNetwork;
import com.jalnoren.net.WorldMainApiService;
import com.jalnoren.service.api.verify.VerifyPao;
import com.jalnoren.service.api.verify.interfaces.IVerify;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.FirebaseDeveloperConfig;
import com.jalnoren.color.utils.IntegerUtil;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.sound.SoundType;
import com.jalnoren.utils.sound.WorldSoundManager;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.network.BaseObserver;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.HttpException;

/**
 * Describe: 资源下载工具类，负责子包下载地址获取、存储检查、网络检查、流量校验等核心逻辑
 * 
 * 核心功能：
 * 1. 子包下载地址获取：通过API获取下载URL，支持重试机制和缓存
 * 2. 下载前检查：网络检查、存储空间检查、流量校验等
 * 3. 并发控制：防止重复请求，管理正在获取下载地址的状态
 * 4. 下载启动：根据不同情况启动下载任务
 * 5. 错误处理：处理各种失败场景，提供友好的用户提示
 * 6. 埋点统计：记录下载全流程的数据
 */
public class ResDownUtil {
    
    // 日志标签
    public static final String TAG = "WorldGameManagerResDown";
    
    // 当前正在获取下载地址的资源Map，防止重复请求
    private static final Map<String, GameDownloadInfo> curGetUrlIngMap = new ConcurrentHashMap<>();
    
    // 过滤的Activity名称列表，用于判断当前页面
    private static final List<String> filterActivityNameList = new ArrayList<String>() {
        {
            // These three activity class names are handed to ActivityManager.getTopActByFilter
            // wherever this class looks up the top activity. That lookup happens both when the
            // download activity is recorded in checkAndDown and when a host is needed for the
            // storage clean dialog.
            add("com.ralbetec.jalnoren.verify.activity.multi.inland.InLandMultiVerifyActivity");
            add("com.ralbetec.jalnoren.verify.activity.multi.MultiVerifyActivity");
            add("com.ralbetec.jalnoren.verify.activity.image.ImageVerifyActivity");
        }
    };

    /**
     * Describe: 存储清理进度回调
     * 处理存储空间清理后的逻辑，决定是否继续下载
     * 
     * @param isStorageEnough 是否需要检查存储空间
     * @param gameDownloadInfo 游戏下载信息对象
     * @param gameAndVideoBean 游戏/视频信息对象
     * @param resDownInfoParam 资源下载信息参数对象
     * @param resDownCheckBean 资源下载检查对象（可能已赋值）
     */
    private static void afterCleanProgress(boolean isStorageEnough, GameDownloadInfo gameDownloadInfo, GameAndVideoBean gameAndVideoBean
            , ResDownInfoParam resDownInfoParam, ResDownCheckBean resDownCheckBean) {
            
        // 参数校验
        if (gameDownloadInfo == null || resDownInfoParam == null || resDownCheckBean == null) {
            // A null argument ends the flow without a toast, a callback or a report, so a caller
            // that passes null sees nothing happen.
            return;
        }
    
        // 存储空间不足且清理无效
        if (isStorageEnough && (!WorldCleanManager.getInstance().isDownloadSizeAvailable() && !WorldCleanManager.getInstance().shouldShowCleanDialog())) {
            // 提醒空间不足
            if (isShowDownHit(gameDownloadInfo, false)) {
                // isStorageEnough is true when the cleaner reported too little storage or a clean
                // size of 0. With no room and no clean dialog to offer, the flow stops here.
                // isShowDownHit is asked with false, so only openNotice gates this line;
                // toastStorageFull then applies its own foreground check before toasting.
                toastStorageFull(gameDownloadInfo);
            }
            return;
        }
        
        // 尚未做过清理检查
        if (isStorageEnough && !resDownCheckBean.storageCleanCheck) {
            // 存储空间不足则显示清理弹框
            if (isShowCleanDialog(gameDownloadInfo, resDownInfoParam, resDownCheckBean)) {
                // This runs until the clean dialog has been confirmed once. A true return from
                // isShowCleanDialog ends this pass. Confirming the dialog sets storageCleanCheck
                // and restarts checkAndDown, so on the next pass this branch is skipped and the
                // download goes ahead.
                return;
            }
        }
    
        // 多个资源开始下载
        List<GameAndVideoBean> gameAndVideoBeanList = resDownInfoParam.getResBeanList();
        // Each bean in getResBeanList gets its own GameDownloadInfo and a new param that copies
        // openNotice, the callback, the click position, the module id and the world model type
        // from the batch param. The fourth argument to singleResDown is the outer bean, not the
        // child, so the global-config check and onToDownloadPage in singleResDown use the outer
        // ident. An empty list starts no download from here.
        for (GameAndVideoBean childGameAndVideoBean : gameAndVideoBeanList) {
            GameDownloadInfo childGameDownloadInfo = new GameDownloadInfo(childGameAndVideoBean, null);
            childGameDownloadInfo.openNotice = resDownInfoParam.isOpenNotice();
            ResDownInfoParam.Builder builder = new ResDownInfoParam.Builder(childGameAndVideoBean, resDownInfoParam.getModuleId(), resDownInfoParam.getWorldModelType());
            builder.setOpenNotice(resDownInfoParam.isOpenNotice());
            builder.setSubPackageUrlCallback(resDownInfoParam.getCallback());
            builder.setClickPosition(resDownInfoParam.getClickPosition());
            // 单个资源下载
            singleResDown(isStorageEnough, builder.create(), childGameDownloadInfo, gameAndVideoBean);
        }
    }

    /**
     * Describe: 缓存的子游戏/视频下载信息的对象，用来做下载的md5验证是否通过
     * 
     * 本地临时要下载的子包信息
     * 服务器返回的更新的子包信息
     * 若两者一致（或没有更新信息），返回true
     * 否则返回false
     * 
     * @param ident 子包ident
     * @param fileMD5 子游戏/视频下载地址内的MD5值
     * @param langFileMD5 子游戏/视频的语音MD5值
     * @return 是否相等
     */
    private static boolean cacheMd5IsEquals(String ident, String fileMD5, String langFileMD5) {
        // 获取更新列表中的子包信息
        CheckUpdateResponseBean.PackageInfoListBean updatePackageInfoListBean = WorldDataManager.getInstance().getUpdatePackageInfoListBean(ident);
        // With no update info stored for this ident there is nothing to compare against, so the
        // cached addresses are accepted.
        if (updatePackageInfoListBean == null) {
            return true;
        }
        
        // 比较文件MD5
        CheckUpdateResponseBean.PackageFileInfo packageFileInfo = updatePackageInfoListBean.packageFileInfo;
        // If the update info has no package file entry, this counts as a mismatch, and
        // packageDownloadUrl then drops the cached address and sends a server request.
        if (packageFileInfo == null || !TextUtils.equals(packageFileInfo.fileMD5, fileMD5)) {
            return false;
        }
        
        // 比较语音文件MD5
        CheckUpdateResponseBean.LangFileInfo langFileInfo = updatePackageInfoListBean.langFileInfo;
        // Both MD5s must match. TextUtils.equals treats two nulls as equal, so a null cached MD5
        // passes only when the update's MD5 is null as well.
        if (langFileInfo == null || !TextUtils.equals(langFileInfo.fileMD5, langFileMD5)) {
            return false;
        }
        return true;
    }

    /**
     * Describe: 取消正在请求的下载地址
     * 从正在请求的Map中移除指定的下载信息
     * 
     * @param ident 资源标识符
     * @return 是否成功移除
     */
    public static boolean cancelRequestingPackageUrl(String ident) {
        // 检查标识符是否有效
        if(TextUtils.isEmpty(ident)){
            // A null or empty ident returns false and leaves the map untouched.
            return false;
        }
        
        // 获取正在请求的Map
        Map<String, GameDownloadInfo> map = curGetUrlIngMap;
        if(map.isEmpty()){
            return false;
        }
        
        // 检查是否包含该标识符
        if(!map.containsKey(ident)){
            // The method also returns false when the ident is not pending, so the result tells
            // whether an entry existed.
            return false;
        }
        
        // 移除该下载信息
        map.remove(ident);
        // After the removal, a URL response still on its way for this ident is logged and dropped
        // in onData instead of being queued, because onData checks the map before calling
        // handleGameDown.
        return true;
    }

    /**
     * Describe: 检查是否可以下载，如果可以就下载
     * 这是下载流程的核心方法，包含网络检查、存储检查、流量校验等
     * 
     * @param param 资源下载信息参数对象
     * @param resDownCheckBean 资源下载检查对象（可能已赋值）
     */
    private static void checkAndDown(ResDownInfoParam param, ResDownCheckBean resDownCheckBean) {
        // 参数校验
        if (param == null) {
            // resDownCheckBean is read without a null check further down, so callers must pass a
            // non-null one; startDown always passes a new instance.
            return;
        }
        
        // 获取资源信息
        GameAndVideoBean gameAndVideoBean = param.getResBean();
        
        // 获取子包ID
        int pkgId = WorldDataManager.getInstance().getPackageID(param.getResBean().ident);
        // The package id comes from WorldDataManager by ident, or from IntegerUtil.str2Int on the
        // bean's id when that lookup gives 0. For example, a lookup result of 120 is used as it
        // is. The flow stops only when both sources give 0.
        if(pkgId == 0) {
            pkgId = IntegerUtil.str2Int(param.getResBean().id);
        }
        if(pkgId == 0){
            // This failure goes through sendOnFailCallback, so the caller's onFail, the failure
            // toast rules and the state post all apply to it.
            sendOnFailCallback(param, "\u672a\u83b7\u53d6\u5230\u5b50\u5305\u4e0b\u8f7d\u5fc5\u987b\u7684\u5b50\u5305ID");
            return;
        }
        
        // 检查资源类型
        if (gameAndVideoBean.getType() != 1) {
            // Any type other than 1 is refused with a generic failure toast only.
            // SubPackageUrlCallback is not called, so the caller is not told about this case.
            ToastUtil.showToastShort(UIUtil.getString(R.string.download_failed));
            return;
        }
        
        // 创建下载信息
        GameDownloadInfo gameDownloadInfo = new GameDownloadInfo(param.getResBean(), null);
        // openNotice on this info gates every toast and sound below through isShowDownHit. When it
        // is false the checks still run but make no sound and show no toast.
        gameDownloadInfo.openNotice = param.isOpenNotice();
        
        // 网络检查
        if (!isNetOk(gameDownloadInfo)) {
            // isNetOk has already given the hint and recorded the start failure; this line only
            // adds the not-started report.
            eventpotNotStartedDown(gameAndVideoBean, param.getClickPosition(), "\u8bbe\u5907\u65e0\u7f51\u7edc");
            return;
        }
        
        // 获取当前Activity并记录
        Activity activity = ActivityManager.getDefault().getTopActByFilter(filterActivityNameList);
        // The found activity is recorded through PackageDownloadExtraHelper.updateDownloadActivity
        // for every bean in the batch list, or for this ident alone when there is no list. Nothing
        // is recorded when no activity is found.
        if (activity != null) {
            List<GameAndVideoBean> gameVideoList = param.getResBeanList();
            if (gameVideoList != null && !gameVideoList.isEmpty()) {
                // 多个资源下载
                for (GameAndVideoBean gameAndVideoBeanTmp : gameVideoList) {
                    PackageDownloadExtraHelper.updateDownloadActivity(gameAndVideoBeanTmp.ident, activity);
                }
            } else {
                // 单个资源下载
                PackageDownloadExtraHelper.updateDownloadActivity(gameDownloadInfo.getIdent(), activity);
            }
        }
        
        // 检查是否已在下载中或正在获取地址
        if (WorldGameManager.getInstance().isDownloading(gameDownloadInfo.getIdent()) || curGetUrlIngMap.containsKey(gameDownloadInfo.getIdent())) {
            // 正在下载中
            hitDowning(gameDownloadInfo);
            // An ident that is already downloading, or already waiting for its URL in
            // curGetUrlIngMap, is not requested a second time. The caller gets onToDownloadPage
            // with false and decides what to show.
            if (param.getCallback() != null) {
                param.getCallback().onToDownloadPage(false, gameAndVideoBean);
            }
            AioDownloadPoint.startFail(gameDownloadInfo.key, "\u6b63\u5728\u4e0b\u8f7d");
            eventpotNotStartedDown(gameAndVideoBean, param.getClickPosition(), "\u6b63\u5728\u4e0b\u8f7d");
            return;
        }
        
        // 流量校验检查
        if (!resDownCheckBean.trafficVerifyCheck) {
            // The traffic check runs once per ResDownCheckBean. After a successful verify the flag
            // is set and checkAndDown starts again from the top, so the network and duplicate
            // checks run again. The clean step that follows passes afterCleanProgress the value
            // !isStorageEnough || cleanSize == 0. For example, (0, true) gives true, (500, true)
            // gives false and (500, false) gives true.
            if (isTrafficVerify(gameDownloadInfo, param, resDownCheckBean)) {
                return;
            }
        }
        
        // 存储清理检查
        WorldCleanManager.getInstance().clean(WorldCleanManager.MIN_SIZE_200, gameDownloadInfo.key, 
                (cleanSize, isStorageEnough) -> afterCleanProgress(!isStorageEnough || cleanSize == 0
                        , gameDownloadInfo
                        , gameAndVideoBean
                        , param
                        , resDownCheckBean));
    }

    /**
     * Describe: 处理游戏类型的下载
     * 启动游戏下载流程，包括通知服务启动、添加到下载队列等
     * 
     * @param info 游戏信息
     * @param param 资源下载信息参数对象
     * @param callback 下载URL回调接口
     */
    private static void handleGameDown(GameAndVideoBean info, ResDownInfoParam param
            , SubPackageUrlCallback callback) {
        // 启动下载服务
        if(param.isOpenNotice()) {
            // The download service is started only for downloads with notices on, using the value
            // FirebaseDeveloperConfig.getIgnoreStartDownServiceSDKFromSp returns. Silent downloads
            // go straight to WorldDownloadManager with the module id, click position and world
            // model type as extras.
            PackageDownServiceManager.startService(FirebaseDeveloperConfig.getIgnoreStartDownServiceSDKFromSp());
        }
        // 使用Builder模式创建下载任务
        WorldDownloadManager.get().Builder(info).openNotice(param.isOpenNotice())
                .put("classifyId", param.getModuleId())
                .put("clickPosition",param.getClickPosition())
                .put("worldModelType",param.getWorldModelType())
                .start();
        // 回调成功
        if (callback != null) {
            // onSuccess fires as soon as start() returns. It means the task was handed to
            // WorldDownloadManager, not that any file has been downloaded.
            callback.onSuccess(info);
        }
    }

    /**
     * Describe: 提示正在下载
     * 显示"正在下载"提示信息
     * 
     * @param downInfo 游戏下载信息对象
     */
    private static void hitDowning(GameDownloadInfo downInfo) {
        // 检查是否应该显示提示
        if (!isShowDownHit(downInfo, true)) {
            // The one-argument rule applies here: notices must be on and the main screen in the
            // foreground. A null gameBean also suppresses both the toast and the sound.
            return;
        }
        
        // 有游戏信息时才提示
        if (downInfo.gameBean != null) {
            // "正在下载中"
            ToastUtil.showToastShort(UIUtil.getString(R.string.download_downloading));
            // 设置语音为正在下载中
            WorldSoundManager.getInstance().play(SoundType.Downloading);
        }
    }

    /**
     * Describe: 提示开始下载
     * 显示"开始下载"提示信息
     * 
     * @param downInfo 游戏下载信息对象
     */
    private static void hitStartDown(GameDownloadInfo downInfo) {
        // 检查是否应该显示提示
        if (!isShowDownHit(downInfo)) {
            // This uses the one-argument isShowDownHit, so a start hint is shown only while the
            // main screen is in the foreground.
            return;
        }
        
        // 没有游戏信息时不提示
        if (downInfo.gameBean == null) {
            return;
        }
        
        // "开始下载"
        ToastUtil.showToastShort(BBModuleManager.getContext().getString(R.string.download_start));
        // 设置语音为开始下载
        WorldSoundManager.getInstance().play(SoundType.DownloadStart);
    }

    /**
     * Describe: 是否有网络，没有网络时提示并记录失败
     * 检查网络连接状态
     * 
     * @param downInfo 游戏下载信息对象
     * @return true:有网络，false:无网络
     */
    private static boolean isNetOk(@NonNull GameDownloadInfo downInfo) {
        // 检查是否有网络
        if (KidsNetUtil.isConnect()) {
            // When a connection exists, true is returned at once, with no hint and no report.
            return true;
        }
        
        // 需要提示时才提醒网络失败
        if (isShowDownHit(downInfo)) {
            // 只有无网络的情况才播这个播报
            WorldSoundManager.getInstance().play(SoundType.CantPlay);
            // The can't-play sound and the no-network toast come together, and only when notices
            // are on and the main screen is in the foreground.
            ToastUtil.showToastShort(BBModuleManager.getContext().getString(R.string.net_nonet_try));
        }
        
        // 记录下载失败原因
        AioDownloadPoint.startFail(downInfo.key, "\u65e0\u7f51\u7edc");
        // The start failure is recorded under downInfo.key even when no hint was shown, so silent
        // downloads are counted too.
        return false;
    }

    /**
     * Describe: 指定ident是否正在请求下载地址
     * 检查指定的资源是否正在获取下载地址
     * 
     * @param ident 资源标识符
     * @return 是否正在请求
     */
    public static boolean isRequestingPackageUrl(String ident) {
        // 检查标识符是否有效
        if(TextUtils.isEmpty(ident)){
            return false;
        }
        
        // 获取正在请求的Map
        Map<String, GameDownloadInfo> map = curGetUrlIngMap;
        if(map.isEmpty()){
            return false;
        }
        
        // 检查是否包含该标识符
        if(!map.containsKey(ident)){
            return false;
        }
        
        // 获取下载信息并检查是否应该显示提示
        GameDownloadInfo gameDownloadInfo = map.get(ident);
        // A pending request that was started with notices off reports false, so this method
        // answers only for requests with notices on. ConcurrentHashMap holds no null values, so
        // the null check matters only when the entry is removed between containsKey and get.
        return gameDownloadInfo != null && gameDownloadInfo.openNotice;
    }

    /**
     * Describe: 是否显示清理对话框
     * 检查存储空间是否足够，不够则显示清理对话框
     * 
     * @param tempDown 下载信息
     * @param param 资源下载信息参数对象
     * @param resDownCheckBean 资源下载检查对象
     * @return true:应该显示，false:不应该显示
     */
    private static boolean isShowCleanDialog(GameDownloadInfo tempDown, ResDownInfoParam param, ResDownCheckBean resDownCheckBean) {
        // 如果空间足够就直接返回
        if (WorldCleanManager.getInstance().isDownloadSizeAvailable()) {
            // false is returned only when space is available. Every other path returns true, which
            // tells afterCleanProgress to stop.
            return false;
        }
        
        // 是否显示弹框
        if (!isShowDownHit(tempDown, false)) {
            // With notices off, the download stops without a dialog or a toast, yet true is still
            // returned, so nothing is retried.
            return true;
        }
        
        // 弹空间不足的弹框
        if (WorldCleanManager.getInstance().shouldShowCleanDialog()) {
            // The dialog needs a live activity; a finishing or destroyed one falls through to a
            // plain toast. toSubTrafficVerify is true while the traffic check has not been passed
            // yet, and the cleaner receives it with the dialog.
            Activity topAct = ActivityManager.getDefault().getTopActByFilter(filterActivityNameList);
            if (topAct != null && !topAct.isFinishing() && !topAct.isDestroyed()) {
                // 是否展示流量校验
                boolean toSubTrafficVerify = !resDownCheckBean.trafficVerifyCheck;
                // 弹框展示
                WorldCleanManager.getInstance().showCleanDialog(topAct, toSubTrafficVerify, isClean -> {
                    // 清理空间
                    if (isClean) {
                        // 重新检查
                        resDownCheckBean.storageCleanCheck = true;
                        // Confirming sets storageCleanCheck and restarts checkAndDown. On that
                        // pass afterCleanProgress skips this dialog and lets the download go on,
                        // unless isDownloadSizeAvailable and shouldShowCleanDialog are then both
                        // false.
                        checkAndDown(param, resDownCheckBean);
                    } else {
                        // 取消
                        toastStorageFull(tempDown);
                        // Cancelling shows the storage-full toast, subject to its foreground rule,
                        // and sends the not-started report. The flow ends there, because nothing
                        // re-enters checkAndDown.
                        eventpotNotStartedDown(tempDown.getGameAndVideoBean(), param.getClickPosition(), "\u8bbe\u5907\u7a7a\u95f4\u4e0d\u8db3");
                    }
                });
                return true;
            }
            // topAct 不可用时也需要 toast 提示
            ToastUtil.showToastShort(BBModuleManager.getContext().getString(R.string.space_is_not_enough));
            // This toast skips the foreground check and the start-failure record that
            // toastStorageFull would add.
            return true;
        } else {
            // 空间不足
            toastStorageFull(tempDown);
            // When the cleaner offers no dialog, toastStorageFull shows the storage-full toast
            // only in the foreground, and true still stops the flow.
            return true;
        }
    }

    /**
     * Describe: 是否显示提示
     * 检查是否应该显示Toast提示
     * 
     * @param downInfo 下载信息
     * @return true:应该显示，false:不应该显示
     */
    private static boolean isShowDownHit(GameDownloadInfo downInfo) {
        // The one-argument form always requires the main screen to be in the foreground.
        return isShowDownHit(downInfo, true);
    }

    /**
     * Describe: 是否显示提示
     * 检查是否应该显示Toast提示
     * 
     * @param downInfo 下载信息
     * @param isSubForeground 是否需要在前台
     * @return true:应该显示，false:不应该显示
     */
    private static boolean isShowDownHit(GameDownloadInfo downInfo, boolean isSubForeground) {
        // 检查是否需要显示提示
        if (!downInfo.openNotice) {
            // openNotice false silences every hint, whatever the foreground state.
            return false;
        }
        
        // 检查是否在前台
        if (isSubForeground && !KidsAppUtil.isMainOnForeground()) {
            // With isSubForeground true, a false from KidsAppUtil.isMainOnForeground also silences
            // the hint. The storage and traffic checks pass false and skip this rule.
            return false;
        }
        
        return true;
    }

    /**
     * Describe: 流量校验（家长验证）
     * 检查是否需要进行流量使用校验
     * 
     * @param tempDown 游戏下载信息对象
     * @param param 资源下载信息参数对象
     * @param resDownCheckBean 资源下载检查对象
     * @return true:需要验证，false:不需要验证
     */
    private static boolean isTrafficVerify(@NonNull GameDownloadInfo tempDown, ResDownInfoParam param, ResDownCheckBean resDownCheckBean) {
        // 使用流量且不提示时，不下载
        if (KidsNetUtil.isUseTraffic() && !isShowDownHit(tempDown, false)) {
            // On traffic with notices off, true is returned with no dialog, callback or report, so
            // a silent download does not start while isUseTraffic is true.
            return true;
        }
        
        // 是否需要流量验证弹框
        if (KidsNetUtil.isUseTraffic() && UserManager.shouldTrafficVerify()) {
            // The verify dialog opens only when the device is on traffic and
            // UserManager.shouldTrafficVerify agrees; the numeric and boolean arguments are passed
            // as they stand. true is returned at once, so checkAndDown stops and the rest of the
            // flow waits for this callback.
            VerifyPao.showVerify(3, 276, true, null, new IVerify.Callback() {
                @Override
                public void onSuccess() {
                    // 成功后调用该方法说明过流量验证
                    UserManager.trafficVerifySuccess();
                    // Success is reported to UserManager first. The flag is then set, so the rerun
                    // of checkAndDown skips this method.
                    resDownCheckBean.trafficVerifyCheck = true;
                    checkAndDown(param, resDownCheckBean);
                }

                @Override
                public void onFailed(boolean error, boolean locked) {
                    // 取消或者失败
                    if (param.getCallback() != null) {
                        // The two booleans from onFailed are passed on unchanged and in the same
                        // order. The not-started report and the start failure follow, and the
                        // download flow ends there.
                        param.getCallback().onTrafficVerifyFail(tempDown.gameBean, error, locked);
                    }
                    eventpotNotStartedDown(tempDown.getGameAndVideoBean(), param.getClickPosition(), "\u5bb6\u957f\u9a8c\u8bc1\u5931\u8d25");
                    AioDownloadPoint.startFail(tempDown.key, "\u5bb6\u957f\u9a8c\u8bc1\u5931\u8d25");
                }
            });
            return true;
        }
        // When the device is not on traffic, or no verification is required, false lets
        // checkAndDown go on to the storage clean step.
        return false;
    }

    /**
     * Describe: 请求对应的游戏包或语音包的下载地址
     * 核心方法：通过API获取子包下载地址，支持重试机制和缓存
     * 
     * @param resDownInfoParam 资源下载信息参数对象
     */
    protected static void packageDownloadUrl(ResDownInfoParam resDownInfoParam) {
        // 获取资源和回调信息
        GameAndVideoBean resBean = resDownInfoParam.getResBean();
        // The callback may be null. It is used only through handleGameDown and sendOnFailCallback,
        // and both check it before calling.
        final SubPackageUrlCallback callback = resDownInfoParam.getCallback();
        
        // 将当前游戏/视频加入curGetUrlIngMap中，如果已经添加了就不再添加
        if (!curGetUrlIngMap.containsKey(resBean.getIdent())) {
            // 创建下载信息并添加到正在请求的Map中
            GameDownloadInfo gameDownloadInfo = new GameDownloadInfo(resDownInfoParam.getResBean(), null);
            // The ident is marked only when it is absent, so an entry put earlier by
            // putRequestingPackageUrl keeps its own GameDownloadInfo and openNotice.
            gameDownloadInfo.openNotice = resDownInfoParam.isOpenNotice();
            curGetUrlIngMap.put(resDownInfoParam.getResBean().getIdent(), gameDownloadInfo);
        }
        
        // 获取重试次数和等级
        int retryCount = PackageDownloadUrlBeanHelper.getNextRetryCount(resBean.getIdent());
        // retryCount and level come from PackageDownloadUrlBeanHelper by ident. retryCount picks
        // the address in the cached path and is sent to the server along with level in the request
        // path.
        int levelCount = PackageDownloadUrlBeanHelper.getLevel(resBean.getIdent());

        // 判断是否需要读缓存下载地址，而不是请求下载地址
        PackageFileResultBean packageFileResultBean = WorldBatchPackageUrlManager.getInstance().getPackageFileResultBean(resBean.getIdent(), UIUtil.getLanguage());
        // 如果批量由于某种原因没有下载地址则，就走动态获取地址
        if (packageFileResultBean != null && packageFileResultBean.packageFileInfo != null && packageFileResultBean.packageFileInfo.fileUrlData != null && !packageFileResultBean.packageFileInfo.fileUrlData.isEmpty() && packageFileResultBean.langFileInfo != null
                && packageFileResultBean.langFileInfo.fileUrlData != null && !packageFileResultBean.langFileInfo.fileUrlData.isEmpty()) {
            // 如果有语音包，
            // 就直接使用缓存下载地址,在重试的过程中，会把索引循环调用下载地址
            int packageFileIndex = retryCount % packageFileResultBean.packageFileInfo.fileUrlData.size();
            // Addresses rotate with retries. For example, with three package addresses and
            // retryCount 4, packageFileIndex is 4 % 3 = 1, which is the second entry. The guard
            // above makes both address lists non-empty, so the modulo never divides by zero.
            PackageFileResultBean.PackageFileInfo packageFileInfo = packageFileResultBean.packageFileInfo;
            // Batch data that lacks a language file or any address list skips this block and goes
            // to the server request. The size, URL and MD5 are written into resBean before the MD5
            // check. On a mismatch the request path therefore starts with these values in resBean
            // until onData replaces them.
            String fileMD5 = packageFileInfo.fileMD5;

            // 子游戏/视频的大小
            resBean.setFileSize(packageFileResultBean.packageFileInfo.fileSize);
            // 子游戏/视频的下载地址
            resBean.setUrl(packageFileResultBean.packageFileInfo.fileUrlData.get(packageFileIndex).fileUrl);
            // 子游戏/视频下载地址内的MD5值
            resBean.setMd5Hash(packageFileResultBean.packageFileInfo.fileMD5);

            // 子游戏/视频的语音
            int langFileIndex = retryCount % packageFileResultBean.langFileInfo.fileUrlData.size();
            // 子游戏/视频的语音
            String langFileMD5 = packageFileResultBean.langFileInfo.fileMD5;

            // 本地临时要下载的子包信息
            // 服务器返回的更新的子包信息
            // 若两者一致，正常
            // 否则禁用缓存下载地址
            if (cacheMd5IsEquals(resBean.getIdent(), fileMD5, langFileMD5)) {
                // On a match, a single AudioBean built from the cached language entry replaces the
                // bean's audio list. It uses the same retry rotation as the package address.
                List<AudioBean> audios = new ArrayList<>();
                {
                    AudioBean audioBean = new AudioBean();
                    // 子游戏/视频的语音下载地址
                    audioBean.setDownloadUrl(packageFileResultBean.langFileInfo.fileUrlData.get(langFileIndex).fileUrl);
                    // 子游戏/视频的语音大小
                    audioBean.setFileSize(packageFileResultBean.langFileInfo.fileSize);
                    // 子游戏/视频的语音下载地址内的MD5值
                    audioBean.setMd5Hash(packageFileResultBean.langFileInfo.fileMD5);
                    // 子游戏/视频的语音名称
                    audioBean.setAudioName(packageFileResultBean.langFileInfo.lang);
                    audios.add(audioBean);
                }
                resBean.setAudio(audios);

                KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "\u3010\u4f7f\u7528\u7f13\u5b58\u4e0b\u8f7d\u5730\u5740\u3011retryCount=%s packageFileIndex=%s langFileIndex=%s %s", retryCount, packageFileIndex, langFileIndex, resBean);

                PackageDownloadUrlBean packageDownloadUrlBean = new PackageDownloadUrlBean();
                // The cached path builds its own PackageDownloadUrlBean with setCanRetry(1) and
                // stores it with this retryCount, so the helper keeps a retry record for the ident
                // just as after a server reply.
                packageDownloadUrlBean.setCanRetry(1);

                // 更新下载次数
                PackageDownloadUrlBeanHelper.updatePackageDownloadUrlBean(resBean.getIdent(), retryCount, resDownInfoParam, packageDownloadUrlBean);

                // 直接下载
                handleGameDown(resBean, resDownInfoParam, callback);
                // The in-flight mark is removed right after queuing, because no observer is
                // created on this path and so no onAfter runs.
                curGetUrlIngMap.remove(resBean.getIdent());
                return;
            }
        }
        
        // 记录开始请求时间
        long packageDownloadUrlStartTime = System.currentTimeMillis();
        
        // 记录日志
        if (retryCount == 0) {
            // The first attempt and a retry write different log lines; only the retry line
            // includes retryCount and level.
            KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "\u3010\u5730\u5740\u8bf7\u6c42\u3011%s %s \u5f00\u59cb\u8bf7\u6c42\u4e0b\u8f7d\u5730\u5740 packageId: %s", resBean.name, resBean.getIdent(), resBean.getId());
        } else {
            KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "\u3010\u5730\u5740\u8bf7\u6c42\u3011%s %s \u91cd\u8bd5\u8bf7\u6c42\u4e0b\u8f7d\u5730\u5740 packageId: %s retryCount: %s level: %s", resBean.name, resBean.getIdent(), resBean.getId(), retryCount, levelCount);
        }
        
        // 记录下载开始
        WorldDownloadManager.get().recodeStartDown(resBean.getIdent(), resDownInfoParam.getClickPosition());
        
        // 处理包ID（特殊处理某些ID）
        String packageId = TextUtils.equals(resBean.getId(), "611") ? "12" : resBean.getId();
        
        // 发送埋点
        if (resDownInfoParam.isOpenNotice()) {
            // packageId equals the bean's id, except that "611" is sent as "12". The mapped value
            // goes to the server and to the Sharjh points, while the failure reports and the id
            // check in onData use the bean's own id.
            SharjhGamePoint.downloadGameRequest(packageId, resBean.ident, "\u8bf7\u6c42url\u5730\u5740-\u53d1\u8d77\u8bf7\u6c42");
        }
        
        // 发起网络请求
        KidsNetwork.getInstance().create(WorldMainApiService.class)
                .packageDownloadUrl(packageId, "x2", retryCount, levelCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PackageDownloadUrlBean>() {
                    // Transport failures pause the download record, read an HTTP status when the
                    // error is an HttpException, and report through sendOnFailCallback with the
                    // exception message. onAfter is called explicitly at the end to clear the
                    // in-flight mark.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        // 记录下载失败
                        WorldDownloadManager.get().pauseRecordDown(resBean.getIdent());
                        
                        // 提取错误码
                        String code = null;
                        if (e instanceof HttpException) {
                            try {
                                // Reading the status is wrapped, so any exception from response()
                                // or code() is logged and code stays null.
                                code = ((HttpException) e).response().code() + "";
                            } catch (Exception exception) {
                                KidsLogUtil.printStackTrace(exception);
                            }
                        }
                        
                        // 发送失败回调
                        sendOnFailCallback(resDownInfoParam, e.getMessage());
                        
                        // 记录错误事件
                        if (!KidsNetUtil.isConnect()) {
                            // Connectivity is checked again at failure time, so the report tells a
                            // missing network apart from a network error that happened while
                            // connected.
                            eventpotDownloadRequestUrl(resBean.getId(), "\u65e0\u7f51\u7edc\u60c5\u51b5", "-1", null, "\u65e0\u7f51\u7edc");
                        } else {
                            eventpotDownloadRequestUrl(resBean.getId(), "\u7f51\u7edc\u9519\u8bef", null, code, e.getMessage());
                        }
                        
                        // 发送埋点
                        if (resDownInfoParam.isOpenNotice()) {
                            SharjhGamePoint.downloadGameRequest(packageId, resBean.ident, "\u8bf7\u6c42url\u5730\u5740-\u8bf7\u6c42\u5931\u8d25");
                            SharjhGamePoint.downloadGameFaied(packageId, resBean.ident);
                        }
                        
                        onAfter();
                    }

                    // A reply is accepted only with status "0" and non-null data; anything else is
                    // reported and nothing is queued.
                    @Override
                    public void onData(BaseResponse<PackageDownloadUrlBean> response) {
                        // 检查响应是否有效
                        if (response == null || !response.status.equals("0") || response.getData() == null) {
                            sendOnFailCallback(resDownInfoParam, "\u670d\u52a1\u7aef\u8fd4\u56de\u5f02\u5e38");
                            if(response != null) {
                                eventpotDownloadRequestUrl(resBean.getId(), "\u4e1a\u52a1\u5c42\u9519\u8bef", response.getCode(), null, response.getMsg());
                            }
                            // 记录包下载地址错误
                            String packageIdByScene = resDownInfoParam.getModuleId() + "_" + resDownInfoParam.getClickPosition();
                            // The scene key joins module id and click position with an underscore.
                            // For example, module "7" and position "home" give "7_home". The
                            // ErrorEntity path adds the error message as a third part.
                            AioDevelopAppPoint.packageDownloadUrlError(resBean.getId() + "_" + resBean.getIdent(), packageIdByScene);
                            // 发送埋点
                            if (resDownInfoParam.isOpenNotice()) {
                                SharjhGamePoint.downloadGameRequest(packageId, resBean.ident, "\u8bf7\u6c42url\u5730\u5740-\u8bf7\u6c42\u5931\u8d25");
                                SharjhGamePoint.downloadGameFaied(packageId, resBean.ident);
                            }
                            return;
                        }
                        
                        // 发送埋点
                        if (resDownInfoParam.isOpenNotice()) {
                            SharjhGamePoint.downloadGameRequest(packageId, resBean.ident, "\u8bf7\u6c42url\u5730\u5740-\u8bf7\u6c42\u6210\u529f");
                        }
                        
                        // 更新下载地址信息
                        PackageDownloadUrlBean packageDownloadUrlBean = response.getData();
                        // The server bean is stored with the current retryCount before the payload
                        // checks below, so the helper's record is updated even when those checks
                        // reject the reply.
                        PackageDownloadUrlBeanHelper.updatePackageDownloadUrlBean(resBean.getIdent(), retryCount, resDownInfoParam, packageDownloadUrlBean);
                        
                        // 拿到包的信息
                        PackageFileInfoBean packageFileInfo = response.getData().getPackageFileInfo();
                        PackageFileInfoBean langFileInfo = response.getData().getLangFileInfo();
                        
                        // 检查包信息是否有效
                        if (response.getData() == null || packageFileInfo == null) {
                            // A missing language file is allowed here; only a missing package file
                            // fails this check.
                            sendOnFailCallback(resDownInfoParam, "\u672a\u4e0b\u53d1\u5b50\u5305\u4fe1\u606f\u6216\u5b50\u5305\u8bed\u97f3\u4fe1\u606f");
                            return;
                        }
                        
                        // 验证包ID是否匹配
                        if (!TextUtils.equals(resBean.id, response.data.getPackageID())) {
                            // The returned package id is compared with the bean's own id, not with
                            // the mapped packageId that was sent in the request.
                            sendOnFailCallback(resDownInfoParam, "\u4e0b\u53d1\u7684\u5b50\u5305\u4fe1\u606f\u4e0d\u662f\u5f53\u524d\u5b50\u5305\u7684");
                            return;
                        }
                        
                        // 记录请求成功日志
                        KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "\u8bf7\u6c42\u5b50\u5305 %s-%s \u4e0b\u8f7d\u5730\u5740 \u4e0b\u8f7d\u5730\u5740\u8017\u65f6: %s \u6beb\u79d2", resBean.ident, resBean.name, System.currentTimeMillis() - packageDownloadUrlStartTime);
                        
                        // 设置下载地址信息
                        resBean.setFileSize(packageFileInfo.getFileSize());
                        // Server values replace the bean's size, URL and MD5. Audio is replaced
                        // only when a language file came back; otherwise the previous audio list
                        // stays.
                        resBean.setUrl(packageFileInfo.getFileUrl());
                        resBean.setMd5Hash(packageFileInfo.getFileMD5());
                        
                        // 设置语音信息
                        if (langFileInfo != null) {
                            // 需要更新AudioBean
                            List<AudioBean> audios = new ArrayList<>();
                            {
                                AudioBean audioBean = new AudioBean();
                                audioBean.setDownloadUrl(langFileInfo.getFileUrl());
                                audioBean.setFileSize(langFileInfo.getFileSize());
                                audioBean.setMd5Hash(langFileInfo.getFileMD5());
                                audioBean.setAudioName(langFileInfo.getLang());
                                audios.add(audioBean);
                            }
                            resBean.setAudio(audios);
                        }
                        
                        // 设置包类型
                        resBean.setPackageType(packageFileInfo.getPackageType());
                        
                        // 更新本地存储
                        List<GameAndVideoBean> temps = updateGameInfoList(resBean);
                        // When updateGameInfoList returns a non-empty list, its first element is
                        // queued instead of resBean. With a null or empty list, resBean itself is
                        // queued.
                        GameAndVideoBean downBean = resBean;
                        if (temps != null && !temps.isEmpty()) {
                            downBean = temps.get(0);
                        }
                        
                        // 检查是否已取消下载
                        if (!curGetUrlIngMap.containsKey(downBean.getIdent())) {
                            // An ident missing from curGetUrlIngMap was cancelled or removed in
                            // the meantime. The stored game info has already been updated above,
                            // but no task is queued.
                            KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "\u3010\u5730\u5740\u8bf7\u6c42\u3011%s %s \u3010\u4e0b\u8f7d\u4efb\u52a1\u5df2\u53d6\u6d88\u3011\uff0c\u4e0d\u52a0\u5165\u4e0b\u8f7d\u961f\u5217", downBean.name, downBean.getIdent());
                            return;
                        }
                        
                        // 开始下载
                        handleGameDown(downBean, resDownInfoParam, callback);
                    }

                    // Business-level errors report errMsg through sendOnFailCallback, use errType
                    // as the code in the failure report, and add errMsg to the scene key.
                    @Override
                    public void onError(ErrorEntity errorEntity) {
                        // 记录下载失败
                        WorldDownloadManager.get().pauseRecordDown(resBean.getIdent());
                        
                        // 发送失败回调
                        sendOnFailCallback(resDownInfoParam, errorEntity.errMsg);
                        
                        // 记录错误事件
                        eventpotDownloadRequestUrl(resBean.getId(), "\u4e1a\u52a1\u5c42\u9519\u8bef", errorEntity.errType, null, errorEntity.errMsg);
                        
                        // 记录包下载地址错误
                        String packageIdByScene = resDownInfoParam.getModuleId() + "_" + resDownInfoParam.getClickPosition() + "_" + errorEntity.errMsg;
                        AioDevelopAppPoint.packageDownloadUrlError(resBean.getId() + "_" + resBean.getIdent(), packageIdByScene);
                        
                        // 发送埋点
                        if (resDownInfoParam.isOpenNotice()) {
                            SharjhGamePoint.downloadGameRequest(packageId, resBean.ident, "\u8bf7\u6c42url\u5730\u5740-\u8bf7\u6c42\u5931\u8d25");
                            SharjhGamePoint.downloadGameFaied(packageId, resBean.ident);
                        }
                    }

                    // Clearing the ident ends the in-flight state, so checkAndDown no longer
                    // treats the ident as a duplicate.
                    @Override
                    public void onAfter() {
                        // 从正在请求的Map中移除
                        curGetUrlIngMap.remove(resBean.getIdent());
                    }
                });
    }

    /**
     * Describe: 移除指定的正在请求下载地址的 ident
     * 
     * @param ident 资源标识符
     */
    public static void removeRequestingPackageUrl(String ident) {
        // 检查标识符是否有效
        if(TextUtils.isEmpty(ident)){
            // This has the same guards as cancelRequestingPackageUrl but returns nothing.
            // sendOnFailCallback uses it to drop the in-flight mark when it stops retrying after a
            // timeout or an unresolved host.
            return;
        }
        
        // 获取正在请求的Map
        Map<String, GameDownloadInfo> map = curGetUrlIngMap;
        if(map.isEmpty()){
            return;
        }
        
        // 检查是否包含该标识符
        if(!map.containsKey(ident)){
            return;
        }
        
        // 移除该下载信息
        map.remove(ident);
    }

    /**
     * Describe: 发送下载地址请求失败的回调
     * 处理下载失败后的回调和提示
     * 
     * @param param 资源下载信息参数对象
     * @param errorMsg 错误信息
     */
    private static void sendOnFailCallback(ResDownInfoParam param, String errorMsg) {
        // 显示调试提示
        ToastUtil.debugToast("\u8bf7\u6c42\u5b50\u5305\u4e0b\u8f7d\u5730\u5740\u5931\u8d25\uff0c\u539f\u56e0:" + errorMsg);
        
        // 检查参数是否有效
        if(param == null){
            // The debug toast runs before this check, so it fires even for a null param.
            return;
        }
        
        // 获取回调和资源信息
        SubPackageUrlCallback callback = param.getCallback();
        GameAndVideoBean resBean = param.getResBean();
        
        // 发送失败回调
        if (callback != null) {
            // onFail receives the bean and the raw message first, before any toast or state post.
            callback.onFail(resBean, errorMsg);
        }
        
        // 记录错误日志
        if (resBean != null) {
            KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN, "\u8bf7\u6c42\u5b50\u5305 %s \u4e0b\u8f7d\u5730\u5740\u5931\u8d25\uff0c\u539f\u56e0\u4e3a: %s", resBean.name, errorMsg);
        }

        // 需要提示时才提醒失败
        GameDownloadInfo temp = new GameDownloadInfo(resBean, null);
        // This short-lived info carries only the bean and openNotice, so isShowDownHit, with its
        // foreground rule, decides whether a toast appears.
        temp.openNotice = param.isOpenNotice();
        // The user-facing failure toast appears only when the helper reports no further retry for
        // the ident. While retries remain, the flow falls through to the state post below.
        if (isShowDownHit(temp)) {
            // 不能再重试时直接提示失败
            if (temp.gameBean != null && !PackageDownloadUrlBeanHelper.isCanRetry(temp.gameBean.ident)) {
                L.e("WorldGameManager", "\u8bf7\u6c42\u4e0b\u8f7durl\u5931\u8d25");
                // "下载失败"
                if (KidsNetUtil.isConnect()) {
                    // The toast depends on connectivity at this moment: a failure toast when
                    // connected, a no-network toast otherwise.
                    ToastUtil.showToastShort(BBModuleManager.getContext().getString(R.string.download_failed));
                } else {
                    ToastUtil.showToastShort(BBModuleManager.getContext().getString(R.string.net_change_nonet));
                }
                // State 10 is posted on GAME_DOWNLOAD_INFO and the method returns, so the state-5
                // branch below does not run for this case.
                temp.state = 10;
                KidsRxBus.post(KidsEvent.GAME_DOWNLOAD_INFO, temp);
                return;
            }
        }
        
        // 未在下载中时更新下载状态
        if (resBean != null && !WorldGameManager.getInstance().isDownloading(resBean.ident)) {
            // errorMsg may be null. Appending "" turns it into the string "null", so the contains
            // call below cannot throw.
            String errorStr = errorMsg + "";
            // Only a bean with an empty stage and a message of exactly "timeout", or one
            // containing the unresolved-hostname text, stops retrying here. The helper record is
            // set to 3 before the in-flight mark and the helper's bean are removed, and then the
            // can't-play sound plays.
            if (TextUtils.isEmpty(resBean.getStage()) && (TextUtils.equals(errorStr, "timeout") 
                    || errorStr.contains("No address associated with hostname"))) {
                // 本次不重试了
                KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "\u8bf7\u6c42\u4e0b\u8f7d\u5730\u5740\u8d85\u65f6\u4e0d\u91cd\u8bd5,\u8bbe\u7f6e\u4e0b\u8f7d\u6b21\u6570\uff1a", 3);
                PackageDownloadUrlBeanHelper.updatePackageDownloadUrlBean(resBean.ident, 3, param);
                removeRequestingPackageUrl(resBean.ident);
                PackageDownloadUrlBeanHelper.removePackageDownloadUrlBean(resBean.ident);
                WorldSoundManager.getInstance().play(SoundType.CantPlay);
            }
            // State 5 is posted for any failure on a bean that is not already downloading, unless
            // the state-10 branch above has already returned.
            temp.state = 5;
            KidsRxBus.post(KidsEvent.GAME_DOWNLOAD_INFO, temp);
        }
    }

    /**
     * Describe: 单个游戏/视频下载
     * 
     * @param isStorageEnough 是否需要检查存储空间
     * @param param 资源下载信息参数对象
     * @param gameDownloadInfo 游戏下载信息对象
     * @param resourceClassific 资源信息
     */
    private static void singleResDown(boolean isStorageEnough, ResDownInfoParam param, GameDownloadInfo gameDownloadInfo,GameAndVideoBean resourceClassific) {
        // 检查是否正在下载
        if (WorldGameManager.getInstance().isDownloading(gameDownloadInfo.getIdent())) {
            // 已存在下载队列的，就提示下载中
            hitDowning(gameDownloadInfo);
            // An ident already in the download queue stops here. Unlike checkAndDown, this passes
            // isStorageEnough through to onToDownloadPage and records the failure by ident instead
            // of key.
            AioDownloadPoint.startFail(gameDownloadInfo.getIdent(), "\u6b63\u5728\u4e0b\u8f7d");
            // 由外界执行跳转逻辑
            if (param.getCallback() != null) {
                param.getCallback().onToDownloadPage(isStorageEnough, resourceClassific);
            }
            return;
        }
        
        // 下载开始埋点（静默下载除外）
        if (TextUtils.isEmpty(param.getClickPosition())) {
            // 提交 bi 埋点
            GameAndVideoBean tmpInfo = gameDownloadInfo.gameBean;
            // An empty click position sends only the download-start point. Any other position
            // except the literal in the else-if also records AioDownloadPoint.start with a
            // prefixed position; that literal gets neither. The upgrade flag is one of two
            // literals, chosen by whether the ident is installed.
            String upd = !WorldGameManager.getInstance().isInstall(gameDownloadInfo.getIdent()) ? "\u975e\u5347\u7ea7" : "\u5347\u7ea7";
            SharjhGamePoint.downloadGameStart(tmpInfo != null ? tmpInfo.getId() : "0", gameDownloadInfo.getIdent(), upd);
        } else if (!TextUtils.equals("\u9759\u9ed8\u4e0b\u8f7d", param.getClickPosition())) {
            // 开始下载
            AioDownloadPoint.start(gameDownloadInfo.getIdent(), "\u5206\u7c7b_" + param.getClickPosition());
            // 提交 bi 埋点
            GameAndVideoBean tmpInfo = gameDownloadInfo.gameBean;
            String upd = !WorldGameManager.getInstance().isInstall(gameDownloadInfo.getIdent()) ? "\u975e\u5347\u7ea7" : "\u5347\u7ea7";
            SharjhGamePoint.downloadGameStart(tmpInfo != null ? tmpInfo.getId() : "0", gameDownloadInfo.getIdent(), upd);
        }
        
        // 检查是否无法下载
        if (WorldDataManager.getInstance().isGlobalConfigNoUpdate(resourceClassific.getIdent())
                || WorldDataManager.getInstance().isGlobalConfigHidden(resourceClassific.getIdent())
                || WorldDataManager.getInstance().isGlobalConfigAppUpdate(resourceClassific.getIdent())) {
            // Any of the three global-config flags on resourceClassific's ident blocks the
            // download before any hint or request. The outdated toast shows only with notices on,
            // and no callback is told.
            KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN, "\u3010\u672c\u5730\u5b50\u5305\u7ba1\u7406\u3011\u3010\u5347\u7ea7\u5224\u65ad\u3011\u5168\u5c40\u914d\u7f6e\u4ea7\u54c1\u4e0b\u67b6-\u5b50\u5305\uff1a%s\u4e0d\u542f\u7528\u4e0b\u8f7d", resourceClassific.getIdent());
            if(param.isOpenNotice()) {
                ToastUtil.showToastShort(R.string.world_package_app_outdated);
            }
            return;
        }
        
        // 提示开始下载
        hitStartDown(gameDownloadInfo);

        // 检查是否支持bundle下载
        GameAndVideoBean resBean = param.getResBean();
        // A bundle-supported bean has its MD5 fixed and is queued directly. There is no URL
        // request, no in-flight mark, no state-4 post and no callback on this path.
        if(GoogleBundleManager.getInstance().isSupport(resBean)){
            // 检查MD5并修复
            GoogleBundleManager.getInstance().fixMD5(resBean);

            // 点击下载 统计
            AioDefaultPagePoint.downloadStart();
            
            // 使用Builder模式创建下载任务
            WorldDownloadManager.get().Builder(param.getResBean()).openNotice(param.isOpenNotice())
                    .put("classifyId", param.getModuleId())
                    .put("clickPosition",param.getClickPosition())
                    .put("worldModelType",param.getWorldModelType())
                    .start();

            KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "\u5f53\u524d\u5b50\u5305\u652f\u6301bundle\u4e0b\u8f7d ident = %s", param.getResBean().getIdent());
            return;
        }

        // 普通下载流程
        KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "\u5f00\u59cb\u666e\u901a\u4e0b\u8f7d ident = %s", param.getResBean() != null ? param.getResBean().getIdent() : "null");
        
        // 更新状态为正在获取下载地址
        gameDownloadInfo.state = 4;
        // State 4 is posted before the callbacks; onStartGetDownUrl then runs before
        // onToDownloadPage.
        KidsRxBus.post(KidsEvent.GAME_DOWNLOAD_INFO, gameDownloadInfo);
        
        // 回调通知开始获取下载地址
        if (param.getCallback() != null) {
            param.getCallback().onStartGetDownUrl(param.getResBean());
            // After the callbacks, the helper's stored bean for this ident is removed, so the URL
            // request starts without the record of an earlier attempt.
            param.getCallback().onToDownloadPage(isStorageEnough, param.getResBean());
        }
        
        // 删除已存在失败的下载信息
        PackageDownloadUrlBeanHelper.removePackageDownloadUrlBean(param.getResBean().getIdent());
        
        // 使用http请求下载，获取下载地址，获取下载地址后添加下载任务，随后进行下载
        packageDownloadUrl(param);
    }

    /**
     * Describe: 单个游戏/视频下载
     * 这是下载流程的入口方法
     * 
     * @param resDownInfoParam 资源下载信息参数对象
     */
    public static void startDown(ResDownInfoParam resDownInfoParam) {
        // 等待Google bundle检查完成
        GoogleBundleManager.getInstance().checkDownload(()->{
            // bundle检查完毕后 执行后续逻辑
            checkAndDown(resDownInfoParam, new ResDownCheckBean());
        });
    }

    /**
     * Describe: 空间不足的提示
     * 显示存储空间不足的提示信息
     * 
     * @param downInfo 游戏下载信息对象
     */
    private static void toastStorageFull(@NonNull GameDownloadInfo downInfo) {
        // 检查是否应该显示提示
        if (!isShowDownHit(downInfo)) {
            // The storage failure is recorded only when a hint is also shown, so a background or
            // silent download leaves no start-failure record from here.
            return;
        }
        
        // 记录下载失败原因
        AioDownloadPoint.startFail(downInfo.getIdent(), "\u5b58\u50a8\u4e0d\u8db3");
        
        // 显示空间不足提示
        ToastUtil.showToastShort(BBModuleManager.getContext().getString(R.string.space_is_not_enough));
    }

    /**
     * Describe: 通过ident下载游戏
     * 通过ident获取游戏信息，然后调用下载方法
     * 
     * @param ident 资源标识符
     * @param moduleId 模块ID
     * @param worldModelType 世界模块类型
     */
    public static void startDown(String ident, String moduleId, int worldModelType) {
        // The game list is requested by ident, and its first entry becomes a ResDownInfoParam
        // built from this module id and world model type. A null or empty list, or a null first
        // entry, does nothing.
        WorldDataManager.getInstance().getGameInfoList(ident, gameList -> {
            if (gameList != null && gameList.size() > 0) {
                GameAndVideoBean gameAndVideoBean = gameList.get(0);
                if (gameAndVideoBean == null) {
                    return;
                }
                startDown(new ResDownInfoParam.Builder(gameAndVideoBean, moduleId, worldModelType).create());
            }
        });
    }

    /**
     * Describe: 获取下载地址请求失败的上报数据
     * 
     * @param packageId 包ID
     * @param desc 描述信息
     * @param code 错误码
     * @param httpCode HTTP状态码
     * @param failureReason 失败原因
     */
    private static void eventpotDownloadRequestUrl(String packageId, String desc, String code, String httpCode, String failureReason){
    }

    /**
     * Describe: 未开始下载的上报
     * 
     * @param gameBean 游戏信息
     * @param clickPosition 点击位置
     * @param reason 原因
     */
    private static void eventpotNotStartedDown(GameAndVideoBean gameBean, String clickPosition, String reason){
    }

    /**
     * Describe: 将正在拉起下载地址的信息存储起来
     * 把正在获取下载地址的游戏信息添加到Map中
     * 
     * @param gameDownloadInfo 游戏下载信息对象
     */
    public static void putRequestingPackageUrl(GameDownloadInfo gameDownloadInfo) {
        // 检查下载信息是否有效
        if(gameDownloadInfo == null){
            // A null info is ignored. Otherwise the entry replaces any existing one for the ident,
            // whereas packageDownloadUrl keeps an existing entry.
            return;
        }
        
        // 将下载信息添加到Map中
        curGetUrlIngMap.put(gameDownloadInfo.getIdent(), gameDownloadInfo);
    }

    /**
     * Describe: 更新本地存储的游戏信息
     * 当游戏信息有变化时，更新本地存储，并返回最新的游戏信息列表
     * 
     * @param currentGame 当前游戏
     * @return 游戏信息列表
     */
    private static List<GameAndVideoBean> updateGameInfoList(GameAndVideoBean currentGame) {
        // 更新local存储
        return WorldDataManager.getInstance().getGameInfoList(currentGame.getIdent(), games -> {
            // The callback copies size, URL, MD5, audio and package type from currentGame into the
            // first stored entry and saves it with updateGameInfo. The value returned to the
            // caller is whatever getGameInfoList returns, and onData uses it to pick the bean to
            // queue.
            if (games != null && games.size() > 0) {
                // 更新本地数据
                GameAndVideoBean game = games.get(0);
                if (game != null) {
                    game.setFileSize(currentGame.getFileSize());
                    game.setUrl(currentGame.getUrl());
                    game.setMd5Hash(currentGame.getMd5Hash());
                    game.setAudio(currentGame.getAudio());
                    game.setPackageType(currentGame.getPackageType());
                    WorldDataManager.getInstance().updateGameInfo(game);
                }
            }
        });
    }

    /**
     * Describe: 请求子游戏/视频下载地址的回调
     * 定义下载URL获取过程中各种状态的回调接口
     */
    public interface SubPackageUrlCallback {
        /**
         * onFail 请求下载地址失败的情况
         * 当请求下载地址失败时调用
         * 
         * @param currentGame 当前游戏
         * @param errorMsg 错误信息
         */
        void onFail(GameAndVideoBean currentGame, String errorMsg);

        /**
         * onTrafficVerifyFail 流量验证的回调，点击取消/失败都算失败
         * 当流量验证失败时调用
         * 
         * @param currentGame 当前游戏
         * @param canCancel 验证回调的第一个状态
         * @param overMaxTimes 验证回调的第二个状态
         */
        void onTrafficVerifyFail(GameAndVideoBean currentGame, boolean canCancel, boolean overMaxTimes);

        /**
         * onStartGetDownUrl 开始获取下载地址的回调
         * 当开始获取下载地址时调用
         * 
         * @param currentGame 当前游戏
         */
        void onStartGetDownUrl(GameAndVideoBean currentGame);


        /**
         * onSuccess 已获取下载地址并加入下载队列
         * 当下载任务创建后调用
         * 
         * @param currentGame 当前游戏
         */
        void onSuccess(GameAndVideoBean currentGame);
        
        /**
         * onToDownloadPage 到下载页面的回调，由外界执行跳转操作
         * 当需要跳转到下载页面时调用
         * 
         * @param storageEnough 是否检查过存储空间
         * @param currentGame 当前游戏
         */
        void onToDownloadPage(boolean storageEnough, GameAndVideoBean currentGame);
    }
}
