/*
 * Supplies do-nothing defaults for PopupChainSyncCondition; notifyConditionSync never invokes the
 * callback.
 */
package com.jalnoren.plugin.xpopup.core.chain;

import androidx.annotation.NonNull;

import com.jalnoren.service.api.base.ModuleCallBack;

/**
 * PopupChainSyncCondition 的默认实现辅助类
 */
public final class PopupChainSyncHelper {

    /**
     * 默认的同步条件，不做任何处理
     */
    public static void notifyConditionSync(PopupChainSyncCondition syncCondition,
                                           @NonNull ModuleCallBack moduleCallBack) {
    }

    /**
     * 默认的条件判断
     *
     * @return 始终返回false
     */
    @Deprecated
    public static boolean isConditionMet(PopupChainSyncCondition syncCondition) {
        // Always false. PopupChain sends sync conditions to conditionSync and does not call
        // condition() for them.
        return false;
    }
}
