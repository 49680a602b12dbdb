/*
 * Runs one pack's download. start marks the pack as state 1 under a lock, then tries local source
 * info and falls back to a network fetch with one delayed retry. It then asks PackDownloadManage
 * for an engine and resets the pack's download data. Next it either waits for the app to reach the
 * foreground (download type 1) or posts the engine's download to DownloadThreadManager. Each
 * failure path sets state 10 with an error, saves, and notifies the manager through
 * onDownloadUpdate. States 2 and 10 are checked before each step, so a pause stops the chain.
 */
package com.ralbetec.jalnoren.packmanager.download;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.manager.ForegroundStateManager;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;
import com.ralbetec.jalnoren.packmanager.PackStateManager;
import com.ralbetec.jalnoren.packmanager.data.CommonResult;
import com.ralbetec.jalnoren.packmanager.data.LocalPackInfo;
import com.ralbetec.jalnoren.packmanager.data.PackDataManager;
import com.ralbetec.jalnoren.packmanager.data.PackDownloadError;
import com.ralbetec.jalnoren.packmanager.fileinfo.LocalDownloadFileFactory;
import com.ralbetec.jalnoren.packmanager.fileinfo.NetDownloadFileFactory;
import com.ralbetec.jalnoren.packmanager.fileinfo.PackDownloadFileInfo;
import com.ralbetec.jalnoren.packmanager.fileinfo.PackFileManager;
import com.ralbetec.jalnoren.packmanager.template.IPackDownloadEngine;

/**
 * 描述:
 * <p>
 * 子包下载任务：包含获取下载信息和下载进度，并处理获取下载信息失败重试，结合DownloadThreadManager进行线程管控
 * <p>
 */
public class PackDownloadTask implements ForegroundStateManager.ForegroundStateChangeListener {

    /**
     * Shared pack record: the pause check reads its state, each outcome path writes it, and save
     * persists it.
     */
    PackDownloadInfo packDownloadInfo;
    /**
     * Local pack record looked up by the pack key at construction.
     */
    LocalPackInfo localPackInfo;
    String packName;
    String packId;
    /**
     * Counts across retries; once it reaches 2, a failed fetch ends the download.
     */
    int netInfoTryTimes;//在线下载信息尝试获取的次数
    /**
     * Copied from the engine; type 1 defers the start until the app is in the foreground, and a
     * change from the stored type clears cached data.
     */
    int downloadType;
    /**
     * Set by the local lookup or the network fetch; resetDownloadInfo hands it to the pack record.
     */
    PackDownloadFileInfo downloadSourceInfo;
    IPackDownloadEngine downloadEngine;
    /**
     * Set on the download thread just before the engine call, so a later foreground callback does
     * not start a second download.
     */
    boolean hasStart = false;

    /**
     * The pack name is the info's key; it is used for the engine lookup, file info lookups and
     * update notices.
     */
    public PackDownloadTask(PackDownloadInfo packDownloadInfo) {
        this.packDownloadInfo = packDownloadInfo;
        this.packName = packDownloadInfo.getKey();
        this.packId = packDownloadInfo.getPackId();
        this.localPackInfo = PackDataManager.getInstance().getLocalPackInfo(packDownloadInfo.getKey());
    }

    /**
     * 检测下载暂停
     */
    private boolean checkDownloadPause() {
        // States 2 and 10 both count as stopped; 10 is also the state each failure path sets, so a
        // failed task halts further steps until start sets state 1 again.
        return packDownloadInfo.getState() == 2 || packDownloadInfo.getState() == 10;
    }

    /**
     * 检测本地下载还是在线下载并更新下载信息
     */
    private void checkDownloadSource() {
        if (checkDownloadPause()) {//检测是否暂停
            return;
        }
        //获取下载引擎
        downloadEngine = PackDownloadManage.getInstance().getSupportDownloadEngine(packName);
        // With no engine for this pack name, the task fails with state 10, and the failure is
        // persisted and reported.
        if (downloadEngine == null) {//不支持该资源下载
            packDownloadInfo.setState(10);
            packDownloadInfo.setError(new PackDownloadError("未知异常", "不支持该资源下载"));
            packDownloadInfo.save();
            postUpdate();
            return;
        }
        //更新下载信息
        log("更新下载信息");
        downloadType = downloadEngine.getDownloadType();
        // Runs before the foreground wait, so the pack record already holds the new source info
        // and progress when the manager is notified.
        resetDownloadInfo();//重置数据（无论本地或在线）
        postUpdate();
        // Registers this task and returns; onAppForegroundStateChange later removes it and starts
        // the download.
        if (downloadType == 1 && !BBHelper.isAppOnForeground()) {//下载类型为1且应用不在前台时，等待回到前台再下载
            ForegroundStateManager.getInstance().addForegroundStateChangeListener(this);
            return;
        }
        startDownload();
    }

