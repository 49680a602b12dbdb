/*
 * Sends key reads and writes for one named preferences file to a content provider at
 * SpUriBuilder's URI rather than touching storage here. Each call packs a KEY_ACTION verb (save,
 * remove, clear, contains, get) into ContentValues, along with the key and either the value or a
 * KEY_TYPE. insertValues or queryValues then stamps KEY_SP_NAME and calls ContentResolver.insert.
 * Reads take their answer from the "result" query parameter of the Uri that insert returns, and
 * the typed getters parse that string. Failures are printed and swallowed, so callers see defaults
 * or false instead of exceptions.
 */
package com.ralbetec.jalnoren.persist.core.sp;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.ralbetec.android.base.BBModuleManager;

import java.util.List;

public final class ProviderSpStore implements KeyValueStore {

    /**
     * Provider-side file name, added to every request as KEY_SP_NAME by insertValues and
     * queryValues.
     */
    public String spName;

    public ProviderSpStore(String spName) {
        this.spName = spName;
    }

    @Override
    public void putString(String key, String value, boolean isCommit) {
        // Nothing is written locally; isCommit travels as KEY_SAVE_USE_COMMIT for the provider
        // side to act on. The other typed put methods differ only in the value type ContentValues
        // stores.
        try {
            ContentValues values = new ContentValues();
            values.put("KEY_ACTION", "save");
            values.put("KEY_NAME", key);
            values.put("KEY_VALUE", value);
            values.put("KEY_SAVE_USE_COMMIT", isCommit);
            insertValues(values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void putBoolean(String key, Boolean value, boolean isCommit) {
        try {
            ContentValues values = new ContentValues();
            values.put("KEY_ACTION", "save");
            values.put("KEY_NAME", key);
            values.put("KEY_VALUE", value);
            values.put("KEY_SAVE_USE_COMMIT", isCommit);
            insertValues(values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void putLong(String key, Long value, boolean isCommit) {
        try {
            ContentValues values = new ContentValues();
            values.put("KEY_ACTION", "save");
            values.put("KEY_NAME", key);
            values.put("KEY_VALUE", value);
            values.put("KEY_SAVE_USE_COMMIT", isCommit);
            insertValues(values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void putFloat(String key, Float value, boolean isCommit) {
        try {
            ContentValues values = new ContentValues();
            values.put("KEY_ACTION", "save");
            values.put("KEY_NAME", key);
            values.put("KEY_VALUE", value);
            values.put("KEY_SAVE_USE_COMMIT", isCommit);
            insertValues(values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void putInt(String key, Integer value, boolean isCommit) {
        try {
            ContentValues values = new ContentValues();
            values.put("KEY_ACTION", "save");
            values.put("KEY_NAME", key);
            values.put("KEY_VALUE", value);
            values.put("KEY_SAVE_USE_COMMIT", isCommit);
            insertValues(values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean remove(String key, boolean isCommit) {
        try {
            ContentValues values = new ContentValues();
            values.put("KEY_ACTION", "remove");
            values.put("KEY_NAME", key);
            values.put("KEY_SAVE_USE_COMMIT", isCommit);
            // insertValues catches its own exceptions, so reaching this line means the request was
            // built and handed off, not that the provider removed the key.
            insertValues(values);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean clear(boolean isCommit) {
        try {
            ContentValues values = new ContentValues();
            values.put("KEY_ACTION", "clear");
            values.put("KEY_SAVE_USE_COMMIT", isCommit);
            insertValues(values);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public List<String> allKeys() {
        // Key listing does not go through the provider; callers get null here.
        return null;
    }

    @Override
    public boolean contains(String key) {
        try {
            ContentValues values = new ContentValues();
            values.put("KEY_ACTION", "contains");
            values.put("KEY_NAME", key);
            // contains uses the same insert round trip as the getters; Boolean.parseBoolean
            // accepts only "true" ignoring case, so a null result or any other text yields false.
            String value = queryValues(values);
            if (value == null) {
                return false;
            }
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            ContentValues values = new ContentValues();
            values.put("KEY_ACTION", "get");
            values.put("KEY_NAME", key);
            // KEY_TYPE tells the provider which kind of value is wanted, but the answer still
            // arrives as a string; a null result (no Uri, no result parameter, or a failed call)
            // returns defaultValue.
            values.put("KEY_TYPE", "boolean");
            String value = queryValues(values);
            if (value == null) {
                return defaultValue;
            }
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        try {
            ContentValues values = new ContentValues();
            values.put("KEY_ACTION", "get");
            values.put("KEY_NAME", key);
            values.put("KEY_TYPE", "float");
            String value = queryValues(values);
            if (value == null) {
                return defaultValue;
            }
            // Text that is not a float, such as "abc", makes parseFloat throw, and the catch below
            // turns that into defaultValue as well.
            return Float.parseFloat(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        try {
            ContentValues values = new ContentValues();
            values.put("KEY_ACTION", "get");
            values.put("KEY_NAME", key);
            values.put("KEY_TYPE", "int");
            String value = queryValues(values);
            if (value == null) {
                return defaultValue;
            }
            // parseInt rejects "3.0" or values beyond int range; those throw and fall through to
            // defaultValue.
            return Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    @Override
    public long getLong(String key, long defaultValue) {
        try {
            ContentValues values = new ContentValues();
            values.put("KEY_ACTION", "get");
            values.put("KEY_NAME", key);
            values.put("KEY_TYPE", "long");
            String value = queryValues(values);
            if (value == null) {
                return defaultValue;
            }
            // Same rule for long: "12" gives 12L, while unparsable text ends in defaultValue.
            return Long.parseLong(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    @Override
    public String getString(String key, String defaultValue) {
        try {
            ContentValues values = new ContentValues();
            values.put("KEY_ACTION", "get");
            values.put("KEY_NAME", key);
            values.put("KEY_TYPE", "string");
            String value = queryValues(values);
            if (value == null) {
                return defaultValue;
            }
            // Strings come back unparsed; only a null result falls back to defaultValue.
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Write path: the Uri returned by insert is ignored. Any exception, including one from a null
     * module context, is printed and swallowed.
     */
    public void insertValues(ContentValues values) {
        try {
            ContentResolver cr = BBModuleManager.getContext().getContentResolver();
            Uri uri = Uri.parse(SpUriBuilder.getProviderUri());
            // Added after the caller has filled its fields, so every action is scoped to spName;
            // this changes the caller's ContentValues object.
            values.put("KEY_SP_NAME", spName);
            cr.insert(uri, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads also go through insert, not query, and the answer is read from the returned Uri's
     * result parameter. A null Uri, a missing parameter or any exception leaves result null.
     */
    public String queryValues(ContentValues values) {
        String result = null;
        try {
            ContentResolver cr = BBModuleManager.getContext().getContentResolver();
            Uri uri = Uri.parse(SpUriBuilder.getProviderUri());
            values.put("KEY_SP_NAME", spName);
            uri = cr.insert(uri, values);
            if (uri != null) {
                result = uri.getQueryParameter("result");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
