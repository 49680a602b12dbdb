/*
 * Covers three baby operations: list fetch, add success and modify success; the add and modify
 * events carry no data.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.bean.BabyInfo;
import com.ralbetec.android.account.base.interfaces.callback.ICallBack;
import java.util.List;

public interface IBabyInfoCallBack extends ICallBack {
    void getBabyInfoList(List<BabyInfo> babyInfoList);

    void onAddBabyInfoSuccess();

    void onModifyBabyInfoSuccess();
}
