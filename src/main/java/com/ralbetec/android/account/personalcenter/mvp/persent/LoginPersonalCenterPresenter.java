/*
 * Handles every login route for the personal center by sending a request through one LoginModel
 * and reacting to the reply. Most routes first check their inputs locally; missing inputs are
 * reported through onErrorProcess with code "3001" and no request is made. Otherwise the route
 * shows the loading dialog, subscribes the model's observable, and sends errors to onErrorProcess
 * and the final step to onAfterCallBack. Most successful replies follow one order: store the
 * returned user in BBAccountPersonalCenter, broadcast to CheckOnlyDeviceReceiver, then call
 * loginSuccess. The shared account state is therefore already updated when the caller's callback
 * runs.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.account.base.bean.CourseUserBean;
import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.base.util.VerifyUtil;
import com.ralbetec.android.account.personalcenter.BBAccountPersonalCenter;
import com.ralbetec.android.account.personalcenter.CheckOnlyDeviceReceiver;
import com.ralbetec.android.account.personalcenter.bean.LoginReq;
import com.ralbetec.android.account.personalcenter.bean.ThirdLoginReq;
import com.ralbetec.android.account.personalcenter.mvp.BasePersonalCenterPresenter;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.ILogin;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ICourseLoginCallBack;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ILoginCallBack;
import com.ralbetec.android.account.personalcenter.mvp.model.LoginModel;
import com.ralbetec.android.base.AppContextProvider;
import com.ralbetec.android.base.util.PreferenceHelper;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;
import com.ralbetec.jalnoren.network.encrypt.MD5;

/**
 * Describe: 登录业务处理
 */

public class LoginPersonalCenterPresenter extends BasePersonalCenterPresenter implements ILogin {
    /**
     * Created once in the constructor and used for every request this presenter sends.
     */
    private LoginModel mLoginModel;

    public LoginPersonalCenterPresenter(FragmentActivity activity) {
        super(activity);
        this.mLoginModel = new LoginModel();
    }

    @Override
    public void loginAuto(final ILoginCallBack loginCallBack) {
        // If no user is stored locally there is nothing to renew, so no request is sent. The
        // caller gets only onAfter and never a success or error. No loading dialog has been shown
        // yet, so there is nothing to dismiss.
        if (BBAccountPersonalCenter.getDefault().getUserBean() == null) {
            if (loginCallBack != null) {
                loginCallBack.onAfter();
            }
            return;
        }
        // The dialog is shown only once a request is certain to be sent. onAfterCallBack in the
        // observer is the step that pairs with it.
        onShowLoadingDialogCallBack(loginCallBack);
        subscribe(this.mLoginModel.loginAuto(), new AccountCenterBaseObserver<UserBean>() {

            @Override
            public void onError(ErrorEntity errorEntity) {
                onErrorProcess(errorEntity, loginCallBack);
            }

            @Override
            public void onData(BaseResponse<UserBean> response) {
                // A reply that is not a success does nothing in this method. The user is stored
                // before the broadcast and before loginSuccess, so the callback sees the renewed
                // account state.
                if (response.isSuccess()) {
                    UserBean userBean = response.getData();
                    BBAccountPersonalCenter.getDefault().updateUserInfo(userBean);
                    AppContextProvider.getContext().sendBroadcast(new Intent(AppContextProvider.getContext(), CheckOnlyDeviceReceiver.class));
                    if (loginCallBack != null) {
                        loginCallBack.loginSuccess(userBean);
                    }
                }

            }

            @Override
            public void onAfter() {
                onAfterCallBack(loginCallBack);
            }
        });
    }

