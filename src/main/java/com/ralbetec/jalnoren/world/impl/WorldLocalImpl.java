/*
 * Builds and caches the "my" section of local content as a single WorldClassifyItem, through a
 * lazily created singleton. dealLocalData gathers filtered local games, video and YouTube history,
 * and up to two recent courses. It sorts them oldest first by a per-item time, then packs them
 * into local columns of type 10001. getWorldLocalItem builds the section only on first access;
 * later refreshes need an explicit dealLocalData call. Filtering also flags local games whose
 * resources are gone, and KidsGameUpdateImpl.show reads that flag to force an update.
 */
package com.ralbetec.jalnoren.world.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalnoren.bean.VideoRecordBean;
import com.jalnoren.bean.YoutubeRecordBean;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.LocalGameInfo;
import com.jalnoren.gamecore.manager.CourseManager;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.gamecore.manager.WorldGameResourceManager;
import com.jalnoren.managers.VideoRecordManager;
import com.jalnoren.managers.YoutubeRecordManager;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyItem;
import com.ralbetec.jalnoren.world.pojo.WorldViewItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地数据的实现类
 */

public class WorldLocalImpl {

    /**
     * volatile makes the double-checked locking in get() publish a fully constructed instance.
     */
    private static volatile WorldLocalImpl instance;
    /**
     * One WorldClassifyItem is created once and then refilled in place by every dealLocalData
     * call.
     */
    private WorldClassifyItem localDataList;


    public static WorldLocalImpl get() {
        if (instance == null) {
            synchronized (WorldLocalImpl.class) {
                if (instance == null) {
                    instance = new WorldLocalImpl();
                }
            }
        }
        return instance;
    }

    private WorldLocalImpl() {
    }

    /**
     * 处理本地数据
     */
    public void dealLocalData() {
        if (localDataList == null) {
            localDataList = new WorldClassifyItem();
        }
        List<WorldClassifyColumnItem> recommendColumnList = new ArrayList<>();
        List<BaseGameInfo> myList = new ArrayList<>();

        List<LocalGameInfo> filterApp = filterLocalApp();
        // 1.本地应用
        Collections.reverse(filterApp);
        myList.addAll(filterApp);
        // 2.视频
        myList.addAll(VideoRecordManager.getInstance().getHistoryList());
        // 3.油管
        myList.addAll(YoutubeRecordManager.getInstance().getHistoryList());
        // 4.最近操作的课程
        myList.addAll(getLastOpenCourseGameInfo());
        // With no local apps, videos or courses at all the method returns early, and any earlier
        // list is left as it was.
        if (myList.isEmpty()) {
            return;
        }

        Collections.sort(myList, new Comparator<BaseGameInfo>() {
            // Caches each item's time for the length of one sort, so record managers are queried
            // once per item rather than once per comparison.
            private Map<BaseGameInfo, Long> timeCache = new HashMap<>();

            private long getSortTime(BaseGameInfo info) {
                Long cachedTime = timeCache.get(info);
                if (cachedTime != null) {
                    return cachedTime;
                }
                //查播放记录来取排序时间
                if (info.getType() == 3 && info instanceof GameAndVideoBean) {
                    GameAndVideoBean game = (GameAndVideoBean) info;
                    VideoRecordBean videoRecordBean = VideoRecordManager.getInstance().getRecord(Long.parseLong(game.getId()));
                    if (videoRecordBean != null) {
                        long lastPlayTime = videoRecordBean.getLastPlayTime();
                        timeCache.put(info, lastPlayTime);
                        return lastPlayTime;
                    }
                }
                // For type 9, a missing record or a null play time also falls through to the open
                // time.
                if (info.getType() == 9 && info instanceof GameAndVideoBean) {
                    GameAndVideoBean youtube = (GameAndVideoBean) info;
                    YoutubeRecordBean videoRecordBean = YoutubeRecordManager.getInstance().getRecord(youtube.getId());
                    if (videoRecordBean != null) {
                        Long operaTime = videoRecordBean.getPlayTime();
                        if (operaTime != null) {
                            long lastPlayTime = operaTime;
                            timeCache.put(info, lastPlayTime);
                            return lastPlayTime;
                        }
                    }
                }
                long operateTime = info.getOpenTime();
                // A local game never opened has open time 0, so its update time is used instead,
                // and it is not pushed to the very start.
                if (operateTime == 0 && info instanceof LocalGameInfo) {
                    // 没有打开时间时使用更新时间
                    long updateTime = ((LocalGameInfo) info).updateTime;
                    timeCache.put(info, updateTime);
                    return updateTime;
                }
                timeCache.put(info, operateTime);
                return operateTime;

            }

            @Override
            public int compare(BaseGameInfo info1, BaseGameInfo info2) {
                long time1 = getSortTime(info1);
                long time2 = getSortTime(info2);
                // Ascending order puts the oldest first; times 300, 100 and 200 sort to 100, 200,
                // 300.
                return Long.compare(time1, time2);
            }
        });

        String titleName = BBModuleManager.getContext().getResources().getString(R.string.my_game_title);
        int index = 0;
        // With an odd count, the first (oldest) item gets a column of its own, so the loop always
        // has an even number left. For example, 5 items give [0], then [2, 1], then [4, 3].
        if (myList.size() % 2 == 1) {
            WorldViewItem recommendViewItem = WorldViewItem.createLocalViewItem(titleName,
                    myList.get(index));
            WorldClassifyColumnItem recommendColumnItem =
                    WorldClassifyColumnItem.createClassifyColumnItem(10001,
                            recommendViewItem);
            recommendColumnItem.setLocal(true);
            recommendColumnList.add(recommendColumnItem);
            index++;
        }

        while (index < myList.size()) {
            WorldViewItem firstViewItem = WorldViewItem.createLocalViewItem(titleName,
                    myList.get(index));
            index++;
            // This index stays in range because the odd case above leaves an even remainder.
            WorldViewItem secondViewItem = WorldViewItem.createLocalViewItem(titleName,
                    myList.get(index));
            // 后一项排在前面
            WorldClassifyColumnItem recommendColumnItem =
                    WorldClassifyColumnItem.createClassifyColumnItem(10001,
                            Arrays.asList(secondViewItem, firstViewItem));
            recommendColumnItem.setLocal(true);
            recommendColumnList.add(recommendColumnItem);
            index++;
        }

        localDataList.setDataList(recommendColumnList);
        // The tag records the number of columns, not the number of items.
        localDataList.setTagInfo(ClassifyTagInfo.createLocalTagInfo(titleName,
                recommendColumnList.size()));
        localDataList.setLocal(true);
    }

