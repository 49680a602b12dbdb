/*
 * Lets the host be told to show a dialog of a given DialogType.
 */
package com.ralbetec.android.config.library.interfaces;

import com.ralbetec.android.config.library.mode.DialogTypeMode;

/**
 * 通知宿主显示对应弹窗
 */
public interface IShowDialogListener {
    void showDialog(@DialogTypeMode.DialogType int dialogType);
}
