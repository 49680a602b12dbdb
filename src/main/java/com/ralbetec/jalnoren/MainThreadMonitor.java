/*
 * Detects slow main-thread messages by sampling the main thread's stack from a background thread.
 * init installs a logging printer on the main looper: each dispatch start calls startMonitor,
 * which posts one LogRun per threshold to a private HandlerThread. Each dispatch end calls
 * endMonitor, which removes the LogRuns that have not fired yet. A LogRun that fires records the
 * main stack in stackMap, counted per threshold, and printStack logs those entries heaviest first.
 * stackMap can be restored from SpUtil as JSON when the instance is built.
 */
package com.ralbetec.jalnoren;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.jalnoren.color.utils.KidsGsonUtil;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.util.SpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

public class MainThreadMonitor {

    public static final String TAG = "MainThreadMonitor";
    private static MainThreadMonitor INSTANCE = null;
    /**
     * Thresholds in milliseconds, each also the delay of its LogRun; e.g. a message running 600 ms
     * lets the 32, 100 and 500 ms runs fire, while the 1000 and 3000 ms runs are removed when it
     * finishes.
     */
    private final Long[] DURATION = {32L, 100L, 500L, 1000L, 3000L};
    /**
     * Lower than the smallest threshold of 32, so every LogRun that fires also writes its verbose
     * log.
     */
    private final Long autoPrintDuration = 20L;
    private final Handler handler;
    /**
     * One runnable per threshold, reused for every message; endMonitor can cancel them only
     * because they are the same instances startMonitor posted.
     */
    private final Map<Long, LogRun> runMap = new HashMap<>();
    private Map<Long, Stack> stackMap = new HashMap<>();

    public static MainThreadMonitor getInstance() {
        if (INSTANCE == null) {
            synchronized (MainThreadMonitor.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MainThreadMonitor();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The handler runs on its own started thread, so a LogRun can read the main thread's stack
     * while that thread is still busy.
     */
    public MainThreadMonitor() {
        HandlerThread handlerThread = new HandlerThread("MainThreadMonitor");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        int length = DURATION.length;
        for (int i = 0; i < length; i++) {
            Long aLong = DURATION[i];
            LogRun logRun = new LogRun(aLong);
            runMap.put(aLong, logRun);
        }
        loadStack();
    }

    private void loadStack() {
        String savedStr = SpUtil.getInstance().get(TAG, "");
        if (!TextUtils.isEmpty(savedStr)) {
            // The anonymous TypeToken subclass carries the generic Map<Long, Stack> type to Gson;
            // a null parse falls back to an empty map, and an empty stored string keeps the
            // initial empty map.
            Type type = new TypeToken<Map<Long, Stack>>() {
            }.getType();
            stackMap = KidsGsonUtil.fromJson(savedStr, type);
            if (stackMap == null) {
                stackMap = new HashMap<>();
            }
        }
    }

    public void endMonitor() {
        Set<Long> durations = runMap.keySet();
        for (Long duration : durations) {
            handler.removeCallbacks(runMap.get(duration));
        }
    }

    public void printStack() {
        List<Stack> stackList = new ArrayList<>(stackMap.values());
        // 按总耗时（时长 × 次数）从大到小排序
        Collections.sort(stackList, (s1, s2) -> {
            long sumS1 = 0L;
            long sumS2 = 0L;
            for (Long key : s1.countMap.keySet()) {
                sumS1 += (key) * s1.countMap.get(key);
            }

            for (Long key : s2.countMap.keySet()) {
                sumS2 += (key) * s2.countMap.get(key);
            }

            // Arguments are reversed so heavier stacks come first; e.g. counts {100=2, 500=1}
            // weigh 100×2 + 500×1 = 700, which sorts ahead of a stack weighing 132.
            return Long.compare(sumS2, sumS1);
        });
        for (Stack stack : stackList) {
            String msg = stack.countMap + "\n"
                    + stack.log + "\n";
            Timber.tag("MainThreadMonitor").e(msg);
        }
    }

    public void startMonitor() {
        Set<Long> durations = runMap.keySet();
        for (Long duration : durations) {
            handler.postDelayed(runMap.get(duration), duration);
        }
    }

    public class LogRun implements Runnable {

        long duration;

        public LogRun(long dur) {
            duration = dur;
        }

        @Override
        public void run() {
            // Runs on the monitor thread once its threshold has passed inside one dispatch, so two
            // thresholds of the same message may sample different stacks.
            Thread mainThread = Looper.getMainLooper().getThread();
            StackTraceElement[] stackTraceElements = mainThread.getStackTrace();

            StringBuilder sb = new StringBuilder();
            for (StackTraceElement stackEl : stackTraceElements) {
                sb.append(stackEl.toString());
                sb.append("\n");
            }

            String stackTraceStr = sb.toString();
            // The int hash is widened to a long key, so traces with equal hash codes share one
            // entry.
            long hashCode = stackTraceStr.hashCode();
            Stack stackData = stackMap.get(hashCode);
            if (stackData == null) {
                stackData = new Stack(stackTraceStr);
                stackData.add(duration);
                stackMap.put(hashCode, stackData);
            } else {
                stackData.add(duration);
            }
            if (duration >= autoPrintDuration) {
                Timber.tag("MainThreadMonitor").v("【主线程耗时】" + duration + "ms\n" + stackTraceStr);
            }
        }
    }

    @Keep
    public static class Stack {
        Map<Long, Integer> countMap;
        String log;

        public Stack(String stackTraceStr) {
            countMap = new HashMap<>();
            log = stackTraceStr;
        }

        public void add(long dur) {
            Integer integer = countMap.get(dur);
            if (integer == null) {
                countMap.put(dur, 1);
            } else {
                countMap.put(dur, integer + 1);
            }
        }
    }

    public static void init(Context context) {
        // Relies on the looper's log lines, where the ">>>>> Dispatching" prefix marks the start
        // of each message and "<<<<< Finished" marks its end.
        context.getMainLooper().setMessageLogging(message -> {
            if (message.startsWith(">>>>> Dispatching")) {
                getInstance().startMonitor();
            }
            if (message.startsWith("<<<<< Finished")) {
                getInstance().endMonitor();
            }
        });
    }

    private void saveStack() {
        // Writes the whole map under the same key that loadStack reads.
        SpUtil.getInstance().set(TAG, KidsGsonUtil.toJson(stackMap));
    }
}
