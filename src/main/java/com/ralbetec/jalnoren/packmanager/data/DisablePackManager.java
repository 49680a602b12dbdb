/*
 * Applies server config rules that hide packs or block their updates. refresh checks that the
 * config module is present, then reads every entry under the hide key, parses each as a
 * DisablePackBean and passes its packageIdent to PackHelper's hide or no-update set. Entries are
 * handled independently, so a bad one is skipped without stopping the rest.
 */
package com.ralbetec.jalnoren.packmanager.data;

import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.config.library.BBConfig;
import com.ralbetec.android.config.library.bean.ServerCommonBean;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.packmanager.PackHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DisablePackManager {
    private static final String PACK_HIDE_CONFIG = "matrix_PackManager_Hide";

    /**
     * Type codes compared with DisablePackBean.type; any other value makes the rule do nothing.
     */
    public static int TYPE_HIDE = 0;
    public static int TYPE_DISABLE_UPDATE = 1;

    private static final String MODULE_NAME = "config";

    static DisablePackManager INSTANCE = new DisablePackManager();

    public static DisablePackManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null for an empty key or a missing config, otherwise the list stored under the key,
     * which may itself be null.
     */
    private List<ServerCommonBean> getFullConfigList(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Map<String, CopyOnWriteArrayList<ServerCommonBean>> fullConfig = BBConfig.getInstance().getConfig();
        if (fullConfig == null) {
            return null;
        }
        return fullConfig.get(key);

    }

    private void initConfig() {
        List<ServerCommonBean> serverList = getFullConfigList(PACK_HIDE_CONFIG);
        if (serverList == null || serverList.size() == 0) return;

        for (ServerCommonBean serverCommonBean : serverList) {
            if (serverCommonBean == null || TextUtils.isEmpty(serverCommonBean.getData())) continue;
            try {
                DisablePackBean disablePackBean = JsonUtil.fromJson(serverCommonBean.getData(), DisablePackBean.class);
                if (disablePackBean == null) continue;

                // A positive versionCode limits the rule to installed packs at or below that
                // version; e.g. with limit 5 an installed version 5 is affected, but version 6 or
                // an uninstalled pack is not. A limit of 0 or less applies whether or not the pack
                // is installed.
                if (disablePackBean.versionCode > 0) {
                    LocalPackInfo localPackInfo = PackDataManager.getInstance().getLocalPackInfo(disablePackBean.packageIdent);
                    if (localPackInfo == null || localPackInfo.getVersionCode() > disablePackBean.versionCode) {//本地没有安装，或者本地版本大于配置的版本，则无需隐藏和禁止下载更新
                        continue;
                    }
                }

                if (disablePackBean.type == TYPE_HIDE) {
                    PackHelper.addDisableKey(disablePackBean.packageIdent);
                } else if (disablePackBean.type == TYPE_DISABLE_UPDATE) {
                    PackHelper.addDisableUpdateKey(disablePackBean.packageIdent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void refresh() {
        try {
            // Without the config module the rules are not read at all; any throwable raised while
            // applying them is swallowed.
            if (BBModuleManager.checkModule(MODULE_NAME) == null ) {
                return;
            }
            initConfig();
        } catch (Throwable throwable) {
            //ignore
        }

    }
}
