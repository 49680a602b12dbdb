/*
 * Builds a ranked list of recommended package names from a downloaded similarity file and each
 * game's show counts. The constructor loads the last cached ranking. On a worker thread it then
 * reads the cached weight config and similarity JSON, recomputes the ranking and checks the server
 * config. When the configured file path differs from the stored one, the archive is downloaded and
 * unzipped into FILE_PATH, and the load runs again. Scoring sums similarity percent times a weight
 * chosen from the source game's show count, and onShowTimeChange recomputes when a game's weight
 * moves.
 */
package com.ralbetec.jalnoren.world.recommend.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.jalnoren.app.inithelper.config.AlgorithmConfigBean;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.OverseasAlgorithmConfigBean;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.download.PackageDownloadInfo;
import com.jalnoren.download.PackageDownloadCallback;
import com.jalnoren.download.ResDownloadManager;
import com.jalnoren.gamecore.bean.GameClassifyBean;
import com.jalnoren.gamecore.model.WorldMainModel;
import com.jalnoren.plugins.pao.DownloadManagerPao;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.utils.FileIOUtils;
import com.jalnoren.utils.FileUtils;
import com.jalnoren.utils.KidsFileUtils;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.KidsNetUtil;
import com.ralbetec.jalnoren.network.encrypt.MD5;
import com.jalnoren.color.utils.StringUtil;
import com.jalnoren.utils.ZipUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.util.StringPrefs;
import com.ralbetec.android.util.MapUtils;
import com.ralbetec.jalnoren.world.impl.WorldClassifyColumnHelper;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;
import com.ralbetec.jalnoren.world.recommend.GameShowTimeUtil;
import com.ralbetec.jalnoren.world.recommend.RecommendHomeHelper;
import com.ralbetec.jalnoren.world.recommend.bean.GameSimilarityData;
import com.ralbetec.jalnoren.world.recommend.bean.GameSimilarityItem;
import com.ralbetec.jalnoren.world.recommend.bean.RecommendData;
import com.ralbetec.jalnoren.world.recommend.bean.RecommendWeightItem;
import com.ralbetec.jalnoren.world.service.IRecommend;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * -------------------------------------------
 * 描 述： 下载的算法推荐
 * <p>
 * -------------------------------------------
 */
public class FileRecommendImpl implements IRecommend {
    public static final String TAG = "FileRecommendImpl";
    // 推荐信息文件根目录
    private static final String ROOT_PATH = KidsFileUtils.getFileDir("recommend") + "/";
    // 推荐信息文件下载目录
    private static final String DOWNLOAD_PATH = ROOT_PATH + "download/";
    // 推荐信息解压目录
    private static final String CACHE_PATH = ROOT_PATH + "cache/";
    // 推荐信息文件所在路径
    private static final String FILE_PATH = ROOT_PATH + "recommendInfo.json";

    // 所有包名的相似度
    private final Map<String, Float> similarityMap = new HashMap<>();
    // 所有游戏累计展示时间的权重值
    private final Map<String, Float> weightMap = new HashMap<>();
    // 最终的推荐包名列表（根据推荐算法，由高到低）
    private volatile List<String> recommendKeyList = new ArrayList<>();
    // 权重值配置列表
    private List<RecommendWeightItem> weightItemList;
    // 解析得到的json
    private Map<String, GameSimilarityData> similarityDataMap;
    // 是否刚刚第一次得到数据
    private boolean isFirstChanged = false;

    /**
     * 构造器
     */
    public FileRecommendImpl() {
        // Returns before touching the cache or files when the switch is off or the config is
        // absent or not old, which leaves the list empty and isEnable false.
        if (!isConfigEnable()) {
            return;
        }
        // Under the memory limit nothing is parsed. Later onShowTimeChange calls then find no
        // similarity data and return.
        if(ConfigInitHelper.isRecommendMemoryLimit()){
            KidsLogUtil.d(KidsLogTag.RECOMMEND,"低内存不开启推荐");
            return;
        }
        // The cached ranking is loaded synchronously. File parsing, scoring and the server check
        // run on a worker thread.
        initCacheData();
        loadRecommendData();
    }

