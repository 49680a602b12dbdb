/*
 * Provides the process-wide IAccount, looked up lazily from ArouterHub by service path, with a
 * built-in default when the lookup yields nothing. The first get() call initializes under the
 * class lock, and init can also be called directly. The default reports not logged in, returns
 * empty strings and a null ILogin, and routes its lifecycle calls to PluginLifecycleHelper.
 */
package com.ralbetec.jalnoren.baseservice.impl;

import android.content.Context;

import com.jalnoren.aroter.ArouterHub;
import com.jalnoren.aroter.interfaces.PluginLifecycleHelper;
import com.ralbetec.jalnoren.baseservice.account.interfaces.ILogin;
import com.ralbetec.jalnoren.baseservice.module.IAccount;

public class AccountManager {
    /**
     * Set only by init; once non-null it is kept even if a later lookup fails.
     */
    private static IAccount instance;

    public static IAccount get() {
        // The outer check skips locking once an instance exists; the inner check stops a thread
        // that waited on the lock from running init a second time.
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    init();
                }
            }
        }
        return instance;
    }

    public static void init() {
        IAccount account = (IAccount) ArouterHub.getInstance().getService("/Plugin_Account/AccountImpl");
        // A failed lookup leaves any earlier instance in place, and the default is built only when
        // none exists.
        if (account != null) {
            instance = account;
        }
        if (instance == null) {
            instance = createDefaultAccount();
        }
    }

    private static IAccount createDefaultAccount() {
        return new IAccount() {
            @Override
            public boolean isLogin() {
                return false;
            }

            @Override
            public void updateUserInfo() {

            }

            @Override
            public void updateUserInfoForVip() {

            }

            @Override
            public boolean isMembers() {
                return false;
            }

            @Override
            public ILogin login() {
                // Callers of login() must handle null when only this default is installed.
                return null;
            }

            @Override
            public String getAccountId() {
                return "";
            }

            @Override
            public String getAccountSign() {
                return "";
            }

            @Override
            public String getAccountSignType() {
                return "";
            }

            @Override
            public String getUserInfoJson() {
                return "";
            }

            @Override
            public String getLoginInfoJson() {
                return "";
            }

            @Override
            public void clearUserData() {

            }

            @Override
            public void logout() {

            }

            // Lifecycle calls still go through PluginLifecycleHelper, passing this default object.
            @Override
            public void permissionAgreeInit() {
                PluginLifecycleHelper.permissionAgreeInit(this);
            }

            @Override
            public void init(Context context) {
                PluginLifecycleHelper.init(this, context);
            }

            @Override
            public void onFoldChange(boolean isSingleFolded) {

            }

            @Override
            public void release() {
                PluginLifecycleHelper.release(this);
            }
        };
    }
}
