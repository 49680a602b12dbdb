package com.jalnoren.plugin.xpopup.core.chain;

/**
 * Description：弹窗链条件
 */
public interface PopupChainCondition {
    /**
     * 弹窗展示的条件，比如等待SDK初始化、接口返回数据等
     *
     * @return true时，才能展示弹窗
     */
    boolean condition();
}
