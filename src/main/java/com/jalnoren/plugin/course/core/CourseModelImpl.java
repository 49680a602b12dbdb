/*
 * Keeps the course page data as one shared instance: server replies for each course id are turned
 * into lists of GameClassifyBean, kept as JSON in cacheMap and saved to a file, then expanded into
 * view items, tag lists and key lists for each course. initData reloads the file and rebuilds
 * those maps without pushing game info. updateServerData fetches one course, rebuilds it under the
 * instance lock on a background task, saves, and reports through WorldCourseDataCallback. A
 * recently played item for each classify id is stored in preferences and mirrored in
 * recentlyItemMap and localGameMap, which game open and remove callbacks update or drop. Most
 * readers and mutators synchronize on the instance, so the file load, the server rebuild and the
 * callbacks do not interleave.
 */
package com.jalnoren.plugin.course.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.jalnoren.bean.WorldFieldDataBean;
import com.jalnoren.bean.WorldStyleFieldDataBean;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameClassifyBean;
import com.jalnoren.gamecore.bean.LocalGameInfo;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.gamecore.model.BaseWorldModel;
import com.jalnoren.gamecore.utils.GameConfigSpUtil;
import com.jalnoren.managers.PageEngineDataManager;
import com.jalnoren.net.WorldMainApiPresenter;
import com.jalnoren.plugin.course.model.CourseClassifyItem;
import com.jalnoren.plugin.course.ui.CourseMainActivity;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.KidsColorUtil;
import com.jalnoren.utils.KidsFileUtils;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.engine.bean.PageServerBean;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.BaseObserver;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;
import com.ralbetec.jalnoren.world.pojo.WorldViewItem;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jonathanfinerty.once.Once;

/**
 * Describe:课程
 */
public class CourseModelImpl extends BaseWorldModel {
    /**
     * Maps older course ids to the newer ones; the recently played click handlers use it so an
     * entry that still holds an older id opens the newer course. The constants used here are
     * compile-time String constants, so their values are available even though they are declared
     * further down.
     */
    public static final Map<String, String> sOldVersionCourseIdMap = new HashMap<String, String>(4) {{
        put("7", NEW_VER_SW_COURSE_ID);
        put("32", NEW_VER_SW_COURSE_ID);
        put("8", NEW_VER_TS_COURSE_ID);
        put("19", NEW_VER_TS_COURSE_ID);
    }};
    /**
     * Relative path of the file that holds cacheMap as JSON; KidsFileUtils.getFileDir resolves it
     * for reading and BBFileUtil.writeToFilesDir takes it for writing.
     */
    private static final String RESPONSE_CACHE_FILE = "/world/courseinfo";
    /**
     * Preference key in the "course" group; together with a classify id as sub key it stores the
     * ident of the item last played in that classify.
     */
    private static final String RECENTLY_GAME = "RecentlyGame";
    //标记整合完老的版本缓存数据
    private static final String ONCE_TAG_MARGE_OLD_DATA = "ONCE_TAG_MARGE_OLD_DATA";
    private static final String NEW_VER_TS_COURSE_ID = "786d60015dc8476c9c78f74b5a9675e1";
    private static final String NEW_VER_SW_COURSE_ID = "73af11e43f1642eba3d0d09f68a287dc";
    private static final CourseModelImpl instance = new CourseModelImpl();
    //对应key:courseId => json
    final Map<String, String> cacheMap = new HashMap<>(2);
    /**
     * Parsed classify lists per course id; filled by dealNetData and read by dealClassifyList and
     * getClassifyList().
     */
    final Map<String, List<GameClassifyBean>> classifyMap = new HashMap<>();
    /**
     * Per course id, the idents of every item across all its classifies in display order, rebuilt
     * by dealClassifyList.
     */
    Map<String, List<String>> pageCourseKeyListMap = new HashMap<>();
    /**
     * Keyed by classify id, not course id: dealClassifyItemList stores the idents of every
     * non-null item in that classify.
     */
    Map<String, List<String>> classsifyCourseKeyListMap = new HashMap<>();
    /**
     * Per course id, one CourseClassifyItem per non-empty classify; courseClassifyTagMap holds the
     * matching tag infos in the same order.
     */
    Map<String, List<CourseClassifyItem>> courseClassifyMap = new HashMap<>();
    Map<String, List<ClassifyTagInfo>> courseClassifyTagMap = new HashMap<>();
    /**
     * True for a course once any non-empty classify has fewer than 4 items; reset to false at the
     * start of each dealClassifyList.
     */
    Map<String, Boolean> singleModeMap = new HashMap<>();
    /**
     * Classify id to the view item whose ident matches the stored recently played key for that
     * classify.
     */
    Map<String, WorldViewItem> recentlyItemMap = new HashMap<>();
    /**
     * Classify id to the CourseGameInfo entry that getRecentList returns.
     */
    Map<String, CourseGameInfo> localGameMap = new HashMap<>();
    /**
     * Ident to view item across all courses; cleared only by the full rebuild in
     * dealNetData(boolean) and read by onGameOpen.
     */
    Map<String, WorldViewItem> worldViewItemMap = new HashMap<>();
    private final WorldMainApiPresenter worldMainApiPresenter = new WorldMainApiPresenter();

