/*
 * Reads a whole file into memory, either as a byte array or as a decoded string, and can report
 * read progress along the way. readFile2String passes its work to readFile2BytesByStream, which
 * returns null for a missing file or any read error, so callers see null instead of an exception.
 * sBufferSize sets both the buffered stream's buffer size and the chunk size taken on each read.
 */
package com.jalnoren.utils;

import com.jalnoren.utils.log.KidsLogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class FileIOUtils {

    /**
     * 512 KiB (512 × 1024); each read takes at most this many bytes.
     */
    private static int sBufferSize = 524288;

    /** 读字节流数据,数据传输 */
    public static byte[] readFile2BytesByStream(File file, OnProgressUpdateListener listener) {
        if (!FileUtils.isFileExists(file)) {
            return null;
        }
        try {
            InputStream is = new BufferedInputStream(new FileInputStream(file), sBufferSize);
            ByteArrayOutputStream os = null;
            try {
                os = new ByteArrayOutputStream();
                byte[] b = new byte[sBufferSize];
                int len;
                if (listener == null) {
                    while ((len = is.read(b, 0, sBufferSize)) != -1) {
                        os.write(b, 0, len);
                    }
                } else {
                    // available() at open is used as the total, so progress is curSize over that
                    // estimate. For a 1,048,576-byte file where each read fills the buffer, the
                    // listener sees 0, 0.5 and then 1.0. An empty file skips the loop and reports
                    // only 0.
                    double totalSize = is.available();
                    int curSize = 0;
                    listener.onProgressUpdate(0);
                    while ((len = is.read(b, 0, sBufferSize)) != -1) {
                        os.write(b, 0, len);
                        curSize += len;
                        // totalSize is a double, so this is floating-point division rather than
                        // integer truncation.
                        listener.onProgressUpdate(curSize / totalSize);
                    }
                }

                return os.toByteArray();
            } catch (IOException e) {
                KidsLogUtil.printStackTrace(e);
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    KidsLogUtil.printStackTrace(e);
                }
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    KidsLogUtil.printStackTrace(e);
                }
            }
        } catch (FileNotFoundException e) {
            KidsLogUtil.printStackTrace(e);
        }
        return null;
    }


    public static String readFile2String(String filePath) {
        return readFile2String(FileUtils.getFileByPath(filePath), null);
    }

    /**
     * Returns null when the file can't be read and "" when charsetName names an unsupported
     * charset. Otherwise it decodes with that charset, or with the platform default when
     * FileUtils.isSpace treats the name as blank.
     */
    public static String readFile2String(File file, String charsetName) {
        byte[] bytes = readFile2BytesByStream(file, null);
        if (bytes == null) {
            return null;
        }
        if (FileUtils.isSpace(charsetName)) {
            return new String(bytes);
        } else {
            try {
                return new String(bytes, charsetName);
            } catch (UnsupportedEncodingException e) {
                KidsLogUtil.printStackTrace(e);
                return "";
            }
        }
    }

    public interface OnProgressUpdateListener {

        /**
         * progress is a fraction of the size estimated when the file is opened, and the first
         * value sent is 0.
         */
        void onProgressUpdate(double progress);
    }
}
