/*
 * Lets a chain entry decide asynchronously. PopupChain calls conditionSync instead of condition,
 * showing the popup on true and skipping it on false.
 */
package com.jalnoren.plugin.xpopup.core.chain;

import androidx.annotation.NonNull;

import com.jalnoren.service.api.base.ModuleCallBack;

/**
 * Description：弹窗链同步条件
 */
public interface PopupChainSyncCondition extends PopupChainCondition {
    @Override
    @Deprecated
    boolean condition();

    /**
     * 弹窗展示的同步条件，比如接口返回数据等
     *
     * @param moduleCallBack 回调：true时，才能展示弹窗
     */
    void conditionSync(@NonNull ModuleCallBack<Boolean> moduleCallBack);
}
