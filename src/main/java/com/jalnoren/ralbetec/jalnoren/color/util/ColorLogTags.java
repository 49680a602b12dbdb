/*
 * Gives the tag for color-drawing logs; the logger argument is ignored and DrawColor is always
 * returned.
 */
package com.jalnoren.ralbetec.jalnoren.color.util;

import com.jalnoren.color.utils.log.KidsLogTag;

public final class ColorLogTags {

    public static KidsLogTag getDrawColorTag(IColorLog log) {
        return KidsLogTag.DrawColor;
    }
}
