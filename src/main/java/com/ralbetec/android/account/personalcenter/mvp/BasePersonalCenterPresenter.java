/*
 * Extends BasePresenter's error handling for personal-center requests by mapping the server
 * errType to callback actions. Every non-null error is first passed whole to fullErrorInfo, and
 * then one branch runs. A session-expired code clears the stored user and asks for re-login;
 * registration, deletion and captcha codes go to the matching callback hooks; known account errors
 * show a server or localised message. Any other type falls back to the base class.
 */
package com.ralbetec.android.account.personalcenter.mvp;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;
import com.ralbetec.android.account.base.mvp.BasePresenter;
import com.ralbetec.android.account.personalcenter.BBAccountPersonalCenter;
import com.ralbetec.android.account.personalcenter.R;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ILoginCallBack;
import com.ralbetec.android.base.AppContextProvider;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

/**
 * 个人中心
 */
public class BasePersonalCenterPresenter extends BasePresenter {
    public BasePersonalCenterPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void onErrorProcess(ErrorEntity errorEntity, ICallBack callBack) {
        // A null callback or null error ends handling silently, so fullErrorInfo and the base
        // fallback are skipped as well.
        if (callBack == null || errorEntity == null) {
            return;
        }
        callBack.fullErrorInfo(errorEntity);
        String errType = errorEntity.errType;
        if ("Login".equals(errType)) {
            BBAccountPersonalCenter.getDefault().updateUserInfo(null);
            callBack.reLogin();
        } else if ("Register".equals(errType)) {
            // Register and ApplyDelete are acted on only for ILoginCallBack; other callbacks
            // receive just fullErrorInfo.
            if (callBack instanceof ILoginCallBack) {
                ((ILoginCallBack) callBack).needBindPhone();
            }
        } else if ("ApplyDelete".equals(errType)) {
            if (callBack instanceof ILoginCallBack) {
                // Uses errMsg unless it is null or empty, otherwise message.
                String msg = !TextUtils.isEmpty(errorEntity.errMsg) ? errorEntity.errMsg : errorEntity.message;
                ((ILoginCallBack) callBack).accountApplyDelete(msg);
            }
        } else if ("CaptchaLogin".equals(errType)) {
            callBack.needSmsCodeCheckLogin();
        } else if ("Phone_Exists".equals((errType))) {//手机已被注册，不能操作
            // The message is the server errMsg if non-empty, else the local string resource, and
            // message only when that resource is empty; the next two branches follow the same
            // order.
            String unrealTip = AppContextProvider.getContext().getString(R.string.personal_center_phone_exists_tip);
            if (!TextUtils.isEmpty(errorEntity.errMsg)) {
                unrealTip = errorEntity.errMsg;
            } else if (TextUtils.isEmpty(unrealTip)) {
                unrealTip = errorEntity.message;
            }
            callBack.showToast(unrealTip);
        } else if ("Account_NoPhone".equals(errType)) {//手机号未注册
            String unRegisterTip = AppContextProvider.getContext().getString(R.string.personal_center_no_register_tip);
            if (!TextUtils.isEmpty(errorEntity.errMsg)) {
                unRegisterTip = errorEntity.errMsg;
            } else if (TextUtils.isEmpty(unRegisterTip)) {
                unRegisterTip = errorEntity.message;
            }
            // Login callbacks get unRegister with the tip; any other callback just shows it as a
            // toast.
            if (callBack instanceof ILoginCallBack) {
                ((ILoginCallBack) callBack).unRegister(unRegisterTip);
            } else {
                callBack.showToast(unRegisterTip);
            }
        } else if ("Email_Not_Registered".equals(errType)) {//邮箱未注册
            String noRegisterEmailTip = AppContextProvider.getContext().getString(R.string.personal_center_no_register_email_tip);
            if (!TextUtils.isEmpty(errorEntity.errMsg)) {
                noRegisterEmailTip = errorEntity.errMsg;
            } else if (TextUtils.isEmpty(noRegisterEmailTip)) {
                noRegisterEmailTip = errorEntity.message;
            }
            if (callBack instanceof ILoginCallBack) {
                ((ILoginCallBack) callBack).unRegister(noRegisterEmailTip);
            } else {
                callBack.showToast(noRegisterEmailTip);
            }
        } else if ("Password_Failure".equals(errType)) {//密码错误
            String pwdErrorTip = AppContextProvider.getContext().getString(R.string.personal_center_pwd_failure_tip);
            if (!TextUtils.isEmpty(errorEntity.errMsg)) {
                pwdErrorTip = errorEntity.errMsg;
            } else if (TextUtils.isEmpty(pwdErrorTip)) {
                pwdErrorTip = errorEntity.message;
            }
            callBack.showToast(pwdErrorTip);
        } else if ("RestrictUser".equals(errType)) {//账号受限提示
            // Uses errMsg, then message, and otherwise an empty string, so showToast never
            // receives null.
            callBack.showToast(!TextUtils.isEmpty(errorEntity.errMsg) ? errorEntity.errMsg : !TextUtils.isEmpty(errorEntity.message) ? errorEntity.message : "");
        } else {
            // Types not listed above, including a null errType, go to BasePresenter's handling.
            super.onErrorProcess(errorEntity, callBack);
        }
    }
}
