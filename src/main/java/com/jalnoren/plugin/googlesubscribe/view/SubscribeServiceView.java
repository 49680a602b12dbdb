/*
 * A customer-service entry whose visibility, login rule and parent check all come from the
 * MatrixPcCsSwitchBean read once in init. When the bean is missing or its service switch is off,
 * the view is hidden and nothing else is set up. Otherwise a tap passes a debounce, an analytics
 * point, a network check, an optional login step and an optional parent verification. Only then
 * does it open the service page in a browser and post an unread count of zero. The unread badge
 * listens on KidsRxBus for USER_UN_READ_COUNT while the view is attached and unregisters on
 * detach.
 */
package com.jalnoren.plugin.googlesubscribe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.jalnoren.analytics.point.subscribe.AioSubscribePoint;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.matrix.MatrixPcCsSwitchBean;
import com.jalnoren.plugin.googlesubscribe.R;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.verify.VerifyPao;
import com.jalnoren.service.api.webview.WebViewManager;
import com.jalnoren.color.utils.ClickUtils;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.utils.ServiceUtils;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

/**
 * Describe：客服入口
 */
public class SubscribeServiceView extends AutoRelativeLayout {

    /**
     * Unread badge; it stays null when init returns early, which the bus handler checks for.
     */
    private View noticeIv;

    public SubscribeServiceView(Context context) {
        super(context);
        init();
    }

    public SubscribeServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubscribeServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        MatrixPcCsSwitchBean switchBean = ConfigInitHelper.getInstance().getMatrixPcCsSwitchBean();
        if (switchBean == null || !switchBean.isServiceSwitch()) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        LayoutInflater.from(getContext()).inflate(R.layout.gp_view_service, this, true);
        noticeIv = this.findViewById(R.id.service_notice_iv);
        this.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick(v)) {
                return;
            }
            AioSubscribePoint.serviceClick();
            if (!KidsNetUtil.isConnect()) {
                ToastUtil.toastLong(R.string.setting_net);
                return;
            }
            // Login is required unless the switch bean allows access without login.
            if (!switchBean.isNoLogin()) {
                if (!AccountPao.isLogin()) {
                    // After login the callback calls performClick, which runs this listener again
                    // from the debounce onward.
                    AccountPao.toLogin(event -> v.performClick());
                    return;
                }
            }
            if (switchBean.isCheckParent()) {
                // The verify callback acts only when the request code is 8501 and the result code
                // is 1; any other result leaves the service page closed.
                VerifyPao.showVerify(9, 8501, true, (requestCode, resultCode, data) -> {
                    if (8501 == requestCode && 1 == resultCode) {
                        // After a passed verification, the page opens 300 ms later instead of
                        // right away.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String title = getContext().getString(R.string.online_service);
                                WebViewManager.get().openPbcBrowser(UrlUtil.getServiceUrl(), title, true, true);
                                // Posting zero hides the badge through the handler registered in
                                // onAttachedToWindow.
                                KidsRxBus.post(KidsEvent.USER_UN_READ_COUNT, 0);
                            }
                        }, 300);
                    }
                }, null);
            } else {
                String title = getContext().getString(R.string.online_service);
                WebViewManager.get().openPbcBrowser(UrlUtil.getServiceUrl(), title, true, true);
                KidsRxBus.post(KidsEvent.USER_UN_READ_COUNT, 0);
            }
        });
        // Requests the unread count once per construction, and only when the service entry is
        // enabled.
        ServiceUtils.getUnReadMsgCount();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        KidsRxBus.registerMain(this, KidsEvent.USER_UN_READ_COUNT, (Integer count) -> {
            if (noticeIv == null) {
                return;
            }
            // Any count above zero shows the badge; zero or below hides it.
            if (count > 0) {
                noticeIv.setVisibility(VISIBLE);
            } else {
                noticeIv.setVisibility(GONE);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KidsRxBus.unregisterAll(this);
    }
}
