/*
 * Shows a rating popup with two pages in one layout: a row of five stars and a text form for
 * advice. The first star tap fixes the rating and redraws the stars, and 300 ms later onStar
 * dismisses this popup. It then opens a new instance on the advice page for 1 to 3 stars, does
 * nothing more for 4, or opens a store review for 5. On the advice page the submit button is
 * enabled only for non-blank text, and submit sends that text when the device is online. The
 * config bean, the source label and the page flags are set before show() and read in initPopup;
 * onDismiss releases the online sound.
 */
package com.ralbetec.jalnoren.world.view.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.analytics.aiolos.AiolosSingleThread;
import com.jalnoren.analytics.point.pop.PopFrom;
import com.jalnoren.analytics.point.pop.SharjahPopPoint;
import com.jalnoren.app.inithelper.config.OverseasRatePopConfigBean;
import com.jalnoren.managers.OnlineSoundManager;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.service.api.arouter.ARouteModuleManager;
import com.jalnoren.service.api.rate.IGoogleRate;
import com.jalnoren.color.utils.BusinessMarketUtil;
import com.jalnoren.color.utils.ClickUtils;
import com.jalnoren.utils.DateUtil;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.drawable.KidsDrawableUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.sound.WorldSoundManager;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKey;
import com.lxj.xpopup.enums.PopupAnimation;
import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.util.WorldRateUtil;
import com.superdo.magina.autolayout.AutoLayout;

import java.util.ArrayList;
import java.util.List;

public class RatePopup extends BaseXPopup {

    private View rateLayout;
    private View rateCloseIv;
    private RecyclerView rateStarRv;

    private View adviceLayout;
    private View adviceCloseIv;
    private EditText adviceEt;
    private TextView adviceSubmitTv;

    /**
     * When null, the layout keeps its default title and subtitle, no tips audio plays, and the
     * shown and star events carry the default label instead of the configured one.
     */
    @Nullable
    private OverseasRatePopConfigBean configBean;
    /**
     * Source label passed only to the event recorded when the rating page appears; it stays empty
     * for instances built by showAdvice and showGoogle.
     */
    private String from = "";

    /**
     * When true, initPopup hides the rating layout, shows the advice layout and skips the
     * appearance events.
     */
    private boolean isAdvicePage = false;
    /**
     * Read only on the 5-star path, where it chooses the route-loaded review plugin over opening
     * the store directly.
     */
    private boolean isGoogleApi = false;

    /**
     * Cancelable is true but touches outside do not close it, so only the close icons, a star
     * result or submit dismiss it.
     */
    public RatePopup(Context context) {
        super(context);
        setPopupAnimation(PopupAnimation.ScaleAlphaFromCenter);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.world_popup_rate;
    }

