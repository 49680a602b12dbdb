package com.ralbetec.android.analysis.sharjah.network.head;

import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;

/**
 * The Sharjah header for requests whose body is AES encrypted (SharjahGsonConverterFactory picks
 * the AES converters by this class name).
 */
public class SharjahAESHeader extends SharjahHeader {

    /**
     * The class name, not this value, is what picks the AES converters.
     */
    @Override
    public EncryptTypeEnum getEncryptType() {
        return EncryptTypeEnum.AES;
    }
}
