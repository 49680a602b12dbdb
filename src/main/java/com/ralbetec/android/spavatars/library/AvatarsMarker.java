/*
 * An empty final class with no members or behaviour, which cannot be subclassed.
 */
package com.ralbetec.android.spavatars.library;

public final class AvatarsMarker {
}
