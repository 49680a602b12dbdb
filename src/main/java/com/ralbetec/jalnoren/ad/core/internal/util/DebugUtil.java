/*
 * Holds global debug switches set from Android system properties. init reads each property by
 * running the getprop command. It turns the values into flags, a log level and a bidding delay,
 * then passes the log settings on to LogUtil. The static fields stay at their defaults until init
 * runs.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 调试工具
 */
public class DebugUtil {

    public static int delayBidding;
    public static boolean enableHttp;
    public static int enableLog;
    /**
     * 是否启用官方测试号
     */
    public static boolean enableDemoId;
    /**
     * 是否允许连续忽略log
     */
    public static boolean clearIgnore;

    public static String selftAdGaid = "";
    public static String gaid = "";
    public static String admobTestId = "";

    public static boolean appLovinDebug;

    /**
     * Returns the first line of getprop output, which can be empty when the property is unset, or
     * null when the command can't be run or read.
     */
    private static String getProp(String key) {
        String prop = null;
        Process p;
        BufferedReader r = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + key);
            r = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            prop = r.readLine();
            r.close();
        } catch (IOException e) {
            return null;
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return prop;
    }

    /**
     * Sets or resets each flag on every call; delayBidding changes only when a value is present
     * and parses.
     */
    public static void init() {
        String enableLogStr = getProp("debug.babybusadenablelog");
        String enableHttpStr = getProp("debug.babybusadenablehttp");
        String delayBiddingStr = getProp("debug.babybusaddelaybidding");
        String clearIgnoreStr = getProp("debug.babybusadclearignore");
        String applovinDebug = getProp("debug.babybusadapplovindebug");

        // These three strings keep getprop's result as it is, including null on a read failure.
        selftAdGaid = getProp("debug.babybusadgaid");

        gaid = getProp("debug.babybusgaid");
        admobTestId = getProp("debug.admobtestid");

        String enableDemoIdStr = getProp("debug.babybusaddemo");

        LogUtil.e("JalnoRenAd", () -> "babybusadenablelog " + enableLogStr +
                ",babybusadenablehttp " + enableHttpStr +
                ",babybusaddelaybidding " + delayBiddingStr +
                ",babybusaddemo " + enableDemoIdStr +
                ",admobTestId " + admobTestId +
                ",selftAdGaid " + selftAdGaid +
                ",gaid " + gaid +
                ",applovindebug " + applovinDebug);
        // Log level is 1 or 2 only for exactly "1" or "2"; any other value, including null, gives
        // 0.
        if ("1".equals(enableLogStr)) {
            enableLog = 1;
        } else if ("2".equals(enableLogStr)) {
            enableLog = 2;
        } else {
            enableLog = 0;
        }
        if ("1".equals(enableHttpStr)) {
            enableHttp = true;
        } else {
            enableHttp = false;
        }

        // An empty or unparsable value leaves delayBidding at its previous value; a parse failure
        // is only logged.
        try {
            if (!TextUtils.isEmpty(delayBiddingStr)) {
                delayBidding = Integer.parseInt(delayBiddingStr);
            }
        } catch (Exception e) {
            LogUtil.e(() -> "debug.babybusdelaybidding" + " " + e.getMessage());
        }
        if ("1".equals(enableDemoIdStr)) {
            enableDemoId = true;
        } else {
            enableDemoId = false;
        }

        if ("1".equals(clearIgnoreStr)) {
            clearIgnore = true;
        } else {
            clearIgnore = false;
        }
        // The level is stored in LogUtil before the confirmation below is logged.
        LogUtil.enableLog = enableLog;

        if (enableLog == 1 || enableLog == 2) {
            LogUtil.e("JalnoRenAd", () -> "enableLog " + enableLog);
        }
        LogUtil.enableHttp = enableHttp;
        if (enableHttp) {
            LogUtil.e("JalnoRenAd", () -> "enableHttp " + enableHttp);
        }
        if (clearIgnore) {
            LogUtil.e("JalnoRenAd", () -> "clearIgnore " + clearIgnore);
        }
        // Called with the flag whether it is true or false, so a later init can also turn the
        // setting off.
        LogUtil.clearIgnoreLog(clearIgnore);

        // True only for exactly "1", like the other boolean flags.
        if ("1".equals(applovinDebug)) {
            appLovinDebug = true;
        } else {
            appLovinDebug = false;
        }
    }


}