    /**
     * 获取本地下载信息
     */
    private PackDownloadFileInfo getLocalSourceInfo() {
        // A null result, a failed result or null data all become null; both trailing arguments are
        // passed as 0.
        CommonResult<PackDownloadFileInfo> result = LocalDownloadFileFactory.getInstance().getDownloadSourceInfo(packName, packId, 0, 0);
        if (result == null || !result.isSuccess() || result.getData() == null) {
            return null;
        }
        return result.getData();
    }

    /**
     * 初始化下载信息（本地）
     */
    private void initDownloadSourceInfo() {
        if (checkDownloadPause()) {
            return;
        }
        //获取本地下载信息
        log("获取本地下载文件信息");
        PackDownloadFileInfo info = getLocalSourceInfo();
        // An unavailable local entry is treated like a missing one and falls through to the
        // network lookup.
        if (info == null || !info.isAvailable()) {
            log("本地下载文件信息获取失败");
            initNetSourceInfo();//尝试获取在线的下载信息
        } else {
            log("本地下载文件信息获取成功");
            downloadSourceInfo = info;
            // A local success skips the network fetch and the MD5 update.
            checkDownloadSource();
        }
    }

    /**
     * 初始化下载信息（在线）
     */
    private void initNetSourceInfo() {
        if (checkDownloadPause()) {
            return;
        }
        // Incremented before the fetch, so the first call logs 1 and the retry logs 2.
        netInfoTryTimes++;
        log("开始获取在线下载文件信息:" + netInfoTryTimes);
        CommonResult<PackDownloadFileInfo> result = NetDownloadFileFactory.getInstance().getDownloadSourceInfo(packName, packId, 0, 0);
        if (result != null && result.isSuccess() && result.getData() != null) {
            downloadSourceInfo = result.getData();
        }
        // Tested on the field rather than the result, so a source info stored by an earlier run of
        // this task also passes.
        if (downloadSourceInfo != null) {
            log("在线下载文件信息获取成功");
            //新下载信息与缓存的不一致，更新到本地MD5文件
            String currentPackMD5 = PackFileManager.getInstance().getPackMd5(packName);
            // Writes the fetched info to the local file info when no MD5 is stored for the pack or
            // the stored one differs; an equal MD5 skips the write.
            if (TextUtils.isEmpty(currentPackMD5) || !TextUtils.equals(currentPackMD5, downloadSourceInfo.getPackMD5())) {
                log("本地无文件信息/本地MD5和在线MD5不一致，更新本地MD5信息");
                PackFileManager.getInstance().update(downloadSourceInfo);
            }
            checkDownloadSource();
        } else {
            //尝试2次
            String errorMsg = result != null ? result.getMsg() : null;
            log("在线下载文件信息获取失败：" + netInfoTryTimes, errorMsg);
            // Trace: the first failure has netInfoTryTimes 1 and retries after 2000 ms; the second
            // failure has 2, which is not below 2, so the task fails with state 10.
            if (netInfoTryTimes < 2) {
                postUpdate();
                log("延迟2秒再次尝试获取在线地址");
                // The retry re-enters initNetSourceInfo, so a pause set during the two-second wait
                // stops it at the pause check.
                ThreadManager.delay(new Runnable() {
                    @Override
                    public void run() {
                        initNetSourceInfo();
                    }
                }, 2000L);
            } else {
                log("获取在线地址异常：" + netInfoTryTimes + "/下载失败");
                packDownloadInfo.setState(10);
                // Error code 0 with the result's message, which is null when the result itself was
                // null.
                packDownloadInfo.setError(new PackDownloadError("获取下载地址异常", 0, errorMsg));
                packDownloadInfo.save();
                postUpdate();
            }
        }
    }

    private void log(String msg) {
        // This one-argument form always uses the generic label and leaves out the pack id.
        LogUtil.printBorder().d(PackDownloadManage.TAG, "正在获取子包下载信息:" + packDownloadInfo.getName() + "/" + packDownloadInfo.getKey(),
                "状态:" + msg);
    }

    private void log(String msg, String text) {
        String label;
        // Pack types 1 and 2 select a labelled prefix; any other type uses the generic one.
        if (packDownloadInfo.getPackType() == 1) {
            label = "正在获取Cocos2dx子包下载信息:";
        } else if (packDownloadInfo.getPackType() == 2) {
            label = "正在获取Unity2D子包下载信息:";
        } else {
            label = "正在获取子包下载信息:";
        }
        LogUtil.printBorder().d(PackDownloadManage.TAG, label + packDownloadInfo.getName() + "/" + packDownloadInfo.getKey() + "/" + packDownloadInfo.getPackId(),
                "状态:" + msg, text);
    }

