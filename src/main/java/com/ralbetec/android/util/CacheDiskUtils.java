/*
 * Keeps one cache object per directory and writes each value as a whole file that replaces the old
 * one. Each value is read back in full, and string values pass through UTF-8 bytes. remove and
 * clear delegate to FileUtils.
 */
package com.ralbetec.android.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 以目录为单位的磁盘键值缓存, 每个键一个文件(文件名为键的 MD5)。
 */
public final class CacheDiskUtils {

    /**
     * Instances are keyed by absolute directory path, so two File objects for the same path share
     * one instance.
     */
    private static final Map<String, CacheDiskUtils> CACHES = new ConcurrentHashMap<>();
    private final File dir;

    private CacheDiskUtils(File dir) {
        this.dir = dir;
    }

    public static CacheDiskUtils getInstance(File dir) {
        CacheDiskUtils cache = CACHES.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new CacheDiskUtils(dir);
            CACHES.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    private File fileOf(String key) {
        return new File(dir, EncryptUtils.encryptMD5ToString(key));
    }

    public void put(String key, byte[] value) {
        // A null value leaves any stored entry unchanged.
        if (value == null) {
            return;
        }
        File file = fileOf(key);
        // Writes only after the old file was deleted and an empty file with its parent directories
        // was created. A failed write is only printed, not reported to the caller.
        if (FileUtils.createFileByDeleteOldFile(file)) {
            try {
                Files.write(file.toPath(), value);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void put(String key, String value) {
        put(key, value == null ? null : value.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] getBytes(String key, byte[] defaultValue) {
        File file = fileOf(key);
        // A missing key, or a directory at that path, returns the default.
        if (!file.isFile()) {
            return defaultValue;
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return defaultValue;
        }
    }

    public String getString(String key, String defaultValue) {
        // Passing null as the default separates a missing entry from stored bytes.
        byte[] bytes = getBytes(key, null);
        return bytes == null ? defaultValue : new String(bytes, StandardCharsets.UTF_8);
    }

    public boolean remove(String key) {
        return FileUtils.delete(fileOf(key));
    }

    /**
     * Deletes the directory's contents but keeps the directory itself.
     */
    public boolean clear() {
        return FileUtils.deleteAllInDir(dir);
    }
}
