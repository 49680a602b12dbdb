/*
 * Boolean setting stored as AppDebug, defaulting to whether the app is in test mode.
 */
package com.jalnoren.color.utils.developkit.bean;

import com.jalnoren.color.utils.KidsAppUtil;

/**
 * @desc 应用测试配置
 */
public class DevelopKitAppDebug extends BaseBean<Boolean> {

    public DevelopKitAppDebug() {
        super("AppDebug", KidsAppUtil.isAppTestMode());
    }

    @Override
    void onDataChanged(Boolean data) {

    }
}
