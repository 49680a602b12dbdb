/*
 * Logs per-frame rendering metrics for a window through Timber under the tag FrameMetrics.
 * performanceMeasure is the entry point: on API 24 (N) and later it registers a frame-metrics
 * listener on the window, and on older versions it does nothing. For each frame the listener
 * copies the delivered metrics and logs the measure/layout duration, the total duration and the
 * first-frame flag, then a separator line. The print helpers read metrics by integer id and
 * convert durations from nanoseconds to whole milliseconds with toMillis.
 */
package com.jalnoren.ralbetec.jalnoren.color.util

import android.os.Build
import android.view.FrameMetrics
import android.view.Window
import androidx.annotation.RequiresApi
import com.jalnoren.utils.thread.KidsThreadUtil
import kotlin.jvm.JvmStatic
import timber.log.Timber

object FrameMetricsHelper {

    /**
     * Every call registers a separate listener, so repeated calls on one window log each frame
     * once per call.
     */
    @JvmStatic
    fun performanceMeasure(window: Window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            performanceMeasureInternal(window)
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun performanceMeasureInternal(window: Window) {
        // Callbacks run on the handler from KidsThreadUtil.getSubHandler(), and the metrics are
        // copied into a new FrameMetrics before they are read.
        window.addOnFrameMetricsAvailableListener({ _, frameMetrics, _ ->
            val metrics = FrameMetrics(frameMetrics)
            printLayoutMeasureDuration(metrics)
            // Per frame, the log lines come in this order: metric 3, then 8, then 9, then the
            // separator.
            printTotalDuration(metrics)
            printFirstFrame(metrics)
            Timber.tag("FrameMetrics").i("======================================")
        }, KidsThreadUtil.getSubHandler())
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun printAnimationDuration(metrics: FrameMetrics) {
        //动画执行回调时间
        Timber.tag("FrameMetrics").d("2 动画执行回调时间 : %s ms", toMillis(metrics.getMetric(2)))
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun printCommandIssueDuration(metrics: FrameMetrics) {
        //CPU 向 GPU 发送绘制命令花费的时间
        Timber.tag("FrameMetrics").d("6 向 GPU 发送绘制命令花费的时间 : %s ms", toMillis(metrics.getMetric(6)))
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun printDrawDuration(metrics: FrameMetrics) {
        //计算过程所花费的时间
        Timber.tag("FrameMetrics").d("4 计算过程所花费的时间 : %s ms", toMillis(metrics.getMetric(4)))
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun printFirstFrame(metrics: FrameMetrics) {
        //是否首帧
        Timber.tag("FrameMetrics").d("9 是否首帧 : %s", metrics.getMetric(9) == 1L)
    }

    /**
     * Annotated for API 31 (S), unlike the N-level helpers, so any caller needs a matching version
     * check.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    private fun printGpuDuration(metrics: FrameMetrics) {
        //	GPU 渲染花费的时间
        Timber.tag("FrameMetrics").d("12 GPU 渲染花费的时间 : %s", toMillis(metrics.getMetric(12)))
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun printInputHandlingDuration(metrics: FrameMetrics) {
        //处理输入事件花费的时间
        Timber.tag("FrameMetrics").d("1 处理输入事件花费的时间 : %s ms", toMillis(metrics.getMetric(1)))
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun printIntendedVsyncTimestamp(metrics: FrameMetrics) {
        //	每一帧的渲染时间
        Timber.tag("FrameMetrics").d("10 每一帧的渲染时间 : %s", toMillis(metrics.getMetric(10)))
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun printLayoutMeasureDuration(metrics: FrameMetrics) {
        //测量 ( measure ) 和摆放 ( layout ) 花费的时间
        Timber.tag("FrameMetrics").d("3 测量 ( measure ) 和摆放 ( layout ) 花费的时间 : %s ms", toMillis(metrics.getMetric(3)))
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun printSwapBuffersDuration(metrics: FrameMetrics) {
        //	CPU 传递多维向量图形数据给 GPU 花费的时间
        Timber.tag("FrameMetrics").d("7 CPU 传递多维向量图形数据给 GPU 花费的时间 : %s ms", toMillis(metrics.getMetric(7)))
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun printSyncDuration(metrics: FrameMetrics) {
        //	显示列表 ( DisplayLists ) 与显示线程同步花费的时间
        Timber.tag("FrameMetrics").d("5 显示列表 ( DisplayLists ) 与显示线程同步花费的时间 : %s ms", toMillis(metrics.getMetric(5)))
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun printTotalDuration(metrics: FrameMetrics) {
        //	CPU 渲染到传递到 GPU 所用的总时间
        Timber.tag("FrameMetrics").d("8 CPU 渲染到传递到 GPU 所用的总时间 : %s ms", toMillis(metrics.getMetric(8)))
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun printUnknownDelayDuration(metrics: FrameMetrics) {
        //UI 线程响应并开始处理渲染的等待时间
        Timber.tag("FrameMetrics").d("0 UI 线程响应并开始处理渲染的等待时间 : %s", toMillis(metrics.getMetric(0)))
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun printVsyncTimestamp(metrics: FrameMetrics) {
        //	vsync 信号发出的时间戳
        Timber.tag("FrameMetrics").d("11 vsync 信号发出的时间戳 : %s", toMillis(metrics.getMetric(11)))
    }

    private fun toMillis(l: Long): Long {
        // Integer division truncates, so 16,700,000 ns becomes 16 ms and anything under 1,000,000
        // ns logs as 0.
        return l / 1000000
    }
}
