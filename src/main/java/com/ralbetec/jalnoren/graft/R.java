package com.ralbetec.jalnoren.graft;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int splash = 2131231428;

        private drawable() {
        }
    }

    public static final class style {
        public static final int GraftLoadingTheme = 2131886358;

        private style() {
        }
    }
}
