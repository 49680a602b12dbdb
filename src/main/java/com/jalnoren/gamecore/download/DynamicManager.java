/*
 * Eagerly created singleton that switches this download route off. It rejects every key, ignores
 * start, pause, cancel and removal, and reports zero progress. Inherited path helpers resolve
 * under "/assets/", e.g. "/assets/game_resource/abc/resource/".
 */
package com.jalnoren.gamecore.download;

import com.jalnoren.gamecore.bean.GameDownloadInfo;

public class DynamicManager extends BaseGameDownload {
    /**
     * Built at class load, so getInstance never returns null.
     */
    private static DynamicManager instance = new DynamicManager();

    public static DynamicManager getInstance() {
        return instance;
    }

    @Override
    public boolean isSupport(String key) {
        return false;
    }

    @Override
    protected String getRootPath() {
        return "/assets/";
    }

    public boolean isDynamicResource(String key) {
        return false;
    }

    @Override
    public String startDownload(GameDownloadInfo info) {
        return null;
    }

    @Override
    public void pause(GameDownloadInfo info) {

    }

    @Override
    public void cancelDownload(GameDownloadInfo info) {

    }

    @Override
    public void removeGame(GameDownloadInfo info) {

    }

    @Override
    public void removeGame(String key) {

    }

    @Override
    public int getProgress(String key, String type, int group) {
        return 0;
    }
}
