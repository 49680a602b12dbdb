package com.jalnoren.aiolos.crypto;

import com.jalnoren.aiolos.core.AiolosManager;
import com.ralbetec.android.base.BaseBB;

/**
 * AES加密、解密工具类
 */
public class AesUtil {

    /**
     * Aes 解密
     *
     * @param data 待解析的文本
     * @return 解密结果
     */
    public static String decrypt(String data) {
        // The AES key comes from the shared BaseBB signature helper for this application.
        return BaseBB.getSignature().decryptByAes(data, BaseBB.getSignature().getAesKey(AiolosManager.getInstance().getApplication(), ""));
    }

    /**
     * Aes 加密
     *
     * @param data 待加密的文本
     * @return 加密结果
     */
    public static String encrypt(String data) {
        String result = BaseBB.getSignature().encryptByAes(data, BaseBB.getSignature().getAesKey(AiolosManager.getInstance().getApplication(), ""));
        // On encryption failure null is returned, so callers can tell that no
        // encrypted output was produced.
        return result;
    }
}