    @NonNull
    private List<LocalGameInfo> filterLocalApp() {
        List<LocalGameInfo> filterApp = new ArrayList<>();
        // Hidden packages are removed from the list returned by WorldDataManager itself, since
        // removeAll acts on that list.
        List<LocalGameInfo> localGameCache = WorldDataManager.getInstance().getLocalGameRecordInfo(true, true, false);
        //过滤被隐藏的包
        List<LocalGameInfo> packageHideList = new ArrayList<>();
        for (LocalGameInfo localGameInfo : localGameCache) {
            // Only entries with a non-empty key are checked against the hidden list.
            if (!TextUtils.isEmpty(localGameInfo.key)) {
                if (WorldDataManager.getInstance().isPackageHidden(localGameInfo.key)) {
                    packageHideList.add(localGameInfo);
                }
            }
        }
        localGameCache.removeAll(packageHideList);

        for (LocalGameInfo localGameInfo : localGameCache) {
            //跳过类型为5的数据
            if ((null != localGameInfo.getGameAndVideoBean()) &&
                    (localGameInfo.getGameAndVideoBean().getType() == 5)) {
                continue;
            }
            if (WorldDataManager.getInstance().isGlobalConfigHidden(localGameInfo.key)) {
                KidsLogUtil.d(KidsLogTag.Home, "【本地子包管理】【过滤本地子包】全局配置产品下架-子包：%s", localGameInfo.key);
                continue;
            }
            // The item is added before the resource check, so a game with lost resources still
            // appears, carrying the flag that later forces its update.
            filterApp.add(localGameInfo);
            //用户删除了资源
            if (WorldGameResourceManager.getInstance().checkGameResourceLose(localGameInfo.key)) {
                localGameInfo.unCompleteForceUpdate = true;
            }
        }
        return filterApp;

    }

    /**
     * Returns at most two courses, most recently operated first. CourseManager's list is sorted in
     * place.
     */
    private List<LocalGameInfo> getLastOpenCourseGameInfo() {
        List<LocalGameInfo> resultCourseList = new ArrayList<>(2);
        List<LocalGameInfo> recentCourseList = CourseManager.getInstance().getRecentList();
        if (recentCourseList.isEmpty()) {
            return resultCourseList;
        }
        Collections.sort(recentCourseList,
                (game1, game2) -> compareByOperateTime(game1, game2));
        int index = 0;
        for (LocalGameInfo recentCourse : recentCourseList) {
            if (index >= 2) {
                break;
            }
            resultCourseList.add(recentCourse);
            index++;
        }
        return resultCourseList;
    }

    private static int compareByOperateTime(LocalGameInfo game1, LocalGameInfo game2) {
        // Only the sign of the long difference is used, which gives descending operate-time order
        // without narrowing it to an int.
        long time1Diff = game1.getOperateTime() - game2.getOperateTime();
        if (time1Diff > 0) {
            return -1;
        } else if (time1Diff < 0) {
            return 1;
        }
        return 0;
    }

    public WorldClassifyItem getWorldLocalItem() {
        // Builds only when nothing is cached. If dealLocalData returned early because everything
        // was empty, this returns the new item with no data list set.
        if (localDataList == null) {
            dealLocalData();
        }
        return localDataList;
    }
}
