/*
 * Empty final class with no members.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.diy.tag;

public final class DiyTagPlaceholder {
}
