package com.ralbetec.jalnoren.ipc.core;

import android.net.Uri;

public class IPCUtil {
    public static final String IPC_RESULT_KEY = "result";
    public static final String CONTENT = "content://";

    public static Uri getCommonResultUri(String resultUri, String json) {
        Uri.Builder builder = new Uri.Builder();
        builder.appendPath(resultUri);
        if (json != null) {
            builder.appendQueryParameter(IPC_RESULT_KEY, json);
        }
        return builder.build();
    }

    public static Uri.Builder getCommonResultUriBuilder(String resultUri, String json) {
        Uri.Builder builder = new Uri.Builder();
        builder.appendPath(resultUri);
        if (json != null) {
            builder.appendQueryParameter(IPC_RESULT_KEY, json);
        }
        return builder;
    }

    public static String getCommonResultParameter(Uri uri) {
        // Returns null for a null Uri or when the result parameter is absent, as with async calls
        // or null results.
        if (uri == null) {
            return null;
        }
        return uri.getQueryParameter(IPC_RESULT_KEY);
    }

    public static String getContentUri(String authority) {
        return CONTENT + authority;
    }
}
