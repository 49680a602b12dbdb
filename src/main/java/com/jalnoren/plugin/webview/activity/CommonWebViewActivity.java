/*
 * Concrete web view activity whose URL, title and title-bar flag come from intent extras. Static
 * helpers build the intent for either this portrait class or its landscape subclass.
 * initContentView inflates the layout and caches the toolbar views, and initData reads the extras.
 * When a title bar is requested, initData shows it and wires its back and close buttons. Besides
 * the base class's WEB_CLOSE event, this activity also finishes on ROUTE_GO_BACK bus events.
 */
package com.jalnoren.plugin.webview.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnoren.plugin.webview.R;
import com.jalnoren.service.api.webview.IWebView;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;

/**
 * 描述：普通的webview
 */
public class CommonWebViewActivity extends BaseWebViewActivity {
    private View toolbarLayout;
    private View toolbarBack;
    private TextView toolbarTitle;
    private View toolbarClose;
    private String mUrl;

    public static void toLandscapeActivity(Activity activity, String url, boolean isShowTitle) {
        // Passes an empty title.
        toLandscapeActivity(activity, url, "", isShowTitle);
    }

    public static void toLandscapeActivity(Activity activity, String url, String title, boolean isShowTitle) {
        if (activity == null) {
            return;
        }
        // The landscape helper catches and prints launch exceptions; toVerticalActivity lets them
        // propagate.
        try {
            Intent intent = new Intent(activity, CommonWebViewLandscapeActivity.class);
            intent.putExtra(URL_KEY, url);
            intent.putExtra(URL_TITLE_KEY, title);
            intent.putExtra(URL_TITLE_SHOW, isShowTitle);
            UIUtil.startActivity(activity, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void toVerticalActivity(Activity activity, String url, String title, boolean isShowTitle) {
        if (activity == null) {
            return;
        }
        Intent mIntent = new Intent(activity, CommonWebViewActivity.class);
        mIntent.putExtra(URL_KEY, url);
        mIntent.putExtra(URL_TITLE_KEY, title);
        mIntent.putExtra(URL_TITLE_SHOW, isShowTitle);
        UIUtil.startActivity(activity, mIntent);
    }

    @Override
    public View initContentView() {
        // initData uses these toolbar fields when the title bar is requested, so they must be
        // assigned here first.
        View rootView = View.inflate(this, getLayoutID(), null);
        toolbarLayout = rootView.findViewById(R.id.browser_toolbar_layout);
        toolbarBack = rootView.findViewById(R.id.toolbar_back);
        toolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
        toolbarClose = rootView.findViewById(R.id.toolbar_close);
        return rootView;
    }

    @Override
    public ViewGroup getWebViewContainer() {
        return findViewById(R.id.lay_webview);
    }

    @Override
    public ViewGroup getErrorLayContainer() {
        return findViewById(R.id.lay_error);
    }

    @Override
    public IWebView.WebType getWebType() {
        return IWebView.WebType.Normal;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public int getLayoutID() {
        return R.layout.webview_activity_common;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // Without extras, mUrl stays null and the toolbar keeps its state from the layout.
        if (null == intent || null == intent.getExtras()) {
            return;
        }
        Bundle bundle = intent.getExtras();
        mUrl = bundle.getString(URL_KEY);
        // The title bar is shown only when URL_TITLE_SHOW is true; a missing extra counts as
        // false.
        boolean showTitle = bundle.getBoolean(URL_TITLE_SHOW, false);
        String title = bundle.getString(URL_TITLE_KEY);
        if (showTitle) {
            // setWebTitle ignores an empty title, so in that case the page's own title can still
            // fill webTitle later.
            setWebTitle(title);
            toolbarLayout.setVisibility(View.VISIBLE);
            toolbarTitle.setText(title);

            // 内嵌H5的导航栏按钮
            toolbarBack.setOnClickListener(v -> {
                // Unlike the system back press, the toolbar back button neither asks the page
                // through beforeBack nor hides the error view.
                if (mIBaseWebView.webViewCanGoBack()) {
                    mIBaseWebView.webViewGoBack();
                } else {
                    finish();
                }
            });

            toolbarClose.setOnClickListener(v -> finish());
        }

    }

    public void setUrl(String url) {
        // getUrl reads this field, so a new value takes effect on the next load or retry.
        mUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration sits next to the base class's WEB_CLOSE one, and both are removed by
        // unregisterAll.
        KidsRxBus.registerMain(this, KidsEvent.ROUTE_GO_BACK, event -> {
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        KidsRxBus.unregisterAll(this);
    }
}
