/*
 * Drives one ColorNavigationBar from inactive to active and back, calling setActive and then
 * onScrollAnimEnd(true) in that order each time. After each step it idles the main looper for 500
 * ms so the animations can finish before view properties are read. After activation the selected
 * icon at child index 1 is fully visible. After deactivation it is transparent with zero
 * translation, and child 0 is opaque.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.navigation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Switching tabs calls setActive and then onScrollAnimEnd on every bar (ColorNavigationBarLayout.selectBar):
 * the bar left lowers and hides its selected icon.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorNavigationBarTest {

    @Test
    public void theBarLeftDropsItsSelectedIcon() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ColorNavigationBar bar = new ColorNavigationBar(host);
        bar.setNavigationBar(NavigationBarEnum.Main);
        host.setContentView(bar);
        // Child 1 is taken as the selected icon and child 0 as the plain icon, which depends on
        // the child order that setNavigationBar(Main) produces.
        View selectedIcon = bar.getChildAt(1);

        bar.setActive(true);
        bar.onScrollAnimEnd(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1f, selectedIcon.getAlpha(), 0.01f);

        bar.setActive(false);
        bar.onScrollAnimEnd(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0f, selectedIcon.getAlpha(), 0.01f);
        assertEquals(0f, selectedIcon.getTranslationY(), 0.01f);
        assertEquals(1f, bar.getChildAt(0).getAlpha(), 0.01f);
    }
}
