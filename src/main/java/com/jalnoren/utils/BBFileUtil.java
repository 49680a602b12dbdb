/*
 * Helpers for plain file paths and for names resolved inside the app's files folder: joining,
 * checking, deleting, reading, writing, copying assets out and checking how a PNG ends. Failures
 * come back as false or an empty array with a printed stack trace rather than as exceptions.
 * Folder creation and recursive delete go through FileUtils.
 */
package com.jalnoren.utils;

import android.content.Intent;
import android.text.TextUtils;

import com.jalnoren.helper.BBHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * File work on paths, and on paths inside the app's files folder (given with a leading "/").
 */
public class BBFileUtil {
    /**
     * Bytes that isCompletePng compares with the file's last bytes.
     */
    private static final byte[] PNG_END = {0x49, 0x45, 0x4E, 0x44, (byte) 0xAE, 0x42, 0x60, (byte) 0x82};

    private static File filesDirFile(String name) {
        // File(parent, child) puts even a name with a leading "/" under the folder, so "/a/b.txt"
        // lands in filesDir/a/b.txt.
        return new File(BBHelper.getAppContext().getFilesDir(), name);
    }

    /** Joins path parts with single slashes. */
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '/') {
                sb.append('/');
            }
            // Example: "a/", "/b", "" and "c" give "a/b/c"; a leading slash is kept only on the
            // first part, so "/x" and "y" give "/x/y".
            sb.append(sb.length() > 0 && part.startsWith("/") ? part.substring(1) : part);
        }
        return sb.toString();
    }

    public static boolean checkFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean checkFileInFilesDir(String name) {
        return filesDirFile(name).exists();
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // Folders and missing paths give false; removeDirectory handles folders.
        return file.exists() && file.isFile() && file.delete();
    }

    public static boolean removeFile(String path) {
        return deleteFile(path);
    }

    /** Deletes the folder and all it holds. */
    public static boolean removeDirectory(String path) {
        return !TextUtils.isEmpty(path) && FileUtils.delete(new File(path));
    }

    public static boolean writeToFilesDir(String name, byte[] data) {
        File file = filesDirFile(name);
        // Creates missing parent folders first so nested names work.
        if (!FileUtils.createOrExistsDir(file.getParentFile())) {
            return false;
        }
        // An existing file is overwritten from the start.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The file's bytes; empty when it cannot be read. */
    public static byte[] readFromFilesDir(String name) {
        File file = filesDirFile(name);
        try (InputStream in = new FileInputStream(file)) {
            // Sized from the file's length; the loop reads until the array is full or the stream
            // ends, and a shorter read is trimmed to the bytes actually read.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int len;
            while (off < data.length && (len = in.read(data, off, data.length - off)) != -1) {
                off += len;
            }
            return off == data.length ? data : Arrays.copyOf(data, off);
        } catch (IOException e) {
            // A missing file throws FileNotFoundException and lands here.
            e.printStackTrace();
            return new byte[0];
        }
    }

    /** Copies the asset to dir/fileName. */
    public static boolean copyAssets(String assetPath, String dir, String fileName) {
        File out = new File(dir, fileName);
        if (!FileUtils.createOrExistsDir(out.getParentFile())) {
            return false;
        }
        try (InputStream in = BBHelper.getAppContext().getAssets().open(assetPath);
             OutputStream os = new FileOutputStream(out)) {
            // Copies in 8 KB chunks; a missing asset also returns false.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The PNG ends with its IEND chunk, so it was written to the end. */
    public static boolean isCompletePng(String path) {
        if (!checkFile(path)) {
            return false;
        }
        try (RandomAccessFile raf = new RandomAccessFile(path, "r")) {
            // A file shorter than the tail cannot end with it.
            if (raf.length() < PNG_END.length) {
                return false;
            }
            byte[] tail = new byte[PNG_END.length];
            raf.seek(raf.length() - PNG_END.length);
            raf.readFully(tail);
            return Arrays.equals(tail, PNG_END);
        } catch (IOException e) {
            return false;
        }
    }

    /** An intent that lets the user pick an image. */
    public static Intent choosePicture() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The chooser gets no title.
        return Intent.createChooser(intent, null);
    }
}