    @Override
    @WorkerThread
    public void initData() {
        // Base initialisation runs first, then the file cache is read and the maps are rebuilt
        // with isLocalRefresh true.
        super.initData();
        loadNetCacheData();
    }

    /**
     * 是否为单行模式
     */
    public synchronized boolean isSingleMode(String courseId) {
        // A course that has not been processed yet has no entry, so it reads as multi-column.
        Boolean status = singleModeMap.get(courseId);
        if (status == null) {
            return false;
        }

        return status;
    }

    @Override
    public synchronized void onGameListRemove(List<String> removeList) {
        if (removeList == null || removeList.isEmpty()) {
            return;
        }

        // Matching classify ids are collected first because removing from recentlyItemMap while
        // iterating its keySet would throw ConcurrentModificationException.
        List<String> removeClassifyIdList = new ArrayList<>();
        for (String classId : recentlyItemMap.keySet()) {
            WorldViewItem item = recentlyItemMap.get(classId);
            if (item != null && removeList.contains(item.gameInfo.getIdent())) {
                removeClassifyIdList.add(classId);
            }
        }

        if (!removeClassifyIdList.isEmpty()) {
            for (String classId : removeClassifyIdList) {
                removeRecentlyItem(classId);
            }
        }
    }

    @Override
    public synchronized void onGameRemove(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String classifyId = null;
        // Stops at the first classify whose recent item has this ident; other classifies recording
        // the same ident keep their entries.
        for (String classId : recentlyItemMap.keySet()) {
            WorldViewItem item = recentlyItemMap.get(classId);
            if (item != null && TextUtils.equals(item.gameInfo.getIdent(), key)) {
                classifyId = classId;
                break;
            }
        }

        if (!TextUtils.isEmpty(classifyId)) {
            removeRecentlyItem(classifyId);
        }
    }

    @Override
    public synchronized void onGameOpen(String ident) {
        // The item may be null when the ident is known to WorldDataManager but belongs to no
        // course item; updateRecentlyItem then returns without change.
        if (WorldDataManager.getInstance().contain(ident)) {
            WorldViewItem item = worldViewItemMap.get(ident);

            updateRecentlyItem(item);
        }
    }

    @Override
    public synchronized List<GameClassifyBean> getClassifyList() {
        //全部分类数据集合
        Collection<List<GameClassifyBean>> collection = classifyMap.values();
        // Courses are joined in HashMap order, so the order between courses is not fixed; order
        // inside each course is kept.
        List<List<GameClassifyBean>> allTotalList = new ArrayList<>(collection);
        List<GameClassifyBean> classifyBeanList = new ArrayList<>();
        if (!allTotalList.isEmpty()) {
            for (List<GameClassifyBean> list : allTotalList) {
                if (list != null) {
                    classifyBeanList.addAll(list);
                }
            }
        }
        return classifyBeanList;
    }

    /**
     * 获得最近玩过的数据
     *
     * @return 集合
     */
    @NonNull
    public synchronized List<LocalGameInfo> getRecentList() {
        if (localGameMap == null || localGameMap.isEmpty()) {
            return new ArrayList<>();
        }
        List<LocalGameInfo> dataSourceList = new ArrayList<>();
        Set<String> existKeySet = new HashSet<>();
        // Keeps only entries whose key WorldDataManager still contains and skips repeated keys, so
        // two classifies that recorded the same ident appear once, whichever comes first in map
        // order.
        for (CourseGameInfo info : localGameMap.values()) {
            if (info != null && WorldDataManager.getInstance().contain(info.key) && !existKeySet.contains(info.key)) {
                existKeySet.add(info.key);
                dataSourceList.add(info);
            }
        }

        return dataSourceList;
    }

