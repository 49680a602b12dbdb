/*
 * After BBModuleManager.init and PersistConfig.init, installs a listener on PersistHelper and
 * creates a store through PersistManager. It writes a value with encryption and checks that a
 * plain read returns something else, a decrypting read returns the value, and the key appears in
 * allKeys until it is removed. The listener must have seen exactly one set and one remove, in that
 * order.
 */
package com.ralbetec.jalnoren.persist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.base.interfaces.ISharePreference;
import com.ralbetec.jalnoren.base.proxy.PersistManager;
import com.ralbetec.jalnoren.persist.core.PersistConfig;
import com.ralbetec.jalnoren.persist.core.PersistHelper;
import com.ralbetec.jalnoren.persist.core.interfaces.IPersistListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores handed out after PersistConfig.init: encrypted values read back only when decrypted,
 * and each write and removal reaches the persist listener.
 */
@RunWith(RobolectricTestRunner.class)
public class PersistStoreTest {

    @Test
    public void encryptedValueAndListener() {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        PersistConfig.init();
        // Declared final so the anonymous listener can capture it.
        final List<String> events = new ArrayList<>();
        PersistHelper.setPersistListener(new IPersistListener() {
            @Override
            public void onSetData(String name, String key, Object value) {
                events.add("set:" + key);
            }

            @Override
            public void onRemoveData(String name, String key) {
                events.add("remove:" + key);
            }
        });

        ISharePreference sp = PersistManager.createSharePreference("p4_store", false, PersistManager.TYPE_SP);
        // The true flag asks for the value to be encrypted on write.
        sp.putString("token", "secret-value", true);

        // Reading without the flag returns the stored encrypted form, not the original text.
        assertNotEquals("secret-value", sp.getString("token", null));
        assertEquals("secret-value", sp.getString("token", null, true));
        // The key is listed under its plain name even though the value is encrypted.
        assertTrue(sp.allKeys().contains("token"));

        sp.remove("token");
        assertFalse(sp.contains("token"));
        // The reads do not show up here; only the put and the remove reach the listener.
        assertEquals("[set:token, remove:token]", events.toString());
    }
}
