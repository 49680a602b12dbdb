/*
 * Returns KidsLogTag.PACKAGE_DOWN for every call; the loggable argument is not read.
 */
package com.jalnoren.color.download.theme;

import com.jalnoren.color.utils.log.KidsLogTag;

public final class PackageDownLogTags {
    public static KidsLogTag packageDownTag(IThemeDownLog loggable) {
        return KidsLogTag.PACKAGE_DOWN;
    }
}
