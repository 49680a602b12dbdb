/*
 * Builds one OWN-provider ad unit in memory, holding a single own-data entry, and passes it
 * straight to InterstitialProvider.handleOnAdLoad. It then checks which default native view the
 * provider placed on the interstitial param; no server or network takes part.
 */
package com.jalnoren.plugin.adbase.interstitial;

import static org.junit.Assert.assertTrue;

import com.jalnoren.plugin.adbase.interstitial.render.InterstitialOwnRenderView;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An own interstitial whose served self config value is empty loads with the own (non-H5) render
 * view.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnInterstitialConfigValueTest {

    @Test
    public void emptyConfigValueLoadsOwnRenderView() {
        AdPlacement.AdUnit.AdOwnData own = new AdPlacement.AdUnit.AdOwnData();
        own.adID = 7;
        own.title = "Puzzle world";
        // The empty value is the case under test; any view type other than the own render view
        // fails the check below.
        own.selfConfigValue = "";
        AdPlacement.AdUnit unit = new AdPlacement.AdUnit();
        // Advertiser id and provider type are both set from OWN so the unit is handled as an own
        // ad.
        unit.setAdVertiserID(AdProviderType.OWN.getIndex());
        unit.setAdProviderType(AdProviderType.OWN);
        unit.setAdOwnDataList(new ArrayList<>(Arrays.asList(own)));
        AdParam.Interstitial param = new AdParam.Interstitial();

        new InterstitialProvider().handleOnAdLoad(param, new BAdInfo(unit));

        // The view's string is the failure message, so a wrong result shows which view was chosen.
        assertTrue(String.valueOf(param.getDefaultBaseNativeView()),
                param.getDefaultBaseNativeView() instanceof InterstitialOwnRenderView);
    }
}
