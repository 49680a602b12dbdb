/*
 * Declares an empty final class with no fields or methods.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup.message;

public final class MessageItem {
}
