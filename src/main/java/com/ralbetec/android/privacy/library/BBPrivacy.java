/*
 * Privacy-agreement module exposed as a process-wide singleton. The constructor creates the
 * BBPrivacyImpl, stored in a static field, and registers the module under "privacy". Every public
 * method forwards to that implementation and falls back to null, false or doing nothing when it is
 * absent, so callers get those defaults rather than an exception.
 */
package com.ralbetec.android.privacy.library;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.base.AppContextProvider;
import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.ModuleExistException;
import com.ralbetec.android.base.chains.TaskChain;
import com.ralbetec.android.privacy.library.bean.PrivacyConfig;
import com.ralbetec.android.privacy.library.bean.PrivacyViewConfig;
import com.ralbetec.android.privacy.library.interfaces.ICompleteListener;

public class BBPrivacy extends BaseModule implements IBBPrivacy {

    /**
     * Private so the only instance comes from SingletonHolder; initImpl runs before registration,
     * so the module is registered with its implementation already in place.
     */
    private BBPrivacy(){
        super(AppContextProvider.getContext());
        initImpl();
        try {
            // If a module named "privacy" already exists, the exception is printed and
            // construction still finishes.
            AppContextProvider.registerModule(getModuleName(), this);
        } catch (ModuleExistException e) {
            e.printStackTrace();
        }
    }

    /**
     * The holder class is initialised on the first getDefault call, which builds the instance
     * lazily, and class initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        public static final BBPrivacy instant = new BBPrivacy();
    }

    public static BBPrivacy getDefault(){
        return SingletonHolder.instant;
    }


    /**
     * Static and shared by all instances; set by initImpl and read by every delegating method.
     */
    private static volatile BBPrivacyImpl mImpl;

    private BBPrivacyImpl initImpl(){
        // Returns an existing implementation instead of replacing it, so repeated calls keep the
        // same object and its state.
        if(mImpl != null){
            return mImpl;
        }
        mImpl = new BBPrivacyImpl();
        return mImpl;
    }

    /**
     * 检查隐私协议更新状态
     */
    public void checkUpdatePrivacyAtMainProcess(){
        // Each delegating method checks mImpl first; once the instance exists, the constructor has
        // already set it through initImpl.
        if(mImpl != null){
            mImpl.checkUpdatePrivacyAtMainProcess();
        }
    }

    /**
     * 创建 弹窗 Task 任务链
     * @param activity  Activity
     * @param viewConfig 隐私协议样式配置
     * @param startGrantListener 权限授权监听器
     */
    @Override
    public TaskChain createPrivacyChains(@NonNull FragmentActivity activity, PrivacyViewConfig viewConfig,
                                         ICompleteListener startGrantListener) {
        if(mImpl != null){
           return mImpl.createPrivacyChains(activity, viewConfig, startGrantListener);
        }
        // Callers get null when there is no implementation and must handle a null TaskChain.
        return null;
    }

    /**
     *  Task 是否已被重建
     */
    public boolean isTaskReBuild() {
        if(mImpl != null){
            return mImpl.isTaskReBuild();
        }
        return false;
    }

    /**
     * 重构 Task 任务
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void reBuildDialogTask() {
        if(mImpl != null){
            mImpl.reBuildDialogTask();
        }
    }

    /**
     * 重置重建状态
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void resetTaskReBuildStatus(boolean needReBuild) {
        if(mImpl != null){
            mImpl.resetTaskReBuildStatus(needReBuild);
        }
    }


    /**
     * 恢复关键节点中断状态
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void restoreRunning() {
        if(mImpl != null){
            mImpl.restoreRunning();
        }
    }

    /**
     * 初始化
     */
    @Override
    public void init(PrivacyConfig config) {
        if(mImpl != null){
            mImpl.init(config);
        }
    }

    /**
     * 当前是否正在展示隐私协议弹窗
     */
    @Override
    public boolean isShowingPrivacy(@NonNull FragmentActivity activity) {
        if(mImpl != null){
            return mImpl.isShowingPrivacy(activity);
        }
        // False also covers a missing implementation, so the result cannot tell "not showing" from
        // "no implementation".
        return false;
    }

    /**
     * 是否需要展示隐私协议
     */
    @Override
    public boolean isNeedShowPrivacy() {
        if(mImpl != null){
            return mImpl.isNeedShowPrivacy();
        }
        return false;
    }

    /**
     * 单独显示隐私协议弹窗
     * @param activity Activity
     * @param viewConfig 弹窗配置项
     * @param startGrantListener 权限运行监听器
     */
    @Override
    public void showDialog(@NonNull FragmentActivity activity, PrivacyViewConfig viewConfig, ICompleteListener startGrantListener) {
        if(mImpl != null){
            mImpl.showDialog(activity, viewConfig,startGrantListener);
        }
    }

    /**
     * 获取本地隐私协议页地址
     */
    @Override
    public String localH5PrivacyPath(){
        if(mImpl != null){
            return mImpl.localH5PrivacyPath();
        }
        return null;
    }

    /**
     * 获取本地用户协议页地址
     */
    @Override
    public String localH5UserProtocolPath() {
        if(mImpl != null){
            return mImpl.localH5UserProtocolPath();
        }
        return null;
    }



    @Override
    public PrivacyConfig getCurrentConfig() {
        if(mImpl != null){
            return mImpl.getCurrentConfig();
        }
        return null;
    }

    @Override
    public String desc() {
        return null;
    }

    @Override
    public String[] listDependencies() {
        // Returns an empty array, so the module declares no dependencies.
        return new String[0];
    }

    @Override
    public int getModuleVersion() {
        return 1000;
    }

    @Override
    public String getModuleName() {
        return "privacy";
    }

    @Override
    public void release() {

    }
}
