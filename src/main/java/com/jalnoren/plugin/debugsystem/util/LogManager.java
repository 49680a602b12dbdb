/*
 * Holds one static, copy-on-write list of SDK state entries; getAdData returns the live list for
 * callers to add to and read.
 */
package com.jalnoren.plugin.debugsystem.util;

import com.jalnoren.plugin.debugsystem.bean.SdkLogBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * States of the ad SDKs.
 */
public class LogManager {
    private static final List<SdkLogBean> adData = new CopyOnWriteArrayList<>();

    public static List<SdkLogBean> getAdData() {
        return adData;
    }
}
