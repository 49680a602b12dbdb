/*
 * Decides whether the privacy and permission dialogs must be shown, builds them into a TaskChain
 * of dialog fragments and runs it. init must run first: it stores the PrivacyConfig that most
 * checks read, and moves older stored records into the current preferences. The isAppRunning flag
 * is set whenever the flow is skipped or completes, which makes isNeedShowPrivacy return false
 * until restoreRunning clears it. The activity, view config and listener are kept between
 * createPrivacyChains and chain completion so reBuildDialogTask can show the dialogs again.
 */
package com.ralbetec.android.privacy.library;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ralbetec.android.base.AppContextProvider;
import com.ralbetec.android.base.chains.ITaskCompleteListener;
import com.ralbetec.android.base.chains.TaskChain;
import com.ralbetec.android.base.storage.PreferenceHelper;
import com.ralbetec.android.privacy.library.bean.LocalPrivacyInfo;
import com.ralbetec.android.privacy.library.bean.PrivacyConfig;
import com.ralbetec.android.privacy.library.bean.PrivacyViewConfig;
import com.ralbetec.android.privacy.library.dialog.PermissionDialogFragment;
import com.ralbetec.android.privacy.library.dialog.PrivacyAndPermissionDialogFragment;
import com.ralbetec.android.privacy.library.dialog.PrivacyDialogFragment;
import com.ralbetec.android.privacy.library.exception.ConfigException;
import com.ralbetec.android.privacy.library.helper.PrivacyHelper;
import com.ralbetec.android.privacy.library.interfaces.ICompleteListener;
import com.ralbetec.android.privacy.library.mvp.PrivacyModelPresenter;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import com.ralbetec.android.privacy.library.util.AppProcessUtil;
import com.ralbetec.android.util.FileIOUtils;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.jalnoren.network.BBNetwork;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Holds per-instance state, so the show/skip decisions depend on calls made earlier on the same
 * object.
 */
public class BBPrivacyImpl implements IBBPrivacy {

    /**
     * Weak so this object does not keep the activity reachable; reBuildDialogTask treats a cleared
     * reference as nothing to rebuild.
     */
    private WeakReference<FragmentActivity> mWeakReference;
    private PrivacyViewConfig mPrivacyViewConfig;
    private PrivacyConfig mPrivacyConfig;
    private ICompleteListener mCompleteListener;

    /**
     * Set only through resetTaskReBuildStatus; reBuildDialogTask sets it to true before showing
     * again.
     */
    private boolean isTaskReBuild;
    /**
     * True once the flow has been skipped or finished; it blocks isNeedShowPrivacy until
     * restoreRunning resets it.
     */
    private boolean isAppRunning;
    /**
     * Set when init migrated an older record; nothing shown resets it, so this instance never
     * shows the privacy dialog afterwards.
     */
    private boolean firstUpgradeShield;

    /**
     * 检查隐私版本更新
     */
    @Override
    public void checkUpdatePrivacyAtMainProcess() {
        // Uses a new presenter on each call and touches no state of this object.
        new PrivacyModelPresenter().checkPrivacyVersion();
    }