    /**
     * 计算相似度列表
     */
    private void calculateSimilarity() {
        // Both maps are cleared first so scores from a previous run never add into this one. If a
        // guard below returns, the previous recommendKeyList is kept.
        similarityMap.clear();
        weightMap.clear();
        if (weightItemList == null || weightItemList.size() == 0) {
            KidsLogUtil.d(KidsLogTag.RECOMMEND, "【计算权重】权重值列表为空");
            return;
        }
        if (similarityDataMap == null || similarityDataMap.isEmpty()) {
            KidsLogUtil.d(KidsLogTag.RECOMMEND, "【计算权重】相似度列表为空");
            return;
        }
        KidsLogUtil.d(KidsLogTag.RECOMMEND, "【计算权重】计算开始");
        for (String packName : similarityDataMap.keySet()) {
            if (TextUtils.isEmpty(packName)) {
                continue;
            }
            GameSimilarityData data = similarityDataMap.get(packName);
            if (data == null) {
                continue;
            }
            if (data.list == null || data.list.size() == 0) {
                continue;
            }
            // 展示时间的中位数
            long medianTime = TimeUnit.SECONDS.toMillis(data.median);
            // 如果没有在此范围，则不会在权重列表里展示
            int showTimes = GameShowTimeUtil.getInstance().getShowTimes(packName, medianTime);
            // Games whose show count is zero or less contribute nothing.
            if (showTimes <= 0) {
                continue;
            }
            // 该游戏，对于其他包的权重
            float weight = getWeight(showTimes);
            // A count outside every configured range yields weight 0 and is skipped, so weightMap
            // only ever holds non-zero weights.
            if (weight == 0) {
                continue;
            }
            // 记录展示时间对应的权重值
            weightMap.put(packName, weight);
            // 相似度占比相加
            for (GameSimilarityItem item : data.list) {
                if (item == null) {
                    continue;
                }
                // 相似度占比 x 权重值
                float value = item.percent * weight;
                // Scores accumulate across all source games, so a package related to several
                // counted games ranks higher.
                Float curValue = similarityMap.get(item.packName);
                if (curValue == null) {
                    similarityMap.put(item.packName, value);
                } else {
                    similarityMap.put(item.packName, value + curValue);
                }
            }
        }
        if (MapUtils.isEmpty(similarityMap)) {
            KidsLogUtil.d(KidsLogTag.RECOMMEND, "【计算权重】计算结束：没有符合条件的子包");
            return;
        }
        // 按照相似度从高到低排序
        List<Map.Entry<String, Float>> entries = new ArrayList<>(similarityMap.entrySet());
        // Sorts by score from high to low, so B comes before C in the example above. The sort is
        // stable, so equal scores keep the HashMap's iteration order.
        Collections.sort(entries, (o1, o2) -> o2.getValue().compareTo(o1.getValue()));
        List<String> recommendKeyList = new ArrayList<>();
        for (Map.Entry<String, Float> entry : entries) {
            recommendKeyList.add(entry.getKey());
        }
        KidsLogUtil.d(KidsLogTag.RECOMMEND, "【计算权重】计算结束：" + KidsGsonUtil.toJsonInLog(recommendKeyList));
        // 缓存计算后的数据列表，一进应用可以直接展示
        getSP().putString("common.world.recommend.data.cn", KidsGsonUtil.toJson(recommendKeyList));
        // Publishes the finished list with one assignment to the volatile field instead of
        // mutating the current list.
        this.recommendKeyList = recommendKeyList;
    }

