/*
 * Reports the outcome of a purchase as Success or Fail, with an optional purchase bean and a
 * notify flag. The constructor sets only the action, so notify stays false and the bean stays null
 * until their setters are called.
 */
package com.jalnoren.utils.rxbus.event;

import com.jalnoren.service.api.subscribe.bean.GooglePurchaseBean;

/**
 * 功能: google支付购买商品事件
 */
public class GooglePayPurchaseResultEvent {

    private boolean notify;
    private Action action;
    private GooglePurchaseBean purchaseBean;


    public GooglePayPurchaseResultEvent(Action action) {
        this.action = action;
    }

    public enum Action {
        //支付成功,并去验证成功
        Success,
        //支付失败
        Fail
    }

    public Action getAction() {
        return action;
    }

    public GooglePurchaseBean getPurchaseBean() {
        // Returns null unless setPurchaseBean was called.
        return purchaseBean;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public void setPurchaseBean(GooglePurchaseBean purchaseBean) {
        this.purchaseBean = purchaseBean;
    }


}
