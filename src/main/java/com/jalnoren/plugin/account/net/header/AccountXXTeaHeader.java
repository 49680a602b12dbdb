/*
 * Supplies the account request headers for the business network layer. Product ID, XXTEA key and
 * secret key come from ProjectHelper, and headerInject writes the signed-in user's identity, login
 * signature and VIP fields into a header map. The account manager's net-header flag acts as a
 * one-shot skip: when it is off, one injection call adds nothing and turns the flag back on.
 * SessionID is added on every call that gets past both early returns, whether or not a user is
 * signed in.
 */
package com.jalnoren.plugin.account.net.header;

import androidx.annotation.Keep;

import com.jalnoren.plugin.account.util.AccountManager;
import com.jalnoren.service.api.account.bean.UserBean;
import com.ralbetec.android.apt_annotation.HeadShot;
import com.ralbetec.jalnoren.network.IHeaderInject;
import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.util.Header;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.util.Map;

@HeadShot
@Keep
public class AccountXXTeaHeader extends BaseHeader implements IHeaderInject {
    @Override
    public void appendOrEditParam(Map<String, String> map) {

    }

    @Override
    public String getProductID() {
        return String.valueOf(ProjectHelper.getBusinessProductID());
    }

    @Override
    public String getXXteaKey() {
        return ProjectHelper.getBusinessXxteaKey();
    }

    @Override
    public String getSecretKey() {
        return ProjectHelper.getBusinessSecretKey();
    }

    @Override
    public void headerInject(Map<String, String> headers) {
        // A null map leaves nothing to write into, so the call returns before the enable flag is
        // read or changed.
        if (headers == null) {
            return;
        }
        if (!AccountManager.getInstance().isNetHeaderEnable()) {
            AccountManager.getInstance().setNetHeaderEnable(true);
            return;
        }
        headers.put("ProductID", getProductID());
        UserBean userBean = AccountManager.getInstance().getUserBean();
        if (userBean != null) {
            long accountID = userBean.getAccountID();
            long loginStamp = userBean.getLoginStamp();
            // Negative IDs or stamps are sent as an empty string rather than a number: -1 gives
            // "", while 0 gives "0"; LoginStamp below follows the same rule.
            headers.put("AccountID", accountID > -1 ? String.valueOf(accountID) : "");
            headers.put("AccountIDSignature", userBean.getAccountIDSignature());
            headers.put("LoginStamp", loginStamp > -1 ? String.valueOf(loginStamp) : "");
            headers.put("LoginSignature", userBean.getLoginSignature());
            headers.put("LoginCode", userBean.getLoginCode() != null ? userBean.getLoginCode() : "");
            headers.put("VipEndTime", String.valueOf(userBean.getVipEndTime()));
            headers.put("VipStartTime", String.valueOf(userBean.getVipStartTime()));
            headers.put("VipType", String.valueOf(userBean.getVipType()));
            headers.put("VipRightsID", userBean.getVipRightsID());
            headers.put("RegisterDate", String.valueOf(userBean.getRegisterDate()));
            headers.put("AppRegisterDate", String.valueOf(userBean.getAppRegisterDate()));
        }
        headers.put("SessionID",Header.getSessionID() );
    }
}