    /**
     * 清除推荐数据（内存+本地）
     */
    private void clearRecommendData() {
        // Drops the parsed map, the extracted file, the stored path and the cached ranking. The
        // in-memory recommendKeyList and weightItemList are left as they are.
        if (similarityDataMap != null) {
            similarityDataMap = null;
        }
        FileUtils.delete(FILE_PATH);
        getSP().putString("world_recommend_data_last_url", "");
        getSP().putString("common.world.recommend.data.cn", "");
    }

    /**
     * 根据展示次数找到权重值
     */
    private float getWeight(int times) {
        if (weightItemList == null || weightItemList.isEmpty()) {
            return 0;
        }
        // Ranges are checked in list order and the first match wins. Example: ranges 1..5 with
        // weight 0.5 and 6..-1 with weight 1.0 give 0.5 for 3 shows and 1.0 for 40.
        for (RecommendWeightItem weightItem : weightItemList) {
            if (times >= weightItem.startNum) {
                if (times <= weightItem.endNum || weightItem.endNum == -1) {
                    return weightItem.weight;
                }
            }
        }
        // A count that matches no range, including one below every startNum, gives 0, which
        // callers treat as no weight.
        return 0;
    }

    /**
     * 初始化缓存的数据
     */
    private void initCacheData() {
        String recommendStr = getSP().getString("common.world.recommend.data.cn", "");
        if (TextUtils.isEmpty(recommendStr)) {
            return;
        }
        // Parses the list that calculateSimilarity writes under the same key.
        List<String> cacheDataList = (List<String>) KidsGsonUtil.fromJson(recommendStr, new TypeToken<List<String>>() {}.getType());
        if (CollectionUtil.isEmpty(cacheDataList)) {
            return;
        }
        // Adds to the initial list object. This runs in the constructor before any calculation has
        // replaced it.
        recommendKeyList.addAll(cacheDataList);
    }

    /**
     * 加载下载好的算法推荐文件
     */
    @WorkerThread
    private void loadRecommendFile(RecommendData recommendData, PackageDownloadInfo downloadInfo, File targetFile) {
        // 解压下载的文件到缓存目录
        File file = new File(CACHE_PATH);
        // The cache directory is emptied first, so the files listed after unzipping come only from
        // this archive.
        FileUtils.delete(file);
        file.mkdirs();
        // Unzips from the download's target path. A null result stops here without touching
        // FILE_PATH or the stored path, so the next check downloads again.
        if (ZipUtil.unzipFile(downloadInfo.getTargetUrl(), CACHE_PATH) == null) {
            return;
        }
        File[] arr = file.listFiles();
        if (arr == null || arr.length == 0) {
            return;
        }
        File cacheFile = new File(FILE_PATH);
        FileUtils.delete(cacheFile);
        // This creates the parent directory of the JSON path before the copy. FileUtils.copy is then relied
        // on to produce the file there.
        cacheFile.getParentFile().mkdirs();
        // Only the first entry that listFiles returns is copied to FILE_PATH. Any others are
        // deleted along with the cache directory.
        FileUtils.copy(arr[0], cacheFile);
        FileUtils.delete(file);
        KidsLogUtil.d(KidsLogTag.FILE_DOWN, "【推荐数据】【解压完成】%s", downloadInfo);
        // 加载完毕，本地缓存版本号和权重配置信息
        getSP().putString("world_recommend_data_last_url", recommendData.filePath);
        getSP().putString("world_recommend_data_weightlist", KidsGsonUtil.toJson(recommendData.config));
        // 删除下载文件
        DownloadManagerPao.cancelByUrl(downloadInfo.getUrl(), true);
        // 加载解压后的文件
        loadRecommendData();
    }

