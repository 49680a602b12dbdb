/*
 * Shadows IronSource so interstitials and reward videos always report ready, banners load at once
 * as instance banner-1, and every impression listener is kept for impression() to notify. Each
 * test initialises a provider, loads through a helper tied to a new AdPlacement.AdUnit, idles the
 * main looper, fires an impression and reads the unit's show revenue. An impression for a matching
 * instance gives the unit 0.5, while a banner destroyed before its impression leaves the unit at
 * 0. The interstitial test also calls show once and expects exactly one render failure.
 */
package com.ralbetec.jalnoren.ad.ironsource;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.ironsource.helper.IronSourceInterstitialHelper;
import com.ralbetec.jalnoren.ad.ironsource.helper.IronSourceRewardVideoHelper;
import com.ralbetec.jalnoren.ad.unitylevelplay.UnityLevelPlayProvider;
import com.ralbetec.jalnoren.ad.unitylevelplay.helper.UnityLevelPlayBannerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Impression revenue reaches the ad unit of the helper that loaded the ad, and no other. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = IronSourceRevenueTest.FilledIronSource.class,
        instrumentedPackages = "com.ironsource.mediationsdk")
public class IronSourceRevenueTest {

    /** The SDK with fill: interstitials are ready, banners load as instance "banner-1"; impressions are kept. */
    @Implements(IronSource.class)
    public static class FilledIronSource {
        /**
         * Every listener passed to addImpressionDataListener is kept here, and impression()
         * notifies each of them in the order they were added.
         */
        static final List<ImpressionDataListener> impressions = new ArrayList<>();

        @Implementation
        protected static void addImpressionDataListener(ImpressionDataListener listener) { impressions.add(listener); }

        /**
         * Returns true for any instance id, so every loaded interstitial reports as ready.
         */
        @Implementation
        protected static boolean isISDemandOnlyInterstitialReady(String instanceId) { return true; }

        @Implementation
        protected static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) { return true; }

        @Implementation
        protected static void loadBanner(IronSourceBannerLayout banner) {
            // Calls the banner's LevelPlay listener synchronously with an AdInfo for banner-1, so
            // the load completes inside loadBanner.
            banner.getLevelPlayBannerListener().onAdLoaded(new AdInfo("banner-1", 0.5));
        }

        static void impression(String instanceId) {
            // Each impression carries 0.5, the value the revenue assertions expect on the matched
            // unit.
            for (ImpressionDataListener l : impressions) l.onImpressionSuccess(new ImpressionData(instanceId, 0.5));
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void readyInterstitialGetsItsRevenue() {
        new IronSourceProvider().init(app, null, "app", "", null);
        AdPlacement.AdUnit unit = new AdPlacement.AdUnit();
        IronSourceInterstitialHelper helper = new IronSourceInterstitialHelper(app);
        // The unit is attached before load, so the helper has a unit to credit when the impression
        // arrives.
        helper.setAdUnit(unit);
        AdParam.Interstitial param = new AdParam.Interstitial();
        param.setAdUnitId("is-1");
        List<Integer> renderFails = new ArrayList<>();
        helper.load(activity, param, new IAdListener.InterstitialListener() {
            @Override
            public void onRenderFail(AdProviderType type, BAdInfo info, int code, String msg) { renderFails.add(code); }
        });
        shadowOf(Looper.getMainLooper()).idle();

        FilledIronSource.impression("is-1");
        // The comparison is exact: the impression's 0.5 must reach this unit unchanged.
        assertEquals(0.5f, unit.getShowRevenue(), 0f);
        helper.show(activity, null); // the SDK answers "no ads to show" to the listener it was given
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one render failure is expected, so the failed show must be reported once, not
        // zero times or twice.
        assertEquals(1, renderFails.size());
    }

    @Test
    public void availableRewardVideoGetsItsRevenue() {
        new IronSourceProvider().init(app, null, "app", "", null);
        AdPlacement.AdUnit unit = new AdPlacement.AdUnit();
        IronSourceRewardVideoHelper helper = new IronSourceRewardVideoHelper(app);
        helper.setAdUnit(unit);
        AdParam.RewardVideo param = new AdParam.RewardVideo();
        param.setAdUnitId("rv-1");
        // An empty listener is enough here because only revenue is checked.
        helper.load(activity, param, new IAdListener.RewardVideoListener() {
        });
        shadowOf(Looper.getMainLooper()).idle();

        FilledIronSource.impression("rv-1");
        assertEquals(0.5f, unit.getShowRevenue(), 0f);
    }

    @Test
    public void destroyedBannerGetsNoMoreRevenue() {
        new UnityLevelPlayProvider().init(app, null, "app", "", null);
        AdPlacement.AdUnit unit = new AdPlacement.AdUnit();
        UnityLevelPlayBannerHelper helper = new UnityLevelPlayBannerHelper(app);
        helper.setAdUnit(unit);
        helper.load(activity, new AdParam.Banner(), new IAdListener.BannerListener() {
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Destroying the banner before the impression is the case under test: after destroy, the
        // banner must no longer credit the unit.
        helper.destroy();

        FilledIronSource.impression("banner-1");
        // A revenue of zero shows that the impression for banner-1 added nothing after destroy.
        assertEquals(0f, unit.getShowRevenue(), 0f);
    }
}
