/*
 * Sorts the device into a low, middle or high class from total RAM and core count, and reads the
 * top CPU frequency for reporting. Each call reads the system again and nothing is cached. A fact
 * that can't be read comes back as 0.
 */
package com.ralbetec.jalnoren.ad.strategy.common;

import android.app.ActivityManager;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.JalnoRenAd;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The device's performance class, reported with ad requests.
 */
public class DeviceLimit {
    public static final int LEVEL_LOW = 1;
    public static final int LEVEL_MIDDLE = 2;
    public static final int LEVEL_HIGH = 3;

    /** Total memory in GB, one decimal. */
    public static double getFormatTotalMemory() {
        Context context = JalnoRenAd.getInstance().getContext();
        if (context == null) return 0;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return 0;
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Converts totalMem from bytes to GB at one decimal: 3,758,096,384 bytes is 3.5 GB; times
        // 10 gives 35, which rounds to 35 and divides back to 3.5.
        return Math.round(info.totalMem / (1024.0 * 1024 * 1024) * 10) / 10.0;
    }

    /** Highest CPU frequency in GHz, one decimal; 0 when unknown. */
    public static double getFormatCPUFreq() {
        // The file holds kHz. Any failure ends in the catch and gives 0: a missing file, a null
        // first line or a line that isn't a number.
        try (BufferedReader r = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            long khz = Long.parseLong(r.readLine().trim());
            // Dividing by 100000 gives tenths of a GHz: 2,841,600 kHz gives 28.416, which rounds
            // to 28, so the result is 2.8.
            return Math.round(khz / 100000.0) / 10.0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getProcessCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static int getPhoneLevel() {
        double mem = getFormatTotalMemory();
        int cores = getProcessCount();
        // && binds before ||, so this reads as (memory between 0 and 2) or fewer than 4 cores; an
        // unknown memory of 0 never makes the device low on its own.
        if (mem > 0 && mem < 2 || cores < 4) return LEVEL_LOW;
        // Example: 3.5 GB with 8 cores is neither low nor high, so it is middle; 0 GB (unknown)
        // with 8 cores is middle too.
        if (mem >= 4 && cores >= 8) return LEVEL_HIGH;
        return LEVEL_MIDDLE;
    }

    /** Which facts the level was judged from: 1 memory known, 2 CPU known, 3 both. */
    public static int getCondition() {
        // Bit 1 is set when memory reads above 0 and bit 2 when the frequency does; 3.5 GB with an
        // unreadable frequency gives 1.
        return (getFormatTotalMemory() > 0 ? 1 : 0) | (getFormatCPUFreq() > 0 ? 2 : 0);
    }
}