    /**
     * 通知外部更新状态
     */
    private void postUpdate() {
        // Reports by pack name only; no state is passed with the call.
        PackDownloadManage.getInstance().onDownloadUpdate(packName);
    }

    /**
     * 重置下载数据
     */
    private void resetDownloadInfo() {
        // Both resource and language info being null marks a first download, where the current
        // type is simply recorded.
        if (packDownloadInfo.getResourceInfo() == null && packDownloadInfo.getLanguageInfo() == null) {//首次触发下载
            log("首次触发下载");
            packDownloadInfo.setDownloadType(downloadType);
        } else if (packDownloadInfo.getDownloadType() != downloadType) {//下载方式变化，重置下载数据
            log("之前下载过且下载方式不一样，重置下载数据");
            packDownloadInfo.clearCache();
        } else {
            log("之前下载过");
        }
        // Applied on every branch with false as the second argument; checkProgress then runs on
        // the updated record.
        packDownloadInfo.updateDownloadSourceInfo(downloadSourceInfo, false);//更新下载数据
        packDownloadInfo.checkProgress();
        // Lists only the parts present (resource, language pack, or both), each with its MD5,
        // followed by the version code.
        log("下载信息更新成功",
                "需要下载："
                        + (packDownloadInfo.getResourceInfo() != null ? "子包/" + packDownloadInfo.getResourceInfo().md5 : "")
                        + (packDownloadInfo.getLanguageInfo() != null ? "  语言包/" + packDownloadInfo.getLanguageInfo().md5 : "")
                        + "  子包版本:" + packDownloadInfo.getVersionCode());
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        //在下载线程中执行
        DownloadThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Pause is checked again on the download thread because the state may change
                // between posting and running; a pause here returns before save and postUpdate.
                try {
                    if (checkDownloadPause()) {//检测是否暂停
                        return;
                    }
                    // Set before the engine call so a foreground callback arriving during the
                    // download does not post a second one.
                    hasStart = true;
                    log("准备开始下载");
                    // Only the start of the download is judged here: success sets state 1 and
                    // notifies PackStateManager, and any other result sets state 10.
                    CommonResult result = downloadEngine.download(packDownloadInfo);
                    if (result != null && result.isSuccess()) {
                        log("开始下载成功");
                        packDownloadInfo.state = 1;
                        //通知下载开始成功
                        PackStateManager.getInstance().onDownloadStartSuccess(packDownloadInfo);
                    } else {
                        log("开始下载失败");
                        packDownloadInfo.state = 10;
                        packDownloadInfo.setError(new PackDownloadError("未知异常", 0,
                                result.getMsg()));
                    }
                } catch (Exception e) {
                    // Any exception from the engine or the state code becomes state 10 with the
                    // exception message, then falls through to save.
                    e.printStackTrace();
                    packDownloadInfo.state = 10;
                    packDownloadInfo.setError(new PackDownloadError("代码异常", 0,
                            e.getMessage()));
                }
                // Reached after every outcome except the pause return, so success and failure are
                // both persisted and reported.
                packDownloadInfo.save();
                postUpdate();
            }
        });
    }

    /**
     * 前后台状态改变回调
     *
     * @param connected true为前台，false为后台
     */
    @Override
    public void onAppForegroundStateChange(boolean connected) {
        // Removed first, so one registration triggers at most one start; the connected value is
        // not consulted.
        ForegroundStateManager.getInstance().removeForegroundStateChangeListener(this);
        if (hasStart){//已开始下载则不重复开始
            return;
        }
        startDownload();
    }

    /**
     * Process-level foreground changes are ignored; only app-level changes resume a waiting task.
     */
    @Override
    public void onProcessForegroundStateChange(boolean connected) {

    }

    /**
     * 下载子包
     */
    public void start() {
        // The unlocked check skips a task already in state 1; the same check inside the lock
        // covers two callers that both pass the first one.
        if (packDownloadInfo == null || packDownloadInfo.state == 1){//防止重复操作
            return;
        }
        LogUtil.e(PackDownloadManage.TAG, "============开始下载子包：" + packDownloadInfo.getKey() + "================");
        synchronized (this){
            if (packDownloadInfo == null || packDownloadInfo.state == 1){//防止重复操作
                return;
            }
            // Progress and error are cleared and state is set to 1 before the source lookup, so
            // later pause checks see the task as running.
            packDownloadInfo.resetProgress();
            packDownloadInfo.state = 1;
            packDownloadInfo.setError(null);
            PackStateManager.getInstance().onDownloadStart(packDownloadInfo);
            // The local lookup, the network fetch and the engine lookup run on the caller's thread
            // while holding the lock; the engine download is posted to the download thread and a
            // network retry is delayed.
            initDownloadSourceInfo();
            // Posted after the chain returns, so the manager gets one more update even when
            // earlier steps already notified it.
            postUpdate();
        }
    }
}
