package com.ralbetec.jalnoren.packmanager.download;

import java.util.List;

/**
 * 用于监听开始下载的结果，并不监听下载状态
 */
public interface BatchDownloadResultListener extends DownloadResultListener{
    /**
     * 成功添加了批量下载
     * @param successList 成功开始下载的包的key集合
     * @param failList 开始下载失败了的情况
     * @param pendingList 等待下载的情况
     */
    void onSuccess(List<String> successList, List<String> failList, List<String> pendingList);

    /**
     * Batch variant with no arguments, alongside the inherited single-pack callbacks.
     */
    void onFailed();

    void onPending();
}
