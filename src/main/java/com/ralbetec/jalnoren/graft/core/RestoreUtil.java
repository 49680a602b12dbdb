/*
 * Persists launch extras and a header map in GraftSpManager so a graft launch can be rebuilt
 * later. A bundle is stored as Base64 text of its Parcel bytes, and the header as JSON. The header
 * map is cached statically after the first restore or save.
 */
package com.ralbetec.jalnoren.graft.core;

import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RestoreUtil {

    private static String KEY_BUNDLE = "BACKUP_BUNDLE";
    private static String KEY_HEADER = "BACKUP_HEADER";

    private static Map<String, String> header;


    /**
     * bundle 转成字符串
     */
    public static String bundleToString(Bundle bundle) {
        // Writes the bundle into a Parcel, marshals the bytes and Base64-encodes them. The Parcel
        // is always recycled, and an IOException returns null.
        Parcel parcel = Parcel.obtain();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            parcel.writeBundle(bundle);
            bos.write(parcel.marshall());
            return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            parcel.recycle();
            try {
                bos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * String 转bundle
     */
    public static Bundle stringToBundle(String encoded) {
        // Reverses bundleToString: it decodes, unmarshals, rewinds to position 0 before reading,
        // then recycles the Parcel; invalid Base64 throws.
        Parcel parcel = Parcel.obtain();
        try {
            byte[] buffer = Base64.decode(encoded, Base64.DEFAULT);
            parcel.unmarshall(buffer, 0, buffer.length);
            parcel.setDataPosition(0);
            return parcel.readBundle();
        } finally {
            parcel.recycle();
        }
    }

    public static Bundle restoreBundle() {
        String json = GraftSpManager.getInstance().getString(KEY_BUNDLE, "");
        Log.d("BBGraft", "****** restoreBundle:" + json + " ******");
        // Missing or empty stored text returns null, which GraftLoadingActivity treats as nothing
        // to merge.
        if (!TextUtils.isEmpty(json)) {
            return stringToBundle(json);
        }
        return null;
    }


    public static Map<String, String> restoreHeader() {
        // Storage is read only while the cache is null; after that the cached map is returned even
        // if the stored value changes.
        if (header == null) {
            String json = GraftSpManager.getInstance().getString(KEY_HEADER, "");
            Log.d("BBGraft", "****** restoreHeader:" + json + " ******");
            if (!TextUtils.isEmpty(json)) {
                header = JsonUtil.fromJson(json, new TypeToken<Map<String, String>>() {
                }.getType());
            } else {
                header = new HashMap<>();
            }
        }

        return header;
    }

    public static void saveBundle(Bundle bundle) {
        Log.d("BBGraft", "****** saveBundle ******");
        if (bundle != null) {
            //标记为从sp恢复的参数
            bundle.putString("Graft_EXTRAS_COMMON", "0");
            String json = RestoreUtil.bundleToString(bundle);
            GraftSpManager.getInstance().putString(KEY_BUNDLE, json);
        } else {
            // A null bundle clears the stored entry, so restoreBundle later returns null.
            GraftSpManager.getInstance().putString(KEY_BUNDLE, "");
        }
    }

    public static void saveHeader(Map<String, String> h) {
        header = h;
        if (h == null) {
            header = new HashMap<>();
        }
        // Null and empty maps both clear storage, while a null map is cached as an empty HashMap.
        if (h != null && !h.isEmpty()) {
            String json = JsonUtil.toJsonFormat(h);
            GraftSpManager.getInstance().putString(KEY_HEADER, json);
        } else {
            GraftSpManager.getInstance().putString(KEY_HEADER, "");
        }
    }

}
