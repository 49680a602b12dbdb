/*
 * Declares an empty final class with no fields or methods.
 */
package com.jalnoren.color.utils.downloadutils;

public final class DownloadUtilsStub {
}
