/*
 * Requests a state refresh for one sub-package named by ident, or for all of them. Each
 * constructor logs which case applies under the home log tag.
 */
package com.jalnoren.utils.rxbus.event;

import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;

/**
 * Description 用于刷新指定子包或所有子包状态
 */
public class ItemRefreshStateEvent {

    public String ident; // 要刷新的子包ident，如果为空，则刷新所有子包

    /**
     * Leaves ident null, which the field comment defines as refreshing every sub-package.
     */
    public ItemRefreshStateEvent() {
        KidsLogUtil.d(KidsLogTag.Home, "刷新item状态：所有子包");
    }

    public ItemRefreshStateEvent(String ident) {
        this.ident = ident;
        KidsLogUtil.d(KidsLogTag.Home, "刷新item状态：" + ident);
    }
}
