/*
 * Binds, lists and removes third-party logins, passing each result to an IThirdProcessCallBack.
 * Every method follows the same order: it calls onShowLoadingDialogCallBack, gets an observable
 * from the shared ThirdProcessModel, then subscribes with an AccountCenterBaseObserver. That
 * observer sends errors to onErrorProcess and onAfter to onAfterCallBack. A successful bind
 * reports its provider code to bindLoginByThirdSuccess, and only a bind with provider code 3 also
 * writes the union id and user code into the UserBean held by BBAccountPersonalCenter. The two
 * info queries pass on the response data without checking isSuccess.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.BBAccountPersonalCenter;
import com.ralbetec.android.account.personalcenter.mvp.BasePersonalCenterPresenter;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.IThirdProcess;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IThirdProcessCallBack;
import com.ralbetec.android.account.personalcenter.mvp.model.ThirdProcessModel;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * 描述： 第三方处理 presenter
 */
public class ThirdProcessPersonalCenterPresenter extends BasePersonalCenterPresenter implements IThirdProcess {
    /**
     * Built once in the constructor; the presenter uses it only to create the observables it
     * subscribes to.
     */
    private ThirdProcessModel thirdProcessModel;

    public ThirdProcessPersonalCenterPresenter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        thirdProcessModel = new ThirdProcessModel();
    }

    /**
     * unionId is not sent to the model; it is used only for the local profile update after a
     * successful bind, and only when oAuthProvider is 3.
     */
    @Override
    public void bindLoginByThird(final int oAuthProvider, String openId, final String userCode, long accessExpiration, String originalAccessToken, final String unionId, final IThirdProcessCallBack loginByThirdCallBack) {
        onShowLoadingDialogCallBack(loginByThirdCallBack);
        // userCode is both sent in the request and, for provider 3, stored locally after success,
        // so the two stay in step.
        Observable<BaseResponse> observable = thirdProcessModel.bindLoginByThird(oAuthProvider, openId, userCode, accessExpiration, originalAccessToken);
        subscribe(observable, new AccountCenterBaseObserver<BaseResponse>() {
            @Override
            public void onData(BaseResponse baseResponse) {
                if (baseResponse.isSuccess()) {
                    if (loginByThirdCallBack != null) {
                        // The profile update is nested inside the callback null check, so with a
                        // null callback the local user data is not updated even on success. A null
                        // UserBean skips the update, but the success callback still fires.
                        UserBean userBean = BBAccountPersonalCenter.getDefault().getUserBean();
                        // 3: 微信
                        if (userBean != null && oAuthProvider == 3) {
                            // The cached bean is changed in place and then handed to
                            // updateUserInfo, so the new union id and user code are saved
                            // together.
                            userBean.setUnionID(unionId);
                            userBean.setUserCode(userCode);
                            BBAccountPersonalCenter.getDefault().updateUserInfo(userBean);
                        }
                        // Providers other than 3 reach here with the bean untouched, and this
                        // method always passes an empty message.
                        loginByThirdCallBack.bindLoginByThirdSuccess(oAuthProvider, "");
                    }
                }
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                onErrorProcess(errorEntity, loginByThirdCallBack);
            }

            @Override
            public void onAfter() {
                onAfterCallBack(loginByThirdCallBack);
            }
        });

    }

    /**
     * The provider code is fixed in the success call instead of being passed in, and the nick the
     * caller gave is passed back as the message.
     */
    @Override
    public void bindLoginByHms(String openId, final String nick, String avatar, String code, String accessToken, final IThirdProcessCallBack loginByThirdCallBack) {
        onShowLoadingDialogCallBack(loginByThirdCallBack);
        Observable<BaseResponse> observable = thirdProcessModel.bindOpenLoginHms(openId, nick, avatar, code, accessToken);
        subscribe(observable, new AccountCenterBaseObserver<BaseResponse>() {
            @Override
            public void onData(BaseResponse baseResponse) {
                if (baseResponse.isSuccess()) {
                    if (loginByThirdCallBack != null) {
                        // 7: 华为
                        loginByThirdCallBack.bindLoginByThirdSuccess(7, nick);
                    }
                }
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                onErrorProcess(errorEntity, loginByThirdCallBack);
            }

            @Override
            public void onAfter() {
                onAfterCallBack(loginByThirdCallBack);
            }
        });

    }

    /**
     * Same flow as bindLoginByHms, but it reports a fixed provider code with an empty message; the
     * four account fields go to the model unchanged.
     */
    @Override
    public void bindOpenLoginMi(String openId, String userName, String displayName, String email, IThirdProcessCallBack callBack) {
        onShowLoadingDialogCallBack(callBack);
        Observable<BaseResponse> observable = thirdProcessModel.bindOpenLoginMi(openId, userName, displayName, email);
        subscribe(observable, new AccountCenterBaseObserver<BaseResponse>() {
            @Override
            public void onData(BaseResponse baseResponse) {
                if (baseResponse.isSuccess()) {
                    if (callBack != null) {
                        // 11: 小米
                        callBack.bindLoginByThirdSuccess(11, "");
                    }
                }
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                onErrorProcess(errorEntity, callBack);
            }

            @Override
            public void onAfter() {
                onAfterCallBack(callBack);
            }
        });

    }

    /**
     * The observer is typed on List<Integer>, and onData passes getData() on without checking
     * isSuccess, so the callback gets the list exactly as the response holds it.
     */
    @Override
    public void getBindLoginInfo(final IThirdProcessCallBack loginByThirdCallBack) {
        onShowLoadingDialogCallBack(loginByThirdCallBack);
        Observable<BaseResponse<List<Integer>>> observable = thirdProcessModel.bindLoginInfo();
        subscribe(observable, new AccountCenterBaseObserver<List<Integer>>() {
            @Override
            public void onData(BaseResponse<List<Integer>> baseResponse) {
                if (loginByThirdCallBack != null) {
                    loginByThirdCallBack.getBindLoginInfoSuccess(baseResponse.getData());
                }
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                onErrorProcess(errorEntity, loginByThirdCallBack);
            }

            @Override
            public void onAfter() {
                onAfterCallBack(loginByThirdCallBack);
            }
        });

    }

    /**
     * The provider code is captured and returned in removeBindLoginSuccess, so the caller learns
     * which binding was removed without tracking it.
     */
    @Override
    public void removeBindLogin(final int oAuthProvider, IThirdProcessCallBack callBack) {
        onShowLoadingDialogCallBack(callBack);
        Observable<BaseResponse> observable = thirdProcessModel.removeBindLogin(oAuthProvider);
        subscribe(observable, new AccountCenterBaseObserver() {
            @Override
            public void onData(BaseResponse baseResponse) {
                // Only a successful response reaches the callback; the captured oAuthProvider is
                // the value passed in, not one read from the response.
                if (baseResponse.isSuccess()) {
                    if (callBack != null) {
                        callBack.removeBindLoginSuccess(oAuthProvider);
                    }
                }
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                onErrorProcess(errorEntity, callBack);
            }

            @Override
            public void onAfter() {
                onAfterCallBack(callBack);
            }
        });
    }

    /**
     * Works like getBindLoginInfo but is typed on Map<String, String>; the map is also forwarded
     * without checking isSuccess.
     */
    @Override
    public void getBindLoginDetailInfo(final IThirdProcessCallBack loginByThirdCallBack) {
        onShowLoadingDialogCallBack(loginByThirdCallBack);
        Observable<BaseResponse<Map<String, String>>> observable = thirdProcessModel.bindLoginDetailInfo();
        subscribe(observable, new AccountCenterBaseObserver<Map<String, String>>() {
            @Override
            public void onData(BaseResponse<Map<String, String>> baseResponse) {
                if (loginByThirdCallBack != null) {
                    loginByThirdCallBack.getBindLoginDetailInfoSuccess(baseResponse.getData());
                }
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                onErrorProcess(errorEntity, loginByThirdCallBack);
            }

            @Override
            public void onAfter() {
                // onAfterCallBack here pairs with the onShowLoadingDialogCallBack call made at the
                // start of this method, as in every other method of this presenter.
                onAfterCallBack(loginByThirdCallBack);
            }
        });

    }


}
