package com.jalnoren.gamecore.packagedown;

import com.jalnoren.bean.PackageDownloadUrlBean;

/**
 * 包体链接信息Wrap类，用于储存重试所需信息
 * <p>
 */
public class PackageDownloadUrlBeanWrap {

    //包体下载链接信息
    public PackageDownloadUrlBean downloadUrlBean;
    //下载信息
    public ResDownInfoParam resDownInfoParam;
    //重试次数
    public int retryCount;
    //上一次更新时间
    public long lastUpdateTime;
    //错误信息
    public String error;

}
