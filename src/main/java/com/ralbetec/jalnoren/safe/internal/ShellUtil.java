package com.ralbetec.jalnoren.safe.internal;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

public final class ShellUtil {

	/**
	 * Writes the command to a new "sh" process's stdin, closes stdin so the shell exits, then
	 * reads stdout; returns null on any failure.
	 */
	public static String runShell(String shellStr) {
		Process process = null;
		BufferedOutputStream outIn = null;
		BufferedInputStream in = null;
		try {
			process = Runtime.getRuntime().exec("sh");
			outIn = new BufferedOutputStream(process.getOutputStream());
			in = new BufferedInputStream(process.getInputStream());
			outIn.write(shellStr.getBytes());
			outIn.write('\n');
			outIn.flush();
			// Closing stdin makes the shell reach end of input, so waitFor can return.
			outIn.close();
			String result = readStream(in);
			process.waitFor();
			return result;
		} catch (Exception e) {
			// failures yield null
		} finally {
			if (outIn != null) {
				try {
					outIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (process != null) {
				process.destroy();
			}
		}
		return null;
	}

	public static String readStream(BufferedInputStream reader) {
		int len = 512;
		int c;
		byte[] buf = new byte[len];
		StringBuilder builder = new StringBuilder();
		try {
		    // Reads to the end of the stream, so output that arrives in pieces is read whole and the
		    // child never blocks on a full pipe.
		    while ((c = reader.read(buf)) > 0) {
		        // Uses the platform default charset.
		        builder.append(new String(buf, 0, c));
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return builder.toString();
	}
}
