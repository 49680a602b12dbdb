/*
 * Reads hardware facts from sysfs and from Android system services. When a source cannot be read,
 * each method falls back to the processor count, -1 or 0 instead of throwing.
 */
package com.ralbetec.jalnoren.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Hardware facts: CPU cores and top frequency, memory and storage sizes (bytes).
 */
public class DeviceInfoHelper {

    public static int getNumberOfCPUCores() {
        // Counts entries named cpu followed by digits, such as cpu0 to cpu7, which gives 8.
        // Entries like cpufreq and cpuidle are left out. With no match it falls back to the JVM's
        // processor count.
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles(
                f -> f.getName().matches("cpu[0-9]+"));
        if (cpus != null && cpus.length > 0) {
            return cpus.length;
        }
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Highest cpuinfo_max_freq over the cores, -1 when unreadable.
     */
    public static int getCPUMaxFreqKHz() {
        int max = -1;
        // Cores are taken to be numbered from 0 upward. A core whose frequency file is missing or
        // unreadable is skipped.
        for (int i = 0; i < getNumberOfCPUCores(); i++) {
            File file = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            if (!file.exists()) {
                continue;
            }
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line = reader.readLine();
                if (line != null) {
                    // The file holds kHz; for example, "2841600" is about 2.8 GHz. Keeping the
                    // maximum over all cores reports the fastest one.
                    max = Math.max(max, Integer.parseInt(line.trim()));
                }
            } catch (Exception ignored) {
            }
        }
        return max;
    }

    public static long getTotalMemory(Context context) {
        if (context == null) {
            return 0;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // totalMem is in bytes; the method returns 0 without a context or an ActivityManager.
        return info.totalMem;
    }

    public static long getTotalStorage() {
        try {
            // The figure covers the data partition, which holds app data. Any failure, here and in
            // getAvailableStorage, gives 0.
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            return stat.getTotalBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getAvailableStorage() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            return stat.getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }
}
