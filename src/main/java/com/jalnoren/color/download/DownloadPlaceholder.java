/*
 * Empty final class with no members, so it offers nothing to call.
 */
package com.jalnoren.color.download;

public final class DownloadPlaceholder {
}
