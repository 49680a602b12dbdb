/*
 * Loads the native library and exposes two seed strings from its native methods, each getter
 * returning an empty string while the library is not marked loaded. Loading can also run on a new
 * background thread, so a getter called before that thread finishes gets the empty string.
 */
package com.jalnoren.aiolos;

/**
 * Description:给java提供秘钥
 */
public class CodeKey {

    public static boolean libraryLoaded;

    public static void loadNativeLibrary() {
        // The flag is cleared first and set only after loadLibrary returns, so a load that throws
        // leaves it false and the getters keep returning empty strings.
        libraryLoaded = false;
        System.loadLibrary("aiolos-native-lib");
        libraryLoaded = true;
    }

    public static void loadNativeLibraryAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadNativeLibrary();
                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static String getAesSeed() {
        try {
            if (libraryLoaded) {
                return stringForAesSeed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getMd5Seed() {

        try {
            if (libraryLoaded) {
                return stringForMd5();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public native static String stringForAesSeed();

    public native static String stringForMd5();
}
