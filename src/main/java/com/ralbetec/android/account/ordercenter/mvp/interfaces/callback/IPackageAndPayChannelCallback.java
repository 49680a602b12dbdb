/*
 * Extends ICreateOrderCallBack, so implementers handle the three order-creation outcomes as well
 * as the package-and-channel result.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;
import com.ralbetec.android.account.ordercenter.bean.VipPackageAndPayChannelListBean;

public interface IPackageAndPayChannelCallback extends ICreateOrderCallBack {
    void getVipPackageAndPayChannel(VipPackageAndPayChannelListBean bean);
}
