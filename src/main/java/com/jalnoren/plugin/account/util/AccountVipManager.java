/*
 * Keeps one process-wide VIP flag in step with the logged-in account and the store's purchase
 * state. The constructor subscribes to purchase-history, purchase-result, login, logout and
 * account-refresh events, and each path ends, directly or after server checks, in refreshVip.
 * refreshVip recomputes the flag, and only when it changes does it persist it and post refresh
 * events. A purchase list is reduced to a hash key. refreshOrderBind asks the server whether those
 * orders are bound, refreshOrderBindDetail asks which account owns them, and both store their
 * answers in preferences under that key for isOrderValid to read. startGoogleOrderBind decides
 * whether to show the order sync popup, and stopAutoSyncOrder lets one manual start suppress the
 * next automatic run.
 */
package com.jalnoren.plugin.account.util;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalnoren.plugin.account.net.AccountApiPresenter;
import com.jalnoren.plugin.account.net.PayApiPresenter;
import com.jalnoren.plugin.account.ui.popup.GoogleBindPopup;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.account.bean.UserBean;
import com.jalnoren.service.api.account.event.AccountLoginEvent;
import com.jalnoren.service.api.account.event.AccountLogoutEvent;
import com.jalnoren.service.api.account.event.AccountRefreshEvent;
import com.jalnoren.service.api.account.event.AccountVipEvent;
import com.jalnoren.service.api.pay.GooglePayPao;
import com.jalnoren.service.api.subscribe.bean.GooglePurchaseBean;
import com.jalnoren.service.api.subscribe.interfaces.OrderBindCheckCallBack;
import com.jalnoren.service.api.world.WorldPao;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.GooglePayPurchaseHistoryListEvent;
import com.jalnoren.utils.rxbus.event.GooglePayPurchaseResultEvent;
import com.jalnoren.utils.rxbus.event.WorldHomeEvent;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyAccount;
import com.jalnoren.utils.sp.key.SpKeyGoogle;
import com.google.gson.reflect.TypeToken;

import app.subscribe.order.OrderBindCallbackBridge;

import java.util.List;

import jonathanfinerty.once.Once;

public class AccountVipManager {
    /**
     * Built once by getInstance; building it also registers the bus listeners in the constructor.
     */
    private static AccountVipManager INSTANCE;
    /**
     * vip状态缓存，方便快速比较是否改变
     */
    private Boolean vipCache;
    /**
     * 登出时间戳，如果登出一段时间依然未VIP，说明VIP过期
     */
    private long logoutTimestamp;

    // 停止自动同步订单标记，某个操作主动开启了绑定的时候，暂时停止自动的，一次生效
    private boolean stopAutoSyncOrder;

    /**
     * The listeners take effect only after the singleton exists, so getInstance (for example
     * through init) must run before these events are posted.
     */
    private AccountVipManager() {
        KidsRxBus.register(this, GooglePayPurchaseHistoryListEvent.class, event -> {
            if (event.isSuccess()) {
                List<GooglePurchaseBean> purchaseBeans = event.getData();
                // Store purchases are merged with the cached purchase list so that the binding key
                // and the server check cover both sets; for example, 2 fetched plus 1 cached gives
                // 3 beans hashed together.
                List<GooglePurchaseBean> cachePurchaseBeans = KidsSpUtil.get(SpKeyGoogle.GooglePayPurchaseList,
                        new TypeToken<List<GooglePurchaseBean>>() {
                        }.getType());
                if (cachePurchaseBeans != null) {
                    // The cached beans are appended to the event's own list rather than to a copy.
                    purchaseBeans.addAll(cachePurchaseBeans);
                }
                refreshOrderBind(purchaseBeans);
            }
        });
        KidsRxBus.register(this, GooglePayPurchaseResultEvent.class, event -> {
            if (event.getAction() == GooglePayPurchaseResultEvent.Action.Success) {
                if (event.getPurchaseBean() != null) {
                    // Runs only when the store reports an entitlement. Both the bound and the
                    // unbound answer start the same upload, so uploading does not depend on the
                    // binding outcome, and an error does nothing.
                    if (GooglePayPao.isPurchase()) {
                        AccountPao.findAccount(false, new OrderBindCheckCallBack() {
                            @Override
                            public void onBind(@Nullable UserBean userBean) {
                                new UploadOrderHelper(event.getPurchaseBean(), false).start();
                            }

                            @Override
                            public void onNotBind() {
                                new UploadOrderHelper(event.getPurchaseBean(), false).start();
                            }

                            @Override
                            public void onApplyDelete(String entry) {
                                OrderBindCallbackBridge.notifyOrderBindSuccess(this, entry);
                            }

                            @Override
                            public void onLogin(String entry) {
                                OrderBindCallbackBridge.notifyOrderBindFailure(this, entry);
                            }

                            @Override
                            public void onError(String errorMsg) {

                            }
                        });
                    }
                }
            }
        });
        KidsRxBus.register(this, AccountLoginEvent.class, event -> {
            // The first refreshVip reflects the new account data at once; the binding check below
            // refreshes again when the server answers.
            if (event.isLoginSuccess()) {
                // 登录成功后刷新VIP状态，同步订单
                refreshVip("帐号登录");
                // 登录成功，校验订单结束后来更新VIP
                refreshOrderBind(GooglePayPao.getAllPurchaseList());
                // 页面类型不为5并且需要同步，走同步逻辑
                if (event.getPageType() != 5) {
                    // Sync runs only when the page type is not 5 and the event asks for it, and it
                    // is scheduled 800 ms later on the main thread.
                    if (event.isSyncOrder()) {
                        // 稍微延迟后同步订单
                        KidsThreadUtil.executeMainDelay(() -> AccountPao.syncOrder(true), 800);
                    }
                }
            }
        });
        KidsRxBus.register(this, AccountLogoutEvent.class, event -> {
            // Set before refreshVip so that a VIP loss caused by the logout itself falls inside
            // the ten-second window and is not marked as an expiry.
            logoutTimestamp = System.currentTimeMillis();
            refreshVip("帐号退出登录");
        });
        KidsRxBus.register(this, AccountRefreshEvent.class, event -> {
            refreshVip("帐号信息刷新");
        });
    }

