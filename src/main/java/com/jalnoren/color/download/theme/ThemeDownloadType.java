/*
 * Three-constant enum, each carrying a fixed string code that getType returns. isBundle and
 * isPackage test the constant by identity, so Unknown answers false to both. getEntries lists the
 * constants in declaration order.
 */
package com.jalnoren.color.download.theme;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ThemeDownloadType {
    Bundle("bundle"),
    Package("package"),
    Unknown("unknown");

    private static final EnumEntries<ThemeDownloadType> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String type;

    ThemeDownloadType(String type) {
        this.type = type;
    }

    @NotNull
    public static EnumEntries<ThemeDownloadType> getEntries() {
        return entries;
    }

    @NotNull
    public final String getType() {
        return type;
    }

    public final boolean isBundle() {
        return this == Bundle;
    }

    public final boolean isPackage() {
        return this == Package;
    }
}
