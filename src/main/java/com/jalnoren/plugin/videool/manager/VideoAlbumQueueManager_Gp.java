/*
 * Implements IVideoQueue for one album: it loads the album's media list, reconciles it with a
 * cached copy, picks a starting item and plays items by index through an IVideoQueueCallback.
 * loadVideoList fetches the list, or when offline falls back to the cache after a short delay, and
 * passes the result to initVideoList. initVideoList fills mListData, chooses the start index and
 * calls playByIndex. playByIndex checks the lock state, local caches, connectivity and mobile-data
 * permission before loadVideoInfo requests a play URL, which playByVideoItemBean plays while
 * downloading a copy. setCallback must run before loading because the loading path uses callback
 * directly; currentVideoIndex and mPlayUrlMap hold the shared playback state.
 */
package com.jalnoren.plugin.videool.manager;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;

import com.jalnoren.base.AppGlobal;
import com.jalnoren.bean.VideoRecordBean;
import com.jalnoren.color.download.PackageDownloadInfo;
import com.jalnoren.managers.VideoRecordManager;
import com.jalnoren.plugin.videool.VideoBeanConvertUtils;
import com.jalnoren.plugin.videool.bean.NewVideoInfoBean;
import com.jalnoren.plugin.videool.bean.VideoItemBean;
import com.jalnoren.plugin.videool.bean.VideoPageServerBean;
import com.jalnoren.plugin.videool.dl.VideoRequestManager;
import com.jalnoren.plugin.videool.interfaces.EmptyVideoQueueCallBack;
import com.jalnoren.plugin.videool.interfaces.IVideoQueue;
import com.jalnoren.plugin.videool.interfaces.IVideoQueueCallback;
import com.jalnoren.plugin.videool.util.VideoPageSizeUtil;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.verify.interfaces.IVerify;
import com.jalnoren.color.utils.IntegerUtil;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.color.utils.ColoringProjectUtil;
import com.jalnoren.utils.SdUtil;
import com.jalnoren.color.utils.downloadutils.DownloadInfo;
import com.jalnoren.color.utils.downloadutils.DownloadManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.Utils;
import com.ralbetec.jalnoren.network.BaseObserver;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:
 */
public class VideoAlbumQueueManager_Gp implements IVideoQueue {
    /**
     * The queue itself; initVideoList clears and refills it in place, and this same list object is
     * passed to changeList and returned by getListData.
     */
    private List<VideoItemBean> mListData = new ArrayList<>();
    private IVideoQueueCallback callback;
    /**
     * Index into mListData of the item being played; set by initVideoList and playByIndex.
     */
    private int currentVideoIndex;
    /**
     * Subscription of the latest play-URL request; loadVideoInfo disposes an unfinished one before
     * starting another.
     */
    private Disposable mVideoInfoDisposable;
    private int albumId;
    /**
     * A value of -1 means no requested video; otherwise the item whose id string equals this
     * number is chosen as the starting item.
     */
    private int videoId;
    /**
     * Play URL per video id, stored after each successful detail request; playByIndex uses it to
     * find a cached file by its URL-derived name.
     */
    private ArrayMap<String, String> mPlayUrlMap = new ArrayMap<>();

    public VideoAlbumQueueManager_Gp(int albumId, int videoId) {
        this.albumId = albumId;
        this.videoId = videoId;
    }

