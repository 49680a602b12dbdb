/*
 * Static facade that finds the account plugin through the module router under one fixed path and
 * forwards each account query or action to it. The plugin is cached in a static field that every
 * method reads through getIAccount, so no separate setup call is needed before use. When no plugin
 * can be found, each query returns a fixed default (0, null, false or an empty string) and each
 * action does nothing. Two VIP checks add local rules on top of the plugin: an air-test switch for
 * ads, and active activity cards for unlocking.
 */
package com.jalnoren.service.api.account;

import androidx.annotation.NonNull;

import com.jalnoren.service.api.account.bean.UserBean;
import com.jalnoren.service.api.account.interfaces.IAccount;
import com.jalnoren.service.api.account.interfaces.LoginCallBack;
import com.jalnoren.service.api.account.interfaces.LoginRefreshCallBack;
import com.jalnoren.service.api.act005.Act005Pao;
import com.jalnoren.service.api.act006.Act006Pao;
import com.jalnoren.service.api.arouter.ARouteModuleManager;
import com.jalnoren.service.api.base.ModuleCallBack;
import com.jalnoren.service.api.develop.DevelopAirTestPao;
import com.jalnoren.service.api.playcard.PlayCardPao;
import com.jalnoren.service.api.subscribe.bean.GooglePurchaseBean;
import com.jalnoren.service.api.subscribe.interfaces.OrderBindCheckCallBack;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * desc: Account集中处理类
 */

public class AccountPao {

    /**
     * Shared by every method through getIAccount; it stays null until a router lookup returns a
     * plugin.
     */
    private static IAccount iAccount;

    public static IAccount getIAccount() {
        // While the field is null the lookup repeats on every call, so a plugin that registers
        // later is still picked up; once found, it is reused with no further lookups.
        if (iAccount == null) {
            // The cast throws ClassCastException if the object registered at this path does not
            // implement IAccount.
            iAccount = (IAccount) ARouteModuleManager.get().getPlugin("/Plugin_Account/Account");
        }
        return iAccount;
    }

    /**
     * 重新查询用户信息
     *
     * @param isSilence 是否静默，不弹 loading 加载框
     */
    public static void findAccount(boolean isSilence, OrderBindCheckCallBack orderBindCheckCallBack) {
        // Each method copies the plugin into a local so that the null check and the forwarded call
        // use the same reference.
        IAccount iAccount = getIAccount();
        if (iAccount != null) {
            iAccount.findAccount(isSilence, orderBindCheckCallBack);
        }
    }

    public static long getAccountID() {
        IAccount iAccount = getIAccount();
        if (iAccount != null) {
            return iAccount.getAccountID();
        }
        // 0 is what callers get when no plugin exists, so it also means no account.
        return 0;
    }

    /**
     * Null when no plugin exists, so callers must check before reading any field.
     */
    public static UserBean getUserBean() {
        IAccount iAccount = getIAccount();
        if (iAccount != null) {
            return iAccount.getUserBean();
        }
        return null;
    }

    public static boolean isAccountVip() {
        IAccount iAccount = getIAccount();
        if (iAccount != null) {
            return iAccount.isAccountVip();
        }
        return false;
    }

    /**
     * 用户是否已经登陆
     *
     * @return true:已经登陆
     */
    public static boolean isLogin() {
        IAccount iAccount = getIAccount();
        if (iAccount != null) {
            return iAccount.isLogin();
        }
        // Without a plugin the user counts as logged out.
        return false;
    }

    /**
     * 订单是否绑定账号；
     * 1、判断在非后台登录（即游客模式）下，用户的订单是否绑定了非法的设备；
     * 2、登录成功后，本地判断订单是否已经绑定了已登录账号；
     *
     * @param googlePurchaseBeanList 订单列表
     */
    public static boolean isOrderBindAccount(List<GooglePurchaseBean> googlePurchaseBeanList) {
        IAccount iAccount = getIAccount();
        if (iAccount != null) {
            return iAccount.isOrderBindAccount(googlePurchaseBeanList);
        }
        return false;
    }

    /**
     * 是否订单有效行或者是账号有效性，只要有高级用户；
     *
     * @param googlePurchaseBeanList 订单列表
     * @return true 有效；
     */
    public static boolean isOrderValid(List<GooglePurchaseBean> googlePurchaseBeanList) {
        IAccount iAccount = getIAccount();
        if (iAccount != null) {
            return iAccount.isOrderValid(googlePurchaseBeanList);
        }
        return false;
    }

