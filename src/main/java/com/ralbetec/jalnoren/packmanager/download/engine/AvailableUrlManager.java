/*
 * Keeps one shared list of URLs, reached through getInstance, that callers add to, check and
 * remove from. Adding a URL that is already listed changes nothing, so each URL is held at most
 * once.
 */
package com.ralbetec.jalnoren.packmanager.download.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * 备用下载地址缓存
 *
 */
public class AvailableUrlManager {
    private static volatile AvailableUrlManager INSTANCE = new AvailableUrlManager();
    /**
     * Insertion order is kept, and contains and remove compare entries with String equals.
     */
    private List<String> availableUrlList = new ArrayList<>();

    public static AvailableUrlManager getInstance() {
        return INSTANCE;
    }

    public void addAvailableUrl(String url) {
        try {
            if (!availableUrlList.contains(url)) {
                availableUrlList.add(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isUrlAvailable(String url) {
        try {
            return availableUrlList.contains(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void removeAvailableUrl(String url) {
        try {
            availableUrlList.remove(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
