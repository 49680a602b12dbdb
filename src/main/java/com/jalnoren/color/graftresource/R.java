package com.jalnoren.color.graftresource;

public final class R {
    private R() {
    }

    public static final class raw {
        private raw() {
        }

        public static final int color_bgm_bgmq02001 = 2131755021;

        public static final int color_bgm_bgmq02002 = 2131755022;

        public static final int color_bgm_bgmq02003 = 2131755023;

        public static final int color_bgm_bgmq02004 = 2131755024;

        public static final int color_bgm_bgmq02005 = 2131755025;

        public static final int color_bgm_bgmq02006 = 2131755026;

        public static final int color_bgm_bgmq02007 = 2131755027;

        public static final int color_bgm_bgmq02008 = 2131755028;
    }
}
