package com.jalnoren.plugin.debugsystem.helper;

import com.jalnoren.plugin.debugsystem.bean.GameLogBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Game log lines, in the order they were logged.
 */
public class GameLogManager {
    public static final GameLogManager instance = new GameLogManager();

    /**
     * Returned live, not copied; copy-on-write lets the console iterate while new lines are
     * appended.
     */
    private final List<GameLogBean> logs = new CopyOnWriteArrayList<>();

    public List<GameLogBean> getLogs() {
        return logs;
    }
}
