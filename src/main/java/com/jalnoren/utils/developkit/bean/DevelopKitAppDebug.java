/*
 * Boolean test-environment setting that defaults to the current test mode; every change deletes
 * the world main cache data.
 */
package com.jalnoren.utils.developkit.bean;

import com.jalnoren.gamecore.manager.WorldMainCacheManager;
import com.jalnoren.utils.KidsAppUtil;

/**
 * <pre>
 *     name   : DevelopKit，测试环境设置
 * </pre>
 */
public class DevelopKitAppDebug extends BaseBean<Boolean> {

    @Override
    void onDataChanged(Boolean b) {
        // 清除缓存
        WorldMainCacheManager.getInstance().deleteCacheData();
    }

    public DevelopKitAppDebug() {
        super("AppDebug", KidsAppUtil.isAppTestMode());
    }

}
