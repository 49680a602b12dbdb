package com.ralbetec.jalnoren.network;

import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;

public final class DynamicEncryptHelper {
    // Always uses the globally configured encrypt type; the parameter is ignored.
    public static EncryptTypeEnum resolveEncryptType(IDynamicParam dynamicParam) {
        return BBNetwork.getInstance().getEncryptTypeEnum();
    }
}
