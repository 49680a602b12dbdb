/*
 * Source-only int annotation for community item kinds, with COMMON as 0 and RANKING as 1.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.item;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface CommunityItemType {
    /**
     * Repeats both constants and exposes one shared instance through COMPANION; the top-level
     * constants take their values from here.
     */
    final class Companion {
        static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }

        public static final int COMMON = 0;
        public static final int RANKING = 1;
    }

    public static final int COMMON = Companion.COMMON;
    public static final int RANKING = Companion.RANKING;
    @NotNull
    CommunityItemType.Companion COMPANION = CommunityItemType.Companion.$$INSTANCE;
}
