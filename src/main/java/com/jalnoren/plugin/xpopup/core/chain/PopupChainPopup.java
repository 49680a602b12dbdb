package com.jalnoren.plugin.xpopup.core.chain;

import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;

/**
 * Description：弹窗链弹窗
 */
public interface PopupChainPopup {
    /**
     * 创建弹窗
     *
     * @return 要创建的弹窗
     */
    BaseXPopup createPopup();
}
