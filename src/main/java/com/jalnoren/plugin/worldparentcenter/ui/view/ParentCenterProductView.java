/*
 * Shows two subscription cards, one monthly and one yearly, filled from the app's Google product
 * list. Construction inflates the layout, wires the "more" and protocol buttons and applies
 * wide-screen and Arabic adjustments. A caller then invokes load(), which orders the products and
 * hands the first usable monthly and yearly one to loadProduct. loadProduct builds styled title
 * and description text and attaches a click handler. A card click runs buy(), which asks for
 * parent verification, starts a purchase with the product's first offer token, and offers a retry
 * popup if the purchase reports failure.
 */
package com.jalnoren.plugin.worldparentcenter.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnoren.analytics.point.subscribe.AioSubscribePoint;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.VipPkgExtConfigBean;
import com.jalnoren.managers.SubscribeManager;
import com.jalnoren.plugin.worldparentcenter.R;
import com.jalnoren.plugin.worldparentcenter.ui.popup.ParentCenterProductProtocolPopup;
import com.jalnoren.plugin.xpopup.popup.CommonPopup;
import com.jalnoren.service.api.pay.GooglePayPao;
import com.jalnoren.service.api.subscribe.bean.GooglePricingPhasesBean;
import com.jalnoren.service.api.subscribe.bean.GoogleProductBean;
import com.jalnoren.service.api.subscribe.bean.GoogleSubscribeOfferBean;
import com.jalnoren.service.api.verify.VerifyPao;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.color.utils.ClickUtils;
import com.jalnoren.utils.KidsUIUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.sound.SoundType;
import com.jalnoren.utils.sound.WorldSoundManager;
import com.jalnoren.widgets.magiciv.MagicImageView;
import com.superdo.magina.autolayout.AutoLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Description：家长中心产品（月/年套餐）
 */
public class ParentCenterProductView extends AutoRelativeLayout {


    private View productMonthLayout;
    private TextView productMonthTitleTv;
    private TextView productMonthDescTv;
    private View productYearLayout;
    private TextView productYearTitleTv;
    private TextView productYearDescTv;
    private MagicImageView productYearAnimIv;
    private AutoTextView productYearMarkTv;


    /**
     * All three constructors delegate to init(), so the layout and listeners are set up however
     * the view is created.
     */
    public ParentCenterProductView(Context context) {
        super(context);
        init();
    }

    public ParentCenterProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ParentCenterProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With clipping off, children may draw outside their own bounds and into this view's
        // padding.
        this.setClipChildren(false);
        this.setClipToPadding(false);

        // attachToRoot is true, so the inflated children become children of this view, and the
        // findViewById calls below resolve against them.
        LayoutInflater.from(getContext()).inflate(R.layout.pc_view_product, this, true);

        productMonthLayout = findViewById(R.id.product_month_layout);
        productMonthTitleTv = findViewById(R.id.pc_product_month_title_tv);
        productMonthDescTv = findViewById(R.id.pc_product_month_desc_tv);

        productYearLayout = findViewById(R.id.product_year_layout);
        productYearTitleTv = findViewById(R.id.pc_product_year_title_tv);
        productYearDescTv = findViewById(R.id.pc_product_year_desc_tv);
        productYearAnimIv = findViewById(R.id.product_year_anim_iv);
        productYearMarkTv = findViewById(R.id.pc_product_year_mark_tv);

