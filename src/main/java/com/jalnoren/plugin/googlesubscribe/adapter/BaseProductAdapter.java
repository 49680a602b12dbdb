/*
 * Base adapter for subscription product rows, where each ProductItem holds either a
 * GoogleProductBean or a GoogleSkuDetail. The constructor picks the initially selected row from
 * the page config's default package sku. Subclasses use the protected helpers to build price text:
 * getFormatText fills %price%, %price_origin%, %price_day% and %price_month% placeholders and
 * colors each inserted value. Per-day and per-month prices come from a micros amount and a billing
 * period such as P1Y. getConfigBean picks extra display config by package sku and discount tag,
 * and clicks are reported through OnProductClickListener.
 */
package com.jalnoren.plugin.googlesubscribe.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.SubscribePageConfigBean;
import com.jalnoren.app.inithelper.config.VipPkgExtConfigBean;
import com.jalnoren.plugin.googlesubscribe.bean.ProductItem;
import com.jalnoren.service.api.subscribe.bean.GooglePricingPhasesBean;
import com.jalnoren.service.api.subscribe.bean.GoogleProductBean;
import com.jalnoren.service.api.subscribe.bean.GoogleSkuDetail;
import com.jalnoren.service.api.subscribe.bean.GoogleSubscribeOfferBean;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.color.utils.IntegerUtil;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.adapter.BaseViewHolder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public abstract class BaseProductAdapter extends BaseQuickAdapter<ProductItem, BaseViewHolder> {

    public interface OnProductClickListener {
        /**
         * onProductClick carries a product with its offer and pricing phase, while
         * onSkuDetailClick carries a sku detail. Both also receive a VipPkgExtConfigBean.
         */
        void onProductClick(int position, GoogleProductBean productBean, GoogleSubscribeOfferBean offerBean, GooglePricingPhasesBean pricingPhasesBean, VipPkgExtConfigBean configBean);

        void onSkuDetailClick(int position, GoogleSkuDetail skuDetail, VipPkgExtConfigBean configBean);
    }

    protected OnProductClickListener onProductClickListener;
    /**
     * The constructor leaves both indexes at 0 or above. getSelectItem still bounds-checks
     * selectIndex, because the data may be empty.
     */
    protected int selectIndex = -1;
    protected int defaultIndex = -1;

    public BaseProductAdapter(int layoutResId, @Nullable List<ProductItem> data, SubscribePageConfigBean pageConfigBean) {
        super(layoutResId, data);
        // Scans rows in order and stops at the first whose product id equals the default package
        // sku. For rows without a product bean, the sku detail's sku is compared instead. Example:
        // rows [monthly, yearly] with the default sku equal to yearly's id give defaultIndex 1.
        if (CollectionUtil.isNoEmpty(data) && pageConfigBean != null && !TextUtils.isEmpty(pageConfigBean.getDefaultPackageSku())) {
            for (int i = 0; i < data.size(); i++) {
                ProductItem productItem = data.get(i);
                GoogleProductBean productBean = productItem.getProductBean();
                if (productBean != null) {
                    if (TextUtils.equals(productBean.getId(), pageConfigBean.getDefaultPackageSku())) {
                        defaultIndex = i;
                        break;
                    }
                } else {
                    GoogleSkuDetail skuDetail = productItem.getSkuDetail();
                    if (skuDetail != null && TextUtils.equals(skuDetail.getSku(), pageConfigBean.getDefaultPackageSku())) {
                        defaultIndex = i;
                        break;
                    }
                }
            }
        }
        // No match, empty data or a missing config all fall back to row 0, which is selected even
        // for an empty list.
        if (defaultIndex < 0) {
            defaultIndex = 0;
        }
        selectIndex = defaultIndex;
    }

    protected BigDecimal countAvgPrice(long priceMicros, int priceDay) {
        // priceMicros 取得的值 单位是 微分，1 美元 = 10^6 微分
        BigDecimal priceDec = new BigDecimal(priceMicros / 1000000f);
        BigDecimal dayDec = new BigDecimal(priceDay);
        // divide keeps the dividend's scale, here the float's long exact expansion, so callers can
        // still round the quotient to 2 places. priceDay must be non-zero, or divide throws.
        return priceDec.divide(dayDec, RoundingMode.HALF_UP);
    }

    protected String formatPrice(BigDecimal bigDecimalPrice) {
        // Amounts of 10000 or more are truncated to whole units, while smaller ones are rounded to
        // two decimals. Example: 12345.67 gives 12345, and 3.456 gives 3.46.
        BigDecimal value = bigDecimalPrice.setScale(0, RoundingMode.DOWN);
        if (value.doubleValue() >= 10000) {
            return value.stripTrailingZeros().toPlainString();
        } else {
            return bigDecimalPrice.setScale(2, RoundingMode.HALF_UP).toPlainString();
        }
    }

    @Nullable
    protected VipPkgExtConfigBean getConfigBean(String format, @NonNull List<String> discountTags) {
        // Returns the first config whose packageSku equals format and whose discount tag is in
        // discountTags. Failing that, it returns the first config for that sku with an empty
        // discount tag, or null.
        VipPkgExtConfigBean tmpConfigBean = null;
        List<VipPkgExtConfigBean> configBeanList = ConfigInitHelper.getInstance().getVipPkgExtConfigBeanList();
        for (VipPkgExtConfigBean bean : configBeanList) {
            if (TextUtils.equals(bean.getPackageSku(), format)) {
                if (discountTags.contains(bean.getDiscountTag())) {
                    return bean;
                }
                if (tmpConfigBean == null && TextUtils.isEmpty(bean.getDiscountTag())) {
                    tmpConfigBean = bean;
                }
            }
        }
        return tmpConfigBean;
    }

    @NonNull
    protected SpannableStringBuilder getFormatText(String format, String priceMicros, String prePrice, long priceAmount, String period, String origin) {
        if (TextUtils.isEmpty(format)) {
            return new SpannableStringBuilder("");
        }
        //priceAmount为0时，含价格占位符的文案不展示
        if (priceAmount == 0L) {
            if (format.contains("%price%") || format.contains("%price_day%") || format.contains("%price_month%")) {
                return new SpannableStringBuilder("");
            } else {
                return new SpannableStringBuilder(format);
            }
        } else {
            SpannableStringBuilder text = new SpannableStringBuilder(format);

            // Each getReplaceBuilder call replaces only the first occurrence of its placeholder.
            text = getReplaceBuilder(text, "%price%", priceMicros);
            if (origin != null) {
                text = getReplaceBuilder(text, "%price_origin%", origin);
            }
            if (format.indexOf("%price_day%") >= 0) {
                int priceDay = getPriceDayCount(period);
                // A period that parses to 0 or less returns early, leaving %price_day% and
                // %price_month% in the text.
                if (priceDay <= 0) {
                    return text;
                }

                // Example: priceAmount 59990000 with P1Y gives 365 days and 59.99 / 365 ≈ 0.164,
                // so with prePrice "$" the result is $0.16.
                BigDecimal bigDecimalPrice = countAvgPrice(priceAmount, priceDay);
                bigDecimalPrice = bigDecimalPrice.setScale(2, RoundingMode.HALF_UP);
                String priceDayValue = prePrice + formatPrice(bigDecimalPrice);
                text = getReplaceBuilder(text, "%price_day%", priceDayValue);
            }

            if (format.indexOf("%price_month%") >= 0) {
                int priceDay = getPriceDayCount(period);
                if (priceDay <= 0) {
                    return text;
                }
                // Months are days / 30 with a floor of 1, so P1Y gives 12 and P1W gives 1.
                // Example: 59.99 over 12 months gives 4.999, which shows as 5.00.
                int tmpPriceDay = Math.max(1, priceDay / 30);

                BigDecimal bigDecimalPrice = countAvgPrice(priceAmount, tmpPriceDay);
                bigDecimalPrice = bigDecimalPrice.setScale(2, RoundingMode.HALF_UP);
                String priceMonthValue = prePrice + formatPrice(bigDecimalPrice);

                text = getReplaceBuilder(text, "%price_month%", priceMonthValue);
            }
            return text;
        }
    }

    protected int getPriceDayCount(String period) {
        try {
            // Strips P and takes the first unit found, checking Y, M, W, D in that order, then
            // scales with fixed day counts: 365, 30, 7 and 1. Example: P3M gives 90. Compound
            // periods are not summed. Other input, or an exception such as a null period, gives 0.
            String tmp = period.replace("P", "");
            if (tmp.contains("Y")) {
                int year = IntegerUtil.str2Int(tmp.replace("Y", ""));
                return year * 365;
            } else if (tmp.contains("M")) {
                int month = IntegerUtil.str2Int(tmp.replace("M", ""));
                return month * 30;
            } else if (tmp.contains("W")) {
                int week = IntegerUtil.str2Int(tmp.replace("W", ""));
                return week * 7;
            } else if (tmp.contains("D")) {
                return IntegerUtil.str2Int(tmp.replace("D", ""));
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return 0;
    }

    /**
     * 替换占位符并标色
     */
    protected SpannableStringBuilder getReplaceBuilder(SpannableStringBuilder format, String flagKey, String newValue) {
        if (format == null) {
            return null;
        }
        SpannableStringBuilder text = format;
        // Only the first occurrence is replaced, and the color span covers exactly the inserted
        // value. The same builder is returned after mutation. A null format, or a replace or span
        // that throws (for instance a null newValue), gives null.
        int index = text.toString().indexOf(flagKey);
        if (index >= 0) {
            try {
                text = text.replace(index, index + flagKey.length(), newValue);
                // The color int is applied as is to every substituted value.
                ForegroundColorSpan span = new ForegroundColorSpan(-15814661);
                text.setSpan(span, index, index + newValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
                return null;
            }
        }
        return text;
    }

    @Nullable
    public ProductItem getSelectItem() {
        if (selectIndex >= 0 && selectIndex < getData().size()) {
            return getItem(selectIndex);
        }
        return null;
    }

    protected boolean isMonth(String period) {
        if (TextUtils.isEmpty(period)) {
            return false;
        }
        // These are substring tests: isMonth matches P1M and also P11M, isQuarter matches P3M, and
        // isYear matches any period containing Y.
        return period.contains("1M");
    }

    protected boolean isQuarter(String period) {
        if (TextUtils.isEmpty(period)) {
            return false;
        }
        return period.contains("3M");
    }

    protected boolean isYear(String period) {
        if (TextUtils.isEmpty(period)) {
            return false;
        }
        return period.contains("Y");
    }

    public void setOnProductClickListener(OnProductClickListener onProductClickListener) {
        this.onProductClickListener = onProductClickListener;
    }
}
