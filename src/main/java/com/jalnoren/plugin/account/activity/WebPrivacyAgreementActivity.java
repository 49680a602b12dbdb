/*
 * Shows an agreement page in a WebView and records the user's answer. Callers go through
 * launchPrivacyAgreement, launchPrivacyAgreementWithUpdate or launchUserAgreement, which build the
 * intent in openAgreement. readIntentExtras then fills the fields that choose the layout in
 * initContentView, what initView loads and which buttons initListener wires. In the
 * agreement-dialog type, agreeing stores the privacy_agreement flag and disagreeing exits the app;
 * in the other type, agreeing only closes the page. Back presses are swallowed, so the buttons are
 * the usual way out, and the shared clicked flag lets only the first tap on either button act.
 */
package com.jalnoren.plugin.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.base.BaseAppActivity;
import com.jalnoren.plugin.account.R;
import com.jalnoren.plugin.account.analytics.AgreementTracker;
import com.jalnoren.plugin.account.agreement.AgreementManager;
import com.jalnoren.plugins.pao.AccountPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SpUtil;
import com.superdo.magina.autolayout.AutoLayout;

public class WebPrivacyAgreementActivity extends BaseAppActivity {

    /**
     * 协议类型
     */
    public static final int TYPE_AGREEMENT_DIALOG = 1;
    /**
     * Type for a plain viewer: launchUserAgreement opens the page with it, and then the agree
     * button closes the page without storing anything.
     */
    public static final int TYPE_EXIT_DIALOG = 2;

    /**
     * 协议地址
     */
    private static final String EXTRA_URL = "URL_KEY";
    /**
     * 协议类型
     */
    private static final String EXTRA_AGREEMENT_TYPE = "AGREEMENT_TYPE_KEY";
    /**
     * 是否展示更新标签
     */
    private static final String EXTRA_UPDATE_LABEL = "UPDATE_LABEL_KEY";

    /**
     * Intent key for whether the page was opened as the home-page dialog; when true, showing the
     * page and tapping either button are also reported to AiolosAnalytics.
     */
    private static final String EXTRA_HOME_PAGE_DIALOG = "HOME_PAGE_DIALOG";


    private WebView webView;
    private TextView agreeView;//同意
    private View viewAgreementView;
    private TextView disagreeView;//不同意
    private ImageView tagImage;//更新点
    private String url;

    /**
     * These defaults are also what readIntentExtras falls back to when an extra is absent, so a
     * bare intent behaves as the privacy agreement dialog.
     */
    private int agreementType = TYPE_AGREEMENT_DIALOG;
    private boolean updateLabel = false;
    /**
     * Set by the first tap on either agree or disagree and never reset, so repeated taps before
     * finish() takes effect do nothing.
     */
    private boolean clicked = false;
    private boolean homePageDialog = false;

    @Override
    protected View initContentView() {
        // Extras must be read here, before inflation, because the layout choice depends on
        // agreementType; initView and initListener then rely on the same fields.
        readIntentExtras();
        // The alternative layout is used only when the channel is A003 and the type is the
        // agreement dialog; every other case gets the default layout.
        if ("A003".equals(App.get().channel) && agreementType == TYPE_AGREEMENT_DIALOG) {
            return View.inflate(this, R.layout.activity_web_privacy_agreement_for_yyb, null);
        } else {
            return View.inflate(this, R.layout.activity_web_privacy_agreement, null);
        }
    }


    @Override
    protected void initView() {
        webView = findViewById(R.id.webview);
        agreeView = findViewById(R.id.tv_have_read);
        viewAgreementView = findViewById(R.id.tv_have_view);
        disagreeView = findViewById(R.id.tv_have_unRead);

        //更新标签
        tagImage = findViewById(R.id.img_tag);
        tagImage.setVisibility(updateLabel ? View.VISIBLE : View.GONE);

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        // Remote images are blocked, while scripts and DOM storage are allowed.
        webSettings.setBlockNetworkImage(true);
        webSettings.setDomStorageEnabled(true);

        LogUtil.i("downloadAgreementFile", "webview展示链接 " + url);
        if (url.startsWith("file:///") || url.startsWith("http")) {
            webView.loadUrl(url);
        } else {
            String data = AgreementManager.loadAgreementContent(url);
            LogUtil.i("downloadAgreementFile", "webview展示内容 " + data);
            if (TextUtils.isEmpty(data)) {
                finish();
            }
            webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        }

        if (homePageDialog) {
            //隐私协议弹窗
            AiolosAnalytics.get().viewActivating("隐私政策弹窗");
        }
    }

    @Override
    protected void setAutoLayout() {
        AutoLayout.setUISizeAndScreenOrientation(1080, 1920, AutoLayout.ScreenOrientation.LANDSCAPE);
    }