    @SuppressLint({"NotifyDataSetChanged", "CheckResult"})
    @Override
    public void initPopup(BaseXPopupView helper) {
        rateLayout = getView(R.id.rate_layout);
        rateCloseIv = getView(R.id.rate_close_iv);
        rateStarRv = getView(R.id.rate_star_rv);
        adviceLayout = getView(R.id.advice_layout);
        adviceCloseIv = getView(R.id.advice_close_iv);
        adviceEt = getView(R.id.advice_et);
        adviceSubmitTv = getView(R.id.advice_submit_tv);

        // 初始化：EditText 背景 & RecyclerView 布局 & 适配器 & 列间距
        adviceEt.setBackground(KidsDrawableUtil.newBuilder()
                .color(0xFFF2F5F7)
                .corners(AutoLayout.getUnitSize() * 32f)
                .build());

        // The adapter data is just the indices 0 to 4; convert ignores the values and uses only
        // the adapter position.
        rateStarRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        StarAdapter starAdapter = new StarAdapter();
        List<Integer> starList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            starList.add(i);
        }
        starAdapter.setNewData(starList);
        rateStarRv.setAdapter(starAdapter);
        rateStarRv.setItemAnimator(null);
        rateStarRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Each item gets 12 units on both sides, so neighbouring stars sit 24 units apart and
            // the row has 12 units at each end.
            final int size = (int) (AutoLayout.getUnitSize() * 12);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = size;
                outRect.right = size;
            }
        });

        // 文本变化：根据输入内容启用提交按钮
        adviceEt.addTextChangedListener(new RatePopupTextWatcher(this));

        // 关闭 Rate 弹窗
        rateCloseIv.setOnClickListener(v -> {
            // Fast repeated taps are ignored so the close sound and event fire once per dismissal.
            if (ClickUtils.isFastDoubleClick(v)) {
                return;
            }
            WorldSoundManager.getInstance().playClose();
            AiolosSingleThread.recordEvent("0f48a08b-7eca-45cc-b622-3aa6bdfdc48d");
            new SharjahPopPoint(PopFrom.RatePop).report("关闭");
            dismiss();
        });

        // 关闭 Advice 页面
        adviceCloseIv.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick(v)) {
                return;
            }
            WorldSoundManager.getInstance().playClose();
            AiolosSingleThread.recordEvent("3a7dfac9-0ef7-4819-8440-ffb041f6432e");
            dismiss();
        });

        // 提交反馈
        adviceSubmitTv.setOnClickListener(v -> submit());

        // Advice 文本变化：控制提交按钮
        adviceEt.addTextChangedListener(new RatePopupSubmitStateWatcher(this));

        // 顶部文案
        boolean isSetTopMargin = false;
        // Title and subtitle replace the layout text only when non-empty; the tips audio plays
        // whenever a config bean exists.
        if (configBean != null) {
            if (!TextUtils.isEmpty(configBean.getTitle())) {
                helper.setText(R.id.rate_title_tv, configBean.getTitle());
            }
            if (!TextUtils.isEmpty(configBean.getSubTitle())) {
                helper.setText(R.id.rate_subtitle_tv, configBean.getSubTitle());
                isSetTopMargin = true;
            }
            OnlineSoundManager.get().play(configBean.getTipsAudioUrl());
        }

        // Without a configured subtitle, the star row gets a fixed top margin of 575 units;
        // requestLayout is needed because the margin is changed on the existing params object.
        if (!isSetTopMargin) {
            ((ViewGroup.MarginLayoutParams) rateStarRv.getLayoutParams()).topMargin = (int) (575f * AutoLayout.getUnitSize());
            rateStarRv.requestLayout();
        }

        if (!isAdvicePage) {
            AiolosSingleThread.recordEvent("bb897ba6-9af7-4f21-bf7f-cdffb85aabad", configBean == null ? "默认" : "运营配置", from);
            AiolosSingleThread.viewActivating("评价弹窗");
            new SharjahPopPoint(PopFrom.RatePop).participate().report("出现");
        } else {
            rateLayout.setVisibility(View.GONE);
            adviceLayout.setVisibility(View.VISIBLE);
        }

        // The current date is stored on every initPopup, including the advice page and the Google
        // variant.
        KidsSpUtil.set(SpKey.GoogleRate, DateUtil.getCurDate());
    }

    /**
     * Delegates to the single-argument constructor first so the animation and cancel settings
     * still apply.
     */
    public RatePopup(Context context, @Nullable OverseasRatePopConfigBean configBean, String from) {
        this(context);
        this.configBean = configBean;
        this.from = from;
    }

    /**
     * 星星适配器
     */
    class StarAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

        /**
         * 0 means not yet rated; after the first tap it holds 1 to 5 and later taps return early,
         * so a rating is chosen only once.
         */
        private int star = 0;

        public StarAdapter() {
            super(R.layout.world_popup_rate_item);
            setOnItemClickListener((adapter, view, position) -> {
                if (star > 0) {
                    return;
                }
                // Positions start at 0, so tapping the fourth star gives star = 4.
                star = position + 1;
                notifyDataSetChanged();
                // The delay keeps the newly lit stars on screen for 300 ms before the result is
                // handled.
                KidsThreadUtil.executeMainDelay(this::onStar, 300);
                AiolosSingleThread.recordEvent("1d203c79-c302-4d8a-b033-1fcfd7ace114",
                        configBean == null ? "默认" : "运营配置", star + "星");
                new SharjahPopPoint(PopFrom.RatePop).report("点击" + star + "星");
            });
        }

        @SuppressLint("NotifyDataSetChanged")
        private void onStar() {
            // For 1 to 3 stars this instance closes and, 200 ms later, a new advice-page instance
            // opens with the same context; it has no config bean and an empty source label.
            if (star <= 3) {
                dismiss();
                AiolosSingleThread.recordEvent("984ff400-74b2-4aa5-92fa-2f4b94ad5bac");
                KidsThreadUtil.executeMainDelay(() -> {
                    showAdvice(RatePopup.this.getContext());
                }, 200);
            } else if (star == 4) {
                dismiss();
            } else {
                // When the review plugin cannot be found by its route, the store page for this
                // app's package opens instead; the plugin path casts the context, so the popup
                // must have been created with an Activity.
                if (isGoogleApi) {
                    IGoogleRate googlePlugin = ARouteModuleManager.get().getPlugin("/Plugin_GoogleRate/GoogleRate");
                    if (googlePlugin == null) {
                        BusinessMarketUtil.openDownloadMarket(BBModuleManager.getContext().getPackageName());
                    } else {
                        googlePlugin.show((Activity) RatePopup.this.getContext());
                    }
                } else {
                    BusinessMarketUtil.openDownloadMarket(BBModuleManager.getContext().getPackageName());
                }
                dismiss();
            }
        }

        @Override
        protected void convert(BaseViewHolder holder, Integer s) {
            // A position is lit when it is below star; for star = 3, positions 0, 1 and 2 use the
            // active image and 3 and 4 the plain one.
            if (holder.getAdapterPosition() < star) {
                holder.setImageResource(R.id.item_star_iv, R.drawable.world_popup_rate_star_active);
            } else {
                holder.setImageResource(R.id.item_star_iv, R.drawable.world_popup_rate_star);
            }
        }
    }

    /**
     * 控制提交按钮样式与可用性
     */
    private void updateSubmitEnable() {
        // Text is trimmed, so input made only of spaces keeps the button disabled.
        boolean enable = !TextUtils.isEmpty(adviceEt.getText().toString().trim());
        adviceSubmitTv.setTextColor(enable ? 0xFFBA6609 : 0xFFFFFFFF);
        adviceSubmitTv.setBackgroundResource(enable ? R.drawable.world_popup_rate_btn_submit : R.drawable.world_popup_rate_btn_submit_disable);
        adviceSubmitTv.setEnabled(enable);
    }

    /**
     * Builds a fresh instance with no config bean, so the advice page opens without the tips
     * audio.
     */
    public static void showAdvice(Context context) {
        RatePopup ratePopup = new RatePopup(context);
        ratePopup.isAdvicePage = true;
        ratePopup.show();
    }

    public static void showGoogle(Context context) {
        RatePopup ratePopup = new RatePopup(context);
        ratePopup.isGoogleApi = true;
        ratePopup.show();
    }

    /**
     * Offline, the popup stays open with its text kept and shows a no-network toast; online, it
     * sends the text, closes and thanks the user.
     */
    private void submit() {
        String content = adviceEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (KidsNetUtil.isConnect()) {
            AiolosSingleThread.recordEvent("52729848-fb12-4fc7-a7c9-d34808a704e9");
            WorldRateUtil.submitFeedback("0", content);
            dismiss();
            ToastUtil.toastLong(R.string.rate_thx);
        } else {
            ToastUtil.toastShort(R.string.net_nonet_try);
        }
    }

    /**
     * 供 TextWatcher 调用：输入内容非空白时启用提交按钮
     */
    public static void checkSubmitEnabled(RatePopup popup, Editable s) {
        // Changes only the enabled flag; text colour and background are set by updateSubmitEnable.
        if (s == null) return;
        int length = s.length();
        String str = s.toString();
        boolean isEnable = length > 0 && !TextUtils.isEmpty(str) && !TextUtils.isEmpty(str.trim());
        popup.adviceSubmitTv.setEnabled(isEnable);
    }

    /**
     * The Editable is not used; updateSubmitEnable reads the text straight from adviceEt.
     */
    public static void refreshSubmitState(RatePopup popup, Editable s) {
        popup.onAdviceTextChanged(s);
    }

    // 文本变化时刷新提交按钮的样式与可用状态
    private void onAdviceTextChanged(Editable s) {
        updateSubmitEnable();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Releases the sound manager that initPopup used for the configured tips audio.
        OnlineSoundManager.get().release();
    }
}
