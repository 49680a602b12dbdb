/*
 * File and folder helpers where each String overload turns its path into a File through
 * getFileByPath, so a blank path becomes null and lands in the File overload's null branch (false,
 * -1 or ""). Folders are walked recursively: delete removes children before the folder, copy makes
 * the destination folder before copying children into it, and getLength sums every file below;
 * getSize formats getLength's result.
 */
package com.jalnoren.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File and folder helpers: existence, create, delete, copy and size.
 */
public class FileUtils {

    /** The file at the path; null for a blank path. */
    public static File getFileByPath(String filePath) {
        return isSpace(filePath) ? null : new File(filePath);
    }

    /** Joins path parts with single slashes. */
    public static String concat(String... parts) {
        return BBFileUtil.concat(parts);
    }

    /** Null, empty or only white space. */
    public static boolean isSpace(String s) {
        // Trimming makes a path of only spaces blank, e.g. "  " gives null from getFileByPath.
        return s == null || s.trim().isEmpty();
    }

    public static boolean isFileExists(String filePath) {
        return isFileExists(getFileByPath(filePath));
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean createOrExistsDir(String dirPath) {
        return createOrExistsDir(getFileByPath(dirPath));
    }

    public static boolean createOrExistsDir(File file) {
        // An existing plain file at the path returns false; a missing folder is made together with
        // all missing parents.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    public static boolean createOrExistsFile(String filePath) {
        return createOrExistsFile(getFileByPath(filePath));
    }

    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            // An existing folder at the path returns false rather than being replaced.
            return file.isFile();
        }
        // The parent folder is made first; a bare relative name such as "a.txt" has no parent
        // File, so it returns false here.
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean delete(String filePath) {
        return delete(getFileByPath(filePath));
    }

    /** Deletes a file, or a folder with all it holds; true when nothing is left. */
    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        // A missing path counts as deleted, so deleting twice still returns true.
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    // Stops at the first child that can't be removed, and the children already
                    // deleted stay gone.
                    if (!delete(child)) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }

    public static boolean copy(String srcPath, String destPath) {
        return copy(getFileByPath(srcPath), getFileByPath(destPath));
    }

    /** Copies a file or a folder; the destination is replaced. */
    public static boolean copy(File src, File dest) {
        // Copying a path onto itself is refused, since the destination file is deleted before
        // writing and that would destroy the source.
        if (src == null || dest == null || !src.exists() || src.equals(dest)) {
            return false;
        }
        if (src.isDirectory()) {
            // An existing destination folder is merged into: same-named files are replaced and
            // other entries stay.
            if (!createOrExistsDir(dest)) {
                return false;
            }
            File[] files = src.listFiles();
            if (files != null) {
                for (File child : files) {
                    if (!copy(child, new File(dest, child.getName()))) {
                        return false;
                    }
                }
            }
            return true;
        }
        // The old destination file is removed first; a non-empty folder there can't be deleted, so
        // that case returns false.
        if (dest.exists() && !dest.delete()) {
            return false;
        }
        if (!createOrExistsDir(dest.getParentFile())) {
            return false;
        }
        // Both streams are closed by try-with-resources even when a read or write fails; the data
        // moves in 8 KB chunks.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Bytes in a file, or in all files under a folder; -1 when it does not exist. */
    public static long getLength(File file) {
        if (file == null || !file.exists()) {
            return -1;
        }
        if (file.isDirectory()) {
            long len = 0;
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    // A child that vanishes during the walk returns -1, which Math.max turns into
                    // 0 so it doesn't lower the total.
                    len += Math.max(getLength(child), 0);
                }
            }
            return len;
        }
        return file.length();
    }

    public static long getLength(String filePath) {
        return getLength(getFileByPath(filePath));
    }

    /** The length as text, e.g. 1.50MB; "" when it does not exist. */
    public static String getSize(File file) {
        // Binary steps with two decimals in Locale.US so the separator is always a dot, e.g. 1536
        // gives 1.50KB and 1572864 gives 1.50MB.
        long len = getLength(file);
        if (len < 0) {
            return "";
        }
        if (len < 1024) {
            return len + "B";
        } else if (len < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", len / 1024d);
        } else if (len < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", len / 1048576d);
        }
        return String.format(Locale.US, "%.2fGB", len / 1073741824d);
    }

    public static String getSize(String filePath) {
        return getSize(getFileByPath(filePath));
    }
}