    @Override
    protected void initListener() {
        // The disagree and view-agreement controls are made visible only in the agreement-dialog
        // type; the agree button below is wired for both types.
        if (agreementType == TYPE_AGREEMENT_DIALOG) {
            viewAgreementView.setVisibility(View.VISIBLE);
            disagreeView.setVisibility(View.VISIBLE);

            //不同意
            disagreeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clicked) {
                        return;
                    }
                    clicked = true;

                    AgreementTracker.trackAgreementClick("不同意");
                    if (homePageDialog) {
                        //弹窗暂不使用
                        AiolosAnalytics.get().viewActivating("隐私政策弹窗", "暂不使用");
                    }

                    // The page is closed before App.get().exit() is called, so declining the
                    // agreement leaves the app.
                    finish();
                    App.get().exit();
                }
            });

            //监听用户协议点击事件
            View tvHaveUserAgreeView = findViewById(R.id.tv_have_user_agreement);
            // This view exists only in some layouts, so a null lookup just skips wiring the
            // user-agreement link.
            if (tvHaveUserAgreeView != null) {
                tvHaveUserAgreeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AccountPao.toUserAgreementV();
                    }
                });
            }
        }

        //同意
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clicked) {
                    return;
                }
                clicked = true;

                if (agreementType == TYPE_AGREEMENT_DIALOG) {
                    // Acceptance is persisted under privacy_agreement only for the
                    // agreement-dialog type, and the update label is cleared only when it was
                    // shown.
                    SpUtil.putBoolean("privacy_agreement", true);

                    if (updateLabel) {
                        AgreementManager.clearUpdateLabel();
                    }
                    AgreementTracker.trackAgreementClick("同意");
                    if (homePageDialog) {
                        AiolosAnalytics.get().viewActivating("隐私政策弹窗", "我已阅读");
                    }
                }

                finish();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        //适配凹凸屏
        App.get(this).updateNotchHeighByGoogle(this);
    }

    /**
     * Left empty so the system back press cannot close the page; onKeyUp below also consumes the
     * back key.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    /**
     * Passing 0, 0 removes the close animation on every exit path, including the finish() calls
     * from the buttons and from initView.
     */
    @Override
    public void finish() {
        overridePendingTransition(0, 0);
        super.finish();
    }

    @Override
    protected void setScreenRotation() {
    }


    /**
     * A requestCode of -1 starts the page without expecting a result; any other value uses
     * startActivityForResult with that code.
     */
    public static void openAgreement(Activity activity, String url, int agreementType, boolean updateLabel, boolean isHomePageDialog, int requestCode) {
        Intent intent = new Intent(activity, WebPrivacyAgreementActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_AGREEMENT_TYPE, agreementType);
        intent.putExtra(EXTRA_UPDATE_LABEL, updateLabel);
        intent.putExtra(EXTRA_HOME_PAGE_DIALOG, isHomePageDialog);
        if (requestCode == -1) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 打开隐私政策
     *
     * @return 是否可以打开隐私政策页
     */
    public static boolean launchPrivacyAgreement(Activity activity, int requestCode) {
        // Delegates with isHomePageDialog false, so no home-page dialog analytics are sent.
        return launchPrivacyAgreementWithUpdate(activity, false, requestCode);
    }

    /**
     * 打开隐私政策
     *
     * @return 是否可以打开隐私政策页
     */
    public static boolean launchPrivacyAgreementWithUpdate(Activity activity, boolean isHomePageDialog, int requestCode) {
        //国际版本保持原样
        if (ApkUtil.isDomesticChannelInternationalApp() || ApkUtil.isInternationalApp()) {
            return false;
        }

        // Returns false without opening anything when AgreementManager has no privacy URL; the
        // update label follows AgreementManager.shouldShowUpdateLabel().
        String url = AgreementManager.getPrivacyAgreementUrl();
        if (!TextUtils.isEmpty(url)) {
            WebPrivacyAgreementActivity.openAgreement(
                    activity,
                    url,
                    TYPE_AGREEMENT_DIALOG,
                    AgreementManager.shouldShowUpdateLabel(),
                    isHomePageDialog,
                    requestCode);

            return true;
        }

        return false;
    }

    /**
     * 打开用户协议
     */
    public static boolean launchUserAgreement(Activity activity) {
        // The same international-build check as the privacy launcher: those builds get false and
        // no page.
        if (ApkUtil.isDomesticChannelInternationalApp() || ApkUtil.isInternationalApp()) {
            return false;
        }

        String url = AgreementManager.getUserAgreementUrl();
        if (!TextUtils.isEmpty(url)) {
            // Opened in the exit type with no update label, no home-page reporting and requestCode
            // -1, which means a plain startActivity.
            WebPrivacyAgreementActivity.openAgreement(
                    activity,
                    url,
                    WebPrivacyAgreementActivity.TYPE_EXIT_DIALOG,
                    false,
                    false,
                    -1);
            return true;
        }

        return false;
    }


    /**
     * When the intent is null, all fields keep their defaults and url stays null.
     */
    protected void readIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            url = intent.getStringExtra(EXTRA_URL);
            agreementType = intent.getIntExtra(EXTRA_AGREEMENT_TYPE, TYPE_AGREEMENT_DIALOG);
            updateLabel = intent.getBooleanExtra(EXTRA_UPDATE_LABEL, false);
            homePageDialog = intent.getBooleanExtra(EXTRA_HOME_PAGE_DIALOG, false);
        }
    }

}
