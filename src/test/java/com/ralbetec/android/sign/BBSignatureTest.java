package com.ralbetec.android.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.BaseBB;
import com.ralbetec.android.base.module.ISignature;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.util.EncryptHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The AES path of the network layer runs through the app's signature module with the shipped AES
 * key: a real cipher that decrypts back, plain text passing through decryption as on the XXTEA
 * path, and no cipher from a key that does not fit AES.
 */
@RunWith(RobolectricTestRunner.class)
public class BBSignatureTest {

    @Test
    public void aesPathEncryptsWithShippedKeyAndDecryptsBack() throws Exception {
        String plain = "{\"ProductID\":\"4017\"}";
        // The empty key argument selects the shipped AES key. The same plain text gives the same
        // cipher, as the check at the signature module below shows.
        String cipher = EncryptHelper.encryptWith(EncryptTypeEnum.AES, "", plain);
        assertNotNull(cipher);
        assertNotEquals(plain, cipher);
        assertEquals(plain, EncryptHelper.decryptWith(EncryptTypeEnum.AES, "", cipher));
        // Text that is not a cipher comes back unchanged from decryption.
        assertEquals(plain, EncryptHelper.decryptWith(EncryptTypeEnum.AES, "", plain));

        ISignature sign = BaseBB.getSignature();
        assertEquals(cipher, sign.encryptByAes(plain, sign.getAesKey(BBModuleManager.getContext(), "")));
        // "short" has no valid AES key length, so the result is null rather than an exception.
        assertNull(sign.encryptByAes(plain, "short"));
    }
}
