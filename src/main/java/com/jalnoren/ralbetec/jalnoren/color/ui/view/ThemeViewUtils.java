/*
 * Empty final class with no members; it provides nothing callable.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view;

public final class ThemeViewUtils {
}
