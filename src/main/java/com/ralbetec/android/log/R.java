package com.ralbetec.android.log;

public final class R {
    private R() {
    }
    public static final class string {
        private string() {

        }

        public static final int bb_app_language = 2131820677;
    }
}
