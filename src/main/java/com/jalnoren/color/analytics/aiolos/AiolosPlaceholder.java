/*
 * A final class with no members, fields or methods, so it carries no behavior.
 */
package com.jalnoren.color.analytics.aiolos;

public final class AiolosPlaceholder {
}