    /**
     * 创建责任链
     *
     * @param fragmentActivity activity
     */
    @Override
    public TaskChain createPrivacyChains(@NonNull FragmentActivity fragmentActivity,
                                         PrivacyViewConfig privacyViewConfig,
                                         ICompleteListener completeListener) {
        // Skipping still marks the flow as run and notifies the listener, so the caller's startup
        // continues; a null return means there is nothing to start.
        if (fragmentActivity == null || fragmentActivity.isFinishing()
                || fragmentActivity.isDestroyed() || privacyViewConfig == null) {
            isAppRunning = true;
            if (completeListener != null) {
                completeListener.onCompleted();
            }
            return null;
        }
        if (!isNeedShowPrivacy()) {
            isAppRunning = true;
            if (completeListener != null) {
                completeListener.onCompleted();
            }
            return null;
        }

        // Stored only for reBuildDialogTask, and dropped again when the chain completes.
        mWeakReference = new WeakReference<>(fragmentActivity);
        mPrivacyViewConfig = privacyViewConfig;
        mCompleteListener = completeListener;
        TaskChain taskChain = new TaskChain();
        //隐私与权限合一弹窗
        if (mPrivacyConfig.isShowPrivacyAndPermissionTogether() && isShowPrivacyAndPermissionTogether()) {
            taskChain.addTask(PrivacyAndPermissionDialogFragment.newInstance(fragmentActivity,
                    privacyViewConfig,
                    getPrivacyReleasePath(mPrivacyConfig.getPrivacyProtocolUrl(), localH5PrivacyPath()),
                    getPrivacyReleasePath(mPrivacyConfig.getUserProtocolUrl(), localH5UserProtocolPath())));
        } else {
            // Examples: no shown version stored gives a popup; shown "2" with latest "3" gives a
            // popup; shown "3" with latest "3" gives none; local info null gives none.
            boolean isPopupPrivacyDialog = false;
            String versionShowed = PreferenceHelper.getDefault().getString(
                    PrivacyConstants.SPF_PRIVACY_DISPLAY_VERSION_SHOWED, "");
            if (!TextUtils.isEmpty(versionShowed)) {
                LocalPrivacyInfo localPrivacyInfo = PrivacyHelper.getDefault().getLocalPrivacyInfo();
                if (localPrivacyInfo == null) { //本地隐私数据为空
                    isPopupPrivacyDialog = false;
                } else {
                    //已展示的版本与最新版本不一致
                    if (!versionShowed.equals(localPrivacyInfo.getLatestPrivacyVer())) {
                        isPopupPrivacyDialog = true;
                    }
                }
            } else { //从未弹出过
                isPopupPrivacyDialog = true;
            }

            if (isPopupPrivacyDialog) {
                taskChain.addTask(PrivacyDialogFragment.newInstance(fragmentActivity, privacyViewConfig,
                        isNeedShowUserProtocolChannel(),
                        getPrivacyReleasePath(mPrivacyConfig.getPrivacyProtocolUrl(), localH5PrivacyPath()),
                        getPrivacyReleasePath(mPrivacyConfig.getUserProtocolUrl(), localH5UserProtocolPath())));
            }

            // Added after the privacy dialog, so it follows it in the chain; the chain may hold no
            // task when neither dialog is needed.
            if (isNeedShowPermissionChannel()) {
                taskChain.addTask(PermissionDialogFragment.newInstance(fragmentActivity, privacyViewConfig));
            }
        }

        // Runs once the chain finishes: it updates the stored privacy data, then marks the app
        // running before notifying, so a listener that calls isNeedShowPrivacy gets false.
        taskChain.setTaskCompleteListener(new ITaskCompleteListener() {
            @Override
            public void onCompleted() {
                //通知隐私声明或权限申请完成，更新隐私数据
                PrivacyHelper.getDefault().privacyShowClickProcess();
                isAppRunning = true;
                if (completeListener != null) {
                    completeListener.onCompleted();
                }

                // References are dropped after notifying, so a later reBuildDialogTask finds no
                // activity and only clears state.
                if (mWeakReference != null) {
                    mWeakReference.clear();
                    mWeakReference = null;
                }
                mPrivacyViewConfig = null;
                mCompleteListener = null;
            }
        });
        return taskChain;
    }

    /**
     * 展示隐私弹窗
     *
     * 1.检查是否需要展示隐私弹窗
     * 2.创建责任链并启动
     */
    @Override
    public void showDialog(@NonNull FragmentActivity fragmentActivity,
                           PrivacyViewConfig privacyViewConfig,
                           ICompleteListener completeListener) {
        if (fragmentActivity == null || fragmentActivity.isFinishing()
                || fragmentActivity.isDestroyed() || privacyViewConfig == null) {
            isAppRunning = true;
            if (completeListener != null) {
                completeListener.onCompleted();
            }
            return;
        }

        if (!isNeedShowPrivacy()) {
            isAppRunning = true;
            if (completeListener != null) {
                completeListener.onCompleted();
            }
            return;
        }

        // createPrivacyChains repeats these checks and calls the listener itself whenever it
        // returns null, so a null chain needs no more handling here.
        TaskChain taskChain = createPrivacyChains(fragmentActivity, privacyViewConfig, completeListener);
        if (taskChain != null) {
            taskChain.start();
        }
    }

    /**
     * 获取隐私组件配置信息：未调用 init 方法初始化，返回 null
     */
    @Override
    public PrivacyConfig getCurrentConfig() {
        // Null until init succeeds.
        return mPrivacyConfig;
    }

    /**
     * 本地文件存在时使用本地地址，否则使用远程地址
     *
     * @param remoteUrl 远程地址
     * @param localPath 本地文件路径
     * @return 返回远程或本地地址
     */
    public String getPrivacyReleasePath(String remoteUrl, String localPath) {
        if (!TextUtils.isEmpty(localPath) && FileUtils.isFileExists(new File(localPath))) {
            return "file://" + localPath;
        }

        return remoteUrl;
    }

