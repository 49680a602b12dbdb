/*
 * A NormalDownloadTask whose step is set to DownloadLang after construction and whose downloadEnd
 * does nothing.
 */
package com.ralbetec.jalnoren.packmanager.download.engine;

import com.ralbetec.jalnoren.packmanager.download.PackDownloadInfo;

/**
 * 默认安装任务
 *
 */
public class NormalInstallTask extends NormalDownloadTask {
    public NormalInstallTask(PackDownloadInfo downloadInfo) {
        super(downloadInfo);
        downloadStep = NormalDownloadStep.DownloadLang;
    }

    @Override
    protected void downloadEnd() {

    }
}
