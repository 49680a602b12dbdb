/*
 * Shared fixtures for the ad strategy tests. init prepares the strategy, and the builder methods
 * assemble network units, own-ad units and placements. store feeds the placements through
 * AdPlacementRequestManager as a server answer would be fed, and await pumps the main looper until
 * a callback condition holds. Tests call init, then store, then load and await.
 */
package com.ralbetec.jalnoren.ad.strategy;

import android.app.Application;
import android.os.Looper;

import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.bean.AdAllPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.api.JalnoRenAdStrategy;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementRequestManager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Builds an ad config as the server would send it, stores it as the last one, and waits for ad callbacks. */
final class AdTestConfig {

    static Application init() {
        Application app = RuntimeEnvironment.getApplication();
        JalnoRenAdStrategy.init(app, new AdConfig());
        return app;
    }

    /**
     * A network unit with priority 10, against the own unit's 1 set in ownUnit. AdWaterfallTest
     * queries the fail manager with its unit id.
     */
    static AdPlacement.AdUnit inmobiUnit() {
        AdPlacement.AdUnit u = new AdPlacement.AdUnit();
        u.setAdVertiserID(AdProviderType.INMOBI.getIndex());
        u.setUnitId("1740000000001");
        u.setAppId("inmobi-account");
        u.setPriority(10);
        return u;
    }

    /**
     * The validity window runs from an hour ago (3,600,000 ms) to a day ahead (86,400,000 ms), so
     * the ad is current whenever the test runs. The image URL points at the loopback address.
     */
    static AdPlacement.AdUnit.AdOwnData ownAd(int id, int weight) {
        AdPlacement.AdUnit.AdOwnData d = new AdPlacement.AdUnit.AdOwnData();
        d.adID = id;
        d.title = "own " + id;
        d.image = "http://127.0.0.1/own" + id + ".png";
        d.picType = 1;
        d.weight = weight;
        d.startDate = System.currentTimeMillis() - 3_600_000L;
        d.endDate = System.currentTimeMillis() + 86_400_000L;
        return d;
    }

    static AdPlacement.AdUnit ownUnit(AdPlacement.AdUnit.AdOwnData... ads) {
        AdPlacement.AdUnit u = new AdPlacement.AdUnit();
        u.setAdVertiserID(AdProviderType.OWN.getIndex());
        u.setPriority(1);
        // The ads are copied into an ArrayList, which can grow or shrink, unlike the fixed-size
        // list that Arrays.asList returns.
        u.setAdOwnDataList(new ArrayList<>(Arrays.asList(ads)));
        return u;
    }

    static AdPlacement placement(String id, int format, AdPlacement.AdUnit... units) {
        AdPlacement p = new AdPlacement();
        p.setPlacementId(id);
        p.setFormat(format);
        p.setAdUnitList(Arrays.asList(units));
        return p;
    }

    /** Handles the placements as a server answer is handled and makes them the loaded config. */
    static void store(Application app, AdPlacement... placements) {
        AdAllPlacement all = new AdAllPlacement();
        List<AdPlacement> list = new ArrayList<>(Arrays.asList(placements));
        all.setPlaces(list);
        AdPlacementRequestManager manager = AdPlacementRequestManager.getInstance(app);
        // handleAllPlacement processes the answer first.
        manager.handleAllPlacement(all);
        // The map is then cleared and refilled, keyed by placement id, so it holds exactly the
        // given placements. Whatever handleAllPlacement or an earlier test left there is replaced.
        // With a duplicate id, the later placement wins.
        manager.getAdPlacementHashMap().clear();
        for (AdPlacement p : list) {
            manager.getAdPlacementHashMap().put(p.getPlacementId(), p);
        }
    }

    /** Runs the main looper until the condition holds (ad work also runs on worker threads). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 60 s. await does not fail by itself, so a test only notices a timeout
        // through its own assertions.
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Sleeping 10 ms between idles gives worker threads time to make progress.
            Thread.sleep(10);
        }
        // A final idle runs anything still queued once the loop exits, whether it stopped on the
        // condition or on the timeout.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AdTestConfig() {
    }
}
