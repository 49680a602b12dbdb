/*
 * Sorts login responses into LoginEventListener outcomes. User data whose IsCodeCreate is not 1 is
 * saved through AccountManager and reported as a success; otherwise the stored user is cleared and
 * passed to reLogin. Errors are dispatched on errType, and the Login and ApplyDelete errors log
 * out first. Subclasses override the empty hooks.
 */
package com.jalnoren.plugin.account.net.callback;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalnoren.net.observer.AccountBaseObserver;
import com.jalnoren.plugin.account.util.AccountManager;
import com.jalnoren.service.api.account.bean.UserBean;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

public class LoginObserver extends AccountBaseObserver<UserBean> implements LoginEventListener {

    @Override
    public void onData(BaseResponse<UserBean> baseResponse) {

        // 数据为空或 CodeCreate=1 时清除当前用户并重新登录
        UserBean userBean = baseResponse.getData();
        // With IsCodeCreate 0 the user is saved and loginSuccess runs. When the data is null or
        // IsCodeCreate is 1, the relogin branch runs instead.
        if (userBean != null && userBean.getIsCodeCreate() != 1) {

            AccountManager.getInstance().saveUserBean(userBean);
            loginSuccess(userBean);

        } else {
            //当前用户
            UserBean tempUserBean = AccountManager.getInstance().getUserBean();
            //当前用户清除
            AccountManager.getInstance().saveUserBean(null);
            //重新获取账户信息
            reLogin(tempUserBean);
        }
    }

    @Override
    public void onError(ErrorEntity aEntity) {
        // A null entity calls no hook at all.
        if (aEntity != null) {

            String errType = aEntity.errType;

            if ("Login".equals(errType)) {

                //当前用户
                UserBean userBean = AccountManager.getInstance().getUserBean();

                //登录信息清除
                AccountManager.getInstance().onLogoutSuccess();

                reLogin(userBean);

            } else if ("CaptchaLogin".equals(errType)) {

                needCaptchaLogin();

            } else if ("ApplyDelete".equals(errType)) {

                AccountManager.getInstance().onLogoutSuccess();
                String errMsg = "";
                // Prefers errMsg and falls back to message when errMsg is null or empty.
                if (!TextUtils.isEmpty(aEntity.errMsg)) {
                    errMsg = aEntity.errMsg;
                } else {
                    errMsg = aEntity.message;
                }
                accountApplyDelete(errMsg);

            } else if ("Email_Not_Registered".equals(errType)) {

                String errMsg = "";
                if (!TextUtils.isEmpty(aEntity.errMsg)) {
                    errMsg = aEntity.errMsg;
                } else {
                    errMsg = aEntity.message;
                }
                unRegister(errMsg);

            } else if ("RedirectDomain".equals(errType)) {

                String domain = "";
                try {
                    // For RedirectDomain, message carries a user object as JSON, and the domain is
                    // taken from it. If parsing throws or gives null, redirectDomain receives an
                    // empty string.
                    UserBean userBean = KidsGsonUtil.fromJson(aEntity.message, UserBean.class);
                    if (userBean != null) {
                        domain = userBean.getDomain();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                redirectDomain(domain);

            } else {
                // Any other errType, including null, passes the whole entity to onFail.
                onFail(aEntity);
            }

        }
    }

    @Override
    public void needCaptchaLogin() {

    }

    @Override
    public void reLogin(UserBean aUserBean) {

    }

    @Override
    public void accountApplyDelete(String aMsg) {
        // By the time this default runs, the caller has already logged out; it only shows the
        // message as a long toast.
        ToastUtil.toastLong(aMsg);
    }

    @Override
    public void loginSuccess(@NonNull UserBean aUserBean) {

    }

    @Override
    public void unRegister(String aMsg) {

    }

    @Override
    public void redirectDomain(String domain) {

    }

    @Override
    public void onFail(ErrorEntity aEntity) {

    }

    /**
     * Left empty, so nothing runs after completion unless a subclass overrides it.
     */
    @Override
    public void onAfter() {

    }

}
