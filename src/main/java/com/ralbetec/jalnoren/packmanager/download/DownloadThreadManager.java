/*
 * Eager singleton HandlerThreadManager whose thread tag identifies the worker that DownloadBuilder
 * posts download starts to.
 */
package com.ralbetec.jalnoren.packmanager.download;

import com.ralbetec.jalnoren.base.template.HandlerThreadManager;

public class DownloadThreadManager extends HandlerThreadManager {
    private static final DownloadThreadManager INSTANCE = new DownloadThreadManager();
    public static DownloadThreadManager getInstance(){
        return INSTANCE;
    }
    @Override
    protected String getThreadTag() {
        return "PackDownloadManager";
    }
}
