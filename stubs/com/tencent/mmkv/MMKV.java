// Stand-in for MMKV (com.tencent.mmkv, native-only): a key-value store kept in one file per id under the root dir.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MMKV implements SharedPreferences, SharedPreferences.Editor {

    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static String rootDir;
    private static final Map<String, MMKV> instances = new HashMap<>();

    private final File file;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private String cryptKey;

    private MMKV(File file, String cryptKey) {
        this.file = file;
        this.cryptKey = cryptKey;
        load();
    }

    public static String initialize(Context context) {
        return initialize(context.getFilesDir().getAbsolutePath() + "/mmkv");
    }

    public static String initialize(Context context, String root) {
        return initialize(root);
    }

    public static String initialize(String root) {
        rootDir = root;
        new File(root).mkdirs();
        return root;
    }

    /**
     * The log level is ignored in this stub, unlike MMKV, which applies it to its own logging.
     */
    public static String initialize(String root, MMKVLogLevel level) {
        return initialize(root);
    }

    public static String getRootDir() {
        return rootDir;
    }

    /**
     * Does nothing in this stub, unlike MMKV, which sets the level of its own logging.
     */
    public static void setLogLevel(MMKVLogLevel level) {
    }

    public static MMKV mmkvWithID(String id, int mode) {
        return mmkvWithID(id, mode, null, null);
    }

    public static MMKV mmkvWithID(String id, int mode, String cryptKey) {
        return mmkvWithID(id, mode, cryptKey, null);
    }

    /**
     * The mode is ignored in this stub, so MULTI_PROCESS_MODE brings none of the cross-process
     * locking and reloading that MMKV gives it. The crypt key is only kept, and values are written
     * unencrypted.
     */
    public static MMKV mmkvWithID(String id, int mode, String cryptKey, String root) {
        String dir = root != null ? root : rootDir;
        if (dir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        File f = new File(dir, id);
        synchronized (instances) {
            MMKV kv = instances.get(f.getAbsolutePath());
            if (kv == null) {
                kv = new MMKV(f, cryptKey);
                instances.put(f.getAbsolutePath(), kv);
            }
            return kv;
        }
    }

    // ---- storage ----

    private synchronized void load() {
        if (!file.exists()) {
            return;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            int n = in.readInt();
            for (int i = 0; i < n; i++) {
                String key = in.readUTF();
                char type = in.readChar();
                Object v;
                switch (type) {
                    case 'Z': v = in.readBoolean(); break;
                    case 'I': v = in.readInt(); break;
                    case 'J': v = in.readLong(); break;
                    case 'F': v = in.readFloat(); break;
                    case 'D': v = in.readDouble(); break;
                    case 'S': v = in.readUTF(); break;
                    case 'T': {
                        Set<String> set = new HashSet<>();
                        for (int k = in.readInt(); k > 0; k--) {
                            set.add(in.readUTF());
                        }
                        v = set;
                        break;
                    }
                    default: {
                        byte[] b = new byte[in.readInt()];
                        in.readFully(b);
                        v = b;
                    }
                }
                values.put(key, v);
            }
        } catch (IOException e) {
            values.clear();
        }
    }

    /**
     * Rewrites the whole file in this stub's own format on every change, unlike MMKV, which
     * appends to a memory-mapped file.
     */
    private synchronized boolean save() {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(values.size());
            for (Map.Entry<String, Object> e : values.entrySet()) {
                out.writeUTF(e.getKey());
                Object v = e.getValue();
                if (v instanceof Boolean) { out.writeChar('Z'); out.writeBoolean((Boolean) v); }
                else if (v instanceof Integer) { out.writeChar('I'); out.writeInt((Integer) v); }
                else if (v instanceof Long) { out.writeChar('J'); out.writeLong((Long) v); }
                else if (v instanceof Float) { out.writeChar('F'); out.writeFloat((Float) v); }
                else if (v instanceof Double) { out.writeChar('D'); out.writeDouble((Double) v); }
                else if (v instanceof String) { out.writeChar('S'); out.writeUTF((String) v); }
                else if (v instanceof Set) {
                    out.writeChar('T');
                    Set<?> set = (Set<?>) v;
                    out.writeInt(set.size());
                    for (Object s : set) {
                        out.writeUTF(String.valueOf(s));
                    }
                } else { out.writeChar('B'); byte[] b = (byte[]) v; out.writeInt(b.length); out.write(b); }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private synchronized boolean put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return save();
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> T get(String key, Class<T> type, T def) {
        Object v = values.get(key);
        // A value stored under another type gives the default in this stub, unlike MMKV, which
        // keeps no type per key and so makes no such check.
        return type.isInstance(v) ? (T) v : def;
    }

    // ---- MMKV API ----

    public boolean encode(String key, boolean value) { return put(key, value); }
    public boolean encode(String key, int value) { return put(key, value); }
    public boolean encode(String key, long value) { return put(key, value); }
    public boolean encode(String key, float value) { return put(key, value); }
    public boolean encode(String key, double value) { return put(key, value); }
    public boolean encode(String key, String value) { return put(key, value); }
    public boolean encode(String key, Set<String> value) { return put(key, value == null ? null : new HashSet<>(value)); }
    public boolean encode(String key, byte[] value) { return put(key, value == null ? null : value.clone()); }

    public boolean encode(String key, Parcelable value) {
        if (value == null) {
            return put(key, null);
        }
        Parcel p = Parcel.obtain();
        try {
            value.writeToParcel(p, 0);
            return put(key, p.marshall());
        } finally {
            p.recycle();
        }
    }

    public boolean decodeBool(String key, boolean def) { return get(key, Boolean.class, def); }
    public int decodeInt(String key, int def) { return get(key, Integer.class, def); }
    public long decodeLong(String key, long def) { return get(key, Long.class, def); }
    public float decodeFloat(String key, float def) { return get(key, Float.class, def); }
    public double decodeDouble(String key, double def) { return get(key, Double.class, def); }
    public String decodeString(String key, String def) { return get(key, String.class, def); }
    public String decodeString(String key) { return decodeString(key, null); }
    public boolean decodeBool(String key) { return decodeBool(key, false); }
    public int decodeInt(String key) { return decodeInt(key, 0); }
    public long decodeLong(String key) { return decodeLong(key, 0L); }

    @SuppressWarnings("unchecked")
    public Set<String> decodeStringSet(String key, Set<String> def) {
        Set<String> v = get(key, Set.class, null);
        return v != null ? new HashSet<>(v) : def;
    }

    public byte[] decodeBytes(String key, byte[] def) {
        byte[] v = get(key, byte[].class, null);
        return v != null ? v.clone() : def;
    }

    /** The class comes from the argument or else from the default value. */
    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> type, T def) {
        byte[] b = get(key, byte[].class, null);
        Class<?> c = type != null ? type : def != null ? def.getClass() : null;
        if (b == null || c == null) {
            return def;
        }
        Parcel p = Parcel.obtain();
        try {
            p.unmarshall(b, 0, b.length);
            p.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) c.getField("CREATOR").get(null);
            return creator.createFromParcel(p);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return def;
        } finally {
            p.recycle();
        }
    }

    public synchronized boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public synchronized String[] allKeys() {
        return values.keySet().toArray(new String[0]);
    }

    public void removeValueForKey(String key) {
        put(key, null);
    }

    public synchronized void clearAll() {
        values.clear();
        save();
    }

    /**
     * Only replaces the kept key in this stub, unlike MMKV, which re-encrypts the stored data with
     * the new key, or decrypts it when the key is null.
     */
    public boolean reKey(String cryptKey) {
        this.cryptKey = cryptKey;
        return true;
    }

    public String cryptKey() {
        return cryptKey;
    }

    public int importFromSharedPreferences(SharedPreferences preferences) {
        Map<String, ?> all = preferences.getAll();
        if (all == null) {
            return 0;
        }
        synchronized (this) {
            for (Map.Entry<String, ?> e : all.entrySet()) {
                if (e.getValue() != null) {
                    values.put(e.getKey(), e.getValue() instanceof Set ? new HashSet<>((Set<?>) e.getValue()) : e.getValue());
                }
            }
            save();
        }
        return all.size();
    }

    // ---- SharedPreferences ----

    @Override
    public synchronized Map<String, ?> getAll() {
        // Returns a copy of all values in this stub, unlike MMKV, which throws
        // UnsupportedOperationException here and points callers to allKeys().
        return new HashMap<>(values);
    }

    @Override
    public String getString(String key, String def) { return decodeString(key, def); }

    @Override
    public Set<String> getStringSet(String key, Set<String> def) { return decodeStringSet(key, def); }

    @Override
    public int getInt(String key, int def) { return decodeInt(key, def); }

    @Override
    public long getLong(String key, long def) { return decodeLong(key, def); }

    @Override
    public float getFloat(String key, float def) { return decodeFloat(key, def); }

    @Override
    public boolean getBoolean(String key, boolean def) { return decodeBool(key, def); }

    @Override
    public boolean contains(String key) { return containsKey(key); }

    @Override
    public Editor edit() { return this; }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException("Not support registerOnSharedPreferenceChangeListener");
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException("Not support unregisterOnSharedPreferenceChangeListener");
    }

    // ---- Editor (each call is written at once) ----

    @Override
    public Editor putString(String key, String value) { encode(key, value); return this; }

    @Override
    public Editor putStringSet(String key, Set<String> values) { encode(key, values); return this; }

    @Override
    public Editor putInt(String key, int value) { encode(key, value); return this; }

    @Override
    public Editor putLong(String key, long value) { encode(key, value); return this; }

    @Override
    public Editor putFloat(String key, float value) { encode(key, value); return this; }

    @Override
    public Editor putBoolean(String key, boolean value) { encode(key, value); return this; }

    @Override
    public Editor remove(String key) { removeValueForKey(key); return this; }

    @Override
    public Editor clear() { clearAll(); return this; }

    @Override
    public boolean commit() { return true; }

    @Override
    public void apply() {
    }
}
