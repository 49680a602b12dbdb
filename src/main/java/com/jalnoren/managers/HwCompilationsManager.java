/*
 * Exposes the Huawei third-party services section of the global switch config held by
 * ConfigInitHelper, through a lazily created singleton.
 */
package com.jalnoren.managers;

import com.jalnoren.app.inithelper.config.AllSwitchConfigBean;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;

/**
 * Desc 华为合集相关配置管理类
 */
public class HwCompilationsManager {

    private static class HwServicesManagerHolder {
        private static final HwCompilationsManager INSTANCE = new HwCompilationsManager();
    }

    public static HwCompilationsManager get() {
        return HwServicesManagerHolder.INSTANCE;
    }

    /**
     * 获取华为第三方服务配置，配置不存在或不在有效期内时返回 null
     */
    public AllSwitchConfigBean.ThirdServicesBean requestWorldHwCompilationsConfig() {
        // A null config and a config outside its valid period both yield null; the bean is fetched
        // again for each check and for the return.
        if (ConfigInitHelper.getInstance().getAllSwitchConfigBean() != null &&
                ConfigInitHelper.getInstance().getAllSwitchConfigBean().isValidPeriod()) {
            return ConfigInitHelper.getInstance().getAllSwitchConfigBean().getThirdServices();
        }
        return null;
    }
}
