/*
 * Two-constant enum in which each constant carries a fixed string code ("fast-follow" or
 * "on-demand"). getType returns that code, and getEntries exposes the constants as a Kotlin
 * EnumEntries list.
 */
package com.jalnoren.color.download.bundle;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum BundleType {
    /**
     * 随包的内容
     */
    FastFollow("fast-follow"),

    /**
     * 按需下载的内容
     */
    onDemand("on-demand");

    /**
     * Built once from values(), so it lists the constants in declaration order.
     */
    private static final EnumEntries<BundleType> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String type;

    BundleType(String type) {
        this.type = type;
    }

    @NotNull
    public static EnumEntries<BundleType> getEntries() {
        return entries;
    }

    @NotNull
    public final String getType() {
        return type;
    }
}
