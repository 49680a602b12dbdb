package com.ralbetec.android.base.module;

public interface IBaseDeveloper {

    /**
     * 调试包也使用正式域名时为 true。
     */
    boolean releaseConfigDomain();
}
