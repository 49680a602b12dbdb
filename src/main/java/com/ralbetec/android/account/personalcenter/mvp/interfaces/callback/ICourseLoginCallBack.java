/*
 * Course login callback; its CourseUserBean result declares no members of its own.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.bean.CourseUserBean;
import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

public interface ICourseLoginCallBack extends ICallBack {
    void loginSuccess(CourseUserBean courseUserBean);
}
