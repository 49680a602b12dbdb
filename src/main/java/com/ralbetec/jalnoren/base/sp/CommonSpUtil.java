package com.ralbetec.jalnoren.base.sp;

/**
 * Store of the base layer's own settings, shared by every process.
 */
public class CommonSpUtil extends BaseSpUtil {
    private static final CommonSpUtil INSTANCE = new CommonSpUtil();

    public static CommonSpUtil get() {
        return INSTANCE;
    }

    @Override
    protected String getSpName() {
        return "bb_common_sp";
    }

    @Override
    protected boolean supportIPC() {
        return true;
    }
}
