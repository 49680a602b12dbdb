/*
 * Static IO helpers. The close methods accept null, log failures and report success as a boolean.
 * There is a buffered stream copy, and two readers that load a whole asset or raw resource as one
 * UTF-8 string. The readers release their streams through close in finally blocks and fall back to
 * an empty string.
 */
package com.jalnoren.color.utils;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;

import com.jalnoren.color.utils.log.KidsLogUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * IO操作工具类
 * <p>
 * Util of IO
 *
 */
public class IOUtil {

    /**
     * 关闭输入输出流
     */
    public static boolean close(Closeable stream) {
        // A null argument counts as success; the method returns false only when close throws,
        // after logging.
        if (stream != null) {
            try {
                // 关闭
                stream.close();
            } catch (IOException e) {
                L.e(e);
                return false;
            }
        }
        return true;
    }

    /**
     * 关闭游标
     */
    public static boolean close(Cursor cursor) {
        // Catches any exception here, not only IOException.
        if (cursor != null) {
            try {
                // 关闭
                cursor.close();
            } catch (Exception e) {
                L.e(e);
                return false;
            }
        }
        return true;
    }

    /**
     * 释放 AssetFileDescriptor assetFileDescriptor
     */
    public static boolean close(AssetFileDescriptor assetFileDescriptor) {
        if (assetFileDescriptor != null) {
            try {
                // 关闭
                assetFileDescriptor.close();
            } catch (Exception e) {
                L.e(e);
                return false;
            }
        }
        return true;
    }


    /**
     * 拷贝 输入输出流
     */
    public static int copy(InputStream input, OutputStream output) throws IOException {
        long count = copyLarge(input, output);
        // Returns -1 instead of an overflowed int when more than Integer.MAX_VALUE bytes were
        // copied, for example a 3 GB stream; the whole stream has still been copied.
        return count > Integer.MAX_VALUE ? -1 : (int) count;
    }

    /**
     * 拷贝 输入输出流
     */
    public static long copyLarge(InputStream input, OutputStream output) throws IOException {
        // The buffer is 32 KB when UIUtil.getPhoneLevel() is 9 or less, otherwise 64 KB; neither
        // stream is closed here.
        byte[] buffer = new byte[UIUtil.getPhoneLevel() <= 9 ? 1024 * 32 : 1024 * 64];
        long count = 0;
        // Loops until read returns -1; n is the byte count of each read, and only that many bytes
        // are written.
        for (int n; -1 != (n = input.read(buffer)); ) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }


    /**
     * 获取assets下文件内容
     */
    public static String getJsonFromAssets(String name) {

        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        // A missing asset returns "" without opening any stream.
        if (!AssetsUtil.checkFileExist(BBModuleManager.getContext(), name)) {
            return "";
        }
        try {
            //获取assets资源管理器
            AssetManager assetManager = UIUtil.getResources().getAssets();
            inputStream = assetManager.open(name);
            //通过管道线读取文件

            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            //逐行读取文件
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips line breaks and they are not added back, so "{\n\"a\": 1\n}"
                // comes out as "{\"a\": 1}".
                stringBuilder.append(line);
            }
            String result = stringBuilder.toString();
            // The full content is logged only in app test mode.
            if (KidsAppUtil.isAppTestMode()) {
                L.d("读取【" + name + "】结果: " + result);
            }
            return result;
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        } finally {
            //关闭相应资源
            close(bufferedReader);
            close(inputStreamReader);
            close(inputStream);
        }
        // Reached only after an exception; an empty file returns "" through the normal path.
        return "";
    }

    /**
     * Reads a raw resource the same way getJsonFromAssets reads an asset, and logs the content on
     * every call; an unknown ID throws inside the try and yields "".
     */
    public static String getJsonFromId(int resId) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            //打开 raw 资源
            inputStream = BBModuleManager.getContext().getResources().openRawResource(resId);
            //通过管道线读取文件
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            //逐行读取文件
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            L.e(stringBuilder.toString());
            return stringBuilder.toString();
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        } finally {
            //关闭相应资源
            close(bufferedReader);
            close(inputStreamReader);
            close(inputStream);
        }
        return "";
    }
}
