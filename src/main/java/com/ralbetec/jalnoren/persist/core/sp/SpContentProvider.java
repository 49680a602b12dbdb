/*
 * Serves preference commands from other processes through insert. The ContentValues carry an
 * action, a preference name, a key, a type and value, and a commit flag. handleCall applies the
 * action to the preference that SharePreferenceFactory returns for that name. It answers reads by
 * putting the value in a "result" query parameter on the returned Uri. update forwards to insert,
 * while delete, query and getType do nothing.
 */
package com.ralbetec.jalnoren.persist.core.sp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ralbetec.jalnoren.base.interfaces.ISharePreference;

public class SpContentProvider extends ContentProvider {

    @Override
    public final boolean onCreate() {
        return true;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        try {
            return handleCall(getContext(), values);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        insert(uri, values);
        // The result of insert is dropped, and zero rows are always reported.
        return 0;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        return null;

    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    public final Uri handleCall(Context context, ContentValues values) {
        String action = values.getAsString("KEY_ACTION");
        String history = values.getAsString("KEY_SP_NAME");
        Boolean saveUseCommit = values.getAsBoolean("KEY_SAVE_USE_COMMIT");
        String key = values.getAsString("KEY_NAME");
        String type = values.getAsString("KEY_TYPE");
        Object value = values.get("KEY_VALUE");

        // A key is required for every action, including clear, which never uses it.
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(key)) {
            return null;
        }

        if ("save".equals(action)) {
            // KEY_SAVE_USE_COMMIT must be present for save, remove and clear, because a null
            // Boolean throws on unboxing.
            boolean commit = saveUseCommit;
            // Saves are serialized on the provider instance. Values of any type other than
            // Boolean, String, Integer, Long or Float are ignored without error.
            synchronized (this) {
                ISharePreference sp = getPreference(history);
                if (value instanceof Boolean) {
                    if (commit) {
                        sp.useCommit().putBoolean(key, (boolean) value);
                    } else {
                        sp.putBoolean(key, (boolean) value);
                    }
                }
                if (value instanceof String) {
                    if (commit) {
                        sp.useCommit().putString(key, (String) value);
                    } else {
                        sp.putString(key, (String) value);
                    }
                }
                if (value instanceof Integer) {
                    if (commit) {
                        sp.useCommit().putInt(key, (int) value);
                    } else {
                        sp.putInt(key, (int) value);
                    }
                }
                if (value instanceof Long) {
                    if (commit) {
                        sp.useCommit().putLong(key, (long) value);
                    } else {
                        sp.putLong(key, (long) value);
                    }
                }
                if (value instanceof Float) {
                    if (commit) {
                        sp.useCommit().putFloat(key, (float) value);
                    } else {
                        sp.putFloat(key, (float) value);
                    }
                }
            }
        } else if ("get".equals(action)) {
            // A missing key, or a type other than string, boolean, int, long or float, gives null.
            // The type is matched case-insensitively and must be non-null when the key exists. For
            // example, an int 5 read with type "int" becomes "5".
            Object data = getPreference(history).contains(key) ? (type.equalsIgnoreCase("string") ? getPreference(history).getString(key, null) : (type.equalsIgnoreCase("boolean") ? getPreference(history).getBoolean(key, false) : (type.equalsIgnoreCase("int") ? getPreference(history).getInt(key, 0) : (type.equalsIgnoreCase("long") ? getPreference(history).getLong(key, 0l) : (type.equalsIgnoreCase("float") ? getPreference(history).getFloat(key, 0f) : null))))) : null;

            String result = null;
            if (data != null) {
                result = data + "";
            }

            Uri.Builder builder = new Uri.Builder()
                    .appendPath(SpUriBuilder.getProviderUri());
            // With no result the parameter is left out, so a missing key and an unknown type
            // return the same Uri.
            if (result != null)
                builder.appendQueryParameter("result", result);

            return builder.build();
        } else if ("contains".equals(action)) {
            // The boolean is sent as the text "true" or "false".
            String result = getPreference(history).contains(key) + "";

            Uri.Builder builder = new Uri.Builder()
                    .appendPath(SpUriBuilder.getProviderUri());
            if (result != null)
                builder.appendQueryParameter("result", result);

            return builder.build();
        } else if ("remove".equals(action)) {
            boolean commit = saveUseCommit;
            ISharePreference sp = getPreference(history);
            if (commit) {
                sp.useCommit().remove(key);
            } else {
                sp.remove(key);
            }
        } else if ("clear".equals(action)) {
            boolean commit = saveUseCommit;
            ISharePreference sp = getPreference(history);
            if (commit) {
                sp.useCommit().clearAll();
            } else {
                sp.clearAll();
            }
        }
        // save, remove, clear and unknown actions all answer with null.
        return null;
    }

    /**
     * Always asks the factory for a single-process, mode 0 preference with the default root.
     * Unless the name is already cached, that is a LocalPersistStrategy in the provider's process.
     */
    public static ISharePreference getPreference(String history) {
        return SharePreferenceFactory.getPreference(history, false, 0, null);
    }
}
