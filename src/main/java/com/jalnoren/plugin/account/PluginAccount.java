/*
 * Implements the IAccount provider found by its ARouter path and mostly delegates. Login flows go
 * to AccountManager, VIP and order binding to AccountVipManager, and the domain to
 * AccountDomainManager. init only registers the provider with ARouteProviderBridge, and the SDK,
 * domain and VIP managers are started in permissionAgreeInit instead. release removes the provider
 * from the bridge again.
 */
package com.jalnoren.plugin.account;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.plugin.account.net.AccountDomainManager;
import com.jalnoren.plugin.account.ui.activity.LoginActivity;
import com.jalnoren.plugin.account.util.AccountManager;
import com.jalnoren.plugin.account.util.AccountVipManager;
import com.jalnoren.plugin.account.util.UploadOrderHelper;
import com.jalnoren.service.api.account.bean.UserBean;
import com.jalnoren.service.api.account.interfaces.IAccount;
import com.jalnoren.service.api.account.interfaces.LoginCallBack;
import com.jalnoren.service.api.account.interfaces.LoginRefreshCallBack;
import com.jalnoren.service.api.base.ModuleCallBack;
import com.jalnoren.service.api.pay.GooglePayPao;
import com.jalnoren.service.api.subscribe.bean.GooglePurchaseBean;
import com.jalnoren.service.api.subscribe.interfaces.OrderBindCheckCallBack;
import com.google.gson.Gson;
import com.ralbetec.android.base.BBModuleManager;

import org.jetbrains.annotations.Nullable;

import java.util.List;

import app.arouter.lifecycle.ARouteProviderBridge;

/**
 * The account provider (email login, Google order binding, VIP state) that AccountPao finds by
 * route.
 */
@Route(path = "/Plugin_Account/Account")
public class PluginAccount implements IAccount {

    @Override
    public void init(Context context) {
        // Only registers the provider with the bridge; no manager is started here.
        ARouteProviderBridge.initProvider(this, context);
    }

    @Override
    public void permissionAgreeInit() {
        // Creation is reported to the bridge first, then the three managers are started in this
        // order.
        ARouteProviderBridge.createProvider(this);
        AccountSdkManager.INSTANCE.init();
        AccountDomainManager.getInstance().init();
        AccountVipManager.getInstance().init();
    }

    @Override
    public void release() {
        ARouteProviderBridge.destroyProvider(this);
    }

    @Override
    public void findAccount(boolean isUserIn, OrderBindCheckCallBack callBack) {
        AccountManager.getInstance().findAccount(isUserIn, callBack);
    }

    @Override
    public long getAccountID() {
        UserBean userBean = getUserBean();
        // When getUserBean gives null the id is 0, so callers never get a null pointer here.
        return userBean == null ? 0 : userBean.getAccountID();
    }

    @Override
    public String getDomain() {
        return AccountDomainManager.getInstance().getDomain();
    }

    @Override
    public void getDomain(ModuleCallBack<String> callBack) {
        // A null callback is ignored; otherwise it gets the domain at once, on the calling thread.
        if (callBack != null) {
            callBack.onResult(getDomain());
        }
    }

    @Override
    public UserBean getUserBean() {
        return AccountManager.getInstance().getUserBean();
    }

    /**
     * The logged-in user as JSON, or an empty string when nobody is logged in.
     */
    @Override
    public String getUserInfoForRoute() {
        UserBean userBean = getUserBean();
        return userBean == null ? "" : new Gson().toJson(userBean);
    }

    @Override
    public boolean isAccountVip() {
        return AccountVipManager.getInstance().isAccountVip();
    }

    @Override
    public boolean isLogin() {
        return AccountManager.getInstance().isLogin();
    }

    @Override
    public boolean isOrderBindAccount(List<GooglePurchaseBean> purchases) {
        AccountVipManager vipManager = AccountVipManager.getInstance();
        // The VIP manager turns the purchase list into one cache key, and the bind check looks
        // that key up; isOrderValid below builds its key the same way.
        return vipManager.isOrderBind(vipManager.getOrderBindCacheKey(purchases));
    }

    @Override
    public boolean isOrderValid(List<GooglePurchaseBean> purchases) {
        AccountVipManager vipManager = AccountVipManager.getInstance();
        return vipManager.isOrderValid(vipManager.getOrderBindCacheKey(purchases));
    }

    @Override
    public boolean isVip() {
        return AccountVipManager.getInstance().isVip();
    }

    @Override
    public boolean isVipFromSp() {
        return AccountVipManager.getInstance().getIsVipFromSp();
    }

    @Override
    public void loginAuto(boolean isShowLoading) {
        AccountManager.getInstance().loginAuto(isShowLoading);
    }

    @Override
    public void loginRefresh(LoginRefreshCallBack callBack) {
        AccountManager.getInstance().loginRefresh(callBack);
    }

    @Override
    public void logout() {
        AccountManager.getInstance().logout(null);
    }

    @Override
    public void refreshVip(String operate) {
        AccountVipManager.getInstance().refreshVip(operate);
    }

    /**
     * Uploads every Google purchase to the account server.
     */
    @Override
    public void syncOrder(boolean isSyncFirebase) {
        List<GooglePurchaseBean> purchases = GooglePayPao.getAllPurchaseList();
        // With no purchase list there is nothing to upload; an empty list also ends without work.
        if (purchases == null) {
            return;
        }
        for (GooglePurchaseBean purchase : purchases) {
            // One helper per purchase, each started in turn with the same isSyncFirebase flag; for
            // example, three purchases start three uploads.
            new UploadOrderHelper(purchase, isSyncFirebase).start();
        }
    }

    @Override
    public void toLogin() {
        AccountManager.getInstance().toLogin();
    }

    @Override
    public void toLogin(@Nullable LoginCallBack loginCallBack) {
        AccountManager.getInstance().toLogin(loginCallBack);
    }

    @Override
    public void toLoginByPassword(@Nullable LoginCallBack loginCallBack) {
        AccountManager.getInstance().toLoginByPassword(null, loginCallBack);
    }

    /**
     * Opens the password reset page of the login screen.
     */
    @Override
    public void toModifyPassword() {
        // The intent is built on the module context rather than an activity, which is why NEW_TASK
        // is added before starting.
        Intent intent = new Intent(BBModuleManager.getContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The page extra selects the ForgotPassword page type for LoginActivity.
        intent.putExtra(LoginActivity.INTENT_LOGIN_PAGE, LoginActivity.PageType.ForgotPassword);
        BBModuleManager.getContext().startActivity(intent);
    }

    @Override
    public void toRegister(@Nullable LoginCallBack loginCallBack) {
        AccountManager.getInstance().toRegister(loginCallBack);
    }
}
