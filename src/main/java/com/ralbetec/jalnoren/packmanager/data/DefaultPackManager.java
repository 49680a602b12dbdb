/*
 * Singleton that gathers default packs from registered loaders into a list and a key map, and
 * answers lookups, falling back to extra managers. The constructor registers a DefaultPackLoader;
 * further loaders must be added before initData, which asks each loader to load, merges their
 * lists in registration order and builds the map. Before initData the list is null and lookups
 * rely only on the extra managers.
 */
package com.ralbetec.jalnoren.packmanager.data;

import android.text.TextUtils;

import com.ralbetec.jalnoren.packmanager.template.IDefaultPackLoader;
import com.ralbetec.jalnoren.packmanager.template.IDefaultPackManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DefaultPackManager implements IDefaultPackManager {
    private static DefaultPackManager INSTANCE = new DefaultPackManager();
    /**
     * Loaders in registration order; addLoader skips null and anything already contained by
     * equals.
     */
    List<IDefaultPackLoader> defaultPackLoaderList;

    /**
     * Built only when initData finds at least one pack; a later pack with the same key overwrites
     * an earlier one in the map while the list keeps both.
     */
    Map<String, LocalPackInfo> defaultPackInfoMap;
    List<LocalPackInfo> defaultPackInfoList;
    /**
     * Fallback managers, consulted only when this manager's own map has no entry for a key.
     */
    List<IDefaultPackManager> defaultPackManagerList;

    private DefaultPackManager() {
        defaultPackLoaderList = new ArrayList<>();
        defaultPackManagerList = new ArrayList<>();
        addLoader(new DefaultPackLoader());
    }

    public static DefaultPackManager getInstance() {
        return INSTANCE;
    }

    /**
     * 汇总各加载器提供的默认游戏信息
     */

    private List<LocalPackInfo> initDefaultPackInfo() {
        // Concatenates the non-empty lists of all loaders; a loader that throws is skipped, so the
        // result is never null but may be empty.
        List<LocalPackInfo> packInfoList = new ArrayList<>();
        for (IDefaultPackLoader packLoader : defaultPackLoaderList) {
            if (packLoader == null) continue;
            try {
                List<LocalPackInfo> localPackInfoList = packLoader.getDefaultPackList();
                if (localPackInfoList == null || localPackInfoList.size() == 0) {
                    continue;
                }
                packInfoList.addAll(localPackInfoList);
            } catch (Exception ignore) {
                //Ignore
            }

        }
        return packInfoList;
    }

    /**
     * 添加游戏加载器，在初始化前调用
     */
    public void addLoader(IDefaultPackLoader loader) {
        if (loader == null) return;
        if (!defaultPackLoaderList.contains(loader)) {
            defaultPackLoaderList.add(loader);
        }
    }

    /**
     * 添加额外的游戏管理器
     */
    public void addManager(IDefaultPackManager manager) {
        if (manager == null) return;
        if (!defaultPackManagerList.contains(manager)) {
            defaultPackManagerList.add(manager);
        }
    }

    /**
     * 获取默认游戏信息。如果该游戏不是默认游戏，则返回null
     */
    @Override
    public LocalPackInfo getDefaultPackInfo(String packKey) {
        // A hit in the own map wins; otherwise the first fallback manager returning non-null wins,
        // and if none does, null is returned.
        LocalPackInfo localPackInfo = defaultPackInfoMap == null ? null : defaultPackInfoMap.get(packKey);
        if (localPackInfo == null) {
            if (defaultPackManagerList != null && defaultPackManagerList.size() > 0) {
                for (IDefaultPackManager defaultPackManager : defaultPackManagerList) {
                    LocalPackInfo info = defaultPackManager.getDefaultPackInfo(packKey);
                    if (info != null) {
                        return info;
                    }
                }
            }
        }
        return localPackInfo;
    }

    /**
     * 获取所有默认游戏
     */

    public List<LocalPackInfo> getDefaultPackInfo() {
        return defaultPackInfoList;
    }


    /**
     * 数据初始化
     */
    public void initData() {
        // Each loader's initDefaultData runs in its own try so one failure does not stop the
        // others.
        for (IDefaultPackLoader packLoader : defaultPackLoaderList) {
            if (packLoader == null) continue;
            try {
                packLoader.initDefaultData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Calling initData again rebuilds the list but replaces the map only when packs are found,
        // so a later run with no packs keeps the old map.
        defaultPackInfoList = initDefaultPackInfo();
        //将默认数据转化成map
        if (defaultPackInfoList != null && defaultPackInfoList.size() > 0) {
            defaultPackInfoMap = new HashMap<>();
            for (LocalPackInfo info : defaultPackInfoList) {
                if (info == null) continue;
                defaultPackInfoMap.put(info.getKey(), info);
            }
        }

    }

    /**
     * 判断游戏是否是默认游戏
     */
    @Override
    public boolean isDefaultPack(String packKey) {
        // An empty or null key is never default, even if a fallback manager would accept it.
        if (TextUtils.isEmpty(packKey)) return false;
        boolean isDefault = (defaultPackInfoMap == null ? false : defaultPackInfoMap.containsKey(packKey));
        if (isDefault) return true;
        if (defaultPackManagerList != null && defaultPackManagerList.size() > 0) {
            for (IDefaultPackManager defaultPackManager : defaultPackManagerList) {
                if (defaultPackManager.isDefaultPack(packKey)) {
                    isDefault = true;
                    break;
                }
            }
        }
        return isDefault;
    }
}