    @Override
    public void init(PrivacyConfig config) {
        // On failure the exception leaves any earlier config in place, and no migration or
        // converter setup runs.
        if (config == null || TextUtils.isEmpty(config.getPrivacyProtocolUrl())
                || TextUtils.isEmpty(config.getUserProtocolUrl())
                || TextUtils.isEmpty(config.getProtocolVersion())) {
            throw new ConfigException("隐私组件配置异常，请检查协议版本号、地址等资源");
        }
        // The migration below reads the config argument, so it uses the new protocol version as
        // both the displayed and the latest version.
        mPrivacyConfig = config;
        //兼容业务内旧的隐私展示记录，将其合并到隐私版本
        syncBusinessLocalRecord(config);
        //添加标量转换器
        BBNetwork.getInstance().addConverterFactory(ScalarsConverterFactory.create());
    }

    /**
     * 同步业务记录
     *
     * @param config 配置信息
     */
    private void syncBusinessLocalRecord(PrivacyConfig config) {
        // First older record is a log file in the app files directory.
        String filesDir = AppContextProvider.getContext().getFilesDir()
                + File.separator + File.separator + "privacy_show.log";
        if (!TextUtils.isEmpty(filesDir)) {
            File file = new File(filesDir);
            // The file is deleted whatever it holds, so this migration runs at most once per file.
            if (FileUtils.isFileExists(file)) {
                String content = FileIOUtils.readFile2String(filesDir);
                // Only content exactly equal to "0" counts as already shown; it then stores the
                // configured version and sets firstUpgradeShield.
                if ("0".equals(content)) {
                    PrivacyHelper.getDefault().updatePrivacyVerText(
                            config.getProtocolVersion(), config.getProtocolVersion());
                    PreferenceHelper.getDefault().put(
                            PrivacyConstants.SPF_PRIVACY_DISPLAY_VERSION_SHOWED, config.getProtocolVersion());
                    firstUpgradeShield = true;
                }
                //清除数据
                FileUtils.delete(filesDir);
            }
        }

        //旧隐私弹窗记录处理
        String key = "privaceAlert";
        String version = "privacyVer";
        // Second older record is a preference entry; the marker file is checked only when that
        // entry is non-empty, and the entry is removed afterwards either way.
        if (!TextUtils.isEmpty(PreferenceHelper.getPreferences(key).getString(version, ""))) {
            String filePath = AppContextProvider.getContext().getFilesDir()
                    + File.separator + "FakeSplash" + File.separator + "FakeSplash.txt";
            String content = FileIOUtils.readFile2String(filePath);
            // Any content containing "true" counts as shown and triggers the same migration as the
            // log file.
            if (!TextUtils.isEmpty(content) && content.contains("true")) {
                PrivacyHelper.getDefault().updatePrivacyVerText(
                        config.getProtocolVersion(), config.getProtocolVersion());
                PreferenceHelper.getDefault().put(
                        PrivacyConstants.SPF_PRIVACY_DISPLAY_VERSION_SHOWED, config.getProtocolVersion());
                firstUpgradeShield = true;
            }
            PreferenceHelper.getPreferences(key).remove(version);
        }
    }

    /*
     * 是否需要弹出隐私弹窗
     *
     * 版本号检查、互斥检查
     */
    @Override
    public boolean isNeedShowPrivacy() {
        // All four conditions must hold: no migration this run, the helper reports a newer version
        // to show, the current process is not in the configured list, and the flow has not already
        // run.
        PrivacyHelper helper = PrivacyHelper.getDefault();
        //1.是否已同步旧版本记录
        return !firstUpgradeShield
                && helper.checkPrivacyNeedShow() && //2.本地隐私数据中是否需要显示
                !isSuperProcessPermission(AppContextProvider.getContext()) && //-互斥关系
                !isAppRunning;  //-是否已运行
    }

    /**
     * 是否需要显示权限申请弹窗
     */
    private boolean isNeedShowPermissionChannel() {
        // Without init there is no config, so no permission dialog is added and isShowingPrivacy
        // ignores the permission tag.
        if (mPrivacyConfig == null) {
            return false;
        }

        return mPrivacyConfig.isNeedShowPrivacyPermission();
    }

