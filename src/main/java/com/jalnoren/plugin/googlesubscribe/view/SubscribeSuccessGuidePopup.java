/*
 * A guide popup shown after payment that displays a configured picture and, on tap, opens the
 * configured link through WebViewManager. For links containing openWebView, buildUrl rewrites the
 * embedded target so it carries the stored Google order id as a transaction parameter. Show and
 * click events are recorded with the config id. Dismissing the popup tells a hosting
 * SubscribeActivity to finish its success flow, and neither an outside touch nor back can dismiss
 * it.
 */
package com.jalnoren.plugin.googlesubscribe.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.jalnoren.analytics.aiolos.AiolosSingleThread;
import com.jalnoren.app.inithelper.config.ActivityInsertPictureConfigBean;
import com.jalnoren.gamecore.analytics.WorldCommonAnalyticsManager;
import com.jalnoren.plugin.googlesubscribe.R;
import com.jalnoren.plugin.googlesubscribe.activity.SubscribeActivity;
import com.jalnoren.plugin.xpopup.core.PopupCallBack;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.service.api.subscribe.bean.GooglePurchaseBean;
import com.jalnoren.service.api.webview.WebViewManager;
import com.jalnoren.utils.ImageLoadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyGoogle;
import com.google.android.gms.common.util.Base64Utils;

import org.json.JSONObject;

/**
 * Describe：付费后引导弹窗
 */
public class SubscribeSuccessGuidePopup extends BaseXPopup {

    /**
     * Source of the picture URL, the link and the analytics id; the constructor requires it to be
     * non-null.
     */
    private final ActivityInsertPictureConfigBean configBean;

    public SubscribeSuccessGuidePopup(Context context, @NonNull ActivityInsertPictureConfigBean config) {
        super(context);
        this.configBean = config;
        setCallBack(new PopupCallBack<SubscribeSuccessGuidePopup>() {
            @Override
            public void onShow(SubscribeSuccessGuidePopup popupView) {
                AiolosSingleThread.recordEvent(WorldCommonAnalyticsManager.MAIN_ACTIVITY_DIALOG_SHOW, config.getId() + "");
            }

            @Override
            public void onDismiss(SubscribeSuccessGuidePopup popupView) {
                // Only a SubscribeActivity host is told to finish; other contexts are left as they
                // are.
                if (context instanceof SubscribeActivity) {
                    ((SubscribeActivity) context).subscribeSuccessFinish();
                }
            }
        });
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.gp_popup_subscribe_success_guide;
    }

    private String buildUrl(String url, String orderId) {
        try {
            JSONObject json;
            // An empty or one-character url yields an empty object, whose missing url key makes
            // getString throw; the catch then returns url unchanged.
            if (TextUtils.isEmpty(url) || url.length() <= 1) {
                json = new JSONObject("{}");
            } else {
                int urlIndex = url.indexOf("?");
                // The JSON is the text after the first question mark at index 1 or later; with no
                // such mark, the whole url is parsed as JSON.
                String jsonStr = urlIndex > 0 ? url.substring(urlIndex + 1) : url;
                json = new JSONObject(jsonStr);
            }
            String openUrl = Uri.decode(json.getString("url"));
            if (!TextUtils.isEmpty(openUrl)) {
                // The order id is Base64-encoded and then percent-encoded so it fits in a query
                // value.
                String encode = Uri.encode(Base64Utils.encode(orderId.getBytes()));
                // For example, "/p" becomes "/p?transaction=E" and "/p?a=1" becomes
                // "/p?a=1&transaction=E", where E is the encoded id.
                if (openUrl.indexOf("?") > 0) {
                    openUrl += "&transaction=";
                } else {
                    openUrl += "?transaction=";
                }
                openUrl += encode;
                // The target is encoded again before going back into the JSON, matching the decode
                // above.
                json.put("url", Uri.encode(openUrl));
            }
            int urlIndex = url.indexOf("?");
            // Only a url with a question mark past index 0 gets the rewritten JSON; a bare-JSON
            // url comes back exactly as it was passed in.
            if (urlIndex > 0) {
                url = url.substring(0, urlIndex + 1) + json.toString();
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return url;
    }

    @Override
    public void initPopup(BaseXPopupView popupView) {
        ImageView imgIv = (ImageView) getView(R.id.img_iv);
        ImageLoadUtil.getInstance().loadBitmapUrl(imgIv, configBean.getImgUrl(), configBean.getImgUrl(), false);
        imgIv.setOnClickListener(v -> {
            // dismiss runs first, so the onDismiss callback fires before the link is opened.
            dismiss();
            AiolosSingleThread.recordEvent(WorldCommonAnalyticsManager.MAIN_ACTIVITY_DIALOG_CLICK, configBean.getId() + "", "open");
            String url = configBean.getUrl();
            if (!TextUtils.isEmpty(url)) {
                if (url.contains("openWebView")) {
                    // Without a stored purchase, the url is opened unchanged.
                    GooglePurchaseBean purchaseBean = (GooglePurchaseBean) KidsSpUtil.get(SpKeyGoogle.GooglePayPurchase, GooglePurchaseBean.class);
                    if (purchaseBean != null) {
                        url = buildUrl(url, purchaseBean.getOrderId());
                        KidsLogUtil.d(KidsLogTag.Google_Billing, "付费引导弹窗地址:" + url);
                    }
                }
            }
            if (!TextUtils.isEmpty(url)) {
                WebViewManager.get().openWebViewProtocol(url);
            }
        });
    }
}
