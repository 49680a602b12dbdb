/*
 * Runs a rating prompt with two panels: a five-star dialog and a written-feedback form. Tapping
 * star N lights the first N stars and blocks further taps. After 500 ms it shows the form for 1 to
 * 3 stars, closes for 4, or opens the app market and closes for 5. The form checks the text under
 * rules that differ between domestic and international builds and submits it through
 * WorldRateUtil. finish() uses whichever panel is visible to tell WorldRateUtil how to schedule
 * the next prompt.
 */
package com.ralbetec.jalnoren.world.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.base.BaseAppActivity;
import com.jalnoren.color.utils.BusinessMarketUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.android.base.AppContextProvider;
import com.ralbetec.android.domain.config.DomainInit;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.analysis.proxy.AnalysisManager;
import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.manager.KidsDomainManager;
import com.ralbetec.jalnoren.world.util.WorldRateUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class RateGuideActivity extends BaseAppActivity implements View.OnClickListener {

    /**
     * Source-only constants for the EXTRA_RATE_FROM value; the chosen string is only used as the
     * label of the opening event.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RateFrom {
    	/** 来自家长中心**/
    	String PARENT = "家长中心";
    	
    	/** 来自主界面**/
    	String HOME = "主界面";
    }

    private View foreignTitleLayout;
    private View inlandTitleLayout;

    /** 评价对话框**/
    private RelativeLayout rateHolder;
    private RelativeLayout rateCloseButton;
    private List<RelativeLayout> starLayouts = new ArrayList<>();

    /**评价页面提交给服务器的文本框**/
    private RelativeLayout adviceLayout;
    private RelativeLayout adviceCloseButton;
    private TextView currentLengthView;
    private TextView submitButton;
    private EditText adviceText;  // 反馈内容
    private TextView maxLengthView;

    /** 提交状态**/
    private boolean submitted;
    public static final String EXTRA_RATE_FROM = "from";
    private String source = RateFrom.PARENT;

    /**
     * Example: rating 3 shows the marker on stars 0 to 2 and hides it on stars 3 and 4, records
     * "3星", then after the delay hides the dialog and shows the form. Star listeners are never set
     * again, because every outcome either switches panel or finishes.
     */
    private void updateRating(final int rating) {
        for (int i = 0, starCount = starLayouts.size(); i < starCount; i++) {
            // 点击的部分（包括左边的部分）的星闪
            if (i < rating) {
                // Relies on each star layout having at least two children; the one at index 1 is
                // shown or hidden to mark the star as selected.
                starLayouts.get(i).getChildAt(1).setVisibility(View.VISIBLE);
            } else {
                starLayouts.get(i).getChildAt(1).setVisibility(View.INVISIBLE);
            }
        }

        // 禁止动画过程中的点击
        for (RelativeLayout starLayout : starLayouts) {
            starLayout.setOnClickListener(null);
        }
        // 星型动画过场显示
        UIUtil.postTaskDelay(new Runnable() {
            @Override
            public void run() {
                // 前3星，开始使用家长反馈
                if (rating <= 3) {
                    rateHolder.setVisibility(View.GONE);
                    adviceLayout.setVisibility(View.VISIBLE);
                    AnalysisManager.recordEvent("984ff400-74b2-4aa5-92fa-2f4b94ad5bac");
                } else if (rating == 4) {
                    // 4星直接关闭
                    finish();
                } else {
                    // 5星跳转应用市场
                    BusinessMarketUtil.openDownloadMarket(AppContextProvider.getApp().getPackageName());
                    finish();
                }
            }
        }, 500);

        // Recorded at tap time, before the delayed branch runs.
        AnalysisManager.recordEvent("1d203c79-c302-4d8a-b033-1fcfd7ace114", rating + "星");
    }


    /**
     * 提交评价文字
     */
    private void submitAdvice() {
        // Checks and submits the trimmed text, so leading and trailing spaces never count toward
        // the 300 limit.
        String advice = adviceText.getText().toString().trim();
        // 国内版
        if (!ProjectUtil.isInternationalApp()) {
            // In the domestic build, empty or over-300 input keeps the form open with a toast.
            // Offline input is saved through WorldRateUtil and the screen closes without setting
            // submitted, so no success toast appears.
            if (TextUtils.isEmpty(advice)) {
                ToastUtil.showToastShort(R.string.magic_view_advice_btn_submit_empty);
                return;
            }
            if (advice.length() > 300) {
                ToastUtil.showToastShort(R.string.magic_view_advice_btn_submit_too_long);
                return;
            }
            if (!NetUtil.isNetActive()) {
                WorldRateUtil.saveSubmitContent(advice);
                ToastUtil.showToastShort(UIUtil.getString(R.string.magic_view_advice_btn_submit_unnetwork));
                finish();
                return;
            }
        } else {
            // In the international build, empty input returns silently, length is not limited, and
            // offline input keeps the form open with a no-network toast.
            if (TextUtils.isEmpty(advice)) {
                return;
            }
            if (!NetUtil.isNetActive()) {
                ToastUtil.showToastShort(UIUtil.getString(R.string.net_nonet_try));
                return;
            }
        }
        // Setting submitted before finish() is what lets finish() show the success toast.
        AnalysisManager.recordEvent("52729848-fb12-4fc7-a7c9-d34808a704e9");
        WorldRateUtil.submitFeedback("", advice);
        submitted = true;
        finish();
    }

    /**
     * 评价界面--初始化提交信息 评价文字块部件
     */
    private void initAdviceViews() {
        adviceLayout = (RelativeLayout) findViewById(R.id.rl_advice);
        adviceCloseButton = (RelativeLayout) findViewById(R.id.rl_btn_advice_close);
        adviceCloseButton.setOnClickListener(this);

        currentLengthView = (TextView) findViewById(R.id.tv_advice_cur_length);
        submitButton = (TextView) findViewById(R.id.tv_btn_submit);
        // Starts disabled; afterTextChanged enables it only once the text has non-space content.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);

        adviceText = (EditText) findViewById(R.id.et_advice_text);
        adviceText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null == s) {
                    return;
                }
                int length = s.length();
                String content = s.toString();
                // Example: "   " has length 3 but trims to empty, so the button stays disabled
                // while the counter, which uses the raw length, still shows 3.
                if (length > 0 && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(content.trim())) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
                currentLengthView.setText(String.valueOf(length));
                // 国际版不显示字数
                if (!ProjectUtil.isInternationalApp()) {
                    // The red threshold counts raw characters, so it can differ from the trimmed
                    // length that submitAdvice() checks.
                    if (s.length() > 300) {
                        currentLengthView.setTextColor(Color.RED);
                    } else {
                        currentLengthView.setTextColor(Color.parseColor("#FF36D7E6"));
                    }
                }
            }
        });
        maxLengthView = (TextView) findViewById(R.id.tv_advice_max_length);
        foreignTitleLayout = findViewById(R.id.foreign_title_layout);
        inlandTitleLayout = findViewById(R.id.inland_title_layout);
        // 国际版不显示字数
        if (!ProjectUtil.isInternationalApp()) {
            // Only the domestic build shows the 300 limit and the inland title; the international
            // build shows the foreign title instead.
            maxLengthView.setText(" / " + 300);
            inlandTitleLayout.setVisibility(View.VISIBLE);
        } else {
            foreignTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 评分对话框
     */
    private void initRateViews() {

        // 评分界面
        rateHolder = (RelativeLayout) findViewById(R.id.rl_rate_holder);
        rateCloseButton = (RelativeLayout) findViewById(R.id.rl_rate_btn_close);
        rateCloseButton.setOnClickListener(this);

        // Each star passes its 1-based rating. updateRating compares list indexes against that
        // rating, so stars must be added in order, star0 to star4.
        RelativeLayout star0Layout = (RelativeLayout) findViewById(R.id.rl_rate_star0);
        star0Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	updateRating(1);
            }
        });
        starLayouts.add(star0Layout);

        RelativeLayout star1Layout = (RelativeLayout) findViewById(R.id.rl_rate_star1);
        star1Layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	updateRating(2);
            }
        });
        starLayouts.add(star1Layout);

        RelativeLayout star2Layout = (RelativeLayout) findViewById(R.id.rl_rate_star2);
        star2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	updateRating(3);
            }
        });
        starLayouts.add(star2Layout);

        RelativeLayout star3Layout = (RelativeLayout) findViewById(R.id.rl_rate_star3);
        star3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	updateRating(4);
            }
        });
        starLayouts.add(star3Layout);

        RelativeLayout star4Layout = (RelativeLayout) findViewById(R.id.rl_rate_star4);
        star4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	updateRating(5);
            }
        });
        starLayouts.add(star4Layout);
    }

    /**
     * Reads rateHolder and adviceLayout, so both must be initialized before any finish() call.
     * After 4 or 5 stars the dialog is still visible, so the next prompt is scheduled with false.
     * After 1 to 3 stars the form is visible instead, so it is scheduled with true.
     */
    @Override
    public void finish() {
        if (rateHolder.getVisibility() == View.VISIBLE) {
            WorldRateUtil.setNextShowRateTime(false);
        }
        if (adviceLayout.getVisibility() == View.VISIBLE) {
            String advice = adviceText.getText().toString().trim();
            // Requires both non-empty text and a completed submit, so closing a half-written form
            // or saving offline shows no success toast.
            if (!TextUtils.isEmpty(advice) && submitted) {
                ToastUtil.showToastShort(UIUtil.getString(R.string.magic_view_advice_btn_submit_success));
            }
            WorldRateUtil.setNextShowRateTime(true);
        }
        super.finish();
    }

    @Override
    protected View initContentView() {
        return View.inflate(this, R.layout.layout_magic_view_foreign_rate_guide, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null when the key is absent; a missing or empty value falls back
        // to PARENT below.
        source = getIntent().getStringExtra(EXTRA_RATE_FROM);
        if (TextUtils.isEmpty(source)) {
            source = RateFrom.PARENT;
        }
        AnalysisManager.recordEvent("bb897ba6-9af7-4f21-bf7f-cdffb85aabad", source);
        // Requests a domain only when DomainInit has none yet.
        if (TextUtils.isEmpty(DomainInit.getDomain())) {
            KidsDomainManager.getInstance().requestDomain();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        initRateViews();
        initAdviceViews();
    }

    @Override
    public void onClick(View v) {
        // Matches views by identity; star taps never reach this method because each star has its
        // own listener.
        if (v == rateCloseButton) {
            AiolosAnalysisManager.getInstance().recordEvent("0f48a08b-7eca-45cc-b622-3aa6bdfdc48d");
            finish();
        } else if (v == adviceCloseButton) {
            AnalysisManager.recordEvent("3a7dfac9-0ef7-4819-8440-ffb041f6432e");
            finish();
        } else if (v == submitButton) {
            submitAdvice();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AiolosAnalysisManager.getInstance().viewActivating("评价弹窗");
    }

    /**
     * The empty override means the base class's version of this method does nothing for this
     * screen.
     */
    @Override
    protected void setScreenRotation() {
    }
}
