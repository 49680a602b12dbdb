package com.ralbetec.android.base.preference;

/**
 * 同 {@link com.ralbetec.android.base.util.PreferenceHelper}。
 */
public class PreferenceHelper extends com.ralbetec.android.base.util.PreferenceHelper {

    private PreferenceHelper(String name) {
        super(name);
    }
}
