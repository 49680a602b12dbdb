/*
 * Declares an empty final class with no members or methods.
 */
package com.jalnoren.color.utils.spfix;

public final class SpFixConstants {
}
