/*
 * Enumerates six event categories, each carrying a fixed Chinese label that getEventId returns as
 * its event id. getEntries returns a list of all constants, built once from values() at class
 * load.
 */
package com.jalnoren.analytics.point;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * @Description: 沙迦上报使用的事件
 */
public enum SharjahEvent {
    APP_START("启动上报"),
    POP("海外弹窗"),
    ACT("海外活动与其他"),
    GAME_START("子包启动"),
    GAME_DURATION("子包使用时长"),
    GAME_DOWNLOAD("子包下载2025");

    private static final EnumEntries<SharjahEvent> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String eventId;

    SharjahEvent(String eventId) {
        this.eventId = eventId;
    }

    @NotNull
    public static EnumEntries<SharjahEvent> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getEventId() {
        return eventId;
    }
}