    /**
     * 检查是否需要下载最新的推荐数据文件
     */
    private void requestRecommendDataList() {
        if (!isConfigEnable()) {
            return;
        }
        //接口没有请求成功
        if (!KidsNetUtil.isConnect()) {
            // Without a network nothing changes, and the existing file and ranking stay in use.
            return;
        }
        AlgorithmConfigBean config = ConfigInitHelper.getInstance().getAlgorithmConfigBean();
        // A missing or out-of-period config clears the stored data rather than only skipping the
        // check.
        if (config == null || !config.isValidPeriod()) {
            clearRecommendData();
            return;
        }
        RecommendData recommendData = new RecommendData();
        List<RecommendWeightItem> configList = new ArrayList<>();
        // Entries keep the server's order, and that order decides which range getWeight matches
        // first.
        for (AlgorithmConfigBean.ConfigBean configBean : config.config) {
            configList.add(new RecommendWeightItem(configBean));
        }
        recommendData.filePath = config.filepath;
        recommendData.config = configList;
        // 检查本地版本号
        String lastRecommendUrl = getSP().getString("world_recommend_data_last_url", "");
        // The file path acts as the version. A download happens only when the path differs from
        // the one stored after the last successful load.
        if (!TextUtils.equals(recommendData.filePath, lastRecommendUrl)) {
            updateRecommendData(recommendData);
        }
    }

    /**
     * 更新推荐数据
     */
    private void updateRecommendData(RecommendData recommendData) {
        PackageDownloadInfo info = new PackageDownloadInfo(recommendData.filePath);
        info.setTitle("【推荐数据】");
        info.setTargetUrl(getDownloadFilePath(recommendData.filePath));
        ResDownloadManager.getInstance().download(info, new PackageDownloadCallback() {
            @Override
            public void onFinish(PackageDownloadInfo downloadInfo, File file) {
                KidsLogUtil.d(KidsLogTag.RECOMMEND, "算法文件下载完成");
                // 开始解压
                KidsThreadUtil.executeMore(() -> loadRecommendFile(recommendData, downloadInfo, file), "RecommendImpl#loadRecommendFile");
            }

            @Override
            public void onFailure(String url, int errorCode) {

            }

            @Override
            public void onCancel(PackageDownloadInfo downloadInfo) {

            }

            @Override
            public void onPause(PackageDownloadInfo downloadInfo) {

            }

            @Override
            public void onProgress(long downloadProgress, long contentLength) {

            }
        });
    }