    /**
     * 依次处理一级分页数据
     *
     * @param isLocalRefresh 是否处于本地加载进来(避免和已经加载完游戏/视频数据的业务逻辑冲突处理)
     */
    private void dealNetData(boolean isLocalRefresh) {
        if (cacheMap.isEmpty()) {
            return;
        }
        // The full rebuild starts from an empty worldViewItemMap, so idents from courses no longer
        // cached drop out.
        worldViewItemMap.clear();
        for (String courseId : cacheMap.keySet()) {
            dealNetData(courseId, isLocalRefresh);
            dealClassifyList(courseId);
        }
    }

    /**
     * Parses one course's JSON into classifyMap; when the list is empty or does not parse, the
     * previous classifyMap entry is left as it was.
     */
    private void dealNetData(String courseId, boolean isLocalRefresh) {
        if (cacheMap.isEmpty()) {
            return;
        }

        String jsonStr = cacheMap.get(courseId);
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        List<GameClassifyBean> classifyList = KidsGsonUtil.fromJson(jsonStr, new TypeToken<List<GameClassifyBean>>() {
        }.getType());
        if (classifyList == null || classifyList.isEmpty()) {
            return;
        }
        classifyMap.put(courseId, classifyList);
        // Only server data pushes items whose getType() is 1 to WorldDataManager; the file reload
        // skips this step.
        if (!isLocalRefresh) {
            //非本地加载时,游戏视频数据需要更新一次
            List<GameAndVideoBean> gameList = new ArrayList<>();
            for (GameClassifyBean classifyBean : classifyList) {
                //一级游戏
                List<GameAndVideoBean> gameAndVideoList = classifyBean.getContent();

                if (gameAndVideoList != null && !gameAndVideoList.isEmpty()) {
                    for (GameAndVideoBean bean : gameAndVideoList) {
                        if (bean.getType() == 1) {
                            gameList.add(bean);
                        }
                    }
                }
            }
            if (!gameList.isEmpty()) {
                WorldDataManager.getInstance().updateGameInfo(gameList);
            }
        }
    }

    /**
     * 处理子分类数据;二级分页数据
     */
    private void dealClassifyList(String courseId) {
        //初始化默认为多列模式
        singleModeMap.put(courseId, false);
        // New lists replace the old ones, so a list already handed out by getClassifyList or
        // getClassifyTagList is not cleared while the page reads it on the main thread.
        List<CourseClassifyItem> itemList = new ArrayList<>();
        List<ClassifyTagInfo> tagInfoList = new ArrayList<>();
        List<String> courseKeyList = new ArrayList<>();
        // The fresh lists are registered before any check, so a course with no classifies ends
        // with empty lists rather than null.
        courseClassifyMap.put(courseId, itemList);
        courseClassifyTagMap.put(courseId, tagInfoList);
        pageCourseKeyListMap.put(courseId, courseKeyList);
        //当前课程分类数据是否存在

        if (classifyMap.isEmpty()) {
            return;
        }
        List<GameClassifyBean> classifyList = classifyMap.get(courseId);
        if (classifyList == null || classifyList.isEmpty()) {
            return;
        }
        //当前数据下标
        int currentIndex = 0;
        // Running count of items in earlier non-empty classifies; with classifies of 3 and 5
        // items, the second starts at 3 and a third would start at 8.
        int startIndex = 0;
        for (GameClassifyBean classifyBean : classifyList) {
            if (classifyBean == null) {
                continue;
            }

            //未配置时,默认蓝色
            int color = 0xff0badfa;
            if (!TextUtils.isEmpty(classifyBean.getColor())) {
                color = KidsColorUtil.parseColor(classifyBean.getColor());
            }

            // currentIndex rises only for classifies that produce items, so it matches the
            // position in tagInfoList that getTagInfo later indexes.
            List<WorldViewItem> initList = dealClassifyItemList(courseId, classifyBean, startIndex, currentIndex);

            // Empty classifies get no tag and do not advance either index; one classify with 1 to
            // 3 items turns the whole course to single mode, and nothing later in the pass turns
            // it back.
            if (initList.isEmpty()) {
                continue;
            } else if (initList.size()<4) {
                //单行
                singleModeMap.put(courseId, true);
            }

            boolean hasContent = false;
            for (WorldViewItem item : initList) {
                if (item != null) {
                    //noinspection ConstantConditions
                    worldViewItemMap.put(item.gameInfo.getIdent(), item);
                    courseKeyList.add(item.gameInfo.getIdent());
                    // The tag is marked as having content when any item's bean reports
                    // hasContent().
                    if (item.gameInfo.getGameAndVideoBean().hasContent()) {
                        hasContent = true;
                    }
                }
            }

            //每个分类的标签信息
            final ClassifyTagInfo firstDatasItem = new ClassifyTagInfo();
            firstDatasItem.setId(classifyBean.id);

            String classifyName = classifyBean.getTitle();
            if (TextUtils.isEmpty(classifyName)) {
                classifyName = classifyBean.getName();
            }
            firstDatasItem.setClassifyName(classifyName);
            firstDatasItem.setClassifyName(classifyBean.getName());
            firstDatasItem.setClassifyImgUrl(classifyBean.getClassifyImgUrl());

            // Size and start index give the classify's range in the course-wide list; startIndex 3
            // with size 5 covers positions 3 to 7.
            firstDatasItem.setSize(initList.size());
            firstDatasItem.setStartIndex(startIndex);
            firstDatasItem.setIcon_Normal(classifyBean.getImageUnsel());
            firstDatasItem.setIcon_Selected(classifyBean.getImageSel());
            firstDatasItem.setColor(color);
            firstDatasItem.setLogo(classifyBean.getLogo());
            firstDatasItem.setBgUrl(classifyBean.getBgUrl());
            firstDatasItem.setHasContent(hasContent);

            // Advanced after the tag is filled, so the next classify starts where this one ends.
            startIndex += firstDatasItem.getSize();
            currentIndex++;

            final CourseClassifyItem classifyItem = new CourseClassifyItem();
            classifyItem.setDataList(initList);
            classifyItem.setTagInfo(firstDatasItem);
            tagInfoList.add(firstDatasItem);
            itemList.add(classifyItem);
        }
    }

