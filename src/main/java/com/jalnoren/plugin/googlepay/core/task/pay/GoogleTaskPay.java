/*
 * Chooses which billing path runs a purchase. startPay picks a task on every call from its flag.
 * startPayAuto picks once, from GooglePayPao.isSupportProductDetail, and reuses that task for
 * later calls.
 */
package com.jalnoren.plugin.googlepay.core.task.pay;

import android.text.TextUtils;

import com.jalnoren.service.api.pay.GooglePayPao;

/**
 * 购买入口
 */
public class GoogleTaskPay {

    /**
     * 购买
     * 如果商品详情不存在，则发起商品详情查询
     *
     * @param productId            商品id
     * @param offerToken           商品offerId
     * @param isUseOldSkuInterface 是否使用旧的SKU接口
     * @return 购买是否成功
     */
    public boolean startPay(String productId, String offerToken, boolean isUseOldSkuInterface) {
        // A null or empty id is refused before any task is built; startPayAuto has no such check
        // and passes the id on as is.
        if (TextUtils.isEmpty(productId)) {
            return false;
        }

        IGoogleTaskPay payTask;
        if (isUseOldSkuInterface) {
            payTask = new OldBillingPayTask();
        } else {
            payTask = new NewBillingPayTask();
        }
        return payTask.startPay(productId, offerToken);
    }

    /**
     * Set only when null, so the first startPayAuto call fixes the billing path for the life of
     * this object.
     */
    private IGoogleTaskPay payTask;

    public boolean startPayAuto(String productId, String offerToken) {
        if (payTask == null) {
            if (GooglePayPao.isSupportProductDetail()) {
                payTask = new NewBillingPayTask();
            } else {
                payTask = new OldBillingPayTask();
            }
        }
        return payTask.startPay(productId, offerToken);
    }
}
