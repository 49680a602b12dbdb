/*
 * Persists a header-data string under "header_data", writing it through DateUtils.encode and
 * reading it back through DateUtils.decode. Its first value comes from older storage: when an
 * XXTEA key is configured, the hex ciphertext under "spf_key_device_init" in the "sharjah_config"
 * preferences is decrypted with that key.
 */
package com.jalnoren.aiolos.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalnoren.aiolos.core.AiolosGlobals;
import com.jalnoren.aiolos.core.AiolosManager;
import com.jalnoren.aiolos.crypto.XxteaUtil;
import com.jalnoren.aiolos.util.DateUtils;

public class HeaderDataIdentity extends PersistentIdentity<String> {
    public HeaderDataIdentity() {
        super("header_data", new IdentityCodec<String>() {
            @Override
            public String parse(String s) {
                return DateUtils.decode(s);
            }

            @Override
            public String loadDefault() {
                // Stays null when there is no key or no stored ciphertext, or when decryption
                // fails. PersistentIdentity then stores nothing, and the next get() tries again.
                String data = null;
                if (!TextUtils.isEmpty(AiolosGlobals.getConfig().getXxteaKey())) {
                    SharedPreferences spf = AiolosManager.getInstance().getApplication().getSharedPreferences("sharjah_config", Context.MODE_PRIVATE);
                    String cypherText = spf.getString("spf_key_device_init", "");
                    if (!TextUtils.isEmpty(cypherText) && !TextUtils.isEmpty(AiolosGlobals.getConfig().getXxteaKey())) {
                        // 解密数据
                        data = XxteaUtil.decryptHex(cypherText, AiolosGlobals.getConfig().getXxteaKey());
                    }
                }
                return data;
            }

            @Override
            public String serialize(String obj) {
                return encode(obj);
            }

            public String encode(String obj) {
                return DateUtils.encode(obj);
            }

        });
    }

}