    @Override
    public void loginByPwdOrSms(String phone, String password, String captchaNo, final ILoginCallBack loginCallBack) {
        // At least one credential is required. With password "" and captchaNo "1234" the check
        // passes and only the captcha is sent. When both are empty, the "3001" error is reported.
        // The phone number is not checked here.
        if (TextUtils.isEmpty(password) && TextUtils.isEmpty(captchaNo)) {
            String errorMsg = "参数不能为空，请检查";
            onErrorProcess(new ErrorEntity("3001", errorMsg, ""), loginCallBack);
            return;
        }

        // The dialog is shown only after validation passes, so the early return above leaves no
        // dialog open.
        onShowLoadingDialogCallBack(loginCallBack);
        LoginReq loginReq = new LoginReq();
        loginReq.setPhone(phone);
        // The password is hashed with MD5 before it goes into the request, so the plain text never
        // reaches the model. Each field is set only when non-empty, so an empty value leaves that
        // field of LoginReq unset.
        if (!TextUtils.isEmpty(password)) {
            loginReq.setPassword(MD5.md5(password));
        }
        if (!TextUtils.isEmpty(captchaNo)) {
            loginReq.setCaptchaNo(captchaNo);
        }
        subscribe(this.mLoginModel.loginByPwdOrSms(loginReq), new AccountCenterBaseObserver<UserBean>() {
            @Override
            public void onError(ErrorEntity errorEntity) {
                onErrorProcess(errorEntity, loginCallBack);
            }

            @Override
            public void onData(BaseResponse<UserBean> response) {
                // The same success order is kept on every login path: update the shared user,
                // broadcast, then notify the caller.
                if (response.isSuccess()) {
                    UserBean userBean = response.getData();
                    BBAccountPersonalCenter.getDefault().updateUserInfo(userBean);
                    AppContextProvider.getContext().sendBroadcast(new Intent(AppContextProvider.getContext(), CheckOnlyDeviceReceiver.class));
                    if (loginCallBack != null)
                        loginCallBack.loginSuccess(userBean);
                }
            }

            @Override
            public void onAfter() {
                onAfterCallBack(loginCallBack);
            }

        });
    }

    @Override
    public void loginByEmail(String email, String password, final ILoginCallBack loginCallBack) {
        // A malformed address is rejected with code "3003". This call goes straight to
        // loginCallBack.fail, not through onErrorProcess, and makes no null-callback report.
        if (!VerifyUtil.isEmail(email)) {
            if (loginCallBack != null) {
                loginCallBack.fail(new ErrorEntity("3003", "请检查邮箱是否正常", ""));
            }
            return;
        }
        // This runs only after the address has passed VerifyUtil.isEmail. Only when both values
        // are empty is the "3001" error reported; an empty password alone still goes on to the
        // request.
        if (TextUtils.isEmpty(email) && TextUtils.isEmpty(password)) {
            String errorMsg = "参数不能为空，请检查";
            onErrorProcess(new ErrorEntity("3001", errorMsg, ""), loginCallBack);
        } else {
            onShowLoadingDialogCallBack(loginCallBack);
            // The password is hashed with MD5 here, in the same way as the phone login.
            subscribe(this.mLoginModel.loginByEmail(email,
                    MD5.md5(password)), new AccountCenterBaseObserver<UserBean>() {

                @Override
                public void onError(ErrorEntity errorEntity) {
                    onErrorProcess(errorEntity, loginCallBack);
                }

                @Override
                public void onData(BaseResponse<UserBean> response) {
                    if (response.isSuccess()) {
                        UserBean userBean = response.getData();
                        BBAccountPersonalCenter.getDefault().updateUserInfo(userBean);
                        AppContextProvider.getContext().sendBroadcast(new Intent(AppContextProvider.getContext(), CheckOnlyDeviceReceiver.class));
                        if (loginCallBack != null)
                            loginCallBack.loginSuccess(userBean);
                    }
                }

                @Override
                public void onAfter() {
                    onAfterCallBack(loginCallBack);
                }

            });
        }
    }

