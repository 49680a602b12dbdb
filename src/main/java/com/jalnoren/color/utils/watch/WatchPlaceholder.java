/*
 * Empty final class with no members in the watch package.
 */
package com.jalnoren.color.utils.watch;

public final class WatchPlaceholder {
}
