package com.ralbetec.jalnoren.packmanager.template;

import com.ralbetec.jalnoren.packmanager.download.BatchDownloadBuilder;
import com.ralbetec.jalnoren.packmanager.download.DownloadBuilder;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadInfo;

import java.util.List;
import java.util.Map;

/**
 * Receives pack download lifecycle events, from queueing to end, plus net changes and start
 * interception.
 */
public interface IPackStateCallback {

    /**
     * 等待下载
     */
    void onDownloadPending(PackDownloadInfo downloadInfo);

    /**
     * 开始下载
     */
    void onDownloadStart(PackDownloadInfo downloadInfo);

    /**
     * 下载速度过慢
     */
    void onDownloadSlowly(PackDownloadInfo downloadInfo, String slowMsg);

    /**
     * 网络状态发生变化通知批量下载模块
     *
     * @param connected   是否连接网络
     * @param wifiState   是否在下载包的情况时，进行了网络切换，包括移动网络/wifi
     * @param wifiPackKey 切换至WIFI时，返回WIFI网络标识
     */
    void onDownloadNetStateChange(boolean connected, boolean wifiState, List<String> wifiPackKey);

    /**
     * 批量下载时，开始下载某个包
     * 用于更新批量下载器内某个包的信息 速度  下载状态
     */
    void onStartDownloadSuccess(PackDownloadInfo downloadInfo, boolean started);

    /**
     * 下载结束
     */
    void onDownloadEnd(PackDownloadInfo downloadInfo, boolean success);

    /**
     * 下载成功
     */
    void onDownloadSuccess(PackDownloadInfo downloadInfo);

    /**
     * 下载失败
     */
    void onDownloadFailed(PackDownloadInfo downloadInfo);

    /**
     * 下载已成功，但管理信息过期了
     */
    void onDownloadInfoOutOfDate(PackDownloadInfo downloadInfo);


    /**
     * 下载开始成功
     */
    void onDownloadStartSuccess(PackDownloadInfo downloadInfo);

    /**
     * 下载状态更新
     */
    void onDownloadStateUpdate(PackDownloadInfo downloadInfo);


    /**
     * 包状态更新
     */
    void onPackStateUpdate(String packName);

    /**
     * 下载开始时拦截
     *
     * @param packName       包名
     * @param packType       包类型
     * @param attachDataBeen 附加数据
     * @param builder        构造下载参数
     * @return false:不拦截 true:拦截
     */
    boolean onDownloadStartIntercept(String packName, int packType, Map<String, Object> attachDataBeen, DownloadBuilder builder);

    /**
     * Batch form of the start intercept, with the same return meaning.
     */
    boolean onDownloadStartIntercept(List<String> packNameList, int packType, Map<String, Object> attachDataBeen, BatchDownloadBuilder builder);
}
