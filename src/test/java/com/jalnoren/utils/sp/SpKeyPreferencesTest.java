/*
 * Tests KidsSpUtil's typed reads and writes keyed by SpKey entries, under Robolectric. Before each
 * test, setUp builds a plain Activity through its whole setup, and the start-count check depends
 * on that. A key with nothing stored reads back its typed default (true for AdInitEnable, 0 for
 * the day count, null for the map key). A suffix argument stores a separate value for each suffix,
 * and object values need a Gson Type to be read back.
 */
package com.jalnoren.utils.sp;

import android.app.Activity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.jalnoren.utils.sp.key.SpKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SpKeyPreferencesTest {

    @Before
    public void setUp() {
        // the app sets itself up (and counts its start) when its first activity is created
        Robolectric.buildActivity(Activity.class).setup();
    }

    @Test
    public void valuesReadBackWithTheirType() {
        // the application's start is counted once
        assertEquals(1, (int) (Integer) KidsSpUtil.get(SpKey.AppStartCount));
        // get returns Object, hence the (Integer) then int casts; after this set it yields 3 in
        // place of the counted 1.
        KidsSpUtil.set(SpKey.AppStartCount, 3);
        assertEquals(3, (int) (Integer) KidsSpUtil.get(SpKey.AppStartCount));

        // Nothing has set AdInitEnable yet, so this true is the key's default.
        assertTrue((Boolean) KidsSpUtil.get(SpKey.AdInitEnable));
        KidsSpUtil.set(SpKey.AdInitEnable, false);
        assertFalse((Boolean) KidsSpUtil.get(SpKey.AdInitEnable));
    }

    @Test
    public void suffixKeepsOneValuePerDay() {
        KidsSpUtil.set(SpKey.RatePopupDayShowTimes, "2026-01-01", 2);
        assertEquals(2, (int) (Integer) KidsSpUtil.get(SpKey.RatePopupDayShowTimes, "2026-01-01"));
        // A different suffix reads 0, not 2: the suffix is part of the stored key, and 0 is what a
        // missing day gives.
        assertEquals(0, (int) (Integer) KidsSpUtil.get(SpKey.RatePopupDayShowTimes, "2026-01-02"));
    }

    @Test
    public void objectKeysAreStoredAsJsonAndDeleted() {
        // The TypeToken subclass carries the HashMap<String, Integer> type so Gson can rebuild the
        // map; before any set the read is null.
        assertNull(KidsSpUtil.get(SpKey.RecommendHomeDisplayCount, new TypeToken<HashMap<String, Integer>>() {
        }.getType()));
        Map<String, Integer> counts = new HashMap<>();
        counts.put("game.a", 4);
        KidsSpUtil.set(SpKey.RecommendHomeDisplayCount, counts);

        Map<String, Integer> read = KidsSpUtil.get(SpKey.RecommendHomeDisplayCount, new TypeToken<HashMap<String, Integer>>() {
        }.getType());
        assertEquals(4, (int) read.get("game.a"));

        // delete removes the entry, so has() turns false rather than seeing a default value.
        KidsSpUtil.delete(SpKey.RecommendHomeDisplayCount);
        assertFalse(KidsSpUtil.has(SpKey.RecommendHomeDisplayCount));
    }
}
