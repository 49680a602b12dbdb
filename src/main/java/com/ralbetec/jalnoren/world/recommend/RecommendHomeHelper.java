/*
 * Maintains five home-page recommendation slots numbered 0 to 4, each holding a package key, and
 * stores the slot map and per-package display counts in SP. updateDisplayData first empties slots
 * whose key is no longer valid, then fills empty slots through getNextKey with the least-displayed
 * eligible key and bumps its count, then rebuilds the cached game list. collectAllClassify must
 * run first: isDisplayEnable rejects any key missing from homeAllKeyList, which starts empty.
 * refreshDisplayData forces every slot to be replaced, while getDisplayGameList keeps the valid
 * ones.
 */
package com.ralbetec.jalnoren.world.recommend;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.jalnoren.app.inithelper.config.AlgorithmConfigBean;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameClassifyBean;
import com.jalnoren.gamecore.bean.NetGameInfo;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKey;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：首页推荐帮助类（保存展示次数等数据）
 */
public class RecommendHomeHelper {
    private static RecommendHomeHelper INSTANCE = null;

    /**
     * Number of slots; every loop runs over slot keys 0 to DISPLAY_COUNT - 1.
     */
    private static final int DISPLAY_COUNT = 5;

    /**
     * The same list object is returned to callers and rebuilt in place, so earlier callers see
     * later rebuilds.
     */
    private final List<GameAndVideoBean> cacheGameInfoList;

    /**
     * Both maps are loaded lazily from SP and stay null until the first getter call, so they are
     * only read through getDisplayCountMap and getDisplayKeyMap.
     */
    private HashMap<String, Integer> displayCountMap;
    private HashMap<Integer, String> displayKeyMap;

    /**
     * Filled by collectAllClassify: the first holds keys from the configured filter areas, the
     * second holds every key shown on the home page.
     */
    private final List<String> classifyFilterKeyList;
    private final List<String> homeAllKeyList;

    private RecommendHomeHelper() {
        cacheGameInfoList = new ArrayList<>();
        classifyFilterKeyList = new ArrayList<>();
        homeAllKeyList = new ArrayList<>();
    }

    @NonNull
    private Map<String, Integer> getDisplayCountMap() {
        // A missing SP value yields an empty map, which is why the result is marked NonNull.
        if (displayCountMap == null) {
            displayCountMap = KidsSpUtil.get(SpKey.RecommendHomeDisplayCount, new TypeToken<HashMap<String, Integer>>() {
            }.getType());
            if (displayCountMap == null) {
                displayCountMap = new HashMap<>();
            }
        }
        return displayCountMap;
    }

    @NonNull
    private Map<Integer, String> getDisplayKeyMap() {
        if (displayKeyMap == null) {
            //使用Map<Integer, String>保存结果，在SP为空时返回的是null，故多加一层判空处理
            displayKeyMap = KidsSpUtil.get(SpKey.RecommendHomeDisplayKey, new TypeToken<HashMap<Integer, String>>() {
            }.getType());
            if (displayKeyMap == null) {
                displayKeyMap = new HashMap<>();
            }
        }
        return displayKeyMap;
    }