    /**
     * 处理二级分类
     */
    private List<WorldViewItem> dealClassifyItemList(String courseId, GameClassifyBean classifyBean, int startIndex, int classifyIndex) {
        //数据集合
        List<WorldViewItem> itemList = new ArrayList<>();
        if (classifyBean == null || classifyBean.getContent() == null || classifyBean.getContent().isEmpty()) {
            return itemList;
        }

        //分类下子列表
        List<GameAndVideoBean> contentList = new ArrayList<>(classifyBean.getContent());
        if (contentList.isEmpty()) {
            //空的数据不展示
            return itemList;
        }
        int indexInClassify = 0;

        //最近玩过子包key
        String dataKey = getRecentlyGameKey(classifyBean.id);
        List<String> courseKeyList = new ArrayList<>();
        for (int i = 0; i < contentList.size(); i++) {
            GameAndVideoBean bean = contentList.get(i);
            if (bean == null) {
                continue;
            }
            WorldViewItem viewItem;
            // Only the first entry of a guide classify uses view type 101; all other entries use
            // 100.
            if (i == 0 && classifyBean.isGuide()) {
                //引导样式
                viewItem = new WorldViewItem(bean, 101);
            } else {
                viewItem = new WorldViewItem(bean, 100);
            }
            viewItem.moduleName = classifyBean.getName();
            viewItem.moduleType = classifyBean.getType();
            viewItem.moduleId = classifyBean.id;
            viewItem.indexInClassify = indexInClassify;
            // Position in the course-wide flat list; indexInClassify counts only non-null beans,
            // so null beans leave no gaps.
            viewItem.columnIndex = indexInClassify + startIndex;
            viewItem.courseId = courseId;
            viewItem.classifyIndex = classifyIndex;
            itemList.add(viewItem);
            courseKeyList.add(bean.ident);

            indexInClassify++;

            //最近玩过子包
            if (TextUtils.equals(dataKey, bean.ident)) {
                recentlyItemMap.put(classifyBean.id, viewItem);
                CourseGameInfo info = localGameMap.get(classifyBean.id);
                if (info != null) {
                    info.setOnClickListener(null);
                } else {
                    info = new CourseGameInfo();
                }
                info.update(classifyBean.getLogo(), "", "", null);
                info.key = bean.getIdent();
                info.type = 3;
                info.courseId = viewItem.courseId;
                info.classifyIndex = viewItem.classifyIndex;
                info.indexInClassify = viewItem.indexInClassify;
                info.setClassifyId(classifyBean.id);
                // On click, an older course id is mapped to the newer one and CourseMainActivity
                // opens at the stored classify and item index; it returns false only if the cast
                // or launch throws.
                info.setOnClickListener((context1, gameInfo) -> {
                    try {
                        CourseGameInfo info1 = (CourseGameInfo) gameInfo;

                        String oldCourseId = info1.courseId;
                        if (sOldVersionCourseIdMap.containsKey(oldCourseId)) {
                            oldCourseId = sOldVersionCourseIdMap.get(oldCourseId);
                        }
                        CourseMainActivity.toActivity(context1, oldCourseId, info1.classifyIndex, info1.indexInClassify);
                        return true;
                    } catch (Exception e) {
                        KidsLogUtil.printStackTrace(e);
                    }
                    return false;
                });
                localGameMap.put(classifyBean.id, info);
            }
        }

        classsifyCourseKeyListMap.put(classifyBean.id, courseKeyList);
        return itemList;
    }

