package com.ralbetec.jalnoren.ipc.core;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

/**
 * Handles one IPC call that reached the provider; the result travels back in the uri.
 */
public interface IPCInterface {
    Uri insert(Context context, ContentValues values);
}
