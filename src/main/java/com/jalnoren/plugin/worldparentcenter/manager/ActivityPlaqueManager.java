/*
 * Lazily created singleton that builds InsertPictureBean objects from the activity insert-picture
 * config list and caches them by type. getBean returns the cached bean for a type, or else builds
 * a fresh one without caching it. loadBean builds and caches a bean only when the cache has none
 * for that type. On devices that are not low-end, a global config event carrying true clears the
 * cache and preloads every configured image; on low-end devices this class never clears the cache.
 */
package com.jalnoren.plugin.worldparentcenter.manager;

import androidx.annotation.Nullable;

import com.jalnoren.app.inithelper.config.ActivityInsertPictureConfigBean;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.plugin.worldparentcenter.bean.InsertPictureBean;
import com.jalnoren.plugin.worldparentcenter.util.InsertPictureHelper;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.ralbetec.android.base.BBModuleManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述：
 * <p>
 * 活动牌匾管理类，负责加载相应的活动牌匾数据
 */
public class ActivityPlaqueManager {
    private static ActivityPlaqueManager instance = null;
    /**
     * Holds beans stored by loadBean. A type with no entry makes getBean scan the config again.
     */
    private final  Map<Integer, InsertPictureBean> insertPictureBeanMap = new ConcurrentHashMap<>();

    private ActivityPlaqueManager() {
        if (!UIUtil.isLowDevice()) {
            KidsRxBus.register(this, KidsEvent.APP_GLOBAL_CONFIG, (Boolean b) -> {
                if (b) {
                    // Clearing first makes the next getBean or loadBean rebuild from the refreshed
                    // config. The preload covers every configured image URL, whatever its type or
                    // validity period.
                    insertPictureBeanMap.clear();
                    List<ActivityInsertPictureConfigBean> list = ConfigInitHelper.getInstance().getActivityInsertPictureConfigBeanList();
                    for (ActivityInsertPictureConfigBean bean : list) {
                        KidsGlideImageLoader.preload(BBModuleManager.getContext(), bean.getImgUrl());
                    }
                }
            });
        }
    }

    public static ActivityPlaqueManager get() {
        // Double-checked creation: the second null check inside the lock keeps two threads that
        // both saw null from building two instances.
        if (instance == null) {
            synchronized (ActivityPlaqueManager.class) {
                if (instance == null) {
                    instance = new ActivityPlaqueManager();
                }
            }
        }
        return instance;
    }

    /**
     * 加载类型为 type 的相应的活动牌匾数据
     *
     * @param type 牌匾类型
     * @return 活动牌匾数据
     */
    @Nullable
    private InsertPictureBean loadInsertPictureBean(int type) {
        List<ActivityInsertPictureConfigBean> insertPictureList = ConfigInitHelper.getInstance().getActivityInsertPictureConfigBeanList();
        if (!CollectionUtil.isEmpty(insertPictureList)) {
            // Scans in config order and returns the first entry that is in its valid period,
            // matches the type and passes checkCanShow. An entry that fails checkCanShow does not
            // end the scan, so a later match can still be returned; an empty list or no match
            // gives null.
            for (ActivityInsertPictureConfigBean insertPicture : insertPictureList) {
                if (insertPicture.isValidPeriod() && insertPicture.getType() == type) {
                    InsertPictureBean insertPictureBean = new InsertPictureBean();
                    // The numeric config id is stored in string form, which the popup passes to
                    // analytics.
                    insertPictureBean.setId(String.valueOf(insertPicture.getId()));
                    insertPictureBean.setType(insertPicture.getType());
                    insertPictureBean.setUrl(insertPicture.getUrl());
                    insertPictureBean.setImgUrl(insertPicture.getImgUrl());
                    insertPictureBean.setWebpUrl(insertPicture.getWebpUrl());
                    insertPictureBean.setAudioUrl(insertPicture.getAudioUrl());
                    insertPictureBean.setName(insertPicture.getName());
                    insertPictureBean.setShowNum(insertPicture.getShowNum());
                    insertPictureBean.setNeedVerify(insertPicture.isNeedVerify());
                    insertPictureBean.setPackageNum(insertPicture.getPackageNum());
                    insertPictureBean.setIsDiscountShow(insertPicture.getIsDiscountShow());
                    // 检查这个活动牌匾是否允许展示
                    if (InsertPictureHelper.checkCanShow(insertPictureBean)) {
                        return insertPictureBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据牌匾的类型获取相应的牌匾数据
     *
     * @param type 牌匾的类型
     * @return 牌匾类型的 Bean
     */
    @Nullable
    public InsertPictureBean getBean(int type) {
        // A cache miss builds a bean but does not store it. For example, loadBean(4) then
        // getBean(4) returns the cached object, while getBean(7) without loadBean(7) scans the
        // config on every call.
        InsertPictureBean insertPictureBean = insertPictureBeanMap.get(type);
        if (insertPictureBean == null) {
            insertPictureBean = loadInsertPictureBean(type);
        }
        return insertPictureBean;
    }

    /**
     * 加载类型为 type 的牌匾数据
     *
     * @param type 牌匾的类型
     */
    public void loadBean(int type) {
        InsertPictureBean insertPictureBean = insertPictureBeanMap.get(type);
        // An existing entry is kept until a global config event clears the map. A null result
        // stores nothing, so a later call tries again.
        if (insertPictureBean == null) {
            insertPictureBean = loadInsertPictureBean(type);
            if (insertPictureBean != null) {
                insertPictureBeanMap.put(type, insertPictureBean);
            }
        }
    }
}
