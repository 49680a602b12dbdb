/*
 * Static success and failure notifications for an order-bind check callback, carrying an order id
 * or an account id; both bodies are empty, so the callback is never invoked.
 */
package app.subscribe.order;

import com.jalnoren.service.api.subscribe.interfaces.OrderBindCheckCallBack;

/**
 * 手机账号绑定订阅状态时的回调方法
 */
public final class OrderBindCallbackBridge {


    public static void notifyOrderBindSuccess(final OrderBindCheckCallBack mOrderBindCheckCallBack, String orderId) {
    }

    public static void notifyOrderBindFailure(final OrderBindCheckCallBack mOrderBindCheckCallBack, String accountId) {
    }

}
