/*
 * Builds an Android "am start --user 0" shell command, one option at a time, and runs it through
 * ShellUtils.execCmd. One shared instance holds the command text in cmdSB. get() discards any
 * unfinished text and starts a new head; the chained setters and adders then append options, and
 * execShellCmd takes the text, resets the buffer and runs it. A command must therefore be built
 * and executed before the next get(): get().setAction("x").setPackage("p").execShellCmd() runs "am
 * start --user 0 -a 'x' -p 'p'".
 */
package com.jalnoren.color.utils;

import android.os.Build;
import android.text.TextUtils;

import com.jalnoren.color.utils.deviceutils.DeviceUtil;

import java.net.URI;

public class ShellCmdBuilder {


    private static ShellCmdBuilder shellCmdBuilder;
    private StringBuilder cmdSB = new StringBuilder();

    private ShellCmdBuilder() {

    }

    public static ShellCmdBuilder get() {
        if (shellCmdBuilder == null) {
            shellCmdBuilder = new ShellCmdBuilder();
        }
        // Resetting here makes every chain start from a bare head, whatever a previous caller left
        // unfinished.
        shellCmdBuilder.getShellCmd();
        return shellCmdBuilder;
    }

    private String getShellCmd() {
        String cmd = cmdSB.toString();
        // Clearing the buffer and re-adding the head in one step leaves it ready for the next
        // command as soon as the text is taken.
        cmdSB.delete(0, cmdSB.length());
        addStartHead();
        return cmd;
    }

    /**
     * 指明当前 Intent 为 category, 才能接受响应
     */
    public ShellCmdBuilder addCategory(String category) {
        if (TextUtils.isEmpty(category)) {
            return this;
        }
        cmdSB.append(" -c " + quote(category));
        return this;
    }

    /**
     * 添加参数
     */
    public ShellCmdBuilder addPram(String key, Object value) {
        // Each supported value type maps to its am extra flag, so ("n", 3) appends " --ei 'n'
        // '3'"; any other type, or a null value, is dropped silently, and a null key makes quote
        // throw.
        if (value instanceof String) {
            cmdSB.append(" --es " + quote(key) + " " + quote(value.toString()));
            return this;
        }
        if (value instanceof Boolean) {
            cmdSB.append(" --ez " + quote(key) + " " + quote(value.toString()));
            return this;
        }
        if (value instanceof Integer) {
            cmdSB.append(" --ei " + quote(key) + " " + quote(value.toString()));
            return this;
        }
        if (value instanceof Long) {
            cmdSB.append(" --el " + quote(key) + " " + quote(value.toString()));
            return this;
        }
        if (value instanceof Float) {
            cmdSB.append(" --ef " + quote(key) + " " + quote(value.toString()));
            return this;
        }
        if (value instanceof URI) {
            cmdSB.append(" --eu " + quote(key) + " " + quote(value.toString()));
            return this;
        }
        return this;
    }

    public void execShellCmd() {
        String shellCmd = getShellCmd();
        if (TextUtils.isEmpty(shellCmd)) {
            return;
        }
        // The CommandResult is discarded, so the exit status and output do not reach the caller.
        ShellUtils.execCmd(shellCmd);
    }

    /**
     * 指定 Intent中的 Action
     */
    public ShellCmdBuilder setAction(String action) {
        if (TextUtils.isEmpty(action)) {
            return this;
        }
        // Once " -a" appears anywhere in the buffer, later calls are ignored, so the first action
        // wins; the other single-valued setters work the same way, while categories, extras and
        // flags can repeat.
        if (cmdSB.indexOf(" -a") != -1) {
            return this;
        }
        cmdSB.append(" -a " + quote(action));
        return this;
    }

    /**
     * 指定给定一个完全符合的组件名称
     */
    public ShellCmdBuilder setComponent(String packageName, String className) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
            return this;
        }
        if (cmdSB.indexOf(" -n") != -1) {
            return this;
        }
        // Package and class are joined with "/" into one component argument, e.g.
        // 'com.example/.Main'.
        cmdSB.append(" -n " + quote(packageName + "/" + className));
        return this;
    }

    /**
     * 从给定的 Intent 访问数据
     */
    public ShellCmdBuilder setDataUri(String dataUri) {
        if (TextUtils.isEmpty(dataUri)) {
            return this;
        }
        if (cmdSB.indexOf(" -d") != -1) {
            return this;
        }
        cmdSB.append(" -d " + quote(dataUri));
        return this;

    }

    /**
     * 从给定的 Intent 访问 MIME 类型。
     */
    public ShellCmdBuilder setMimeType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return this;
        }
        if (cmdSB.indexOf(" -t") != -1) {
            return this;
        }
        cmdSB.append(" -t " + quote(mimeType));
        return this;
    }

    /**
     * 直接指定一个将处理 Intent 的应用程序包。
     */
    public ShellCmdBuilder setPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return this;
        }
        if (cmdSB.indexOf(" -p") != -1) {
            return this;
        }
        cmdSB.append(" -p " + quote(packageName));
        return this;
    }

    private void addStartHead() {
        cmdSB.append("am start --user 0");
    }

    private static String quote(String value) {
        // Single-quotes the value for the shell; each embedded ' becomes '\'' (close, escaped
        // quote, reopen), so it's becomes 'it'\''s'.
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * 是否需要使用cmd的方式来启动Activity
     */
    public static boolean isCmdStartActivity() {
        // True only on API level 24 (N) or lower when DeviceUtil.isMiui() also returns true.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.N && DeviceUtil.isMiui();
    }

    public ShellCmdBuilder addFlags(int flag) {
        // The flag goes in unquoted as a signed decimal int, e.g. 268435456 gives " -f 268435456".
        cmdSB.append(" -f " + flag);
        return this;
    }
}
