/*
 * Keeps string values by key in JSON text files under a "keychain" folder, one file per name, with
 * "k.c" used by the key-only methods. Every get reads and parses the file again and every set or
 * remove rewrites the whole file; the file-touching public methods are synchronized on the one
 * shared instance, so calls within this process don't lose each other's changes.
 */
package com.jalnoren.utils;

import android.content.Context;

import com.jalnoren.helper.BBHelper;

import org.json.JSONObject;

import java.io.File;

/**
 * Key-value pairs kept in small JSON files under the app's "keychain" folder, one file per name
 * ("k.c" by default), so values outlive the preferences files.
 */
public class KeyChainUtil {
    private static final String DEFAULT_FILE = "k.c";
    private static final KeyChainUtil INSTANCE = new KeyChainUtil();

    public static KeyChainUtil get() {
        return INSTANCE;
    }

    private File file(String fileName) {
        Context context = BBHelper.getAppContext();
        // Falls back to internal storage when getExternalFilesDir returns null.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(new File(base, "keychain"), fileName);
    }

    private JSONObject read(String fileName) {
        String text = KidsFileUtils.readFile(file(fileName));
        // A missing, empty or unparseable file reads as an empty object, so the next write
        // replaces a corrupt file with only the new key.
        if (text == null || text.isEmpty()) {
            return new JSONObject();
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private boolean write(String fileName, JSONObject data) {
        File f = file(fileName);
        return FileUtils.createOrExistsFile(f) && KidsFileUtils.writeFile(f, data.toString(), false);
    }

    /** The value, "" when none is kept. */
    public synchronized String getKeyChainWithFileName(String fileName, String key) {
        return read(fileName).optString(key, "");
    }

    public synchronized boolean setKeyChainWithFileName(String fileName, String key, String value) {
        JSONObject data = read(fileName);
        try {
            // A null value is stored as "", which get can't tell apart from a missing key; put
            // throws for a null key, which returns false.
            data.put(key, value == null ? "" : value);
        } catch (Exception e) {
            return false;
        }
        return write(fileName, data);
    }

    public synchronized boolean removeKeyChainWithPathFileName(String fileName, String key) {
        JSONObject data = read(fileName);
        data.remove(key);
        return write(fileName, data);
    }

    public String getKeyChain(String key) {
        return getKeyChainWithFileName(DEFAULT_FILE, key);
    }

    public boolean setKeyChain(String key, String value) {
        return setKeyChainWithFileName(DEFAULT_FILE, key, value);
    }

    public boolean deleteKeyChain(String key) {
        return removeKeyChainWithPathFileName(DEFAULT_FILE, key);
    }
}
