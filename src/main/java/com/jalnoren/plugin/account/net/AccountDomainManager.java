/*
 * Keeps the two hosts used for account calls: the area domain, fetched from a fixed init endpoint
 * and used to look up an account's own domain, and that account domain, from which
 * AccountApiPresenter builds most user center URLs. Both are held in memory and in KidsSpUtil
 * preferences. requestDomain reads the area domain from memory or preferences, fetching it first
 * when absent. It then asks the area host for the domain that matches an account and stores the
 * answer before calling back.
 */
package com.jalnoren.plugin.account.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalnoren.net.observer.AccountBaseObserver;
import com.jalnoren.plugin.account.bean.DomainBean;
import com.jalnoren.plugin.account.net.callback.DomainCallBack;
import com.jalnoren.plugin.account.util.AccountManager;
import com.jalnoren.service.api.account.bean.UserBean;
import com.jalnoren.utils.ActivityPageUtil;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyAccount;
import com.ralbetec.jalnoren.network.BaseObserver;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import org.jetbrains.annotations.Nullable;

/**
 * 账号域名管理,涉及域名以及分区域名
 */
public class AccountDomainManager {

    /**
     * Constants used as the type argument of requestDomain and sent on in the domain request: 0
     * for phone, 1 for email.
     */
    public @interface AccountType {

        int Phone = 0;
        int Email = 1;
    }

    private static AccountDomainManager INSTANCE;

    /**
     * Filled from preferences by requestDomain or from the server by initAreaDomain; getAreaDomain
     * reads only this field, so it returns an empty string until one of those has run.
     */
    private DomainBean areaDomainCache;
    /**
     * Null means not yet loaded; getDomain replaces it with a non-null value on the first read.
     */
    private String domainCache;

