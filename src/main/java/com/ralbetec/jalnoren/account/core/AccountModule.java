/*
 * Exposes the account plugin's IAccount service under a route path, forwarding most calls to the
 * IJalnorenAccountModule that JalnorenAccountManager returns while that manager reports itself
 * available. When the manager is unavailable, every forwarded call falls back to a neutral result:
 * an empty string, false, null, or no action. getUserInfoJson is built differently: it reads the
 * cached UserBean from AccountPao, not the manager, and turns it into a UserInfoBean JSON string.
 * Lifecycle calls (init, permissionAgreeInit) go to PluginLifecycleHelper, and the clear, fold and
 * release hooks do nothing.
 */
package com.ralbetec.jalnoren.account.core;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.aroter.interfaces.PluginLifecycleHelper;
import com.jalnoren.plugins.pao.AccountPao;
import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.bean.VipTypeInfoBean;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.account.core.bean.jalnoren.UserInfoBean;
import com.ralbetec.jalnoren.account.core.bean.jalnoren.VipInfoBean;
import com.ralbetec.jalnoren.account.core.interfaces.IJalnorenAccountModule;
import com.ralbetec.jalnoren.account.core.manager.JalnorenAccountManager;
import com.ralbetec.jalnoren.baseservice.account.interfaces.ILogin;
import com.ralbetec.jalnoren.baseservice.module.IAccount;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/Plugin_Account/AccountImpl")
public class AccountModule implements IAccount {

    /**
     * Returns null while the manager is unavailable, so each caller below must null-check before
     * delegating; the check and the call each fetch the module again.
     */
    private IJalnorenAccountModule getAccountModule(){
        if (JalnorenAccountManager.isAvailable()){
            return JalnorenAccountManager.get();
        }
        return null;
    }

    @Override
    public String getAccountId() {
        if (getAccountModule() != null){
            return getAccountModule().getAccountId();
        }
        return "";
    }

    @Override
    public String getAccountSign() {
        if (getAccountModule() != null){
            return getAccountModule().getAccountSign();
        }
        return "";
    }

    @Override
    public String getAccountSignType() {
        if (getAccountModule() != null){
            return getAccountModule().getAccountSignType();
        }
        return "";
    }

    /**
     * Builds the user-info JSON from the locally held UserBean and returns an empty string when no
     * user bean exists.
     */
    @Override
    public String getUserInfoJson() {
        UserBean userBean = AccountPao.getUserBean();
        if (userBean != null) {
            UserInfoBean userInfoBean = new UserInfoBean();
            userInfoBean.setAvatar(userBean.getAvatarUrl());
            // Pay flag is "1" for a member and "2" otherwise, decided through the manager-backed
            // isMembers, which also yields "2" while the manager is unavailable.
            if (isMembers()) {
                userInfoBean.set_pay("1");
            } else {
                userInfoBean.set_pay("2");
            }
            // For example, account ID 42 becomes the string "42".
            userInfoBean.setAccount_id(String.valueOf(userBean.getAccountID()));
            List<VipInfoBean> vipInfoBeans = new ArrayList<>();
            List<VipTypeInfoBean> vips = userBean.getVipTypeList();
            // The VIP list is set only when the bean has at least one VIP type, so a null or empty
            // list leaves vip_list at whatever UserInfoBean holds by default.
            if (vips != null && !vips.isEmpty()) {
                for (VipTypeInfoBean mInfo : vips) {
                    String type = String.valueOf(mInfo.getVipType());
                    String buyTime = String.valueOf(mInfo.getVipExpiry());
                    String vipStartTime = String.valueOf(mInfo.getVipStartTime());
                    String endTime = String.valueOf(mInfo.getVipEndTime());
                    // The expiry value fills the second constructor argument, named buyTime here;
                    // each value is turned into a string first.
                    vipInfoBeans.add(new VipInfoBean(type, buyTime, vipStartTime, endTime));
                }
                userInfoBean.setVip_list(vipInfoBeans);
            }
            userInfoBean.setPhone(userBean.getPhone());
            // The phone is copied last, then the whole bean is serialized with GsonUtils.
            return GsonUtils.toJson(userInfoBean);
        }
        return "";
    }

    @Override
    public boolean isLogin() {
        if (getAccountModule() != null){
            return getAccountModule().isLogin();
        }
        return false;
    }

    @Override
    public boolean isMembers() {
        if (getAccountModule() != null){
            return getAccountModule().isMembers();
        }
        return false;
    }

    @Override
    public void updateUserInfo() {
        if (getAccountModule() != null){
            getAccountModule().updateUserInfo();
        }

    }

    @Override
    public void updateUserInfoForVip() {
        if (getAccountModule() != null){
            getAccountModule().updateUserInfoForVip();
        }
    }

    /**
     * Returns null while the manager is unavailable, so callers must handle a missing ILogin.
     */
    @Override
    public ILogin login() {
        if (getAccountModule() != null){
            return getAccountModule().login();
        }
        return null;
    }




    @Override
    public void logout() {
        if (getAccountModule() != null){
            getAccountModule().logout();
        }
    }

    @Override
    public void clearUserData() {

    }

    /**
     * Always returns an empty string; no login info is serialized here.
     */
    @Override
    public String getLoginInfoJson() {
        return "";
    }

    @Override
    public void init(Context context) {
        // Passes this instance to the plugin lifecycle helper along with the context.
        PluginLifecycleHelper.init(this, context);
    }

    @Override
    public void permissionAgreeInit() {
        PluginLifecycleHelper.permissionAgreeInit(this);
    }

    @Override
    public void onFoldChange(boolean isUnFold) {

    }


    @Override
    public void release() {

    }
}
