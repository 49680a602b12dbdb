package com.ralbetec.jalnoren.packmanager.download;

import java.util.List;

/**
 * 批量下载进度和结果的监听
 */
public interface BatchDownloadListener {

    //会根据大小，来处理大小不同的问题
    void onProgress(int dProgress);

    //产出 1 个  会存在多个下载结果一次性回调完成  所有下载任务结束后 结果回调   失败列表回传回去【用来告知UI是哪些失败了】
    //（回调时会根据回调来判断是否更新）
    void onCompleted(int resultType/*成功\失败\异常*/, List<String> successList, List<String> failedList);

    /**
     * Called for a single pack whose download has a problem.
     */
    void onFailed(PackDownloadInfo result); //出现问题的时候会抛出相应问题
}
