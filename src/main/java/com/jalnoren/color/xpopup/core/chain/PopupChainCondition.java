package com.jalnoren.color.xpopup.core.chain;

/**
 * Description：多窗口调度器
 */
public interface PopupChainCondition {

    /**
     * 条件，只有返回true的才会被展示
     */
    boolean condition();
}
