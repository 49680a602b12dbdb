/*
 * Keeps the signed-in user for the account plugin in one process-wide instance. The instance
 * caches a login flag and the user record in memory, backed by shared-preference keys, and sends
 * saving and reading of that record through an IPC interceptor. Network flows go through
 * AccountApiPresenter: email login, registration, auto-login, refresh, logout and the
 * purchase-binding lookup. Their results store or clear the user and post login, logout or refresh
 * events on KidsRxBus. Login screens open as LoginActivity with a PAGE_TYPE extra, and the
 * caller's LoginCallBack is left in AccountLoginCallBackInstance so the screen's outcome can reach
 * it. Apart from the lazy loads, the two caches change only inside saveUserBeanBody, which updates
 * them together.
 */
package com.jalnoren.plugin.account.util;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalnoren.analytics.point.account.AioAccountPoint;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.OverseasDeleteAccountConfigBean;
import com.jalnoren.plugin.account.R;
import com.jalnoren.plugin.account.net.AccountApiPresenter;
import com.jalnoren.plugin.account.net.AccountDomainManager;
import com.jalnoren.plugin.account.net.callback.LoginObserver;
import com.jalnoren.plugin.account.ui.activity.LoginActivity;
import com.jalnoren.plugin.account.ui.popup.WithdrawDeleteAccountPopup;
import com.jalnoren.plugin.xpopup.ui.loading.LoadingPopup;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.account.bean.UserBean;
import com.jalnoren.service.api.account.event.AccountLoginEvent;
import com.jalnoren.service.api.account.event.AccountLogoutEvent;
import com.jalnoren.service.api.account.event.AccountRefreshEvent;
import com.jalnoren.service.api.account.interfaces.LoginCallBack;
import com.jalnoren.service.api.account.interfaces.LoginRefreshCallBack;
import com.jalnoren.service.api.base.ModuleCallBack;
import com.jalnoren.service.api.pay.GooglePayPao;
import com.jalnoren.service.api.subscribe.interfaces.OrderBindCheckCallBack;
import com.jalnoren.service.api.webview.WebViewManager;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.ActivityPageUtil;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyAccount;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;
import com.ralbetec.jalnoren.network.BaseObserver;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AccountManager {

    /**
     * This class never reads the flag itself; it is only exposed through isNetHeaderEnable and
     * setNetHeaderEnable, and starts as true.
     */
    private boolean netHeaderEnable = true;
    /**
     * Null means the preferences have not been checked yet; isLogin fills it from whether the
     * UserBean key exists.
     */
    private Boolean loginCache;
    /**
     * Filled lazily by getUserBeanBody and replaced or cleared by saveUserBeanBody.
     */
    private UserBean userBeanCache;
    /**
     * Wall-clock milliseconds of the last auto-login request actually sent. It starts at 0, so the
     * first call is never throttled.
     */
    private long loginAutoTime;

    /*Single*/
    private static AccountManager INSTANCE;

    /**
     * Descriptors for the two intercepted methods. They must exist before any call to saveUserBean
     * or getUserBean, because both pass them to Factory.makeJP.
     */
    private static JoinPoint.StaticPart getUserBeanStaticPart;
    private static JoinPoint.StaticPart saveUserBeanStaticPart;

    static {
        // Runs once when the class loads, ahead of any instance method that needs the static
        // parts.
        initStaticParts();
    }

    /**
     * Creates the single instance lazily. The second null check inside the lock stops two threads
     * that both passed the first check from each building a manager.
     */
    public static AccountManager getInstance() {
        if (INSTANCE == null) {
            synchronized (AccountManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AccountManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 查找账号，查找购买的VIP的绑定账号
     */
    public void findAccount(boolean ignoreLogin, OrderBindCheckCallBack callBack) {
        // Unless ignoreLogin is set, a user who is already signed in gets onNotBind at once, with
        // no lookup.
        if (!ignoreLogin && isLogin()) {
            if (callBack != null) {
                callBack.onNotBind();
            }
            return;
        }
        // If there are no purchases, nothing is sent to the server and the caller also gets
        // onNotBind.
        List allList = GooglePayPao.getAllPurchaseList();
        if (!allList.isEmpty()) {
            // Every callback branch below dismisses this popup first through hideLoadingRun. A new
            // branch must do the same, or the popup stays on screen.
            LoadingPopup loadingPopup = new LoadingPopup();
            loadingPopup.show(ActivityManager.getDefault().getCurAct());
            Runnable hideLoadingRun = () -> loadingPopup.dismiss();
            AccountApiPresenter.getInstance().checkOrderBindDetail(allList, new OrderBindCheckCallBack() {

                @Override
                public void onLogin(String account) {
                    hideLoadingRun.run();
                    KidsLogUtil.d(KidsLogTag.Account, "恢复购买-账号异常");
                    if (callBack != null) {
                        callBack.onLogin(account);
                    }
                }

                @Override
                public void onApplyDelete(String support) {
                    hideLoadingRun.run();
                    KidsLogUtil.d(KidsLogTag.Account, "恢复购买-账号注销中");
                    if (callBack != null) {
                        callBack.onApplyDelete(support);
                    }
                }

                @Override
                public void onNotBind() {
                    hideLoadingRun.run();
                    KidsLogUtil.d(KidsLogTag.Account, "恢复购买-无绑定账号");
                    if (callBack != null) {
                        callBack.onNotBind();
                    }
                }

                @Override
                public void onBind(UserBean userBean) {
                    hideLoadingRun.run();
                    if (userBean != null) {
                        // Records the bound account ID under a key built from the same purchase
                        // list that was sent for the check.
                        String key = AccountVipManager.getInstance().getOrderBindCacheKey(allList);
                        AccountVipManager.getInstance().setOrderBindAccountID(key, userBean.getAccountID());
                        // The bound account becomes the signed-in one only when nobody is signed
                        // in. Saving comes first so that isLogin is already true when
                        // onLoginSuccess posts its event. register is false, so the pending login
                        // callback is notified; needOrderBindCheck is false because the binding
                        // was just checked.
                        if (!AccountPao.isLogin()) {
                            KidsLogUtil.d(KidsLogTag.Account, "恢复购买-账号自动登录成功");
                            saveUserBean(userBean);
                            onLoginSuccess(userBean, false, false);
                        }
                        if (callBack != null) {
                            callBack.onBind(userBean);
                        }
                    } else {
                        // A binding reported without a user is passed on as an error rather than
                        // as a bind.
                        if (callBack != null) {
                            callBack.onError("userBean is null");
                        }
                    }
                }

                @Override
                public void onError(String msg) {
                    hideLoadingRun.run();
                    KidsLogUtil.e(KidsLogTag.Account, "恢复购买-错误:" + msg);
                    if (callBack != null) {
                        callBack.onError(msg);
                    }
                }

            });
        } else {
            if (callBack != null) {
                callBack.onNotBind();
            }
        }
    }

    /**
     * Each descriptor records a method execution of getUserBean or saveUserBean: its name,
     * declaring type, parameter type and name, and return type. Factory.makeJP later joins it with
     * the live target and arguments.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("AccountManager.java", AccountManager.class);
        getUserBeanStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getUserBean", "com.jalnoren.plugin.account.util.AccountManager", "", "", "",
                "com.jalnoren.service.api.account.bean.UserBean"), 560);
        saveUserBeanStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "saveUserBean", "com.jalnoren.plugin.account.util.AccountManager",
                "com.jalnoren.service.api.account.bean.UserBean", "userBean", "", "void"), 576);
    }

    //实际逻辑经由IPC切面调用
    @IPCAnnotation
    public void saveUserBean(@Nullable UserBean userBean) {
        // Nothing is written here. The slots hold the manager, the user and the join point, in the
        // order SaveUserBeanClosure reads them (0, 1, 2). saveUserBeanBody runs only when the
        // interceptor's around call invokes the closure.
        JoinPoint joinPoint = Factory.makeJP(saveUserBeanStaticPart, this, this, userBean);
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {this, userBean, joinPoint};
        intercept.around(new SaveUserBeanClosure(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * A null user means sign-out: the flag becomes false, the cache is cleared and both preference
     * keys are deleted. Otherwise the user is stored with the current time as its login timestamp.
     * Because of this, every save, including those from loginRefresh and findAccount, restarts the
     * 30-day window that loginAuto checks on failure.
     */
    static final void saveUserBeanBody(AccountManager manager, UserBean userBean, JoinPoint joinPoint) {
        manager.loginCache = userBean != null;
        manager.userBeanCache = userBean;
        if (userBean == null) {
            KidsSpUtil.delete(SpKeyAccount.UserBean);
            KidsSpUtil.delete(SpKeyAccount.LoginTimestamp);
        } else {
            KidsSpUtil.set(SpKeyAccount.UserBean, userBean);
            KidsSpUtil.set(SpKeyAccount.LoginTimestamp, System.currentTimeMillis());
        }
    }

    //实际逻辑经由IPC切面调用
    @IPCAnnotation
    @Nullable
    public UserBean getUserBean() {
        // Same routing as saveUserBean, with slot 0 holding the manager and slot 1 the join point.
        // The interceptor's result is cast back to UserBean.
        JoinPoint joinPoint = Factory.makeJP(getUserBeanStaticPart, this, this);
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {this, joinPoint};
        return (UserBean) intercept.around(new GetUserBeanClosure(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * When signed out, this returns null without touching stored data. When signed in, the stored
     * bean is read once and kept in userBeanCache.
     */
    static final UserBean getUserBeanBody(AccountManager manager, JoinPoint joinPoint) {
        if (!manager.isLogin()) {
            return null;
        }
        if (manager.userBeanCache == null) {
            manager.userBeanCache = KidsSpUtil.get(SpKeyAccount.UserBean, UserBean.class);
        }
        return manager.userBeanCache;
    }

    /**
     * Only the first call reads the preferences. Later calls return loginCache until
     * saveUserBeanBody changes it.
     */
    public boolean isLogin() {
        if (loginCache == null) {
            loginCache = KidsSpUtil.has(SpKeyAccount.UserBean);
        }
        return loginCache;
    }

    /**
     * A signed-out user is skipped. The 30-second throttle is bypassed only when ignoreFrequency
     * is true, as in the redirect retry below.
     */
    public void loginAuto(boolean ignoreFrequency) {
        if (!isLogin()) {
            return;
        }
        if (!ignoreFrequency) {
            long time = System.currentTimeMillis();
            // Example: with the last attempt at 100000 ms, a call at 120000 gives 20000 < 30000
            // and returns; a call at 130000 gives 30000, which is not below the limit, so it
            // proceeds.
            if (time - loginAutoTime < 30 * 1000) {
                //不足30秒则不重复尝试
                return;
            }
        }
        if (!KidsNetUtil.isConnect()) {
            return;
        }
        // The time is stamped only after the network check, so offline calls do not use up the
        // 30-second window.
        loginAutoTime = System.currentTimeMillis();

        AccountApiPresenter.getInstance().loginAuto(new LoginObserver() {
            @Override
            public void onFail(ErrorEntity errorEntity) {
                super.onFail(errorEntity);
                long lastTime = (long) KidsSpUtil.get(SpKeyAccount.LoginTimestamp);
                // 30 days is 2,592,000,000 ms. This is above the int maximum of 2,147,483,647, so
                // the L suffix keeps the product from overflowing.
                if (System.currentTimeMillis() - lastTime > 30 * 24 * 60 * 60 * 1000L) {
                    //超过30天，需要重新登录
                    onLogoutSuccess();
                    toLogin();
                }
            }

            @Override
            public void redirectDomain(String domain) {
                super.redirectDomain(domain);
                // A non-empty domain switches the host and retries at once, with ignoreFrequency
                // true so the window stamped just now does not block it. An empty domain signs the
                // user out and opens login.
                if (!TextUtils.isEmpty(domain)) {
                    AccountDomainManager.getInstance().updateDomain(domain);
                    loginAuto(true);
                } else {
                    onLogoutSuccess();
                    toLogin();
                }
            }

            @Override
            public void reLogin(UserBean userBean) {
                super.reLogin(userBean);
                // If an email is present, the login page opens prefilled on PAGE_TYPE 2; without
                // one it opens on type 1.
                String email = userBean == null ? null : userBean.getEmail();
                toLogin(email, null);
            }

            @Override
            public void loginSuccess(@NonNull UserBean userBean) {
                super.loginSuccess(userBean);
                // Other modules learn of the refreshed state through this event. The VIP refresh
                // then checks purchase binding against the account.
                KidsRxBus.post(new AccountRefreshEvent());
                //自动登录成功的同时还需要进行购买的绑定校验
                AccountVipManager.getInstance().refreshVip("自动登录校验成功");
            }
        });
    }

    public void loginRefresh(LoginRefreshCallBack callBack) {
        // A signed-out user gets onRefresh(false) with no request.
        if (!isLogin()) {
            if (callBack != null) {
                callBack.onRefresh(false);
            }
            return;
        }
        AccountApiPresenter.getInstance().loginRefresh(new BaseObserver<UserBean>() {
            @Override
            public void onData(BaseResponse<UserBean> response) {
                UserBean userBean = response.getData();
                // Only non-null data replaces the stored user. The refresh event is posted even
                // when the response is not a success, and the caller receives isSuccess.
                if (userBean != null) {
                    saveUserBean(userBean);
                }
                KidsRxBus.post(new AccountRefreshEvent());
                if (callBack != null) {
                    callBack.onRefresh(response.isSuccess());
                }
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                if (callBack != null) {
                    callBack.onRefresh(false);
                }
            }

            // Left empty so that the base observer's onAfter handling does not run.
            @Override
            public void onAfter() {
            }
        });
    }

    public void onLogoutSuccess() {
        // The user is cleared before the event is posted, so listeners already see isLogin as
        // false.
        saveUserBean(null);
        KidsRxBus.post(new AccountLogoutEvent());
    }

    public void toLogin() {
        toLogin(null, null);
    }

    public void toLoginByCode(@Nullable String email) {
        Intent intent = new Intent(BBModuleManager.getContext(), LoginActivity.class);
        // The flag lets the activity start from the non-activity context that BBModuleManager
        // supplies.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // PAGE_TYPE values used in this class: 1 plain login, 2 login with email (also used by
        // toLoginByPassword), 3 login by code, 4 register. Page type 5 appears only on the login
        // event after registering.
        intent.putExtra("PAGE_TYPE", 3);
        intent.putExtra("Email", email);
        BBModuleManager.getContext().startActivity(intent);
    }

    public void toLoginByPassword(@Nullable String email, @Nullable LoginCallBack callBack) {
        Intent intent = new Intent(BBModuleManager.getContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PAGE_TYPE", 2);
        intent.putExtra("Email", email);
        BBModuleManager.getContext().startActivity(intent);
        // The callback is stored even when it is null, and it is stored after the activity has
        // been started.
        AccountLoginCallBackInstance.getInstance().setCallBack(callBack);
    }

    public void toRegister(@Nullable LoginCallBack callBack) {
        Intent intent = new Intent(BBModuleManager.getContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PAGE_TYPE", 4);
        BBModuleManager.getContext().startActivity(intent);
        AccountLoginCallBackInstance.getInstance().setCallBack(callBack);
    }

    public void toLogin(@Nullable LoginCallBack callBack) {
        toLogin(null, callBack);
    }

    public void toLogin(@Nullable String email, @Nullable LoginCallBack callBack) {
        Intent intent = new Intent(BBModuleManager.getContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int pageType = TextUtils.isEmpty(email) ? 1 : 2;
        intent.putExtra("PAGE_TYPE", pageType);
        intent.putExtra("Email", email);
        BBModuleManager.getContext().startActivity(intent);
        AccountLoginCallBackInstance.getInstance().setCallBack(callBack);
    }

    public boolean isNetHeaderEnable() {
        return netHeaderEnable;
    }

    public void setNetHeaderEnable(boolean netHeaderEnable) {
        this.netHeaderEnable = netHeaderEnable;
    }

    public void logout(@Nullable ModuleCallBack<Boolean> callBack) {
        // Loading is shown on subscribe and hidden in onAfter.
        AccountApiPresenter.getInstance().logout(new BaseObserver() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
                super.onSubscribe(d);
                ActivityPageUtil.showLoading();
            }

            @Override
            public void onAfter() {
                ActivityPageUtil.hideLoading();
            }

            @Override
            public void onData(BaseResponse response) {
                onLogoutSuccess();
                if (callBack != null) {
                    callBack.onResult(true);
                }
            }

            // The caller receives false, but the local sign-out still happens.
            @Override
            public void onError(ErrorEntity errorEntity) {
                /*即使API请求失败，app也不能继续保持登录状态*/
                onLogoutSuccess();
                if (callBack != null) {
                    callBack.onResult(false);
                }
            }
        });
    }

    public void loginEmail(String email, String password, String captcha, @Nullable LoginObserver observer) {
        AccountApiPresenter.getInstance().loginEmail(email, password, captcha, new LoginObserver() {
            @Override
            public void loginSuccess(@NonNull UserBean userBean) {
                super.loginSuccess(userBean);
                // The local login (register false, with order-binding check) completes before the
                // caller's observer hears of it.
                onLoginSuccess(userBean, false, true);
                if (observer != null) {
                    observer.loginSuccess(userBean);
                }
            }

            @Override
            public void unRegister(String message) {
                super.unRegister(message);
                if (observer != null) {
                    observer.unRegister(message);
                }
                KidsLogUtil.e(KidsLogTag.Account, "登录失败: 帐号未注册");
            }

            @Override
            public void onFail(ErrorEntity errorEntity) {
                super.onFail(errorEntity);
                String errMsg;
                // Prefers errMsg and falls back to message. The toast shows whichever is chosen,
                // and the same text is logged.
                if (!TextUtils.isEmpty(errorEntity.errMsg)) {
                    errMsg = errorEntity.errMsg;
                } else {
                    errMsg = errorEntity.message;
                }
                ToastUtil.toastShort(errMsg);
                if (observer != null) {
                    observer.onFail(errorEntity);
                }
                KidsLogUtil.e(KidsLogTag.Account, "登录失败: %s", errMsg);
            }

            @Override
            public void needCaptchaLogin() {
                super.needCaptchaLogin();
                if (observer != null) {
                    observer.needCaptchaLogin();
                }
            }

            @Override
            public void accountApplyDelete(String message) {
                // Runs on the main thread because it builds and shows a popup.
                KidsThreadUtil.executeMain(() -> {
                    // Without an email there is nothing to put in the withdraw URL, so only the
                    // base handling runs.
                    if (TextUtils.isEmpty(email)) {
                        super.accountApplyDelete(message);
                        KidsLogUtil.e(KidsLogTag.Account, "撤销账号注销中，邮箱为空");
                        return;
                    }
                    //账号注销中，弹出可撤回注销的弹窗
                    WithdrawDeleteAccountPopup ui = new WithdrawDeleteAccountPopup(ActivityManager.getDefault().getCurAct());
                    ui.styleAccountDeletting(email).setOnConfirmListener(p -> {
                        // The listener returns true on both paths, the offline toast and the
                        // opened page.
                        if (!KidsNetUtil.isConnect()) {
                            ToastUtil.showToastShort(R.string.setting_net);
                            return true;
                        }
                        AioAccountPoint.accountFrozenClick("撤回");
                        //点击撤回交由webview页面处理
                        String withdrawDeleteAccountUrl = UrlUtil.getDefaultWithdrawDeleteAccount() + "?email=" + email;
                        OverseasDeleteAccountConfigBean deleteAccountConfig = ConfigInitHelper.getInstance()
                                .getOverseasDeleteAccountConfig();
                        if (deleteAccountConfig != null && !TextUtils.isEmpty(deleteAccountConfig.getWithdrawDeleteAcccountUrl())) {
                            withdrawDeleteAccountUrl = deleteAccountConfig.getWithdrawDeleteAcccountUrl() + "?email=" + email;
                        }
                        WebViewManager.get()
                                .openPbcBrowser(withdrawDeleteAccountUrl, "Kidsland", true, true);
                        return true;
                    }).show();
                });
            }
        });
    }

    public void registerEmail(String email, String password, String captcha, @Nullable LoginObserver observer) {
        // Unlike loginEmail, this wrapper also forwards onSubscribe and onAfter, so the caller can
        // manage its own loading state.
        AccountApiPresenter.getInstance().registerEmail(email, password, captcha, new LoginObserver() {
            @Override
            public void loginSuccess(@NonNull UserBean userBean) {
                super.loginSuccess(userBean);
                // register is true: the event gets page type 5 and the pending login callback is
                // not notified.
                onLoginSuccess(userBean, true, true);
                if (observer != null) {
                    observer.loginSuccess(userBean);
                }
            }

            @Override
            public void onFail(ErrorEntity errorEntity) {
                super.onFail(errorEntity);
                if (observer != null) {
                    observer.onFail(errorEntity);
                }
            }

            @Override
            public void accountApplyDelete(String message) {
                super.accountApplyDelete(message);
                if (observer != null) {
                    observer.accountApplyDelete(message);
                }
            }

            @Override
            public void onSubscribe(@NotNull Disposable d) {
                super.onSubscribe(d);
                if (observer != null) {
                    observer.onSubscribe(d);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (observer != null) {
                    observer.onAfter();
                }
            }
        });
    }

    /**
     * A null user does nothing. In the login case the pending callback receives the event before
     * setEmail and setSyncOrder run, so at that moment only loginSuccess is set on it. The email
     * is saved as the last used login email after the event is posted.
     */
    private void onLoginSuccess(UserBean userBean, boolean register, boolean needOrderBindCheck) {
        if (userBean != null) {
            AccountLoginEvent event = new AccountLoginEvent();
            event.setLoginSuccess(true);
            if (register) {
                event.setPageType(5);
            } else {
                AccountLoginCallBackInstance.getInstance().onLoginSuccess(event);
            }
            event.setEmail(userBean.getEmail());
            event.setSyncOrder(needOrderBindCheck);
            KidsRxBus.post(event);
            KidsSpUtil.set(SpKeyAccount.LoginEmailLast, userBean.getEmail());
        }
    }
}
