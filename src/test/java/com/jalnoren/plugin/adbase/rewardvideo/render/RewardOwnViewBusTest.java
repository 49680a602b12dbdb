/*
 * Shows an anonymous RewardBaseOwnView in a FrameLayout, counts its startAd calls and posts the
 * foreground event on KidsRxBus before and after destroyNative.
 */
package com.jalnoren.plugin.adbase.rewardvideo.render;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.ralbetec.android.base.BBModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** An own reward ad follows the app to the foreground while shown, and no longer once destroyed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardOwnViewBusTest {

    @Test
    public void destroyedViewNoLongerRestartsOnForeground() {
        // Module init comes first, before any view is built.
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> starts = new ArrayList<>();
        // Records each startAd argument and then runs the real startAd.
        RewardBaseOwnView view = new RewardBaseOwnView() {
            @Override
            public boolean startAd(boolean isSelf) {
                starts.add(isSelf);
                return super.startAd(isSelf);
            }
        };
        // Only the container is given; the other arguments are null.
        view.showNative(null, null, new FrameLayout(activity), null);
        KidsRxBus.post(KidsEvent.IS_REWARD_FORE_GROUND, true); // as PluginAdBase.sendOnForeground
        // The post reaches the shown view before this line runs, so its one start is already
        // counted.
        assertEquals(1, starts.size());

        view.destroyNative();
        KidsRxBus.post(KidsEvent.IS_REWARD_FORE_GROUND, true);
        // Still 1: the post after destroyNative causes no further start.
        assertEquals("a destroyed view restarts nothing", 1, starts.size());
    }
}