    /**
     * 是否展示用户协议入口
     */
    private boolean isNeedShowUserProtocolChannel() {
        // Without init the privacy dialog hides the user agreement entry.
        if (mPrivacyConfig == null) {
            return false;
        }

        return mPrivacyConfig.isNeedShowUserProtocol();
    }

    /**
     * 当前进程是否为配置的超级进程
     */
    private boolean isSuperProcessPermission(Context context) {
        if (mPrivacyConfig == null) {
            return false;
        }

        // The current process name must appear exactly in the configured list; a null or empty
        // list never matches.
        String currentProcessName = AppProcessUtil.getCurrentProcessName(context);
        List<String> processList = mPrivacyConfig.getSuperProcessPermission();
        if (processList == null || (processList != null && processList.isEmpty())) {
            return false;
        }
        return processList.contains(currentProcessName);
    }

    /**
     * 隐私弹窗是否正在展示
     *
     * 基于弹窗 Fragment 检测是否展示
     *
     * @param fragmentActivity activity
     * @return 是否正在展示
     */
    @Override
    public boolean isShowingPrivacy(@NonNull FragmentActivity fragmentActivity) {
        // A fragment found by tag counts as showing, whether or not it is visible.
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        DialogFragment dialogFragment = (DialogFragment) fragmentManager.
                findFragmentByTag(PrivacyAndPermissionDialogFragment.FRAGMENT_TAG);
        if (dialogFragment != null) {
            return true;
        }
        dialogFragment = (DialogFragment) fragmentManager.
                findFragmentByTag(PrivacyDialogFragment.FRAGMENT_TAG);
        // The permission fragment counts only while the config asks for the permission dialog, so
        // a fragment left under that tag is ignored otherwise.
        boolean isShowingPermission = isNeedShowPermissionChannel();
        isShowingPermission = isShowingPermission && (((DialogFragment) fragmentManager.
                findFragmentByTag(PermissionDialogFragment.FRAGMENT_TAG)) != null);
        return dialogFragment != null || isShowingPermission;
    }

    @Override
    public boolean isTaskReBuild() {
        // Stays true after a rebuild, because nothing shown sets it back to false.
        return isTaskReBuild;
    }

    /**
     * 检查是否需要展示隐私和权限合一弹窗
     *
     * @return 是否需要同时展示隐私和权限
     */
    private boolean isShowPrivacyAndPermissionTogether() {
        // Examples: local info null, or a stored displayed version that is empty, gives true; any
        // stored displayed version gives false.
        LocalPrivacyInfo localPrivacyInfo = PrivacyHelper.getDefault().getLocalPrivacyInfo();
        if (localPrivacyInfo == null || TextUtils.isEmpty(localPrivacyInfo.getDisplayPrivacyVer())) {
            return true;
        }

        return false;
    }

    /**
     * 本地H5路径 - 隐私协议
     *
     * @return 本地路径
     */
    @Override
    public String localH5PrivacyPath() {
        // The helper builds the path from this file name; getPrivacyReleasePath then checks
        // whether the file exists.
        return PrivacyHelper.getDefault().generatePrivacyHtmlFilePath("pri.html");
    }

    /**
     * 本地HTML路径 - 用户协议
     *
     * @return 本地HTML路径
     */
    @Override
    public String localH5UserProtocolPath() {
        // Built like localH5PrivacyPath, with a different file name.
        return PrivacyHelper.getDefault().generatePrivacyHtmlFilePath("user_protocol.html");
    }

    @Override
    public void release() {

    }

    /**
     * Shows the dialogs again with the stored activity, view config and listener, for example
     * after the dialogs were lost.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void reBuildDialogTask() {
        // When the activity has been collected or the chain has already completed, it clears the
        // rest of the stored state and shows nothing.
        if (mWeakReference == null || mWeakReference.get() == null) {
            mPrivacyViewConfig = null;
            mCompleteListener = null;
            return;
        }
        // Must come before showDialog: with isAppRunning still true, isNeedShowPrivacy would
        // return false and the listener would be called without any dialog.
        restoreRunning();
        resetTaskReBuildStatus(true);
        showDialog(mWeakReference.get(), mPrivacyViewConfig, mCompleteListener);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void resetTaskReBuildStatus(boolean status) {
        isTaskReBuild = status;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void restoreRunning() {
        // Reopens the isAppRunning gate in isNeedShowPrivacy; the version, migration and process
        // checks still apply.
        isAppRunning = false;
    }
}
