/*
 * Shows the privacy-policy dialog as one task in a chain. The policy page at privacyPath loads
 * into an embedded WebView, an optional row links to the user agreement, and OK or cancel report
 * the user's decision. newInstance copies a PrivacyViewConfig onto a new fragment, and execute
 * shows it, keeping the chain so that OK can advance it. On OK, the accepted policy version is
 * written to preferences before the listener and the chain are notified. The WebView is paused and
 * resumed with the fragment and torn down in onDestroy.
 */
package com.ralbetec.android.privacy.library.dialog;

import analysis.page.record.annotation.PageRecord;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.base.chains.ITask;
import com.ralbetec.android.base.chains.ITaskChain;
import com.ralbetec.android.base.util.PreferenceHelper;
import com.ralbetec.android.privacy.library.BBPrivacy;
import com.ralbetec.android.privacy.library.R;
import com.ralbetec.android.privacy.library.bean.LocalPrivacyInfo;
import com.ralbetec.android.privacy.library.bean.PrivacyViewConfig;
import com.ralbetec.android.privacy.library.helper.PrivacyHelper;
import com.ralbetec.android.privacy.library.interfaces.IPrivacyProcessListener;
import com.ralbetec.android.privacy.library.web.InnerWebActivity;
import com.ralbetec.android.privacy.library.web.InnerWebChromeClient;

