package com.jalnoren.bundle.template;

import androidx.annotation.NonNull;

import com.jalnoren.bundle.model.BundleDownloadInfo;

import java.util.List;

/**
 * 游戏资源管理规范，游戏中对资源下载所有操作直接调用
 */
public interface IGameAssets {

    /**
     * 是否支持喵开发种子
     *
     * @return true 支持 false 不支持
     */
    boolean isSupport();

    /**
     * 判断是否安装
     *
     * @return true 安好了  false 没安装
     */
    boolean isInstall(String packName);

    /**
     * 根据包名返回当前资源下载信息
     *
     * @param packName 包名
     */
    @NonNull
    BundleDownloadInfo getDownloadInfo(String packName);

    /**
     * 检查喵开发列表
     *
     * @param packNames 包名
     */
    IGameAssetsTask checkKeyList(List<String> packNames);

    /**
     * 下载
     *
     * @param packName 包名
     */
    IGameAssetsTask download(String packName);

    /**
     * 取消下载
     *
     * @param packName 包名
     */
    void cancel(String packName);

    /**
     * 暂停下载
     *
     * @param packName 包名
     */
    void pause(String packName);

    /**
     * 移除下载内容和缓存，比如安装完成后
     */
    void remove(String packName);

    /**
     * 内容下载状态监听
     *
     * @param listener 监听器
     */
    void setOnStateUpdateListener(OnStateUpdateListener listener);
}
