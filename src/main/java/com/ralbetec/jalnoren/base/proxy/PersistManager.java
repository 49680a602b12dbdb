/*
 * Static holder for the storage module, which must be set through setPersistManager before use;
 * until then, every preference and avatar lookup returns null. Names handed to the module get the
 * file name tag as a prefix unless they are listed as common. The tag and the common list must
 * therefore be set before the stores that depend on them are created. The file and XML persist
 * getters return null regardless of state.
 */
package com.ralbetec.jalnoren.base.proxy;

import android.text.TextUtils;

import com.ralbetec.android.base.module.IPersistAvatars;
import com.ralbetec.jalnoren.base.interfaces.IObjectPersist;
import com.ralbetec.jalnoren.base.interfaces.ISharePreference;
import com.ralbetec.jalnoren.base.modules.IPersistManager;

import java.util.ArrayList;
import java.util.List;

public class PersistManager {
    public static final int TYPE_MMKV = 1;
    public static final int TYPE_SP = 0;
    private static boolean hasInit;
    private static String mFileNameTag;
    /**
     * Names kept free of the tag prefix; addCommonPersistName skips empty names and duplicates.
     */
    private static List<String> mCommonPersistName = new ArrayList();
    private static IPersistManager mPersistManager;

    public static void addCommonPersistName(String str) {
        if (!TextUtils.isEmpty(str) && !mCommonPersistName.contains(str)) {
            mCommonPersistName.add(str);
        }
    }

    @Deprecated
    public static ISharePreference createSharePreference(String str, boolean z) {
        return createSharePreference(str, z, TYPE_MMKV);
    }

    public static String getFileName(String str) {
        // Example: with tag "u1", "cfg" becomes "u1_cfg"; if "cfg" is common, or the tag is null
        // or empty, "cfg" is returned unchanged.
        return (TextUtils.isEmpty(mFileNameTag) || isCommonPersistName(str)) ? str : mFileNameTag + "_" + str;
    }

    @Deprecated
    public static IPersistAvatars getPlatformAvatars(String str) {
        return getModule() != null ? getModule().getPlatformAvatars(getFileName(str)) : null;
    }

    public static ISharePreference createSharePreference(String str, boolean z, int i) {
        return createSharePreference(str, z, i, null, false);
    }

    public static IObjectPersist getFilePersist(String str) {
        return null;
    }

    public static IObjectPersist getFilePersistFromPath(String str) {
        return null;
    }

    private static IPersistManager getModule() {
        return mPersistManager;
    }

    /**
     * Shorthand that passes false for the boolean flag and TYPE_MMKV as the type.
     */
    public static ISharePreference getSharePreference(String str) {
        return createSharePreference(str, false, TYPE_MMKV);
    }

    public static IObjectPersist getXmlPersist(String str) {
        return null;
    }

    public static IObjectPersist getXmlPersistFromPath(String str) {
        return null;
    }

    public static boolean isCommonPersistName(String str) {
        return mCommonPersistName.contains(str);
    }

    public static void setFileNameTag(String str) {
        mFileNameTag = str;
    }

    public static void setPersistManager(IPersistManager iPersistManager) {
        mPersistManager = iPersistManager;
    }

    public static ISharePreference createSharePreference(String str, boolean z, int i, String str2, boolean z2) {
        // Passing true for z2 uses the name exactly as given and skips the tag prefix; str2 goes
        // to the module unchanged.
        return getModule() != null ? getModule().getSharePreference(z2 ? str : getFileName(str), z, i, str2) : null;
    }
}
