/*
 * Gives each popup source a fixed human-readable label, read through getPopFrom(). getEntries()
 * returns the constants in declaration order.
 */
package com.jalnoren.analytics.point.pop;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PopFrom {
    GameBackAct("游戏返回-活动弹窗"),
    HomeAct("主页面-活动弹窗"),
    NewPop("新品弹窗"),
    AgePop("新用户年龄选择全屏弹窗"),
    SpaceCleanPop("空间不足提示弹窗"),
    UpgradePop("升级更新弹窗"),
    RatePop("求好评弹窗"),
    Rest("休息模式"),
    GameAutoStart("游戏自启动弹窗"),
    VIPExpired("VIP过期弹窗");

    /**
     * Built once from values() when the class loads, so every getEntries() call returns this same
     * list.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String popFrom;

    @NotNull
    public static EnumEntries<PopFrom> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getPopFrom() {
        return this.popFrom;
    }

    /**
     * The label is set only here, so each constant's label never changes.
     */
    private PopFrom(String popFrom) {
        this.popFrom = popFrom;
    }
}
