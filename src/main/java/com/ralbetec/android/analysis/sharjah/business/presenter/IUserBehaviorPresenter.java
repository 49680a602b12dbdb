/*
 * Uploads the stored behavior entries, or sends one given entry right away.
 */
package com.ralbetec.android.analysis.sharjah.business.presenter;

import com.ralbetec.android.analysis.sharjah.bean.UserBehaviorEntry;

public interface IUserBehaviorPresenter {
    void upLoadUserBehavior(boolean checkValidity);

    void upLoadUserBehaviorForImmediately(UserBehaviorEntry userBehaviorEntry);
}
