/*
 * Reads, writes and truncates plain text files in the app's internal files directory. Every method
 * is static synchronized, so calls through this class within one process run one at a time.
 * getFile supplies the File, appendLine adds lines ending in CRLF, readLines loads them back, and
 * clearFile empties the file.
 */
package com.jalnoren.aiolos.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class FileUtils {
    //获取文件方法,不存在则创建
    public static synchronized File getFile(Context context, String fileName) throws IOException {
        File f = context.getFilesDir();
        File file = new File(f, fileName);
        if (!file.exists()) {
            // An existing file is reused as it is, and only a missing one is created empty.
            file.createNewFile();
        }
        return file;
    }

    //读取文件内容,遇到无效行则清空文件
    public static synchronized ArrayList<String> readLines(File file) throws IOException {
        ArrayList<String> lines = new ArrayList<>();
        if (file != null) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                String tempString = null;
                while ((tempString = reader.readLine()) != null) {
                    // Once a line fails LineValidator, the file is emptied and the method returns
                    // null instead of a partial list.
                    if (new LineValidator().isValid(tempString)) {
                        lines.add(tempString);
                    } else {
                        lines.clear();
                        lines = null;
                        clearFile(file);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
        }
        return lines;
    }
    //插入数据方法
    public static synchronized boolean appendLine(File file, String text, boolean append) throws IOException {
        boolean result = false;
        // Null or empty text writes nothing and returns false.
        if (file != null && text != null && !"".equals(text)) {
            FileWriter fw = null;
            try {
                // With append false, the whole file is overwritten by this one line.
                fw = new FileWriter(file, append);
                fw.write(text + "\r\n");
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fw != null) {
                    fw.flush();
                    fw.close();
                }
            }
        }
        return result;
    }
    //清空文件
    public static synchronized void clearFile(File file) throws IOException {
        if (file != null) {
            // Opening the writer without append mode already truncates the file to zero length.
            FileWriter fw = new FileWriter(file);
            fw.write("");
            fw.flush();
            fw.close();
        }
    }
}
