/*
 * Empty final class with no members, state or behaviour.
 */
package com.jalnoren.color.xpopup;

public final class XPopupMarker {
}
