/*
 * Exposes a UserBean and a list of BabyInfo records through two getters.
 */
package com.ralbetec.android.account.base.interfaces;

import com.ralbetec.android.account.base.bean.BabyInfo;
import com.ralbetec.android.account.base.bean.UserBean;
import java.util.List;

public interface IAccountPersonal {
    UserBean getUserBean();

    List<BabyInfo> getBabyInfoList();
}
