/*
 * Lists the sources an activity can come from, each constant holding a Chinese label read through
 * getActFrom. getEntries returns a list of all constants, computed once from values() at class
 * load.
 */
package com.jalnoren.analytics.point.account;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ActFrom {
    Act005("活动005"),
    Act006("活动006"),
    Act006Remain("活动006剩余时间"),
    LimitFree("限时免费盒子"),
    Reward("激励解锁"),
    Recommend("算法推荐")
    ;

    private static final EnumEntries<ActFrom> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String actFrom;

    ActFrom(String actFrom) {
        this.actFrom = actFrom;
    }

    @NotNull
    public static EnumEntries<ActFrom> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getActFrom() {
        return actFrom;
    }
}
