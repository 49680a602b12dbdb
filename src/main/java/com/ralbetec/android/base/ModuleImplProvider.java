package com.ralbetec.android.base;

public final class ModuleImplProvider<T> {
    /**
     * Always returns null, whatever module is passed.
     */
    public static Object createImpl(IModule iModule) {
        // No implementation lookup here; always null.
        return null;
    }

}