@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY)
@PageRecord(pageCode = "\u9690\u79c1\u5f39\u7a97", sectionCode = "\u63d2\u5c4f")
public final class PrivacyDialogFragment extends BaseDialogFragment implements ITask {
    /**
     * Tag under which execute shows this dialog. It is the simple class name, so it differs from
     * the combined dialog's tag.
     */
    public static final String FRAGMENT_TAG = PrivacyDialogFragment.class.getSimpleName();
    /**
     * Stored exactly as setLayoutId receives it, with no fallback to a default layout.
     */
    private int layoutId;
    private ITaskChain taskChain;
    private IPrivacyProcessListener processListener;
    private String privacyTitle, protocolTitle;
    private String privacyPath, protocolPath;
    /**
     * Decides whether the user-agreement row is shown at all. It comes from the newInstance
     * argument, not from the config.
     */
    private boolean isShowProtocol;
    private boolean isShowProtocolByWidget;
    private boolean protocolBackgroundTransparent;
    private ProgressBar progressBar;
    /**
     * Created in initWebView and released in onDestroy. The lifecycle overrides check it for null
     * because onDestroy clears it.
     */
    private WebView webView;

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void execute(ITaskChain taskChain) {
        // Without an activity the dialog cannot be shown, so the chain is advanced immediately
        // instead of stalling.
        if (fragmentActivity != null) {
            this.taskChain = taskChain;
            show(fragmentActivity, FRAGMENT_TAG, 0);
            return;
        }
        if (taskChain != null) {
            taskChain.next();
        }
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    protected void initView(View root) {
        initCommonView(root);
        initProtocolView(root);
        initWebView(root);
    }

    @Override
    public boolean isProtocolBackgroundTransparent() {
        return protocolBackgroundTransparent;
    }

    private void initCommonView(final View root) {
        //视图创建回调
        createViewCallBack(root, 0);
        //标题设置
        if (!TextUtils.isEmpty(privacyTitle)) {
            TextView tv1 = findViewById(root, R.id.privacy_dlg_tv_title);
            tv1.setText(privacyTitle);
        }
        //按下“确定”处理
        findViewById(root, R.id.privacy_dlg_tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!disableQuickClick.check())
                    return;
                dismissAllowingStateLoss();
                BBPrivacy.getDefault().resetTaskReBuildStatus(false);
                //写入当前同意隐私协议的版本号
                LocalPrivacyInfo localPrivacyConfig = PrivacyHelper.getDefault().getLocalPrivacyInfo();
                if (localPrivacyConfig != null) {
                    if (!TextUtils.isEmpty(localPrivacyConfig.getLatestPrivacyVer())) {
                        PreferenceHelper.getDefault().putString("spf_privacy_display_version_showed", localPrivacyConfig.getLatestPrivacyVer());
                    } else if (!TextUtils.isEmpty(localPrivacyConfig.getDisplayPrivacyVer())) {
                        PreferenceHelper.getDefault().putString("spf_privacy_display_version_showed", localPrivacyConfig.getDisplayPrivacyVer());
                    }
                } else {
                    // Example: with no local info and a config protocol version of "3", the key
                    // spf_privacy_display_version_showed receives "3".
                    PreferenceHelper.getDefault().putString("spf_privacy_display_version_showed",BBPrivacy.getDefault().getCurrentConfig().getProtocolVersion());
                }
                // The listener and the chain are notified only after the version has been saved.
                if (processListener != null)
                    processListener.onClickOk();
                if (taskChain != null)
                    taskChain.next();
            }
        });
        //按下“不同意”处理
        findViewById(root, R.id.privacy_dlg_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!disableQuickClick.check())
                    return;
                // Unlike OK, cancel writes no version, passes true to resetTaskReBuildStatus and
                // does not advance the chain.
                dismissAllowingStateLoss();
                BBPrivacy.getDefault().restoreRunning();
                BBPrivacy.getDefault().resetTaskReBuildStatus(true);
                if (processListener != null)
                    processListener.onClickCancel();
            }
        });
        View updateBadge = findViewById(root, R.id.privacy_dlg_iv_update);
        if (updateBadge != null) {
            // The badge is optional in the layout. It is visible only while
            // PrivacyHelper.isShowUpdatePrivacy() returns true.
            updateBadge.setVisibility(PrivacyHelper.getDefault().isShowUpdatePrivacy() ? View.VISIBLE : View.GONE);
        }
    }

    private void initProtocolView(final View root) {
        // When the row is shown, the layout must contain both privacy_dlg_ll_protocol and
        // privacy_dlg_tv_protocol, because neither lookup is null-checked.
        if (isShowProtocol) {
            findViewById(root, R.id.privacy_dlg_ll_protocol).setVisibility(View.VISIBLE);
            findViewById(root, R.id.privacy_dlg_tv_protocol).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!disableQuickClick.check())
                        return;
                    // Opening the internal page and calling onClickProtocol are independent, so
                    // both can happen for one tap.
                    if (isShowProtocolByWidget) {
                        InnerWebActivity.openWith(getContext(), protocolTitle, protocolPath);
                    }
                    if (processListener != null) {
                        processListener.onClickProtocol(protocolPath);
                    }
                }
            });
        } else {
            findViewById(root, R.id.privacy_dlg_ll_protocol).setVisibility(View.GONE);
        }
    }

    private void initWebView(final View root) {
        progressBar = findViewById(root, R.id.privacy_dlg_pb_progress);
        // The layout must provide privacy_dlg_webview, because its settings are read without a
        // null check.
        webView = findViewById(root, R.id.privacy_dlg_webview);
        //http连接默认是被允许的
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportZoom(false);//不允许手动缩放
        settings.setBuiltInZoomControls(false);//不允许自动缩放
        settings.setUseWideViewPort(true);//支持手机页面自适应
        settings.setLoadWithOverviewMode(true);//支持手机页面自适应
        settings.setJavaScriptEnabled(true);//支持js
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持js打开新窗口
        settings.setAllowFileAccess(true);//支持文件读取
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");//设置默认编码
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Returning true consumes long presses, and long clicks are also disabled, so
        // long-pressing the page does nothing.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setLongClickable(false);
        // The progress bar found above is handed to InnerWebChromeClient, and this fragment does
        // not touch it again.
        webView.setWebChromeClient(new InnerWebChromeClient(progressBar));
        // Only the policy is loaded here. The protocol path is opened only from the agreement row.
        webView.loadUrl(privacyPath);
    }

    //------------------------------------------------------------------------------------------------------------------------------------------
    //setter
    //------------------------------------------------------------------------------------------------------------------------------------------

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setProcessListener(IPrivacyProcessListener processListener) {
        this.processListener = processListener;
    }

    public void setPrivacyTitle(String privacyTitle) {
        this.privacyTitle = privacyTitle;
    }

    public void setProtocolTitle(String protocolTitle) {
        this.protocolTitle = protocolTitle;
    }

    public void setPrivacyPath(String privacyPath) {
        this.privacyPath = privacyPath;
    }

    public void setProtocolPath(String protocolPath) {
        this.protocolPath = protocolPath;
    }

    public void setShowProtocol(boolean showProtocol) {
        isShowProtocol = showProtocol;
    }

    public void setShowProtocolByWidget(boolean showProtocolByWidget) {
        isShowProtocolByWidget = showProtocolByWidget;
    }

    public void setProtocolBackgroundTransparent(boolean protocolBackgroundTransparent) {
        this.protocolBackgroundTransparent = protocolBackgroundTransparent;
    }

    /**
     * Unlike the combined dialog, the layout comes from getPrivacyLayoutId, and whether the
     * agreement row appears comes from the isShowProtocol argument.
     */
    public static PrivacyDialogFragment newInstance(FragmentActivity fragmentActivity, PrivacyViewConfig viewConfig, boolean isShowProtocol, String privacyPath, String protocolPath) {
        PrivacyDialogFragment fragment = new PrivacyDialogFragment();
        fragment.setLayoutId(viewConfig.getPrivacyLayoutId());
        fragment.setPrivacyTitle(viewConfig.getPrivacyTitle());
        fragment.setPrivacyPath(privacyPath);
        fragment.setProtocolTitle(viewConfig.getProtocolTitle());
        fragment.setProtocolPath(protocolPath);
        fragment.setShowProtocol(isShowProtocol);
        fragment.setShowProtocolByWidget(viewConfig.isShowProtocolByInternalWidget());
        fragment.setProcessListener(viewConfig.getiPrivacyProcessListener());
        fragment.setViewCreatedCallback(viewConfig.getiViewCreatedCallback());
        fragment.setViewShowCallback(viewConfig.getiViewShowCallback());
        fragment.setProtocolBackgroundTransparent(viewConfig.isProtocolBackgroundTransparent());
        fragment.setFragmentActivity(fragmentActivity);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            // pauseTimers acts on every WebView in the process, which is why onResume and
            // onDestroy both resume the timers.
            webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    public void onDestroy() {
        // Clean-up runs before super.onDestroy. Timers are resumed so that a dialog destroyed
        // while paused does not leave other WebViews frozen. The view is detached from its parent
        // before destroy, and the field is set to null so later lifecycle calls skip it.
        if (webView != null) {
            webView.clearHistory();
            webView.resumeTimers();
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
