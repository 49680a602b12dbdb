/*
 * Recommends games for the GP platform from a locally stored JSON array of game keys, registered
 * as classify type 3. The singleton's constructor decides once per process whether the feature is
 * on, and for Huawei international builds it seeds the stored list. initData parses that list
 * lazily on the first isEnable or filter call. getRecommendItemList then filters the keys by
 * availability, drops installed or unknown games, keeps at most 11 and hands them to the shared
 * column helper.
 */
package com.ralbetec.jalnoren.world.recommend;

import android.text.TextUtils;

import com.jalnoren.base.AppGlobal;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameClassifyBean;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.gamecore.utils.WorldSPUtil;
import com.jalnoren.utils.ChannelUtil;
import com.jalnoren.utils.KidsLogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralbetec.android.base.util.AppLogger;
import com.ralbetec.android.base.util.PreferenceHelper;
import com.ralbetec.jalnoren.world.impl.WorldClassifyColumnHelper;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;
import com.ralbetec.jalnoren.world.service.IRecommend;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Des：GP平台 使用本地配置的游戏列表
 */
public class RecommendImpl_GP implements IRecommend {

    /**
     * 云端存储的推荐游戏列表Key
     */
    private static final String REMOTECONFIG_KEY = "world_recommend_games";

    // 推荐数据（本地数据）
    List<String> recommendDataList = new ArrayList<>();
    // 是否初始化
    boolean hasInit = false;
    // 是否可启用，如果时间超过了 预期时间时候不进入
    boolean enable = true;

    private static RecommendImpl_GP instance = new RecommendImpl_GP();

    private RecommendImpl_GP() {
        // 当前版本首次启动超过48小时后不再启用
        if (System.currentTimeMillis() - WorldSPUtil.getAppVersionFirstStartTime(0) > TimeUnit.HOURS.toMillis(48)) {
            enable = false;
        } else {
            // 华为国际渠道写入本地默认数据
            if (ChannelUtil.isHuaweiInternational()) {
                // Writes the defaults on every construction inside the window and overwrites any
                // stored value. This stored text is a JSON array of game keys.
                PreferenceHelper.get("WorldPrefsFile").putString("common.world.recommend.data", "[\"adventure\",\"care\",\"shopping\",\"dentistII\",\"princessII2.0\",\"village\",\"amusement\",\"ocean\",\"homesafe\",\"tailor\",\"earthquake\"]");
            }
        }
    }

    public static synchronized RecommendImpl_GP getInstance() {
        return instance;
    }

    @Override
    public int getClassifyType() {
        return 3;
    }

    @Override
    public void onShowTimeChange(String showTime){
    }

    public void loadData() {
    }

    @Override
    public void updateServerData() {
    }

    // 初始化数据
    private void initData() {
        // hasInit is set only after a successful parse, so malformed stored text leaves it false
        // and parsing is retried on the next call. An empty stored string counts as initialised
        // with an empty list.
        try {
            // 获取本地数据
            String allFilterData = PreferenceHelper.get("WorldPrefsFile").getString("common.world.recommend.data", "");
            if (!TextUtils.isEmpty(allFilterData)) {
                // Clearing first keeps a re-parse from appending duplicates to the earlier
                // contents, and it leaves the list empty if fromJson then throws.
                recommendDataList.clear();
                String[] split = new Gson().fromJson(allFilterData, String[].class);
                for (String data : split) {
                    recommendDataList.add(data);
                }
            }
            hasInit = true;
        } catch (JsonSyntaxException e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    // 过滤推荐游戏（目前主要是检查是否可用）
    public List<String> filterRecommendKeyList(List<String> data) {
        // Returns null rather than an empty list for null or empty input and when any exception is
        // thrown. Otherwise it returns only the keys that isAvailable(1, key) accepts, in input
        // order.
        try {
            if (!hasInit) {
                initData();
            }
            if (data == null || data.size() == 0) {
                return null;
            }
            List<String> tempData = new ArrayList<>();
            for (String key : data) {
                boolean available = WorldGameManager.getInstance().isAvailable(1, key);
                if (!available) {
                    continue;
                }
                tempData.add(key);
            }
            return tempData;
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            return null;
        }
    }

    @Override
    public List<WorldClassifyColumnItem> getRecommendItemList(GameClassifyBean bean, int type, int pageSize) {
        if (bean == null || !bean.isRecommend()) {
            return null;
        }
        // 获得推荐列表
        List<String> recommendDataList = filterRecommendKeyList(getRecommendKeyList());
        if (recommendDataList == null) {
            return null;
        }
        List<GameAndVideoBean> recommendBeans = new ArrayList<>();
        // 根据推荐id获取本地游戏信息
        for (String recommendGameId : recommendDataList) {
            // Stops at 11 games, the same size that rule 2 reports. Keys are taken in stored
            // order, so when a key is skipped, a later key can fill its slot.
            if (recommendBeans.size() >= 11) {
                break;
            }
            // 如果过滤本地数据
            if (AppGlobal.commonConfig.filterLocalData) {
                // 如果应用已经安装到本地了，那就忽略这次拉取
                if (WorldGameManager.getInstance().isInstall(recommendGameId)) {
                    continue;
                }
            }
            boolean isAvailable = WorldGameManager.getInstance().isAvailable(1, recommendGameId);
            if (!isAvailable) {
                continue;
            }
            GameAndVideoBean gameAndVideoBean = WorldDataManager.getInstance().getGameInfo(recommendGameId);
            if (gameAndVideoBean == null) {
                continue;
            }
            recommendBeans.add(gameAndVideoBean);
        }
        // 如果没有拿到任何数据,返回空
        if (recommendBeans.size() == 0) {
            return null;
        }
        // type is passed as the helper's firstIndex argument, and the trailing 3 matches
        // getClassifyType.
        return WorldClassifyColumnHelper.getGpRecommendColumnList(recommendBeans, bean.getName(), bean.id, type, pageSize, 3);
    }

    public List<String> getRecommendKeyList() {
        return recommendDataList;
    }

    @Override
    public boolean isEnable() {
        AppLogger.log("算法推荐", " gp " + enable + hasInit + (recommendDataList == null || recommendDataList.size() == 0));
        if (!enable) {
            return false;
        }
        if (!hasInit) {
            initData();
        }
        // Enabled only inside the 48-hour window and when the parsed list holds at least one key,
        // so a failed parse makes this return false.
        return recommendDataList == null || recommendDataList.size() == 0 ? false : true;
    }
}
