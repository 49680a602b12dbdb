/*
 * Wraps java.io.File operations with null handling. Path strings become files through
 * getFileByPath, and null or blank paths become null, so the operation then fails or reports
 * absence. Deletion recurses through directories. Copy and move share one recursive routine that
 * asks an optional OnReplaceListener before overwriting a file. file2Uri builds a content URI
 * through the app's FileProvider on Android N and above.
 */
package com.ralbetec.android.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Called before an existing destination file is overwritten. Returning false skips that file,
     * and the copy or move still counts it as done.
     */
    public interface OnReplaceListener {
        boolean onReplace(File srcFile, File destFile);
    }

    public static File getFileByPath(String filePath) {
        // Blank paths such as "  " yield null, so every overload taking a path string treats them
        // like a null file.
        return filePath == null || filePath.trim().isEmpty() ? null : new File(filePath);
    }

    public static boolean isFileExists(String filePath) {
        return isFileExists(getFileByPath(filePath));
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean isDir(String dirPath) {
        return isDir(getFileByPath(dirPath));
    }

    public static boolean isDir(File file) {
        return file != null && file.exists() && file.isDirectory();
    }

    public static boolean isFile(String filePath) {
        return isFile(getFileByPath(filePath));
    }

    public static boolean isFile(File file) {
        return file != null && file.exists() && file.isFile();
    }

    public static boolean delete(String filePath) {
        return delete(getFileByPath(filePath));
    }

    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        // A directory is emptied first because File.delete cannot remove a non-empty one. A
        // failure inside shows only as the final delete returning false.
        if (file.isDirectory()) {
            deleteAllInDir(file);
        }
        // A file that is already gone counts as deleted.
        return !file.exists() || file.delete();
    }

    public static boolean deleteAllInDir(String dirPath) {
        return deleteAllInDir(getFileByPath(dirPath));
    }

    public static boolean deleteAllInDir(File dir) {
        if (dir == null) {
            return false;
        }
        // A missing directory has nothing to delete and reports success. A regular file at that
        // path reports failure.
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Stops at the first entry that cannot be deleted and leaves the remaining entries
                // in place.
                if (!delete(file)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean createOrExistsDir(File file) {
        // An existing regular file at this path makes the result false; it is not replaced.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    public static boolean createFileByDeleteOldFile(File file) {
        if (file == null) {
            return false;
        }
        // Deleting first ensures createNewFile returns true. A bare relative name such as "a.txt"
        // fails at the next step because getParentFile returns null.
        if (file.exists() && !file.delete()) {
            return false;
        }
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

    public static long getLength(String filePath) {
        return getLength(getFileByPath(filePath));
    }

    public static long getLength(File file) {
        // -1 marks a null or missing path. For a directory the file sizes beneath it are summed,
        // e.g. two 100-byte files plus a subfolder holding one 50-byte file give 250.
        if (file == null || !file.exists()) {
            return -1;
        }
        if (file.isFile()) {
            return file.length();
        }
        long len = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                len += f.isDirectory() ? getLength(f) : f.length();
            }
        }
        return len;
    }

    public static boolean copy(String srcPath, String destPath) {
        return copy(getFileByPath(srcPath), getFileByPath(destPath), null);
    }

    public static boolean copy(File src, File dest) {
        return copy(src, dest, null);
    }

    public static boolean copy(File src, File dest, OnReplaceListener listener) {
        return copyOrMove(src, dest, listener, false);
    }

    public static boolean moveFile(File src, File dest, OnReplaceListener listener) {
        return copyOrMove(src, dest, listener, true);
    }

    private static boolean copyOrMove(File src, File dest, OnReplaceListener listener, boolean move) {
        if (src == null || dest == null || !src.exists()) {
            return false;
        }
        // Identical source and destination count as success with nothing copied.
        if (src.equals(dest)) {
            return true;
        }
        if (src.isDirectory()) {
            // Refuses to copy a directory into its own subtree, which would recurse without end.
            // The separator suffix keeps a sibling such as /a/bc from matching /a/b.
            if (dest.getAbsolutePath().startsWith(src.getAbsolutePath() + File.separator)) {
                return false;
            }
            if (!createOrExistsDir(dest)) {
                return false;
            }
            File[] files = src.listFiles();
            if (files != null) {
                for (File f : files) {
                    // Stops at the first child that fails, so a partial copy can remain at the
                    // destination.
                    if (!copyOrMove(f, new File(dest, f.getName()), listener, move)) {
                        return false;
                    }
                }
            }
            // For a move, the source directory is deleted recursively once every child has been
            // handled.
            return !move || delete(src);
        }
        if (dest.exists()) {
            // A declining listener leaves both files as they are and returns true.
            if (listener != null && !listener.onReplace(src, dest)) {
                return true;
            }
            if (!dest.delete()) {
                return false;
            }
        }
        if (!createOrExistsDir(dest.getParentFile())) {
            return false;
        }
        // A move tries a rename first; rename fails across file systems. If it fails, the bytes
        // are copied and the source is deleted afterwards.
        if (move && src.renameTo(dest)) {
            return true;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return !move || src.delete();
    }

    public static Uri file2Uri(Context context, File file) {
        if (file == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileprovider" and must match a FileProvider
            // the app declares, or getUriForFile throws. Older releases get a plain file URI.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
