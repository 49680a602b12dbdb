/*
 * Supplies the recommendation module for builds where ApkUtil.isInternationalApp() is false, using
 * a key list that a background request stores in WorldSPUtil preferences. The eager singleton's
 * constructor starts requestRecommendDataList, an RxJava chain whose steps and subscriber all run
 * on an io thread after observeOn(Schedulers.io()). The chain reads or fetches the user flag,
 * builds a UserFlag, requests recommended keys, and saves their JSON under
 * "common.world.recommend.data" only when it differs from what is stored. When it differs, onNext
 * reloads the cache into recommendKeys and asks WorldDataManager to refresh, and views then call
 * getRecommendItemList. The recommendKeys and loaded fields are shared between that io thread and
 * callers, and both getRecommendKeyList and isEnable read the cache on first use.
 */
package com.ralbetec.jalnoren.world.impl;

import android.text.TextUtils;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.analytics.WorldCommonAnalyticsManager;
import com.jalnoren.gamecore.bean.AiolosUserFlag;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameClassifyBean;
import com.jalnoren.gamecore.bean.RecommendData;
import com.jalnoren.gamecore.bean.UserFlag;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.gamecore.utils.WorldSPUtil;
import com.jalnoren.managers.UserManager;
import com.jalnoren.net.CommonApiManager;
import com.jalnoren.net.CommonApiService;
import com.jalnoren.net.results.ServerListResult;
import com.jalnoren.net.results.ServerResult;
import com.jalnoren.plugins.pao.AccountPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.manager.AnalyticsManager;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;
import com.ralbetec.jalnoren.world.pojo.WorldViewItem;
import com.ralbetec.jalnoren.world.service.RecommendSelfPackService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.jalnoren.color.utils.once.Amount;
import jonathanfinerty.once.Once;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RecommendImpl implements RecommendSelfPackService {

    /**
     * Built when the class is initialized, so the constructor's fetch starts on first use of the
     * class rather than on each getInstance call.
     */
    private static RecommendSelfPackService instance = new RecommendImpl();
    /**
     * Full cached key list, unfiltered; loadCachedRecommendData swaps in a newly parsed list and
     * leaves this one as is when the stored string is empty, so readers treat null or empty as
     * nothing to recommend.
     */
    List<String> recommendKeys = new ArrayList<>();
    /**
     * Set once the cache has been read without an exception; while false, getRecommendKeyList and
     * isEnable read the cache before answering.
     */
    boolean loaded = false;


    /**
     * Starts the fetch at construction; offline or in an international build it returns at once
     * and only previously cached data is used.
     */
    private RecommendImpl() {
        requestRecommendDataList();
    }


    public static synchronized RecommendSelfPackService getInstance() {
        return instance;
    }

    /**
     * Returns an empty list, never null, when the build is international, the bean is missing or
     * not a recommend module, or no key survives filtering.
     */
    @Override
    public List<WorldClassifyColumnItem> getRecommendItemList(GameClassifyBean gameClassifyBean, int color, int startColumnIdx) {
        final List<WorldClassifyColumnItem> itemList = new ArrayList<>();
        if (ApkUtil.isInternationalApp()) {
            return itemList;
        }
        if (gameClassifyBean != null && gameClassifyBean.isRecommend()) {
            // Uses a local filtered copy of available, uninstalled keys, so the field keeps
            // the full cached list.
            List<String> recommendKeys = getRecommendKeyList();
            if (recommendKeys == null || recommendKeys.size() == 0) {
                return itemList;
            }
            List<BaseGameInfo> infos = new ArrayList<>();
            for (String key : recommendKeys) {
                // Stops at four collected games; empty keys and keys without game info are skipped
                // and do not count toward the four.
                if (infos.size() == 4) {/*仅仅显示4个*/
                    break;
                }

                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                BaseGameInfo baseGameInfo = WorldDataManager.getInstance().getGameInfo(1, key);
                if (baseGameInfo == null) {
                    continue;
                }
                infos.add(baseGameInfo);
            }

            /*推荐模块最终的显示形式
             * 样式1：3个游戏的情况，第1个游戏的展示样式为大图，后面2个游戏正常样式
             * 样式2：4个游戏的情况，4个游戏均为正常样式*/
            int columnIdx = 0;
            int startIdx = 0;
            // An odd count opens with one large item (WorldViewItem built with 2, column type 3)
            // so the rest pair evenly. Example: 3 games give a big column at startColumnIdx+0 and
            // a type 11 column holding games 1 and 2 at startColumnIdx+1; 4 games give two type 11
            // columns, (0,1) and (2,3).
            if ((infos.size() % 2) == 1) {
                WorldViewItem viewItem = new WorldViewItem(infos.get(0), 2);
                viewItem.titleBgRes = R.drawable.world_item_title_bg_blue;
                viewItem.moduleName = gameClassifyBean.name;
                viewItem.moduleId = gameClassifyBean.id;
                viewItem.color = color;
                viewItem.indexInClassify = 0;
                // columnIndex counts columns, not games, and is offset by startColumnIdx so it
                // continues the numbering of columns placed before this module.
                viewItem.columnIndex = startColumnIdx+columnIdx;
                viewItem.classifyType = 2;
                itemList.add(WorldClassifyColumnItem.createClassifyColumnItem(3, viewItem));
                columnIdx++;
                startIdx = 1;
            }


            for (int i = startIdx; i < infos.size(); i++) {
                WorldViewItem viewItem = new WorldViewItem(infos.get(i), 1);
                viewItem.titleBgRes = R.drawable.world_item_title_bg_blue;
                viewItem.moduleName = gameClassifyBean.name;
                viewItem.moduleId = gameClassifyBean.id;
                viewItem.color = color;
                // indexInClassify is the game's position in infos, so the two games sharing a
                // column get consecutive indexes.
                viewItem.indexInClassify = i;
                viewItem.columnIndex = startColumnIdx+columnIdx;
                viewItem.classifyType = 2;
                // Second step of i within one pass: together with the loop's i++, each pass
                // consumes two games and emits one column.
                ++i;

                if (i < infos.size()) {
                    WorldViewItem viewItem2 = new WorldViewItem(infos.get(i), 1);
                    viewItem2.titleBgRes = R.drawable.world_item_title_bg_blue;
                    viewItem2.moduleName = gameClassifyBean.name;
                    viewItem2.moduleId = gameClassifyBean.id;
                    viewItem2.color = color;
                    viewItem2.indexInClassify = i;
                    viewItem2.columnIndex = startColumnIdx+columnIdx;
                    viewItem2.classifyType = 2;
                    itemList.add(WorldClassifyColumnItem.createClassifyColumnItem(11, viewItem, viewItem2));
                } else {
                   itemList.add(WorldClassifyColumnItem.createClassifyColumnItem(11, viewItem));
                }
                columnIdx++;
            }
        }


        return itemList;
    }


    /**
     * Returns a new list of cached keys that WorldGameManager reports as available and not
     * installed, in cached order; null when nothing is cached or on any exception, and an empty
     * list when every key is filtered out.
     */
    @Override
    public List<String> getRecommendKeyList() {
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
                /*2、原则是：下载过的游戏不再推荐 */
                if (!WorldGameManager.getInstance().isInstall(key)) {
                    recommendKeys.add(key);
                }
            }
            return recommendKeys;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks the unfiltered cache, so it can return true while getRecommendItemList yields no
     * items, for example when every recommended game is installed; any exception gives false.
     */
    @Override
    public boolean isEnable() {
        try {
            if (ApkUtil.isInternationalApp()) {
                return false;
            }
            if (!loaded) {
                loadCachedRecommendData();
            }
            return recommendKeys != null && recommendKeys.size() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /*获取算法下发的推荐类数据*/
    public void requestRecommendDataList() {
        // Skips the whole refresh when offline or in an international build; whatever is already
        // in preferences keeps being used.
        if (!NetUtil.isNetActive()) {
            return;
        }
        if (ApkUtil.isInternationalApp()) {
            return;
        }
        /*
         * 根据 user_flag 请求算法推荐数据：
         * 1、若成功结果存到本地。
         * 2、若请求失败则使用上一次存在本地的旧数据。
         */
        Observable.just("")
                .observeOn(Schedulers.io())
                .map(new Func1<String, AiolosUserFlag>() {
                    // Step 1 returns the fetched flag or null, but the next map ignores its
                    // argument, so this step matters only for caching the paid state and device
                    // level in preferences.
                    @Override
                    public AiolosUserFlag call(String s) {
                        try {
                        /*
                        从本地读取缓存的付费状态和设备等级，
                        已付费且设备等级不为0时不需要调用请求
                         */
                            boolean payed = WorldSPUtil.getBoolean("common.world.vip.payed", false);
                            int deviceLevel = WorldSPUtil.getInt("common.world.device.level", 0);
                            // Both values are already cached, so the user flag request is skipped
                            // and step 2 reads them from preferences; a cached device level of 0
                            // causes a fetch on every run.
                            if (payed && deviceLevel != 0) {
                                return null;
                            }
                        /*请求1：获取用户的 user_flag 数据*/
                            Response<ServerResult<AiolosUserFlag>>
                                    response = CommonApiManager.get().getAiolosUserFlag("http://api.example/Recommand/world", AiolosAnalytics.get().getDeviceid(App.get())).execute();
                            // execute() blocks, running on the io thread chosen by observeOn; an
                            // unsuccessful response or result falls through to null without
                            // touching the cache.
                            if (response != null && response.isSuccessful()) {
                                ServerResult<AiolosUserFlag> aiolosUserFlagServerResult = response.body();
                                if (aiolosUserFlagServerResult != null && aiolosUserFlagServerResult.isSuccess()) {
                                    AiolosUserFlag aiolosUserFlag = aiolosUserFlagServerResult.getData();
                                    // These cached values feed user_type "5" and device_type_level
                                    // in the next step, and the early return above on later runs.
                                    WorldSPUtil.putBoolean("common.world.vip.payed", aiolosUserFlag.user);
                                    WorldSPUtil.putInt("common.world.device.level", aiolosUserFlag.device);
                                    LogUtil.e("Test555", "AiolosUserFlag:" + aiolosUserFlag.toString());
                                    return aiolosUserFlag;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return null;
                    }
                })
                .map(new Func1<AiolosUserFlag, UserFlag>() {
                    @Override
                    public UserFlag call(AiolosUserFlag aiolosUserFlag) {
                        // Step 2 builds the request parameters from local state only.
                        UserFlag param = new UserFlag();
                        param.age = UserManager.getAge();
                        param.sex = AccountPao.getBabySex();
                        if (TextUtils.isEmpty(param.sex)) {
                            param.sex = "0";
                        }

                        // user_type follows a precedence: app user type "1" wins, then the cached
                        // vip state gives "2", the cached paid flag "5", a recorded reward-ad show
                        // "3", otherwise "4". Example: type not "1", vip state false, paid true
                        // gives "5" even if an ad was shown.
                        String userFlag = Aiolos.getInstance().getAppUserType();
                        if (TextUtils.equals(userFlag, "1")) {
                            param.user_type = "1";
                        } else {
                            boolean vipState = WorldSPUtil.getBoolean("common.world.vip.state", false);
                            if (vipState) {
                                param.user_type = "2";//vip
                            } else {
                                boolean vipPayed = WorldSPUtil.getBoolean("common.world.vip.payed", false);
                                if (vipPayed) {
                                    param.user_type = "5";
                                } else {
                                    boolean hasShowVideo = Once.beenDone("ad_reward_show_time", Amount.moreThan(0));
                                    if (hasShowVideo) {
                                        param.user_type = "3";//看广告
                                    } else {
                                        param.user_type = "4";//无条件用户
                                    }
                                }
                            }
                        }

                        // Sent as a string; it is "0" when no device level was ever cached.
                        param.device_type_level = "" + WorldSPUtil.getInt("common.world.device.level", 0);
                        return param;
                    }
                })
                .map(new Func1<UserFlag, Boolean>() {
                    @Override
                    public Boolean call(UserFlag param) {
                        // Becomes true only when a non-empty key list arrives whose JSON differs
                        // from the stored string; every other outcome emits false, so no reload or
                        // refresh follows.
                        boolean needNotifyChanged = false;
                        if (param != null) {
                            try {
                                /*请求2：根据用户标识获取算法推荐数据*/
                                Response<ServerListResult<RecommendData>> response = CommonApiService.Build.build().getRecommendDataList(param.user_type, param.sex, param.device_type_level, param.age).execute();
                                if (response != null && response.isSuccessful()) {
                                    ServerListResult<RecommendData> dataServerResult = response.body();
                                    if (dataServerResult != null && dataServerResult.isSuccess()) {
                                        AiolosAnalytics.get().recordEvent(WorldCommonAnalyticsManager.ALGORITHM_RE_REQUEST, "成功", "");
                                        if (dataServerResult.getData() != null && dataServerResult.getData().size() != 0) {
                                            List<RecommendData> recommendDatas = dataServerResult.getData( );
                                            // Only the first RecommendData element is read; its
                                            // ident list holds the game keys.
                                            RecommendData recommendData = recommendDatas.get(0);
                                            if (recommendData != null && recommendData.ident!=null && recommendData.ident.size()>0) {
                                                // The comparison is on serialized JSON text, so the
                                                // same keys in a different order count as a change.
                                                String str = new Gson().toJson(recommendData.ident);
                                                LogUtil.e("Test555", "取到算法推荐数据：" + str);
                                                /*数据有变化时缓存新数据并通知刷新*/
                                                if (!TextUtils.equals(WorldSPUtil.getString("common.world.recommend.data", ""), str)) {
                                                    needNotifyChanged = true;
                                                    WorldSPUtil.putString("common.world.recommend.data", str);
                                                    WorldSPUtil.putString("common.world.recommend.data.id", recommendData.recommend_id);
                                                } else {/*如果上一次缓存过和新的下发数据一样*/
                                                    WorldSPUtil.putString("common.world.recommend.data.id", recommendData.recommend_id);
                                                    AiolosAnalytics.get().recordEvent(AnalyticsManager.RE_REQUEST_SUCCESS, recommendData.recommend_id);
                                                }
                                            } else {
                                                LogUtil.e("Test555", "取到算法推荐数据：数据为空");
                                                // An empty answer clears both stored values but
                                                // emits false; since loadCachedRecommendData skips
                                                // empty strings, keys already held in memory stay
                                                // until the next start.
                                                WorldSPUtil.putString("common.world.recommend.data", "");
                                                WorldSPUtil.putString("common.world.recommend.data.id", "");
                                            }
                                        } else {
                                            LogUtil.e("Test555", "取到算法推荐数据：数据为空");
                                            WorldSPUtil.putString("common.world.recommend.data", "");
                                            WorldSPUtil.putString("common.world.recommend.data.id", "");
                                        }
                                    } else {
                                        AiolosAnalytics.get().recordEvent(WorldCommonAnalyticsManager.ALGORITHM_RE_REQUEST, "失败", "" + dataServerResult.getInfo());
                                    }
                                } else {
                                    // HTTP-level failure: the status code and message are recorded
                                    // as the failure reason.
                                    AiolosAnalytics.get().recordEvent(WorldCommonAnalyticsManager.ALGORITHM_RE_REQUEST, "失败", response.code() + "_" + response.message());
                                }
                            } catch (Exception e) {
                                // Exceptions from the request or parsing are recorded and the step
                                // still emits false, so they do not reach onError.
                                e.printStackTrace();
                                AiolosAnalytics.get().recordEvent(WorldCommonAnalyticsManager.ALGORITHM_RE_REQUEST, "失败", "" + e.getMessage());
                            }

                        }
                        return needNotifyChanged;
                    }
                })
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("Test555", "AiolosUserFlag:onError:" + e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean result) {
                        LogUtil.e("Test555", "AiolosUserFlag:onNext:" + result);
                        // The cache is reloaded into recommendKeys before the refresh is posted,
                        // so refreshed views read the new keys.
                        if (result != null && result) {
                            loadCachedRecommendData();
                            WorldDataManager.getInstance().postRefreshAllData();/*推荐数据发生改变的时候，需要通知刷新*/
                        }
                    }
                });

    }



    @Override
    public void updateServerData() {
        // Each call starts a fresh chain with both requests; nothing here cancels or merges
        // overlapping calls.
        requestRecommendDataList();
    }

    /*加载缓存的数据*/
    private void loadCachedRecommendData() {
        try {
            // Parses the stored JSON array of keys into recommendKeys and publishes the stored
            // recommend id as GLOBAL_RECOMMEND_DATA_ID in AppGlobal; an empty string leaves both
            // untouched.
            String recommendData = WorldSPUtil.getString("common.world.recommend.data", "");
            if (!TextUtils.isEmpty(recommendData)) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<String>>() {
                }.getType();
                recommendKeys = gson.fromJson(recommendData, type);
                AppGlobal.setString("GLOBAL_RECOMMEND_DATA_ID", WorldSPUtil.getString("common.world.recommend.data.id", ""));
            }
            // Marked loaded even when nothing was stored; a parse exception skips this line, so
            // the next reader tries again.
            loaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
