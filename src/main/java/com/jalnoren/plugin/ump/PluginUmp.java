/*
 * Exposes the consent plugin through the IUmp route interface and forwards each call to the
 * UmpManager singleton. Most entry points first ask LocaleHelper.checkCountry(), whose answer is
 * cached for the process, and return false or do nothing when the device country is not listed, so
 * those entry points never initialise UmpManager there. canRequestAd, reset and
 * showPrivacyOptionsForm skip that check. init and release only register and unregister this
 * provider with ARouteProviderBridge.
 */
package com.jalnoren.plugin.ump;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.plugin.ump.manager.LocaleHelper;
import com.jalnoren.plugin.ump.manager.UmpManager;
import com.jalnoren.service.api.verify.interfaces.IUmp;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;

import app.arouter.lifecycle.ARouteProviderBridge;

/**
 * Description:UMP插件
 */
@Route(path = "/Plugin_Ad_Ump/Ump")
public class PluginUmp implements IUmp {
    /**
     * 是否展示隐私选项
     */
    @Override
    public boolean isPrivacySettingsButtonEnabled() {
        if (!LocaleHelper.checkCountry()) {
            KidsLogUtil.d(KidsLogTag.Ump, "请求isPrivacySettingsButtonEnabled失败，当前国家不在支持的国家列表中");
            return false;
        }
        return UmpManager.get().isPrivacySettingsButtonEnabled();
    }

    @Override
    public boolean isSupported() {
        // Memory-limited devices report unsupported even in a listed country; the other methods do
        // not repeat this check.
        if (UIUtil.needLimitMemoryUsage()) {
            return false;
        }
        return LocaleHelper.checkCountry();
    }

    @Override
    public void permissionAgreeInit() {
        LocaleHelper.printEnableCountry();
        if (!LocaleHelper.checkCountry()) {
            KidsLogUtil.d(KidsLogTag.Ump, "请求cmp初始化失败，当前国家不在支持的国家列表中");
            return;
        }
        UmpManager.get().initUmp();
    }

    @Override
    public void requestConsentInfoUpdate(Activity activity) {
        if (!LocaleHelper.checkCountry()) {
            KidsLogUtil.d(KidsLogTag.Ump, "请求consentInfoUpdate失败，当前国家不在支持的国家列表中");
            return;
        }
        UmpManager.get().requestConsentInfoUpdate(activity);
    }

    @Override
    public boolean showUmp(Activity activity) {
        if (!LocaleHelper.checkCountry()) {
            KidsLogUtil.d(KidsLogTag.Ump, "请求showUmp失败，当前国家不在支持的国家列表中");
            return false;
        }
        // canShowUmp runs first because it initialises UMP and refreshes the config that showUmp
        // reads; it stays false until a consent info update has succeeded and reported REQUIRED.
        if (UmpManager.get().canShowUmp()) {
            return UmpManager.get().showUmp(activity);
        }
        return false;
    }

    @Override
    public boolean canRequestAd() {
        // Not gated by country: UmpManager answers true while UMP is uninitialised, so ads stay
        // allowed where the country check blocked initialisation.
        return UmpManager.get().canRequestAd();
    }

    @Override
    public void init(Context context) {
        ARouteProviderBridge.initProvider(this, context);
    }

    @Override
    public void release() {
        ARouteProviderBridge.destroyProvider(this);
    }

    @Override
    public void reset() {
        UmpManager.get().reset();
    }

    @Override
    public void showPrivacyOptionsForm(Activity activity) {
        UmpManager.get().showPrivacyOptionsForm(activity);
    }


}
