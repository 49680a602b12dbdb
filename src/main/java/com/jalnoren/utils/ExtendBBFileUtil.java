package com.jalnoren.utils;

import java.io.File;

/**
 * Text saved to and read from a file given by folder and name.
 */
public class ExtendBBFileUtil {

    /** Writes the text to dir + fileName (dir ends with a separator), replacing the file. */
    public static boolean saveData(String data, String dir, String fileName) {
        // The parts are simply concatenated. Without a trailing separator on dir, the name merges
        // into the folder's last name.
        File file = new File(dir + fileName);
        if (!FileUtils.createOrExistsFile(file)) {
            return false;
        }
        // Null data is saved as an empty text.
        return KidsFileUtils.writeFile(file, data == null ? "" : data, false);
    }

    /** The file's text, or null when it is missing. */
    public static String getData(String path) {
        return KidsFileUtils.readFile(new File(path));
    }
}
