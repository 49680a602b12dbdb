/*
 * An empty final class with no declared members.
 */
package com.ralbetec.android.networkchange.receiver;

public final class ReceiverPlaceholder {
}