    @Override
    public void loginByThirdAutoRegister(final ThirdLoginReq thirdLoginReq, final ILoginCallBack loginCallBack) {

        // There is no local validation; the whole ThirdLoginReq is passed to the model as the
        // caller built it.
        onShowLoadingDialogCallBack(loginCallBack);
        subscribe(this.mLoginModel.loginByThirdAutoRegister(thirdLoginReq), new AccountCenterBaseObserver<UserBean>() {
            @Override
            public void onError(ErrorEntity errorEntity) {
                onErrorProcess(errorEntity, loginCallBack);
            }

            @Override
            public void onData(BaseResponse<UserBean> response) {
                if (response.isSuccess()) {
                    UserBean userBean = response.getData();
                    BBAccountPersonalCenter.getDefault().updateUserInfo(userBean);
                    AppContextProvider.getContext().sendBroadcast(new Intent(AppContextProvider.getContext(), CheckOnlyDeviceReceiver.class));
                    // The provider taken from the request is saved under "login_third_type" only
                    // after a successful reply, and after the user has been stored. A failed login
                    // leaves any earlier value unchanged.
                    PreferenceHelper.getInstance().put("login_third_type", thirdLoginReq.getOAuthProvider());
                    if (loginCallBack != null)
                        loginCallBack.loginSuccess(userBean);
                }
            }

            @Override
            public void onAfter() {
                onAfterCallBack(loginCallBack);
            }

        });
    }

    @Override
    public void loginByTokenSign(String accessToken, final ILoginCallBack loginCallBack) {
        // An empty or null token skips the request and reports "3001" from the else branch.
        if (!TextUtils.isEmpty(accessToken)) {
            onShowLoadingDialogCallBack(loginCallBack);
            subscribe(this.mLoginModel.loginByTokenSign(accessToken), new AccountCenterBaseObserver<UserBean>() {
                @Override
                public void onError(ErrorEntity errorEntity) {
                    onErrorProcess(errorEntity, loginCallBack);
                }

                @Override
                public void onData(BaseResponse<UserBean> response) {
                    if (response.isSuccess()) {
                        UserBean userBean = response.getData();
                        BBAccountPersonalCenter.getDefault().updateUserInfo(userBean);
                        AppContextProvider.getContext().sendBroadcast(new Intent(AppContextProvider.getContext(), CheckOnlyDeviceReceiver.class));
                        if (loginCallBack != null) {
                            loginCallBack.loginSuccess(userBean);
                        }
                    }
                }

                @Override
                public void onAfter() {
                    onAfterCallBack(loginCallBack);
                }

            });
        } else {
            String errorMsg = "参数不能为空，请检查";
            onErrorProcess(new ErrorEntity("3001", errorMsg, ""), loginCallBack);
        }

    }


    /**
     * Huawei登录
     */
    @Override
    public void loginHsm(String appId, String openId, String accessToken, String unionId, String unionToken, final ILoginCallBack loginCallBack) {
        // The same constant 7 is sent to loginByHms and later saved as "login_third_type". Any
        // change must update both places together.
        onShowLoadingDialogCallBack(loginCallBack);
        // None of the five identifiers are checked locally; empty values still reach the model.
        subscribe(this.mLoginModel.loginByHms(7, appId, openId, accessToken, unionId, unionToken), new AccountCenterBaseObserver<UserBean>() {
            @Override
            public void onError(ErrorEntity errorEntity) {
                onErrorProcess(errorEntity, loginCallBack);
            }

            @Override
            public void onData(BaseResponse<UserBean> response) {
                if (response.isSuccess()) {
                    UserBean userBean = response.getData();
                    BBAccountPersonalCenter.getDefault().updateUserInfo(userBean);
                    AppContextProvider.getContext().sendBroadcast(new Intent(AppContextProvider.getContext(), CheckOnlyDeviceReceiver.class));
                    PreferenceHelper.getInstance().put("login_third_type", 7);
                    if (loginCallBack != null) {
                        loginCallBack.loginSuccess(userBean);
                    }
                }
            }

            @Override
            public void onAfter() {
                onAfterCallBack(loginCallBack);
            }
        });
    }

