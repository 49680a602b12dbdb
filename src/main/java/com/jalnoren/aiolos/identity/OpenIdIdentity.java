/*
 * Persists an open id under "open_id" as plain text, with no conversion on save or load.
 */
package com.jalnoren.aiolos.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalnoren.aiolos.core.AiolosManager;
import com.jalnoren.aiolos.util.DeviceUtil;

public class OpenIdIdentity extends PersistentIdentity<String> {

    public OpenIdIdentity() {
        super("open_id", new IdentityCodec<String>() {

            @Override
            public String loadDefault() {
                // On first read, an id left in the "uid" preferences under "uuid" is reused. Only
                // when that entry is missing or empty is a new one made through
                // DeviceUtil.generateUuid. A non-null result is then written under "open_id" by
                // PersistentIdentity.get.
                SharedPreferences spf = AiolosManager.getInstance().getApplication().getSharedPreferences("uid", Context.MODE_PRIVATE);
                String id = spf.getString("uuid", "");
                if (!TextUtils.isEmpty(id)) {
                    return id;
                } else {
                    return DeviceUtil.generateUuid();
                }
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
