/*
 * Checks BBSafe.checkIsPortUsing against a local ServerSocket while it is open and after it is
 * closed, and checks that BBSafe.init with debug on and anti-debug disabled still turns on
 * SafeLog.
 */
package com.ralbetec.jalnoren.safe;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralbetec.jalnoren.safe.internal.SafeLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Port check sees a listening port and a closed one; init applies the config's log switch even
 * when anti-debug is off.
 */
@RunWith(RobolectricTestRunner.class)
public class BBSafeTest {

    @Test
    public void portCheck() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
            assertTrue(BBSafe.checkIsPortUsing("127.0.0.1", port));
        }
        // The try block has closed the socket, so the same port must now read as unused.
        assertFalse(BBSafe.checkIsPortUsing("127.0.0.1", port));
    }

    @Test
    public void initAppliesLogSwitchEvenWhenDisabled() {
        SafeConfig config = new SafeConfig();
        config.setDebug(true);
        config.setDisableAntiDebug(true);
        BBSafe.init(RuntimeEnvironment.getApplication(), config);
        assertTrue(SafeLog.enabled);
    }
}
