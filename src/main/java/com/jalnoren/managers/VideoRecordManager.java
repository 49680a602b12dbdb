/*
 * Keeps the play history of video albums as a list of records, persisted in one entry through
 * KidsSpUtil, loaded lazily on first use and rewritten whole after each change. Records are
 * converted to and from type-3 GameAndVideoBean objects for display. Saving a record moves it to
 * the end of the list, so the most recently saved album sits last. Beans passed to
 * updateGameAndVideoBean are also kept in memory so that updateLast can create a record for an
 * album with no history yet. Changes from updateLast are announced on the bus with a RefreshRecent
 * event.
 */
package com.jalnoren.managers;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.bean.VideoRecordBean;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.service.api.video.VideoOlPao;
import com.jalnoren.service.api.video.bean.VideoCacheBean;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.WorldHomeEvent;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyVideoRecord;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoRecordManager {
    private static volatile VideoRecordManager INSTANCE;

    /**
     * Cached copy of the stored list; null means reload on the next getRecordList call. getRecord
     * returns the objects inside this list, so edits to them change the cache until saveRecordList
     * writes it.
     */
    private List<VideoRecordBean> recordList;

    /**
     * Not persisted; it grows with every type-3 bean passed to updateGameAndVideoBean, repeats
     * included, and updateLast searches it.
     */
    private List<GameAndVideoBean> allVideoList = new ArrayList<>();


    private VideoRecordManager() {

    }


    private GameAndVideoBean convertToGameAndVideoBean(VideoRecordBean videoRecordBean) {
        GameAndVideoBean gameAndVideoBean = new GameAndVideoBean();
        gameAndVideoBean.setId(videoRecordBean.getAlbumIdStr());
        // Type 3 is the same value updateGameAndVideoBean accepts as a video album.
        gameAndVideoBean.setType(3);
        gameAndVideoBean.setAlbumId(videoRecordBean.getAlbumIdStr());
        gameAndVideoBean.setAlbumName(videoRecordBean.getAlbumName());
        gameAndVideoBean.setName(videoRecordBean.getAlbumName());
        // One image path fills all three image fields.
        String imagePath = videoRecordBean.getAvailableAlbumImage();
        gameAndVideoBean.setAlbumImage(imagePath);
        gameAndVideoBean.setImgUrl(imagePath);
        gameAndVideoBean.setWebpUrl(imagePath);
        gameAndVideoBean.setIsVip(videoRecordBean.isVip());
        gameAndVideoBean.setAlbumIndex(videoRecordBean.getVideoUpdateIndex());
        gameAndVideoBean.setAlbumSize(videoRecordBean.getVideoTotalCount());
        return gameAndVideoBean;
    }

    private VideoRecordBean convertToRecord(GameAndVideoBean bean) {
        // Long.parseLong throws NumberFormatException when the id is not a decimal number.
        VideoRecordBean record = new VideoRecordBean(Long.parseLong(bean.getId()));
        record.setAlbumName(bean.getAlbumName());
        // Falls back to the image URL when the album image is null or empty.
        record.setPageAlbumImage(TextUtils.isEmpty(bean.getAlbumImage()) ? bean.getImgUrl() : bean.getAlbumImage());
        record.setVip(bean.getIsVip());
        record.setVideoUpdateIndex(bean.getAlbumIndex());
        record.setVideoTotalCount(bean.getAlbumSize());
        return record;
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static VideoRecordManager getInstance() {
        if (INSTANCE == null) {
            synchronized (VideoRecordManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new VideoRecordManager();
                }
            }
        }
        return INSTANCE;
    }

    private void saveRecord(@NonNull VideoRecordBean record) {
        // Works on a copy, so the cached list is replaced only after the edit. Removing inside the
        // for-each loop is allowed only because the loop breaks right after. For example, with
        // albums [A, B, C], saving B gives [A, C, B].
        List<VideoRecordBean> newRecordList = new ArrayList<>(getRecordList());
        // 先找一找，如果本地有这条记录，则删除之，重新添加
        for (VideoRecordBean videoRecordBean : newRecordList) {
            if (videoRecordBean.getAlbumId() == record.getAlbumId()) {
                newRecordList.remove(videoRecordBean);
                break;
            }
        }
        newRecordList.add(record);
        recordList = newRecordList;
        saveRecordList();
    }

    /**
     * 删除历史数据
     */
    public void clear() {
        // Dropping the cache makes the next getRecordList call reload from storage.
        recordList = null;
        KidsSpUtil.delete(SpKeyVideoRecord.AlbumRecordList);
    }

    /**
     * 删除视频播放记录
     *
     * @param deleteList 待删除列表
     */
    public void deleteRecord(List<BaseGameInfo> deleteList) {

        // An empty list returns before any cache or storage is touched.
        if (deleteList.isEmpty()) {
            return;
        }

        List<VideoRecordBean> newList = new ArrayList<>(getRecordList());
        Iterator<VideoRecordBean> iterator = newList.iterator();
        // 获取缓存列表
        List<VideoCacheBean> cacheList = VideoOlPao.getVideoCacheList();
        List<VideoCacheBean> deleteCacheList = new ArrayList<>();
        while (iterator.hasNext()) {
            VideoRecordBean videoRecordBean = iterator.next();
            for (BaseGameInfo baseGameInfo : deleteList) {
                // Only GameAndVideoBean entries are matched, by album id as a string; the break
                // below removes each record at most once.
                if (baseGameInfo instanceof GameAndVideoBean) {
                    if (TextUtils.equals(baseGameInfo.getAlbumId(), videoRecordBean.getAlbumIdStr())) {
                        iterator.remove();

                        // 查找缓存中的数据
                        for (VideoCacheBean videoCacheBean : cacheList) {
                            if (videoCacheBean.getAlbumId() == videoRecordBean.getAlbumId()) {
                                deleteCacheList.add(videoCacheBean);
                            }
                        }
                        break;
                    }
                }
            }
        }

        // 删除对应的缓存
        VideoOlPao.deleteVideoCache(deleteCacheList);
        recordList = newList;
        saveRecordList();
    }

    public List<GameAndVideoBean> getHistoryList() {
        // Keeps the stored order, so the most recently saved album comes last.
        List<GameAndVideoBean> result = new ArrayList<>();
        List<VideoRecordBean> recordList = getRecordList();
        for (VideoRecordBean videoRecordBean : recordList) {
            GameAndVideoBean gameAndVideoBean = convertToGameAndVideoBean(videoRecordBean);
            result.add(gameAndVideoBean);
        }
        return result;
    }

    @Nullable
    public VideoRecordBean getRecord(long albumId) {
        // Linear scan by numeric album id; returns the live cached object, or null.
        for (VideoRecordBean videoRecordBean : getRecordList()) {
            if (videoRecordBean.getAlbumId() == albumId) {
                return videoRecordBean;
            }
        }
        return null;
    }

    @NonNull
    public List<VideoRecordBean> getRecordList() {
        if (recordList == null) {
            Type type = new TypeToken<List<VideoRecordBean>>() {
            }.getType();
            recordList = KidsSpUtil.get(SpKeyVideoRecord.AlbumRecordList, type);
        }
        if (recordList == null) {
            recordList = new ArrayList<>();
        }
        return recordList;
    }

    public void updateAlbumDetail(@NonNull VideoRecordBean albumDetail) {
        VideoRecordBean recordBean = getRecord(albumDetail.getAlbumId());
        // An album with no history is left unsaved.
        if (recordBean == null) {
            return;
        }

        // Progress, image and VIP state are copied from the stored record, overwriting those
        // values in albumDetail. albumDetail then replaces the stored record and moves to the end
        // of the list.
        albumDetail.setVideoUpdateIndex(recordBean.getVideoUpdateIndex());
        albumDetail.setVideoTotalCount(recordBean.getVideoTotalCount());
        albumDetail.setPageAlbumImage(recordBean.getPageAlbumImage());
        albumDetail.setVip(recordBean.isVip());
        // 沿用本地记录中的最后播放信息
        albumDetail.setLastPlayAudioId(recordBean.getLastPlayAudioId());
        albumDetail.setLastPlayTime(recordBean.getLastPlayTime());

        saveRecord(albumDetail);
    }

    /**
     * 收集视频专辑并同步更新已有的播放记录
     */
    public void updateGameAndVideoBean(List<GameAndVideoBean> gameAndVideoBeans) {
        boolean saved = false;
        for (GameAndVideoBean gameAndVideoBean : gameAndVideoBeans) {
            // Null entries and other types are skipped; Long.parseLong throws when a type-3 id is
            // not numeric.
            if (gameAndVideoBean != null && gameAndVideoBean.getType() == 3) {
                allVideoList.add(gameAndVideoBean);
                VideoRecordBean videoRecordBean = getRecord(Long.parseLong(gameAndVideoBean.getId()));
                if (videoRecordBean == null) {
                    continue;
                }
                // Edits the cached record in place, so its position in the list does not change.
                videoRecordBean.setAlbumName(gameAndVideoBean.getAlbumName());
                videoRecordBean.setPageAlbumImage(TextUtils.isEmpty(gameAndVideoBean.getAlbumImage()) ? gameAndVideoBean.getImgUrl() : gameAndVideoBean.getAlbumImage());
                videoRecordBean.setVip(gameAndVideoBean.getIsVip());
                videoRecordBean.setVideoUpdateIndex(gameAndVideoBean.getAlbumIndex());
                videoRecordBean.setVideoTotalCount(gameAndVideoBean.getAlbumSize());
                saved = true;
            }
        }
        // Storage is written once, and only when at least one record changed.
        if (saved) {
            saveRecordList();
        }
    }

    public void updateLast(long albumId, int lastPlayAudioId) {
        VideoRecordBean videoRecordBean = getRecord(albumId);
        if (videoRecordBean == null) {
            // 本地没有记录时，在已收集的视频列表中查找此专辑
            List<GameAndVideoBean> allSearchVideoList = this.allVideoList;
            if (allSearchVideoList == null) {
                return;
            }

            // 去搜索列表【allVideoList】寻找是否已经存在
            for (GameAndVideoBean bean : allSearchVideoList) {
                // Ids are compared as text; for example, albumId 42 matches id "42". Only the
                // first match is used, and with no match nothing is saved and no event is posted.
                if (TextUtils.equals(bean.getId(), albumId + "")) {
                    VideoRecordBean record = convertToRecord(bean);
                    record.setLastPlayAudioId(lastPlayAudioId);
                    record.setLastPlayTime(System.currentTimeMillis());
                    saveRecord(record);
                    KidsRxBus.post(new WorldHomeEvent(WorldHomeEvent.Action.RefreshRecent));
                    break;
                }
            }

            return;
        }

        // An existing record gets the new audio id and time and, through saveRecord, moves to the
        // end of the list.
        videoRecordBean.setLastPlayAudioId(lastPlayAudioId);
        videoRecordBean.setLastPlayTime(System.currentTimeMillis());
        saveRecord(videoRecordBean);
        KidsRxBus.post(new WorldHomeEvent(WorldHomeEvent.Action.RefreshRecent));
    }

    private void saveRecordList() {
        // Writes the whole cached list, so callers must assign recordList first.
        KidsSpUtil.set(SpKeyVideoRecord.AlbumRecordList, recordList);
    }

}
