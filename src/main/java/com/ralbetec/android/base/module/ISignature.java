/*
 * Declares per-platform providers of key strings and a signature check, each taking a Context. It
 * also declares a string encrypt and decrypt pair that takes its key as an argument.
 */
package com.ralbetec.android.base.module;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Base_Signature
 *
 * 此接口定义Signature所用到的各种依赖，根据实际接入平台去实现
 */
public interface ISignature {

    /**
     * 密钥前缀
     */
    String KEY_PREFIX = "tinywagon";


    String getSecretKey(@NonNull Context context);

    String getADSecretKey(@NonNull Context context);

    String getXXTeaKey(@NonNull Context context);

   String getADXXTeaKey(@NonNull Context context);

   /**
    * Custom variants take an extra key argument alongside the Context, unlike the fixed getters
    * above.
    */
   String getCustomSecretKey(@NonNull Context context, @NonNull String key);

   String getCustomXXTeaKey(@NonNull Context context, @NonNull String key);

   boolean checkSignature(@NonNull Context context);

   String getAesKey(@NonNull Context context, @NonNull String key);

   /**
    * encryptByAes and decryptByAes take no Context, so they can be called without one.
    */
   String encryptByAes(@NonNull String plain, @NonNull String key);

   String decryptByAes(@NonNull String encrypt, @NonNull String key);
}
