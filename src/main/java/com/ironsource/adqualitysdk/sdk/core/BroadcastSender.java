/*
 * Wraps a JSON payload in an Intent and hands it to the BroadcastManager for the given context. It
 * also holds a keystream decoder whose three static XOR keys are set once by initKeys when the
 * class loads. The decoder works under CipherState.lock because its loop index and current value
 * live in shared static fields of CipherState.
 */
package com.ironsource.adqualitysdk.sdk.core;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class BroadcastSender {
    private static char keyChar;
    private static int counter;
    private static int keyInt;
    private static long keyLong;
    private static Map<String, Object> objectValues;
    private static Map<String, Integer> intValues;
    private static Map<String, Integer> extraIntValues;
    private static int seed;

    static {
        seed = 1;
        initKeys();
        objectValues = new HashMap<>();
        intValues = new HashMap<>();
        extraIntValues = new HashMap<>();
        int i = counter + 23;
        seed = i % 128;
        int j = i % 2;
    }

    /**
     * Works on clones so the caller's arrays stay untouched; key, state and data must be non-null.
     * seedChar is XORed into the first key slot and adjust is added to the third state slot. For
     * each char, one slot of the four-slot key is replaced by a new value, and the data char is
     * XORed with it and the static keys.
     */
    private static String decode(char seedChar, String data, String state, int adjust, String key) {
        char[] keyChars = key != null ? key.toCharArray() : null;
        char[] stateChars = state != null ? state.toCharArray() : null;
        char[] dataChars = data != null ? data.toCharArray() : null;

        synchronized (CipherState.lock) {
            char[] keyCopy = keyChars.clone();
            char[] stateCopy = stateChars.clone();
            keyCopy[0] = (char) (seedChar ^ keyCopy[0]);
            stateCopy[2] += (char) adjust;

            int length = dataChars.length;
            char[] result = new char[length];

            for (CipherState.index = 0; CipherState.index < length; CipherState.index++) {
                int index = CipherState.index;
                int a = (index + 2) % 4;
                int b = (index + 3) % 4;

                // At index 0, a is 2 and b is 3: next comes from keyCopy[0] and stateCopy[2],
                // stateCopy[3] is refreshed, keyCopy[3] becomes next, and data[0] is XORed with
                // it.
                char next = CipherState.current = (char) ((keyCopy[index % 4] * 32718 + stateCopy[a]) % 65535);
                stateCopy[b] = (char) ((keyCopy[b] * 32718 + stateCopy[a]) / 65535);
                keyCopy[b] = next;

                result[CipherState.index] = (char) (int) (dataChars[CipherState.index] ^ keyCopy[b]
                        ^ keyLong ^ keyInt ^ keyChar);
            }
            return new String(result);
        }
    }

    /**
     * data must be non-null; its toString form goes under BroadcastKeys.EXTRA, and the intent
     * action is broadcastType.
     */
    public static void sendBroadcast(Context context, String broadcastType, JSONObject data, Object ... extras) {
        Intent intent = new Intent(broadcastType).putExtra(BroadcastKeys.EXTRA, data.toString());
        BroadcastManager.getInstance(context).send(intent);
        int i = seed + 99;
        counter = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    /**
     * Run from the static initialiser before the maps are created. keyInt and keyChar are zero, so
     * XOR with them leaves chars unchanged and only keyLong alters the output.
     */
    static void initKeys() {
        keyLong = -860256149966215572L;
        keyInt = 0;
        keyChar = '\0';
    }
}
