/*
 * Loads the world page's classify data, first from a per-language JSON cache file and then from
 * the server, and turns it into a flat list of view items plus tag entries that point into that
 * list. requestServiceData loads the cached copy first unless a loading indicator is requested. On
 * a good response it replaces classifyList and gameInfoMap, rebuilds the items and tags, posts a
 * refresh event over RxBus, rewrites the cache and preloads classify icons. gameInfoMap links
 * beans by ident, so the stored silent-download id list can be resolved into beans for
 * WorldGameManager. The getters load the cache lazily on first use, and getTagList puts a tag for
 * the local "我的" items first.
 */
package com.ralbetec.jalnoren.world.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameClassifyBean;
import com.jalnoren.gamecore.bean.WorldRxBean;
import com.jalnoren.gamecore.interfaces.GameInfoInterface;
import com.jalnoren.gamecore.utils.WorldSPUtil;
import com.jalnoren.managers.ThreadManager;
import com.jalnoren.managers.UserManager;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.RxBus;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.world.adapter.model.BaseViewItem;
import com.ralbetec.jalnoren.world.adapter.model.ClassifyTagInfo;
import com.ralbetec.jalnoren.world.api.WorldApiManage;
import com.ralbetec.jalnoren.world.pojo.SilentDownloadBean;
import com.ralbetec.jalnoren.world.pojo.WorldRespBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 管理世界数据
 */
public class WorldDataManager {

    /**
     * 存储选中的分类
     */
    public final static String AppGlobal_Key_Classify_Selected = "WorldDataManager.AppGlobal_Key_Classify_Selected";

    /**
     * Created eagerly when the class loads; every caller shares the one set of lists and maps
     * below.
     */
    private static WorldDataManager instance = new WorldDataManager();
    /**
     * Classifies that had content, in server order; loadCache replaces this list wholesale, while
     * a server response clears and refills it.
     */
    private List<GameClassifyBean> classifyList;
    /**
     * Maps each GameAndVideoBean's ident to the bean; loadSilentDownloadList resolves stored ids
     * through it, so it must be filled before those ids can match.
     */
    private Map<String, GameAndVideoBean> gameInfoMap;
    /**
     * Flat list of all classifies' view items; getItemList hands out this same instance, which is
     * cleared and refilled on each rebuild.
     */
    private List<BaseViewItem> viewItemList;
    /**
     * One tag per classify that produced items, whose startIndex and size mark its range inside
     * viewItemList.
     */
    private List<ClassifyTagInfo> tagInfoList;

    /**
     * Language code to that language's classify list JSON, mirrored in the worldinfo file; null
     * means the file has not been read yet, which is what isCacheLoaded checks.
     */
    private Map<String, String> cacheMap;

    /**
     * Relative to the app's files directory; loadCache prefixes getFilesDir for the existence
     * check and the delete.
     */
    private static final String worldInfoPath = "/world/worldinfo";
    /**
     * Preference key holding the silent-download ident list as a JSON string array, or an empty
     * string when the server sent none.
     */
    private static final String silentDownloadKey = "world_silentDownload";

    public static WorldDataManager getInstance() {
        return instance;
    }

    private WorldDataManager() {
        classifyList = new ArrayList<>();
        gameInfoMap = new HashMap<>();
        viewItemList = new ArrayList<>();
        tagInfoList = new ArrayList<>();
    }

    /**
     * Default path: cached data is posted first and no loading indicator is shown.
     */
    public void requestServiceData() {
        requestServiceData(false);
    }