    @Override
    public void loginMi(String openId, String session, String sign, String username, final ILoginCallBack loginCallBack) {
        // The inputs are not checked before the request is sent.
        onShowLoadingDialogCallBack(loginCallBack);
        subscribe(this.mLoginModel.loginByMi(openId, session, sign, username), new AccountCenterBaseObserver<UserBean>() {
            @Override
            public void onError(ErrorEntity errorEntity) {
                onErrorProcess(errorEntity, loginCallBack);
            }

            @Override
            public void onData(BaseResponse<UserBean> response) {
                if (response.isSuccess()) {
                    UserBean userBean = response.getData();
                    BBAccountPersonalCenter.getDefault().updateUserInfo(userBean);
                    AppContextProvider.getContext().sendBroadcast(new Intent(AppContextProvider.getContext(), CheckOnlyDeviceReceiver.class));
                    // This route saves the constant 11 as "login_third_type" after success, in the
                    // same way as the other provider routes.
                    PreferenceHelper.getInstance().put("login_third_type", 11);
                    if (loginCallBack != null) {
                        loginCallBack.loginSuccess(userBean);
                    }
                }
            }

            @Override
            public void onAfter() {
                onAfterCallBack(loginCallBack);
            }
        });
    }

    @Override
    public void loginOrUpdateUser(String mobileno, String nickName, String password, int from, String phoneno, final ICourseLoginCallBack loginCallBack) {
        // Only phoneno is required. mobileno, nickName and password are passed to the model
        // unchecked, and the password is not hashed here.
        if (!TextUtils.isEmpty(phoneno)) {
            onShowLoadingDialogCallBack(loginCallBack);
            // The reply type is CourseUserBean, not UserBean, so the observer and callback use
            // ICourseLoginCallBack instead of ILoginCallBack.
            subscribe(this.mLoginModel.loginOrUpdateUser(mobileno,
                    nickName,
                    password,
                    from, phoneno), new AccountCenterBaseObserver<CourseUserBean>() {

                @Override
                public void onError(ErrorEntity errorEntity) {
                    onErrorProcess(errorEntity, loginCallBack);
                }

                @Override
                public void onData(BaseResponse<CourseUserBean> response) {
                    // Unlike the other routes, success does not call updateUserInfo. The shared
                    // account state keeps its previous user, and only the broadcast and the
                    // callback happen.
                    if (response.isSuccess()) {
                        AppContextProvider.getContext().sendBroadcast(new Intent(AppContextProvider.getContext(), CheckOnlyDeviceReceiver.class));
                        if (loginCallBack != null) {
                            CourseUserBean userBean = response.getData();
                            loginCallBack.loginSuccess(userBean);
                        }
                    }
                }

                @Override
                public void onAfter() {
                    onAfterCallBack(loginCallBack);
                }
            });
        } else {
            String errorMsg = "参数不能为空，请检查";
            onErrorProcess(new ErrorEntity("3001", errorMsg, ""), loginCallBack);
        }

    }

