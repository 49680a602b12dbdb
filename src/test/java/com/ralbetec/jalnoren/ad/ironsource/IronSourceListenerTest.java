/*
 * Replaces the IronSource static API with a Robolectric shadow that loads nothing and keeps only
 * the last listener set for each ad type. It then loads two units through two helpers and fires
 * SDK callbacks for the first unit only. Each helper's listener records its unit id and event name
 * in a shared list. After the main looper is idled, the list must hold events for the first unit
 * only, once each, showing that the instance id, not the order of loads, selects the helper.
 */
package com.ralbetec.jalnoren.ad.ironsource;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.ironsource.helper.IronSourceInterstitialHelper;
import com.ralbetec.jalnoren.ad.ironsource.helper.IronSourceRewardVideoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Two helpers load different units one after another; each unit's events reach the helper that loaded it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = IronSourceListenerTest.OneListenerIronSource.class,
        instrumentedPackages = "com.ironsource.mediationsdk")
public class IronSourceListenerTest {

    /** The SDK as it is: one listener per ad type, called later with the instance id of the unit. */
    @Implements(IronSource.class)
    public static class OneListenerIronSource {
        /**
         * The fields are static so the tests can call the stored listeners directly. Each setter
         * call overwrites the previous value, so only the listener from the latest call is kept.
         */
        static ISDemandOnlyInterstitialListener interstitial;
        static ISDemandOnlyRewardedVideoListener rewarded;

        @Implementation
        protected static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) { interstitial = listener; }

        @Implementation
        protected static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) { rewarded = listener; }

        /**
         * The loads do nothing, so callbacks happen only when a test invokes a stored listener.
         */
        @Implementation
        protected static void loadISDemandOnlyInterstitial(Activity activity, String instanceId) { }

        @Implementation
        protected static void loadISDemandOnlyRewardedVideo(Activity activity, String instanceId) { }
    }

    /**
     * These fields are created per test instance, so each test gets its own activity and an empty
     * events list.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    /**
     * Each call makes a new helper, so two calls give two helpers that share one listener slot in
     * the shadow.
     */
    private void loadInterstitial(String unitId) {
        AdParam.Interstitial param = new AdParam.Interstitial();
        param.setAdUnitId(unitId);
        // Only onLoad is overridden; every other callback keeps the interface's default and is not
        // recorded.
        new IronSourceInterstitialHelper(app).load(activity, param, new IAdListener.InterstitialListener() {
            @Override
            public void onLoad(AdProviderType type, BAdInfo info) { events.add(unitId + " load"); }
        });
    }

    private void loadRewardVideo(String unitId) {
        AdParam.RewardVideo param = new AdParam.RewardVideo();
        param.setAdUnitId(unitId);
        new IronSourceRewardVideoHelper(app).load(activity, param, new IAdListener.RewardVideoListener() {
            @Override
            public void onLoad(AdProviderType type, BAdInfo info) { events.add(unitId + " load"); }

            @Override
            public void onReward(AdProviderType type, BAdInfo info) { events.add(unitId + " reward"); }
        });
    }

    @Test
    public void interstitialReadyReachesTheHelperOfItsUnit() {
        loadInterstitial("is-1");
        loadInterstitial("is-2");
        // Readiness is fired only for is-1, through whichever listener the shadow holds, so a
        // single is-1 entry shows the id chose the helper.
        OneListenerIronSource.interstitial.onInterstitialAdReady("is-1");
        // Idling runs any callback the helpers post to the main looper before events is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("is-1 load"), events);
    }

    @Test
    public void rewardVideoLoadAndRewardReachTheHelperOfItsUnit() {
        loadRewardVideo("rv-1");
        loadRewardVideo("rv-2");
        // Load success and the reward both name rv-1, and the expected list keeps the order in
        // which they are fired.
        OneListenerIronSource.rewarded.onRewardedVideoAdLoadSuccess("rv-1");
        OneListenerIronSource.rewarded.onRewardedVideoAdRewarded("rv-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("rv-1 load", "rv-1 reward"), events);
    }
}
