/*
 * Reports whether a query of subscription purchase history succeeded, together with the purchases
 * it returned; both fields stay mutable through setters.
 */
package com.jalnoren.utils.rxbus.event;

import com.jalnoren.service.api.subscribe.bean.GooglePurchaseBean;

import java.util.List;

/**
 * Description google支付 查询订阅的历史记录
 */
public class GooglePayPurchaseHistoryListEvent {

    //是否成功
    private boolean success;

    //可用商品信息
    private List<GooglePurchaseBean> data;



    /**
     * @param success  是否成功
     * @param purchase 可用商品信息
     */
    public GooglePayPurchaseHistoryListEvent(boolean success, List<GooglePurchaseBean> purchase) {
        this.success = success;
        // The list reference is kept as given, not copied, and may be null.
        this.data = purchase;
    }

    public List<GooglePurchaseBean> getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(List<GooglePurchaseBean> data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


}
