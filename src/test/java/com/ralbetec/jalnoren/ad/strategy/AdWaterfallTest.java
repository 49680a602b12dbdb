/*
 * Exercises BInterstitial and BRewardVideo against configs written by AdTestConfig.store. Each
 * test stores placements, loads on a set-up activity and waits with AdTestConfig.await for a
 * callback recorded in a Result. It then checks the outcome, the cache through isLoaded, or the
 * fail, limit and track managers. The network unit is expected to answer no fill here, which makes
 * the fallback and failure paths reachable.
 */
package com.ralbetec.jalnoren.ad.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdFormat;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;
import com.ralbetec.jalnoren.ad.strategy.api.BInterstitial;
import com.ralbetec.jalnoren.ad.strategy.api.BInterstitialListener;
import com.ralbetec.jalnoren.ad.strategy.api.BRewardVideo;
import com.ralbetec.jalnoren.ad.strategy.api.BRewardVideoListener;
import com.ralbetec.jalnoren.ad.strategy.manager.AdTrackManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdFailManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdLimitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import java.time.Duration;

/**
 * The loading strategy: a placement's units are tried in priority order; a network that answers
 * "no fill" hands over to the next unit, the filled ad is cached for showing, and the caps stop
 * loading once reached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdWaterfallTest {

    /**
     * Keeps the latest callback of each kind, so a later callback overwrites an earlier one of the
     * same kind. done() is true after either onLoad or onFail, which is what the load tests wait
     * on.
     */
    private static final class Result implements BInterstitialListener, BRewardVideoListener {
        BAdInfo loaded;
        AdError failed;
        BAdInfo shown;
        BAdInfo closed;

        @Override
        public void onShow(BAdInfo bAdInfo) {
            shown = bAdInfo;
        }

        @Override
        public void onClose(BAdInfo bAdInfo) {
            closed = bAdInfo;
        }

        @Override
        public void onLoad(BAdInfo bAdInfo) {
            loaded = bAdInfo;
        }

        @Override
        public void onFail(AdError adError) {
            failed = adError;
        }

        boolean done() {
            return loaded != null || failed != null;
        }
    }

    /**
     * Builds an interstitial with a default param. The numeric placement id must match the string
     * id given to AdTestConfig.placement, for example 21 and "21".
     */
    private static BInterstitial interstitial(int placementId, Result result) {
        BInterstitial ad = new BInterstitial();
        ad.setParam(new AdParam.Interstitial());
        ad.setAdPlacementId(placementId);
        ad.setListener(result);
        return ad;
    }

    @Test
    public void noFillFallsBackToTheOwnAd() throws Exception {
        Application app = AdTestConfig.init();
        // The network unit comes first in the list, and the own unit holding ad 7 comes second.
        AdTestConfig.store(app, AdTestConfig.placement("21", AdFormat.INTERSTITIAL,
                AdTestConfig.inmobiUnit(), AdTestConfig.ownUnit(AdTestConfig.ownAd(7, 1))));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result result = new Result();
        BInterstitial ad = interstitial(21, result);

        ad.load(activity);
        AdTestConfig.await(result::done);

        // Putting result.failed into the message shows the error if the load failed instead of
        // filling.
        assertNull("load failed: " + result.failed, result.failed);
        assertNotNull(result.loaded);
        assertEquals(AdProviderType.OWN, result.loaded.getAdUnit().getAdProviderType());
        assertTrue("the filled ad is cached for showing", ad.isLoaded());
        // The cached ad's native bean carries the own ad id as a string, "7" for ad 7.
        assertEquals("7", ad.getAvailableBAdInfo().getAdNativeBean().getAdId());
        // A request count keyed by placement "21" and the network unit id shows that the network
        // was tried before the own ad filled.
        assertTrue("the InMobi unit was asked first and answered no fill",
                AdFailManager.getInstance(app).getFailBeanWithPlacementIdAndAdSourceId("21", "1740000000001").hourSourceRequestCount >= 1);
    }

    /** The app's own-ad view: shows the ad's title; tapping it closes the ad. */
    private static final class TitleView extends BaseNativeView {
        /**
         * Adds a title whose click calls onAdClose, and only then reports onAdShow to the
         * listener.
         */
        @Override
        public void showNative(AdParam.Native param, AdNativeBean bean, ViewGroup container, IBaseNativeViewListener listener) {
            TextView title = new TextView(container.getContext());
            title.setText(bean.getContent().getTitle());
            title.setOnClickListener(v -> listener.onAdClose());
            container.addView(title);
            listener.onAdShow();
        }
    }

    @Test
    public void loadedOwnInterstitialShowsAndCounts() throws Exception {
        Application app = AdTestConfig.init();
        // This placement has only an own unit, so the load can fill without any network.
        AdTestConfig.store(app, AdTestConfig.placement("22", AdFormat.INTERSTITIAL, AdTestConfig.ownUnit(AdTestConfig.ownAd(5, 1))));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result result = new Result();
        BInterstitial ad = new BInterstitial();
        AdParam.Interstitial param = new AdParam.Interstitial();
        // The param carries the TitleView, which renders the own interstitial when it is shown.
        param.setDefaultBaseNativeView(new TitleView());
        ad.setParam(param);
        ad.setAdPlacementId(22);
        ad.setListener(result);
        ad.load(activity);
        AdTestConfig.await(result::done);
        assertNotNull("load failed: " + result.failed, result.loaded);

        assertTrue(ad.show(activity));
        // The test waits for onShow rather than assuming that show reports it at once.
        AdTestConfig.await(() -> result.shown != null);

        assertNotNull(result.shown);
        assertFalse("a shown ad leaves the cache", ad.isLoaded());
        // The show is counted on the work thread 2 s after the show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        AdTestConfig.await(() -> AdLimitManager.getInstance(app).getPlacementImpressionInfo("22").dayShowCount == 1);
        assertEquals(1, AdLimitManager.getInstance(app).getPlacementImpressionInfo("22").dayShowCount);
    }

    @Test
    public void noFillEverywhereFailsTheLoad() throws Exception {
        Application app = AdTestConfig.init();
        // A reward-video placement with only the network unit, so no unit can fill.
        AdTestConfig.store(app, AdTestConfig.placement("23", AdFormat.REWARD_VIDEO, AdTestConfig.inmobiUnit()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result result = new Result();
        BRewardVideo ad = new BRewardVideo();
        ad.setParam(new AdParam.RewardVideo());
        ad.setAdPlacementId(23);
        ad.setListener(result);

        ad.load(activity);
        AdTestConfig.await(result::done);

        assertNull(result.loaded);
        assertNotNull(result.failed);
        // The failure for this case carries the code "401".
        assertEquals("401", result.failed.getCode());
        // Nothing is cached after a failed load.
        assertFalse(ad.isLoaded());
    }

    @Test
    public void placementDayCapStopsLoading() throws Exception {
        Application app = AdTestConfig.init();
        AdPlacement placement = AdTestConfig.placement("31", AdFormat.INTERSTITIAL, AdTestConfig.ownUnit(AdTestConfig.ownAd(9, 1)));
        // Allows one show per day.
        placement.setCapsByDay(1);
        AdTestConfig.store(app, placement);
        AdTrackInfo shown = new AdTrackInfo();
        shown.setPlacementId("31");
        // Recording a show track for placement "31" before loading uses up the day's cap.
        AdTrackManager.getInstance(app).addAdTrackInfo(AdTrackManager.TYPE_SHOW, shown);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result result = new Result();

        interstitial(31, result).load(activity);
        AdTestConfig.await(result::done);

        assertNull(result.loaded);
        // The load fails with code "303" instead of filling from the own ad.
        assertEquals("303", result.failed.getCode());
    }

    @Test
    public void unknownPlacementFails() throws Exception {
        // No placement 99 is stored, here or by any other test in this class; the load is expected
        // to fail with code "301".
        AdTestConfig.init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result result = new Result();

        interstitial(99, result).load(activity);
        AdTestConfig.await(result::done);

        assertEquals("301", result.failed.getCode());
    }
}
