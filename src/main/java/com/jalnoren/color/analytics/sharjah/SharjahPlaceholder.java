/*
 * Declares an empty final class with no members or behavior.
 */
package com.jalnoren.color.analytics.sharjah;

public final class SharjahPlaceholder {

}
