/*
 * Empty final class with no members in the widgets package.
 */
package com.jalnoren.color.widgets;

public final class WidgetPlaceholder {
}