    /**
     * Offline, endRequest is posted to the main thread with the current list, which may be null,
     * and startRequest is never called; online, startRequest runs on the caller's thread before
     * the request.
     */
    public void updateServerData(String courseId, final WorldCourseDataCallback callback) {
        if (!KidsNetUtil.isConnect()) {
            if (callback != null) {
                KidsThreadUtil.executeMain(() -> callback.endRequest(getClassifyList(courseId)));
            }
            return;
        }
        if (callback != null) {
            callback.startRequest();
        }

        worldMainApiPresenter.getWorldMainData(1, "X2", 0, 10, 1000000,
                courseId, new BaseObserver<PageServerBean<WorldFieldDataBean,
                        WorldStyleFieldDataBean>>() {
                    @Override
                    public void onData(BaseResponse<PageServerBean<WorldFieldDataBean,
                            WorldStyleFieldDataBean>> response) {
                        if (response != null && response.isSuccess()) {
                            // Conversion and the rebuild run in a task handed to
                            // KidsThreadUtil.executeMore, away from the observer callback.
                            KidsThreadUtil.executeMore(() -> {
                                try {
                                    final PageServerBean<WorldFieldDataBean, WorldStyleFieldDataBean> responseBean = response.getData();
                                    List<GameClassifyBean> classifyList = PageEngineDataManager
                                            .getInstance().pageEngineDataConvert(responseBean);
                                    //缓存数据==》内存
                                    String json = GsonUtils.toJson(classifyList);
                                    // The maps are rebuilt under the same lock as the readers
                                    // on the main thread and game open.
                                    synchronized (CourseModelImpl.this) {
                                        // The new JSON is stored before handleOldDataCache runs,
                                        // so that method can see old ids that are still cached in
                                        // the same map.
                                        cacheMap.put(courseId, json);
                                        //网络门店号的数据映射(游戏,视频数据更新)
                                        dealNetData(courseId, false);
                                        dealClassifyList(courseId);

                                        // When old cached data was merged, every cached course is
                                        // rebuilt with game info pushed again, which also clears
                                        // and refills worldViewItemMap.
                                        if (handleOldDataCache(courseId, classifyList)) {
                                            dealNetData(false);
                                        }
                                        saveData();
                                    }
                                    //返回首页UI更新
                                    onDataUpdate();

                                    L.e("===course====", "当前服务端返回:" + response.getData());
                                } catch (Exception e) {
                                    KidsLogUtil.printStackTrace(e);
                                    L.e("===course====", "当前服务端返回数据解析异常");
                                }

                                // endRequest is called directly from this task, not posted with
                                // executeMain as in the offline path, and it runs after both
                                // success and a parse failure.
                                finishRequestCourse(courseId, callback);
                            }, "courseModel#handleData");
                        } else {
                            L.e("===course====", "当前服务端无正确返回");
                            finishRequestCourse(courseId, callback);
                        }
                    }

                    @Override
                    public void onError(ErrorEntity errorEntity) {
                        // Network errors still end the request with the current, possibly null,
                        // list.
                        finishRequestCourse(courseId, callback);
                    }

                    @Override
                    public void onAfter() {

                    }
                });
    }

