/*
 * Reads and writes whole files as UTF-8 text. Path strings are resolved through
 * FileUtils.getFileByPath, so blank paths fail the same way as null files.
 */
package com.ralbetec.android.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FileIOUtils {

    private FileIOUtils() {
    }

    public static String readFile2String(String filePath) {
        return readFile2String(FileUtils.getFileByPath(filePath));
    }

    public static String readFile2String(File file) {
        // Returns null for a missing path, a directory or a read error, so callers cannot tell an
        // I/O failure from absence.
        if (!FileUtils.isFile(file)) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean writeFileFromString(String filePath, String content) {
        return writeFileFromString(FileUtils.getFileByPath(filePath), content);
    }

    public static boolean writeFileFromString(File file, String content) {
        // The existing file is deleted and recreated, with its parent directories, before writing.
        // Null content leaves the file untouched and returns false.
        if (file == null || content == null || !FileUtils.createFileByDeleteOldFile(file)) {
            return false;
        }
        try {
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
