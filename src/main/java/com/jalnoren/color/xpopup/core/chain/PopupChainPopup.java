package com.jalnoren.color.xpopup.core.chain;

import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup;

/**
 * Description：多窗口调度器
 */
public interface PopupChainPopup {

    /**
     * 创建窗口
     */
    BaseXPopup createPopup();
}