    /**
     * 本地兼容缓存老数据，处理新课程id缓存数据绑定分类下的最近玩游戏对应数据修正
     */
    private boolean handleOldDataCache(String courseId, List<GameClassifyBean> classifyList) {
        // For the two newer ids, removes one cached older entry (chosen by isDomainDebug) and
        // moves its recently played keys to the new classifies; returns true only when that
        // removed JSON parsed to a non-empty list.
        String oldVerJsonStr = null;
        boolean hasNewCourseGen = false;
        //当前如最近玩存在与首页，则需要找到最近玩的游戏数据，更新其对应的最近玩子包映射(老的分类id对应处理)
        if (NEW_VER_SW_COURSE_ID.equals(courseId)) {
            if (cacheMap.containsKey("7") || cacheMap.containsKey("32")) {
                // Set when either older id is cached, but only one of them is removed, so if just
                // the other one is present the removed value is null and the method returns false.
                hasNewCourseGen = true;
            }
            if (KidsAppUtil.isDomainDebug()) {
                oldVerJsonStr = cacheMap.remove("7");
            } else {
                oldVerJsonStr = cacheMap.remove("32");
            }
        } else if (NEW_VER_TS_COURSE_ID.equals(courseId)) {
            if (cacheMap.containsKey("8") || cacheMap.containsKey("19")) {
                hasNewCourseGen = true;
            }
            if (KidsAppUtil.isDomainDebug()) {
                oldVerJsonStr = cacheMap.remove("8");
            } else {
                oldVerJsonStr = cacheMap.remove("19");
            }
        }

        if (hasNewCourseGen) {
            if (!TextUtils.isEmpty(oldVerJsonStr)) {
                KidsLogUtil.d(KidsLogTag.Home, "【CourseModel】存在需要处理的旧数据缓存");
                Gson gson = new Gson();
                Type type = new TypeToken<List<GameClassifyBean>>() {
                }.getType();
                List<GameClassifyBean> oldClassifyList = gson.fromJson(oldVerJsonStr, type);
                if (oldClassifyList == null || oldClassifyList.isEmpty()) {
                    KidsLogUtil.e(KidsLogTag.Home, "【CourseModel】缓存数据为空，不处理");
                    return false;
                }

                // New classify id to the idents in its content, used to find where an old recent
                // ident now lives.
                Map<String, List<String>> newDataMap = mapClassifyBean(classifyList);
                for (GameClassifyBean oldVerClassifyBean : oldClassifyList) {
                    //老数据中的分类的最近玩游戏key
                    String classifyId = oldVerClassifyBean.id;
                    String recentlyKey = getRecentlyGameKey(classifyId);
                    if (TextUtils.isEmpty(recentlyKey)) {
                        continue;
                    }
                    KidsLogUtil.d(KidsLogTag.Home, "【CourseModel】旧数据存在最近玩的子包 = %s-%s", classifyId, recentlyKey);
                    // A recent ident found in several new classifies is written under each one;
                    // the break only leaves the inner loop.
                    for (Map.Entry<String, List<String>> dataItem : newDataMap.entrySet()) {
                        String newClassifyId = dataItem.getKey();
                        for (String dataStr : dataItem.getValue()) {
                            if (TextUtils.equals(dataStr, recentlyKey)) {
                                KidsLogUtil.d(KidsLogTag.Home, "【CourseModel】 使用新的分类[%s]->子包id[%s]映射", newClassifyId, recentlyKey);
                                putRecentlyGameKey(newClassifyId, dataStr);
                                break;
                            }
                        }
                    }
                }

                return true;
            }
        }

        return false;
    }

    private Map<String, List<String>> mapClassifyBean(List<GameClassifyBean> classifyList) {
        Map<String, List<String>> dataMap = new HashMap<>(classifyList.size());
        for (GameClassifyBean classifyBean : classifyList) {
            List<GameAndVideoBean> dataList = classifyBean.getContent();
            List<String> identList = new ArrayList<>(dataList.size());
            for (GameAndVideoBean gameAndVideoBean : dataList) {
                identList.add(gameAndVideoBean.getIdent());
            }
            dataMap.put(classifyBean.id, identList);
        }
        return dataMap;
    }

