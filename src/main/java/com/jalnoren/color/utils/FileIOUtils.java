/*
 * Reads a whole file into memory, either as bytes or as a decoded string, and can report
 * fractional progress while it reads. readFile2String delegates to readFile2BytesByStream, which
 * copies the file in fixed chunks into a ByteArrayOutputStream. The byte reader returns null for a
 * missing file or a read error.
 */
package com.jalnoren.color.utils;

import com.jalnoren.color.utils.log.KidsLogUtil;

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
	 * 524288 bytes is 512 KiB, used both as the BufferedInputStream buffer and as the chunk size
	 * of each read.
	 */
	private static int sBufferSize = 524288;

	// region 文件转数据流

    /**
     * @param file               文件
     * @param onProgressUpdateListener 进度回调
     * @return byte
     */
	public static byte[] readFile2BytesByStream(File file, OnProgressUpdateListener onProgressUpdateListener) {
		if (!FileUtils.isFileExists(file))
			return null;
		try {
			InputStream is = new BufferedInputStream(new FileInputStream(file), sBufferSize);
			ByteArrayOutputStream os = null;
			try {
				os = new ByteArrayOutputStream();
				byte[] b = new byte[sBufferSize];
				int len;
				if (onProgressUpdateListener == null) {
					while ((len = is.read(b, 0, sBufferSize)) != -1) {
						os.write(b, 0, len);
					}
				} else {
					// available() before the first read gives the denominator. Example: a
					// 1,048,576-byte file reports 0, then 0.5, then 1.0. For an empty file the
					// loop never runs, so only 0 is reported and no division happens.
					double totalByte = is.available();
					double readByte = 0;
					onProgressUpdateListener.onProgressUpdate(0);
					while ((len = is.read(b, 0, sBufferSize)) != -1) {
						os.write(b, 0, len);
						readByte += len;
						onProgressUpdateListener.onProgressUpdate(readByte / totalByte);
					}
				}
				return os.toByteArray();
			} catch (IOException e) {
				KidsLogUtil.printStackTrace(e);
				return null;
			} finally {
				// Both streams are closed whether reading succeeded or failed. An error while
				// closing is logged and does not change the returned value.
				try {
					// 关闭流
					is.close();
				} catch (IOException e) {
					KidsLogUtil.printStackTrace(e);
				}
				try {
					// closed to ByteArrayOutputStream
					if (os != null) {
						os.close();
					}
				} catch (IOException e) {
					KidsLogUtil.printStackTrace(e);
				}
			}
		} catch (FileNotFoundException e) {
			KidsLogUtil.printStackTrace(e);
			return null;
		}
	}

	/**
     * @param filePath 文件路径
     * @return string
     */
	public static String readFile2String(String filePath) {
		return readFile2String(FileUtils.getFileByPath(filePath), null);
	}

	/**
     * @param file        文件
     * @param charsetName 编码格式
     * @return string
     */
	public static String readFile2String(File file, String charsetName) {
		byte[] bytes = readFile2BytesByStream(file, null);
		if (bytes == null)
			return null;
		// The path overload passes null here, so its decoding depends on FileUtils.isSpace. Names
		// it accepts decode with the platform default charset.
		if (FileUtils.isSpace(charsetName)) {
			return new String(bytes);
		} else {
			try {
				return new String(bytes, charsetName);
			} catch (UnsupportedEncodingException e) {
				KidsLogUtil.printStackTrace(e);
				// An unknown charset gives an empty string, which callers can tell apart from the
				// null returned when the file could not be read.
				return "";
			}
		}
	}

	// endregion

	public interface OnProgressUpdateListener {
		void onProgressUpdate(double progress);
	}

}
