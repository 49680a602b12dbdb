package com.ralbetec.jalnoren.base.sp;

/**
 * The default store (plain SharedPreferences, so it is readable before MMKV is set up).
 */
public class DefaultSpUtil extends BaseSpUtil {
    private static final DefaultSpUtil INSTANCE = new DefaultSpUtil();

    public static DefaultSpUtil getInstance() {
        return INSTANCE;
    }

    @Override
    protected String getSpName() {
        return "bb_default_sp";
    }
}
