/*
 * Defines the integer placement IDs used for ad slots as constants on a source-retained
 * annotation, and repeats the same sixteen values on a nested Companion class whose single
 * instance is exposed as COMPANION. Every constant is a compile-time int, so callers get the value
 * inlined, and changing a number means recompiling those callers as well.
 */
package com.jalnoren.plugin.adbase.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

/**
 * 描述：广告位ID
 */
@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface ADPlacementIdType
{
    /**
     * Each value here is distinct, and they are not in numeric order; the constant of the same
     * name in Companion must keep the same number or the two access paths disagree.
     */
    int SPLASH          = 1;   // 开屏广告位
    int SHUT_DOWN       = 2;   // 退屏广告位
    int WELCOME_INSERT  = 4;   // 欢迎页插屏广告位
    int WEMEDIA_REST    = 10;
    int PC_ACTIVITY     = 24;
    int REWARD_VIDEO    = 23;  // 激励视频广告位
    int INTERSTITIAL    = 21;  // 整屏/插页广告位
    int PC_INSERT       = 16;  // PC插屏广告
    int VIDEO_PATCH     = 27;  // 视频贴片广告
    int VIDEO_PAUSE     = 28;  // 视频暂停广告
    int BANNER_A        = 17;  // Banner A广告位
    int BANNER_B1       = 30;  // Banner B1广告位
    int BANNER_B2       = 31;  // Banner B2广告位
    int BANNER_B3       = 32;  // Banner B3广告位
    int BANNER_LARGE    = 41;  // Banner 大尺寸广告位
    int DOWN_PAGE       = 53;  // 下半页

    @NotNull
    Companion COMPANION = Companion.INSTANCE;

    /**
     * 广告位ID伴生对象，在 Java 里通过 ADPlacementIdType.Companion.BANNER_A 访问
     */
    final class Companion {
        /**
         * The private constructor leaves INSTANCE as the only Companion object, and COMPANION
         * above points to it.
         */
        private Companion() {}

        static final Companion INSTANCE = new Companion();

        public static final int SPLASH          = 1;
        public static final int SHUT_DOWN       = 2;
        public static final int WELCOME_INSERT  = 4;
        public static final int WEMEDIA_REST    = 10;
        public static final int PC_ACTIVITY     = 24;
        public static final int REWARD_VIDEO    = 23;
        public static final int INTERSTITIAL    = 21;
        public static final int PC_INSERT       = 16;
        public static final int VIDEO_PATCH     = 27;
        public static final int VIDEO_PAUSE     = 28;
        public static final int BANNER_A        = 17;
        public static final int BANNER_B1       = 30;
        public static final int BANNER_B2       = 31;
        public static final int BANNER_B3       = 32;
        public static final int BANNER_LARGE    = 41;
        public static final int DOWN_PAGE       = 53;
    }
}
