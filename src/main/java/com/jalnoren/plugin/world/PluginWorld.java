/*
 * Implements the world plugin routed at "/Plugin_World/World", and most methods hand their work to
 * world helpers, utilities and activities. The one piece of state it keeps is the VIP-expired
 * popup, which is reused until it is dismissed. permissionAgreeInit runs only in the main process,
 * compares the current UI language with the last stored one on a background task, and records an
 * event when they differ. showVipExpired shows its popup only after every gate passes, then clears
 * the "world.vip.expire" flag. release tears down the provider registration through
 * ARouteProviderBridge.
 */
package com.jalnoren.plugin.world;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.analytics.aiolos.AiolosSingleThread;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.service.api.game.bean.GameOpenParam;
import com.jalnoren.service.api.world.interfaces.IGameAutoStart;
import com.jalnoren.service.api.world.interfaces.IGameUpdate;
import com.jalnoren.service.api.world.interfaces.IWorld;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.WorldHomeEvent;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.jalnoren.world.activity.Main;
import com.ralbetec.jalnoren.world.activity.WorldMainActivity;
import com.ralbetec.jalnoren.world.impl.KidsGameUpdateImpl;
import com.ralbetec.jalnoren.world.util.GameOpenHelper;
import com.ralbetec.jalnoren.world.util.WorldRateUtil;
import com.ralbetec.jalnoren.world.view.GameAutoStatView;
import com.ralbetec.jalnoren.world.view.anim.ViewGuideControl;
import com.ralbetec.jalnoren.world.view.popup.VipExpiredPopup;

import app.arouter.lifecycle.ARouteProviderBridge;

import jonathanfinerty.once.KidsOnce;
import jonathanfinerty.once.Once;

@Route(path = "/Plugin_World/World")
public class PluginWorld implements IWorld {
    /**
     * SpUtil key that holds the UI language seen the last time permissionAgreeInit ran; an empty
     * stored value means none has been saved yet.
     */
    private static final String SWITCH_THE_LANGUAGE_KEY = "switch_the_language";
    /**
     * The popup that is showing, or null; onDismiss sets it back to null, so the next call builds
     * a new one against whatever activity is current.
     */
    private VipExpiredPopup vipExpiredPopup;

    @Override
    public void init(Context application) {
    }

    /**
     * 阅读权限隐私协议
     * 权限同意后才可能调用
     */
    @Override
    public void permissionAgreeInit() {
        // Other processes return here, so the language is stored and the event recorded only from
        // the main process.
        if (!BBHelper.isMainProcess()) {
            return;
        }
        // The read, compare and write run as one task on the executor that executeMmkvSet uses,
        // labelled "PluginWorld#switchLanguage".
        KidsThreadUtil.executeMmkvSet(() -> {
            String switchTheLanguageLast = SpUtil.getInstance().get(SWITCH_THE_LANGUAGE_KEY, "");
            // Example: on the first run "en" is stored and no event is sent; a later run under
            // "fr" records the event with ("fr", "en") and then stores "fr"; a run under the same
            // language does nothing.
            if (TextUtils.isEmpty(switchTheLanguageLast)) {
                // 记录最后一次所用的语言
                SpUtil.getInstance().set(SWITCH_THE_LANGUAGE_KEY, UIUtil.getLanguage());
            } else {
                String switchTheLanguage = UIUtil.getLanguage();
                if (!TextUtils.equals(switchTheLanguageLast, switchTheLanguage)) {
                    // 切换语言了，记录事件 E9A7980FD_EF69_4E0F_A210_942737F43BE7
                    AiolosSingleThread.recordEvent("E9A7980FD_EF69_4E0F_A210_942737F43BE7", switchTheLanguage, switchTheLanguageLast);
                    // 记录最后一次所用的语言
                    SpUtil.getInstance().set(SWITCH_THE_LANGUAGE_KEY, switchTheLanguage);
                }
            }
        }, "PluginWorld#switchLanguage");
    }

