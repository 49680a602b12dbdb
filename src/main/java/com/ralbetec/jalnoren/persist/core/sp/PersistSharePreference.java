/*
 * Extends ISharePreference with getters that take a default and boolean-returning setters for
 * Parcelable, string-set and byte-array values, plus access to an IPersistAvatars view.
 */
package com.ralbetec.jalnoren.persist.core.sp;

import android.os.Parcelable;

import com.ralbetec.android.base.module.IPersistAvatars;
import com.ralbetec.jalnoren.base.interfaces.ISharePreference;

import java.util.Set;

public interface PersistSharePreference extends ISharePreference {

    Parcelable get(String key, Parcelable defValue);

    boolean set(String key, Parcelable tValue);

    Set<String> get(String key, Set<String> defValue);

    boolean set(String key, Set<String> tValue);

    byte[] get(String key, byte[] defaultValue);

    boolean set(String key, byte[] tValue);

    IPersistAvatars getAvatars();
}
