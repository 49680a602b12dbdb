/*
 * Supplies the recommendation module from a key list delivered through Firebase Remote Config, and
 * only during the first 48 hours after this app version first started. The eager singleton's
 * constructor registers a callback that writes the "world_recommend_games" string into the same
 * "common.world.recommend.data" preference that RecommendImpl uses, and loadCachedRecommendData
 * later parses it as a JSON array of keys. getRecommendKeyList keeps available keys, and
 * getRecommendItemList turns them into one large column followed by paired columns. Because loaded
 * stays true after the first read, a callback that lands later updates preferences but not this
 * instance's recommendKeys.
 */
package com.ralbetec.jalnoren.world.impl;

import android.text.TextUtils;

import com.jalnoren.base.AppGlobal;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameClassifyBean;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.gamecore.utils.WorldSPUtil;
import com.jalnoren.managers.FirebaseRemoteConfigManager;
import com.jalnoren.plugins.interfaces.IFireBaseRemoteConfig;
import com.jalnoren.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;
import com.ralbetec.jalnoren.world.pojo.WorldViewItem;
import com.ralbetec.jalnoren.world.service.RecommendSelfPackService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RecommendImpl_GP implements RecommendSelfPackService {
    private static final String RECOMMEND_CONFIG_KEY = "world_recommend_games";
    /**
     * Created at class initialization, which runs the 48-hour check and the callback registration
     * once.
     */
    private static RecommendSelfPackService instance = new RecommendImpl_GP();
    List<String> recommendKeys = new ArrayList<>();
    boolean loaded = false;


    private RecommendImpl_GP() {
        // A missing first-start time reads as 0, which makes diff far above 48 hours, so no
        // callback is registered. Example: a first start 10 hours ago gives diff 36,000,000 ms,
        // below 172,800,000, so the callback is added.
        long firstStartAppTime = WorldSPUtil.getAppVersionFirstStartTime(0);
        long diff = System.currentTimeMillis() - firstStartAppTime;
        long hours48 = TimeUnit.HOURS.toMillis(48);
        if (diff > hours48) {
            return;
        }
        /*版本首次启动48小时内，使用firebase下发的推荐数据*/
        FirebaseRemoteConfigManager
                .getInstance()
                .addRemoteConfigCallback(RECOMMEND_CONFIG_KEY, new IFireBaseRemoteConfig.FirebaseRemoteConfigCallback() {
                    @Override
                    public void onCallback(boolean success) {
                        // On success the Remote Config string is stored as is; it is parsed only
                        // when loadCachedRecommendData runs.
                        if (success) {
                            String recommendGamesConfig = FirebaseRemoteConfigManager
                                    .getInstance()
                                    .getStringConfig(RECOMMEND_CONFIG_KEY);
                            WorldSPUtil.putString("common.world.recommend.data", recommendGamesConfig);
                            LogUtil.e("RecommendImpl_GP", "获取到FirebaseRemoteConfig下发的推荐数据：" + recommendGamesConfig);
                        } else {
                            LogUtil.e("RecommendImpl_GP", "获取到FirebaseRemoteConfig下发的推荐数据：失败！失败！失败！");
                        }
                    }
                });
    }


    /**
     * Only JsonSyntaxException is caught; on it loaded stays false and the next call retries the
     * parse.
     */
    private void loadCachedRecommendData() {/*加载缓存的数据*/
        try {
            String recommendData = WorldSPUtil.getString("common.world.recommend.data", "");
            if (!TextUtils.isEmpty(recommendData)) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<String>>() {
                }.getType();
                recommendKeys = gson.fromJson(recommendData, type);
            }
            loaded = true;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    public static synchronized RecommendSelfPackService getInstance() {
        return instance;
    }

    @Override
    public List<WorldClassifyColumnItem> getRecommendItemList(GameClassifyBean gameClassifyBean, int color, int startColumnIdx) {
        List<WorldClassifyColumnItem> itemList = new ArrayList<>();
        if (gameClassifyBean != null && gameClassifyBean.isRecommend()) {
            List<String> recommendKeyList = getRecommendKeyList();
            if (recommendKeyList == null) {
                return null;
            }
            List<BaseGameInfo> infos = new ArrayList<>();
            for (String key : recommendKeyList) {
                if (AppGlobal.commonConfig.filterLocalData && WorldGameManager.getInstance().isInstall(key)) {
                    continue;
                }
                if (!WorldGameManager.getInstance().isAvailable(1, key)) {
                    continue;
                }
                BaseGameInfo gameInfo = WorldDataManager.getInstance().getGameInfo(1, key);
                if (gameInfo == null) {
                    continue;
                }
                infos.add(gameInfo);
            }
            if (infos.size() == 0) {
                return null;
            }

            /*推荐模块全球版：
             * 大图样式一直在第一个游戏显示*/
            WorldViewItem viewItem = new WorldViewItem(infos.get(0), 2);
            viewItem.titleBgRes = R.drawable.world_item_title_bg_blue;
            viewItem.moduleName = gameClassifyBean.name;
            viewItem.moduleId = gameClassifyBean.id;
            viewItem.color = color;
            viewItem.indexInClassify = 0;
            viewItem.columnIndex = startColumnIdx + 0;

            // The first game always gets its own column, built with view style 2 and column type 3
            // at startColumnIdx.
            itemList.add(WorldClassifyColumnItem.createClassifyColumnItem(3, viewItem));
            // Pairs the remaining games into columns, and the first game of a pair decides
            // isBigView. Example with 7 games: (1,2) and (3,4) use style 4 in type 22 columns at
            // startColumnIdx+1 and +2, then (5,6) uses style 1 in a type 11 column at +3; with 6
            // games, game 5 sits alone in a type 11 column.
            for (int i = 1, columnIdx = 1; i < infos.size(); i++, columnIdx++) {
                boolean isBigView = i < 5;/*下标小于5的游戏使用样式4和22列类型*/
                viewItem = new WorldViewItem(infos.get(i), isBigView ? 4 : 1);
                viewItem.titleBgRes = R.drawable.world_item_title_bg_blue;
                viewItem.moduleName = gameClassifyBean.name;
                viewItem.moduleId = gameClassifyBean.id;
                viewItem.color = color;
                viewItem.indexInClassify = i;
                viewItem.columnIndex = columnIdx + startColumnIdx;
                // Together with the loop's i++, i advances by two per pass while columnIdx
                // advances by one.
                ++i;

                if (i < infos.size()) {
                    WorldViewItem viewItem2 = new WorldViewItem(infos.get(i), isBigView ? 4 : 1);
                    viewItem2.titleBgRes = R.drawable.world_item_title_bg_blue;
                    viewItem2.moduleName = gameClassifyBean.name;
                    viewItem2.moduleId = gameClassifyBean.id;
                    viewItem2.color = color;
                    viewItem2.indexInClassify = i;
                    viewItem2.columnIndex = columnIdx + startColumnIdx;

                    itemList.add(WorldClassifyColumnItem.createClassifyColumnItem(isBigView ? 22 : 11, viewItem, viewItem2));
                } else {
                    itemList.add(WorldClassifyColumnItem.createClassifyColumnItem(isBigView ? 22 : 11, viewItem));
                }
            }
            if (itemList.size() == 0) {
                return null;
            }
            return itemList;
        }
        return null;
    }


    @Override
    public void updateServerData() {
        /*不做任何事*/
    }

    @Override
    public List<String> getRecommendKeyList() {/*获取可以显示的推荐列表的数据*/
        try {
            if (!loaded) {
                loadCachedRecommendData();
            }
            if (recommendKeys == null || recommendKeys.size() == 0) {
                return null;
            }

            List<String> recommendKeys = new ArrayList<>();
            for (String key : this.recommendKeys) {
                /*1、如果都就处于可用状态，那么还能正常展示*/
                if (!WorldGameManager.getInstance().isAvailable(1, key)) {
                    continue;
                }
                recommendKeys.add(key);
            }
            return recommendKeys;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean isEnable() {
        boolean bEnable = false;
        long firstStartAppTime = WorldSPUtil.getAppVersionFirstStartTime(0);
        long diff = System.currentTimeMillis() - firstStartAppTime;
        long hours48 = TimeUnit.HOURS.toMillis(48);
        if (diff > hours48) {/*版本首次启动超过48小时不显示*/
            return false;
        }

        if (!loaded) {
            loadCachedRecommendData();
        }
        bEnable = recommendKeys != null && recommendKeys.size() != 0;

        return bEnable;
    }
}
