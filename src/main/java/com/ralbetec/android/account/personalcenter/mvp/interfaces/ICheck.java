/*
 * Checks a keyword; success arrives as ICheckCallBack.checkSuccess.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces;

import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ICheckCallBack;

public interface ICheck {

    void checkKeyWordRight(String keyword, ICheckCallBack iCheckCallBack);
}
