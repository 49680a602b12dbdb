/*
 * Binds subscription package rows for a Google Play subscribe page, drawing each ProductItem
 * either as a loading placeholder or as a filled card. A filled card uses the
 * product/offer/pricing-phase data when a product bean is present, and otherwise uses an older SKU
 * detail. Card text and colours come from a package extension config looked up by product id (and
 * offer tags), with fixed string resources used when the config gives nothing. Selection lives in
 * selectIndex from the base adapter: a click sets it, informs onProductClickListener and rebinds
 * every row with notifyDataSetChanged so the borders are redrawn. A pending defaultIndex notifies
 * the listener once, the first time that row is bound, and is then reset to -1.
 */
package com.jalnoren.plugin.googlesubscribe.adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.SubscribePageConfigBean;
import com.jalnoren.app.inithelper.config.VipPkgExtConfigBean;
import com.jalnoren.plugin.googlesubscribe.R;
import com.jalnoren.plugin.googlesubscribe.bean.ProductItem;
import com.jalnoren.plugins.pao.FirebasePao;
import com.jalnoren.service.api.subscribe.bean.GooglePricingPhasesBean;
import com.jalnoren.service.api.subscribe.bean.GoogleProductBean;
import com.jalnoren.service.api.subscribe.bean.GoogleSkuDetail;
import com.jalnoren.service.api.subscribe.bean.GoogleSubscribeOfferBean;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.drawable.KidsDrawableUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.sound.SoundType;
import com.jalnoren.utils.sound.WorldSoundManager;
import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.base.BBModuleManager;
import com.superdo.magina.autolayout.AutoLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：Google订阅套餐
 */
public class ProductAdapter extends BaseProductAdapter {

    /**
     * Set by the caller; when true, every filled row runs the full annotation fallback chain in
     * convertNormalNew, otherwise only rows from position 2 onward do.
     */
    private boolean singleColumn;