    /**
     * 判断用户是不是VIP
     *
     * @return true:VIP
     */
    public static boolean isVip() {
        IAccount iAccount = getIAccount();
        if (iAccount != null) {
            return iAccount.isVip();
        }
        return false;
    }

    /**
     * VIP用户，用来处理会员广告的去广告和解锁
     *
     * @return true:VIP
     */
    public static boolean isVipForAD() {
        // 开发者选项开启空中测试模式时视为VIP
        if (DevelopAirTestPao.isAirTest()) {
            return true;
        }
        // Reached only when air-test mode is off; the plugin is not consulted at all in that mode,
        // and without a plugin ads are not treated as VIP.
        return isVip();
    }

    /**
     * 会员解锁; 仅用于解锁功能
     *
     * @return true:VIP
     */
    public static boolean isVipForUnlock() {
        // VIP用户 or 任一活动卡处于激活状态
        return isVip() || PlayCardPao.isActive() || Act005Pao.isActive() || Act006Pao.isActive();
    }

    /**
     * Like the other actions, this is silently skipped when no plugin exists.
     */
    public static void refreshVip(String vipRightsId) {
        IAccount iAccount = getIAccount();
        if (iAccount != null) {
            iAccount.refreshVip(vipRightsId);
        }
    }

    public static String getUserInfoForRoute() {
        IAccount iAccount = getIAccount();
        if (iAccount != null) {
            return iAccount.getUserInfoForRoute();
        }
        return null;
    }

    /**
     * 是否是会员，从SP中读取
     *
     * @return true:vip
     */
    public static boolean isVipFromSp() {
        IAccount iAccount = getIAccount();
        if (iAccount != null) {
            // Reads the stored flag through the plugin; false when no plugin exists.
            return iAccount.isVipFromSp();
        }
        return false;
    }

    /**
     * 自动登录
     *
     * @param isAutoLogin 是否自动登录 true:自动登录 false：手动登录
     */
    public static void loginAuto(boolean isAutoLogin) {
        IAccount iAccount = getIAccount();
        if (iAccount != null) {
            iAccount.loginAuto(isAutoLogin);
        }
    }

    public static void loginRefresh(LoginRefreshCallBack loginRefreshCallBack) {
        IAccount iAccount = getIAccount();
        if (iAccount != null) {
            iAccount.loginRefresh(loginRefreshCallBack);
        }
    }

    public static void logout() {
        IAccount iAccount = getIAccount();
        if (iAccount != null) {
            iAccount.logout();
        }
    }

    /**
     * 检测订单是否绑定
     *
     * @param isManual true - 手动恢复；false - 自定恢复；
     */
    public static void syncOrder(boolean isManual) {
        IAccount iAccount = getIAccount();
        if (iAccount != null) {
            iAccount.syncOrder(isManual);
        }
    }

    public static void toLogin() {
        IAccount iAccount = getIAccount();
        if (iAccount != null) {
            iAccount.toLogin();
        }
    }

    /**
     * When no plugin exists the callback is never called, so a caller waiting on it gets no
     * result; the same holds for the other callback-taking login methods.
     */
    public static void toLogin(LoginCallBack loginCallBack) {
        IAccount iAccount = getIAccount();
        if (iAccount != null) {
            iAccount.toLogin(loginCallBack);
        }
    }

    public static void toLoginByPassword(@Nullable LoginCallBack loginCallBack) {
        IAccount iAccount = getIAccount();
        if (iAccount != null) {
            iAccount.toLoginByPassword(loginCallBack);
        }
    }

    public static void toModifyPassword() {
        IAccount iAccount = getIAccount();
        if (iAccount != null) {
            iAccount.toModifyPassword();
        }
    }

    public static void toRegister(@Nullable LoginCallBack loginCallBack) {
        IAccount iAccount = getIAccount();
        if (iAccount != null) {
            iAccount.toRegister(loginCallBack);
        }
    }

    /**
     * Unlike the login methods, the callback here is still answered when no plugin exists: it
     * receives null at once instead of being dropped.
     */
    public static void getDomain(@NonNull ModuleCallBack<String> callBack) {
        IAccount iAccount = getIAccount();
        if (iAccount != null) {
            iAccount.getDomain(callBack);
        } else {
            callBack.onResult(null);
        }
    }

    /**
     * 获取配置的域名
     */
    public static String getDomain() {
        IAccount iAccount = getIAccount();
        if (iAccount != null) {
            return iAccount.getDomain();
        } else {
            // Falls back to an empty string rather than null, unlike the callback overload above,
            // which delivers null.
            return "";
        }
    }

}
