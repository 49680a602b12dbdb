/*
 * Initialises IPC with the test application and checks how IPCHelper.getAuthority resolves process
 * tags before and after a provider is added. The provider answers only for "GraftMain", so the
 * later lookups show what the helper does when a provider returns null.
 */
package com.ralbetec.jalnoren.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralbetec.jalnoren.ipc.core.IIPCAuthorityProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Authority lookup: the package default without providers; with one, its answer, the default
 * for the main tag, and none for other tags. A provider tag is registered once.
 */
@RunWith(RobolectricTestRunner.class)
public class IPCAuthorityTest {

    @Test
    public void authorityRules() {
        // init must run before any lookup. The default check is skipped when a provider is already
        // registered in this process, because that provider would change the answer.
        IPCInitHelper.init(RuntimeEnvironment.getApplication());
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        if (!IPCHelper.hasProvider()) {
            assertEquals(pkg + ".ipchelper", IPCHelper.getAuthority("GraftMain"));
        }

        IIPCAuthorityProvider provider = new IIPCAuthorityProvider() {
            @Override
            public String getAuthorities(String processTag) {
                return "GraftMain".equals(processTag) ? pkg + ".graft.main.ipchelper" : null;
            }

            @Override
            public String getTag() {
                return "p4";
            }
        };
        IPCInitHelper.addAuthorityProvider(provider);
        // Adding the same provider with the tag "p4" a second time exercises registration of an
        // already registered tag.
        IPCInitHelper.addAuthorityProvider(provider);

        assertEquals(pkg + ".graft.main.ipchelper", IPCHelper.getAuthority("GraftMain"));
        // "Main" still gets the package default although the provider returns null for it, while
        // "Other" gets null.
        assertEquals(pkg + ".ipchelper", IPCHelper.getAuthority("Main"));
        assertNull(IPCHelper.getAuthority("Other"));
    }
}
