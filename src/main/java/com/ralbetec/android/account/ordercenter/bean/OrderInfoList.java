/*
 * Read-only wrapper around an OrderInfoBean list, the type IOrderInfoListCallBack delivers.
 */
package com.ralbetec.android.account.ordercenter.bean;

import java.util.List;

public class OrderInfoList {

    private List<OrderInfoBean> orderList;

    public List<OrderInfoBean> getOrderList() {
        return orderList;
    }
}
