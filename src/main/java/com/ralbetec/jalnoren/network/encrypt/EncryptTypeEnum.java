package com.ralbetec.jalnoren.network.encrypt;

/**
 * Url/header encryption types; type() is the value sent to the server.
 */
public enum EncryptTypeEnum {
    /**
     * These numbers are sent as the EncryptType query value, so changing one changes what the
     * server is told.
     */
    NONE(0), XXTEA(1), AES(2);

    private final int type;

    EncryptTypeEnum(int type) {
        this.type = type;
    }

    public int type() {
        return type;
    }
}
