package com.jalnoren.color.utils;

import com.jalnoren.color.utils.log.KidsLogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Shell Linux 命令工具类
 */
public final class ShellUtils {

	private ShellUtils() {
		throw new UnsupportedOperationException("u can't instantiate me...");
	}

	/**
	 * 执行命令
	 *
	 * @param command 命令
	 */
	public static CommandResult execCmd(String command) {
		return execCmd(new String[]{command}, false, true);
	}

	/**
	 * 执行命令
	 *
	 * @param command       命令
	 * @param isRooted      是否是root移动
	 */
	public static CommandResult execCmd(String command, boolean isRooted) {
		return execCmd(new String[]{command}, isRooted, true);
	}

	/**
	 * 执行命令
	 *
	 * @param commands      多条命令链表
	 * @param isRooted      是否是root移动
	 */
	public static CommandResult execCmd(List<String> commands, boolean isRooted) {
		return execCmd(commands == null ? null : commands.toArray(new String[]{}), isRooted, true);
	}

	/**
	 * 执行命令
	 *
	 * @param commands      多条命令数组
	 * @param isRooted      是否是root移动
	 */
	public static CommandResult execCmd(String[] commands, boolean isRooted) {
		return execCmd(commands, isRooted, true);
	}

	/**
	 * 执行命令
	 *
	 * @param command           命令
	 * @param isRooted          是否是root移动
	 * @param isNeedResultMsg   是否需要结果信息
	 */
	public static CommandResult execCmd(String command, boolean isRooted, boolean isNeedResultMsg) {
		return execCmd(new String[]{command}, isRooted, isNeedResultMsg);
	}

	/**
	 * 执行命令
	 *
	 * @param commands          多条命令链表
	 * @param isRooted          是否是root移动
	 * @param isNeedResultMsg   是否需要结果信息
	 */
	public static CommandResult execCmd(List<String> commands, boolean isRooted, boolean isNeedResultMsg) {
		return execCmd(commands == null ? null : commands.toArray(new String[]{}), isRooted, isNeedResultMsg);
	}

	/**
	 * 执行命令
	 *
	 * @param commands          多条命令数组
	 * @param isRooted          是否是root移动
	 * @param isNeedResultMsg   是否需要结果信息
	 */
	public static CommandResult execCmd(String[] commands, boolean isRooted, boolean isNeedResultMsg) {
		int result = -1;
		// Null or empty input returns result -1 with both messages null, and no process is
		// started.
		if (commands == null || commands.length == 0) {
			return new CommandResult(result, null, null);
		}
		Process process = null;
		BufferedReader successResult = null;
		BufferedReader errorResult = null;
		StringBuilder successMsg = null;
		StringBuilder errorMsg = null;
		DataOutputStream os = null;
		try {
			// Commands go to the shell's standard input one per line, as root when isRooted is
			// set. Null entries are skipped.
			process = Runtime.getRuntime().exec(isRooted ? "su" : "sh");
			os = new DataOutputStream(process.getOutputStream());
			for (String command : commands) {
				if (command == null) continue;
				os.write(command.getBytes());
				os.writeBytes("\n");
				os.flush();
			}
			// Without exit the shell keeps waiting for input and waitFor never returns.
			os.writeBytes("exit\n");
			os.flush();
			// Both streams are read before waitFor, the error stream on its own thread, also when no
			// message is wanted: a shell whose output fills a pipe blocks and would never exit.
			successMsg = new StringBuilder();
			errorMsg = new StringBuilder();
			successResult = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
			errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
			final BufferedReader errorReader = errorResult;
			final StringBuilder errorText = errorMsg;
			Thread errorThread = new Thread(() -> {
				try {
					String errorLine;
					while ((errorLine = errorReader.readLine()) != null) {
						errorText.append(errorLine);
					}
				} catch (Exception e) {
					KidsLogUtil.printStackTrace(e);
				}
			});
			errorThread.start();
			String line;
			// Lines are joined without separators, so line breaks are lost.
			while ((line = successResult.readLine()) != null) {
				successMsg.append(line);
			}
			errorThread.join();
			// The shell's exit status. It stays -1 if starting, writing or reading throws.
			result = process.waitFor();
		} catch (Exception e) {
			KidsLogUtil.printStackTrace(e);
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} catch (Exception e) {
				KidsLogUtil.printStackTrace(e);
			}
			if (process != null) {
				// The process is destroyed even after a failure.
				process.destroy();
			}
		}
		return new CommandResult(result, successMsg == null || !isNeedResultMsg ? null : successMsg.toString(), errorMsg == null || !isNeedResultMsg ? null : errorMsg.toString());
	}

	/**
	 * result is -1 when nothing ran or the shell could not be used. The messages are null unless
	 * output was requested.
	 */
	public static class CommandResult {

		/**
		 * 结果码
		 */
		public int result;
		/**
		 * 结果信息
		 */
		public String successMsg;
		/**
		 * 结果错误信息
		 */
		public String errorMsg;

		public CommandResult(int result, String successMsg, String errorMsg) {
			this.result = result;
			this.successMsg = successMsg;
			this.errorMsg = errorMsg;
		}
	}
}