        // The fast-double-click check stops repeated taps from opening the subscribe screen more
        // than once.
        findViewById(R.id.pc_product_more_layout).setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick(v)) return;
            SubscribeManager.toSubscribeActivity("家长中心更多");
        });
        findViewById(R.id.pc_protocol_layout).setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick(v)) return;
            new ParentCenterProductProtocolPopup(getContext()).show();
        });

        // The margin is changed on the existing params object in place, before any layout pass,
        // adding 80 autolayout units of start margin on wide screens.
        if (KidsUIUtil.isWide()) {
            ViewGroup.MarginLayoutParams params = (MarginLayoutParams) productYearLayout.getLayoutParams();
            params.setMarginStart((int) (AutoLayout.getUnitSize() * 80));
        }
        // Mirrors the year animation horizontally when the UI language is Arabic.
        if ("ar".equalsIgnoreCase(UIUtil.getLanguage())) {
            productYearAnimIv.setScaleX(-1);
        }
    }

    /**
     * Returns true only when both a monthly and a yearly card were filled, and false at once for
     * an empty list. The copy into a new list keeps the sort from reordering the list returned by
     * GooglePayPao.
     */
    public boolean load() {
        List<GoogleProductBean> productBeanList = new ArrayList<>(GooglePayPao.getAppProductList());
        if (productBeanList.isEmpty()) return false;
        // Products are ordered by their position in the product ID list. An ID missing from that
        // list gets index -1 and sorts first. For ID list [a, b] and products c, b, a, the order
        // becomes c (-1), a (0), b (1).
        Collections.sort(productBeanList, new Comparator<GoogleProductBean>() {
            final List<String> list = GooglePayPao.getProductIDList();

            @Override
            public int compare(GoogleProductBean o1, GoogleProductBean o2) {
                return Integer.compare(list.indexOf(o1.getId()), list.indexOf(o2.getId()));
            }
        });
        boolean isLoadMonth = false;
        boolean isLoadYear = false;
        for (GoogleProductBean productBean : productBeanList) {
            GoogleSubscribeOfferBean offerBean = productBean.getFirstOfferBean();
            if (offerBean == null) continue;

            // A typical billing period looks like "P1M" or "P1Y". isMonth and isYear return false
            // instead of throwing when it is null.
            String billingPeriod = offerBean.getFirstPricingPhasesBean().getBillingPeriod();
            // The continue keeps a product already used for the month card from also being tried
            // as the year card. When loadProduct fails, the flag stays false, so a later product
            // of the same period can still fill the card.
            if (!isLoadMonth && isMonth(billingPeriod) && loadProduct(productBean, true)) {
                isLoadMonth = true;
                continue;
            }
            if (!isLoadYear && isYear(billingPeriod) && loadProduct(productBean, false)) {
                isLoadYear = true;
            }
        }
        return isLoadMonth && isLoadYear;
    }

    /**
     * Picks one of four text layouts from the free-trial and first-offer flags. It returns false
     * only when there is no offer, or when a first offer lacks an origin price. Views are touched
     * only after the text is built.
     */
    private boolean loadProduct(GoogleProductBean productBean, boolean isMonth) {
        GoogleSubscribeOfferBean offerBean = productBean.getFirstOfferBean();
        if (offerBean == null) return false;
        final boolean isFreeTrial = offerBean.isFreeTrial();
        final boolean isFirstOffer = offerBean.isFirstOffer();
        final VipPkgExtConfigBean pkgExtConfigBean = ConfigInitHelper.getInstance().getVipPkgExtConfigBean(productBean.getId(), offerBean.getTagList());

        SpannableStringBuilder titleSsb = null;
        SpannableStringBuilder descSsb = null;
        // Free trial plus first offer: the title shows the trial days. The description shows the
        // struck-through, shrunk original price followed by the first-phase price inside the
        // "then" template.
        if (isFreeTrial && isFirstOffer) {
            int day = offerBean.getFreeTrailDay();
            titleSsb = new SpannableStringBuilder(getContext().getString(R.string.subscribe_product_free_trial, day + ""));
            String priceStr = offerBean.getOriginPricePhasesBean().getFormattedPrice();
            String firstStr = getContext().getString(isMonth ? R.string.subscribe_product_month : R.string.subscribe_product_year, priceStr + " " + offerBean.getFirstPricingPhasesBean().getFormattedPrice());
            String value = getContext().getString(R.string.subscribe_product_pc_then, firstStr);
            descSsb = new SpannableStringBuilder(value);
            // The spans cover the first occurrence of the original price string in the fully
            // formatted description.
            int index = value.indexOf(priceStr);
            descSsb.setSpan(new RelativeSizeSpan(0.8f), index, index + priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The month and year cards use different colors for the struck-through price.
            descSsb.setSpan(new ForegroundColorSpan(isMonth ? 0xFF83C848 : 0xFFD79A02), index, index + priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            descSsb.setSpan(new StrikethroughSpan(), index, index + priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (isFreeTrial) {
            int day = offerBean.getFreeTrailDay();
            titleSsb = new SpannableStringBuilder(getContext().getString(R.string.subscribe_product_free_trial, day + ""));
            String firstStr = getContext().getString(isMonth ? R.string.subscribe_product_month : R.string.subscribe_product_year, offerBean.getFirstPricingPhasesBean().getFormattedPrice());
            String value = getContext().getString(R.string.subscribe_product_pc_then, firstStr);
            descSsb = new SpannableStringBuilder(value);
        } else if (isFirstOffer) {
            GooglePricingPhasesBean originPricePhasesBean = offerBean.getOriginPricePhasesBean();
            if (originPricePhasesBean == null) return false;
            String priceStr = originPricePhasesBean.getFormattedPrice();
            titleSsb = new SpannableStringBuilder(priceStr + " " + getContext().getString(isMonth ? R.string.subscribe_product_month : R.string.subscribe_product_year, offerBean.getFirstPricingPhasesBean().getFormattedPrice()));
            titleSsb.setSpan(new RelativeSizeSpan(0.7f), 0, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleSsb.setSpan(new ForegroundColorSpan(0xFFEB6D00), 0, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleSsb.setSpan(new StrikethroughSpan(), 0, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            descSsb = new SpannableStringBuilder(isMonth ? getContext().getString(R.string.subscribe_product_billed_monthly) : getContext().getString(R.string.subscribe_product_billed_yearly));
        } else {
            titleSsb = new SpannableStringBuilder(getContext().getString(isMonth ? R.string.subscribe_product_month : R.string.subscribe_product_year, offerBean.getFirstPricingPhasesBean().getFormattedPrice()));
            descSsb = new SpannableStringBuilder(isMonth ? getContext().getString(R.string.subscribe_product_billed_monthly) : getContext().getString(R.string.subscribe_product_billed_yearly));
        }
        if (isMonth) {
            productMonthTitleTv.setText(titleSsb);
            productMonthDescTv.setText(descSsb);
        } else {
            productYearTitleTv.setText(titleSsb);
            productYearDescTv.setText(descSsb);
        }

        // Each listener captures this productBean, so calling load() again replaces the handler
        // with the newly chosen product.
        if (isMonth) {
            productMonthLayout.setOnClickListener(v -> {
                if (ClickUtils.isFastDoubleClick(v)) return;
                WorldSoundManager.getInstance().playGlobal(SoundType.OptionClick);
                buy(productBean);
            });
        } else {
            productYearLayout.setOnClickListener(v -> {
                if (ClickUtils.isFastDoubleClick(v)) return;
                WorldSoundManager.getInstance().playGlobal(SoundType.OptionClick);
                buy(productBean);
            });
            // 年套餐角标文案（来自配置）
            if (pkgExtConfigBean != null && !TextUtils.isEmpty(pkgExtConfigBean.getMarkText())) {
                productYearMarkTv.setVisibility(VISIBLE);
                productYearMarkTv.setText(pkgExtConfigBean.getMarkText());
            } else {
                productYearMarkTv.setVisibility(GONE);
            }
            // 首次优惠/免费试用对应的动画
            if (isFirstOffer) {
                productYearAnimIv.setVisibility(VISIBLE);
                productYearAnimIv.load("svga/pc_product_like.svga");
            } else if (isFreeTrial) {
                productYearAnimIv.setVisibility(VISIBLE);
                productYearAnimIv.load("svga/pc_product_click.svga");
            } else {
                productYearAnimIv.setVisibility(GONE);
            }
        }
        return true;
    }

    /**
     * A plain substring test on the billing period; a null value throws inside the try and yields
     * false.
     */
    public boolean isMonth(String billingPeriod) {
        try {
            return billingPeriod.contains("1M");
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isYear(String billingPeriod) {
        try {
            return billingPeriod.contains("1Y");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Records the purchase source for analytics, then opens parent verification. The callback
     * proceeds only when the request code matches the 8501 passed in and the result code is 1.
     */
    private void buy(GoogleProductBean productBean) {
        AioSubscribePoint.from = "家长中心套餐";
        AioSubscribePoint.fromID = "";

        VerifyPao.showVerify(8, 8501, true, (requestCode, resultCode, data) -> {
            if (8501 == requestCode && 1 == resultCode) {
                AioSubscribePoint.payTrackAdd("家长验证通过");
                String productID = productBean.getId();
                // The token comes from the product's first offer. The boolean passed back is
                // logged together with the product ID, and false opens a failure popup.
                GooglePayPao.startPay(productID, productBean.getFirstOfferBean().getToken(), false, b -> {
                    AioSubscribePoint.startPayB(productID, b);
                    if (!b) {
                        // The popup is shown on the activity tracked by ActivityManager, not on
                        // this view's context. Confirming calls buy() again, which repeats parent
                        // verification before retrying.
                        new CommonPopup(ActivityManager.getDefault().getCurAct())
                                .styleSubscribeFail()
                                .setOnConfirmListener(popup -> {
                                    buy(productBean);
                                    return true;
                                }).show();
                    }
                });
            } else {
                // A failed or cancelled verification is recorded, and payment tracking is ended
                // without starting a purchase.
                AioSubscribePoint.payTrackAdd("家长验证未通过");

                AioSubscribePoint.payTrackEnd();
            }
        }, null);
    }

}
