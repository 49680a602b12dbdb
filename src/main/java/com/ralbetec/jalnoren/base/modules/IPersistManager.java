/*
 * Contract for the storage module that PersistManager receives through setPersistManager;
 * PersistManager forwards its preference and avatar lookups to it.
 */
package com.ralbetec.jalnoren.base.modules;

import com.ralbetec.android.base.module.IPersistAvatars;
import com.ralbetec.jalnoren.base.interfaces.IObjectPersist;
import com.ralbetec.jalnoren.base.interfaces.ISharePreference;

public interface IPersistManager {
    /**
     * Storage type codes for the int argument of the four-argument getSharePreference;
     * PersistManager repeats the same values and passes them through unchanged.
     */
    public static final int TYPE_MMKV = 1;
    public static final int TYPE_SP = 0;

    IObjectPersist getObjectPersist(String str);

    IObjectPersist getObjectPersistFromPath(String str);

    IPersistAvatars getPlatformAvatars(String str);

    @Deprecated
    ISharePreference getSharePreference(String str, boolean z);

    ISharePreference getSharePreference(String str, boolean z, int i, String str2);
}
