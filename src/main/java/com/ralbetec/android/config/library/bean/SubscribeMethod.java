/*
 * Pairs a dialog type, limited to DialogTypeMode.DialogType values, with a flag telling whether
 * that dialog is intercepted; these start as 0 and false.
 */
package com.ralbetec.android.config.library.bean;

import com.ralbetec.android.config.library.mode.DialogTypeMode;

public class SubscribeMethod {

    @DialogTypeMode.DialogType
    private int type;

    private boolean isIntercept;

    public int getType() {
        return type;
    }

    public boolean isIntercept() {
        return isIntercept;
    }

    public void setIntercept(boolean intercept) {
        isIntercept = intercept;
    }

    public void setType(@DialogTypeMode.DialogType int type) {
        this.type = type;
    }
}
