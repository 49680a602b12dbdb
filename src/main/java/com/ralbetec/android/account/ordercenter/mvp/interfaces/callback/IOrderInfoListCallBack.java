/*
 * Delivers an OrderInfoBean list; IVipModelOrder.getAppVipOrderList reports through it.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;
import com.ralbetec.android.account.ordercenter.bean.OrderInfoBean;
import java.util.List;

public interface IOrderInfoListCallBack extends ICallBack {
    void orderInfoCallBack(List<OrderInfoBean> orderList);
}