    @Nullable
    @Override
    public List<WorldClassifyColumnItem> getRecommendItemList(GameClassifyBean classifyBean, int screenType) {
        // Returns null when the list is empty, the switch or config is off, or the classify entry
        // is missing or not a recommend entry. The 2 below matches getClassifyType.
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
            // The ranked names pass through RecommendHomeHelper before the columns are built.
            // Errors are logged and yield null.
            return WorldClassifyColumnHelper.getRecommendColumnList(RecommendHomeHelper.getInstance().getDisplayGameList(recommendKeyList), classifyBean.getName(), classifyBean.getType(), classifyBean.id, screenType, 2);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            return null;
        }
    }

    /**
     * 开关和配置是否都打开了（国服）
     *
     * @return true表示开启了
     */
    public boolean isConfigEnable() {
        if (!AppGlobal.commonConfig.recommendSwitch) {
            return false;
        }
        OverseasAlgorithmConfigBean config = ConfigInitHelper.getInstance().getOverseasAlgorithmConfigBean();
        // Enabled only for a config marked old, the reverse of ApiRecommendImpl.
        return config != null && config.isOld();
    }

    @Override
    public boolean isEnable() {
        if (!AppGlobal.commonConfig.recommendSwitch) {
            return false;
        }
        return !CollectionUtil.isEmpty(recommendKeyList);
    }

    @Override
    public int getClassifyType() {
        return 2;
    }

    /**
     * 展示时间发生了变化，核心方法(重新计算一次相似度，并存入sp)
     */
    @Override
    public void onShowTimeChange(String packageName) {
        if (!isConfigEnable()) {
            return;
        }
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // Nothing happens until loadRecommendData has parsed the file, or for a package that is
        // absent from it.
        if (similarityDataMap == null || similarityDataMap.size() == 0) {
            return;
        }
        GameSimilarityData data = similarityDataMap.get(packageName);
        if (data == null) {
            return;
        }
        // 展示时间的中位数
        long medianTime = TimeUnit.SECONDS.toMillis(data.median);
        // 如果没有在此范围，则不会在权重列表里展示
        int showTimes = GameShowTimeUtil.getInstance().getShowTimes(packageName, medianTime);
        if (showTimes <= 0) {
            return;
        }
        // 该游戏，对于其他包的权重
        float weight = getWeight(showTimes);
        // Recalculates only when the weight differs from the one recorded by the last calculation.
        // A package with no recorded weight, including one whose weight is 0 and so is never
        // stored, recalculates every time.
        Float oldWeightValue = weightMap.get(packageName);
        if (oldWeightValue != null && oldWeightValue == weight) {
            return;
        }
        KidsLogUtil.d(KidsLogTag.RECOMMEND, "权重值有变化，重新计算");
        if (recommendKeyList.isEmpty()) {
            // Marks that this recalculation may produce the first non-empty list.
            isFirstChanged = true;
        }
        KidsThreadUtil.executeMore(() -> {
            // calculateSimilarity rebuilds every score from scratch rather than patching this
            // package's share.
            calculateSimilarity();
            if (isFirstChanged && !recommendKeyList.isEmpty()) {
                // World data is reloaded only when the list went from empty to non-empty. The flag
                // is reset either way.
                WorldMainModel.getInstance().reloadAllData();
            }
            isFirstChanged = false;
        }, "RecommendImpl#onShowTimeChange");
    }

    /********************推荐数据的核心**********************/

    @NonNull
    @Override
    public List<String> getAllRecommendKeyList() {
        // Returns the current list object. A later calculation assigns a new one, so a reference
        // held by a caller does not update.
        return recommendKeyList;
    }

    @Override
    public void updateServerData() {
        // Only checks the server config. A download, when one is needed, ends by reloading and
        // recomputing.
        requestRecommendDataList();
    }

    /**
     * 获取下载文件的路径
     */
    private String getDownloadFilePath(String url) {
        // The same URL always maps to the same file name: its MD5 hex plus the URL's type suffix.
        return DOWNLOAD_PATH + MD5.MD5Encode(url) + StringUtil.getUrlType(url);
    }

    /**
     * 加载缓存目录下的推荐文件
     */
    private void loadRecommendData() {
        // Runs at construction and again after each extracted file is copied.
        KidsThreadUtil.executeMore(() -> {
            try {
                // 获取缓存的权重配置信息
                String weightListJson = getSP().getString("world_recommend_data_weightlist", "");
                if (!TextUtils.isEmpty(weightListJson)) {
                    // If nothing is stored, weightItemList stays null and calculateSimilarity
                    // returns early.
                    weightItemList = (List<RecommendWeightItem>) KidsGsonUtil.fromJson(weightListJson, new TypeToken<List<RecommendWeightItem>>() {}.getType());
                }
                // 获取缓存的算法文件配置信息
                String recommendJson = FileIOUtils.readFile2String(FILE_PATH);
                if (!TextUtils.isEmpty(recommendJson)) {
                    // Parsed as a map from source package name to its median and similarity list.
                    similarityDataMap = (Map<String, GameSimilarityData>) KidsGsonUtil.fromJson(recommendJson, new TypeToken<Map<String, GameSimilarityData>>() {}.getType());
                }
                calculateSimilarity();
            } catch (Exception e) {
                // A read or parse failure is logged, and the server check below still runs.
                KidsLogUtil.printStackTrace(e);
            }
            // 从服务端获取最新的推荐文件
            requestRecommendDataList();
        }, "RecommendImpl#loadRecommendData");
    }

    private StringPrefs getSP() {
        // Every key this class stores lives in this one preference file.
        return StringPrefs.getInstance("WorldPrefsFile");
    }

}