    /**
     * Each row is inflated from gp_item_product; data may be null as annotated, and pageConfigBean
     * is only passed on to the base adapter.
     */
    public ProductAdapter(@Nullable List<ProductItem> data, SubscribePageConfigBean pageConfigBean, boolean singleColumn) {
        super(R.layout.gp_item_product, data, pageConfigBean);
        this.singleColumn = singleColumn;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ProductItem item) {
        // An exception while binding is caught, logged and sent to Firebase as a crash log so one
        // bad row does not break the list; the row keeps whatever was bound before the failure.
        try {
            if (item.isLoading()) {
                convertLoading(baseViewHolder, item);
            } else {
                convertNormal(baseViewHolder, item);
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            FirebasePao.crashLog(e.getMessage());
        }
    }


    /**
     * Draws a placeholder card with a visible progress bar, making the row visible again because a
     * normal bind of this recycled holder may have set it to GONE.
     */
    private void convertLoading(BaseViewHolder baseViewHolder, ProductItem item) {
        baseViewHolder.itemView.setVisibility(View.VISIBLE);
        // The click lambda captures this bind-time position and stores it in selectIndex;
        // notifyDataSetChanged then rebinds all rows so only the new selection gets the highlight
        // border.
        int position = baseViewHolder.getAdapterPosition();
        View.OnClickListener clickListener = v -> {

            // 音效
            WorldSoundManager.getInstance().play(SoundType.OptionClick);

            selectIndex = position;
            notifyDataSetChanged();
        };
        ViewGroup contentLayout = baseViewHolder.getView(R.id.content_layout);
        // 点击监听
        contentLayout.setOnClickListener(clickListener);
        // 加载条
        ProgressBar progressBar = baseViewHolder.getView(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        // 背景
        int radius = (int) (46 * AutoLayout.getUnitSize());
        // Sizes scale with AutoLayout's unit and are truncated by the int cast: with a unit of 0.5
        // the radius is 23, and the stroke 9 * 0.5 = 4.5 becomes 4.
        int strokeWidth = (int) (9 * AutoLayout.getUnitSize()); // 边框线宽
        // && binds tighter than ||, so a row is highlighted if it is the selected one, or if
        // nothing is selected yet (-1) and it is row 0; e.g. selectIndex -1 highlights only
        // position 0, and selectIndex 2 highlights only position 2. Loading rows always use the
        // fixed orange, never a config colour.
        int strokeColor = selectIndex == position || selectIndex == -1 && position == 0 ? 0xFFFFAC08 : 0xFFffffff;
        // 背景
        Drawable contentBackground = KidsDrawableUtil.newBuilder()
                .borderSize(strokeWidth)
                .borderColor(strokeColor)
                .color(0xFFffffff)
                .corners(radius)
                .build();
        // 布局背景
        contentLayout.setBackground(contentBackground);
    }

    /**
     * Hides the progress bar and picks the data path: a non-null product bean takes the
     * offer-based layout, otherwise the SKU detail path runs, which hides the row if that is null
     * too.
     */
    private void convertNormal(BaseViewHolder baseViewHolder, ProductItem item) {
        // 加载条
        ProgressBar progressBar = baseViewHolder.getView(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        if (item.getProductBean() != null) {
            convertNormalNew(baseViewHolder, item.getProductBean());
        } else {
            convertNormalOld(baseViewHolder, item.getSkuDetail());
        }
    }

    /**
     * Treats the first offer and its first pricing phase as the current price; the row is hidden
     * if either is missing, so a product without an offer is never shown.
     */
    private void convertNormalNew(BaseViewHolder baseViewHolder, GoogleProductBean productBean) {
        // 优惠信息
        GoogleSubscribeOfferBean subscribeOfferBean = productBean.getFirstOfferBean();
        if (subscribeOfferBean == null) {
            baseViewHolder.itemView.setVisibility(View.GONE);
            return;
        }

        // 让第一个价格为现价
        GooglePricingPhasesBean currentPricePhasesBean = subscribeOfferBean.getFirstPricingPhasesBean();
        if (currentPricePhasesBean == null) {
            baseViewHolder.itemView.setVisibility(View.GONE);
            return;
        }
        // Rows are recycled, so visibility has to be restored here after an earlier bind may have
        // set GONE.
        baseViewHolder.itemView.setVisibility(View.VISIBLE);

        // 原价
        GooglePricingPhasesBean originPricePhasesBean = subscribeOfferBean.getOriginPricePhasesBean();

        // 从配置文件读取信息
        VipPkgExtConfigBean vipPkgExtConfigBean = ConfigInitHelper.getInstance().getVipPkgExtConfigBean(productBean.getId(), subscribeOfferBean.getTagList());
        // Logs the lookup id, the offer tags and the resolved config, so a missing or unexpected
        // config can be traced in the billing log.
        KidsLogUtil.d(KidsLogTag.Google_Billing, "【订阅】套餐ID：" + productBean.getId());
        KidsLogUtil.d(KidsLogTag.Google_Billing, "【订阅】标签列表：" + KidsGsonUtil.toJsonInLog(subscribeOfferBean.getTagList()));
        KidsLogUtil.d(KidsLogTag.Google_Billing, "【订阅】配置：" + KidsGsonUtil.toJsonInLog(vipPkgExtConfigBean));

        // 选中状态
        int position = baseViewHolder.getAdapterPosition();
        // Same rule as for loading rows: the selected row, or row 0 while selectIndex is still -1.
        boolean isChecked = selectIndex == position || selectIndex == -1 && position == 0;
        // 背景
        int radius = (int) (46 * AutoLayout.getUnitSize());
        int strokeWidth = (int) (9 * AutoLayout.getUnitSize()); // 边框线宽
        int strokeColor = 0xFFffffff;
        if (isChecked) {
            // The selected border takes the config's colour when a config exists and the fixed
            // orange otherwise; unselected cards keep a white border on the white fill.
            strokeColor = vipPkgExtConfigBean == null ? 0xFFFFAC08 : vipPkgExtConfigBean.getSelectColorFormatted();
        }
        // 背景
        Drawable contentBackground = KidsDrawableUtil.newBuilder()
                .borderSize(strokeWidth)
                .borderColor(strokeColor)
                .color(0xFFffffff)
                .corners(radius)
                .build();
        // 布局背景
        ViewGroup contentLayout = baseViewHolder.getView(R.id.content_layout);
        contentLayout.setBackground(contentBackground);
        // 标题
        TextView titleTv = baseViewHolder.getView(R.id.title_tv);
        // The title falls back to the product name when there is no config or its title is empty.
        // Otherwise the config title goes through getFormatText with the current phase's price,
        // price code, micros and billing period, plus the origin price, which is null when the
        // offer has no original-price phase.
        if (vipPkgExtConfigBean == null || TextUtils.isEmpty(vipPkgExtConfigBean.getTitle())) {
            titleTv.setText(productBean.getName());
        } else {
            titleTv.setText(
                    getFormatText(vipPkgExtConfigBean.getTitle(),
                            currentPricePhasesBean.getFormattedPrice(),
                            currentPricePhasesBean.getFormattedPriceCode(),
                            currentPricePhasesBean.getPriceAmountMicros(),
                            currentPricePhasesBean.getBillingPeriod(),
                            originPricePhasesBean == null ? null : originPricePhasesBean.getFormattedPrice()
                    )
            );
        }
        // 注释
        TextView annotationTv = baseViewHolder.getView(R.id.annotation_tv);
        // Annotation detail depends on the layout. In a single column, or at position 2 and
        // beyond, three sources are tried in order. Otherwise, at positions 0 and 1 of a
        // multi-column list, only the plain period price string is shown.
        if (singleColumn || position >= 2) {
            // Records whether an earlier source already set text, so the later fallbacks do not
            // overwrite it.
            boolean settedAnnotationText = false;
            // 优先使用配置文件中的
            if (vipPkgExtConfigBean != null) {
                Spannable annotationSpan = getFormatText(vipPkgExtConfigBean.getAnnotationText(),
                        currentPricePhasesBean.getFormattedPrice(),
                        currentPricePhasesBean.getFormattedPriceCode(),
                        currentPricePhasesBean.getPriceAmountMicros(),
                        currentPricePhasesBean.getBillingPeriod(),
                        originPricePhasesBean == null ? null : originPricePhasesBean.getFormattedPrice()
                );
                // An empty result, such as from an empty annotation template, counts as not set
                // and lets the next source run.
                if (annotationSpan.length() > 0) {
                    annotationTv.setText(annotationSpan);
                    settedAnnotationText = true;
                }
            }
            // 是否首次订阅
            if (!settedAnnotationText && subscribeOfferBean.isFirstOffer() && originPricePhasesBean != null) {
                Spannable annotationSpan = buildFirstOfferAnnotationText(currentPricePhasesBean, originPricePhasesBean);
                // The builder returns null when it throws, and that is handled the same as empty
                // text.
                if (annotationSpan != null && annotationSpan.length() > 0) {
                    annotationTv.setText(annotationSpan);
                    settedAnnotationText = true;
                }
            }
            // 最后使用固定格式
            if (!settedAnnotationText) {
                // 格式化的价格
                String formattedPrice = currentPricePhasesBean.getFormattedPrice();
                // 是否免费试用
                if (subscribeOfferBean.isFreeTrial()) {
                    // Free-trial and regular offers use separate string resources. Within each,
                    // the billing period selects year, then quarter, and any other period falls to
                    // the month string.
                    if (isYear(currentPricePhasesBean.getBillingPeriod())) {
                        annotationTv.setText(annotationTv.getResources().getString(R.string.subscribe_product_trial_year, formattedPrice));
                    } else if (isQuarter(currentPricePhasesBean.getBillingPeriod())) {
                        annotationTv.setText(annotationTv.getResources().getString(R.string.subscribe_product_trial_quarter, formattedPrice));
                    } else {
                        annotationTv.setText(annotationTv.getResources().getString(R.string.subscribe_product_trial_month, formattedPrice));
                    }
                } else {
                    // 是否一年订阅方式
                    if (isYear(currentPricePhasesBean.getBillingPeriod())) {
                        annotationTv.setText(annotationTv.getResources().getString(R.string.subscribe_product_year, formattedPrice));
                    } else if (isQuarter(currentPricePhasesBean.getBillingPeriod())) {
                        annotationTv.setText(annotationTv.getResources().getString(R.string.subscribe_product_quarter, formattedPrice));
                    } else {
                        annotationTv.setText(annotationTv.getResources().getString(R.string.subscribe_product_month, formattedPrice));
                    }
                }
            }
        } else {
            // 格式化的价格
            String formattedPrice = currentPricePhasesBean.getFormattedPrice();
            // 是否一年订阅方式
            if (isYear(currentPricePhasesBean.getBillingPeriod())) {
                annotationTv.setText(annotationTv.getResources().getString(R.string.subscribe_product_year, formattedPrice));
            } else if (isQuarter(currentPricePhasesBean.getBillingPeriod())) {
                annotationTv.setText(annotationTv.getResources().getString(R.string.subscribe_product_quarter, formattedPrice));
            } else {
                annotationTv.setText(annotationTv.getResources().getString(R.string.subscribe_product_month, formattedPrice));
            }
        }
        // 标志
        TextView markTv = baseViewHolder.getView(R.id.mark_tv);
        // The mark badge is shown only when the config has non-empty mark text; on tablets it also
        // gets the pad background.
        if (vipPkgExtConfigBean == null || TextUtils.isEmpty(vipPkgExtConfigBean.getMarkText())) {
            markTv.setVisibility(View.GONE);
        } else {
            markTv.setText(vipPkgExtConfigBean.getMarkText());
            markTv.setVisibility(View.VISIBLE);
            if (UIUtil.isTablet()) {
                markTv.setBackgroundResource(R.drawable.gp_bg_product_mark_b_pad);
                // 修改margin，让标签看起来更匹配
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) markTv.getLayoutParams();
                // The end margin is set to minus 22 units, e.g. -11 at a unit of 0.5, moving the
                // badge outward; the cast requires the badge's layout params to be
                // MarginLayoutParams.
                layoutParams.setMarginEnd((int) (-22 * AutoLayout.getUnitSize()));
                markTv.setLayoutParams(layoutParams);
            }
        }

        // 把按钮的文本设置进去
        if (vipPkgExtConfigBean != null) {
            // Writes the formatted button text into the config bean during binding, so it is
            // already filled when this same bean is passed to onProductClickListener below.
            vipPkgExtConfigBean.setBtnFormattedText(
                    getFormatText(vipPkgExtConfigBean.getBtnText(),
                            currentPricePhasesBean.getFormattedPrice(),
                            currentPricePhasesBean.getFormattedPriceCode(),
                            currentPricePhasesBean.getPriceAmountMicros(),
                            currentPricePhasesBean.getBillingPeriod(),
                            originPricePhasesBean == null ? null : originPricePhasesBean.getFormattedPrice()
                    ).toString()
            );
        }

        // 点击监听
        contentLayout.setOnClickListener(v -> {

            // 音效
            WorldSoundManager.getInstance().play(SoundType.OptionClick);

            // Selection is stored before the listener runs, and notifyDataSetChanged comes last so
            // every card's border is redrawn.
            selectIndex = position;

            if (onProductClickListener != null) {
                // The listener receives the product, the chosen offer, the current pricing phase
                // and the config, which may be null.
                onProductClickListener.onProductClick(position, productBean, subscribeOfferBean, currentPricePhasesBean, vipPkgExtConfigBean);
            }
            notifyDataSetChanged();
        });

        // 默认选中项
        if (defaultIndex == position) {
            // Reset to -1 before notifying, so later rebinds of this row, such as after
            // notifyDataSetChanged, do not fire the default again; selectIndex itself is left
            // unchanged.
            defaultIndex = -1;
            if (onProductClickListener != null) {
                onProductClickListener.onProductClick(position, productBean, subscribeOfferBean, currentPricePhasesBean, vipPkgExtConfigBean);
            }
        }
    }

    /**
     * 构建首次订阅注解文本
     *
     * @param currentPricePhasesBean 当前价格阶段Bean
     * @param originPricePhasesBean  原始价格阶段Bean
     * @return 构建好的注解文本对象，带有特定样式的SpannableString
     */
    private Spannable buildFirstOfferAnnotationText(GooglePricingPhasesBean currentPricePhasesBean, GooglePricingPhasesBean originPricePhasesBean) {
        // Produces the current period price, a space, then the original period price struck
        // through, with the whole text coloured blue. Only the year string or else the month
        // string is used, so a quarterly offer shows the month wording here. Any exception yields
        // null.
        try {
            // 格式化的现价
            String formattedPrice = currentPricePhasesBean.getFormattedPrice();
            // 格式化的原价
            String originFormattedPrice = originPricePhasesBean.getFormattedPrice();
            // Resources come from the module context because no view is passed in.
            Resources resources = BBModuleManager.getContext().getResources();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // 每年 ￥698.00 ￥698.00/年
            if (isYear(currentPricePhasesBean.getBillingPeriod())) {
                spannableStringBuilder.append(resources.getString(R.string.subscribe_product_year, formattedPrice)).append(" ");
                // startIndex is taken after the separating space, so only the original-price text
                // is struck; e.g. if the first part plus the space is 12 characters and the
                // original text is 10, the span covers 12 to 22.
                int startIndex = spannableStringBuilder.length();
                String originFormattedPriceText = resources.getString(R.string.subscribe_product_year, originFormattedPrice);
                spannableStringBuilder.append(originFormattedPriceText);
                spannableStringBuilder.setSpan(new StrikethroughSpan(), startIndex, startIndex + originFormattedPriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableStringBuilder.append(resources.getString(R.string.subscribe_product_month, formattedPrice)).append(" ");
                int startIndex = spannableStringBuilder.length();
                String originFormattedPriceText = resources.getString(R.string.subscribe_product_month, originFormattedPrice);
                spannableStringBuilder.append(originFormattedPriceText);
                spannableStringBuilder.setSpan(new StrikethroughSpan(), startIndex, startIndex + originFormattedPriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // 设置文本颜色
            spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFF0EAFFB), 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The colour span was applied last, from 0 to the full length, so it covers both
            // parts.
            return spannableStringBuilder;
        } catch (Exception e) {
            // Errors are only printed; the caller treats the null return as no text.
            e.printStackTrace();
        }
        return null;
    }

    // 老的接口方式
    private void convertNormalOld(BaseViewHolder baseViewHolder, GoogleSkuDetail skuDetail) {

        // Path for items without a product bean; a null SKU detail hides the row.
        if (skuDetail == null) {
            baseViewHolder.itemView.setVisibility(View.GONE);
            return;
        }

        baseViewHolder.itemView.setVisibility(View.VISIBLE);

        // 从配置文件读取信息
        VipPkgExtConfigBean vipPkgExtConfigBean = ConfigInitHelper.getInstance().getVipPkgExtConfigBean(skuDetail.getSku(), new ArrayList<>());

        // 选中状态
        int position = baseViewHolder.getAdapterPosition();
        // On this path the config is looked up by SKU with an empty tag list, because there are no
        // offer tags; selection follows the same row-0 default rule.
        boolean isChecked = selectIndex == position || selectIndex == -1 && position == 0;

        // 背景
        int radius = (int) (46 * AutoLayout.getUnitSize());
        int strokeWidth = (int) (9 * AutoLayout.getUnitSize()); // 边框线宽
        int strokeColor = 0xFFffffff;
        if (isChecked) {
            strokeColor = vipPkgExtConfigBean == null ? 0xFFFFAC08 : vipPkgExtConfigBean.getSelectColorFormatted();
        }
        // 背景
        Drawable contentBackground = KidsDrawableUtil.newBuilder()
                .borderSize(strokeWidth)
                .borderColor(strokeColor)
                .color(0xFFffffff)
                .corners(radius)
                .build();
        // 布局背景
        ViewGroup contentLayout = baseViewHolder.getView(R.id.content_layout);
        contentLayout.setBackground(contentBackground);
        // 标题
        TextView titleTv = baseViewHolder.getView(R.id.title_tv);
        // The title always comes from the SKU name here; config titles and annotation templates
        // are not used on this path.
        titleTv.setText(skuDetail.getName());
        // 注释
        TextView annotationTv = baseViewHolder.getView(R.id.annotation_tv);
        // This path sets the annotation text colour explicitly to blue.
        annotationTv.setTextColor(0xFF0EAFFB);
        String price = skuDetail.getPrice();
        // The subscribe period selects the year, quarter or, for anything else, month string, with
        // the SKU price inserted.
        if (isYear(skuDetail.getSubscribePeriod())) {
            annotationTv.setText(annotationTv.getResources().getString(R.string.subscribe_product_year, price));
        } else if (isQuarter(skuDetail.getSubscribePeriod())) {
            annotationTv.setText(annotationTv.getResources().getString(R.string.subscribe_product_quarter, price));
        } else {
            annotationTv.setText(annotationTv.getResources().getString(R.string.subscribe_product_month, price));
        }
        // 标志
        TextView markTv = baseViewHolder.getView(R.id.mark_tv);
        if (vipPkgExtConfigBean == null || TextUtils.isEmpty(vipPkgExtConfigBean.getMarkText())) {
            markTv.setVisibility(View.GONE);
        } else {
            markTv.setText(vipPkgExtConfigBean.getMarkText());
            markTv.setVisibility(View.VISIBLE);
            if (UIUtil.isTablet()) {
                markTv.setBackgroundResource(R.drawable.gp_bg_product_mark_b_pad);
                // 修改margin，让标签看起来更匹配
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) markTv.getLayoutParams();
                layoutParams.setMarginEnd((int) (-22 * AutoLayout.getUnitSize()));
                markTv.setLayoutParams(layoutParams);
            }
        }

        // 点击监听
        contentLayout.setOnClickListener(v -> {

            // 音效
            WorldSoundManager.getInstance().play(SoundType.OptionClick);

            selectIndex = position;

            if (onProductClickListener != null) {
                // This path reports through onSkuDetailClick rather than onProductClick, passing
                // the SKU detail and its config.
                onProductClickListener.onSkuDetailClick(position, skuDetail, vipPkgExtConfigBean);
            }
            notifyDataSetChanged();
        });

        // 默认选中项
        if (defaultIndex == position) {
            defaultIndex = -1; // 设置为-1，防止多次执行
            if (onProductClickListener != null) {
                // As in the offer path, the default row notifies the listener without touching
                // selectIndex, so the highlight still follows the row-0 rule until a click.
                onProductClickListener.onSkuDetailClick(position, skuDetail, vipPkgExtConfigBean);
            }
        }
    }
}
