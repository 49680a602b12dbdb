/*
 * Shared holder for the lazily created instance and its bound local server socket.
 */
package com.ralbetec.jalnoren.safe.internal;

import android.net.LocalServerSocket;

public final class LocalSocketHolder {

	public static volatile LocalSocketHolder instance;

    public volatile LocalServerSocket socket;
}
