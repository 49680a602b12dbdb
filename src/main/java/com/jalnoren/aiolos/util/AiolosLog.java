/*
 * Sends text to the Android log under a caller's tag or a fixed default tag, and cuts long text
 * into pieces so each log call stays short. info and the default-tag methods go through
 * logIfEnabled, which drops output unless AiolosGlobals.trackLogEnabled is set. error with a tag,
 * logError and showToast print whatever that flag says.
 */
package com.jalnoren.aiolos.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.jalnoren.aiolos.core.AiolosGlobals;

/**
 * 日志工具
 */
public class AiolosLog {

	public static void info(String tag, String message) {
		if (TextUtils.isEmpty(tag)) {
			infoDefaultTag(message);
		} else {
			logIfEnabled("i", tag, message);
		}
	}

	public static void infoDefaultTag(String message) {
		logIfEnabled("i", "【bbs-aiolos】", message);
	}

	public static void error(String tag, String message) {
		if (TextUtils.isEmpty(tag)) {
			logError(message);
		} else {
			printChunked("e", tag, message);
		}
	}

	public static void errorDefaultTag(String message) {
		logIfEnabled("e", "【bbs-aiolos】", message);
	}

	public static void showToast(Context context, String msg) {
		logError(msg);
		Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
	}

	// 按3500字符分段输出
	private static void printChunked(String level, String tag, String message) {
		// A null message prints nothing, because the empty string fails the loop test at once.
		// Example: 8000 characters give the pieces 0–3500, 3500–7000 and 7000–8000, and each piece
		// is trimmed again before printing.
		String text = message == null ? "" : message.trim();
		int end;
		for (int start = 0; start < text.length(); start = end) {
			end = start + 3500;
			String chunk;
			if (text.length() <= end) {
				chunk = text.substring(start);
			} else {
				chunk = text.substring(start, end);
			}
			// Any level other than d, i or w, including the e used in this class, falls through to
			// Log.e.
			switch (level) {
				case "d":
					Log.d(tag, chunk.trim());
					break;
				case "i":
					Log.i(tag, chunk.trim());
					break;
				case "w":
					Log.w(tag, chunk.trim());
					break;
				default:
					Log.e(tag, chunk.trim());
					break;
			}
		}
	}

	// 仅在开启日志且内容非空时输出
	private static void logIfEnabled(String level, String tag, String message) {
		if (AiolosGlobals.trackLogEnabled && !TextUtils.isEmpty(message)) {
			printChunked(level, tag, message);
		}
	}

	/**
	 * 打印错误日志
	 */
	public static void logError(String message) {
		printChunked("e", "【bbs-aiolos】", message);
	}
}
