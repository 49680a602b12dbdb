/*
 * Stores cached values as one file each in a directory, converted through an IDiskConverter and
 * named by the MD5 of key plus version, so a new version no longer finds older files. load checks
 * age against the file's modification time and deletes expired files. Every method synchronizes on
 * the instance, so one CacheCore serializes its disk access.
 */
package com.ralbetec.jalnoren.network.cache;

import com.ralbetec.jalnoren.network.cache.converter.IDiskConverter;
import com.ralbetec.jalnoren.network.encrypt.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

/**
 * Disk store of RxCache: one file per key (md5 of key and cache version), its age taken from the
 * file time. An expireTime below 0 never expires.
 */
public class CacheCore {
    private final File directory;
    private final IDiskConverter converter;
    private final int version;

    public CacheCore(File directory, IDiskConverter converter, int version) {
        this.directory = directory;
        this.converter = converter;
        this.version = version;
    }

    private File fileOf(String key) {
        // Example: key "home" with version 2 is stored under md5("home#2").
        return new File(directory, MD5.md5(key + "#" + version));
    }

    public synchronized <T> T load(Type type, String key, long expireTime) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        // expireTime is in seconds; with 60, a file modified 61 s ago is deleted and null is
        // returned.
        if (expireTime >= 0 && System.currentTimeMillis() - file.lastModified() > expireTime * 1000L) {
            file.delete();
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return converter.load(in, type);
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized <T> boolean save(String key, T value) {
        if (value == null) {
            return remove(key);
        }
        // The directory is created on first save; if that fails, nothing is written and false is
        // returned.
        if (!directory.exists() && !directory.mkdirs()) {
            return false;
        }
        File file = fileOf(key);
        try (OutputStream out = new FileOutputStream(file)) {
            return converter.writer(out, value);
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized boolean containsKey(String key) {
        return fileOf(key).exists();
    }

    public synchronized boolean remove(String key) {
        File file = fileOf(key);
        // A missing file counts as removed, so removing twice returns true both times.
        return !file.exists() || file.delete();
    }

    public synchronized boolean clear() {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        return true;
    }
}
