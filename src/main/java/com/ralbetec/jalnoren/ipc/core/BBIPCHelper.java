/*
 * Client side of a call: it inserts a serialized message into the content provider at the given
 * authority, then reads the reply from the "result" query parameter of the Uri that comes back.
 */
package com.ralbetec.jalnoren.ipc.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.ralbetec.jalnoren.ipc.IPCHelper;

public class BBIPCHelper extends BaseIPCHelper {
    public static final String KEY_IPC = "KEY_IPC";
    public static final String KEY_URI = "KEY_URI";
    public static final String KEY_ASYNC = "KEY_ASYNC";

    public final static String TAG = "BBIPCHelper";
    private static BBIPCHelper instance = new BBIPCHelper();

    @Override
    public boolean needIPC() {
        // IPC is used when any authority provider is registered or when this is not the main
        // process. Without a context, isMainProcess is false, so this returns true.
        return IPCHelper.hasProvider()||!IPCHelper.isMainProcess();
    }

    @Override
    public String communicate(String authority, String message, boolean isAsync) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        try {
            // BBIPCImpl.insert reads these three keys back on the provider side. A null context or
            // any other failure lands in the catch and returns null.
            String uriString = IPCUtil.getContentUri(authority);
            ContentResolver resolver = IPCHelper.getAppContext().getContentResolver();
            if (resolver == null){
                return null;
            }
            ContentValues values = new ContentValues();
            values.put(KEY_IPC, message);
            values.put(KEY_URI, uriString);
            values.put(KEY_ASYNC,isAsync);
            Uri insert = resolver.insert(Uri.parse(uriString), values);
            return IPCUtil.getCommonResultParameter(insert);
        } catch (Throwable e) {
            IPCHelper.logE(TAG,"IPC 通信异常:"+e.getMessage());
        }
        return null;
    }

    public static BBIPCHelper getInstance() {
        return instance;
    }
}