    /**
     * Double-checked lazy creation; the first call also subscribes the instance to the account and
     * purchase events.
     */
    public static AccountVipManager getInstance() {
        if (INSTANCE == null) {
            synchronized (AccountVipManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AccountVipManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Each bean's cache key is appended with a trailing comma and the decimal hashCode of the
     * whole string is returned, so keys "a" and "b" give the hash of "a,b,". Order matters, and a
     * null or empty list gives "".
     */
    public String getOrderBindCacheKey(List<GooglePurchaseBean> purchaseBeans) {
        StringBuilder multiProductIDStrBuilder = new StringBuilder();
        if (purchaseBeans != null && !purchaseBeans.isEmpty()) {
            for (GooglePurchaseBean bean : purchaseBeans) {
                multiProductIDStrBuilder.append(bean.getCacheKey()).append(",");
            }
        }
        return multiProductIDStrBuilder.length() == 0 ? "" : "" + multiProductIDStrBuilder.toString().hashCode();
    }

    /**
     * Computes VIP once at startup from the account and the stored order state, and creates the
     * singleton if it does not exist yet.
     */
    public void init() {
        refreshVip("启动时刷新");
    }

    /**
     * 检查订单绑定，完成后刷新VIP
     *
     * @param purchaseBeans
     */
    private void refreshOrderBind(List<GooglePurchaseBean> purchaseBeans) {
        // Google没有购买权益，直接返回
        if (!GooglePayPao.isPurchase()) {
            // Without a store entitlement no binding check runs and VIP is not refreshed from
            // here.
            return;
        }
        // With no orders there is nothing to check, so VIP is recomputed from whatever binding
        // state is already stored.
        if (purchaseBeans == null || purchaseBeans.isEmpty()) {
            refreshVip("检查订单绑定完成");
            return;
        }
        KidsLogUtil.d(KidsLogTag.Account, "【检查订单绑定】开始，Google查询到的所有订单数=%s", purchaseBeans.size());
        String cacheKey = getOrderBindCacheKey(purchaseBeans);
        // The key is saved before the server call, so refreshVip consults the latest set's results
        // even while the request is pending; results stored under older keys are no longer read.
        KidsSpUtil.set(SpKeyAccount.OrderBindCacheKey, cacheKey);
        if (TextUtils.isEmpty(cacheKey)) {
            KidsLogUtil.d(KidsLogTag.Account, "【检查订单绑定】订单为空");
            if (isVip()) {
                refreshVip("检查订单绑定完成");
            }
            return;
        }
        // 1.检查是否绑定
        AccountApiPresenter.getInstance().checkOrderBind(purchaseBeans, new OrderBindCheckCallBack() {
            @Override
            public void onBind(UserBean userBean) {
                KidsLogUtil.d(KidsLogTag.Account, "【检查订单绑定】订单被绑定");
                // Marks the set as bound at once. refreshVip waits until the owner lookup below
                // finishes, so VIP reflects the stored owner.
                setOrderBindResult(cacheKey);
                // 2.查询订单绑定的用户
                refreshOrderBindDetail(cacheKey, purchaseBeans);
            }

            @Override
            public void onNotBind() {
                KidsLogUtil.d(KidsLogTag.Account, "【检查订单绑定】订单未绑定");
                // Clearing the flag makes isOrderValid return true, so VIP then follows the store
                // entitlement.
                clearOrderBindResult(cacheKey);
                refreshVip("检查订单绑定完成");
            }

            @Override
            public void onApplyDelete(String entry) {
                OrderBindCallbackBridge.notifyOrderBindSuccess(this, entry);
            }

            @Override
            public void onLogin(String entry) {
                OrderBindCallbackBridge.notifyOrderBindFailure(this, entry);
            }

            @Override
            public void onError(String errorMsg) {
                // On error VIP is recomputed from the previously stored binding state.
                refreshVip("检查订单绑定错误");
            }
        });
    }

    /**
     * Asks the server which account owns the order set and stores the answer through
     * setOrderBindAccountID; every branch except onLogin ends in refreshVip.
     */
    private void refreshOrderBindDetail(String cacheKey, List<GooglePurchaseBean> purchaseBeans) {
        if (purchaseBeans == null || purchaseBeans.isEmpty()) {
            refreshVip("检查订单绑定完成");
            return;
        }
        KidsLogUtil.d(KidsLogTag.Account, "【检查订单绑定】查询订单绑定用户");
        AccountManager.getInstance().setNetHeaderEnable(false);
        AccountApiPresenter.getInstance().checkOrderBindDetail(purchaseBeans, new OrderBindCheckCallBack() {
            @Override
            public void onBind(@Nullable UserBean userBean) {
                if (userBean != null) {
                    KidsLogUtil.d(KidsLogTag.Account, "【检查订单绑定】查询订单绑定用户=" + userBean.getEmail());
                    // 如果accountID = 0，代表找不到，走非绑定逻辑
                    setOrderBindAccountID(cacheKey, userBean.getAccountID());
                }
                refreshVip("检查订单绑定完成");
            }

            @Override
            public void onNotBind() {
                refreshVip("检查订单绑定完成");
            }

            @Override
            public void onApplyDelete(String entry) {
                // -1 is nonzero, so the set stays marked bound; isOrderValid then returns false
                // for any account whose ID is not -1, and refreshVip yields non-VIP unless the
                // account itself is VIP.
                setOrderBindAccountID(cacheKey, -1);
                refreshVip("检查订单绑定完成");
            }

            @Override
            public void onLogin(String entry) {
                // Only forwards the failure; VIP is not refreshed on this branch.
                OrderBindCallbackBridge.notifyOrderBindFailure(this, entry);
            }

            @Override
            public void onError(String errorMsg) {
                refreshVip("检查订单绑定完成");
            }
        });

    }

    /**
     * 显示Google订单绑定同步弹窗
     *
     * @param purchaseBeans
     */
    private void showGoogleOrderBindPopup(List<GooglePurchaseBean> purchaseBeans) {
        Activity activity = ActivityManager.getDefault().getCurAct();
        // The popup is shown only on a current, live activity; otherwise the request is dropped
        // without retry.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            GoogleBindPopup popup = new GoogleBindPopup(activity);
            popup.setData(purchaseBeans);
            popup.show();
        }
    }

    /**
     * 设置停止自动同步订单标记
     *
     * @param stopAutoSyncOrder
     */
    public void setStopAutoSyncOrder(boolean stopAutoSyncOrder) {
        this.stopAutoSyncOrder = stopAutoSyncOrder;
    }

    /**
     * 刷新VIP状态
     *
     * @param reason
     */
    public void refreshVip(String reason) {
        // Account VIP wins outright. Otherwise, with no stored order key, or with orders that are
        // unbound or owned by this account, the store entitlement decides. Orders owned by another
        // account force non-VIP.
        KidsLogUtil.d(KidsLogTag.Account, "【VIP】刷新VIP状态：" + reason);
        boolean isVip = isVip();
        // Defaults to true so that the account-VIP branch, which does not assign it, yields VIP.
        boolean isRealVip = true;
        if (isAccountVip()) {
            KidsLogUtil.d(KidsLogTag.Account, "【VIP】已登录且是VIP");
        } else {
            String cacheOrderKey = KidsSpUtil.get(SpKeyAccount.OrderBindCacheKey);
            if (TextUtils.isEmpty(cacheOrderKey)) {
                isRealVip = GooglePayPao.isPurchase();
                KidsLogUtil.d(KidsLogTag.Account, "【VIP】没有订单绑定信息，取商店权益");
            } else if (isOrderValid(cacheOrderKey)) {
                isRealVip = GooglePayPao.isPurchase();
                KidsLogUtil.d(KidsLogTag.Account, "【VIP】取商店权益（订单未绑定或绑定账号相同），" + (isRealVip ? "是VIP" : "非VIP"));
            } else {
                isRealVip = false;
                KidsLogUtil.d(KidsLogTag.Account, "【VIP】订单无效（被其他账号绑定），非VIP");
            }
        }
        // Persisting and posting happen only on a change, so repeated refreshes with the same
        // outcome are silent.
        if (isVip != isRealVip) {
            // VIP改变，更新数据
            vipCache = isRealVip;
            // This is the same preference that isVipFromSp reads, so the new value survives a
            // restart.
            KidsSpUtil.getInstance("WorldPrefsFile").set("common_is_world_vip", isRealVip);
            if (!isRealVip) {
                // Example: after a logout at time t, a loss found at t+3 s sets no expiry mark,
                // while one found at t+15 s does. Before any logout the timestamp is 0, so any
                // loss counts as an expiry.
                if (System.currentTimeMillis() - logoutTimestamp > 10 * 1000) {
                    // 设置过期标识
                    Once.markDone("world.vip.expire");
                    KidsLogUtil.d(KidsLogTag.Google_Billing, "【过期】设置过期标识");
                    WorldPao.showVipExpired();
                }
            }
            // VIP更新状态
            KidsRxBus.post(new WorldHomeEvent(WorldHomeEvent.Action.RefreshState));
            KidsRxBus.post(new AccountVipEvent());
        }
    }

    /**
     * 订单是否有效，可能被其他账号绑定
     * 1.未绑定订单返回true
     * 2.绑定账号相同返回true
     *
     * @param orderKey
     * @return
     */
    public boolean isOrderValid(String orderKey) {
        // 未绑定订单返回true
        if (!isOrderBind(orderKey)) {
            return true;
        }
        // An order set that is marked bound is valid only for its recorded owner.
        UserBean userBean = AccountManager.getInstance().getUserBean();
        int bindAccountID = getOrderBindAccountID(orderKey);
        // 绑定账号为0，返回true
        if (bindAccountID == 0) {
            return true;
        }
        // 用户为空或绑定账号不相同，返回false
        if (userBean == null || userBean.getAccountID() != bindAccountID) {
            // Example: with a stored owner of 42, logged-in account 42 gives true, account 7 gives
            // false, and no login gives false.
            return false;
        }
        return true;
    }

    /**
     * 是否是帐号VIP
     *
     * @return
     */
    public boolean isAccountVip() {
        // Logged out means not account VIP. A VIP type of 0 means not VIP, and any other type
        // counts as VIP unless the expiry value equals 1.
        UserBean userBean = AccountManager.getInstance().getUserBean();
        if (userBean == null) {
            return false;
        }
        // VIP类型为0，非VIP
        if (userBean.getVipType() == 0) {
            return false;
        }
        // VIP没有过期就是VIP
        return userBean.getVipExpiry() != 1;
    }

    /**
     * 是否是VIP
     *
     * @return
     */
    public boolean isVip() {
        // Loaded from preferences on the first read only; after that the in-memory value is used
        // until refreshVip or getIsVipFromSp replaces it.
        if (vipCache == null) {
            vipCache = isVipFromSp();
        }
        return vipCache;
    }

    private boolean isVipFromSp() {
        return KidsSpUtil.getInstance("WorldPrefsFile").get("common_is_world_vip", false);
    }

    /**
     * 获取是否是VIP的值，顺便刷新缓存
     *
     * @return
     */
    public boolean getIsVipFromSp() {
        // Replaces the in-memory value with the stored one, picking up writes made to the same
        // preference file elsewhere.
        vipCache = isVipFromSp();
        return vipCache;
    }

    /**
     * 设置是否绑定订单结果，后续取值使用
     *
     * @param cacheKey 订单集合key
     */
    public void setOrderBindResult(String cacheKey) {
        // Stored as a boolean under a sub-key equal to cacheKey, so each order set has its own
        // result.
        KidsSpUtil.set(SpKeyAccount.OrderBindCacheResult, cacheKey, true);
    }

    public void clearOrderBindResult(String cacheKey) {
        KidsSpUtil.delete(SpKeyAccount.OrderBindCacheResult, cacheKey);
    }

    /**
     * 是否绑定订单集合
     *
     * @param cacheKey 订单集合key
     * @return
     */
    public boolean isOrderBind(String cacheKey) {
        return KidsSpUtil.get(SpKeyAccount.OrderBindCacheResult, cacheKey);
    }

    /**
     * 设置Account关联关系
     *
     * @param cacheKey  订单集合key
     * @param accountID
     */
    public void setOrderBindAccountID(String cacheKey, long accountID) {
        // 0 means no owner and clears the bound flag, and any other ID marks the set bound; the ID
        // itself is stored in both cases.
        if (accountID != 0) {
            setOrderBindResult(cacheKey);
        } else {
            clearOrderBindResult(cacheKey);
        }
        KidsSpUtil.set(SpKeyAccount.OrderBindCacheAccountID, cacheKey, accountID);
        KidsLogUtil.d(KidsLogTag.Google_Billing, "保存订单绑定账号关系: cacheKey=" + cacheKey + " accountID=" + accountID);
    }

    /**
     * 获取订单绑定的Account关联关系，如果没有绑定，account=0
     *
     * @param cacheKey 订单集合key
     * @return
     */
    public int getOrderBindAccountID(String cacheKey) {
        // Read by isOrderValid, which treats 0 as no owner and so as valid.
        return KidsSpUtil.get(SpKeyAccount.OrderBindCacheAccountID, cacheKey);
    }

    /**
     * false means a manual start: the next automatic run is suppressed and the popup opens without
     * data. true means after login: the popup is shown only if cached and store purchases exist
     * and the server reports them unbound.
     */
    public void startGoogleOrderBind(boolean isLoginSuccess) {
        // 主动同步
        if (!isLoginSuccess) {
            // 手动开启绑定后，暂停下一次自动同步
            stopAutoSyncOrder = true;
            KidsLogUtil.d(KidsLogTag.Account, "【同步订单】显示绑定弹窗");
            showGoogleOrderBindPopup(null);
        } else {
            // 检验是否需要显示同步弹窗
            if (stopAutoSyncOrder) {
                // The flag is reset here, so a manual start skips exactly one automatic run.
                stopAutoSyncOrder = false;
                KidsLogUtil.d(KidsLogTag.Account, "【同步订单】stopAutoSyncOrder，结束");
                return;
            }
            List<GooglePurchaseBean> purchaseList = KidsSpUtil.get(SpKeyGoogle.GooglePayPurchaseList, new TypeToken<List<GooglePurchaseBean>>() {
            }.getType());
            if (purchaseList == null || purchaseList.isEmpty()) {
                KidsLogUtil.d(KidsLogTag.Account, "【同步订单】登录成功但无可绑定订单，不展示同步弹窗，结束");
                return;
            }
            // The cached list is what the popup shows, while the store's current list is what the
            // server checks.
            List<GooglePurchaseBean> bindList = GooglePayPao.getAllPurchaseList();
            if (bindList.isEmpty()) {
                KidsLogUtil.d(KidsLogTag.Account, "【同步订单】登录成功但无订单，不展示同步弹窗，结束");
                return;
            }
            PayApiPresenter.getInstance().createCheckSyncGoogleOrder(bindList, new OrderBindCheckCallBack() {
                @Override
                public void onBind(UserBean userBean) {
                    // 已绑定订单，不展示同步Google订单弹窗
                    KidsLogUtil.d(KidsLogTag.Account, "【同步订单】订单已被绑定，结束");
                }

                @Override
                public void onNotBind() {
                    // Checked again because a manual start may set the flag while the request is
                    // pending; in that case the flag is not reset here.
                    if (stopAutoSyncOrder) {
                        KidsLogUtil.d(KidsLogTag.Account, "【同步订单】stopAutoSyncOrder，结束");
                        return;
                    }
                    // 登录成功，未绑定Google订单，显示同步Google订单弹窗
                    KidsLogUtil.d(KidsLogTag.Account, "【同步订单】显示绑定弹窗");
                    showGoogleOrderBindPopup(purchaseList);
                }

                @Override
                public void onApplyDelete(String entry) {
                    OrderBindCallbackBridge.notifyOrderBindSuccess(this, entry);
                }

                @Override
                public void onLogin(String entry) {
                    OrderBindCallbackBridge.notifyOrderBindFailure(this, entry);
                }

                @Override
                public void onError(String errorMsg) {
                    KidsLogUtil.d(KidsLogTag.Account, "【同步订单】登录成功，检查订单绑定错误：" + errorMsg);
                }
            });
        }
    }

}