    @Override
    public void release() {
        ARouteProviderBridge.destroyProvider(this);
    }

    @Override
    public void refreshRecentData() {
        //刷新最近游戏数据
        if (ViewGuideControl.getGuideType() != 0) {
            // The refresh event is posted only when the guide type is nonzero; when it is 0,
            // nothing is posted.
            KidsRxBus.post(new WorldHomeEvent(WorldHomeEvent.Action.RefreshRecent));
        }
    }

    @Override
    public void showRate(String rateType) {
        Activity act = ActivityManager.getDefault().getCurAct();
        // The rate dialog is shown only on a live current activity; with none, the request is
        // dropped and not retried.
        if (act != null && !act.isFinishing() && !act.isDestroyed()) {
            WorldRateUtil.show(act, null, rateType);
        }
    }

    @Override
    public void showVipExpired() {
        // The gates run in order: the config switch, then the expiry flag set through Once, then
        // the home flow finished through KidsOnce, then a live activity. Each of the first three
        // logs and returns.
        if (!AppGlobal.commonConfig.expireTipsSwitch) {
            KidsLogUtil.d(KidsLogTag.Google_Billing, "【过期】配置弹窗关闭，不弹");
            return;
        }
        if (!Once.beenDone("world.vip.expire")) {
            KidsLogUtil.d(KidsLogTag.Google_Billing, "【过期】状态未从VIP变为非VIP，不弹");
            return;
        }
        if (!KidsOnce.beenDone("world.main.started")) {
            KidsLogUtil.d(KidsLogTag.Google_Billing, "【过期】首页流程未结束，不弹");
            return;
        }
        // The activity is checked only when a popup has to be built; a popup that still exists is
        // shown again without that check.
        if (vipExpiredPopup == null) {
            Activity act = ActivityManager.getDefault().getCurAct();
            if (act == null || act.isFinishing() || act.isDestroyed()) {
                return;
            }
            vipExpiredPopup = new VipExpiredPopup(act);
            vipExpiredPopup.setXPopupCallback(new SimpleCallback() {
                @Override
                public void onDismiss() {
                    vipExpiredPopup = null;
                }
            });
        }
        if (vipExpiredPopup != null) {
            KidsLogUtil.d(KidsLogTag.Google_Billing, "【过期】显示弹窗");
            vipExpiredPopup.show();
            // Clearing the flag right after showing means repeated calls show nothing until
            // "world.vip.expire" is marked done again.
            Once.clearDone("world.vip.expire");
        }
    }

    @Override
    public boolean checkAndShowRate(Activity act, int type) {
        return WorldRateUtil.checkAndShowRate(act, type);
    }


    @Override
    public IGameAutoStart getGameAutoStartView() {
        // Each call returns a new view built on the module context rather than on an activity
        // context.
        return new GameAutoStatView(BBModuleManager.getContext());
    }

    @Override
    public IGameUpdate getGameUpdate() {
        return new KidsGameUpdateImpl();
    }

    @Override
    public boolean gotoMainActivity(Activity fromActivity) {
        if (fromActivity != null) {
            UIUtil.startActivity(fromActivity, new Intent(fromActivity, Main.class));
            // The 0, 0 transition switches off the enter and exit animations; the method returns
            // true only when a source activity was given.
            fromActivity.overridePendingTransition(0, 0);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isMainActivityOnForeground() {
        Activity mainActivity = ActivityManager.getDefault().getMainActivity();
        // Only a WorldMainActivity can answer; a null main activity or any other type counts as
        // not in the foreground.
        if (mainActivity instanceof WorldMainActivity) {
            return ((WorldMainActivity) mainActivity).getMainActivityImpl().isMainActivityOnForeground();
        }
        return false;
    }

    @Override
    public void openGame(@NonNull GameOpenParam param) {
        GameOpenHelper.getInstance().openGame(param);
    }
}
