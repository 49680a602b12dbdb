package com.ralbetec.android.sign;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.ModuleExistException;
import com.ralbetec.android.base.module.ISignature;
import com.ralbetec.android.sign.util.GetMetadataUtil;
import com.ralbetec.android.sign.util.ProtectCheckHelper;
import com.ralbetec.android.util.CodeAES;

/**
 * Entry of the sign module: init() hands the debug flag to ProtectCheckHelper, runs its check and
 * registers this module as "signature". The keys are the application meta-data entries named by
 * the sign strings (this build's settings); AES is the app's AES/ECB/PKCS5Padding with Base64 text.
 */
public class BBSignature extends BaseModule<ISignature> implements ISignature {

    private static volatile BBSignature instance;
    private final boolean debug;

    private BBSignature(Context context, boolean debug) {
        super(context, debug);
        this.debug = debug;
    }

    /**
     * Only the first call's context and debug flag are used; later arguments are ignored.
     */
    public static BBSignature getInstance(Context context, boolean debug) {
        if (instance == null) {
            synchronized (BBSignature.class) {
                if (instance == null) {
                    instance = new BBSignature(context, debug);
                }
            }
        }
        return instance;
    }

    public void init() {
        ProtectCheckHelper.IS_DEBUG = debug;
        new ProtectCheckHelper().protectCheck();
        // Calling init() again reruns the check but does not register a second time; the exception
        // covers a module added between the check and the add.
        if (BBModuleManager.checkModule(getModuleName()) == null) {
            try {
                BBModuleManager.addModule(getModuleName(), this);
            } catch (ModuleExistException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The meta-data value as text; "" when the entry is absent.
     */
    private static String meta(Context context, String name) {
        // A non-string value is turned into text with String.valueOf.
        Object value = GetMetadataUtil.loadMetaData(context, name);
        return value == null ? "" : String.valueOf(value);
    }

    @Override
    public String getSecretKey(@NonNull Context context) {
        return meta(context, context.getString(R.string.business_secret_key));
    }

    @Override
    public String getADSecretKey(@NonNull Context context) {
        return meta(context, context.getString(R.string.ad_secret_key));
    }

    @Override
    public String getXXTeaKey(@NonNull Context context) {
        return meta(context, context.getString(R.string.business_xxtea_key));
    }

    @Override
    public String getADXXTeaKey(@NonNull Context context) {
        return meta(context, context.getString(R.string.ad_xxtea_key));
    }

    /**
     * Here key is the meta-data entry name itself; both custom lookups read the same way.
     */
    @Override
    public String getCustomSecretKey(@NonNull Context context, @NonNull String key) {
        return meta(context, key);
    }

    @Override
    public String getCustomXXTeaKey(@NonNull Context context, @NonNull String key) {
        return meta(context, key);
    }

    /**
     * True when the installed package carries a signing certificate.
     */
    @Override
    public boolean checkSignature(@NonNull Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            return info.signatures != null && info.signatures.length > 0;
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package should not fail; if it does, the answer is false.
            return false;
        }
    }

    /**
     * An empty key name gives the business AES key; another name reads that meta-data entry.
     */
    @Override
    public String getAesKey(@NonNull Context context, @NonNull String key) {
        return meta(context, TextUtils.isEmpty(key) ? context.getString(R.string.business_aes_key) : key);
    }

    /**
     * Base64 text of the cipher, or null when the key does not fit AES.
     */
    @Override
    public String encryptByAes(@NonNull String plain, @NonNull String key) {
        // The key text is used as UTF-8 bytes and must be 16, 24 or 32 bytes long; a 16-character
        // ASCII key gives AES-128. Any failure gives null.
        try {
            return CodeAES.encode(plain, key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Text that is no AES cipher under this key comes back as it is, like the XXTEA path.
     */
    @Override
    public String decryptByAes(@NonNull String encrypt, @NonNull String key) {
        // Key length rules are the same as for encryptByAes; bad Base64 also falls through to the
        // input.
        try {
            return CodeAES.decode(encrypt, key);
        } catch (Exception e) {
            return encrypt;
        }
    }

    @Override
    public String getModuleName() {
        // The name used both for the registration check and for the registration in init().
        return "signature";
    }

    @Override
    public int getModuleVersion() {
        return 10000;
    }

    @Override
    public String desc() {
        return "sign";
    }

    @Override
    public String[] listDependencies() {
        // A single empty entry, not an empty array; readers see a length of 1.
        return new String[]{""};
    }

    @Override
    public ISignature getIModuleImpl() {
        return this;
    }

    @Override
    public void release() {
    }
}
