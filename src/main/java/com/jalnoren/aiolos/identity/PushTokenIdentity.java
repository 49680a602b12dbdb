/*
 * Persists the push token under "push_token" as plain text. Its default migrates an older token
 * once: with an XXTEA key configured, the value under "spf_key_submit_token" in "sharjah_config"
 * is returned and then deleted there.
 */
package com.jalnoren.aiolos.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalnoren.aiolos.core.AiolosGlobals;
import com.jalnoren.aiolos.core.AiolosManager;

public class PushTokenIdentity extends PersistentIdentity<String> {
    public PushTokenIdentity() {
        super("push_token", new IdentityCodec<String>() {


            @Override
            public String loadDefault() {

                //作为初始数据，先读取旧数据
                if (TextUtils.isEmpty(AiolosGlobals.getConfig().getXxteaKey())) {
                    // Without a configured key the default is "". Because that is non-null,
                    // PersistentIdentity.get persists it.
                    return "";
                }

                SharedPreferences spf = AiolosManager.getInstance().getApplication().getSharedPreferences("sharjah_config", Context.MODE_PRIVATE);
                String data = spf.getString("spf_key_submit_token", "");

                if (TextUtils.isEmpty(data)) {
                    return data;
                }

                // The old entry is removed only after its value has been read. apply() writes
                // asynchronously, and the token itself is then saved under the new key by
                // PersistentIdentity.get.
                SharedPreferences.Editor spfe = spf.edit();
                spfe.remove("spf_key_submit_token");
                spfe.apply();
                return data;
            }

            @Override
            public String serialize(String obj) {
                return asString(obj);
            }

            @Override
            public String parse(String s) {
                return s;
            }

            public String asString(String obj) {
                return obj;
            }

        });
    }

}
