package com.ralbetec.android.base.module;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

/**
 * Def：持久化存储定义
 */
public interface IPersistAvatars {

    /**
     * Obtain Specify Persist
     *
     * @param name  name
     * @return IPersistAvatars
     */
    IPersistAvatars obtainPersist(@NonNull String name);

    /**
     * Return the all keys.
     *
     * @return All keys for a list of strings.
     */
    @Nullable
    String[] allKeys();

    /**
     * Delete all of the kv.
     */
    void clear();

    /**
     * Delete the key/kv.
     *
     * @param key The key in the persistence.
     */
    void delete(@NonNull final String key);

    /**
     * Return the key in the persistence exists or not.
     *
     * @param key The key in the persistence.
     * @return {@code true}: exists<br>{@code false}: does not exist
     */
    boolean has(@NonNull final String key);

    /**
     * Return the string value of key in the persistence.
     *
     * @param key          The key in the persistence.
     * @param defaultValue The default value if the persistence doesn't exist the key.
     * @return the string value if persistence contains key, defValue otherwise
     */
    @NonNull
    String get(@NonNull final String key, @NonNull String defaultValue);

    /**
     * Return the int value of key in the persistence.
     *
     * @param key      The key in the persistence.
     * @param defValue The default value if the persistence doesn't exist the key.
     * @return the int value if persistence contains key, defValue otherwise
     */
    int get(@NonNull final String key, final int defValue);

    /**
     * Return the long value of key in the persistence.
     *
     * @param key      The key in the persistence.
     * @param defValue The default value if the persistence doesn't exist the key.
     * @return the long value if persistence contains key, defValue otherwise
     */
    long get(@NonNull final String key, final long defValue);

    /**
     * Return the float value of key in the persistence.
     *
     * @param key      The key in the persistence.
     * @param defValue The default value if the persistence doesn't exist the key.
     * @return the float value if persistence contains key, defValue otherwise
     */
    float get(@NonNull final String key, final float defValue);

    /**
     * Return the boolean value of key in the persistence.
     *
     * @param key      The key in the persistence.
     * @param defValue The default value if the persistence doesn't exist the key.
     * @return the boolean value if persistence contains key, defValue otherwise
     */
    boolean get(@NonNull final String key, final boolean defValue);

    /**
     * Return the double value of key in the persistence.
     *
     * @param key      The key in the persistence.
     * @param defValue The default value if the persistence doesn't exist the key.
     * @return the double value if persistence contains key, defValue otherwise
     */
    double get(@NonNull final String key, final double defValue);

    /**
     * Return the byte arr value of key in the persistence.
     *
     * @param key      The key in the persistence.
     * @param defValue The default value if the persistence doesn't exist the key.
     * @return the byte arr value if persistence contains key, defValue otherwise
     */
    @Nullable
    byte[] get(@NonNull final String key, @NonNull final byte[] defValue);

    /**
     * Return the String Set value of key in the persistence.
     *
     * @param key      The key in the persistence.
     * @param defValue The default value if the persistence doesn't exist the key.
     * @return the Set<String> value if persistence contains key, defValue otherwise
     */
    @Nullable
    Set<String> get(@NonNull final String key, @NonNull final Set<String> defValue);

    /**
     * Return the {@link Parcelable} value of key in the persistence.
     *
     * @param key      The key in the persistence.
     * @param defValue The default value if the persistence doesn't exist the key.
     * @return the {@link Parcelable} value if persistence contains key, defValue otherwise
     */
    @Nullable
    Parcelable get(@NonNull final String key, @NonNull Parcelable defValue);

    /**
     * Saves the key-value pair that is about to be changed by
     * a given editor to the persistence.
     *
     * @param key   The key in the persistence.
     * @param value The value of given key.
     * @return True if the new values were successfully written
     */
    boolean set(@NonNull final String key, @NonNull String value);

    /**
     * Saves the key-value pair that is about to be changed by
     * a given editor to the persistence.
     *
     * @param key   The key in the persistence.
     * @param value The value of given key.
     * @return True if the new values were successfully written
     */
    boolean set(@NonNull final String key, final int value);

    /**
     * Saves the key-value pair that is about to be changed by
     * a given editor to the persistence.
     *
     * @param key   The key in the persistence.
     * @param value The value of given key.
     * @return True if the new values were successfully written
     */
    boolean set(@NonNull final String key, final long value);

    /**
     * Saves the key-value pair that is about to be changed by
     * a given editor to the persistence.
     *
     * @param key   The key in the persistence.
     * @param value The value of given key.
     * @return True if the new values were successfully written
     */
    boolean set(@NonNull final String key, final float value);

    /**
     * Saves the key-value pair that is about to be changed by
     * a given editor to the persistence.
     *
     * @param key   The key in the persistence.
     * @param value The value of given key.
     * @return True if the new values were successfully written
     */
    boolean set(@NonNull final String key, final boolean value);

    /**
     * Saves the key-value pair that is about to be changed by
     * a given editor to the persistence.
     *
     * @param key   The key in the persistence.
     * @param value The value of given key.
     * @return True if the new values were successfully written
     */
    boolean set(@NonNull final String key, final double value);

    /**
     * Saves the key-value pair that is about to be changed by
     * a given editor to the persistence.
     *
     * @param key   The key in the persistence.
     * @param value The value of given key.
     * @return True if the new values were successfully written
     */
    boolean set(@NonNull final String key, @NonNull final byte[] value);

    /**
     * Saves the key-value pair that is about to be changed by
     * a given editor to the persistence.
     *
     * @param key   The key in the persistence.
     * @param value The value of given key.
     * @return True if the new values were successfully written
     */
    boolean set(@NonNull final String key, @NonNull final Set<String> value);

    /**
     * Saves the key-value pair that is about to be changed by
     * a given editor to the persistence.
     *
     * @param key   The key in the persistence.
     * @param value The value of given key.
     * @return True if the new values were successfully written
     */
    boolean set(@NonNull final String key, @NonNull final Parcelable value);

    /**
     * The value's runtime type decides how it is stored. Use the typed set overloads instead.
     */
    @Deprecated
    void set(final String key, final Object value);

    /**
     * isSave is a separate flag passed along with the value.
     */
    @Deprecated
    void set(final String key, final Object value, final boolean isSave);

}
