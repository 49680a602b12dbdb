/*
 * Declares two native methods that return strings, backed by aiolos-native-lib, which must be
 * loaded first: directly, or on a background thread that prints any UnsatisfiedLinkError instead
 * of throwing it.
 */
package com.jalnoren.aiolos.encryption;

/**
 * 代码内的key算法
 */
public class CodeKey {

    public static native String stringForMd5();

    public static native String stringForAesSeed();

    public static void startLibraryLoadThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CodeKey.loadNativeLibrary();
                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void loadNativeLibrary() {
        System.loadLibrary("aiolos-native-lib");
    }
}
