package com.jalnoren.bundle.template;

import com.jalnoren.bundle.model.BundleDownloadInfo;

/**
 * 返回游戏资源相关操作信息
 * 1.检查喵开发是否存在
 * 2.下载
 * 3.其他错误信息等等
 */
public interface IGameAssetsTask {

    /**
     * 完成后的回调
     */
    IGameAssetsTask addOnCompleteListener(OnCompleteListener listener);

    /**
     * 失败的回调
     */
    IGameAssetsTask addOnFailureListener(OnFailureListener listener);


    /**
     * 状态变化后的回调
     */
    IGameAssetsTask addOnStateUpdateListener(OnStateUpdateListener listener);

    /**
     * 判断喵开发种子是否存在
     *
     * @return true 存在 false 不存在
     */
    boolean contain(String packName);

    /**
     * 执行任务，调用 contain 和 download  等都需要执行该方法来触发
     */
    void execute();

    /**
     * 获取错误异常情况
     */
    Throwable getException();

    /**
     * 获取错误说明
     */
    String getMessage();

    /**
     * 获取包名
     */
    String getPackName();

    /**
     * 获取当前内容下载详情
     */
    BundleDownloadInfo getDownloadInfo();
}
