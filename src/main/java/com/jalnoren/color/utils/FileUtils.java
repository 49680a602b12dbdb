/*
 * Static helpers for paths, existence checks, creating, deleting, sizing, copying and moving files
 * and directory trees, and reading and writing UTF-8 text. String overloads turn the path into a
 * File through getFileByPath, which gives null for a null or all-whitespace path. The File
 * overloads treat null as failure, which is false, 0 for getLength, or null for readTxt. Deleting,
 * sizing and copying recurse through directories, and writeTxt deletes any old file before it
 * writes.
 */
package com.jalnoren.color.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件操作工具
 */
public class FileUtils {

    /**
     * Called when a copy or move target already exists. Returning false skips that entry, and
     * copyOrMove still counts the skip as success.
     */
    public interface OnReplaceListener {
        boolean onReplace(File src, File dest);
    }

    public static File getFileByPath(String filePath) {
        // Example: "  " gives null, so callers get the same result as for a null path.
        return isSpace(filePath) ? null : new File(filePath);
    }

    /**
     * True for null, for empty text, and for text made only of characters that
     * Character.isWhitespace accepts.
     */
    public static boolean isSpace(String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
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
        // An existing plain file at the path gives false and is not replaced. Otherwise mkdirs
        // also creates any missing parents.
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
            // An existing directory at the path gives false.
            return file.isFile();
        }
        // Parents are created first so createNewFile does not fail on a missing folder. A bare
        // file name has a null parent, which makes this return false.
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean createFileByDeleteOldFile(File file) {
        if (file == null) {
            return false;
        }
        // Fails when the old entry cannot be deleted. This includes a non-empty directory, because
        // File.delete only removes empty directories.
        if (file.exists() && !file.delete()) {
            return false;
        }
        return createOrExistsFile(file);
    }

    public static boolean delete(String filePath) {
        return delete(getFileByPath(filePath));
    }

    /**
     * 删除文件或目录（含目录内全部内容）；不存在也算成功
     */
    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return true;
        }
        // Contents go first because File.delete cannot remove a non-empty directory. It stops at
        // the first child that fails and leaves the children already deleted removed.
        if (file.isDirectory() && !deleteAllInDir(file)) {
            return false;
        }
        return file.delete();
    }

    public static boolean deleteAllInDir(String dirPath) {
        return deleteAllInDir(getFileByPath(dirPath));
    }

    /**
     * 清空目录，保留目录本身
     */
    public static boolean deleteAllInDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        // listFiles gives null on an I/O error, which is treated as an empty directory and
        // reported as success.
        if (files != null) {
            for (File f : files) {
                if (!delete(f)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static long getLength(String filePath) {
        return getLength(getFileByPath(filePath));
    }

    /**
     * 文件大小，目录则为其中全部文件之和
     */
    public static long getLength(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        // Example: a directory with a 3-byte file and a subfolder holding a 5-byte file gives 8.
        // Directory entries themselves add nothing.
        long len = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                len += getLength(f);
            }
        }
        return len;
    }

    public static boolean copy(String srcPath, String destPath) {
        return copy(getFileByPath(srcPath), getFileByPath(destPath), null);
    }

    public static boolean copy(File src, File dest, OnReplaceListener listener) {
        return copyOrMove(src, dest, listener, false);
    }

    public static boolean moveFile(File src, File dest, OnReplaceListener listener) {
        return copyOrMove(src, dest, listener, true);
    }

    /**
     * 目标已存在时，listener 为空或同意替换才覆盖
     */
    private static boolean copyOrMove(File src, File dest, OnReplaceListener listener, boolean move) {
        // Copying a path onto itself is refused, since deleting dest would destroy src.
        if (src == null || dest == null || !src.exists() || src.equals(dest)) {
            return false;
        }
        if (dest.exists()) {
            // When the listener declines, dest stays as it was and the call still returns true.
            if (listener != null && !listener.onReplace(src, dest)) {
                return true;
            }
            // An existing dest is removed fully before writing, so a directory is never merged
            // into an old one.
            if (!delete(dest)) {
                return false;
            }
        }
        if (src.isDirectory()) {
            if (!createOrExistsDir(dest)) {
                return false;
            }
            File[] files = src.listFiles();
            if (files != null) {
                for (File f : files) {
                    // Each child keeps its name and the same listener. The first failure stops the
                    // loop and leaves the children already handled in place.
                    if (!copyOrMove(f, new File(dest, f.getName()), listener, move)) {
                        return false;
                    }
                }
            }
            // For a move, the source directory is deleted only after every child has succeeded.
            return !move || delete(src);
        }
        if (!createOrExistsDir(dest.getParentFile())) {
            return false;
        }
        // Both streams are closed by try-with-resources. An IOException returns false and can
        // leave a partly written dest.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            return false;
        }
        // A move is a full copy followed by deleting src.
        return !move || delete(src);
    }

    /**
     * 读取 UTF-8 文本，失败返回 null
     */
    public static String readTxt(String path) {
        File file = getFileByPath(path);
        if (!isFileExists(file)) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from file.length() once. If the file shrank, only the off bytes
            // actually read are decoded; if it grew, it is cut at the old length.
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            int len;
            while (off < bytes.length && (len = in.read(bytes, off, bytes.length - off)) != -1) {
                off += len;
            }
            return new String(bytes, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 以 UTF-8 覆盖写入文本
     */
    public static boolean writeTxt(String path, String content) {
        File file = getFileByPath(path);
        // Deletes and recreates the file and its parent directories. It fails for a null or blank
        // path or a non-empty directory at the path.
        if (!createFileByDeleteOldFile(file)) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Null content writes an empty file.
            out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
