/*
 * A single shared Timber tree records every logged line into its own list, then copies lines with
 * three module tags into the game, ad and analytics stores. A throwable is folded into the message
 * text first, so every store sees the stack trace. The lists are copy-on-write, so logging threads
 * can append while the console reads.
 */
package com.jalnoren.plugin.debugsystem.helper;

import android.util.Log;

import com.jalnoren.plugin.debugsystem.bean.AdLogBean;
import com.jalnoren.plugin.debugsystem.bean.AnalyticsBean;
import com.jalnoren.plugin.debugsystem.bean.AppLogBean;
import com.jalnoren.plugin.debugsystem.bean.GameLogBean;
import com.jalnoren.plugin.debugsystem.util.AdLogRepository;
import com.jalnoren.plugin.debugsystem.util.AnalyticsRepository;
import com.jalnoren.utils.log.KidsLogTag;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/**
 * The Timber tree of the debug system: keeps every app log line, and hands the lines of the game,
 * ad and analytics tags to their own pages too.
 */
public class AppLogManager extends Timber.Tree {
    public static final AppLogManager instance = new AppLogManager();

    private final List<AppLogBean> logs = new CopyOnWriteArrayList<>();

    public List<AppLogBean> getLogs() {
        return logs;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // The stack trace becomes part of the message; the Throwable itself is not kept.
        if (t != null) {
            message = message + "\n" + Log.getStackTraceString(t);
        }
        // One timestamp is shared by the app copy and the ad or analytics copy, so both show the
        // same time.
        long time = System.currentTimeMillis();
        logs.add(new AppLogBean(priority, tag, message, time));
        // Tags are checked in order and at most one branch runs; lines with other tags stay only
        // in the app list.
        if (KidsLogTag.GAME_LOG.getModuleLogTag().equals(tag)) {
            // Levels are shifted to start at zero: Log.VERBOSE is 2, so a DEBUG (3) line becomes 1
            // and ASSERT (7) becomes 5.
            GameLogManager.instance.getLogs().add(new GameLogBean(priority - Log.VERBOSE, tag, message));
        } else if (KidsLogTag.KIS_AD_LOG.getModuleLogTag().equals(tag)) {
            AdLogRepository.instance.getLogs().add(new AdLogBean(tag, LogItemBinder.typeLabel(priority), message, time));
        } else if (KidsLogTag.ANALYTICS.getModuleLogTag().equals(tag)) {
            AnalyticsRepository.instance.getRecords().add(new AnalyticsBean(LogItemBinder.typeLabel(priority), time, message));
        }
    }
}
