/*
 * Runs the purchase flow where no real store connection is available under Robolectric, expecting
 * each path to end unpaid. setUp initialises the module manager and ARouter once, then subscribes
 * the results list to GooglePayPurchaseResultEvent on KidsRxBus. tearDown unsubscribes this
 * instance so later tests do not add events to an old list.
 */
package com.jalnoren.plugin.googlepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.RouteRegister;
import com.ralbetec.android.base.BBModuleManager;
import com.jalnoren.activity.PayBridgeActivity;
import com.jalnoren.bean.PurchaseDataBean;
import com.jalnoren.managers.PayManager;
import com.jalnoren.service.api.pay.GooglePayPao;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.GooglePayPurchaseResultEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseFlowUnpaidTest {

    /**
     * Filled by the bus in arrival order; JUnit makes a fresh instance, and so a fresh list, for
     * each test.
     */
    private final List<GooglePayPurchaseResultEvent> results = new ArrayList<>();

    @Before
    public void setUp() {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        try {
            // Throws InitException until init has run; the catch registers the generated routes
            // and initialises once.
            ARouter.getInstance();
        } catch (InitException e) {
            RouteRegister.registerAll();
            ARouter.init(RuntimeEnvironment.getApplication());
        }
        KidsRxBus.register(this, GooglePayPurchaseResultEvent.class, results::add);
    }

    @After
    public void tearDown() {
        KidsRxBus.unregisterAll(this);
    }

    @Test
    public void purchaseFlowEndsNotPurchased() {
        // Connect, query and pay are called in the order a purchase takes; idling the main looper
        // afterwards runs the callbacks and events they post.
        GooglePayPao.startConnect();
        GooglePayPao.startQueryProduct();
        GooglePayPao.startPay("kids_vip_month", "", false, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(GooglePayPao.isPurchase());
        assertFalse(GooglePayPao.isOrderEffective());
        // No event may be Success; receiving no events at all also passes.
        for (GooglePayPurchaseResultEvent event : results) {
            assertNotEquals(GooglePayPurchaseResultEvent.Action.Success, event.getAction());
        }
    }

    /** A game's purchase through PayManager reaches the Google pay plugin, the store, and comes back unpaid. */
    @Test
    public void gamePayThroughPayManagerComesBackUnpaid() throws InterruptedException {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PurchaseDataBean data = new PurchaseDataBean("Puzzle pack", "kids_game_pack", "0.99", "", "");
        // The route path and name select the Google pay plugin; PayManager starts
        // PayBridgeActivity from the game activity.
        PayManager.toPay(game, data, "/Plugin_GooglePay/GooglePay", "GooglePay");

        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(PayBridgeActivity.class.getName(), started.getComponent().getClassName());
        // Only create() is run, then the loop waits up to 60 s for the bridge to finish itself
        // once the store answers.
        PayBridgeActivity bridge = Robolectric.buildActivity(PayBridgeActivity.class, started).create().get();
        assertFalse(bridge.isFinishing());
        long end = System.currentTimeMillis() + 60_000;
        while (!bridge.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(bridge.isFinishing());
        assertFalse(GooglePayPao.isPurchase());
        // The last event received must be Fail.
        assertEquals(GooglePayPurchaseResultEvent.Action.Fail, results.get(results.size() - 1).getAction());
    }
}
