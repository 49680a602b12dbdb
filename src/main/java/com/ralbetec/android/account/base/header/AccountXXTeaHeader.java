/*
 * Fills a request header map with the product ID, the current user's identity and VIP details, and
 * a session ID. headerInject reads the user as a JSON string from BBAccountCenter and parses it
 * into a UserBean. It adds the user fields only when that parse yields an object, while the
 * product ID and session ID go in either way. The key getters read from ProjectHelper, and
 * AccountXXTeaHeaderAspect calls headerInject on a fresh instance.
 */
package com.ralbetec.android.account.base.header;

import shared.annotation.core.marker.HeaderMarker;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ralbetec.android.account.base.BBAccountCenter;
import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.IHeaderInject;
import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.util.Header;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.util.Map;

/** 只针对使用 XXTea 加密方式的场景， 用户信息操作管理类的公共参数添加 */
@HeaderMarker
@Keep
public class AccountXXTeaHeader extends BaseHeader implements IHeaderInject {

    @Override
    public void appendOrEditParam(Map<String, String> map) {
    }

    /**
     * 项目中关于指定产品 ID 接口的公共参数添加
     *
     * @return 指定产品 ID 接口
     */
    @Override
    public String getProductID() {
        return String.valueOf(ProjectHelper.getBusinessProductID());
    }

    /**
     * 项目中关于FormSecret签名对应SecretKey的方法
     *
     * @return FormSecret签名对应SecretKey
     */
    @Override
    public String getSecretKey() {
        return ProjectHelper.getBusinessSecretKey();
    }

    /**
     * 项目中关于XXTeaKey签名对应SecretKey的方法
     *
     * @return XXTeaKey签名对应SecretKey
     */
    @Override
    public String getXXteaKey() {
        return ProjectHelper.getBusinessXxteaKey();
    }

    /**
     * 头部信息注入回调
     *
     * @param headerMap 头部信息数据字典
     */
    @Override
    public void headerInject(Map<String, String> headerMap) {
        // A null map is ignored, and nothing is written, not even ProductID or SessionID.
        if (null == headerMap) {
            return;
        }
        headerMap.put("ProductID", getProductID());
        String userStr = BBAccountCenter.getUserBeanToStringForIPC();
        // If the stored string is empty or parses to null, every user key is skipped and the map
        // gets only ProductID and SessionID.
        if (!TextUtils.isEmpty(userStr)) {
            UserBean userBean = GsonUtils.fromJson(userStr, UserBean.class);
            if (userBean != null) {
                long accountID = userBean.getAccountID();
                long loginStamp = userBean.getLoginStamp();
                // A negative value becomes an empty string rather than a number, so an accountID
                // of -1 yields "" and 0 yields "0"; LoginStamp follows the same rule.
                headerMap.put(
                        "AccountID",
                        accountID > -1 ? String.valueOf(accountID) : "");
                headerMap.put("AccountIDSignature", userBean.getAccountIDSignature());
                headerMap.put(
                        "LoginStamp",
                        loginStamp > -1 ? String.valueOf(loginStamp) : "");
                headerMap.put("LoginSignature", userBean.getLoginSignature());
                // LoginCode falls back to "" when null, but the two signatures and VipRightsID
                // have no fallback and go in as returned.
                headerMap.put(
                        "LoginCode",
                        userBean.getLoginCode() != null
                                ? userBean.getLoginCode()
                                : "");
                headerMap.put("VipEndTime", String.valueOf(userBean.getVipEndTime()));
                headerMap.put("VipStartTime", String.valueOf(userBean.getVipStartTime()));
                headerMap.put("VipType", String.valueOf(userBean.getVipType()));
                headerMap.put("VipRightsID", userBean.getVipRightsID());
                headerMap.put("RegisterDate", String.valueOf(userBean.getRegisterDate()));
                headerMap.put("AppRegisterDate", String.valueOf(userBean.getAppRegisterDate()));
            }
        }
        // Placed after the user block, so SessionID is written even when no user data was added.
        headerMap.put("SessionID", Header.getSessionID());
    }
}