    /**
     * 加载本地缓存课程数据
     */
    @WorkerThread
    private synchronized void loadNetCacheData() {
        try {
            // The file is read only while cacheMap is empty, so a later call just rebuilds from
            // memory.
            if (cacheMap.isEmpty()) {
                //内存中无缓存数据,读取本地缓存json字符串内容
                String filePath = KidsFileUtils.getFileDir(RESPONSE_CACHE_FILE);
                if (BBFileUtil.checkFile(filePath)) {
                    String jsonStr = KidsFileUtils.readFile(new File(filePath));
                    if (!TextUtils.isEmpty(jsonStr)) {
                        Map<String, String> jsonCacheMap = KidsGsonUtil.fromJson(jsonStr, new TypeToken<Map<String,
                                String>>() {
                        }.getType());

                        Map<String, String> targetMap = margeOldCourse(jsonCacheMap);
                        cacheMap.putAll(targetMap);

                        // margeOldCourse returns the same map instance when no merge ran, so an
                        // identity check is enough to tell whether the file needs rewriting.
                        if (targetMap != jsonCacheMap) {
                            //有新旧版本整合，立即写文件
                            saveData();
                        }
                    }
                }
            }
            //若缓存有数据
            dealNetData(true);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            //读取本地缓存失败时,清除本地缓存
            String filePath = KidsFileUtils.getFileDir(RESPONSE_CACHE_FILE);
            // Any failure, parsing included, deletes the file, so the next start begins without a
            // cache.
            BBFileUtil.deleteFile(filePath);
        }
    }

    private Map<String, String> margeOldCourse(Map<String, String> jsonCacheMap) {
        //一次性数据整合新旧版本缓存
        if (Once.beenDone(ONCE_TAG_MARGE_OLD_DATA)) {
            return jsonCacheMap;
        }

        // Every entry is copied, and an older id also adds its value under the newer id; {"32":
        // json} becomes {"32": json, NEW_VER_SW_COURSE_ID: json}. If both older ids of a pair
        // exist, whichever is visited last wins.
        Map<String, String> targetMap = new HashMap<>(jsonCacheMap.size());
        for (Map.Entry<String, String> entry : jsonCacheMap.entrySet()) {
            if ("7".equals(entry.getKey()) || "32".equals(entry.getKey())) {
                //旧数据新版生成=》赋值
                targetMap.put(NEW_VER_SW_COURSE_ID, entry.getValue());
            } else if ("8".equals(entry.getKey()) || "19".equals(entry.getKey())) {
                //旧数据新版生成=》赋值
                targetMap.put(NEW_VER_TS_COURSE_ID, entry.getValue());
            }

            targetMap.put(entry.getKey(), entry.getValue());
        }

        Once.markDone(ONCE_TAG_MARGE_OLD_DATA);
        return targetMap;
    }

    /**
     * 写入内存数据到文件中保存(后续返回json数据用)
     */
    private void saveData() {
        // Writes the whole of cacheMap, old and new ids together, as one JSON object; callers hold
        // the instance lock.
        BBFileUtil.writeToFilesDir(RESPONSE_CACHE_FILE, KidsGsonUtil.toJson(cacheMap).getBytes());
        L.d("===world course====", "更新了缓存数据！");
    }

    public synchronized List<CourseClassifyItem> getClassifyList(String courseId) {
        // Null for a course that has not been processed.
        return courseClassifyMap.get(courseId);
    }

    /**
     * Does nothing without a callback; the list passed on may be null.
     */
    private void finishRequestCourse(String courseId, @Nullable WorldCourseDataCallback callback) {
        if (callback == null) {
            return;
        }

        callback.endRequest(getClassifyList(courseId));
    }

    public synchronized List<ClassifyTagInfo> getClassifyTagList(String courseId) {
        return courseClassifyTagMap.get(courseId);
    }

    @Nullable
    public synchronized List<String> getCourseList(String courseId) {
        // Reads classsifyCourseKeyListMap, which dealClassifyItemList keys by classify id.
        return classsifyCourseKeyListMap.get(courseId);
    }

