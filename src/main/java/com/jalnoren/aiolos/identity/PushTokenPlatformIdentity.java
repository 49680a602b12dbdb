/*
 * Persists the push token platform as an Integer under "push_token_platform", with -1 standing for
 * no value. Like the push token, its default moves an old int from "spf_key_submit_token_platform"
 * in "sharjah_config" and deletes the old entry, but only when an XXTEA key is configured.
 */
package com.jalnoren.aiolos.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalnoren.aiolos.core.AiolosGlobals;
import com.jalnoren.aiolos.core.AiolosManager;

public class PushTokenPlatformIdentity extends PersistentIdentity<Integer> {
    public PushTokenPlatformIdentity() {
        super("push_token_platform", new IdentityCodec<Integer>() {

            @Override
            public Integer parse(String s) {
                // Expects decimal text, e.g. "3" gives 3; non-numeric text throws
                // NumberFormatException.
                return Integer.valueOf(s);
            }

            @Override
            public Integer loadDefault() {
                //作为初始数据，先读取旧数据
                if (TextUtils.isEmpty(AiolosGlobals.getConfig().getXxteaKey())) {
                    return -1;
                }
                SharedPreferences spf = AiolosManager.getInstance().getApplication().getSharedPreferences("sharjah_config", Context.MODE_PRIVATE);
                int val = spf.getInt("spf_key_submit_token_platform", -1);
                // -1 means there is no old value, so nothing is removed.
                if (val == -1) {
                    return val;
                }
                SharedPreferences.Editor spfe = spf.edit();
                spfe.remove("spf_key_submit_token_platform");
                spfe.apply();
                return val;
            }

            @Override
            public String serialize(Integer obj) {
                return obj == null ? "" : obj.toString();
            }

        });
    }

}
