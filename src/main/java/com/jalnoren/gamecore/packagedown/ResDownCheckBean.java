/*
 * Two flags: whether the traffic verification and storage cleanup checks apply.
 */
package com.jalnoren.gamecore.packagedown;

/**
 * 资源下载的检查项
 */
public class ResDownCheckBean {

    public boolean trafficVerifyCheck;      // 流量校验
    public boolean storageCleanCheck;       // 存储空间清理

}
