/*
 * Tracks download throughput from byte increments timed with SystemClock.uptimeMillis.
 * increaseBytes adds each chunk to two tallies: a window that getSpeed reads and clears, and
 * lifetime totals that getAverageSpeed uses. The latest chunk alone sets getSpeedPerSecond. start
 * and reset restart the window's clock, and a static helper formats byte counts.
 */
package com.ralbetec.jalnoren.packmanager.download;

import android.os.SystemClock;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 描述:
 * <p>
 * 下载速度计算
 * <p>
 */
public class PackSpeedCalculator {

    /**
     * Zero means the clock has not started; the first increment then measures zero elapsed time.
     */
    long timestamp;//上一次计算的时间戳
    long increaseBytes;//上次计算到现在增加的下载字节数
    long speed;//上次计算的速度
    long usedTimestamp;//两次计算使用的时间
    long bytesPerSecond;//每秒下载字节
    long allIncreaseBytes;//所有的增加下载的包大小
    long totalUsedTimestamp;//所有使用的总时间

    /**
     * A zero-byte call only starts the clock. Example: 50000 bytes arriving 250 ms after the
     * previous call give bytesPerSecond = 50000*1000/250 = 200000.
     */
    protected void increaseBytes(long bytes) {
        if (bytes == 0) {//增量为0时只记录起始时间戳
            if (timestamp == 0) {
                timestamp = SystemClock.uptimeMillis();
            }
            return;
        }
        long temp = SystemClock.uptimeMillis();
        if (timestamp == 0) {
            timestamp = temp;
        }
        long use = temp - timestamp;
        timestamp = temp;
        usedTimestamp += use;//这段时间内累计下载时间
        totalUsedTimestamp += use;
        increaseBytes += bytes;//这段时间内累计下载字节
        allIncreaseBytes += bytes;
        // A zero-millisecond gap still adds bytes to the totals but keeps the previous per-second
        // value.
        if (use > 0) {
            bytesPerSecond = (bytes * 1000 / use);//每秒下载字节数
        }
    }

    /**
     * 当前平均速度
     */
    public long getAverageSpeed() {
        // The product test returns 0 until both bytes and time are positive, which avoids dividing
        // by zero.
        if (allIncreaseBytes * totalUsedTimestamp > 0) {
            return allIncreaseBytes * 1000 / totalUsedTimestamp;
        }
        return 0;
    }

    /**
     * 自上次获取以来的速度
     */
    public long getSpeed() {
        // Without new bytes and time since the last read, the previous speed is returned again;
        // the window is cleared either way.
        if (increaseBytes * usedTimestamp > 0) {
            this.speed = increaseBytes * 1000 / usedTimestamp;//每秒字节数
        }
        increaseBytes = 0;
        usedTimestamp = 0;
        return speed;
    }

    /**
     * 每秒速度
     */
    public long getSpeedPerSecond() {
        return bytesPerSecond;
    }

    /**
     * 开始计算
     */
    public void start() {
        timestamp = SystemClock.uptimeMillis();
        usedTimestamp = 0;
        increaseBytes = 0;
    }

    /**
     * 重置计算
     */
    public void reset() {
        // Reading the speed first keeps the last window's value as the cached speed before
        // clearing.
        getSpeed();
        // Zero makes the next non-zero increment restart the clock instead of counting the idle
        // gap.
        timestamp = 0;
        usedTimestamp = 0;
        increaseBytes = 0;
    }

    /**
     * 把字节数转换为可读的字符串，decimal为true时按1000换算，否则按1024换算
     */
    public static String getHumanReadableSpeed(long bytes, boolean decimal) {
        long unit;
        if (decimal) {
            unit = 1000;
        } else {
            unit = 1024;
        }
        // Example with decimal false: 1536 bytes is at least 1024 but below 1024*1024, so it
        // prints 1.50 KB; anything larger stays in MB.
        if (bytes < unit) {
            return bytes + " " + "B";
        } else {
            NumberFormat df = new DecimalFormat("0.00");
            if (bytes < unit * unit) {
                return df.format(1.0f * bytes / unit) + " " + "KB";
            } else {
                return df.format(1.0f * bytes / (unit * unit)) + " " + "MB";
            }
        }
    }

}
