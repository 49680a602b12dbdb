/*
 * Single shared list of WeMediaBean records; getBeans hands out the live CopyOnWriteArrayList, so
 * writers and readers on any thread share it without further locking.
 */
package com.jalnoren.plugin.debugsystem.helper;

import com.jalnoren.plugin.debugsystem.bean.WeMediaBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Self-media push records.
 */
public class WeMediaManager {
    private static final WeMediaManager INSTANCE = new WeMediaManager();

    private final List<WeMediaBean> beans = new CopyOnWriteArrayList<>();

    public static WeMediaManager getInstance() {
        return INSTANCE;
    }

    public List<WeMediaBean> getBeans() {
        return beans;
    }
}
