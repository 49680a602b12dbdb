/*
 * Has the same shape as the history event: a success flag plus the purchase list from a
 * subscription query, both mutable through setters.
 */
package com.jalnoren.utils.rxbus.event;

import com.jalnoren.service.api.subscribe.bean.GooglePurchaseBean;

import java.util.List;

/**
 * 功能: google支付订阅列表
 */
public class GooglePayPurchaseListEvent {

    //是否成功
    private boolean success;

    //可用商品信息
    private List<GooglePurchaseBean> data;


    /**
     * @param success  是否成功
     * @param purchase 可用商品信息
     */
    public GooglePayPurchaseListEvent(boolean success, List<GooglePurchaseBean> purchase) {
        this.success = success;
        // Stores the caller's list reference unchanged; a null list is accepted and getData
        // returns it as is.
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
