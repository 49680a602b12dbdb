/*
 * Starts a local HttpServer that decrypts each request body, records its path and answers by path
 * and content. It sets the app's server base to that server and initialises the module,
 * persistence, preference and router layers the login page needs. Each test opens the login page
 * on its password page, types into the fields and clicks the button. It then polls with waitFor
 * until the page or the account state changes. The domain lookup refuses one address, and the
 * email login accepts only a body holding the MD5 hex of "goodpass123".
 */
package com.jalnoren.plugin.account.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.RouteRegister;
import com.jalnoren.plugin.account.R;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.ProjectHelper;
import com.ralbetec.jalnoren.network.util.ServerSetting;
import com.ralbetec.jalnoren.persist.core.PersistConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Email login on the login page against a stand-in account server: an empty field asks nothing, the server's refusal
 * shows under the fields, the right password logs the user in, and logout ends the session.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {
    private static final String EMAIL = "parent@example.org";
    /**
     * An address for which the domain lookup returns ResultCode 1.
     */
    private static final String NO_REGION = "nowhere@example.org";
    private HttpServer server;
    /**
     * Written on the server's handler thread and read by the test thread, hence a
     * CopyOnWriteArrayList.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // 32-digit lowercase hex MD5 of the right password; %032x keeps leading zeros.
        String good = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest("goodpass123".getBytes(StandardCharsets.UTF_8))));
        // Port 0 picks a free port; base is built from the bound port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // the body is XXTEA text under the build's shipped business key
            String body = EncryptHelper.decryptByXXTEAWithBase64(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), ProjectHelper.getBusinessXxteaKey());
            // Paths are recorded in arrival order, but the tests only check whether a path is
            // present.
            seen.add(path);
            String reply;
            // This branch must come before the general Domain branch, which would answer the
            // refused address with a success.
            if (path.endsWith("/OAuthApi/Domain") && body.contains(NO_REGION)) {
                reply = "{\"ResultCode\":\"1\",\"ResultMessage\":\"No region for this address\"}";
            } else if (path.endsWith("Domain")) {
                // Any other path ending in "Domain" answers with the region "us".
                reply = "{\"ResultCode\":\"0\",\"Data\":{\"Domain\":\"us\"}}";
            } else if (path.endsWith("/OAuthApi/LoginEmail")) {
                // The password check is a text search for the digest above in the decrypted body.
                reply = body.contains(good)
                        ? "{\"ResultCode\":\"0\",\"Data\":{\"accountID\":42,\"email\":\"" + EMAIL + "\"}}"
                        : "{\"ResultCode\":\"1\",\"ResultMessage\":\"Wrong password\"}";
            } else {
                // Every other request succeeds with an empty Data object.
                reply = "{\"ResultCode\":\"0\",\"Data\":{}}";
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(ServerSetting.KEY, base);
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        PersistConfig.init();
        KidsSpUtil.init();
        // ARouter.getInstance throws InitException until ARouter is initialised, so routes are
        // registered and ARouter initialised only the first time within this JVM.
        try {
            ARouter.getInstance();
        } catch (InitException e) {
            RouteRegister.registerAll();
            ARouter.init(RuntimeEnvironment.getApplication());
        }
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerSetting.KEY);
        server.stop(0);
    }

    /**
     * Each pass advances the main looper's clock by 100 ms, running tasks due in that time, then
     * sleeps 20 ms of real time for work on other threads; after 60 seconds it returns, and the
     * assertion reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void wrongThenRightPasswordThenLogout() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra(LoginActivity.INTENT_LOGIN_PAGE, LoginActivity.PageType.LoginByPassword);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Runs the page's tasks due within the first 500 ms, so the page is ready before its
        // fields are looked up.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        View page = activity.getWindow().getDecorView();
        EditText email = page.findViewById(R.id.email_et);
        EditText password = page.findViewById(R.id.password_et);
        TextView tip = page.findViewById(R.id.tip_tv);
        View login = page.findViewById(R.id.btn_tv);

        email.setText(EMAIL);
        password.setText("");
        // With an empty password the login button stays disabled.
        assertFalse(login.isEnabled());

        password.setText("wrongpass1");
        login.performClick();
        // The refusal's ResultMessage is shown as it is in the tip view.
        waitFor(() -> "Wrong password".contentEquals(tip.getText()));
        assertEquals("Wrong password", tip.getText().toString());
        // A refused login leaves no user.
        assertNull(AccountPao.getUserBean());

        // a second tap within a second counts as a double tap
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        // Both the looper's clock and real time move past the one-second window, since either may
        // be the one measured.
        Thread.sleep(1100);
        password.setText("goodpass123");
        login.performClick();
        // Waits until the account layer reports a login after the server's reply with accountID
        // 42.
        waitFor(AccountPao::isLogin);
        assertEquals(EMAIL, AccountPao.getUserBean().getEmail());
        // Confirms the login went through the email login path on this server.
        assertTrue(seen.contains("/OAuthApi/LoginEmail"));

        AccountPao.logout();
        // The logout may finish on another thread, hence the wait.
        waitFor(() -> !AccountPao.isLogin());
        assertFalse(AccountPao.isLogin());
    }

    @Test
    public void failedDomainLookupShowsUnderTheFields() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra(LoginActivity.INTENT_LOGIN_PAGE, LoginActivity.PageType.LoginByPassword);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        View page = activity.getWindow().getDecorView();
        TextView tip = page.findViewById(R.id.tip_tv);
        ((EditText) page.findViewById(R.id.email_et)).setText(NO_REGION);
        ((EditText) page.findViewById(R.id.password_et)).setText("goodpass123");

        page.findViewById(R.id.btn_tv).performClick();
        // Waits until the domain lookup has been seen and some text is in the tip.
        waitFor(() -> seen.contains("/OAuthApi/Domain") && tip.getText().length() > 0);

        assertEquals("No region for this address", tip.getText().toString());
        // The refused domain lookup stops the flow before any email login request is sent.
        assertFalse(seen.contains("/OAuthApi/LoginEmail"));
    }
}