    /**
     * 根据当前子包id、最近玩过游戏对应的子包key,更新最近玩过的分类数据
     */
    private synchronized void updateRecentlyItem(WorldViewItem newItem) {
        if (newItem == null) {
            return;
        }
        try {
            WorldViewItem item = recentlyItemMap.get(newItem.moduleId);
            putRecentlyGameKey(newItem.moduleId, newItem.gameInfo.getIdent());
            recentlyItemMap.put(newItem.moduleId, newItem);
            if (item != null && TextUtils.equals(item.moduleId, newItem.moduleId)) {
                CourseGameInfo info = localGameMap.get(newItem.moduleId);
                if (info != null) {
                    //更新最近玩游戏/视频子包
                    info.key = newItem.gameInfo.getIdent();
                    info.courseId = newItem.courseId;
                    info.classifyIndex = newItem.classifyIndex;
                    info.indexInClassify = newItem.indexInClassify;
                    info.setClassifyId(newItem.moduleId);
                }
            } else {
                //找到最近玩对应的分类数据\对应点击响应的UI
                ClassifyTagInfo tagInfo = getTagInfo(newItem.courseId, newItem.classifyIndex);
                if (tagInfo != null) {
                    //视频、游戏全部最近玩关联的子包、分类、课程信息
                    BaseGameInfo info = localGameMap.get(newItem.moduleId);
                    if (info != null) {
                        //避免后续调用点击逻辑
                        info.setOnClickListener(null);
                    }
                    final CourseGameInfo localItem = new CourseGameInfo();
                    localItem.update(tagInfo.getLogo(), "", "", null);
                    localItem.type = 3;
                    //新生成关联的最近玩游戏子包key
                    localItem.key = newItem.gameInfo.getIdent();
                    localItem.courseId = newItem.courseId;
                    localItem.classifyIndex = newItem.classifyIndex;
                    localItem.indexInClassify = newItem.indexInClassify;
                    localItem.setClassifyId(newItem.moduleId);
                    localItem.setOnClickListener(new BaseGameInfo.OnClickListener() {
                        @Override
                        public boolean onClick(Context context1, BaseGameInfo gameInfo) {
                            try {
                                CourseGameInfo info1 = (CourseGameInfo) gameInfo;
                                String oldCourseId = info1.courseId;
                                if (sOldVersionCourseIdMap.containsKey(oldCourseId)) {
                                    oldCourseId = sOldVersionCourseIdMap.get(oldCourseId);
                                }
                                CourseMainActivity.toActivity(context1, oldCourseId, info1.classifyIndex, info1.indexInClassify);
                                return true;
                            } catch (Exception e) {
                                KidsLogUtil.printStackTrace(e);
                            }

                            return false;
                        }
                    });
                    // Keyed by the tag id, which dealClassifyList copies from the classify id, so
                    // it matches newItem.moduleId when the tag belongs to the same classify.
                    localGameMap.put(tagInfo.getId(), localItem);
                } else {
                    // No tag was found, so only an existing entry is updated; no new entry is
                    // created.
                    CourseGameInfo info = localGameMap.get(newItem.moduleId);
                    if (info != null) {
                        //更新最近玩游戏/视频子包
                        info.key = newItem.gameInfo.getIdent();
                        info.courseId = newItem.courseId;
                        info.classifyIndex = newItem.classifyIndex;
                        info.indexInClassify = newItem.indexInClassify;
                        info.setClassifyId(newItem.moduleId);
                    }
                }
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    private ClassifyTagInfo getTagInfo(String courseId, int classifyIndex) {
        // Null when the course is unknown or the index is past the end of its tag list.
        List<ClassifyTagInfo> tagInfoList = getClassifyTagList(courseId);
        if (tagInfoList != null && tagInfoList.size() > classifyIndex) {
            return tagInfoList.get(classifyIndex);
        }

        return null;
    }

    /**
     * 根据分类通过(点击|邦定)后的信息，获取最近玩key
     */
    private String getRecentlyGameKey(String moduleId) {
        // The sub key is built as "" + moduleId, so a null id becomes "null"; an empty string
        // means no key is stored.
        return GameConfigSpUtil.getInstance().getMultipleParam("course").getString(RECENTLY_GAME, "" + moduleId, "");
    }

    /**
     * 根据分类通过(点击|邦定)后的信息，更新最近玩key
     */
    private void putRecentlyGameKey(String classifyId, String dataKey) {
        GameConfigSpUtil.getInstance().getMultipleParam("course").putString(RECENTLY_GAME, "" + classifyId, dataKey);
    }

    /**
     * 移除最近玩过的数据
     */
    private void removeRecentlyItem(String classifyId) {
        try {
            // Clears the stored key with null and drops the classify from both maps; callers hold
            // the instance lock.
            putRecentlyGameKey(classifyId, null);
            localGameMap.remove(classifyId);
            recentlyItemMap.remove(classifyId);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    public void release() {
        // Detaches the presenter shared by every updateServerData call on this instance.
        worldMainApiPresenter.detachView();
    }

    /**
     * startRequest is only called when online; endRequest receives the course's current list,
     * which may be null.
     */
    public interface WorldCourseDataCallback {
        void startRequest();

        void endRequest(List<CourseClassifyItem> list);
    }

    public static CourseModelImpl getInstance() {
        // Created eagerly when the class is loaded, so every caller shares the same maps and lock.
        return instance;
    }

}
