package com.ralbetec.android.sign;

import android.content.Context;

import com.ralbetec.android.sign.util.ProtectCheckHelper;

/**
 * Entry of the sign module: init() hands the debug flag to ProtectCheckHelper and runs its check.
 */
public class BBSignature {

    private static volatile BBSignature instance;
    private final boolean debug;

    private BBSignature(boolean debug) {
        this.debug = debug;
    }

    public static BBSignature getInstance(Context context, boolean debug) {
        if (instance == null) {
            synchronized (BBSignature.class) {
                if (instance == null) {
                    instance = new BBSignature(debug);
                }
            }
        }
        return instance;
    }

    public void init() {
        ProtectCheckHelper.IS_DEBUG = debug;
        new ProtectCheckHelper().protectCheck();
    }
}
