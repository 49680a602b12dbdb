/*
 * Before each test, starts the module manager, a local HttpServer on a free port, the Aiolos proxy
 * and the Sharjah analysis module, then checks how Sharjah events are stored and uploaded. The
 * server handler unpacks and decrypts each request body and records it together with the request
 * path. The proxy answers session and device info from two static fields, which each test sets
 * first. One test stores an event, forces an upload and polls until the body arrives and the table
 * is empty; another checks what is kept when the session or device info is missing; a third checks
 * the receiver lookup through the package manager shadow.
 */
package com.ralbetec.android.analysis.sharjah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Base64;

import com.jalnoren.net.KidsNetwork;
import com.ralbetec.android.analysis.BBAnalysis;
import com.ralbetec.android.analysis.bean.AnalysisModuleInfo;
import com.ralbetec.android.analysis.helper.BaseSharjahAssistHelper;
import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.analysis.interfaces.IBBAiolosAnalysis;
import com.ralbetec.android.analysis.sharjah.bean.SharjahAnalysisModuleConfigBuildBean;
import com.ralbetec.android.analysis.sharjah.bean.UserBehaviorEntry;
import com.ralbetec.android.analysis.sharjah.db.SharjahDBManager;
import com.ralbetec.android.analysis.sharjah.util.SharjahUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.BaseBB;
import com.ralbetec.android.base.module.ISignature;
import com.ralbetec.jalnoren.network.util.ServerSetting;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;

/**
 * Sharjah events are stored in the Sharjah database and reported to the analytics server (a
 * stand-in on 127.0.0.1 through the server setting); reported rows leave the database.
 */
@RunWith(RobolectricTestRunner.class)
public class SharjahReportTest {

    // The Aiolos module gives Sharjah its session and device init info.
    private static volatile String session = "s-1";
    /**
     * Both fields are volatile so that values written on the test thread are seen by the proxy
     * handler on whichever thread calls it.
     */
    private static volatile String deviceInit = null;

    private HttpServer server;
    /**
     * The references are atomic because the server handler writes them on the HttpServer's threads
     * while the test thread polls and reads them.
     */
    private final AtomicReference<String> seenPath = new AtomicReference<>();
    private final AtomicReference<String> seenBody = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, which is read back from getAddress to build the
        // server setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] raw = exchange.getRequestBody().readAllBytes();
            // The raw body first goes through unpack, which falls back to the raw text when the
            // body is not Base64-encoded gzip; the result is then replaced by its decryption.
            seenBody.set(unpack(raw));
            // the body is AES text under the build's shipped key (the app's signature module)
            ISignature sign = BaseBB.getSignature();
            seenBody.set(sign.decryptByAes(seenBody.get(), sign.getAesKey(BBModuleManager.getContext(), "")));
            seenPath.set(exchange.getRequestURI().getPath());
            // Every request gets the same 200 reply with a ResultCode of 0.
            byte[] body = "{\"ResultCode\":\"0\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The base URL is read from this system property, so it must be set before
        // KidsNetwork.getInstance runs below.
        System.setProperty(ServerSetting.KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // The host's network init, which gives the default BBNetwork instance its base url.
        KidsNetwork.getInstance();

        // The Aiolos module is a dynamic proxy. Only the two named methods return the static
        // fields; every other method gets a value from none, so a primitive return is never handed
        // a null, which would throw on unboxing.
        BBAnalysis.getInstance().addModuleInfo("analysis_aiolos", (IBBAiolosAnalysis) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IBBAiolosAnalysis.class}, (p, m, a) -> {
                    if (m.getName().equals("getCurrentSessionId")) return session;
                    if (m.getName().equals("getDeviceInitInfo")) return deviceInit;
                    return none(m.getReturnType());
                }));
        AnalysisModuleInfo info = new AnalysisModuleInfo();
        info.setModuleName("analysis_sharjah");
        info.setConfigBuildBean(new SharjahAnalysisModuleConfigBuildBean());
        BBAnalysis.getInstance().initModule(info);
        SharjahDBManager.getInstance().deleteInfo(UserBehaviorEntry.class, "");
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerSetting.KEY);
        // stop(0) shuts the server down without waiting for exchanges still in progress.
        server.stop(0);
    }

    /**
     * Defaults for unhandled proxy methods: false for boolean, 0 for int and long, and null for
     * every other return type.
     */
    private static Object none(Class<?> type) {
        if (type == boolean.class) return Boolean.FALSE;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        return null;
    }

    private static String unpack(byte[] raw) {
        // Decodes Base64 without line wrapping and then gunzips; any failure, such as a body in
        // plain text, falls back to reading the raw bytes as UTF-8.
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(raw, Base64.NO_WRAP)))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        } catch (Exception e) {
            return new String(raw, StandardCharsets.UTF_8);
        }
    }

    @Test
    public void eventIsStoredThenReportedAndRemoved() throws Exception {
        session = "s-1";
        deviceInit = "{\"DeviceID\":\"d-1\"}";
        // customReport stores one row right away, before any upload is attempted.
        SharjahAssistHelper.customReport("c001", Collections.singletonMap("Network", "wifi"));
        assertEquals(1, SharjahDBManager.getInstance().queryDBAllTableRecord());

        // The upload completes asynchronously, so the loop below idles the main looper and sleeps
        // in 50 ms steps until a body has been seen and the table is empty, giving up after 60
        // seconds.
        BusinessLogicManager.getInstance().userBehaviorAnalyticsLogic().coerceUploadReport();
        long end = System.currentTimeMillis() + 60_000;
        while ((seenBody.get() == null || SharjahDBManager.getInstance().queryDBAllTableRecord() > 0)
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // If the 60 second limit ran out first, these assertions fail and show the values seen so
        // far.
        assertEquals("/ActionData/UserBehavior", seenPath.get());
        assertNotNull(seenBody.get());
        assertTrue(seenBody.get(), seenBody.get().contains("\"EventCode\":\"c001\""));
        // The session id supplied by the proxy must appear in the uploaded body.
        assertTrue(seenBody.get(), seenBody.get().contains("s-1"));
        assertEquals(0, SharjahDBManager.getInstance().queryDBAllTableRecord());
    }

    @Test
    public void noSessionDropsAndNoDeviceInfoKeepsImmediateEvent() {
        // With no session id the event is dropped rather than stored, as the zero count below
        // checks.
        session = "";
        deviceInit = null;
        SharjahAssistHelper.customReport("c002", null);
        assertEquals(0, SharjahDBManager.getInstance().queryDBAllTableRecord());

        session = "s-2";
        // an immediate event waits in the database until device init info exists
        BaseSharjahAssistHelper.customEventsImmediateReport("c003", null);
        assertEquals(1, SharjahDBManager.getInstance().queryDBAllTableRecord());
    }

    @Test
    public void receiverQueryFindsAReceiverOfAnyAction() {
        // Only BOOT_COMPLETED is registered, so the lookup has to pass when any one of the given
        // actions has a receiver, not only when all of them do.
        ComponentName boot = new ComponentName(RuntimeEnvironment.getApplication(), "p4.BootReceiver");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addReceiverIfNotPresent(boot);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForReceiver(boot, new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(SharjahUtil.getInstance().queryBroadcastReceivers(
                new String[]{Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_SCREEN_ON}));
    }
}
