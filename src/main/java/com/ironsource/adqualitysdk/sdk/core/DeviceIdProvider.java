/*
 * Returns a device identifier: first a secure setting read through DeviceIdLancet, and when that
 * yields null, a random UUID kept in SharedPreferences. The setting name, preference file name and
 * preference key are built at run time by decode from arithmetic on framework constants. A null
 * setting also triggers a logged event through Logger. The counter and seed fields are updated
 * along the way, but in getDeviceId and getPersistedUuid they do not change the value returned.
 */
package com.ironsource.adqualitysdk.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.UUID;

public final class DeviceIdProvider {

    private static int counter = 0;
    private static int seed = 1;
    private static int charOffset = 82;

    /**
     * Both branches pass the two strings to Logger.event; the branch is picked by the parity of
     * seed + 27.
     */
    private static void logEvent(String s, String s1) {
        int i = seed + 27;
        counter = i % 128;
        if (i % 2 == 0) {
            Logger.event(s, s1);
        } else {
            Logger.event(s, s1);
            int i1 = 55 / 0;
        }
    }

    /**
     * Each char is shifted by offset minus charOffset, e.g. offset 185 raises every char by 103.
     * The result is then rotated left by shift and reversed if asked. Example rotation with shift
     * 2 on "abcde": the first copy puts "ab" at the end and the second moves "cde" to the front,
     * giving "cdeab". length must not exceed the encoded length, and shift must not exceed length.
     * The lock guards the static DecodeState fields used as loop state.
     */
    private static String decode(int length, String encoded, boolean reverse, int shift, int offset) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        synchronized (DecodeState.lock) {
            char decoded[] = new char[length];
            DecodeState.index = 0;
            do {
                if (DecodeState.index >= length) {
                    break;
                }

                DecodeState.current = chars[DecodeState.index];
                decoded[DecodeState.index] = (char) (DecodeState.current + offset);
                int pos = DecodeState.index;
                decoded[pos] -= charOffset;
                DecodeState.index++;
            } while (true);

            char buffer[];
            if (shift > 0) {
                DecodeState.shift = shift;
                buffer = new char[length];
                System.arraycopy(decoded, 0, buffer, 0, length);
                System.arraycopy(buffer, 0, decoded, length - DecodeState.shift, DecodeState.shift);
                System.arraycopy(buffer, DecodeState.shift, decoded, 0, length - DecodeState.shift);
            }
            if (reverse) {
                buffer = new char[length];
                for (DecodeState.index = 0; DecodeState.index < length; DecodeState.index++) {
                    buffer[DecodeState.index] = decoded[(length - DecodeState.index) - 1];
                }

                decoded = buffer;
            }
            return new String(decoded);
        }
    }

    public static String getDeviceId(Context context) {
        // The decoded setting name is interned and handed to the proxy, so the caching in
        // DeviceIdLancet applies here too.
        String deviceId = DeviceIdLancet.getSecureString(context.getApplicationContext().getContentResolver(), decode((ViewConfiguration.getWindowTouchSlop() >> 8) + 10, "", false, 7 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), 185 - (KeyEvent.getMaxKeyCode() >> 16)).intern());
        // Only null falls back to the stored UUID; an empty string is returned as it is.
        if (deviceId == null) {
            int i = seed + 73;
            counter = i % 128;
            int j = i % 2;
            float scrollFriction = ViewConfiguration.getScrollFriction();
            float length = PointF.length(0.0F, 0.0F);
            String tag = decode(32 + (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1), "", true, 10 + (length > 0.0F ? 1 : length == 0.0F ? 0 : -1), 176 - ExpandableListView.getPackedPositionType(0L)).intern();
            float secondFriction = ViewConfiguration.getScrollFriction();
            logEvent(tag, decode(47 - (secondFriction > 0.0F ? 1 : secondFriction == 0.0F ? 0 : -1), "", true, 16 - (ViewConfiguration.getEdgeSlop() >> 16), (ViewConfiguration.getLongPressTimeout() >> 16) + 168).intern());
            deviceId = getPersistedUuid(context);
            int k = seed + 15;
            counter = k % 128;
            int t = k % 2;
        }
        return deviceId;
    }

    private static String getPersistedUuid(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences(decode(11 - Color.blue(0), "", false, 1 - (ViewConfiguration.getPressedStateDuration() >> 16), 179 - Drawable.resolveOpacity(0, 0)).intern(), 0);
        String s = sharedPreferences.getString(decode(18 - Color.argb(0, 0, 0, 0), "", true, android.os.Process.getGidForName("") + 14, (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 184).intern(), null);
        // The ternary yields ';' only when s is null or empty, so a new UUID is generated just in
        // that case.
        if ((TextUtils.isEmpty(s) ? '\u003B' : '\037') == ';') {
            int i = counter + 75;
            seed = i % 128;
            int m = i % 2;
            s = UUID.randomUUID().toString();
            // commit() writes synchronously, so the value is stored before the new UUID is
            // returned.
            sharedPreferences.edit().putString(decode(18 - (ViewConfiguration.getLongPressTimeout() >> 16), "", true, 13 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), 184 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)).intern(), s).commit();
            int n = seed + 31;
            counter = n % 128;
            int t1 = n % 2;
        }
        return s;
    }

    /**
     * Passes both strings to Logger.message after updating seed and counter.
     */
    public static void logMessage(String s, String s1) {
        int i = counter + 9;
        seed = i % 128;
        int j = i % 2;
        Logger.message(s, s1);
        int k = seed + 61;
        counter = k % 128;
        if (k % 2 != 0) {
            int t = 21 / 0;
        }
    }
}
