/*
 * Declares the contract of the privacy component: setup with init, showing the dialogs directly or
 * as a TaskChain the caller starts, checking whether a dialog is on screen, and giving local
 * agreement page paths. It extends IPrivacy, so its users also get that base module contract.
 */
package com.ralbetec.android.privacy.library;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.base.chains.TaskChain;
import com.ralbetec.android.base.module.IPrivacy;
import com.ralbetec.android.privacy.library.bean.PrivacyConfig;
import com.ralbetec.android.privacy.library.bean.PrivacyViewConfig;
import com.ralbetec.android.privacy.library.interfaces.ICompleteListener;

public interface IBBPrivacy extends IPrivacy {

    /**
     * 隐私政策公告的展示入口
     */
    void showDialog(@NonNull FragmentActivity fragmentActivity,
                    PrivacyViewConfig privacyViewConfig,
                    ICompleteListener completeListener);

    /**
     * 检查隐私版本更新
     */
    void checkUpdatePrivacyAtMainProcess();

    /**
     * 创建责任链
     *
     * @param fragmentActivity activity
     */
    TaskChain createPrivacyChains(@NonNull FragmentActivity fragmentActivity,
                                         PrivacyViewConfig privacyViewConfig,
                                         ICompleteListener completeListener);

    /**
     * 获取隐私组件配置信息：未调用 init 方法初始化，返回 null
     */
    PrivacyConfig getCurrentConfig();

    /**
     * 隐私弹窗是否正在展示
     *
     * 基于弹窗 Fragment 检测是否展示
     *
     * @param fragmentActivity activity
     * @return 是否正在展示
     */
    boolean isShowingPrivacy(@NonNull FragmentActivity fragmentActivity);

    /**
     * True when the dialogs were shown again through a rebuild rather than at first start.
     */
    boolean isTaskReBuild();

    /**
     * Supplies the agreement addresses and protocol version that the other methods depend on.
     */
    void init(PrivacyConfig privacyConfig);

    /**
     * 本地H5路径 - 隐私协议
     *
     * @return 本地路径
     */
    String localH5PrivacyPath();

    /**
     * 本地HTML路径 - 用户协议
     *
     * @return 本地HTML路径
     */
    String localH5UserProtocolPath();

    void release();
}
