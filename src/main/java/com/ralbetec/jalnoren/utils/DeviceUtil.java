/*
 * Reports device hardware facts: processor count, chosen CPU ABI, maximum CPU frequency, core
 * count, RAM, storage, brand and model. Most values are read once from Runtime or DeviceInfoHelper
 * and kept in static fields that start at -1, meaning not yet read. Available storage, brand,
 * model and ABIs are read fresh on each call.
 */
package com.ralbetec.jalnoren.utils;

import android.os.Build;
import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;

/**
 * @Description: 设备相关工具类
 */
public class DeviceUtil {

    /**
     * Marks a cache field as unread; a source that really returns -1 is queried again on every
     * call.
     */
    private static final int INITIAL_VALUE = -1;

    public static final String CPU_ARM64_V8A = "arm64-v8a";

    public static final String CPU_ARMEABI_V7A = "armeabi-v7a";

    private static int ram = INITIAL_VALUE;
    private static float cpuMaxFreqKHz = INITIAL_VALUE;
    private static int NumberOfCPUCores = INITIAL_VALUE;
    private static int availableProcessors = INITIAL_VALUE;
    private static long totalStorage = INITIAL_VALUE;
    private static long totalMem = INITIAL_VALUE;

    /**
     * cpu的数量
     */
    public static int availableProcessors() {
        if (availableProcessors == INITIAL_VALUE) {
            availableProcessors = Runtime.getRuntime().availableProcessors();
        }
        return availableProcessors;
    }

    /**
     * 获取cpu的架构，只能为arm64-v8a或armeabi-v7a之一
     */
    public static String getCpuArch(String[] deviceCpuAbis) {
        try {
            if (deviceCpuAbis == null || deviceCpuAbis.length == 0) {
                return CPU_ARMEABI_V7A;
            }
            for (String cpuAbi : deviceCpuAbis) {
                if (TextUtils.equals(CPU_ARM64_V8A, cpuAbi)) {
                    return CPU_ARM64_V8A;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return CPU_ARMEABI_V7A;
    }

    /**
     * 所有cpu中最大频率（单位：KHz）
     */
    public static float getCpuMaxFreqKHz() {
        if (cpuMaxFreqKHz != INITIAL_VALUE) {
            return cpuMaxFreqKHz;
        }
        cpuMaxFreqKHz = DeviceInfoHelper.getCPUMaxFreqKHz();
        return cpuMaxFreqKHz;
    }

    /**
     * 核心数
     */
    public static int getNumberOfCPUCores() {
        if (NumberOfCPUCores != INITIAL_VALUE) {
            return NumberOfCPUCores;
        }
        NumberOfCPUCores = DeviceInfoHelper.getNumberOfCPUCores();
        return NumberOfCPUCores;
    }

    /**
     * 内存（M）
     */
    public static int getRam() {
        if (ram != INITIAL_VALUE) {
            return ram;
        }
        // Divides bytes by 1048576 (1024 × 1024) to get MiB, e.g. 4294967296 bytes gives 4096; the
        // result is cached apart from totalMem.
        ram = (int) (DeviceInfoHelper.getTotalMemory(BBHelper.getAppContext()) / 1048576);
        return ram;
    }

    /**
     * 应用程序可获取的总内存大小
     */
    public static long getTotalMem() {
        // Same source as getRam but kept in bytes, with its own cache field.
        return totalMem == -1 ? totalMem = DeviceInfoHelper.getTotalMemory(BBHelper.getAppContext()) : totalMem;
    }

    /**
     * 机身总内存
     */
    public static long getTotalStorage() {
        return totalStorage == -1 ? totalStorage = DeviceInfoHelper.getTotalStorage() : totalStorage;
    }

    /**
     * 机身可用空间内存
     */
    public static long getAvailableStorage() {
        // Not cached, since free space changes while the app runs.
        return DeviceInfoHelper.getAvailableStorage();
    }

    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String[] getDeviceCpuArchitecture() {
        // The ABI list here can be passed to getCpuArch to choose between the two supported
        // values.
        return android.os.Build.SUPPORTED_ABIS;
    }
}
