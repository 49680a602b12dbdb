/*
 * Gives third-party account binding callbacks BaseCallBack's defaults. The info and unbind results
 * only log, while a successful third-party bind is treated as a login when a current user is
 * available.
 */
package com.ralbetec.jalnoren.newaccount.callback;

import com.jalnoren.plugins.pao.AccountPao;
import com.jalnoren.utils.RxBus;
import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IThirdProcessCallBack;
import com.ralbetec.android.base.util.AppLogger;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.account.jalnoren.JalnorenAccountCallback;
import com.ralbetec.jalnoren.newaccount.AccountRxBusEventConstant;

import java.util.List;
import java.util.Map;

/**
 * @desc 与第三方相关
 */

public abstract class BaseThirdProcessCallBack extends BaseCallBack implements IThirdProcessCallBack {

    public static final String TAG = "BaseThirdProcessCallBack";

    @Override
    public void getBindLoginInfoSuccess(List<Integer> listThird) {
        AppLogger.debug(TAG, "getBindLoginInfoSuccess");
    }

    @Override
    public void removeBindLoginSuccess(int logintype) {
        AppLogger.debug(TAG, "removeBindLoginSuccess");
    }

    @Override
    public void getBindLoginDetailInfoSuccess(Map<String, String> listString) {
        AppLogger.debug(TAG, "getBindLoginDetailInfoSuccess");
    }

    @Override
    public void bindLoginByThirdSuccess(int type, String token) {
        AppLogger.debug(TAG, "bindLoginByThirdSuccess");
        // The type and token arguments are not used; the user comes from AccountPao instead.
        UserBean userBean = AccountPao.getUserBean();
        // With no user, nothing is posted and the listener is not told, so a bind success produces
        // only the log line. Otherwise subscribers get the same ACCOUNT_LOGIN JSON event that
        // BaseLoginCallBack sends.
        if (userBean != null) {
            RxBus.get().post(AccountRxBusEventConstant.ACCOUNT_LOGIN, GsonUtils.toJson(userBean));
            JalnorenAccountCallback.INSTANCE.getAccountListener().loginStateChange(true);
        }
    }
}
