/*
 * Runs phone-and-password login through LoginDialog against a local HTTP server on a free port.
 * The server answers every request with status 200 and the JSON held in reply, and records the
 * path of each /OAuthApi/ request in seenPath. loginWith wires a Login whose listener writes
 * "success" or "fail:" plus the message into result. It then places that Login in a
 * NormalLoginGroup on a shown dialog, submits the form and polls the main looper until result is
 * set or 60 seconds pass.
 */
package com.ralbetec.jalnoren.account.jalnoren.login.normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ralbetec.jalnoren.account.jalnoren.login.Login;
import com.ralbetec.jalnoren.baseservice.account.interfaces.ILogin;
import com.ralbetec.jalnoren.baseservice.account.interfaces.ILoginListener;
import com.ralbetec.jalnoren.network.util.ServerSetting;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Phone and password login from the login dialog, against a stand-in account server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {
    private HttpServer server;
    /**
     * The handler runs on the server's thread while the test reads on its own thread, so the
     * values are held in AtomicReferences.
     */
    private final AtomicReference<String> reply = new AtomicReference<>();
    private final AtomicReference<String> seenPath = new AtomicReference<>();
    private final AtomicReference<String> result = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // the app's own start requests (config, domains) reach the same server: only account requests count
            if (exchange.getRequestURI().getPath().startsWith("/OAuthApi/")) {
                // Only the latest account path is kept; a test that sends several account requests
                // sees the last one.
                seenPath.set(exchange.getRequestURI().getPath());
            }
            byte[] body = reply.get().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The content length is the UTF-8 byte count, not the character count; the two differ
            // for non-ASCII messages.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(ServerSetting.KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerSetting.KEY);
        server.stop(0);
    }

    private void loginWith(String phone, String password) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Login login = new Login();
        login.setActivity(activity);
        ((ILogin) login).setListener(new ILoginListener() {
            @Override public void success() { result.set("success"); }
            @Override public void fail(String message) { result.set("fail:" + message); }
            @Override public void cancel() { }
            @Override public void onStart() { }
            @Override public void onEnd() { }
        });
        NormalLoginGroup group = new NormalLoginGroup();
        group.setLogin(login);
        LoginDialog dialog = new LoginDialog(activity);
        // The test assigns the group directly, so the dialog submits through this Login and its
        // listener.
        dialog.loginGroup = group;
        // The dialog is shown before login is called.
        dialog.show();
        dialog.login(phone, password);
        long end = System.currentTimeMillis() + 60_000;
        // Each round idles the main looper so callbacks posted from network threads run, then
        // sleeps 25 ms to let those threads progress.
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void serverRefusalReachesTheListener() throws Exception {
        // ResultCode "1" is a refusal, and its ResultMessage must reach fail() unchanged after the
        // "fail:" prefix.
        reply.set("{\"ResultCode\":\"1\",\"ResultMessage\":\"密码错误\"}");
        loginWith("13800138000", "abcd1234");
        assertEquals("/OAuthApi/LoginPhone", seenPath.get());
        assertEquals("fail:密码错误", result.get());
    }

    @Test
    public void acceptedLoginSucceeds() throws Exception {
        // ResultCode "0" with account data is expected to end in success().
        reply.set("{\"ResultCode\":\"0\",\"Data\":{\"AccountID\":42,\"Phone\":\"13800138000\"}}");
        loginWith("13800138000", "abcd1234");
        assertEquals("success", result.get());
    }

    @Test
    public void shortPasswordSendsNothing() throws Exception {
        // "abc" has 3 characters, below the 8-character minimum, so nothing is sent; result stays
        // null and loginWith waits out its full 60 seconds.
        loginWith("13800138000", "abc");
        // Neither an account request nor a listener call may have happened.
        assertTrue(seenPath.get() == null && result.get() == null);
    }
}
