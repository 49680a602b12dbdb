/*
 * Keeps a recent-play history in the "Cocos2dxPrefsFile" string preferences as one JSON map from
 * album id to its last played record. Saving reads the map, puts a freshly timestamped record
 * under the album's key and writes the whole map back. Reading decodes the map and returns its
 * records newest first. Deleting removes the records whose video ids match the given cache beans,
 * writes the rest back or an empty string, and posts a RefreshRecent event. Each method reads the
 * preference again, so apart from the singleton no state is held in memory.
 */
package com.jalnoren.gamecore.manager;

import android.text.TextUtils;

import com.jalnoren.gamecore.bean.VideoPlayRecord;
import com.jalnoren.service.api.video.bean.VideoCacheBean;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.WorldHomeEvent;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.util.StringPrefs;
import com.ralbetec.android.util.GsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description：视频播放纪录数据管理
 */
public class VideoPlayRecordManager {


    /**
     * Same text as the key each method writes out literally, so changing only this constant does
     * not move where the data is stored.
     */
    public static final String VIDEO_PLAY_RECORD_CACHE = "VIDEO_PLAY_RECORD_CACHE";

    private static VideoPlayRecordManager instance;
    /**
     * Creates the single instance under a class lock the first time it is called.
     */
    public static VideoPlayRecordManager getInstance() {
        if (instance == null) {
            synchronized (VideoPlayRecordManager.class) {
                if (instance == null) {
                    instance = new VideoPlayRecordManager();
                }
            }
        }
        return instance;
    }

    private VideoPlayRecordManager() {
    }

    /**
     * 删除本地记录
     *
     * @param list VOD数据
     */
    public void deleteVideoPlayRecordListCache(List<VideoCacheBean> list) {
        // Nothing to delete, so the preference is left alone and no refresh event is posted.
        if (list == null || list.isEmpty()) {
            return;
        }
        //本地缓存的视频播放记录
        CopyOnWriteArrayList<VideoPlayRecord> localList = getInstance().getVideoPlayListCache();
        // Null means nothing is stored or the stored text did not decode to a map; again nothing
        // is rewritten and no event is posted.
        if (localList == null || localList.isEmpty()) {
            return;
        }
        for (VideoCacheBean bean : list) {
            // CopyOnWriteArrayList iterates over a snapshot, so removing from localList inside
            // this loop does not throw ConcurrentModificationException.
            for (VideoPlayRecord item : localList) {
                try {
                    String videoId = bean.getVideoId();
                    if(!TextUtils.isEmpty(videoId)){
                        // For example, a bean with id "105" removes every local record whose
                        // videoId is 105. A non-numeric id throws NumberFormatException, which is
                        // logged below, and the loop moves on to the next record.
                        if (item.getVideoId() == Integer.parseInt(videoId)) {
                            localList.remove(item);
                        }
                    }
                } catch (Exception e) {
                    KidsLogUtil.printStackTrace(e);
                }
            }
        }
        // Rebuilds the map keyed by album id. The records came from such a map, so the keys stay
        // unique and nothing is overwritten.
        if (!localList.isEmpty()) {
            Map<String, VideoPlayRecord> map = new HashMap<>();
            for (VideoPlayRecord item : localList) {
                map.put(String.valueOf(item.getAlbumId()), item);
            }
            StringPrefs.getInstance("Cocos2dxPrefsFile").putString("VIDEO_PLAY_RECORD_CACHE", GsonUtils.toJson(map));
        } else {
            // An empty string is what getVideoPlayListCache reads as "no history", and it returns
            // null for it.
            StringPrefs.getInstance("Cocos2dxPrefsFile").putString("VIDEO_PLAY_RECORD_CACHE", "");
        }
        // Posted in both branches, after the preference has been written, so listeners reading the
        // history see the result of the deletion.
        KidsRxBus.post(new WorldHomeEvent(WorldHomeEvent.Action.RefreshRecent));
    }

    /**
     * Returns null, not an empty list, when nothing is stored, so callers must check for null. The
     * list is a new copy that deleteVideoPlayRecordListCache can change while iterating it.
     */
    public CopyOnWriteArrayList<VideoPlayRecord> getVideoPlayListCache() {
        String json = StringPrefs.getInstance("Cocos2dxPrefsFile").getString("VIDEO_PLAY_RECORD_CACHE", "");
        Map<String, VideoPlayRecord> map = null;
        if (!TextUtils.isEmpty(json)) {
            map = GsonUtils.fromJson(json, new TypeToken<Map<String, VideoPlayRecord>>() {
            }.getType());
        }
        if (map == null) {
            return null;
        }

        // 将Map的entry转换为List
        List<Map.Entry<String, VideoPlayRecord>> list = new ArrayList<>(map.entrySet());
        //根据videoPlayRecord里面的playTimeMillis降序排序
        Collections.sort(list, new Comparator<Map.Entry<String, VideoPlayRecord>>() {
            @Override
            public int compare(Map.Entry<String, VideoPlayRecord> item1, Map.Entry<String, VideoPlayRecord> item2) {
                // The arguments are swapped to sort in descending order. With play times 2000 and
                // 1000, the record at 2000 comes first.
                return Long.compare(item2.getValue().getPlayTimeMillis(), item1.getValue().getPlayTimeMillis());
            }
        });

        CopyOnWriteArrayList<VideoPlayRecord> newList = new CopyOnWriteArrayList<>();
        for (Map.Entry<String, VideoPlayRecord> entry : list) {
            newList.add(entry.getValue());
        }
        return newList;
    }

    public void saveVideoPlayRecordListCache(int videoType, String appKey, String category, int albumId, int videoId, String videoImg, String videoName) {
        // A zero album or video id is ignored, so 0 never appears as a stored id.
        if (albumId == 0 || videoId == 0) {
            return;
        }

        String json = StringPrefs.getInstance("Cocos2dxPrefsFile").getString("VIDEO_PLAY_RECORD_CACHE", "");
        Map<String, VideoPlayRecord> map = null;
        if (!TextUtils.isEmpty(json)) {
            map = GsonUtils.fromJson(json, new TypeToken<Map<String, VideoPlayRecord>>() {
            }.getType());
        }
        // A missing or undecodable value starts a new, empty history.
        if (map == null) {
            map = new HashMap<>();
        }


        // The constructor sets the play time to now, which makes this the newest record in
        // getVideoPlayListCache.
        VideoPlayRecord videoPlayRecord = new VideoPlayRecord();
        videoPlayRecord.setVideoId(videoId);
        videoPlayRecord.setVideoImg(videoImg);
        videoPlayRecord.setVideoName(videoName);
        videoPlayRecord.setVideoType(videoType);
        videoPlayRecord.setAlbumId(albumId);
        videoPlayRecord.setAppKey(appKey);
        videoPlayRecord.setCategory(category);
        // Replaces any earlier record for the same album. Playing video 7 and then video 9 of
        // album 3 leaves only video 9 under "3".
        map.put(String.valueOf(albumId), videoPlayRecord);

        StringPrefs.getInstance("Cocos2dxPrefsFile").putString("VIDEO_PLAY_RECORD_CACHE", GsonUtils.toJson(map));
    }


}
