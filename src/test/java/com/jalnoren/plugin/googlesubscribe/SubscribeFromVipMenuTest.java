/*
 * Drives the app from its splash screen to the world main screen, taps the VIP menu and checks the
 * subscribe screen that opens. follow walks the chain of started activities by building each
 * intent that Robolectric records. find and showsText search the view tree. The test polls with
 * short main-looper idles until the wanted view or text appears or a minute passes. It then
 * expects one item in the product list, the empty-product string visible in the window, and no
 * purchase recorded.
 */
package com.jalnoren.plugin.googlesubscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.plugin.googlesubscribe.activity.SubscribeActivity;
import com.jalnoren.service.api.pay.GooglePayPao;
import com.ralbetec.jalnoren.SplashAct;
import com.ralbetec.jalnoren.world.activity.Main;
import com.ralbetec.jalnoren.world.view.home.HomeVipMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * From the world main screen, the VIP menu opens the subscribe screen; the store (the billing
 * stand-in) has no products, so the screen leaves loading with the "no products" popup, unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class SubscribeFromVipMenuTest {

    /**
     * Returns from at once if it already matches. Otherwise it waits for the current activity to
     * start another one, then builds that one from the recorded intent, and repeats until the
     * activity is an instance of until. The unchecked cast relies on the component naming an
     * Activity class, and Class.forName throws if that class can't be loaded.
     */
    @SuppressWarnings("unchecked")
    private static Activity follow(Activity from, Class<? extends Activity> until) throws Exception {
        Activity activity = from;
        while (!until.isInstance(activity)) {
            Intent next = null;
            // The deadline is set again for each hop, so a chain of three screens can take up to
            // three minutes in all.
            long end = System.currentTimeMillis() + 60_000;
            while (next == null && System.currentTimeMillis() < end) {
                // Idling runs posted work and delayed messages due within half a second, which
                // lets screen timers fire; the sleep gives background threads time to post their
                // results.
                ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
                // Reading the next started intent consumes it, so each recorded start is handled
                // once.
                next = shadowOf(activity).getNextStartedActivity();
            }
            // Fails with the class of the screen that started nothing, rather than a
            // NullPointerException at getComponent.
            assertNotNull("nothing started after " + activity.getClass().getName(), next);
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // setup drives create, start, resume and visible, so the new screen runs its own start
            // logic before the loop tests its class.
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        return activity;
    }

    /**
     * Searches depth first, testing the view itself before its children in index order, and
     * returns the first match or null when the subtree has none. Visibility is not checked here.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A GONE or INVISIBLE view hides its whole branch, so a match counts only when the TextView
     * and every ancestor down from view are VISIBLE. contentEquals compares characters, so styled
     * text with the same characters matches too.
     */
    private static boolean showsText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void vipMenuOpensSubscribeScreenThatAnswersNoProducts() throws Exception {
        // The launch intent carries the main action and an explicit component for SplashAct.
        Intent launch = new Intent(Intent.ACTION_MAIN).setComponent(
                new ComponentName(RuntimeEnvironment.getApplication(), SplashAct.class));
        Activity main = follow(Robolectric.buildActivity(SplashAct.class, launch).setup().get(), Main.class);

        HomeVipMenu vip = null;
        long end = System.currentTimeMillis() + 60_000;
        // The VIP menu may only be added by later looper work, so the window is searched again
        // after each idle until the menu is found or a minute passes.
        while (vip == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            vip = find(main.getWindow().getDecorView(), HomeVipMenu.class);
        }
        assertNotNull(vip);
        // performClick runs the listener synchronously, but the activity it starts is only
        // recorded, so follow has to build it.
        vip.performClick();
        SubscribeActivity subscribe = (SubscribeActivity) follow(main, SubscribeActivity.class);

        RecyclerView products = subscribe.findViewById(R.id.product_rv);
        // The count is read right after setup, before any further looper idling.
        assertEquals(1, products.getAdapter().getItemCount());
        String empty = subscribe.getString(R.string.subscribe_product_empty);
        end = System.currentTimeMillis() + 60_000;
        // Polls in 200 ms idles; on timeout the loop simply ends and the assertion below reports
        // the failure.
        while (!showsText(subscribe.getWindow().getDecorView(), empty) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        assertTrue(showsText(subscribe.getWindow().getDecorView(), empty));
        // isPurchase is a static query, and it must stay false because nothing was bought on this
        // screen.
        assertFalse(GooglePayPao.isPurchase());
    }
}
