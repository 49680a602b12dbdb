/*
 * Validates and sends account edits (bound phone, nickname, password change, password reset by
 * phone or email, first password) and copies each accepted change into the shared user record held
 * by BBAccountPersonalCenter. Each public method first rejects empty input through onErrorProcess
 * with code 3001. The methods that need a signed-in user also read the current UserBean and report
 * code 3002 when there is none. Otherwise the method shows the loading dialog and passes the
 * model's request to subscribe with an observer. On success that observer edits the user bean,
 * hands it to updateUserInfo and calls modifySuccess. onAfter and onError forward to the base
 * presenter's helpers.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.base.util.VerifyUtil;
import com.ralbetec.android.account.personalcenter.BBAccountPersonalCenter;
import com.ralbetec.android.account.personalcenter.bean.ModifyPwdBean;
import com.ralbetec.android.account.personalcenter.mvp.BasePersonalCenterPresenter;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.IModify;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IModifyCallBack;
import com.ralbetec.android.account.personalcenter.mvp.model.ModifyModel;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;
import com.ralbetec.jalnoren.network.encrypt.MD5;

public class ModifyPersonalCenterPresenter extends BasePersonalCenterPresenter implements IModify {

    /**
     * Built once in the constructor; every method takes its request stream from this model.
     */
    private ModifyModel modifyModel;

    public ModifyPersonalCenterPresenter(FragmentActivity context) {
        super(context);
        modifyModel = new ModifyModel();
    }

    @Override
    public void changeAccountPhone(String phone, String code, String phonecode, final IModifyCallBack callBack) {
        // All three values are required. A null or empty one fails with 3001 before any dialog is
        // shown or any request is made.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(phonecode)) {
            onErrorProcess(new ErrorEntity("3001", "参数不能为空，请检查", ""), callBack);
            return;
        }
        // The user is read once here and captured by the observer, so the object edited on success
        // is the one read now. Null means nobody is signed in, and the request is not sent.
        final UserBean userBean = BBAccountPersonalCenter.getDefault().getUserBean();
        if (userBean != null) {
            // The dialog is shown only after both checks pass, so the early error returns never
            // open one.
            onShowLoadingDialogCallBack(callBack);
            subscribe(modifyModel.changeAccountPhone(phone, code, phonecode), new AccountCenterBaseObserver() {

                @Override
                public void onAfter() {
                    onAfterCallBack(callBack);
                }

                @Override
                public void onData(BaseResponse data) {
                    // Only a successful response changes local state. A response that is not a
                    // success does nothing here and calls neither modifySuccess nor
                    // onErrorProcess.
                    if (data.isSuccess() && userBean != null) {
                        // The phone that was sent is stored, not a value read from the response,
                        // and the edited bean is then passed to updateUserInfo.
                        userBean.setPhone(phone);
                        BBAccountPersonalCenter.getDefault().updateUserInfo(userBean);
                        if (callBack != null) {
                            callBack.modifySuccess();
                        }
                    }
                }

                @Override
                public void onError(ErrorEntity errorEntity) {
                    onErrorProcess(errorEntity, callBack);
                }
            });
        } else {
            // Code 3002 is used on every path in this class that needs a signed-in user but finds
            // none.
            onErrorProcess(new ErrorEntity("3002", "请登录之后再操作", ""), callBack);
        }

    }

    @Override
    public void changeNickName(String nickName, final IModifyCallBack callBack) {
        // An empty or null nickname fails with 3001. No other format rule is applied here.
        if (TextUtils.isEmpty(nickName)) {
            onErrorProcess(new ErrorEntity("3001", "参数不能为空，请检查", ""), callBack);
            return;
        }
        final UserBean userBean = BBAccountPersonalCenter.getDefault().getUserBean();
        if (userBean != null) {
            onShowLoadingDialogCallBack(callBack);
            subscribe(modifyModel.changeNickName(nickName), new AccountCenterBaseObserver() {

                @Override
                public void onAfter() {
                    onAfterCallBack(callBack);
                }

                @Override
                public void onData(BaseResponse data) {
                    if (data.isSuccess() && userBean != null) {
                        // As with the phone, the nickname that was sent is stored locally once the
                        // server accepts it.
                        userBean.setNickName(nickName);
                        BBAccountPersonalCenter.getDefault().updateUserInfo(userBean);
                        if (callBack != null) {
                            callBack.modifySuccess();
                        }
                    }
                }

                @Override
                public void onError(ErrorEntity errorEntity) {
                    onErrorProcess(errorEntity, callBack);
                }
            });
        } else {
            onErrorProcess(new ErrorEntity("3002", "请登录之后再操作", ""), callBack);
        }


    }

    @Override
    public void changePhone(String phone, String msgcode, final IModifyCallBack callBack) {
        // Only the new phone and its message code are needed. The success path then stores the
        // phone the same way changeAccountPhone does.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(msgcode)) {
            onErrorProcess(new ErrorEntity("3001", "参数不能为空，请检查", ""), callBack);
            return;
        }
        final UserBean userBean = BBAccountPersonalCenter.getDefault().getUserBean();
        if (userBean != null) {
            onShowLoadingDialogCallBack(callBack);
            subscribe(modifyModel.changePhone(phone, msgcode), new AccountCenterBaseObserver() {

                @Override
                public void onAfter() {
                    onAfterCallBack(callBack);
                }

                @Override
                public void onData(BaseResponse data) {
                    if (data.isSuccess() && userBean != null) {
                        userBean.setPhone(phone);
                        BBAccountPersonalCenter.getDefault().updateUserInfo(userBean);
                        if (callBack != null) {
                            callBack.modifySuccess();
                        }
                    }
                }

                @Override
                public void onError(ErrorEntity errorEntity) {
                    onErrorProcess(errorEntity, callBack);
                }
            });
        } else {
            onErrorProcess(new ErrorEntity("3002", "请登录之后再操作", ""), callBack);
        }

    }

    @Override
    public void changePwd(String oldpv, String newpv, final IModifyCallBack callBack) {
        if (TextUtils.isEmpty(oldpv) || TextUtils.isEmpty(newpv)) {
            onErrorProcess(new ErrorEntity("3001", "参数不能为空，请检查", ""), callBack);
            return;
        }
        final UserBean userBean = BBAccountPersonalCenter.getDefault().getUserBean();
        if (userBean != null) {
            onShowLoadingDialogCallBack(callBack);
            // The typed observer lets the response body carry a ModifyPwdBean with a fresh login
            // signature.
            subscribe(modifyModel.changePassword(oldpv, newpv), new AccountCenterBaseObserver<ModifyPwdBean>() {

                @Override
                public void onAfter() {
                    onAfterCallBack(callBack);
                }

                @Override
                public void onData(BaseResponse<ModifyPwdBean> data) {
                    if (data.isSuccess()) {
                        if (userBean != null) {
                            // isPassword is only raised from 0 to 1. Any other value is kept as it
                            // is.
                            if (userBean.getIsPassword() == 0) {
                                userBean.setIsPassword(1);
                            }
                            // The stored signature is replaced only when the response has a body.
                            // With no body, the old signature stays.
                            if (data.getData() != null) {
                                userBean.setLoginSignature(data.getData().getLoginSignature());
                            }
                            BBAccountPersonalCenter.getDefault().updateUserInfo(userBean);
                        }
                        // Success is reported after the local update, so the caller sees the
                        // refreshed record.
                        callBack.modifySuccess();
                    }
                }

                @Override
                public void onError(ErrorEntity errorEntity) {
                    onErrorProcess(errorEntity, callBack);
                }
            });
        } else {
            onErrorProcess(new ErrorEntity("3002", "请登录之后再操作", ""), callBack);
        }

    }

    @Override
    public void forgetPassword(String phone, String pwd, String msgcode, final IModifyCallBack callBack) {
        // The phone is required, but only one of pwd and msgcode is. For example, pwd "" with
        // msgcode "1234" passes, while both empty fails with 3001.
        if (TextUtils.isEmpty(phone) || (TextUtils.isEmpty(pwd) && TextUtils.isEmpty(msgcode))) {
            onErrorProcess(new ErrorEntity("3001", "参数不能为空，请检查", ""), callBack);
            return;
        }
        // There is no signed-in check, so the reset request goes out even when no user is stored.
        onShowLoadingDialogCallBack(callBack);
        subscribe(modifyModel.forgetPassword(phone, pwd, msgcode), new AccountCenterBaseObserver<ModifyPwdBean>() {

            @Override
            public void onAfter() {
                onAfterCallBack(callBack);
            }

            @Override
            public void onData(BaseResponse<ModifyPwdBean> data) {
                if (data.isSuccess()) {
                    // The user is read when the response arrives, not captured beforehand. If it
                    // is null, the local update is skipped but modifySuccess is still called.
                    UserBean userBean = BBAccountPersonalCenter.getDefault().getUserBean();
                    if (userBean != null) {
                        if (userBean.getIsPassword() == 0) {
                            userBean.setIsPassword(1);
                        }
                        if (data.getData() != null) {
                            userBean.setLoginSignature(data.getData().getLoginSignature());
                        }
                        BBAccountPersonalCenter.getDefault().updateUserInfo(userBean);
                    }
                    if (callBack != null) {
                        callBack.modifySuccess();
                    }
                }
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                onErrorProcess(errorEntity, callBack);
            }
        });
    }


    @Override
    public void forgetPasswordByEmail(String email, String pwd, String msgcode, final IModifyCallBack callBack) {
        // An address that fails VerifyUtil.isEmail goes straight to callBack.fail with 3003,
        // bypassing onErrorProcess. No other check runs after it.
        if (!VerifyUtil.isEmail(email)) {
            if (callBack != null) {
                callBack.fail(new ErrorEntity("3003", "请检查邮箱是否正常", ""));
            }
            return;
        }

        // This uses the same one-of-two rule as forgetPassword: email plus either a password or a
        // message code.
        if (TextUtils.isEmpty(email) || (TextUtils.isEmpty(pwd) && TextUtils.isEmpty(msgcode))) {
            onErrorProcess(new ErrorEntity("3001", "参数不能为空，请检查", ""), callBack);
            return;
        }
        onShowLoadingDialogCallBack(callBack);
        // Unlike forgetPassword, the password is hashed with MD5 before it reaches the model.
        subscribe(modifyModel.forgetPasswordByEmail(email, MD5.md5(pwd), msgcode), new AccountCenterBaseObserver<ModifyPwdBean>() {

            @Override
            public void onAfter() {
                onAfterCallBack(callBack);
            }

            @Override
            public void onData(BaseResponse<ModifyPwdBean> data) {
                if (data.isSuccess()) {
                    // The local user changes only when the body carries a non-empty signature.
                    // Otherwise success is still reported, and isPassword and the signature stay
                    // as they were.
                    if (data.getData() != null && !TextUtils.isEmpty(data.getData().getLoginSignature())) {

                        UserBean userBean = BBAccountPersonalCenter.getDefault().getUserBean();
                        if (userBean != null) {
                            if (userBean.getIsPassword() == 0) {
                                userBean.setIsPassword(1);
                            }
                            userBean.setLoginSignature(data.getData().getLoginSignature());
                            BBAccountPersonalCenter.getDefault().updateUserInfo(userBean);
                        }
                    }
                    if (callBack != null) {
                        callBack.modifySuccess();
                    }
                }
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                onErrorProcess(errorEntity, callBack);
            }
        });
    }


    @Override
    public void setPassword(String pwd, final IModifyCallBack callBack) {
        // An empty or null password fails with 3001 before the signed-in check.
        if (TextUtils.isEmpty(pwd)) {
            onErrorProcess(new ErrorEntity("3001", "参数不能为空，请检查", ""), callBack);
            return;
        }

        final UserBean userBean = BBAccountPersonalCenter.getDefault().getUserBean();
        if (userBean != null) {
            onShowLoadingDialogCallBack(callBack);
            subscribe(modifyModel.setPassword(pwd), new AccountCenterBaseObserver<ModifyPwdBean>() {

                @Override
                public void onAfter() {
                    onAfterCallBack(callBack);
                }

                @Override
                public void onData(BaseResponse<ModifyPwdBean> data) {
                    if (data.isSuccess() && userBean != null) {
                        // Here isPassword is set to 1 unconditionally, unlike the change and reset
                        // paths, which only raise it from 0.
                        userBean.setIsPassword(1);
                        if (data.getData() != null) {
                            userBean.setLoginSignature(data.getData().getLoginSignature());
                        }
                        BBAccountPersonalCenter.getDefault().updateUserInfo(userBean);
                        if (callBack != null) {
                            callBack.modifySuccess();
                        }
                    }
                }

                @Override
                public void onError(ErrorEntity errorEntity) {
                    onErrorProcess(errorEntity, callBack);
                }
            });
        } else {
            onErrorProcess(new ErrorEntity("3002", "请登录之后再操作", ""), callBack);
        }

    }
}
