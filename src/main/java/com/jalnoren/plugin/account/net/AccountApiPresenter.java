/*
 * Builds account, VIP package and Google Play order requests against the user center host, and
 * hands each service call with its observer to the inherited subscribe. Most calls build their
 * host from the domain currently held by AccountDomainManager. The email captcha, login, register
 * and password-reset calls do not send anything themselves: they ask
 * AccountDomainManager.requestDomain to resolve a domain for the email, passing a callback object
 * that holds this presenter and the arguments. The private request methods take that resolved
 * domain as an argument, and the public static invoke methods forward to them. Order-bind checks
 * turn a purchase list into one JSON body and map server error types onto OrderBindCheckCallBack
 * methods.
 */
package com.jalnoren.plugin.account.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalnoren.bean.pay.OrderBean;
import com.jalnoren.net.KidsNetwork;
import com.jalnoren.net.observer.AccountBaseObserver;
import com.jalnoren.plugin.account.bean.DomainBean;
import com.jalnoren.plugin.account.bean.request.DomainReq;
import com.jalnoren.plugin.account.bean.request.ForgetPasswordByEmailReq;
import com.jalnoren.plugin.account.bean.request.LoginEmailReq;
import com.jalnoren.plugin.account.bean.request.RegisterEmailReq;
import com.jalnoren.plugin.account.bean.resp.ForgotPasswordResp;
import com.jalnoren.plugin.account.bean.resp.GetVipPackageResp;
import com.jalnoren.plugin.account.net.service.AccountApiService;
import com.jalnoren.service.api.account.bean.UserBean;
import com.jalnoren.service.api.subscribe.bean.GooglePurchaseBean;
import com.jalnoren.service.api.subscribe.interfaces.OrderBindCheckCallBack;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.UrlUtil;
import com.google.gson.JsonObject;
import com.ralbetec.android.mvp.BasePresenter;
import com.ralbetec.jalnoren.network.BaseObserver;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;
import com.ralbetec.jalnoren.network.encrypt.MD5;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountApiPresenter extends BasePresenter {


    /**
     * Created on first use by getApiService and reused afterwards; every request method in this
     * class reads it through that method rather than the field.
     */
    private AccountApiService accountApiService;

    private static AccountApiPresenter INSTANCE;

    /**
     * Returns one shared presenter, created on the first call; AccountDomainManager also reaches
     * the presenter through this method, so both share the same service and observers.
     */
    public static AccountApiPresenter getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AccountApiPresenter();
        }
        return INSTANCE;
    }

    /**
     * 用于退出账号
     */
    public void logout(@NonNull BaseObserver observer) {
        // The host comes from the stored account domain, not the area domain; loginRefresh,
        // loginAuto, getVipPackage and createVipPackageOrder build their URLs the same way, each
        // appending its own endpoint path.
        String logot = UrlUtil.getUserCenterHost(AccountDomainManager.getInstance().getDomain()) + "OAuthApi/Loginout";
        subscribe(getApiService().logout(logot), observer);
    }

    /**
     * 登录刷新
     */
    public void loginRefresh(@NonNull BaseObserver<UserBean> observer) {
        String url = UrlUtil.getUserCenterHost(AccountDomainManager.getInstance().getDomain()) + "OAuthApi/LoginRefresh";
        subscribe(getApiService().loginRefresh(url), observer);
    }

    /**
     * 免密登录
     */
    public void loginAuto(@NonNull BaseObserver<UserBean> observer) {
        String url = UrlUtil.getUserCenterHost(AccountDomainManager.getInstance().getDomain()) + "OAuthApi/LoginAuto";
        subscribe(getApiService().loginAuto(url), observer);
    }

    //region 充值套餐相关

    /**
     * 获取套餐列表
     */
    public void getVipPackage(@NonNull BaseObserver<GetVipPackageResp> observer) {
        String url = UrlUtil.getUserCenterHost(AccountDomainManager.getInstance().getDomain()) + "VipApi/GetVipPackage";
        subscribe(getApiService().getVipPackage(url), observer);
    }

    // endregion

    //region googlePlay相关

    /**
     * 商品或套餐订单绑定
     */
    public void checkOrderBind(List<GooglePurchaseBean> order, @NonNull final OrderBindCheckCallBack callBack) {
        String googleVerifyAccountBind = UrlUtil.getUserCenterHost(AccountDomainManager.getInstance().getDomain()) + "OAuthApi/GoogleVerifyAccountBind";

        // Both bind checks send the same body; buildOrderParam decides between VerifyToken and
        // OrderID and adds ReceiptData.
        JsonObject jsonObject = buildOrderParam(order);

        // The response is typed Object, so onBind receives null rather than a user. Only the
        // No_Account error type maps to onNotBind; every other error goes to onError with errMsg,
        // falling back to message when errMsg is empty.
        subscribe(getApiService().googleVerifyAccountBind(googleVerifyAccountBind, jsonObject), new AccountBaseObserver<Object>() {
            @Override
            public void onData(BaseResponse<Object> response) {
                callBack.onBind(null);
            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                if (TextUtils.equals(errorEntity.errType, "No_Account")) {
                    callBack.onNotBind();
                } else {
                    callBack.onError(!TextUtils.isEmpty(errorEntity.errMsg) ? errorEntity.errMsg : errorEntity.message);
                }
            }
        });
    }

    /**
     * 商品或套餐订单绑定校验，成功时返回绑定的用户信息
     */
    public void checkOrderBindDetail(List<GooglePurchaseBean> order, @NonNull final OrderBindCheckCallBack callBack) {
        // Posts the same order body as checkOrderBind but to the backInitGoogle endpoint, and on
        // success passes the bound UserBean from the response to onBind.
        String googleVerifyAccountBind = UrlUtil.getUserCenterHost(AccountDomainManager.getInstance().getDomain()) + "OAuthApi/backInitGoogle";

        JsonObject jsonObject = buildOrderParam(order);

        subscribe(getApiService().backInitGoogle(googleVerifyAccountBind, jsonObject), new AccountBaseObserver<UserBean>() {
            @Override
            public void onData(BaseResponse<UserBean> response) {
                callBack.onBind(response.getData());
            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                // Error types are checked in this order: No_Account, ApplyDelete, Login,
                // RedirectDomain, then everything else goes to onError; each message argument
                // prefers errMsg and falls back to message.
                if (TextUtils.equals(errorEntity.errType, "No_Account")) {
                    callBack.onNotBind();
                } else if (TextUtils.equals(errorEntity.errType, "ApplyDelete")) {
                    callBack.onApplyDelete(!TextUtils.isEmpty(errorEntity.errMsg) ? errorEntity.errMsg : errorEntity.message);
                } else if (TextUtils.equals(errorEntity.errType, "Login")) {
                    callBack.onLogin(!TextUtils.isEmpty(errorEntity.errMsg) ? errorEntity.errMsg : errorEntity.message);
                } else if ("RedirectDomain".equals(errorEntity.errType)) {
                    try {
                        // For RedirectDomain the error message holds UserBean JSON. Its domain
                        // replaces the stored domain, and the method then calls itself with the
                        // same order list and callback, so the retry is built against the new host
                        // and its result reaches the same callback.
                        UserBean userBean = KidsGsonUtil.fromJson(errorEntity.message, UserBean.class);
                        String domain = userBean != null ? userBean.getDomain() : "";
                        if (!TextUtils.isEmpty(domain)) {
                            AccountDomainManager.getInstance().updateDomain(domain);
                            //重新调用
                            checkOrderBindDetail(order, callBack);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    callBack.onError(!TextUtils.isEmpty(errorEntity.errMsg) ? errorEntity.errMsg : errorEntity.message);
                }

            }
        });
    }

    /**
     * 创建订单
     */
    public void createVipPackageOrder(int packageID, int channelID, @NonNull BaseObserver<OrderBean> observer) {
        String url = UrlUtil.getUserCenterHost(AccountDomainManager.getInstance().getDomain()) + "VipApi/CreateVipPackageOrder";

        // The body is two integer properties, e.g. packageID 3 and channelID 1 give
        // {"PackageID":3,"ChannelID":1}; the observer receives the server's OrderBean.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("PackageID", packageID);
        jsonObject.addProperty("ChannelID", channelID);

        subscribe(getApiService().createVipPackageOrder(url, jsonObject), observer);
    }


    @NonNull
    private AccountApiService getApiService() {
        if (accountApiService == null) {
            // Obtained from KidsNetwork once and kept in the field, so later calls reuse the same
            // service object.
            accountApiService = KidsNetwork.getInstance().create(AccountApiService.class);
        }
        return accountApiService;
    }

    /**
     * 组装订单校验参数：有购买凭证时传VerifyToken，否则传OrderID，并附带ReceiptData
     */
    private JsonObject buildOrderParam(List<GooglePurchaseBean> order) {

        // Collects the non-empty order IDs, purchase tokens and original JSON strings from each
        // purchase. A null list yields three empty lists, and a purchase that lacks one field only
        // loses that field, not the others.
        List<String> orderIds = new ArrayList<>();
        List<String> verifyTokens = new ArrayList<>();
        List<String> originalJsons = new ArrayList<>();
        if (order != null) {
            for (GooglePurchaseBean purchaseBean : order) {
                if (!TextUtils.isEmpty(purchaseBean.getOriginalJson())) {
                    originalJsons.add(purchaseBean.getOriginalJson());
                }
                if (!TextUtils.isEmpty(purchaseBean.getOrderId())) {
                    orderIds.add(purchaseBean.getOrderId());
                }
                if (!TextUtils.isEmpty(purchaseBean.getPurchaseToken())) {
                    verifyTokens.add(purchaseBean.getPurchaseToken());
                }
            }
        }

        JsonObject jsonObject = new JsonObject();

        JSONArray jsonArray = new JSONArray();


        StringBuilder orderSB = new StringBuilder();
        StringBuilder tokenSB = new StringBuilder();
        // Joins with commas, then removes the trailing comma, e.g. orders "A" and "B" give "A,B".
        // The emptiness checks keep deleteCharAt from running on an empty builder, where the index
        // would be -1.
        if (!orderIds.isEmpty()) {
            for (String orderId : orderIds) {
                orderSB.append(orderId).append(",");
            }
            orderSB.deleteCharAt(orderSB.length() - 1);
        }
        if (!verifyTokens.isEmpty()) {
            for (String token : verifyTokens) {
                tokenSB.append(token).append(",");
            }
            tokenSB.deleteCharAt(tokenSB.length() - 1);
        }

        // Tokens win over order IDs: if any purchase had a token, only VerifyToken is sent;
        // otherwise OrderID is sent, as an empty string when no order IDs were found. Example:
        // {orderId A, token t1} and {orderId B, no token} send VerifyToken "t1" and no OrderID.
        if (tokenSB.length() > 0) {
            jsonObject.addProperty("VerifyToken", tokenSB.toString());
        } else {
            jsonObject.addProperty("OrderID", orderSB.toString());
        }

        // Each original JSON string is parsed into an object and appended to the array. A string
        // that fails to parse is printed and left out, so ReceiptData can hold fewer entries than
        // there are purchases.
        for (String originalJson : originalJsons) {
            try {
                JSONObject jsonObject1 = new JSONObject(originalJson);
                jsonArray.put(jsonObject1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // ReceiptData is added as a string containing a JSON array, not as a nested array; with no
        // receipts it is "[]".
        jsonObject.addProperty("ReceiptData", jsonArray.toString());
        return jsonObject;
    }

    //endregion

    //region 账号相关

    /**
     * 获取域名
     */
    public void getDomain(String domain, int type, String account, @NonNull BaseObserver<DomainBean> observer) {
        // Unlike the other requests, the host comes from the domain argument, where
        // AccountDomainManager passes the area domain. The body carries that domain together with
        // the account type and account.
        String url = UrlUtil.getUserCenterHost(domain) + "OAuthApi/Domain";
        DomainReq req = new DomainReq(domain, type, account);
        subscribe(getApiService().getDomain(url, req), observer);
    }

    /**
     * 初始化获取域名
     */
    public void initAreaDomain(@Nullable BaseObserver<DomainBean> callBack) {
        // Takes no URL, so the endpoint is fixed by the service interface; callBack is annotated
        // Nullable and passed to subscribe as given.
        subscribe(getApiService().initAreaDomain(), callBack);
    }
    //endregion

    //region 邮箱登录相关

    /**
     * 发送邮箱登录 验证码
     */
    private void requestSendLoginEmailCaptcha(String email, int type, BaseObserver observer, String Domain) {
        // The host comes from the domain argument supplied after requestDomain has resolved it,
        // not from the stored domain; email and type go to the service call unchanged.
        String url = UrlUtil.getUserCenterHost(Domain) + "OAuthApi/SendLoginEmailCaptchaClient";
        subscribe(getApiService().sendLoginEmailCaptcha(url, email, type), observer);
    }

    public void sendLoginEmailCaptcha(String email, int type, @NonNull BaseObserver<Object> observer) {
        // Nothing is sent from here directly: this presenter and the arguments are handed to a
        // PresenterLoginCallback, and requestDomain reports its result through that object's
        // onSuccess or onError.
        AccountDomainManager.getInstance().requestDomain(AccountDomainManager.AccountType.Email, email, new PresenterLoginCallback(this, email, type, observer));
    }

    /**
     * 邮箱登录
     */
    private void requestLoginEmail(String password, String email, String captcha, BaseObserver observer, String domain) {
        String url = UrlUtil.getUserCenterHost(domain) + "OAuthApi/LoginEmail";
        // The password is MD5-hashed before sending. An empty or null password is sent as null
        // instead, so that request carries only email and captcha.
        LoginEmailReq req = new LoginEmailReq(email, !TextUtils.isEmpty(password) ? MD5.md5(password) : null, captcha);
        subscribe(getApiService().loginEmail(url, req), observer);
    }

    public void loginEmail(String email, String password, String captcha,
                           @NonNull BaseObserver<UserBean> observer) {
        // Argument order differs between layers: this method takes email then password, but the
        // callback constructor, invokeLoginEmail and requestLoginEmail take password then email.
        AccountDomainManager.getInstance().requestDomain(AccountDomainManager.AccountType.Email, email, new PresenterAccountCallback(this, password, email, captcha, observer));
    }

    /**
     * 发送注册邮箱验证码
     */
    private void requestSendRegisterEmailCaptcha(String email, int type, BaseObserver observer, String domain) {
        String url = UrlUtil.getUserCenterHost(domain) + "OAuthApi/SendRegisterEmailCaptchaClient";
        subscribe(getApiService().sendRegisterEmailCaptcha(url, email, type), observer);
    }

    public void sendRegisterEmailCaptcha(String email, int type, @NonNull BaseObserver<Object> observer) {
        AccountDomainManager.getInstance().requestDomain(AccountDomainManager.AccountType.Email, email, new PresenterSuccessCallback(this, email, type, observer));
    }

    /**
     * 邮箱注册
     */
    private void requestRegisterEmail(String password, String email, String captcha, BaseObserver observer, String domain) {
        String url = UrlUtil.getUserCenterHost(domain) + "OAuthApi/RegisterEmail";
        // Same password handling as email login: MD5 when non-empty, otherwise null.
        RegisterEmailReq req = new RegisterEmailReq(email, !TextUtils.isEmpty(password) ? MD5.md5(password) : null, captcha);
        subscribe(getApiService().registerEmail(url, req), observer);
    }

    public void registerEmail(String email, String password, String captcha,
                              @NonNull BaseObserver<UserBean> observer) {
        // As with login, the arguments travel through a callback object and requestDomain before
        // any request is sent; here the callback is a PresenterBindCallback.
        AccountDomainManager.getInstance().requestDomain(AccountDomainManager.AccountType.Email, email, new PresenterBindCallback(this, password, email, captcha, observer));
    }

    /**
     * 发送邮箱忘记密码验证码
     */
    private void requestSendForgetPasswordEmailCaptcha(String email, int type, BaseObserver observer, String Domain) {
        String url = UrlUtil.getUserCenterHost(Domain) + "OAuthApi/ForgetPasswordEmailCaptchaClient";
        subscribe(getApiService().sendForgetPasswordEmailCaptcha(url, email, type), observer);
    }

    public void sendForgetPasswordEmailCaptcha(String email, int type, @NonNull BaseObserver<Object> observer) {
        AccountDomainManager.getInstance().requestDomain(AccountDomainManager.AccountType.Email, email, new PresenterTokenCallback(this, email, type, observer));
    }

    /**
     * 邮箱忘记密码
     */
    private void requestForgetPasswordByEmail(String email, String NewPassword, String Captcha, BaseObserver observer, String domain) {
        String url = UrlUtil.getUserCenterHost(domain) + "OAuthApi/ForgetPasswordByEmail";
        // Unlike login and register, the new password goes to MD5 without an emptiness check.
        ForgetPasswordByEmailReq req = new ForgetPasswordByEmailReq(email, MD5.md5(NewPassword), Captcha);
        subscribe(getApiService().forgetPasswordByEmail(url, req), observer);
    }

    public void forgetPasswordByEmail(String email, String NewPassword, String Captcha,
                                      @NonNull BaseObserver<ForgotPasswordResp> observer) {
        AccountDomainManager.getInstance().requestDomain(AccountDomainManager.AccountType.Email, email, new PresenterCaseCallback(this, email, NewPassword, Captcha, observer));
    }

    public void release() {
        // Acts on the single shared presenter returned by getInstance.
        releaseObserver();
    }

    /**
     * Public static bridges to the private request methods. Each one forwards its arguments
     * unchanged, in the same order, to the matching private method of the given presenter, with
     * the domain as the last argument.
     */
    public static void invokeForgetPasswordByEmail(AccountApiPresenter presenter, String email, String newPassword, String captcha, BaseObserver observer, String domain) {
        presenter.requestForgetPasswordByEmail(email, newPassword, captcha, observer, domain);
    }

    public static void invokeSendRegisterEmailCaptcha(AccountApiPresenter presenter, String email, int type, BaseObserver observer, String domain) {
        presenter.requestSendRegisterEmailCaptcha(email, type, observer, domain);
    }

    public static void invokeSendLoginEmailCaptcha(AccountApiPresenter presenter, String email, int type, BaseObserver observer, String Domain) {
        presenter.requestSendLoginEmailCaptcha(email, type, observer, Domain);
    }

    public static void invokeLoginEmail(AccountApiPresenter presenter, String password, String email, String captcha, BaseObserver observer, String domain) {
        presenter.requestLoginEmail(password, email, captcha, observer, domain);
    }

    public static void invokeRegisterEmail(AccountApiPresenter presenter, String password, String email, String captcha, BaseObserver observer, String domain) {
        presenter.requestRegisterEmail(password, email, captcha, observer, domain);
    }

    public static void invokeSendForgetPasswordEmailCaptcha(AccountApiPresenter presenter, String email, int type, BaseObserver observer, String Domain) {
        presenter.requestSendForgetPasswordEmailCaptcha(email, type, observer, Domain);
    }

    //endregion
}
