package com.jalnoren.plugins.pao;

import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.account.base.BBAccountCenter;
import com.ralbetec.android.account.base.bean.BabyInfo;
import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.jalnoren.account.core.manager.JalnorenAccountManager;
import com.ralbetec.jalnoren.account.jalnoren.JalnorenAccountHelper;

import java.util.List;
import java.util.Map;

/**
 * 描述：账号外观类，读写 BBAccountCenter 保存的用户
 */
public class AccountPao {

    /**
     * Null means no user is logged in, and every other method here keys off that.
     */
    public static UserBean getUserBean() {
        return BBAccountCenter.getDefault().getUserBean();
    }

    public static boolean isLogin() {
        return getUserBean() != null;
    }

    /**
     * @return 当前用户是否为付费会员
     */
    public static boolean isPaid() {
        // Only getIsPayVip() == 1 counts as paid; a null user is unpaid.
        UserBean userBean = getUserBean();
        return userBean != null && userBean.getIsPayVip() == 1;
    }

    /**
     * 保存（user 为 null 时清除）当前用户
     */
    public static void updateUserInfo(String from, UserBean userBean) {
        // from is only logged, to trace which caller changed the user.
        KidsLogUtil.d(KidsLogTag.MODULE_PLUGIN, "AccountPao updateUserInfo from " + from);
        BBAccountCenter.getDefault().updateUserInfo(userBean);
    }

    public static void updateUserInfoForVip() {
        // Skipped without effect when the account manager is unavailable.
        if (JalnorenAccountManager.isAvailable()) {
            JalnorenAccountManager.get().updateUserInfoForVip();
        }
    }

    public static void toUserAgreementV() {
        JalnorenAccountHelper.INSTANCE.toUserAgreementTitle(null);
    }

    /**
     * 登录后把账号信息加入公共请求头
     */
    public static void setHeaderMap(Map<String, Object> headerMap) {
        UserBean userBean = getUserBean();
        // Does nothing without a map or a logged-in user, and existing headers stay as they are.
        if (headerMap == null || userBean == null) {
            return;
        }
        // Negative ids or stamps are sent as an empty string, so -1 becomes "".
        headerMap.put("AccountID", userBean.getAccountID() > -1 ? String.valueOf(userBean.getAccountID()) : "");
        headerMap.put("AccountIDSignature", userBean.getAccountIDSignature());
        headerMap.put("LoginStamp", userBean.getLoginStamp() > -1 ? String.valueOf(userBean.getLoginStamp()) : "");
        headerMap.put("LoginSignature", userBean.getLoginSignature());
        // A null login code is also sent as "" rather than null.
        headerMap.put("LoginCode", userBean.getLoginCode() != null ? userBean.getLoginCode() : "");
    }

    /**
     * @return 第一个宝宝的性别（"0" 未知，"1" 男，"2" 女），没有宝宝信息时为 ""
     */
    public static String getBabySex() {
        List<BabyInfo> babyInfoList = BBAccountCenter.getDefault().getBabyInfoList();
        // Only the first baby counts; a null list, an empty list or a null first entry all give
        // "".
        if (babyInfoList == null || babyInfoList.isEmpty() || babyInfoList.get(0) == null) {
            return "";
        }
        return String.valueOf(babyInfoList.get(0).getSex());
    }
}
