/*
 * Supplies a current time that follows the server once a server time has been set: it adds the
 * elapsed realtime passed since then to that server time, and before that it returns the device
 * clock. The wall clock and the monotonic clock captured at construction let it detect later
 * changes to the device clock.
 */
package com.ralbetec.jalnoren.base.manager;

import android.os.SystemClock;

import com.ralbetec.jalnoren.base.proxy.LogUtil;

/**
 * 日期类的包装
 * 1）网络时间为0时，返回当前设备时间
 * 2）已经获取到网络时间，返回按开机时长推算的服务器时间
 */
public final class DateWrapper {

    static DateWrapper INSTANCE = new DateWrapper();

    final long startTime;
    final long startRealTime;
    long netRealTime;//网络时间
    long timeForNetData;//得到网络时间时的开机时长

    public DateWrapper() {
        startTime = System.currentTimeMillis();
        startRealTime = SystemClock.elapsedRealtime();
    }

    /**
     * 检查启动后设备时间是否被更改过
     */
    protected void checkDataState() {
        long cu = System.currentTimeMillis();
        long cut = SystemClock.elapsedRealtime();
        // Compares the wall-clock time passed since construction with the elapsed realtime passed.
        // For example, starting at wall 10,000,000 and elapsed 5,000, then reading wall 10,180,000
        // and elapsed 65,000, gives 120,000, which means the device clock was moved.
        long difTime = Math.abs(cu - startTime - cut + startRealTime);//时间差理论为0
        boolean userTime = difTime > 1000;

        LogUtil.printBorder().e("BBHelper", "时间状态检测", "当前时间和服务端时间误差：" +
                        (System.currentTimeMillis() - getCurrentTimeMillis()),
                userTime ? "启动后用户修改过设备时间！！！" : "启动后设备时间没有被修改过");
    }

    public void init() {

    }

    /**
     * @return 返回当前时间
     */
    public long getCurrentTimeMillis() {
        if (netRealTime == 0) {
            return System.currentTimeMillis();
        }
        long rt = SystemClock.elapsedRealtime();
        // For example, server time 1,000,000 set at elapsed 50,000 and read at elapsed 80,000
        // gives 1,030,000. Changing the device clock does not affect this result.
        long serverRt = netRealTime + rt - timeForNetData;
        return serverRt;
    }

    /**
     * 只有第一次设置非0值时生效
     */
    public void setNetRealTime(long netRealTime) {
        if (this.netRealTime != 0 || netRealTime == 0) {
            return;
        }
        this.netRealTime = netRealTime;
        this.timeForNetData = SystemClock.elapsedRealtime();
        // The server time is compared with the device time recorded at construction, so the time
        // passed since startup is included in dif.
        long dif = Math.abs(this.netRealTime - startTime);
        if (dif >= 1000 * 30) {
            LogUtil.printBorder().e("BBHelper", "时间状态检测", "设备时间异常",
                    "应用启动时的时间和服务端时间相差：" + dif);
        }

    }

    public static DateWrapper getInstance() {
        return INSTANCE;
    }

    /**
     * @return 设备时间与当前时间相差是否超过30秒
     */
    public boolean isDateError() {
        // Before a server time is set, both sides read the device clock, so this returns false.
        long dif = Math.abs(System.currentTimeMillis() - getCurrentTimeMillis());
        boolean userTime = dif > 1000 * 30;
        return userTime;
    }
}
