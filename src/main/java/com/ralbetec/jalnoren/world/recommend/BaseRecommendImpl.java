/*
 * Ranks recommended game package names and turns the first few eligible ones into column items.
 * The constructor reads the last saved ranking from preferences and starts a background load of
 * weight bands from preferences and per-game similarity data from a JSON file. calculateSimilarity
 * scores each similar game, sorts by score and saves the ranking back to preferences; only
 * initData reads it into recommendDataList. When the algorithm config is valid but no similarity
 * data is loaded, a zipped data file is downloaded, stored and loaded again; an invalid config
 * clears the stored data.
 */
package com.ralbetec.jalnoren.world.recommend;

import android.text.TextUtils;

import com.jalnoren.color.app.C;
import com.jalnoren.app.inithelper.config.AlgorithmConfigBean;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.color.bean.BaseDownloadInfo;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameClassifyBean;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.interfaces.DownloadListener;
import com.jalnoren.managers.ThreadManager;
import com.jalnoren.plugins.pao.DownloadManagerPao;
import com.jalnoren.utils.FileIOUtils;
import com.jalnoren.utils.FileUtils;
import com.jalnoren.utils.KidsLogUtil;
import com.ralbetec.jalnoren.network.encrypt.MD5;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.color.utils.StringUtil;
import com.jalnoren.utils.ZipUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.util.AppLogger;
import com.ralbetec.android.base.util.PreferenceHelper;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;
import com.ralbetec.jalnoren.world.service.IRecommend;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class BaseRecommendImpl implements IRecommend {

    public static final String TAG = BaseRecommendImpl.class.getSimpleName();
    /**
     * Every file of this feature lives under this folder: raw downloads, a scratch folder for
     * unzipping, and the stored similarity JSON.
     */
    private static final String ROOT_PATH = C.Path.SELF_PATH + File.separator + "recommend/";
    private static final String DOWNLOAD_PATH = ROOT_PATH + "download/";
    private static final String CACHE_PATH = ROOT_PATH + "cache/";
    private static final String FILE_PATH = ROOT_PATH + "recommendInfo.json";

    /**
     * 缓存的相似度
     */
    Map<String, Float> similarityMap = new HashMap<>();
    /**
     * 所有游戏相似度的数据
     */
    Map<String, GameSimilarityData> similarityDataMap;
    /**
     * 权重
     */
    List<RecommendWeightItem> weightItemList;
    /**
     * 游戏对应的权重值
     */
    Map<String, Float> weightMap = new HashMap<>();
    /**
     * 权重总和
     */
    float weightSum = 0;
    /**
     * Ranked package names read by initData. calculateSimilarity saves a new ranking to
     * preferences but does not replace this list, so a new ranking is seen only after initData
     * runs again.
     */
    List<String> recommendDataList = new ArrayList<>();
    /**
     * Set true by initData and again by the background load once it finishes without an exception.
     */
    boolean hasInit = false;

    /**
     * initData runs first so the saved ranking is usable right away; loadData returns at once
     * because its work runs on a worker thread. Subclass field initializers have not run yet when
     * these two calls are made.
     */
    protected BaseRecommendImpl() {
        initData();
        loadData();
    }

    /**
     * Upper limit on how many games getRecommendItemList hands to dealColumnItem.
     */
    protected abstract int getRecommendSize();

    /**
     * Keeps the ranking order and drops packages that WorldGameManager reports as not available or
     * already installed. Returns null for null or empty input or on any exception; otherwise it
     * returns a new list that may be empty.
     */
    public List<String> filterRecommendKeyList(List<String> recommendDataList) {
        try {
            if (recommendDataList == null || recommendDataList.size() == 0) {
                return null;
            }
            List<String> filterList = new ArrayList<>();
            for (String packName : recommendDataList) {
                if (!WorldGameManager.getInstance().isAvailable(1, packName)) {
                    //不可用的游戏不推荐
                    continue;
                }
                if (WorldGameManager.getInstance().isInstall(packName)) {
                    //已安装应用不需要推荐
                    continue;
                }
                filterList.add(packName);
            }
            return filterList;
        } catch (Exception ex) {
            KidsLogUtil.printStackTrace(ex);
        }
        return null;
    }

    /**
     * Subclasses turn the chosen games, the classify name and id and the two positions into column
     * items; the result is returned unchanged.
     */
    protected abstract List<WorldClassifyColumnItem> dealColumnItem(List<GameAndVideoBean> recommendList,
                                                                    String classifyName, String classifyId, int position, int prePosition);

    @Override
    public List<WorldClassifyColumnItem> getRecommendItemList(GameClassifyBean bean, int position, int prePosition) {
        try {
            // Only a classify marked as a recommend column gets items; null here means no
            // recommend column is built.
            if (bean == null || !bean.isRecommend()) {
                return null;
            }

            // The ranking is filtered first and then walked in rank order until getRecommendSize
            // games with known info are collected. For example, with size 3 and ranking [a, b, c,
            // d] where b has no game info, the result is a, c, d.
            List<String> recommendKeyList = getRecommendKeyList();
            recommendKeyList = filterRecommendKeyList(recommendKeyList);

            if (recommendKeyList == null || recommendKeyList.size() == 0) {
                return null;
            }
            List<GameAndVideoBean> recommendList = new ArrayList<>();
            for (String packName : recommendKeyList) {
                if (recommendList.size() >= getRecommendSize()) {
                    break;
                }
                if (TextUtils.isEmpty(packName)) {
                    continue;
                }
                GameAndVideoBean gameBean = WorldDataManager.getInstance().getGameInfo(packName);
                if (gameBean == null) {
                    continue;
                }
                recommendList.add(gameBean);
            }

            return dealColumnItem(recommendList, bean.getName(), bean.id, position, prePosition);
        } catch (Exception ex) {
            KidsLogUtil.printStackTrace(ex);
        }
        return null;
    }

    /**
     * Returns the field itself, not a copy, so callers share the list read by initData.
     */
    public List<String> getRecommendKeyList() {
        return recommendDataList;
    }

    /**
     * Replaces the default empty list with the ranking saved by calculateSimilarity. An empty
     * preference keeps the empty list, and a parse failure leaves hasInit unchanged.
     */
    protected void initData() {
        try {
            String gameDataListJson = PreferenceHelper.getInstance("WorldPrefsFile").getString("common.world.recommend.data.cn", "");
            if (!TextUtils.isEmpty(gameDataListJson)) {
                recommendDataList = new Gson().fromJson(gameDataListJson, new TypeToken<List<String>>() {
                }.getType());
            }
            hasInit = true;
        } catch (Exception ex) {
            KidsLogUtil.printStackTrace(ex);
        }
    }

    @Override
    public boolean isEnable() {
        try {
            // True only for a non-empty ranking, so recommendations stay off until
            // calculateSimilarity has saved a ranking and initData has read it.
            boolean value = (recommendDataList != null && recommendDataList.size() > 0 ? true : false);
            AppLogger.d("算法推荐", "base " + value);
            return value;
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return false;
    }

    public void loadData() {
        loadRecommendData();
    }

    private void loadRecommendData() {
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    // Weight bands come from preferences written after a successful download, and
                    // the similarity map comes from the unpacked JSON file. Either field keeps its
                    // earlier value, possibly null, when its source is empty.
                    String weightListJson = PreferenceHelper.getInstance("WorldPrefsFile").getString("world_recommend_data_weightlist", "");
                    if (!TextUtils.isEmpty(weightListJson)) {
                        //将json转成list
                        Gson gson = new Gson();
                        weightItemList = gson.fromJson(weightListJson, new TypeToken<List<RecommendWeightItem>>() {
                        }.getType());
                    }
                    String recommendDataJson = FileIOUtils.readFile2String(FILE_PATH);
                    if (!TextUtils.isEmpty(recommendDataJson)) {
                        similarityDataMap = new Gson().fromJson(recommendDataJson, new TypeToken<Map<String, GameSimilarityData>>() {
                        }.getType());
                    }
                    // Runs even when a source is missing; calculateSimilarity then returns early
                    // with its maps cleared, and the saved ranking is left as it was.
                    calculateSimilarity();
                    hasInit = true;
                } catch (Exception e) {
                    KidsLogUtil.printStackTrace(e);
                }
                // Placed outside the try so the server check still happens when parsing fails.
                requestRecommendDataList();
            }
        });

    }

    @Override
    public void onShowTimeChange(String packName) {
        // Reacts only to games that have similarity data and at least one show; it compares the
        // weight band for the new count with the weight stored by the last calculation.
        if (TextUtils.isEmpty(packName)) {
            return;
        }
        if (similarityDataMap == null || similarityDataMap.size() == 0) {
            return;
        }
        GameSimilarityData gameSimilarityData = similarityDataMap.get(packName);
        if (gameSimilarityData == null) {
            return;
        }
        // median is read as seconds and passed on in milliseconds, for example 30 becomes 30000.
        int showTimes = GameShowTimeUtil.getInstance().getShowTimes(packName, TimeUnit.SECONDS.toMillis(gameSimilarityData.median));
        if (showTimes <= 0) {
            return;
        }
        //权重
        float weight = getWeight(showTimes);
        Float weightValue = weightMap.get(packName);

        // A game with no stored weight also triggers a rerun; the new ranking is saved to
        // preferences and reaches recommendDataList only after the next initData.
        if (weightValue == null || weightValue != weight) {
            //权重有变化，则需要所有数据重新计算数值
            AppLogger.d(TAG, "权重值有变化，重新计算 下次启动生效");
            ThreadManager.getInstance().run(new Runnable() {
                @Override
                public void run() {
                    calculateSimilarity();
                }
            });
        }
    }

    /**
     * Returns the weight of the first band whose startNum is at most showTime and whose endNum is
     * at least showTime or is -1 for no upper limit, and 0 when no band matches or there are no
     * bands. For example, bands 1..3 with 0.5 and 4..-1 with 1.0 give 0.5 for 2 shows and 1.0 for
     * 10.
     */
    private float getWeight(int showTime) {
        //权重
        float weight = 0;
        if (weightItemList == null || weightItemList.isEmpty()) {
            return weight;
        }
        for (RecommendWeightItem item : weightItemList) {
            if (showTime >= item.startNum && (showTime <= item.endNum || item.endNum == -1)) {
                weight = item.weight;
                break;
            }
        }
        return weight;
    }

    public void requestRecommendDataList() {
        // With no network nothing happens, including the clearing below.
        if (!NetUtil.isNetActive()) {
            return;
        }
        AlgorithmConfigBean bean = ConfigInitHelper.getInstance().getAlgorithmConfigBean();
        // A config that is missing or outside its valid period deletes the stored similarity file
        // and the saved ranking.
        if (bean == null || !bean.isValidPeriod()) {
            clearRecommendData();
        } else {
            AppLogger.d(TAG, "接口返回成功：");
            RecommendData recommendData = new RecommendData();
            // This local list shadows the field; the bands reach the field only through
            // preferences, after a download completes and loadRecommendData runs.
            List<RecommendWeightItem> weightItemList = new ArrayList<>();
            for (AlgorithmConfigBean.ConfigBean configBean : bean.config) {
                RecommendWeightItem recommendWeightItem = new RecommendWeightItem();
                recommendWeightItem.endNum = configBean.endNum;
                recommendWeightItem.startNum = configBean.startNum;
                recommendWeightItem.weight = configBean.weight;
                weightItemList.add(recommendWeightItem);
            }
            recommendData.filePath = bean.filepath;
            recommendData.config = weightItemList;
            // The file is fetched only while no similarity data is loaded, so data that is already
            // loaded is not refreshed here even if the config names another file.
            if (similarityDataMap == null || similarityDataMap.isEmpty()) {
                updateRecommendData(recommendData);
            }
        }
    }

    /**
     * The file is named from the MD5 of the URL plus the URL's type suffix from StringUtil, so the
     * same URL always maps to the same path.
     */
    public static String getDownloadFilePath(String url) {
        return DOWNLOAD_PATH + MD5.MD5Encode(url) + StringUtil.getUrlType(url);
    }

    /**
     * Synchronized because it is called from the loader thread and from the thread started in
     * onShowTimeChange, and it clears and refills shared maps.
     */
    private synchronized void calculateSimilarity() {
        // Results are reset before the checks, so missing weights or similarity data leave empty
        // maps but do not touch the saved ranking.
        similarityMap.clear();
        weightMap.clear();
        weightSum = 0;
        if (weightItemList == null || weightItemList.size() == 0) {
            AppLogger.d(TAG, "====================权重值列表为空========================");
            return;
        }
        if (similarityDataMap == null || similarityDataMap.isEmpty()) {
            AppLogger.d(TAG, "====================相似度列表为空========================");
            return;
        }
        AppLogger.d(TAG, "====================算法推荐开始计算========================");
        for (String packName : similarityDataMap.keySet()) {
            if (TextUtils.isEmpty(packName)) {
                continue;
            }
            GameSimilarityData gameSimilarityData = similarityDataMap.get(packName);
            if (gameSimilarityData.list == null || gameSimilarityData.list.size() == 0) {
                continue;
            }
            // Games with no shows in their median window, or whose count falls in no weight band,
            // add nothing to any score.
            int showTime = GameShowTimeUtil.getInstance().getShowTimes(packName, TimeUnit.SECONDS.toMillis(gameSimilarityData.median));
            if (showTime <= 0) {
                //没有显示次数，不需要权重
                continue;
            }
            AppLogger.d(TAG, packName + " 启动时间列表(毫秒)：" + GameShowTimeUtil.getInstance().getShowTimeList(packName));
            //权重
            float weight = getWeight(showTime);
            if (weight == 0) {
                //没有对应的权重值,不考虑计算
                continue;
            }
            weightMap.put(packName, weight);
            weightSum += weight;
            //计算各个相似度的值
            for (GameSimilarityItem item : gameSimilarityData.list) {
                if (item == null) {
                    continue;
                }
                float similarity = item.percent * weight;
                Float orderSimilarity = similarityMap.get(item.packName);
                if (orderSimilarity == null) {
                    similarityMap.put(item.packName, similarity);
                } else {
                    similarityMap.put(item.packName, similarity + orderSimilarity);
                }
            }
        }
        if (similarityMap == null || similarityMap.isEmpty()) {
            AppLogger.d(TAG, "====================算法推荐开始计算结束:没有符合条件的子包========================");
            return;
        }
        List<Map.Entry<String, Float>> list = new ArrayList<>(similarityMap.entrySet());
        // Highest score comes first; entries with equal scores keep the map's iteration order.
        Collections.sort(list, new Comparator<Map.Entry<String, Float>>() {
            //自定义排序规则，按照value从大到小排序
            @Override
            public int compare(Map.Entry<String, Float> o1, Map.Entry<String, Float> o2) {
                return o2.getValue().compareTo(o1.getValue());
            }
        });

        List<String> finalSortList = new ArrayList<>();
        for (Map.Entry<String, Float> entry : list) {
            finalSortList.add(entry.getKey());
        }
        AppLogger.d(TAG, "算法推荐最终排序：" + finalSortList);
        AppLogger.d(TAG, "====================算法推荐开始计算结束========================");
        // The saved ranking can still hold installed or unavailable games; filterRecommendKeyList
        // removes them when items are built.
        PreferenceHelper.getInstance("WorldPrefsFile").putString("common.world.recommend.data.cn", new Gson().toJson(finalSortList));
    }

    /**
     * 开始下载文件
     */
    private void updateRecommendData(RecommendData recommendData) {
        // The target path comes from getDownloadFilePath, so repeated downloads of one URL share a
        // single file.
        BaseDownloadInfo baseDownloadInfo = new BaseDownloadInfo();
        baseDownloadInfo.setUrl(recommendData.filePath);
        baseDownloadInfo.setFilePath(getDownloadFilePath(recommendData.filePath));
        //下载文件
        DownloadManagerPao.startDownload(baseDownloadInfo, false, new DownloadListener() {
            @Override
            public void onStart(BaseDownloadInfo baseDownloadInfo) {

            }

            @Override
            public void onCompleted(BaseDownloadInfo baseDownloadInfo) {
                try {
                    //下载成功，解压并更新数据
                    AppLogger.d(TAG, "推荐数据下载完成：" + baseDownloadInfo);
                    // The zip is unpacked into a freshly emptied cache folder, and only the first
                    // extracted file is kept as recommendInfo.json; java.io.File does not fix the
                    // order of listFiles, so which file is kept is undefined when the archive
                    // holds several.
                    File cacheFile = new File(CACHE_PATH);
                    //先删除再创建已保证没有多余文件
                    FileUtils.delete(cacheFile);
                    cacheFile.mkdirs();
                    ZipUtil.unzipFile(baseDownloadInfo.getFilePath(), CACHE_PATH);
                    File[] fileArray = cacheFile.listFiles();
                    if (fileArray == null || fileArray.length == 0) {
                        return;
                    }
                    //取解压出的第一个文件
                    File file = new File(FILE_PATH);
                    //先删除文件
                    FileUtils.delete(file);
                    file.getParentFile().mkdirs();
                    FileUtils.copy(fileArray[0], file);
                    FileUtils.delete(cacheFile);
                    AppLogger.d(TAG, "推荐数据解压完成：" + baseDownloadInfo);
                    //更新下载的时间
                    PreferenceHelper.getInstance("WorldPrefsFile").putLong("world_recommend_data_update_time", recommendData.fileUpdateTime);
                    //更新权重值列表
                    PreferenceHelper.getInstance("WorldPrefsFile").putString
                            ("world_recommend_data_weightlist", new Gson().toJson(recommendData.config));
                    // The reload parses both sources, recomputes the ranking and then calls
                    // requestRecommendDataList again, which skips the download once the similarity
                    // map is filled.
                    loadRecommendData();
                    //主动删除下载好的文件
                    DownloadManagerPao.cancelByUrl(baseDownloadInfo.getUrl(), true);
                } catch (Exception e) {
                    KidsLogUtil.printStackTrace(e);
                }
            }

            @Override
            public void onDownloading(BaseDownloadInfo baseDownloadInfo) {

            }

            @Override
            public void onPause(BaseDownloadInfo baseDownloadInfo) {

            }

            // Failures are ignored; a later requestRecommendDataList call downloads again while no
            // similarity data is loaded.
            @Override
            public void onFailed(BaseDownloadInfo baseDownloadInfo, int i, String s) {

            }
        });
    }

    @Override
    public void updateServerData() {
        // An outside refresh follows the same network, config and download rules as the call made
        // after loading.
        requestRecommendDataList();
    }

    /**
     * 清除推荐数据
     */
    private void clearRecommendData() {
        // Only the in-memory similarity data, the stored file and the saved ranking are reset; the
        // weight and score maps and recommendDataList keep their values until the next load or
        // construction.
        if (similarityDataMap != null) {
            similarityDataMap = null;
        }
        FileUtils.delete(FILE_PATH);
        PreferenceHelper.getInstance("WorldPrefsFile").putString("common.world.recommend.data.cn", "");
    }
}
