/*
 * Checks that OwnNativeHelper.choose skips an own ad whose recorded shows have reached its
 * deviceViewCount, and returns null when no ad is left. Each test starts from a freshly
 * initialised strategy and builds an AdUnit of own ads for a new helper. It then records a show of
 * one ad id under a placement id through OwnAdLimitManager and calls choose with that same
 * placement id.
 */
package com.ralbetec.jalnoren.ad.own.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.strategy.limit.OwnAdLimitManager;
import com.ralbetec.jalnoren.ad.strategy.api.JalnoRenAdStrategy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Own ads: one whose show limit is reached is no longer chosen; with none left there is no fill. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OwnAdSelectionTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        JalnoRenAdStrategy.init(app, new AdConfig());
    }

    /**
     * Builds an own ad with weight 1 and deviceViewCount as its show cap. The first test expects
     * ad 2, whose cap is 0, to stay choosable.
     */
    private static AdPlacement.AdUnit.AdOwnData ad(int id, int maxShows) {
        AdPlacement.AdUnit.AdOwnData d = new AdPlacement.AdUnit.AdOwnData();
        d.adID = id;
        d.weight = 1;
        d.deviceViewCount = maxShows;
        return d;
    }

    @Test
    public void adOverItsShowLimitIsSkipped() {
        AdPlacement.AdUnit unit = new AdPlacement.AdUnit();
        unit.setAdOwnDataList(Arrays.asList(ad(1, 1), ad(2, 0)));
        OwnNativeHelper helper = new OwnNativeHelper(app);
        helper.setAdUnit(unit);

        // One recorded show of ad 1 on placement 40 reaches that ad's cap of 1.
        OwnAdLimitManager.getInstance().saveOwnAdShow(app, "40", 1);

        // Both ads have the same weight, so repeating the choice 20 times guards against ad 2
        // being picked by chance alone.
        for (int i = 0; i < 20; i++) {
            assertEquals(2, helper.choose("40").adID);
        }
    }

    @Test
    public void noOwnAdLeftMeansNoFill() {
        AdPlacement.AdUnit unit = new AdPlacement.AdUnit();
        unit.setAdOwnDataList(Arrays.asList(ad(3, 1)));
        OwnNativeHelper helper = new OwnNativeHelper(app);
        helper.setAdUnit(unit);

        // The single show allowed for ad 3 is used up, so the unit has nothing left to offer for
        // placement 41.
        OwnAdLimitManager.getInstance().saveOwnAdShow(app, "41", 3);

        assertNull(helper.choose("41"));
    }
}
