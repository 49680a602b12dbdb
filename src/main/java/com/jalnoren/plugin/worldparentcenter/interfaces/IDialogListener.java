/*
 * Listener interface with one confirm method and one cancel method, both without arguments.
 */
package com.jalnoren.plugin.worldparentcenter.interfaces;

public interface IDialogListener {

    /**
     * 确定/更改
     */
    void onConfirm();

    /**
     * 取消
     */
    void onCancel();
}
