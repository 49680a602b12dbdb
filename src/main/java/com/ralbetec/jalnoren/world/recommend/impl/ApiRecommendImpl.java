/*
 * Supplies recommended games from a server response instead of a locally computed ranking, and is
 * active when the overseas algorithm config is present and not marked old. The constructor seeds
 * recommendKeyList from the list cached in shared preferences and then requests fresh data. Each
 * successful response keeps only the package entries, updates world game info, caches the new key
 * list and replaces the in-memory list. getRecommendItemList turns that list into display columns.
 * The first non-empty arrival after an empty list triggers a full reload of world data.
 */
package com.ralbetec.jalnoren.world.recommend.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.OverseasAlgorithmConfigBean;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.bean.AlgorithmRecommendResp;
import com.jalnoren.bean.DataType;
import com.jalnoren.bean.WorldFieldDataBean;
import com.jalnoren.gamecore.bean.GameClassifyBean;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.gamecore.model.WorldMainModel;
import com.jalnoren.net.WorldMainApiPresenter;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKey;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.jalnoren.network.BaseObserver;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;
import com.ralbetec.jalnoren.world.impl.WorldClassifyColumnHelper;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;
import com.ralbetec.jalnoren.world.recommend.RecommendAreaHelper;
import com.ralbetec.jalnoren.world.service.IRecommend;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：国际版自身API实现的推荐
 */
public class ApiRecommendImpl implements IRecommend {

    // 最终的推荐包名列表（根据推荐算法，由高到低）
    private final List<String> recommendKeyList = new ArrayList<>();
    // 是否刚刚第一次得到数据
    private boolean isFirstChanged = false;

    /**
     * 构造器
     */
    public ApiRecommendImpl() {
        // Nothing is loaded or requested when the switch is off or the config is missing or old,
        // so the list stays empty and isEnable stays false.
        if (!isConfigEnable()) {
            return;
        }
        initCacheData();
        updateServerData();
    }

    @NonNull
    public static List<String> getData() {
        // Reads back the list that saveData writes. A null read is replaced by a new empty list,
        // so callers never get null.
        List<String> list = (List<String>) KidsSpUtil.get(SpKey.AlgorithmRecommendCacheData, new TypeToken<List<String>>() {}.getType());
        return list != null ? list : new ArrayList<>();
    }

    /**
     * 初始化缓存的数据
     */
    private void initCacheData() {
        List<String> data = getData();
        // Seeding from the cache lets the recommend column show the previous list before the
        // server responds.
        recommendKeyList.addAll(data);
    }

    @Nullable
    @Override
    public List<WorldClassifyColumnItem> getRecommendItemList(GameClassifyBean classifyBean, int screenType) {
        // Each guard returns null, which means no recommend column. This happens for an empty key
        // list, the switch turned off, a disabled config, or a classify entry that is missing or
        // not marked as recommend.
        if (!isEnable()) {
            return null;
        }
        if (!isConfigEnable()) {
            return null;
        }
        if (classifyBean == null || !classifyBean.isRecommend()) {
            return null;
        }
        try {
            // The trailing 2 matches getClassifyType. Any exception while building the columns is
            // logged and treated as no column.
            return WorldClassifyColumnHelper.getRecommendColumnList(RecommendAreaHelper.INSTANCE.getDisplayGameList(recommendKeyList), classifyBean.getName(), classifyBean.getType(), classifyBean.id, screenType, 2);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            return null;
        }
    }

    /**
     * 开关和配置是否都打开了（国际版）
     *
     * @return true表示开启了
     */
    public boolean isConfigEnable() {
        // A null config gives false. With a config present, this result is the exact opposite of
        // FileRecommendImpl.isConfigEnable, so at most one of the two is enabled at a time.
        if (!AppGlobal.commonConfig.recommendSwitch) {
            return false;
        }
        OverseasAlgorithmConfigBean config = ConfigInitHelper.getInstance().getOverseasAlgorithmConfigBean();
        return config != null && !config.isOld();
    }

    @Override
    public boolean isEnable() {
        if (!AppGlobal.commonConfig.recommendSwitch) {
            return false;
        }
        // Depends only on the switch and the in-memory list, not on the config.
        return !CollectionUtil.isEmpty(recommendKeyList);
    }

    @Override
    public int getClassifyType() {
        return 2;
    }

    /**
     * 保存数据
     */
    public static void saveData(List<String> list) {
        // Persists the key list under the same key that getData reads, so the next launch can show
        // it before the request returns.
        KidsSpUtil.set(SpKey.AlgorithmRecommendCacheData, list);
    }

    /**
     * 展示时间发生了变化（预留方法）
     */
    @Override
    public void onShowTimeChange(String packageName) {

    }

    /********************推荐数据的核心**********************/

    @NonNull
    @Override
    public List<String> getAllRecommendKeyList() {
        // Returns the live field, not a copy, so holders see the clear and refill done by each
        // server response.
        return recommendKeyList;
    }

    @Override
    public void updateServerData() {
        WorldMainApiPresenter.getInstance().getAlgorithmRecommendData(new BaseObserver<AlgorithmRecommendResp>() {
            @Override
            public void onData(BaseResponse<AlgorithmRecommendResp> response) {
                AlgorithmRecommendResp data = response.getData();
                if (data == null) {
                    return;
                }
                List<DataBean<WorldFieldDataBean>> packageList = data.getPackageList();
                List<WorldFieldDataBean> dataBeans = new ArrayList<>();
                List<String> newKeyList = new ArrayList<>();
                // Entries without field data are skipped, and only entries whose dataCode maps to
                // PackageData contribute. Both lists grow together, so newKeyList and dataBeans
                // stay index-aligned.
                for (DataBean<WorldFieldDataBean> bean : packageList) {
                    if (bean == null || bean.getFieldData() == null) {
                        continue;
                    }
                    //包数据
                    WorldFieldDataBean fieldData = bean.getFieldData();
                    //包dataCode
                    String dataCode = bean.getDataCode();
                    DataType dataType = DataType.getType(dataCode);
                    if (DataType.PackageData == dataType) {
                        newKeyList.add(fieldData.getPackageIdent());
                        dataBeans.add(fieldData);
                    }
                }
                //更新世界包的最新数据
                WorldDataManager.getInstance().updateGameInfoByFieldData(dataBeans);
                // The cache is overwritten even when newKeyList is empty.
                saveData(newKeyList);
                // An empty current list marks the first arrival of data. The flag is cleared once
                // the reload for that arrival fires.
                if (recommendKeyList.isEmpty()) {
                    isFirstChanged = true;
                }
                // This is evaluated before the list is replaced, so the reload only fires when the
                // list was empty and this response delivers entries.
                boolean hasChanged = isFirstChanged && !newKeyList.isEmpty();
                // The list is cleared and refilled rather than reassigned, because the field is
                // final and may be held by callers of getAllRecommendKeyList.
                recommendKeyList.clear();
                recommendKeyList.addAll(newKeyList);
                if (hasChanged) {
                    isFirstChanged = false;
                    // Example: a launch with no cache finds the list empty, sets the flag,
                    // receives three packages and reloads once. A later response finds a non-empty
                    // list and does not reload.
                    WorldMainModel.getInstance().reloadAllData();
                }
            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onError(ErrorEntity e) {
                // Failures are only logged, and the previous list and cache stay in use.
                KidsLogUtil.releaseLogI(e.errMsg);
            }
        });
    }
}
