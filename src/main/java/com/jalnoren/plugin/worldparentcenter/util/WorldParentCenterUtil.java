/*
 * Builds the diagnostic text that goes with a mail error report. It starts with a localized tip
 * line, then one errorCode line of underscore-separated fields: app version and channel, device
 * model, language, SDK level, account id, domain, VIP flags, order id, connection flag and an
 * analytics id. Network type, mobile network name and a memory tier follow in parentheses. Every
 * value is read from the account, payment, network and UI helpers at call time.
 */
package com.jalnoren.plugin.worldparentcenter.util;

import android.os.Build;

import com.jalnoren.analytics.aiolos.AiolosAnalysisManager;
import com.jalnoren.plugin.worldparentcenter.R;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.pay.GooglePayPao;
import com.jalnoren.service.api.subscribe.bean.GooglePurchaseBean;
import com.jalnoren.utils.ChannelUtil;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.LanguageUtil;

public class WorldParentCenterUtil {

    /**
     * 构建错误信息
     */
    public static String buildErrorCode() {
        StringBuilder errorCode = new StringBuilder();
        // Without a purchase, the order id field stays "0".
        GooglePurchaseBean googlePurchaseBean = GooglePayPao.getPurchase(false);
        String accountID;
        // A logged-out user is reported with account id "0".
        if (AccountPao.isLogin()) {
            accountID = AccountPao.getAccountID() + "";
        } else {
            accountID = "0";
        }
        String orderID = "0";
        if (googlePurchaseBean != null) {
            orderID = googlePurchaseBean.getOrderId();
        }
        String memory;
        // The memory tier is 1 when memory usage is limited. Otherwise it is 3 for phone level 12
        // or above and 2 below that; a level 10 device with no limit reports "2".
        if (UIUtil.needLimitMemoryUsage()) {
            memory = "1";
        } else {
            if (UIUtil.getPhoneLevel() >= 12) {
                memory = "3";
            } else {
                memory = "2";
            }
        }
        // The version code and channel are joined with no separator between them. Boolean fields
        // are written as "1" or "0", and the three trailing newlines leave blank lines after the
        // code.
        errorCode.append(BBModuleManager.getContext().getString(R.string.mail_error_code_tip))
                .append("\n")
                .append("errorCode: ")
                .append(KidsAppUtil.getAppVersionCode()).append(ChannelUtil.getModificationChannel()).append("_")
                .append(UIUtil.getDeviceModel()).append("_")
                .append(LanguageUtil.getLanguage()).append("_")
                .append(Build.VERSION.SDK_INT).append("_")
                .append(accountID).append("_")
                .append(AccountPao.getDomain()).append("_")
                .append(AccountPao.isAccountVip() ? "1" : "0").append("_")
                .append(orderID).append("_")
                .append(AccountPao.isVip() ? "1" : "0").append("_")
                .append(KidsNetUtil.isConnect() ? "1" : "0").append("_")
                .append(AiolosAnalysisManager.getInstance().getOpenID())
                .append("(" + KidsNetUtil.getConnectTypeAnalysis() + ")")
                .append("(" + KidsNetUtil.getMobileTypeName() + ")")
                .append("(" + memory + ")")
                .append("\n")
                .append("\n")
                .append("\n");

        return errorCode.toString();
    }
}
