/*
 * Sends verification codes by phone, voice, account and email, and checks an entered code, passing
 * each result to an ISmsCodeCallBack. Each sender first checks its input, then gets an
 * Observable<BaseResponse> from the shared SmsCodeModel and hands it to smsCodeProcess or
 * voiceCodeProcess. Those helpers call onShowLoadingDialogCallBack, subscribe with an
 * AccountCenterBaseObserver, and route data, errors and onAfter to the callback. Input that fails
 * a check is reported at once through onErrorProcess or fail, without asking the model for an
 * observable. Every direct call on the callback is guarded by a null check.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.base.util.VerifyUtil;
import com.ralbetec.android.account.personalcenter.mvp.BasePersonalCenterPresenter;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.ISmsCode;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ISmsCodeCallBack;
import com.ralbetec.android.account.personalcenter.mvp.model.SmsCodeModel;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import io.reactivex.Observable;

/**
 * 描述： 验证码 presenter
 */
public class SmsCodePersonalCenterPresenter extends BasePersonalCenterPresenter implements ISmsCode {
    /**
     * Created once in the constructor and shared by every request; the presenter uses it only to
     * obtain observables, and subscribing happens through the inherited subscribe.
     */
    private SmsCodeModel smsCodeModel;

    /**
     * The model is assigned right after super, so every public method can call it without a null
     * check.
     */
    public SmsCodePersonalCenterPresenter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        smsCodeModel = new SmsCodeModel();
    }

    @Override
    public void sendSmsCaptcha(String phoneNo, final ISmsCodeCallBack smsCodeCallBack) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one skips the model and
        // reports the fixed "3001" parameter error instead.
        if (!TextUtils.isEmpty(phoneNo)) {
            Observable<BaseResponse> observable = smsCodeModel.sendSmsCaptcha(phoneNo);
            smsCodeProcess(observable, smsCodeCallBack);
        } else {
            onErrorProcess(new ErrorEntity("3001", "参数不能为空，请检查", ""), smsCodeCallBack);
        }
    }

    @Override
    public void sendVoiceCaptcha(String phoneNo, final ISmsCodeCallBack smsCodeCallBack) {
        if (!TextUtils.isEmpty(phoneNo)) {
            Observable<BaseResponse> observable = smsCodeModel.sendVoiceCaptcha(phoneNo);
            // voiceCodeProcess mirrors smsCodeProcess step for step, so any change to how results
            // are handled has to be made in both.
            voiceCodeProcess(observable, smsCodeCallBack);
        } else {
            onErrorProcess(new ErrorEntity("3001", "参数不能为空，请检查", ""), smsCodeCallBack);
        }
    }

    @Override
    public void sendAccountCaptcha(final ISmsCodeCallBack smsCodeCallBack) {
        // Takes no input, so there is nothing to validate and the request goes straight to
        // smsCodeProcess.
        Observable<BaseResponse> observable = smsCodeModel.sendAccountCaptcha();
        smsCodeProcess(observable, smsCodeCallBack);
    }

    @Override
    public void sendEmailCaptcha(String email, int emailSmsType, final ISmsCodeCallBack smsCodeCallBack) {
        // The format check runs first, and its failure calls fail directly with "3003" instead of
        // going through onErrorProcess, then returns before any loading callback is shown.
        if (!VerifyUtil.isEmail(email)) {
            if (smsCodeCallBack != null) {
                smsCodeCallBack.fail(new ErrorEntity("3003", "请检查邮箱是否正常", ""));
            }
            return;
        }
        if (!TextUtils.isEmpty(email)) {
            Observable<BaseResponse> observable = null;
            // 0: 注册, 1: 找回密码, 2: 申请注销账号
            if (emailSmsType == 0) {
                observable = smsCodeModel.sendEmailCaptcha(email);
            } else if (emailSmsType == 1) {
                observable = smsCodeModel.forgetPasswordEmailCaptcha(email);
            } else if (emailSmsType == 2) {
                observable = smsCodeModel.applyDeleteAccountEmailCaptcha(email);
            }
            // Any emailSmsType outside 0 to 2 leaves observable null and is reported as the same
            // "3001" error as empty input; for example, type 3 never reaches the model.
            if (observable == null) {
                onErrorProcess(new ErrorEntity("3001", "参数不能为空，请检查", ""), smsCodeCallBack);
                return;
            }

            smsCodeProcess(observable, smsCodeCallBack);
        } else {
            onErrorProcess(new ErrorEntity("3001", "参数不能为空，请检查", ""), smsCodeCallBack);
        }
    }

    @Override
    public void sendAccountEmailCaptcha(ISmsCodeCallBack smsCodeCallBack) {
        Observable<BaseResponse> observable = smsCodeModel.sendAccountEmailCaptcha();
        smsCodeProcess(observable, smsCodeCallBack);
    }

    @Override
    public void sendUpdatePhoneCaptcha(String phoneNo, final ISmsCodeCallBack smsCodeCallBack) {
        if (!TextUtils.isEmpty(phoneNo)) {
            Observable<BaseResponse> observable = smsCodeModel.sendUpdatePhoneCaptcha(phoneNo);
            smsCodeProcess(observable, smsCodeCallBack);
        } else {
            onErrorProcess(new ErrorEntity("3001", "参数不能为空，请检查", ""), smsCodeCallBack);
        }
    }

    @Override
    public void checkCaptchaNo(String captchaNo, final ISmsCodeCallBack smsCodeCallBack) {
        // The check builds its own observer instead of using smsCodeProcess, because success here
        // means smsCheckPass, not sendSmsCodeSuccess.
        if (!TextUtils.isEmpty(captchaNo)) {
            onShowLoadingDialogCallBack(smsCodeCallBack);
            Observable<BaseResponse> observable = smsCodeModel.checkAccountCaptcha(captchaNo);
            subscribe(observable, new AccountCenterBaseObserver<BaseResponse>() {
                @Override
                public void onData(BaseResponse baseResponse) {
                    if (baseResponse.isSuccess()) {
                        if (smsCodeCallBack != null) {
                            smsCodeCallBack.smsCheckPass();
                        }
                    } else {
                        // A response that arrives but is not successful becomes a "1002" error
                        // carrying the server's message, so the caller sees it on the same error
                        // path as a failed request.
                        ErrorEntity errorEntity = new ErrorEntity("1002", baseResponse.getMsg());
                        onErrorProcess(errorEntity, smsCodeCallBack);
                    }
                }

                @Override
                public void onError(ErrorEntity errorEntity) {
                    onErrorProcess(errorEntity, smsCodeCallBack);
                }

                @Override
                public void onAfter() {
                    onAfterCallBack(smsCodeCallBack);
                }
            });
        } else {
            onErrorProcess(new ErrorEntity("3001", "参数不能为空，请检查", ""), smsCodeCallBack);
        }
    }

    /**
     * Shared handling for every sender except voice: it calls onShowLoadingDialogCallBack before
     * subscribing, and a successful response is reported as sendSmsCodeSuccess with an empty
     * message.
     */
    private void smsCodeProcess(Observable<BaseResponse> observable, final ISmsCodeCallBack smsCodeCallBack) {
        onShowLoadingDialogCallBack(smsCodeCallBack);
        subscribe(observable, new AccountCenterBaseObserver<BaseResponse>() {
            @Override
            public void onData(BaseResponse baseResponse) {
                if (baseResponse.isSuccess()) {
                    if (smsCodeCallBack != null) {
                        smsCodeCallBack.sendSmsCodeSuccess("");
                    }
                }
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                // An error whose errType equals "HintMessage" (case ignored) counts as a success,
                // and its text goes to sendSmsCodeSuccess. errMsg is preferred over message; if
                // both are empty, "" is passed, the same as a plain success.
                if (errorEntity.errType.equalsIgnoreCase("HintMessage")) {
                    if (smsCodeCallBack != null) {
                        String errorMsg = "";
                        if (!TextUtils.isEmpty(errorEntity.errMsg)) {
                            errorMsg = errorEntity.errMsg;
                        } else if (!TextUtils.isEmpty(errorEntity.message)) {
                            errorMsg = errorEntity.message;
                        }
                        smsCodeCallBack.sendSmsCodeSuccess(errorMsg);
                    }
                } else {
                    onErrorProcess(errorEntity, smsCodeCallBack);
                }
            }

            @Override
            public void onAfter() {
                // onAfterCallBack here pairs with the onShowLoadingDialogCallBack call made before
                // subscribing.
                onAfterCallBack(smsCodeCallBack);
            }
        });
    }

    /**
     * Same steps as smsCodeProcess; the voice sender alone uses it.
     */
    private void voiceCodeProcess(Observable<BaseResponse> observable, final ISmsCodeCallBack smsCodeCallBack) {
        onShowLoadingDialogCallBack(smsCodeCallBack);
        subscribe(observable, new AccountCenterBaseObserver<BaseResponse>() {
            @Override
            public void onData(BaseResponse baseResponse) {
                if (baseResponse.isSuccess()) {
                    if (smsCodeCallBack != null) {
                        smsCodeCallBack.sendSmsCodeSuccess("");
                    }
                }
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                if (errorEntity.errType.equalsIgnoreCase("HintMessage")) {
                    if (smsCodeCallBack != null) {
                        String errorMsg = "";
                        if (!TextUtils.isEmpty(errorEntity.errMsg)) {
                            errorMsg = errorEntity.errMsg;
                        } else if (!TextUtils.isEmpty(errorEntity.message)) {
                            errorMsg = errorEntity.message;
                        }
                        smsCodeCallBack.sendSmsCodeSuccess(errorMsg);
                    }
                } else {
                    onErrorProcess(errorEntity, smsCodeCallBack);
                }
            }

            @Override
            public void onAfter() {
                onAfterCallBack(smsCodeCallBack);
            }
        });
    }
}
