/*
 * Registers a dynamic proxy as the Aiolos analysis module and records every eventPot call on it,
 * then drives the app's event entry points and waits on the queue for the expected text. Each wait
 * polls with a 60 second limit, so calls made on background threads are still seen. A call that
 * never comes shows up as null in the assertion.
 */
package com.jalnoren.analytics;

import static org.junit.Assert.assertEquals;

import com.jalnoren.analytics.aiolos.AiolosSingleThread;
import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.world.AioDefaultPagePoint;
import com.ralbetec.android.analysis.BBAnalysis;
import com.ralbetec.android.analysis.interfaces.IBBAiolosAnalysis;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

/**
 * App events (AiolosEvent) reach the registered Aiolos analysis module under their event code,
 * through both event managers the screens call.
 */
@RunWith(RobolectricTestRunner.class)
public class AiolosEventPotTest {
    /**
     * Shared between the proxy, which may run on any thread, and the test thread; poll blocks
     * until a call arrives.
     */
    private final LinkedBlockingQueue<String> pots = new LinkedBlockingQueue<>();

    @Before
    public void setUp() {
        // Registered before every test, so each one finds a module under "analysis_aiolos".
        BBAnalysis.getInstance().addModuleInfo("analysis_aiolos", (IBBAiolosAnalysis) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IBBAiolosAnalysis.class}, (p, m, a) -> {
                    // eventPot calls are stored as text with the event code first, e.g.
                    // recordEvent(HOME_NEW_LIVE_CLICK, "game", "top") is stored as
                    // "[homepage_new_click, game, top]".
                    if (m.getName().equals("eventPot")) {
                        // the trailing varargs (modes) are left out
                        pots.add(Arrays.toString(Arrays.copyOf(a, a.length - 1)));
                    }
                    // Every method gets an answer matching its return type, because a proxy
                    // handler that returns null for a primitive return type throws a
                    // NullPointerException at the caller.
                    Class<?> t = m.getReturnType();
                    if (t == boolean.class) return Boolean.FALSE;
                    if (t == int.class) return 0;
                    if (t == long.class) return 0L;
                    return null;
                }));
    }

    @Test
    public void proxyManagerSendsEventCode() throws Exception {
        AiolosAnalysisManager.getInstance().recordEvent(AiolosEvent.HOME_NEW_LIVE_CLICK, "game", "top");
        // poll returns null once 60 seconds pass without a call, which then fails the comparison.
        assertEquals("[homepage_new_click, game, top]", pots.poll(60, TimeUnit.SECONDS));

        AiolosAnalysisManager.getInstance().recordEvent(AiolosEvent.AGE_LAUNCH, "3");
        assertEquals("[startapp_age, 3]", pots.poll(60, TimeUnit.SECONDS));
    }

    @Test
    public void singleThreadPointSendsEventCode() throws Exception {
        AiolosSingleThread.recordEvent(AiolosEvent.SETTING_DELETE_ACCOUNT_CLICK, "parent");
        assertEquals("[setting_deleteaccount, parent]", pots.poll(60, TimeUnit.SECONDS));
    }

    @Test
    public void defaultPageExitCarriesLaunchCount() throws Exception {
        Once.initialise(RuntimeEnvironment.getApplication());
        AioDefaultPagePoint.launch();
        AioDefaultPagePoint.launch();
        AioDefaultPagePoint.exit();
        // Other events may be sent around launch and exit, so pots are skipped until one starts
        // with the exit code or the queue stays empty for 60 seconds.
        String code = "[" + AiolosEvent.DEFAULT_PAGE_EXIT.getEventCode();
        String pot;
        do {
            pot = pots.poll(60, TimeUnit.SECONDS);
        } while (pot != null && !pot.startsWith(code));
        // Two launch calls before exit give a trailing count of 2.
        assertEquals(code + ", 2]", pot);
    }
}
