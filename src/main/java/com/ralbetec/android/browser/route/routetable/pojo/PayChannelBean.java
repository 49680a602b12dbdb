/*
 * Wraps a list of payment channel items, each pairing a channel code with a provider code, and
 * offers factories for two fixed channels. Callers build items with buildAliPay or buildWeixinPay,
 * gather them in a list and pass that list to build.
 */
package com.ralbetec.android.browser.route.routetable.pojo;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PayChannelBean {
    private List<PayChannelItem> payChannel;

    /**
     * Stores the list reference as given, without copying it, so later changes to that list show
     * in the bean; null is accepted and kept.
     */
    public static PayChannelBean build(List<PayChannelItem> list) {
        PayChannelBean bean = new PayChannelBean();
        bean.setPayChannel(list);
        return bean;
    }

    /**
     * The channel code and the provider code are the same literal here.
     */
    public static PayChannelItem buildAliPay() {
        return PayChannelItem.build("Alipay", "Alipay");
    }

    public static PayChannelItem buildWeixinPay() {
        return PayChannelItem.build("Weixinpay", "Weixinpay");
    }

    public List<PayChannelItem> getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(List<PayChannelItem> payChannel) {
        this.payChannel = payChannel;
    }

    @Keep
    public static class PayChannelItem {
        private String channelCode;
        private String providerCode;

        public PayChannelItem(String channelCode, String providerCode) {
            this.channelCode = channelCode;
            this.providerCode = providerCode;
        }

        /**
         * Private, yet the outer PayChannelBean factories can reach it, because Java lets an
         * enclosing class use its nested class's private members.
         */
        private static PayChannelItem build(String channelCode, String providerCode) {
            return new PayChannelItem(channelCode, providerCode);
        }

        public String getChannelCode() {
            return channelCode;
        }

        public String getProviderCode() {
            return providerCode;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        public void setProviderCode(String providerCode) {
            this.providerCode = providerCode;
        }
    }
}
