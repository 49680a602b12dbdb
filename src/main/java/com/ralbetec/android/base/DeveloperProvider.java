package com.ralbetec.android.base;

import com.ralbetec.android.base.module.IDeveloper;

/**
 * 取已注册的开发者模块, 没有时为 null。
 */
public final class DeveloperProvider {

    private DeveloperProvider() {
    }

    public static IDeveloper getDeveloper() {
        // Goes through BaseBB.find under the name "developer".
        return BaseBB.find("developer", IDeveloper.class);
    }
}
