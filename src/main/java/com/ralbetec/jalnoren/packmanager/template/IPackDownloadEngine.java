/*
 * Contract for a download backend: support says whether it handles a URL, and download runs a
 * PackDownloadInfo and returns a CommonResult. The other methods cancel, pause, refresh state or
 * delete downloaded files, by key or by info.
 */
package com.ralbetec.jalnoren.packmanager.template;

import com.ralbetec.jalnoren.packmanager.data.CommonResult;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadInfo;

public interface IPackDownloadEngine {

    int getDownloadType();

    boolean support(String url);

    CommonResult download(PackDownloadInfo packDownloadInfo);

    void cancel(String key, PackDownloadInfo packDownloadInfo);

    boolean pause(PackDownloadInfo packDownloadInfo);

    boolean pause(String key);

    /**
     * 删除已经下载的文件
     */
    void removeDownloadCache(PackDownloadInfo packDownloadInfo);

    void refreshDownloadState(String key);
}
