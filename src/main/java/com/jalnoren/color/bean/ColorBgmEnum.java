/*
 * Lists the eight background music tracks, each binding a string id to an asset file name, a
 * string resource for its title and a raw resource for its audio. The other values reuse the id:
 * id "bgmq02001" maps to asset "color_bgm_bgmq02001.mp3" and to R.raw.color_bgm_bgmq02001.
 * getEntries exposes all constants as a list in declaration order, built once when the enum class
 * is initialized.
 */
package com.jalnoren.color.bean;

import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

import com.jalnoren.color.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ColorBgmEnum {
    /**
     * Constant names differ from the ids (Bgm020001 against "bgmq02001"), so code that stores or
     * looks up a track should use getId, not name().
     */
    Bgm020001("bgmq02001", "color_bgm_bgmq02001.mp3", R.string.color_bgm_title_1, R.raw.color_bgm_bgmq02001),
    Bgm020002("bgmq02002", "color_bgm_bgmq02002.mp3", R.string.color_bgm_title_2, R.raw.color_bgm_bgmq02002),
    Bgm020003("bgmq02003", "color_bgm_bgmq02003.mp3", R.string.color_bgm_title_3, R.raw.color_bgm_bgmq02003),
    Bgm020004("bgmq02004", "color_bgm_bgmq02004.mp3", R.string.color_bgm_title_4, R.raw.color_bgm_bgmq02004),
    Bgm020005("bgmq02005", "color_bgm_bgmq02005.mp3", R.string.color_bgm_title_5, R.raw.color_bgm_bgmq02005),
    Bgm020006("bgmq02006", "color_bgm_bgmq02006.mp3", R.string.color_bgm_title_6, R.raw.color_bgm_bgmq02006),
    Bgm020007("bgmq02007", "color_bgm_bgmq02007.mp3", R.string.color_bgm_title_7, R.raw.color_bgm_bgmq02007),
    Bgm020008("bgmq02008", "color_bgm_bgmq02008.mp3", R.string.color_bgm_title_8, R.raw.color_bgm_bgmq02008);

    /**
     * Built from values() once, so getEntries returns the same read-only list on every call
     * instead of a fresh array copy.
     */
    private static final EnumEntries<ColorBgmEnum> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String id;
    @NotNull
    private final String assetPath;
    private final int titleRes;
    @RawRes
    private final int rawRes;

    ColorBgmEnum(String id, String assetPath, @StringRes int titleRes, @RawRes int rawRes) {
        this.id = id;
        this.assetPath = assetPath;
        this.titleRes = titleRes;
        this.rawRes = rawRes;
    }

    @NotNull
    public static EnumEntries<ColorBgmEnum> getEntries() {
        return entries;
    }

    @NotNull
    public final String getAssetPath() {
        return assetPath;
    }

    @NotNull
    public final String getId() {
        return id;
    }

    public final int getRawRes() {
        return rawRes;
    }

    public final int getTitleRes() {
        return titleRes;
    }
}