    /**
     * ================================ 初始化 队列 拿数据 ================================
     */
    private void initVideoList(List<VideoItemBean> netList) {
        // Starts at 0, so playback begins with the first item unless a saved position or videoId
        // matches.
        int indexPlay = 0;
        List<VideoItemBean> _listData = new ArrayList<>();

        List<VideoItemBean> cacheList = CacheManager.getInstance().getVideoListCache(getAlbumName());

        // Offline, a fetched list is preferred if there is one; otherwise the cached list is used.
        if (!KidsNetUtil.isConnect()) {
            if (netList != null && !netList.isEmpty()) {
                _listData.addAll(netList);
            } else if (cacheList != null && !cacheList.isEmpty()) {
                _listData.addAll(cacheList);
            }
        } else {
            // Online, when the cached and fetched lists have the same size, the fetched list is
            // used and the saved position is restored. For example, a saved id that matches the
            // third item gives index 2. If the sizes differ, the saved position is ignored.
            if (cacheList != null && netList != null
                    && cacheList.size() == netList.size()) {
                _listData.addAll(netList);

                //获取上次播放记录
                Pair<String, Long> lastPositionInfo = CacheManager.getInstance().getVideoLastPosition(getAlbumName());
                if (lastPositionInfo != null && !TextUtils.isEmpty(lastPositionInfo.first)) {
                    for (int i = 0; i < _listData.size(); i++) {
                        VideoItemBean videoItemBean = _listData.get(i);
                        if (lastPositionInfo.first.equals(videoItemBean.getVideoId())) {
                            indexPlay = i;
                            break;
                        }
                    }
                }
            } else if (netList != null && !netList.isEmpty()) {
                _listData.addAll(netList);
            } else if (cacheList != null && !cacheList.isEmpty()) {
                _listData.addAll(cacheList);
            }
        }
        // The list is cleared before the empty check, so a load that yields nothing leaves the
        // queue empty, and showError is sent with index 0.
        mListData.clear();

        //界面内容相关
        if (!_listData.isEmpty()) {
            mListData.addAll(_listData);
            callback.changeList(mListData);

            // An explicit videoId overrides the restored position; for example, videoId 57 selects
            // the item whose id is "57".
            if (videoId != -1) {
                for (int i = 0; i < mListData.size(); i++) {
                    VideoItemBean videoItemBean = mListData.get(i);
                    if (videoItemBean.getVideoId().equals(String.valueOf(videoId))) {
                        indexPlay = i;
                        break;
                    }
                }
            }
            currentVideoIndex = indexPlay;
            playByIndex(indexPlay);

            //网络列表加载成功时缓存列表
            if (netList != null && !netList.isEmpty()) {
                CacheManager.getInstance().saveVideoListCache(getAlbumName(), netList);
            }
        } else {
            //没数据
            callback.showError(indexPlay, true);
        }
    }

    /**
     * A file already at the international cache path is played instead of the URL. Otherwise the
     * URL plays at once, and a download named after the video id starts only when the storage
     * check called with 1024 * 1024 returns more than zero.
     */
    private void playByVideoItemBean(VideoItemBean videoBean, String videoPath) {
        L.d("playByVideo url:" + videoPath);
        String path = CacheManager.getInstance().getGPLocalVideoPath(videoBean);
        if (FileUtils.isFile(path)) {
            L.e("===WorldAlbumQueueManager_Gp==播放缓存视频:" + videoBean.getVideoId());
            callback.play(false, path);
            return;
        }
        // 有可用存储空间
        if (SdUtil.getGameSDAvailableSizeByte(1024 * 1024) > 0) {
            DownloadInfo iqyInfo = DownloadManager.get()
                    .getIqyMvInfo(videoPath, CacheManager.getVideoFileNameById(videoBean.getVideoId()));
            DownloadManager.get().downloadVideo(iqyInfo, new DownloadManager.ResDownloadListener() {
                @Override
                public void doDownload(PackageDownloadInfo info) {
                    // On state 4 the item's metadata is saved and the callback is told the cached
                    // copy is ready.
                    if (info.getDownloadState() == 4) {
                        //存储视频更新时间图片获取地址等
                        CacheManager.getInstance().saveAndUpdateVideoFileDataCache(videoBean);
                        callback.saveCacheFinish();
                    }
                }
            });
        }
        callback.play(false, videoPath);
    }

    /**
     * ================================ IVideoQueue 实现方法 ================================
     */
    @Override
    public VideoItemBean getCurVideo() {
        // Returns null when the index is past the end, for example on an empty list with index 0.
        if (mListData != null) {
            if (currentVideoIndex < mListData.size()) {
                return mListData.get(currentVideoIndex);
            }
        }
        return null;
    }

    @Override
    public List<VideoItemBean> getListData() {
        return mListData;
    }

