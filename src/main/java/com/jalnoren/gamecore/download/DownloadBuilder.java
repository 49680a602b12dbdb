/*
 * Fluent builder that collects a bean, an extras map and a notice flag. start then hands them to
 * the bound manager's download(bean, extras, postNotice) and returns its state code.
 */
package com.jalnoren.gamecore.download;

import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.interfaces.IWorldDownloadManager;

import java.util.HashMap;
import java.util.Map;

public class DownloadBuilder {

    GameAndVideoBean bean;

    Map<String, Object> extras;

    boolean postNotice;

    IWorldDownloadManager downloadService;

    public DownloadBuilder(GameAndVideoBean bean, Map<String, Object> extras,
                           boolean postNotice, IWorldDownloadManager worldDownloadService) {

        this.bean = bean;
        this.extras = extras;
        this.postNotice = postNotice;
        this.downloadService = worldDownloadService;
        // Seeds "gameId" with the bean's ident, so bean must not be null; when the caller passes a
        // map, this entry and later puts are written into that same map.
        put("gameId", bean.ident);
    }

    public DownloadBuilder put(String key, Object value) {
        // Creates the map lazily when the builder was made without extras.
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(key, value);
        return this;
    }

    public DownloadBuilder remove(String key) {
        if (extras != null) {
            extras.remove(key);
        }
        return this;
    }

    @WorldDownloadManager.ReturnState
    public int start() {
        if (downloadService == null) {
            // Returns -1 when no manager is bound, without calling download.
            return -1;
        }
        return downloadService.download(bean, extras, postNotice);
    }

    public DownloadBuilder openNotice(boolean open) {
        this.postNotice = open;
        return this;
    }

}