    public static RecommendHomeHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (RecommendHomeHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RecommendHomeHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 刷新推荐列表（重新获取新的推荐并调整展示位置）
     */
    public void refreshDisplayData() {
        // refuseAll = true treats every slot as invalid, so all five are cleared and refilled with
        // the least-displayed eligible keys.
        updateDisplayData(GPRecommend.getInstance().getAllRecommendKeyList(), true);
    }

    /**
     * 获取可展示的子包列表
     */
    @NonNull
    @WorkerThread
    public List<GameAndVideoBean> getDisplayGameList(@NonNull List<String> allRecommendKeyList) {
        // refuseAll = false keeps slots whose key is still valid and only refills the gaps.
        updateDisplayData(allRecommendKeyList, false);
        KidsLogUtil.d(KidsLogTag.RECOMMEND, "获取可展示子包列表：" + KidsGsonUtil.toJsonInLog(getDisplayKeyMap()));
        return cacheGameInfoList;
    }

    private boolean updateDisplayData(@NonNull List<String> allRecommendKeyList, boolean refuseAll) {
        long timer = System.currentTimeMillis();
        boolean updated = false;
        KidsLogUtil.d(KidsLogTag.RECOMMEND, "更新展示列表开始");
        List<String> temp = new ArrayList<>();
        //取出之前记录的数据进行遍历展示
        Map<Integer, String> displayKeyMap = getDisplayKeyMap();
        // For each slot, temp collects the keys in the other slots so the paid-package limit can
        // be checked against them; slots cleared earlier in this loop are already gone from the
        // map.
        for (int i = 0; i < DISPLAY_COUNT; i++) {
            String curKey;
            if (refuseAll) {
                curKey = null;
            } else {
                curKey = displayKeyMap.get(i);
            }
            temp.clear();
            for (int j = 0; j < DISPLAY_COUNT; j++) {
                if (j != i) {
                    String key = displayKeyMap.get(j);
                    if (!TextUtils.isEmpty(key)) {
                        temp.add(key);
                    }
                }
            }
            //判断当前数据是否还有效
            if (TextUtils.isEmpty(curKey) ||
                    !allRecommendKeyList.contains(curKey) ||
                    !isDisplayEnable(curKey) ||
                    isFilterByPay(temp, curKey)) {
                // updated is set only by removals; filling a slot does not set it.
                displayKeyMap.remove(i);
                updated = true;
                KidsLogUtil.d(KidsLogTag.RECOMMEND, "首页位置移除：" + i);
            }
        }
        //空缺位置补充可展示的子包
        for (int i = 0; i < DISPLAY_COUNT; i++) {
            if (TextUtils.isEmpty(displayKeyMap.get(i))) {
                // The current slot values are passed as the excluded list, so no key fills two
                // slots, and with isRand the paid limit is checked against them.
                String freeKey = getNextKey(
                        allRecommendKeyList, new ArrayList<>(displayKeyMap.values()), true);
                KidsLogUtil.d(KidsLogTag.RECOMMEND, "获取到可展示子包：" + freeKey);
                if (!TextUtils.isEmpty(freeKey)) {
                    displayKeyMap.put(i, freeKey);
                    // Each placement raises the package's display count, which makes it sort later
                    // the next time getNextKey runs.
                    addDisplayCount(freeKey);
                    KidsLogUtil.d(KidsLogTag.RECOMMEND, "首页位置补充：" + i + "-" + freeKey);
                }
            }
        }
        //更新缓存数据
        if (updated || cacheGameInfoList.isEmpty()) {
            cacheGameInfoList.clear();
            for (int i = 0; i < DISPLAY_COUNT; i++) {
                String curKey = displayKeyMap.get(i);
                if (!TextUtils.isEmpty(curKey)) {
                    // Keys with no game info are skipped, so the cache can hold fewer than five
                    // entries.
                    GameAndVideoBean data = WorldDataManager.getInstance().getGameInfo(curKey, false);
                    if (data != null) {
                        cacheGameInfoList.add(data);
                    }
                }
            }
            if (updated) {
                KidsSpUtil.set(SpKey.RecommendHomeDisplayCount, getDisplayCountMap());
                KidsSpUtil.set(SpKey.RecommendHomeDisplayKey, getDisplayKeyMap());
            }
        }
        KidsLogUtil.d(KidsLogTag.RECOMMEND,
                "更新展示列表完成，变化=" + updated + "  耗时:" + (System.currentTimeMillis() - timer));
        return updated;
    }

    /**
     * 获取推荐列表中的下一个可展示的子包
     */
    @Nullable
    private String getNextKey(@NonNull List<String> allRecommendKeyList, @Nullable List<String> unableList, boolean isRand) {
        if (allRecommendKeyList.isEmpty()) {
            return null;
        }
        List<String> temp = new ArrayList<>(allRecommendKeyList);
        //展示次数排序
        Collections.sort(temp, (k1, k2) -> {
            Integer t1 = getDisplayCountMap().get(k1);
            Integer t2 = getDisplayCountMap().get(k2);
            //都提前初始化赋值，处理空值情况（传递为类的空指针型）
            t1 = t1 == null ? 0 : t1;
            t2 = t2 == null ? 0 : t2;
            return Integer.compare(t1, t2);
        });
        KidsLogUtil.d(KidsLogTag.RECOMMEND, "根据展示次数排序：" + KidsGsonUtil.toJsonInLog(temp));

        for (String str : temp) {
            // The first key that is not excluded, is displayable and, when isRand, passes the paid
            // filter is returned; null means none qualified.
            if (unableList != null && unableList.contains(str)) {
                continue;
            }
            if (!isDisplayEnable(str)) {
                continue;
            }
            if (isRand && isFilterByPay(unableList, str)) {
                continue;
            }
            return str;
        }

        return null;
    }


    /**
     * 判断数据是否能展示，不能展示过滤相关数，不影响顺序
     */
    private boolean isDisplayEnable(String packageName) {
        //1.无效数据过滤
        if (TextUtils.isEmpty(packageName)) {
            // Checks run in order and the first failing one rejects the key.
            KidsLogUtil.d(KidsLogTag.RECOMMEND, "过滤子包:" + packageName + ",id=空");
            return false;
        }

        //首页无此子包时过滤
        if (!homeAllKeyList.contains(packageName)) {
            // homeAllKeyList is empty until collectAllClassify runs, so before that every key is
            // rejected here.
            KidsLogUtil.d(KidsLogTag.RECOMMEND, "过滤子包:" + packageName + ",首页无数据");
            return false;
        }
        if (WorldDataManager.getInstance().isPackageHidden(packageName)) {
            KidsLogUtil.d(KidsLogTag.RECOMMEND, "过滤子包:" + packageName + ",子包库已下架");
            return false;
        }
        //2.配置过滤
        if (classifyFilterKeyList.contains(packageName)) {
            // Keys from the areas listed in the config's areaFilterID are never recommended.
            KidsLogUtil.d(KidsLogTag.RECOMMEND, "过滤子包:" + packageName + ",区域过滤");
            return false;
        }
        if (WorldDataManager.getInstance().isGlobalConfigNoUpdate(packageName) ||
                WorldDataManager.getInstance().isGlobalConfigHidden(packageName)) {
            KidsLogUtil.d(KidsLogTag.RECOMMEND, "过滤子包:" + packageName + ",内部子包下架配置");
            return false;
        }
        //3.过滤已安装的游戏
        if (WorldGameManager.getInstance().isInstall(packageName)) {
            // Installed games are excluded, so a game drops out of its slot on the next update
            // after it is installed.
            KidsLogUtil.d(KidsLogTag.RECOMMEND, "过滤子包:" + packageName + ",已下载");
            return false;
        }
        //4.过滤无效（下架）的游戏保证可使用
        NetGameInfo data = WorldDataManager.getInstance().getGameInfo(packageName, false);
        if (data == null) {
            KidsLogUtil.d(KidsLogTag.RECOMMEND, "过滤子包:" + packageName + ",无子包信息");
            return false;
        }

        // Entries flagged as default are never recommended.
        if (data.isDefault()) {
            KidsLogUtil.d(KidsLogTag.RECOMMEND, "过滤子包:" + packageName + ",默认子包");
            return false;
        }
        return true;
    }

    /**
     * 判断是否命中收费过滤
     */
    private boolean isFilterByPay(List<String> nowPackList, String packageName) {
        // With no config, or with the switch not equal to 1, no package is filtered by payment.
        AlgorithmConfigBean config = ConfigInitHelper.getInstance().getAlgorithmConfigBean();
        //收费过滤开关
        if (config != null && config.getPackageFilter() == 1) {
            //免费游戏，直接不过滤
            if (WorldGameManager.isFree((BaseGameInfo) WorldDataManager.getInstance().getGameInfo(packageName, false))) {
                return false;
            }
            //收费子包数量为0个，过滤
            if (config.getPayPackageNum() == 0) {
                // A limit of 0 rejects every paid package.
                return true;
            }
            //现有数据为空时，不过滤
            if (nowPackList == null) {
                return false;
            }
            //如果当前数据有1（当前）+nowPackList.size()个，正在遍历最后一个
            //加上已记录的收费数量超过了收费的配置，过滤
            int count = 1;
            // count starts at 1 for the candidate, which is paid at this point, and grows with
            // each paid package already in a slot. With a limit of 2, one paid neighbour gives 2
            // and the candidate is allowed, while two paid neighbours give 3 and it is rejected.
            for (String pack : nowPackList) {
                if (!WorldGameManager.isFree((BaseGameInfo) WorldDataManager.getInstance().getGameInfo(pack, false))) {
                    count++;
                    if (count > config.getPayPackageNum()) {
                        KidsLogUtil.d(KidsLogTag.RECOMMEND, "过滤子包:" + packageName + ",当前付费数量已达上限");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 添加展示次数
     */
    private void addDisplayCount(String packageName) {
        // Increments and persists immediately: a missing count becomes 1 and a count of 3 becomes
        // 4.
        Map<String, Integer> displayCountMap = getDisplayCountMap();
        Integer displayCount = displayCountMap.get(packageName);
        if (displayCount == null) {
            displayCountMap.put(packageName, 1);
        } else {
            displayCountMap.put(packageName, displayCount + 1);
        }
        KidsLogUtil.d(KidsLogTag.RECOMMEND, "子包展示次数增加：" + packageName);
        KidsSpUtil.set(SpKey.RecommendHomeDisplayCount, displayCountMap);
    }

    /**
     * 收集所有区域的游戏
     */
    public void collectAllClassify(List<GameClassifyBean> gameClassifyBeans) {
        // Both lists are cleared first, so a null input leaves them empty and every key then fails
        // isDisplayEnable.
        classifyFilterKeyList.clear();
        homeAllKeyList.clear();
        if (gameClassifyBeans == null) {
            return;
        }
        //1.保存首页推荐数据
        for (GameClassifyBean gameClassifyBean : gameClassifyBeans) {
            List<GameAndVideoBean> gameAndVideoBeans = gameClassifyBean.getContent();
            if (gameAndVideoBeans == null || gameAndVideoBeans.isEmpty()) {
                continue;
            }
            for (GameAndVideoBean gameAndVideoBean : gameAndVideoBeans) {
                // Keys from every classify, recommend ones included, are collected; duplicates
                // only affect contains checks, which they do not change.
                homeAllKeyList.add(gameAndVideoBean.getIdent());
            }
        }

        //2.保存过滤区域数据
        AlgorithmConfigBean config = ConfigInitHelper.getInstance().getAlgorithmConfigBean();
        if (config == null) {
            return;
        }
        String areaIds = config.getAreaFilterID();
        if (TextUtils.isEmpty(areaIds)) {
            return;
        }
        // areaFilterID is split on commas without trimming, so "12,15" matches classify ids 12 and
        // 15, but " 15" would be compared with its space.
        String[] areaIdArray = areaIds.split(",");
        for (String areaId : areaIdArray) {
            for (GameClassifyBean gameClassifyBean : gameClassifyBeans) {
                // Recommend classifies are skipped even when their id is listed.
                if (gameClassifyBean.isRecommend()) {
                    continue;
                }
                if (TextUtils.equals(gameClassifyBean.getId(), areaId)) {
                    List<GameAndVideoBean> gameAndVideoBeans = gameClassifyBean.getContent();
                    if (gameAndVideoBeans == null) {
                        continue;
                    }
                    for (GameAndVideoBean gameAndVideoBean : gameAndVideoBeans) {
                        if (gameAndVideoBean != null) {
                            classifyFilterKeyList.add(gameAndVideoBean.getIdent());
                        }
                    }
                }
            }
        }
    }

}