    @Override
    public void loginShareSign(String appKey, String from, String tmst, final ILoginCallBack loginCallBack) {
        // All three values must be non-empty. If any one is missing, the request is skipped and
        // "3001" is reported.
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(from) && !TextUtils.isEmpty(tmst)) {
            onShowLoadingDialogCallBack(loginCallBack);
            subscribe(this.mLoginModel.loginShareSign(appKey, from, tmst), new AccountCenterBaseObserver<UserBean>() {
                @Override
                public void onError(ErrorEntity errorEntity) {
                    onErrorProcess(errorEntity, loginCallBack);
                }

                @Override
                public void onData(BaseResponse<UserBean> response) {
                    if (response.isSuccess()) {
                        UserBean userBean = response.getData();
                        BBAccountPersonalCenter.getDefault().updateUserInfo(userBean);
                        AppContextProvider.getContext().sendBroadcast(new Intent(AppContextProvider.getContext(), CheckOnlyDeviceReceiver.class));
                        if (loginCallBack != null) {
                            loginCallBack.loginSuccess(userBean);
                        }
                    }
                }

                @Override
                public void onAfter() {
                    onAfterCallBack(loginCallBack);
                }
            });
        } else {
            String errorMsg = "参数不能为空，请检查";
            onErrorProcess(new ErrorEntity("3001", errorMsg, ""), loginCallBack);
        }
    }

    @Override
    public void openOne235Login(String openId, int loginType, String extra, final ILoginCallBack loginCallBack) {
        // Only openId is checked. loginType and extra are passed through unchanged, and extra may
        // be empty.
        if (!TextUtils.isEmpty(openId)) {
            onShowLoadingDialogCallBack(loginCallBack);
            subscribe(this.mLoginModel.openOne235Login(openId, loginType, extra), new AccountCenterBaseObserver<UserBean>() {
                @Override
                public void onError(ErrorEntity errorEntity) {
                    onErrorProcess(errorEntity, loginCallBack);
                }

                @Override
                public void onData(BaseResponse<UserBean> response) {
                    if (response.isSuccess()) {
                        UserBean userBean = response.getData();
                        BBAccountPersonalCenter.getDefault().updateUserInfo(userBean);
                        AppContextProvider.getContext().sendBroadcast(new Intent(AppContextProvider.getContext(), CheckOnlyDeviceReceiver.class));
                        if (loginCallBack != null) {
                            loginCallBack.loginSuccess(userBean);
                        }
                    }
                }

                @Override
                public void onAfter() {
                    onAfterCallBack(loginCallBack);
                }
            });
        } else {
            String errorMsg = "参数不能为空，请检查";
            onErrorProcess(new ErrorEntity("3001", errorMsg, ""), loginCallBack);
        }
    }

    @Override
    public void phoneLoginOrRegister(String phone, String captcha, final ILoginCallBack loginCallBack) {
        // Both values are required here, unlike loginByPwdOrSms, which needs only one credential.
        // For example, phone "138..." with an empty captcha is rejected before any dialog is
        // shown.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(captcha)) {
            String errorMsg = "参数不能为空，请检查";
            onErrorProcess(new ErrorEntity("3001", errorMsg, ""), loginCallBack);
            return;
        }
        LoginReq loginReq = new LoginReq();
        loginReq.setPhone(phone);
        loginReq.setCaptchaNo(captcha);
        // This delegates to the request-object overload, which shows the dialog and sends the
        // request.
        phoneLoginOrRegister(loginReq, loginCallBack);

    }

    @Override
    public void phoneLoginOrRegister(LoginReq loginReq, final ILoginCallBack loginCallBack) {
        // This overload does no validation, so callers that pass a LoginReq directly must fill it
        // themselves. No password hashing happens on this path.
        onShowLoadingDialogCallBack(loginCallBack);
        subscribe(this.mLoginModel.phoneLoginOrRegister(loginReq), new AccountCenterBaseObserver<UserBean>() {

            @Override
            public void onError(ErrorEntity errorEntity) {
                onErrorProcess(errorEntity, loginCallBack);
            }

            @Override
            public void onData(BaseResponse<UserBean> response) {
                if (response.isSuccess()) {
                    UserBean userBean = response.getData();
                    BBAccountPersonalCenter.getDefault().updateUserInfo(userBean);
                    AppContextProvider.getContext().sendBroadcast(new Intent(AppContextProvider.getContext(), CheckOnlyDeviceReceiver.class));
                    if (loginCallBack != null)
                        loginCallBack.loginSuccess(userBean);
                }
            }

            @Override
            public void onAfter() {
                onAfterCallBack(loginCallBack);
            }


        });
    }
}