    /**
     * Double-checked creation of the single instance under the class lock.
     */
    public static AccountDomainManager getInstance() {
        if (INSTANCE == null) {
            synchronized (AccountDomainManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AccountDomainManager();
                }
            }
        }
        return INSTANCE;
    }

    public String getAreaDomain() {
        return areaDomainCache == null ? "" : areaDomainCache.getDomain();
    }

    @NonNull
    public String getDomain() {
        // The first read falls back from memory to preferences, then to the logged-in user's
        // domain. If all are missing, the cache becomes an empty string, and later calls return
        // that value without reloading until updateDomain sets one.
        if (domainCache == null) {
            domainCache = KidsSpUtil.get(SpKeyAccount.Domain);
            if (domainCache == null) {
                domainCache = "";
                UserBean userBean = AccountManager.getInstance().getUserBean();
                if (userBean != null) {
                    updateDomain(userBean.getDomain());
                }
            }
        }
        return domainCache;
    }

    public void init() {
        // Skips the network call unless this is the user's first app start or no area domain is
        // saved. The call passes no callback, so its result only fills the caches.
        if (!KidsAppUtil.isUserFirstStartApp() && KidsSpUtil.has(SpKeyAccount.AreaDomain)) {
            return;
        }
        initAreaDomain(null);
    }

    /**
     * 先取分区域名（无缓存时先初始化），再根据账号类型和账号获取对应的域名
     *
     * @param type     邮箱/手机
     * @param account  账号
     * @param callBack 回调
     */
    public void requestDomain(@AccountType int type, String account, @NonNull DomainCallBack callBack) {
        // Each result path below calls hideLoading before calling back; the init path hides the
        // loading view and then re-enters this method, which shows it again.
        showLoading();
        // Memory wins over preferences; a value read from preferences is also kept in memory for
        // later calls.
        DomainBean domainBean = areaDomainCache == null ? KidsSpUtil.get(SpKeyAccount.AreaDomain, DomainBean.class) : areaDomainCache;
        areaDomainCache = domainBean;
        // With a usable area domain, the account domain is requested from the area host. A
        // non-empty answer is stored through updateDomain and passed to onSuccess; an empty one
        // ends in onError with "domain is empty".
        if (domainBean != null && !TextUtils.isEmpty(domainBean.getDomain())) {
            //获取地域接口
            AccountApiPresenter.getInstance().getDomain(domainBean.getDomain(), type, account, new BaseObserver<DomainBean>() {
                @Override
                public void onData(BaseResponse<DomainBean> response) {
                    hideLoading();
                    DomainBean bean = response.getData();
                    String domain = bean != null ? bean.getDomain() : "";
                    if (!TextUtils.isEmpty(domain)) {
                        updateDomain(domain);
                        KidsLogUtil.d(KidsLogTag.Account, "域名选择成功: %s", domain);
                        callBack.onSuccess(domain);
                    } else {
                        KidsLogUtil.e(KidsLogTag.Account, "域名选择错误: 域名为空");
                        callBack.onError("domain is empty");
                    }
                }

                @Override
                public void onError(ErrorEntity errorEntity) {
                    hideLoading();
                    // Server errors are shown as a long toast as well as passed to the callback,
                    // with errMsg preferred over message.
                    String msg = !TextUtils.isEmpty(errorEntity.errMsg) ? errorEntity.errMsg : errorEntity.message;
                    ToastUtil.toastLong(msg);
                    callBack.onError(msg);
                    KidsLogUtil.e(KidsLogTag.Account, "域名选择错误: %s", msg);
                }

                @Override
                public void onAfter() {
                }
            });
        } else {
            //初始化获取域名接口
            initAreaDomain(new DomainCallBack() {
                @Override
                public void onSuccess(@NonNull String domain) {
                    // A successful init has just set areaDomainCache to a non-empty domain, so
                    // this second call takes the lookup branch. For example, a first run with
                    // nothing saved goes: init, lookup, then onSuccess with the account domain.
                    hideLoading();
                    requestDomain(type, account, callBack);
                }

                @Override
                public void onError(String errorMsg) {
                    hideLoading();
                    callBack.onError(errorMsg);
                    ToastUtil.toastLong(errorMsg);
                }
            });
        }
    }

    public void updateDomain(@NonNull String domain) {
        // Empty domains are ignored, leaving the previous value in memory and in preferences.
        if (!TextUtils.isEmpty(domain)) {
            this.domainCache = domain;
            //新增域名缓存
            KidsSpUtil.set(SpKeyAccount.Domain, domain);
        }
    }

    private void hideLoading() {
        ActivityPageUtil.hideLoading();
    }

    private void showLoading() {
        ActivityPageUtil.showLoading();
    }

    /**
     * 获取分地域域名
     */
    public void initAreaDomain(@Nullable DomainCallBack callBack) {
        AccountApiPresenter.getInstance().initAreaDomain(new AccountBaseObserver<DomainBean>() {
            @Override
            public void onData(BaseResponse<DomainBean> response) {
                // Only a non-empty domain is cached, at once in memory and asynchronously in
                // preferences. The optional callBack is reached on success, on an empty result and
                // on error alike.
                DomainBean domainBean = response.getData();
                if (domainBean != null && !TextUtils.isEmpty(domainBean.getDomain())) {
                    areaDomainCache = domainBean;
                    KidsSpUtil.setAsync(SpKeyAccount.AreaDomain, domainBean);
                    KidsLogUtil.d(KidsLogTag.Account, "域名初始化成功: %s", domainBean);
                    if (callBack != null) {
                        callBack.onSuccess(domainBean.getDomain());
                    }
                } else {
                    KidsLogUtil.e(KidsLogTag.Account, "域名初始化失败: 域名为空");
                    if (callBack != null) {
                        callBack.onError("domain is empty");
                    }
                }
            }

            @Override
            public void onAfter() {
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                String msg = !TextUtils.isEmpty(errorEntity.errMsg) ? errorEntity.errMsg : errorEntity.message;
                KidsLogUtil.e(KidsLogTag.Account, "域名初始化失败: %s", msg);
                if (callBack != null) {
                    callBack.onError(msg);
                }
            }
        });
    }
}
