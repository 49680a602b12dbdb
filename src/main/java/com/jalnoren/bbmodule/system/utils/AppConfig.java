/*
 * Collects app and device facts into one AppConfig that is built on the first getConfig call and
 * then returned unchanged on later calls. createConfig fills each field from helper utilities and
 * from Build.SUPPORTED_ABIS, then derives abi from that list through getCpuArch. Fields are public
 * and mutable, so any caller can overwrite them on the shared instance. debugMode is never set
 * here, and supportEngineProtocol keeps its true default.
 */
package com.jalnoren.bbmodule.system.utils;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.jalnoren.gamecore.utils.WorldSPUtil;
import com.jalnoren.helper.BBHelper;
import com.ralbetec.jalnoren.utils.DeviceInfoHelper;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.color.utils.ColoringProjectUtil;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.android.base.BBModuleManager;

/**
 * Describe：一些配置信息
 */
@Keep
public class AppConfig {
    public static final String CPU_ARMEABI_V7A = "armeabi-v7a";//32位
    public static final String CPU_ARM64_V8A = "arm64-v8a";//64位

    /**
     * Stays null until the first getConfig call and is reused after that.
     */
    private static AppConfig INSTANCE;
    public int versionCode;//版本号
    public String versionName;//版本名
    public String packageName;//app包名
    public String processName;//进程名称
    public int ram;//RAM大小
    public String channel;// 渠道
    public float cpuMaxFreqKHz;//cpu 最大频率 KHz 单位
    public long appFirstStartTime;//app初次启动时间（本地）
    public long appStartTime;//app 启动时间
    public boolean isMainProcess;//是否是主进程
    public boolean isDebug;//是否debug
    public boolean isDebugApp;//是否真的debug
    public String debugMode;//debug模式
    public String[] supportABIS;//获取设备支持的cpu的abi列表
    public String abi;//app 当前使用的cpu abi
    public boolean supportEngineProtocol = true;//是否支持引擎协议
    @Deprecated
    public String[] cpuArchitecture;// 与 supportABIS 相同


    //构造
    private static AppConfig createConfig() {
        AppConfig appConfig = new AppConfig();
        appConfig.versionCode = KidsAppUtil.getAppVersionCode();
        appConfig.versionName = ColoringProjectUtil.getVersionName();
        appConfig.packageName = BBHelper.getPackageName();
        appConfig.processName = BBHelper.getProcessName();
        appConfig.channel = ColoringProjectUtil.getChannel();
        // The total memory value is divided by 1024 twice and cast to int, so 4294967296 becomes
        // 4096.
        appConfig.ram = (int) (UIUtil.getTotalMemory(BBModuleManager.getContext()) / 1024 / 1024);
        appConfig.cpuMaxFreqKHz = DeviceInfoHelper.getCPUMaxFreqKHz();
        appConfig.appFirstStartTime = WorldSPUtil.getUserInstallTime();
        appConfig.appStartTime = KidsAppUtil.getAppStartTime();
        appConfig.isDebug = BBHelper.isDebug();
        appConfig.isDebugApp = BBHelper.isDebugApp();
        appConfig.isMainProcess = BBHelper.isMainProcess();
        appConfig.supportABIS = getDeviceCpuArchitecture();
        // cpuArchitecture gets the same array reference as supportABIS, not a copy, so element
        // changes show through both fields.
        appConfig.cpuArchitecture = appConfig.supportABIS;
        // Must run after supportABIS is set, since abi is derived from it.
        appConfig.abi = getCpuArch(appConfig.supportABIS);
        return appConfig;
    }


    //拿到已有
    public static AppConfig getConfig() {
        // Builds the instance only on the first call, with no locking, and returns the same object
        // afterwards.
        if (INSTANCE == null) {
            INSTANCE = createConfig();
        }

        return INSTANCE;
    }

    /**
     * Returns arm64-v8a if any listed ABI equals it exactly, and armeabi-v7a otherwise, including
     * for a null or empty list. For example, [arm64-v8a, armeabi-v7a] gives arm64-v8a and [x86_64,
     * x86] gives armeabi-v7a.
     */
    private static String getCpuArch(String[] supportABIS) {
        String result = CPU_ARMEABI_V7A;//默认的是armeabi-v7a
        try {
            if (supportABIS == null || supportABIS.length == 0) {
                return result;
            }

            for (String abi : supportABIS) {
                //只要有一个支持64位的就算支持
                if (TextUtils.equals(CPU_ARM64_V8A, abi)) {
                    result = CPU_ARM64_V8A;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取设备支持的cpu的abi列表
     */
    private static String[] getDeviceCpuArchitecture() {
        // Build.SUPPORTED_ABIS lists the device's ABIs, most preferred first.
        return Build.SUPPORTED_ABIS;
    }
}
