/*
 * One pricing phase of a subscription offer as returned by Google Play billing. It carries the
 * display price, currency, period, cycle count, amount and recurrence mode. getFormattedPriceCode
 * strips the numeric part out of the display price to get a bare currency symbol, and falls back
 * to the currency code whenever that cannot be done.
 */
package com.jalnoren.service.api.subscribe.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class GooglePricingPhasesBean {
    private String formattedPrice;//谷歌返回的货币符号+价格
    private String priceCurrencyCode;//谷歌返回的货币编码
    private String billingPeriod;//周期类型，P1M 、P1W、P1D（月、周、天）… …
    private int billingCycleCount;//循环次数
    /**
     * In Play Billing micro-units, 1,000,000 micros equal one currency unit, so 4,990,000 means
     * 4.99.
     */
    private long priceAmountMicros;//价格（微单位）
    private int recurrenceMode;//订阅续期模式

    /**
     * @return 格式化价格中去掉数字部分后的货币符号，取不到时返回货币编码
     */
    public String getFormattedPriceCode() {
        // A null or empty display price goes straight to the currency code.
        if (TextUtils.isEmpty(formattedPrice)) {
            return priceCurrencyCode;
        }
        try {
            // Finds the first digit and then the last digit. The span between them also covers
            // separators, so "1,234.56" is taken as a whole.
            int indexStart = -1;
            for (int i = 0; i < formattedPrice.length(); i++) {
                if (Character.isDigit(formattedPrice.charAt(i))) {
                    indexStart = i;
                    break;
                }
            }
            if (indexStart == -1) {
                return priceCurrencyCode;
            }
            int indexEnd = -1;
            for (int i = formattedPrice.length() - 1; i >= 0; i--) {
                if (Character.isDigit(formattedPrice.charAt(i))) {
                    indexEnd = i;
                    break;
                }
            }
            if (indexEnd == -1 || indexEnd < indexStart) {
                return priceCurrencyCode;
            }
            // For example, "US$1,234.56" gives the span "1,234.56", and removing it leaves "US$".
            // "9,99 €" leaves " €", which is trimmed to "€".
            String substring = formattedPrice.substring(indexStart, indexEnd + 1);
            // replace removes every occurrence of the span, not only the first one.
            String replace = formattedPrice.replace(substring, "");
            replace = replace.trim();
            // A price made only of digits, such as "100", leaves nothing, so the currency code is
            // used instead.
            if (TextUtils.isEmpty(replace)) {
                return priceCurrencyCode;
            }
            return replace;
        } catch (Exception e) {
            return priceCurrencyCode;
        }
    }

    public int getBillingCycleCount() {
        return this.billingCycleCount;
    }

    public String getBillingPeriod() {
        return billingPeriod;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public int getRecurrenceMode() {
        return recurrenceMode;
    }

    public void setBillingCycleCount(int billingCycleCount) {
        this.billingCycleCount = billingCycleCount;
    }

    public void setBillingPeriod(String billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    public void setFormattedPrice(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setRecurrenceMode(int recurrenceMode) {
        this.recurrenceMode = recurrenceMode;
    }
}
