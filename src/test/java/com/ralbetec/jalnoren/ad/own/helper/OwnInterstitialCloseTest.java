/*
 * Checks that an OwnInterstitialHelper loaded with one own ad reports nothing loaded once that ad
 * has been shown and then closed. The test supplies its own BaseNativeView, so the show renders a
 * clickable title into the activity, and a click on that title reports the close through the
 * listener the helper passed in. Main-looper idles after the load and after the click let posted
 * work run before each state check.
 */
package com.ralbetec.jalnoren.ad.own.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.api.JalnoRenAdStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** An own interstitial that was shown and closed is used up: it is no longer loaded for a second show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OwnInterstitialCloseTest {

    /** The app's own-ad view: shows the ad's title; tapping it closes the ad. */
    private static final class TitleView extends BaseNativeView {
        /**
         * Kept in a field so the test can click the title that the helper's show created.
         */
        TextView title;

        /**
         * Builds the title from the bean's content, wires its click to onAdClose and adds it to
         * the container. Only then does it report onAdShow, so the show is reported once the view
         * is in place.
         */
        @Override
        public void showNative(AdParam.Native param, AdNativeBean bean, ViewGroup container, IBaseNativeViewListener listener) {
            title = new TextView(container.getContext());
            title.setText(bean.getContent().getTitle());
            title.setOnClickListener(v -> listener.onAdClose());
            container.addView(title);
            listener.onAdShow();
        }
    }

    @Test
    public void closedAdIsNoLongerLoaded() {
        Application app = RuntimeEnvironment.getApplication();
        // The strategy is initialised with a default config before any helper is built.
        JalnoRenAdStrategy.init(app, new AdConfig());
        AdPlacement.AdUnit.AdOwnData data = new AdPlacement.AdUnit.AdOwnData();
        data.adID = 8;
        data.title = "own 8";
        data.weight = 1;
        AdPlacement.AdUnit unit = new AdPlacement.AdUnit();
        unit.setAdOwnDataList(Arrays.asList(data));
        // The helper receives the unit directly; placement id 43 is set on the param, not on the
        // unit.
        OwnInterstitialHelper helper = new OwnInterstitialHelper(app);
        helper.setAdUnit(unit);
        TitleView view = new TitleView();
        AdParam.Interstitial param = new AdParam.Interstitial();
        param.setPlacementId("43");
        param.setDefaultBaseNativeView(view);
        // setup() brings the activity to the resumed state before the ad is loaded and shown into
        // it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        helper.load(activity, param, new IAdListener.InterstitialListener() {
        });
        // Lets loading work posted to the main thread finish before isLoaded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(helper.isLoaded());

        // show is called with null as its second argument and is expected to return true for the
        // loaded ad.
        assertTrue(helper.show(activity, null));
        // The click goes through the close path of the listener that was handed to
        // TitleView.showNative.
        view.title.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse("the shown ad is used up after its close", helper.isLoaded());
    }
}
