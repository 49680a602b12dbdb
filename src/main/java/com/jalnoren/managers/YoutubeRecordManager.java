/*
 * Keeps a play history of videos keyed by URL, persisted as one list through KidsSpUtil and loaded
 * lazily. Callers must collect the GameAndVideoBean for a video first, because updateRecord takes
 * the cover and title from that in-memory map and does nothing for a URL that was never collected.
 * Each update moves the video's record to the end of the list, writes the whole list and posts a
 * RefreshRecent event. getHistoryList turns the records back into type-9 beans.
 */
package com.jalnoren.managers;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.bean.YoutubeRecordBean;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.WorldHomeEvent;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyVideoRecord;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YoutubeRecordManager {

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    private static volatile YoutubeRecordManager INSTANCE;

    private YoutubeRecordManager() {
    }

    public static YoutubeRecordManager getInstance() {
        if (INSTANCE == null) {
            synchronized (YoutubeRecordManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new YoutubeRecordManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Video info by id, filled only by collect and never persisted, so it is empty after each
     * process start; a later collect with the same id replaces the earlier bean.
     */
    private final Map<String, GameAndVideoBean> infoMap = new HashMap<>();

    /**
     * Null means not loaded; deleteRecord sets it back to null so the next read reloads from
     * storage.
     */
    private List<YoutubeRecordBean> recordList;

    @NonNull
    private List<YoutubeRecordBean> getRecordList() {
        if (recordList == null) {
            Type type = new TypeToken<List<YoutubeRecordBean>>() {
            }.getType();
            recordList = KidsSpUtil.get(SpKeyVideoRecord.YoutubeRecordList, type);
        }
        if (recordList == null) {
            recordList = new ArrayList<>();
        }
        return recordList;
    }

    public void collect(GameAndVideoBean bean) {
        String id = bean.getId();
        infoMap.put(id, bean);
    }

    /**
     * 删除视频播放记录
     *
     * @param deleteList 待删除列表
     */
    public void deleteRecord(List<BaseGameInfo> deleteList) {
        List<YoutubeRecordBean> newList = new ArrayList<>(getRecordList());
        Iterator<YoutubeRecordBean> iterator = newList.iterator();
        while (iterator.hasNext()) {
            YoutubeRecordBean youtubeRecordBean = iterator.next();
            for (BaseGameInfo baseGameInfo : deleteList) {
                if (baseGameInfo instanceof GameAndVideoBean) {
                    GameAndVideoBean gameAndVideoBean = (GameAndVideoBean) baseGameInfo;
                    // The bean id is compared with the record URL, the same value getHistoryList
                    // puts into the id.
                    if (TextUtils.equals(gameAndVideoBean.getId(), youtubeRecordBean.getUrl())) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }

        recordList = null;
        KidsSpUtil.set(SpKeyVideoRecord.YoutubeRecordList, newList);
    }

    public List<GameAndVideoBean> getHistoryList() {
        List<YoutubeRecordBean> recordList = getRecordList();
        List<GameAndVideoBean> list = new ArrayList<>();
        for (YoutubeRecordBean youtubeRecordBean : recordList) {
            GameAndVideoBean gameAndVideoBean = new GameAndVideoBean();
            // Type 9 with the URL as id, so these beans can be passed back to deleteRecord.
            gameAndVideoBean.setType(9);
            gameAndVideoBean.setId(youtubeRecordBean.getUrl());
            gameAndVideoBean.setVideoName(youtubeRecordBean.getTitle());
            gameAndVideoBean.setImgUrl(youtubeRecordBean.getCover());
            list.add(gameAndVideoBean);
        }
        return list;
    }

    @Nullable
    public YoutubeRecordBean getRecord(String videoUrl) {
        for (YoutubeRecordBean youtubeRecordBean : getRecordList()) {
            // Exact string match on the URL; returns the cached object or null.
            if (youtubeRecordBean.getUrl().equals(videoUrl)) {
                return youtubeRecordBean;
            }
        }
        return null;
    }

    public void updateRecord(String videoUrl) {
        GameAndVideoBean bean = infoMap.get(videoUrl);
        if (bean == null) {
            return;
        }

        // Builds a copy and swaps it in at the end. For example, with [u1, u2, u3], playing u1
        // gives [u2, u3, u1].
        List<YoutubeRecordBean> newList = new ArrayList<>(getRecordList());

        // 搜索出那条记录，并删除
        Iterator<YoutubeRecordBean> iterator = newList.iterator();
        while (iterator.hasNext()) {
            YoutubeRecordBean youtubeRecordBean = iterator.next();
            if (youtubeRecordBean.getUrl().equals(videoUrl)) {
                iterator.remove();
                break;
            }
        }

        // A new record replaces the old one, so only the URL carries over; cover and title come
        // from the collected bean, and the play time is the current time.
        YoutubeRecordBean youtubeRecordBean = new YoutubeRecordBean(videoUrl);
        youtubeRecordBean.setCover(bean.getImgUrl());
        youtubeRecordBean.setTitle(bean.getVideoName());
        youtubeRecordBean.setPlayTime(System.currentTimeMillis());
        newList.add(youtubeRecordBean);

        recordList = newList;
        KidsSpUtil.set(SpKeyVideoRecord.YoutubeRecordList, newList);
        KidsRxBus.post(new WorldHomeEvent(WorldHomeEvent.Action.RefreshRecent));
    }
}
