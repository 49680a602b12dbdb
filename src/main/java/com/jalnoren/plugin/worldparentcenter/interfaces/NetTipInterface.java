/*
 * Pair of callbacks for confirm and cancel, neither taking arguments.
 */
package com.jalnoren.plugin.worldparentcenter.interfaces;

public interface NetTipInterface {

    /**
     * 确定
     */
    void confirm();

    /**
     * 取消
     */
    void cancel();
}
