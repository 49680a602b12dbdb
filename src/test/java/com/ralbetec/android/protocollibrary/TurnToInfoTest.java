package com.ralbetec.android.protocollibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralbetec.android.protocollibrary.pojo.TurnToInfo;

import org.junit.Test;

/**
 * Deep-link protocol urls read by the route tables: parameter names are case-insensitive, values
 * are url-decoded, and a url without Client is no protocol.
 */
public class TurnToInfoTest {

    @Test
    public void parsesProtocolUrl() {
        // Mixed-case names fill lower-case fields, and the Url value is url-decoded once.
        TurnToInfo info = TurnToInfo.loadInfo(
                "https://h5.example/page?Client=openurl&Type=inner&Url=https%3A%2F%2Fa.example%2Fx%3Fq%3D1&IsNewWindow=1");
        assertEquals("openurl", info.client);
        assertEquals("inner", info.type);
        assertEquals("https://a.example/x?q=1", info.url);
        assertEquals("1", info.isnewwindow);
        // A parameter missing from the url reads as "", not null.
        assertEquals("", info.parentchecktype);
    }

    @Test
    public void noClientIsNoProtocol() {
        // Without Client the result is null, and the same holds for a url with no query at all.
        assertNull(TurnToInfo.loadInfo("https://h5.example/page?Type=inner"));
        assertNull(TurnToInfo.loadInfo("https://h5.example/page"));
    }
}