    @Override
    public void reload(int index) {
        // With items loaded only the chosen index is replayed; with an empty list the whole album
        // list is fetched again.
        if (getListData() != null && !getListData().isEmpty()) {
            L.d("VideoPlayer", "call playByIndex");
            playByIndex(index);
        } else {
            L.d("VideoPlayer", "call reload");
            loadVideoList();
        }
    }


    public void loadVideoInfo(final VideoItemBean videoBean, final int index) {
        // An earlier request that has not finished is disposed before a new one starts.
        if (mVideoInfoDisposable != null && !mVideoInfoDisposable.isDisposed()) {
            mVideoInfoDisposable.dispose();
        }
        // The string id is converted with IntegerUtil.str2Int; the remaining arguments are fixed.
        VideoRequestManager.get().getVideoInfo(IntegerUtil.str2Int(videoBean.getVideoId())
                , 0, 0, 1, 0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<NewVideoInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mVideoInfoDisposable = d;
                    }

                    @Override
                    public void onData(BaseResponse<NewVideoInfoBean> result) {

                        // The URL is stored before playing, so later calls to playByIndex for this
                        // id can look up its cached file.
                        if (result != null && result.isSuccess() && result.getData() != null) {//请求播放地址成功
                            // 记录请求的 playUrl
                            mPlayUrlMap.put(videoBean.getVideoId(), result.getData().getPlayUrl());
                            playByVideoItemBean(videoBean, result.getData().getPlayUrl());
                        } else {
                            // Both an unsuccessful response and a request error report the index
                            // with true.
                            callback.showError(index, true);
                        }
                    }

                    @Override
                    public void onError(ErrorEntity errorEntity) {
                        callback.showError(index, true);
                    }

                    @Override
                    public void onAfter() {

                    }
                });
    }

    @Override
    public void loadVideoList() {
        // Offline, showLoading is skipped and initVideoList(null) runs on the UI thread after 100
        // ms, so the queue is built from the cached list.
        if (!KidsNetUtil.isConnect()) {
            Utils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    //没网播放缓存的
                    initVideoList(null);
                }
            }, 100);

            return;
        }
        callback.showLoading();
        // The page size comes from VideoPageSizeUtil for this album.
        VideoRequestManager.get().getVideoList(albumId, 0, 0
                , VideoPageSizeUtil.getVideoPageSize(albumId), 0)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VideoPageServerBean>() {
                    @Override
                    public void onData(BaseResponse<VideoPageServerBean> baseResponse) {
                        L.i("VideoAlbumQueueManager", KidsGsonUtil.toJsonInLog(baseResponse));
                        if (baseResponse != null && baseResponse.isSuccess() && baseResponse.getData() != null) {
                            VideoPageServerBean serverBean = baseResponse.getData();
                            // The queue is built and playback starts before the album name and
                            // cover are written to the play record.
                            initVideoList(VideoBeanConvertUtils.convertNewVideoItemBean(serverBean.getMediaList()));

                            // 更新相册缓存信息
                            VideoRecordBean videoRecordBean = new VideoRecordBean(albumId);
                            videoRecordBean.setAlbumName(baseResponse.getData().getAlbumName());
                            videoRecordBean.setAlbumImage(baseResponse.getData().getCoverUrl());
                            VideoRecordManager.getInstance().updateAlbumDetail(videoRecordBean);
                        } else {
                            // Online with a null list, initVideoList skips the size comparison and
                            // falls back to the cached list.
                            initVideoList(null);
                        }

                    }

                    @Override
                    public void onError(ErrorEntity errorEntity) {
                        initVideoList(null);
                    }

                    @Override
                    public void onAfter() {

                    }
                });

    }

    @Override
    public void playByIndex(int index) {
        L.d("VideoPlayer", "playByIndex:" + index);
        if (mListData != null && !mListData.isEmpty()) {
            int validIndex = index;
            // An out-of-range index restarts from the first item; for example, index 5 in a
            // five-item list becomes 0.
            if (index < 0 || index >= mListData.size()) {
                //越界时从第一个开始
                validIndex = 0;
            }
            // The index and selection highlight update before the lock check, so the selection
            // moves even to a locked item.
            currentVideoIndex = validIndex;
            callback.showLoading();
            callback.changeItem(currentVideoIndex); //改变底部视频选集背景
            VideoItemBean videoBean = mListData.get(currentVideoIndex);
            // The international build also unlocks pay type 3 when unLockAllGame is set; the other
            // build checks only VIP status against the Android pay type.
            if (ColoringProjectUtil.isInternationalApp()) {
                if (videoBean.getGooglePayType() == 3 && !AccountPao.isVipForUnlock() && !AppGlobal.commonConfig.unLockAllGame) {
                    //国际版需要考虑解锁全部游戏的配置
                    callback.showLockView();
                    return;
                }
            } else {
                if (videoBean.getAndPayType() == 3 && !AccountPao.isVipForUnlock()) {
                    callback.showLockView();
                    return;
                }
            }

            callback.showPreAd();
            // The saved position is reset to 0 for this item before a source is chosen, so a later
            // initVideoList restores this item.
            CacheManager.getInstance().saveVideoLastPosition(getAlbumName(), videoBean.getVideoId(), 0L);
            // Null if this id has not had a successful detail request yet.
            String playUrl = mPlayUrlMap.get(videoBean.getVideoId());
            // In the international build a cached item is played from the local path and its cache
            // metadata is refreshed.
            if (ColoringProjectUtil.isInternationalApp() && CacheManager.getInstance().isCacheByVideoItem(videoBean)) {
                String path = CacheManager.getInstance().getGPLocalVideoPath(videoBean);
                callback.play(true, path);
                //修改状态,通知管理器
                CacheManager.getInstance().saveAndUpdateVideoFileDataCache(videoBean);
                return;
            }
            // Otherwise a file cached under the name derived from the stored URL is played if one
            // exists.
            String path = CacheManager.getInstance().getLocalVideoPath(CacheManager.getVideoFileName(playUrl));
            if (!TextUtils.isEmpty(path)) {
                callback.play(true, path);
                //修改状态,通知管理器
                CacheManager.getInstance().saveAndUpdateVideoFileDataCache(videoBean);
                return;
            }
            //无网络时提示错误
            if (!KidsNetUtil.isConnect()) {
                callback.showError(validIndex, true);
                return;
            }

            //需要判断是否需要流量提示
            if (KidsNetUtil.isUseTraffic() && (!VideoVerifyManager.isCanUseTraffic())) {
                final int finalValidIndex = validIndex;
                VideoVerifyManager.showVideoPlayVerify(9003, new IVerify.Callback() {
                    @Override
                    public void onSuccess() {
                        playByIndex(currentVideoIndex);
                    }

                    @Override
                    public void onFailed(boolean noProtectionPass, boolean passwordError) {
                        if (callback != null) {
                            callback.showError(finalValidIndex, false);
                        }
                    }

                });
            } else {
                // All checks passed, so the play URL is requested from the network.
                loadVideoInfo(videoBean, validIndex);
            }
        }

    }

    @Override
    public void playNext(int index) {
        // Wraps past the end; with four items, index 3 gives 0. With an empty list, position 1 is
        // passed on and playByIndex does nothing.
        int position = index + 1;
        if (position == getListData().size()) {
            position = 0;
        }
        // changeItem is sent here and again inside playByIndex, which may have reset an
        // out-of-range position to 0.
        callback.changeItem(position);
        playByIndex(position);
    }

    @Override
    public void playLast(int index) {
        // Wraps before the start; index 0 gives size - 1. With an empty list the index is passed
        // through unchanged.
        if (!mListData.isEmpty()) {
            index -= 1;
            if (index < 0) {
                index = mListData.size() - 1;
            }
        }
        callback.changeItem(index);
        playByIndex(index);
    }

    @Override
    public void setCallback(IVideoQueueCallback callback) {
        // A null callback is replaced by EmptyVideoQueueCallBack, so the other methods can call
        // callback without a null check.
        if (callback == null) {
            callback = new EmptyVideoQueueCallBack();
        }
        this.callback = callback;
    }

    public String getAlbumName() {
        // The cache key for this album's list and last position; for example, albumId 12 gives
        // "Album12".
        return "Album" + albumId;
    }
}