    /**
     * 请求服务端数据
     */
    public void requestServiceData(final boolean showWaiting) {

        // With a loading indicator the cache is skipped; otherwise the cached copy is posted at
        // once, so the page has content before the request finishes and also when offline.
        if (!showWaiting) {
            loadCache();
        }

        // Offline, the call ends after the cache step, recording a failure and posting neither
        // show nor hide loading.
        if (!NetUtil.isNetActive()) {
            AnalyticsManager.recordWorldDataResult(false, "无网络");
            return;
        }

        if (showWaiting) {
            showLoading();
        }

        // os_type is sent as the constant 1; language and age come from the current UI language
        // and user.
        String domain = WorldApiManage.getWorldMainDataUrl();
        String packageName = App.get().packName;
        int os_type = 1;
        String language = UIUtil.getLanguage();
        String user_age = UserManager.getAge();

        Call<WorldRespBean> resultBeanCall = WorldApiManage.get().getWorldMainData(domain, packageName, os_type, language, user_age);
        resultBeanCall.enqueue(new Callback<WorldRespBean>() {
            @Override
            public void onResponse(Call<WorldRespBean> call, Response<WorldRespBean> response) {

                WorldRespBean data = response.body();
                if (data != null && data.isSuccess()) {
                    try {

                        // Both collections are emptied before refilling, so classifies or idents
                        // missing from this response disappear; an exception below leaves them
                        // partly filled.
                        classifyList.clear();
                        gameInfoMap.clear();

                        for (GameClassifyBean classifyBean : data.getData()) {
                            // Classifies with empty content are dropped here, so they never reach
                            // the cache, the tags or WorldGameManager; a null content throws and
                            // lands in the catch.
                            if (classifyBean.content.size() > 0) {
                                classifyList.add(classifyBean);
                                for (Object item : classifyBean.content) {
                                    // Only GameAndVideoBean entries are indexed, and a later
                                    // duplicate ident replaces the earlier bean.
                                    if (item instanceof GameAndVideoBean) {
                                        gameInfoMap.put(((GameAndVideoBean) item).ident, (GameAndVideoBean) item);
                                    }
                                }
                            }
                        }

                        LogUtil.e("===world====", "当前服务端返回" + classifyList.size() + "个分类！");

                        AnalyticsManager.recordWorldDataResult(true, "");

                        // WorldGameManager receives the same classifyList instance that is then
                        // serialized and iterated by preloadIcons.
                        WorldGameManager.getInstance().updataLocalData(classifyList);

                        // Runs now that gameInfoMap holds this response's beans, so stored idents
                        // resolve against fresh data.
                        loadSilentDownloadList();
                        buildItemsAndTags(classifyList);
                        notifyDataRefresh();

                        // The filtered list is what gets cached, under the current language only.
                        String jsonData = new Gson().toJson(classifyList);
                        saveCache(jsonData);
                        // Icon downloads start only after the cache write, on a background thread.
                        preloadIcons();

                        if (showWaiting) {
                            hideLoading();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                        LogUtil.e("===world====", "当前服务端返回数据解析异常");

                        AnalyticsManager.recordWorldDataResult(false, "数据解析异常");

                        if (showWaiting) {
                            hideLoading();
                        }
                    }
                } else {
                    LogUtil.e("===world====", "当前服务端无正确返回");

                    AnalyticsManager.recordWorldDataResult(false, "数据无正确返回");

                    if (showWaiting) {
                        hideLoading();
                    }
                }
            }

            @Override
            public void onFailure(Call<WorldRespBean> call, Throwable t) {

                // The error toast appears only when either debug flag is set; otherwise the
                // failure is just logged and recorded.
                if (LogUtil.isDebug() || App.get().debug) {
                    ToastUtil.showToastLong("请求服务端失败" + t.toString());
                }

                LogUtil.e("===world====", "请求服务端失败");

                AnalyticsManager.recordWorldDataResult(false, t.toString());

                if (showWaiting) {
                    hideLoading();
                }
            }
        });

        // This runs right after enqueue, before any response, so it resolves stored idents against
        // whatever gameInfoMap holds now, usually the cached beans; it returns early while the map
        // is still empty.
        loadSilentDownloadList();
    }

    /**
     * Tags are built only for classifies that yield at least one item, and startIndex is the size
     * of viewItemList before that classify's items are appended; classifies giving 3 and 2 items
     * produce tags (startIndex 0, size 3) and (3, 2).
     */
    private void buildItemsAndTags(List<GameClassifyBean> classifyList) {

        viewItemList.clear();
        tagInfoList.clear();

        List<BaseViewItem> items;
        for (GameClassifyBean classifyBean : classifyList) {
            items = buildClassifyItems(classifyBean);

            if (items == null || items.size() == 0) {
                continue;
            }

            ClassifyTagInfo classifyTag = new ClassifyTagInfo();
            classifyTag.classifyName = classifyBean.name;
            classifyTag.classifyImgUrl = classifyBean.getClassifyImgUrl();
            classifyTag.startIndex = viewItemList.size();
            classifyTag.size = items.size();
            classifyTag.icon_Normal = classifyBean.getImageUnsel();
            classifyTag.icon_Selected = classifyBean.getImageSel();
            tagInfoList.add(classifyTag);

            viewItemList.addAll(items);
        }
    }

    /**
     * Splits content by getType: 1 goes to the small grid, 2 to the big paired rows, and anything
     * else is dropped. Small items are numbered first and big items continue the count, so types
     * [1,2,1,2,1] give indexes 1,2,3 to the smalls and 4,5 to the bigs.
     */
    private List<BaseViewItem> buildClassifyItems(GameClassifyBean<? extends GameInfoInterface> classifyBean) {

        List<BaseViewItem> results = new ArrayList<>();

        if (classifyBean == null
                || classifyBean.content == null
                || classifyBean.content.size() == 0) {
            return results;
        }

        List<GameInfoInterface> listSmall = new ArrayList<>();
        List<GameInfoInterface> listBig = new ArrayList<>();

        int indexView = 1;

        for (GameInfoInterface dataItem : classifyBean.content) {
            if (dataItem.getType() == 1) {
                dataItem.setIndex(indexView);
                listSmall.add(dataItem);
                indexView++;
            } else if (dataItem.getType() == 2) {
                listBig.add(dataItem);
            }
        }

        for (int i = 0; i < listBig.size(); i++) {
            listBig.get(i).setIndex(indexView);
            indexView++;
        }

        // Grid rows come before paired rows, so within a classify all small items precede all big
        // ones.
        results.addAll(buildGridItems(classifyBean.name, listSmall));
        results.addAll(buildPairItems(classifyBean.name, listBig));

        applyTagToItems(results
                , classifyBean.getClassifyImgUrl()
                , classifyBean.color);

        return results;
    }

    /**
     * Marks the first and last items of a block through viewPos: a lone item gets 100, otherwise
     * the first gets -1 and the last 1, and middle items keep their value. Only the first or lone
     * item receives the tag image and color.
     */
    private void applyTagToItems(List<BaseViewItem> items
            , String classifyImgUrl
            , String colorValue) {

        if (items == null || items.size() == 0) {
            return;
        }

        if (items.size() == 1) {
            items.get(0).setViewPos(100);
            items.get(0).setTagUrl(classifyImgUrl);
            items.get(0).setColor(colorValue);
        } else if (items.size() > 1) {
            items.get(0).setViewPos(-1);
            items.get(0).setTagUrl(classifyImgUrl);
            items.get(0).setColor(colorValue);

            items.get(items.size() - 1).setViewPos(1);
        }
    }

    /**
     * 构建小图列表项
     */
    private List<BaseViewItem> buildGridItems(String classifyName
            , List<? extends GameInfoInterface> vertList) {

        List<BaseViewItem> results = new ArrayList<>();

        if (vertList == null || vertList.size() == 0) {
            return results;
        }

        // First pass collects marker positions into indexList. lastPairPosition is the last
        // position already claimed by a marker, so a viewType 3 item becomes a marker only when at
        // least three positions have passed since then; otherwise it is skipped.
        int lastPairPosition = -1;

        List<Integer> indexList = new ArrayList<>();
        for (int i = 0; i < vertList.size(); i++) {

            GameInfoInterface dataItem = vertList.get(i);
            if (dataItem.getViewType() == 3) {
                if (i - lastPairPosition < 3) {
                    continue;
                }
                indexList.add(i);

            } else if (dataItem.getViewType() == 2) {
                if (i < vertList.size() - 2) {
                    indexList.add(i);
                    lastPairPosition = i + 2;
                }
                continue;
            } else if (dataItem.getViewType() != 1) {
                continue;
            } else {
                indexList.add(i);
            }

            lastPairPosition = i;
        }

        // Second pass walks cursor through vertList and emits a single (1), a pair (0) or a triple
        // (3) per step, steered by the first remaining marker; vertList is non-empty here, so the
        // body runs at least once.
        int cursor = 0;

        do {
            int copyPosition;
            if (indexList.size() == 0) {
                copyPosition = -1;
            } else {
                copyPosition = indexList.get(0);
            }

            // A marker at position 0 takes the same path as having no marker, and since markers
            // are removed only inside this branch, it then stays at the head.
            if (copyPosition > 0) {
                GameInfoInterface gameInfo = vertList.get(copyPosition);
                // The marker lies behind cursor, so it is consumed; when no single is emitted,
                // this step adds nothing and the loop rereads the next marker.
                if (cursor > copyPosition) {
                    indexList.remove(0);

                    // 下一个标记位置为偶数时，本项单独显示
                    if (indexList.size() > 0 && indexList.get(0) % 2 == 0) {
                        results.add(new BaseViewItem(1, classifyName, vertList.get(cursor)));
                        cursor++;
                    }
                } else {
                    // A viewType 3 marker ends a triple, emitted once cursor sits two before it:
                    // for viewTypes [0,0,3,0,0] the marker is 2, giving triple 0-2, then pair 3-4.
                    if (gameInfo.getViewType() == 3 && copyPosition - cursor == 2) {
                        results.add(new BaseViewItem(
                                3,
                                classifyName,
                                vertList.get(cursor),
                                vertList.get(cursor + 1),
                                vertList.get(cursor + 2)));
                        cursor += 3;
                    } else if (gameInfo.getViewType() == 2 && copyPosition == cursor) {
                        results.add(new BaseViewItem(
                                3,
                                classifyName,
                                vertList.get(cursor),
                                vertList.get(cursor + 1),
                                vertList.get(cursor + 2)));
                        cursor += 3;
                    } else if (gameInfo.getViewType() == 1 && copyPosition == cursor) {
                        results.add(new BaseViewItem(1, classifyName, vertList.get(cursor)));
                        cursor++;
                    } else {
                        // Until cursor reaches the marker, items are taken two at a time.
                        results.add(new BaseViewItem(0, classifyName, vertList.get(cursor), vertList.get(cursor + 1)));
                        cursor += 2;
                    }
                }
            } else {
                // Without markers, an odd-sized list shows its first item alone and pairs the
                // rest, so five items give single 0, then pairs 1-2 and 3-4.
                if (cursor == 0 && vertList.size() % 2 == 1) {
                    results.add(new BaseViewItem(1, classifyName, vertList.get(cursor)));
                    cursor++;
                } else {
                    results.add(new BaseViewItem(0, classifyName, vertList.get(cursor), vertList.get(cursor + 1)));
                    cursor += 2;
                }
            }
        } while (cursor < vertList.size());

        return results;
    }

    /**
     * 构建两个一组的列表项
     */
    private List<BaseViewItem> buildPairItems(String classifyName
            , List<? extends GameInfoInterface> gameInfoList) {

        List<BaseViewItem> results = new ArrayList<>();

        if (gameInfoList == null || gameInfoList.size() == 0) {
            return results;
        }

        // Groups big items two per row with view type 10, the last one alone if the count is odd;
        // five items give rows 0-1, 2-3 and 4.
        int i = 0;
        do {
            if (i < gameInfoList.size() - 1) {
                results.add(new BaseViewItem(10, classifyName, gameInfoList.get(i), gameInfoList.get(i + 1)));
                i += 2;
            } else {
                results.add(new BaseViewItem(10, classifyName, gameInfoList.get(i)));
                i++;
            }
        } while (i < gameInfoList.size());

        return results;
    }

    /**
     * 逆序
     */
    private List<BaseViewItem> buildReversedItems(String classifyName
            , List<? extends GameInfoInterface> gameInfoList) {

        List<BaseViewItem> results = new ArrayList<>();

        // Reverses the given list itself rather than a new one, so the caller's list is left in
        // reversed order.
        Collections.reverse(gameInfoList);

        // The list must be non-empty, as getLocalData ensures. After reversal an odd count shows
        // the first item alone, and each pair is added as (i+1, i), which restores the original
        // order inside a pair: [A,B,C,D] gives (C,D) then (A,B), and [A,B,C] gives C then (A,B).
        int i = 0;
        do {
            if (i == 0 && gameInfoList.size() % 2 == 1) {
                results.add(new BaseViewItem(0, classifyName, gameInfoList.get(i)));
                i++;
            } else {
                results.add(new BaseViewItem(0, classifyName, gameInfoList.get(i + 1), gameInfoList.get(i)));
                i += 2;
            }

        } while (i < gameInfoList.size());

        return results;
    }


    /**
     * Both loading events go to the world activity's RxBus tag; only the lable differs.
     */
    private void showLoading() {
        WorldRxBean rxBean = new WorldRxBean();
        rxBean.lable = "rxbus_show_loading";
        RxBus.get().post("rxbus_tag_world_activity", rxBean);
    }

    private void hideLoading() {
        WorldRxBean rxBean = new WorldRxBean();
        rxBean.lable = "rxbus_hide_loading";
        RxBus.get().post("rxbus_tag_world_activity", rxBean);
    }

    /**
     * 请求服务端配置的要静默更新的游戏数据列表
     */
    public void requestSilentDownloadData() {
        // Offline, nothing is requested and the stored list keeps its last value.
        if (!NetUtil.isNetActive()) {
            return;
        }

        String domain = WorldApiManage.getSilentDownloadDataUrl();

        Call<SilentDownloadBean> resultBeanCall = WorldApiManage.get().getSilentDownloadData(domain);
        resultBeanCall.enqueue(new Callback<SilentDownloadBean>() {

            @Override
            public void onResponse(Call<SilentDownloadBean> call, Response<SilentDownloadBean> response) {
                SilentDownloadBean data = response.body();
                if (data != null && data.isSuccess()) {
                    try {

                        // An empty or missing list is stored as an empty string, which makes
                        // loadSilentDownloadList return before it updates WorldGameManager.
                        List<String> stateData = data.getData();
                        if (stateData == null || stateData.size() == 0) {
                            LogUtil.e("WorldGameManager", "取到静默下载数据：数据为空");
                            WorldSPUtil.putString(silentDownloadKey, "");
                        } else {
                            String jsonData = new Gson().toJson(stateData);
                            LogUtil.e("WorldGameManager", "取到静默下载数据：" + jsonData);
                            WorldSPUtil.putString(silentDownloadKey, jsonData);
                        }

                        // Resolves the new ids right away, though nothing happens until
                        // gameInfoMap has been filled from cache or server.
                        loadSilentDownloadList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtil.e("WorldGameManager", "静默下载数据返回异常：");
                }
            }

            @Override
            public void onFailure(Call<SilentDownloadBean> call, Throwable t) {
                LogUtil.e("WorldGameManager", "静默下载请求异常：" + t.getMessage());
            }
        });
    }

    private void loadSilentDownloadList() {
        // Without any indexed beans no id could resolve, so the call leaves WorldGameManager
        // untouched.
        if (gameInfoMap == null || gameInfoMap.size() == 0) {
            return;
        }

        String jsonData = WorldSPUtil.getString(silentDownloadKey, "");
        if (TextUtils.isEmpty(jsonData)) {
            return;
        }

        Gson gson = new Gson();
        List<String> silentDownloadList = gson.fromJson(jsonData, new TypeToken<List<String>>() {
        }.getType());

        List<GameAndVideoBean> silentDownloadDataList = new ArrayList<>();
        if (silentDownloadList != null && silentDownloadList.size() > 0) {
            // Ids without a matching bean are skipped and duplicate ids yield duplicate entries,
            // so the list passed on may be shorter than the stored one or empty.
            for (String identer : silentDownloadList) {
                GameAndVideoBean item = gameInfoMap.get(identer);
                if (item != null) {
                    silentDownloadDataList.add(item);
                }
            }
        }

        WorldGameManager.getInstance().setSilentDownloadDataList(silentDownloadDataList);
    }

    private void loadCache() {
        LogUtil.e("===world====", "加载好缓存数据了！");
        // The file is read only while cacheMap is null; a missing file or empty content still
        // leaves an empty map, so later calls skip the disk. If parsing the file throws, cacheMap
        // stays null.
        try {
            if (cacheMap == null) {
                if (BBFileUtil.checkFile(App.get().getFilesDir() + worldInfoPath)) {
                    String cacheData = new String(BBFileUtil.readFromFilesDir(worldInfoPath));
                    if (!TextUtils.isEmpty(cacheData)) {
                        Type cacheMapType = new TypeToken<Map<String, String>>() {
                        }.getType();
                        Gson gson = new Gson();
                        cacheMap = gson.fromJson(cacheData, cacheMapType);
                    }
                }

                if (cacheMap == null) {
                    cacheMap = new HashMap<>();
                }
            }

            // Only the entry for the current UI language is used; with none, classifyList becomes
            // an empty list and the call returns without rebuilding items or posting a refresh, so
            // viewItemList keeps its earlier contents.
            String languageCache = cacheMap.get(UIUtil.getLanguage());
            if (TextUtils.isEmpty(languageCache)) {
                classifyList = new ArrayList<>();
                return;
            }
            Type classifyListType = new TypeToken<List<GameClassifyBean<GameAndVideoBean>>>() {
            }.getType();
            Gson gson = new Gson();
            classifyList = gson.fromJson(languageCache, classifyListType);
            if (classifyList != null) {
                // gameInfoMap is rebuilt from the cached beans so silent-download ids can resolve
                // before the server answers.
                gameInfoMap.clear();
                for (GameClassifyBean<GameAndVideoBean> bean : classifyList) {
                    if (bean.content != null && bean.content.size() > 0) {
                        for (GameAndVideoBean item : bean.content) {
                            gameInfoMap.put(item.ident, item);
                        }
                    }
                }

                buildItemsAndTags(classifyList);
            }
            notifyDataRefresh();
        } catch (Exception e) {
            // Any exception deletes the cache file; cacheMap keeps whatever it held, so it is null
            // again only if the failure happened while reading the file.
            e.printStackTrace();
            if (App.get() != null) {
                BBFileUtil.deleteFile(App.get().getFilesDir() + worldInfoPath);
            }
        }
    }

    /**
     * Merges the current language's JSON into cacheMap and rewrites the whole file, so entries for
     * other languages already in the map are kept.
     */
    private void saveCache(String jsonData) {
        if (TextUtils.isEmpty(jsonData)) {
            return;
        }

        if (cacheMap == null) {
            cacheMap = new HashMap<>();
        }
        cacheMap.put(UIUtil.getLanguage(), jsonData);

        Gson g = new Gson();
        String cacheInfo = g.toJson(cacheMap);
        BBFileUtil.writeToFilesDir(worldInfoPath, cacheInfo.getBytes());

        LogUtil.e("===world====", "更新了缓存数据！");

    }

    private void notifyDataRefresh() {
        WorldRxBean rxBean = new WorldRxBean();
        rxBean.lable = "rxbus_content_refresh_data";
        RxBus.get().post("rxbus_tag_world_activity", rxBean);
    }

    /**
     * 预下载图标
     */
    private void preloadIcons() {
        // Downloads run on a ThreadManager thread because Glide's get() blocks until each file is
        // fetched; each classify's icon pair has its own try, so one failed download does not stop
        // the rest.
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                for (GameClassifyBean classifyBean : classifyList) {

                    Uri selIconUri = Uri.parse(classifyBean.getImageSel());
                    Uri unSelIconUri = Uri.parse(classifyBean.getImageUnsel());

                    try {
                        Glide.with(App.get()).load(selIconUri).downloadOnly(130, 120).get();
                        Glide.with(App.get()).load(unSelIconUri).downloadOnly(130, 120).get();
                        LogUtil.e("===world===", "分类：" + classifyBean.name + "==的图标下载完成！");
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        });
    }

    private boolean isCacheLoaded() {
        return cacheMap != null;
    }

    public List<BaseViewItem> getItemList() {

        // The first call may load from cache; the returned list is the live field, refilled in
        // place by later rebuilds.
        if (!isCacheLoaded()) {
            loadCache();
        }

        return viewItemList;
    }

    public List<ClassifyTagInfo> getTagList() {

        if (!isCacheLoaded()) {
            loadCache();
        }

        // A new list is built on each call. When local data exists, its "我的" tag comes first with
        // startIndex 0 and size equal to the local item count. The server tags follow, and their
        // startIndex values stay relative to viewItemList alone.
        List<ClassifyTagInfo> tagList = new ArrayList<>();

        List<BaseViewItem> localData = getLocalData();
        if (localData != null && localData.size() > 0) {
            ClassifyTagInfo tagInfo = new ClassifyTagInfo();
            tagInfo.startIndex = tagList.size();
            tagInfo.size = localData.size();
            tagInfo.classifyName = "我的";
            tagList.add(tagInfo);
        }

        tagList.addAll(tagInfoList);

        return tagList;
    }

    /**
     * 获取所有视频数据列表
     */
    public List<BaseGameInfo> getAllVideoList() {
        List<BaseGameInfo> videos = new ArrayList<>();

        if (classifyList.size() <= 0) {
            return videos;
        }

        // Returns only content items whose getType is 2, the same type buildClassifyItems puts in
        // paired rows; every content element is cast to BaseGameInfo.
        for (GameClassifyBean classify : classifyList) {
            for (Object objVideo : classify.content) {

                BaseGameInfo video = (BaseGameInfo) objVideo;
                if (video.getType() == 2) {
                    videos.add(video);
                }
            }
        }

        return videos;
    }

    /**
     * 本地数据（“我的”分类），逆序两个一组
     */
    public List<BaseViewItem> getLocalData() {

        List<BaseViewItem> results = new ArrayList<>();

        List<? extends GameInfoInterface> localGameInfo = fetchLocalGameInfo();
        if (localGameInfo == null || localGameInfo.size() == 0) {
            return results;
        }
        // Local items are reversed, grouped in pairs with view type 0, then marked as a block with
        // no tag image or color.
        results.addAll(buildReversedItems("我的", localGameInfo));
        applyTagToItems(results, null, null);
        return results;
    }

    /**
     * 获取本地数据
     */
    private List<? extends GameInfoInterface> fetchLocalGameInfo() {
        // Delegates to WorldGameManager; getLocalData checks the result for null and empty.
        return WorldGameManager.getInstance().getLocalGameInfo();
    }

}
