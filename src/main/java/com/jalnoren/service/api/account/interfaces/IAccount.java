/*
 * Account service contract reached through the router, since it extends the router's base
 * provider, covering login, registration, logout, password change, VIP checks and order-binding
 * checks. Several actions come in paired forms, such as a getDomain that returns a String beside
 * one that delivers it through a ModuleCallBack, and login entry points that accept a nullable
 * LoginCallBack.
 */
package com.jalnoren.service.api.account.interfaces;

import com.jalnoren.service.api.account.bean.UserBean;
import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;
import com.jalnoren.service.api.base.ModuleCallBack;
import com.jalnoren.service.api.subscribe.bean.GooglePurchaseBean;
import com.jalnoren.service.api.subscribe.interfaces.OrderBindCheckCallBack;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface IAccount extends IARouteBaseProvider {
    void findAccount(boolean isUserIn, OrderBindCheckCallBack callBack);

    long getAccountID();

    String getDomain();

    void getDomain(ModuleCallBack<String> callBack);

    UserBean getUserBean();

    String getUserInfoForRoute();

    boolean isAccountVip();

    boolean isLogin();

    boolean isOrderBindAccount(List<GooglePurchaseBean> purchases);

    boolean isOrderValid(List<GooglePurchaseBean> purchases);

    boolean isVip();

    boolean isVipFromSp();

    void loginAuto(boolean isShowLoading);

    void loginRefresh(LoginRefreshCallBack callBack);

    void logout();

    void refreshVip(String operate);

    void syncOrder(boolean isSyncFirebase);

    void toLogin();

    /**
     * The callback may be null; the no-argument toLogin form takes no callback at all.
     */
    void toLogin(@Nullable LoginCallBack loginCallBack);

    void toLoginByPassword(@Nullable LoginCallBack loginCallBack);

    void toModifyPassword();

    void toRegister(@Nullable LoginCallBack loginCallBack);
}
