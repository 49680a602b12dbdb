package com.jalnoren.plugin.googlepay.core.task.pay;

/**
 * 购买接口
 */
public interface IGoogleTaskPay {
    /**
     * 购买
     *
     * @param productId  商品id
     * @param offerToken 商品offerId
     */
    boolean startPay(String productId, String offerToken);
}
