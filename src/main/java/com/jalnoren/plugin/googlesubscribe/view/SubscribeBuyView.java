/*
 * A rounded subscribe button that pulses from the moment it is constructed and takes its label and
 * colour from product and package config. setProductConfig and setSkuConfig both fall back to the
 * default subscribe text and an orange background when config is missing. They differ in which
 * config text they read and in whether free-trial text can appear.
 */
package com.jalnoren.plugin.googlesubscribe.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.jalnoren.app.inithelper.config.VipPkgExtConfigBean;
import com.jalnoren.plugin.googlesubscribe.R;
import com.jalnoren.service.api.subscribe.bean.GoogleSubscribeOfferBean;
import com.jalnoren.utils.KidsColorUtil;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundTextView;

/**
 * 封装订阅按钮
 */
public class SubscribeBuyView extends AutoRoundTextView {
    public SubscribeBuyView(Context context) {
        super(context);
        init();
    }

    public SubscribeBuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubscribeBuyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Both axes scale from 0.93 to 1 and back, with each direction lasting 1000 ms. Infinite
     * reverse repeats keep the button pulsing for as long as it exists.
     */
    private void init() {
        // 定义ScaleX的动画效果
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 0.93f, 1f);
        // 定义ScaleY的动画效果
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 0.93f, 1f);
        // 设置动画的重复次数
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        // 设置动画的重复模式
        scaleXAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        scaleYAnimator.setRepeatMode(ObjectAnimator.REVERSE);

        // 创建动画集
        AnimatorSet animatorSet = new AnimatorSet();
        // 设置动画集的持续时间
        animatorSet.setDuration(1000);
        // 同时播放ScaleX和ScaleY动画
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        // 启动动画
        animatorSet.start();
    }

    /**
     * 设置价格按钮配置数据
     *
     * @param bean   订阅商品数据
     * @param vipCfg 配置表数据
     */
    public void setProductConfig(GoogleSubscribeOfferBean bean, VipPkgExtConfigBean vipCfg) {
        // Non-empty formatted config text wins. Otherwise the label depends on bean, so bean must
        // be non-null whenever vipCfg is null or has no formatted text.
        if (vipCfg == null || TextUtils.isEmpty(vipCfg.getBtnFormattedText())) {
            if (bean.isFreeTrial()) {
                int freeDayCount = bean.getFreeTrailDay();
                // The trial day count is turned into a string for the format; for example, 7 days
                // gives "7".
                setText(getContext().getString(R.string.subscribe_product_free_trial, freeDayCount + ""));
            } else {
                setText(R.string.newpop_subs);
            }
        } else {
            setText(vipCfg.getBtnFormattedText());
        }
        // A null config, or a colour that KidsColorUtil cannot parse into one of its own, falls
        // back to 0xffffac08.
        setBackgroundColor(vipCfg != null ? KidsColorUtil.parseColor(vipCfg.getBtnBgColor(), 0xffffac08) : 0xffffac08);

    }

    /**
     * 设置按钮样式
     *
     * @param vipCfg 配置表数据，可为空
     */
    public void setSkuConfig(VipPkgExtConfigBean vipCfg) {
        // Uses the plain button text rather than the formatted one and never shows free-trial
        // text. An empty or missing value gives the default subscribe label.
        if (vipCfg == null || TextUtils.isEmpty(vipCfg.getBtnText())) {
            setText(R.string.newpop_subs);
        } else {
            setText(vipCfg.getBtnText());
        }
        // Same colour rule as setProductConfig: the parsed config colour, or 0xffffac08 when
        // config is null.
        setBackgroundColor(vipCfg != null ? KidsColorUtil.parseColor(vipCfg.getBtnBgColor(), 0xffffac08) : 0xffffac08);
    }

}
