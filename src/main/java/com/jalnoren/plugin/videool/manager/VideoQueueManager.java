/*
 * Keeps the video play queue and drives playback. loadVideoList fetches the first page of videos
 * on RxJava's io scheduler and delivers the result on the main thread. It passes the list, or null
 * when offline or on any failure, to initVideoList, which picks between fresh and cached lists by
 * WiFi and mobile-data state, optionally filters by category, chooses a start index, publishes the
 * list and plays. playByIndex plays a locally stored file when one exists; otherwise, after
 * mobile-data verification if needed, it asks requestVideoUrl for a link, and playByVideoItemBean
 * streams it while downloading a copy. mListData, currentVideoIndex and callback are shared by all
 * these paths, and setCallback must run before loading or playing.
 */
package com.jalnoren.plugin.videool.manager;

import android.text.TextUtils;
import android.util.Pair;

import com.jalnoren.color.download.PackageDownloadInfo;
import com.jalnoren.plugin.videool.VideoBeanConvertUtils;
import com.jalnoren.plugin.videool.bean.VideoInfoBean;
import com.jalnoren.plugin.videool.bean.VideoItemBean;
import com.jalnoren.plugin.videool.dl.VideoListBean;
import com.jalnoren.plugin.videool.dl.VideoRequestManager;
import com.jalnoren.plugin.videool.interfaces.EmptyVideoQueueCallBack;
import com.jalnoren.plugin.videool.interfaces.IVideoQueue;
import com.jalnoren.plugin.videool.interfaces.IVideoQueueCallback;
import com.jalnoren.plugin.videool.util.VideoPageSizeUtil;
import com.jalnoren.plugin.videool.util.VideoSoundUtil;
import com.jalnoren.service.api.verify.interfaces.IVerify;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.utils.SdUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.color.utils.downloadutils.DownloadInfo;
import com.jalnoren.color.utils.downloadutils.DownloadManager;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 播放队列管理类
 */
public class VideoQueueManager implements IVideoQueue {
    /**
     * 视频列表对应的 key
     */
    private final String appKey;
    /**
     * 分类，非空时按分类筛选视频
     */
    private final String category;
    /**
     * Cleared and refilled only by initVideoList; getListData hands out this same list, so callers
     * see later refills.
     */
    private final List<VideoItemBean> mListData = new ArrayList<>();

    /**
     * Index into mListData of the item last passed to playByIndex, or the start index chosen by
     * initVideoList.
     */
    private int currentVideoIndex;

    /**
     * Subscription of the newest video-detail request, replaced on every attempt including
     * retries, so loadVideoInfo can cancel whichever request is pending before starting another.
     */
    private Disposable videoInfoSub;

    /**
     * Dereferenced without null checks throughout, so it must be set through setCallback first.
     */
    private IVideoQueueCallback callback;

    public VideoQueueManager(String key, String category) {
        this.appKey = key;
        this.category = category;
    }

    /**
     * 验证是 Ali 链接还是 url 链接
     *
     * @param info 视频信息
     */
    private String checkUrl(VideoItemBean info) {
        // TextUtils.isEmpty treats null and "" alike, so a missing aliUrl falls back to url;
        // callers use this as the fallback link when the detail request gives nothing usable.
        if (TextUtils.isEmpty(info.getAliUrl())) {
            return info.getUrl();
        } else {
            return info.getAliUrl();
        }
    }

    private String getLocalUrlByMvFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        DownloadInfo info = DownloadManager.get().getIqyMvInfo(null, fileName);
        if (info.state == 5) {
            return info.path + info.fileType;
        } else {
            return null;
        }
    }

    /**
     * 根据网络状态和缓存整理视频列表并开始播放
     */
    private void initVideoList(List<VideoItemBean> listData) {
        List<VideoItemBean> tempList = new ArrayList<>();
        // 开始播放的位置
        int startIndex = 0;
        // The cache is read once here, then one of three cases builds tempList: WiFi, mobile data
        // allowed, or neither.
        List<VideoItemBean> cacheListData = CacheManager.getInstance().getVideoListCache(appKey);
        if (KidsNetUtil.isWifiConnect()) {
            // On WiFi the last-played item is only looked up when both lists exist and have equal
            // sizes. Otherwise the fresh list wins if non-empty, the cache is used only when it is
            // null or empty, and play starts at 0. Example: fresh 10 items and cached 8 gives the
            // fresh 10 from index 0.
            if (cacheListData == null || listData == null || cacheListData.size() != listData.size()) {
                if (listData != null && !listData.isEmpty()) {
                    tempList.addAll(listData);
                } else if (cacheListData != null && !cacheListData.isEmpty()) {
                    tempList.addAll(cacheListData);
                }
            } else {
                // 有网路，并且网络获取数据和本地缓存数据数量相同
                tempList.addAll(listData);
                // Only the saved video id is used; if no item in the fresh list has that id,
                // startIndex stays 0.
                Pair<String, Long> lastPositionPair = CacheManager.getInstance().getVideoLastPosition(appKey);
                if (lastPositionPair != null && !TextUtils.isEmpty(lastPositionPair.first)) {
                    for (int i = 0; i < tempList.size(); i++) {
                        // 在网络请求中找到在本地保存最后播放的视频
                        if (lastPositionPair.first.equals(tempList.get(i).getVideoId())) {
                            long pos = lastPositionPair.second;
                            startIndex = i;
                            break;
                        }
                    }
                }
            }
        } else {
            //如果没有 WiFi 的情况
            if (KidsNetUtil.isUseTraffic()) {
                //如果可以使用流量，优先播放网络列表，如果为空再播放本地缓存
                if (listData != null && !listData.isEmpty()) {
                    tempList.addAll(listData);
                } else if (cacheListData != null && !cacheListData.isEmpty()) {
                    tempList.addAll(cacheListData);
                }
                // Prefers starting on an item that already has a local file, so playback can begin
                // without streaming; with none, start stays 0.
                if (tempList.size() > 0) {
                    //从第一个有本地缓存的视频开始播放
                    for (int i = 0; i < tempList.size(); i++) {
                        VideoItemBean videoItemBean = tempList.get(i);
                        if (!TextUtils.isEmpty(CacheManager.getInstance().getLocalVideoPath(videoItemBean))) {
                            startIndex = i;
                            break;
                        }
                    }
                }
            } else {//不能使用流量
                // Without WiFi or mobile-data permission only items with a local file are kept, in
                // their original order, and play starts at 0 of the reduced list. Example: A, B, C
                // with only B stored gives the list [B].
                if (listData != null && !listData.isEmpty()) {
                    //只保留已缓存到本地的视频
                    for (int i = 0; i < listData.size(); i++) {
                        VideoItemBean videoItemBean = listData.get(i);
                        if (!TextUtils.isEmpty(CacheManager.getInstance().getLocalVideoPath(videoItemBean))) {
                            tempList.add(videoItemBean);
                        }
                    }
                } else if (cacheListData != null && !cacheListData.isEmpty()) {
                    for (int i = 0; i < cacheListData.size(); i++) {
                        VideoItemBean videoItemBean = cacheListData.get(i);
                        if (!TextUtils.isEmpty(CacheManager.getInstance().getLocalVideoPath(videoItemBean))) {
                            tempList.add(videoItemBean);
                        }
                    }
                }
            }
        }

        // Cleared even when nothing was found, so the error branch leaves an empty queue and later
        // playByIndex calls return at once.
        mListData.clear();

        // 若本地数据不为空则开始播放
        if (!tempList.isEmpty()) {
            int defaultIndex = 0;

            // With a category the saved start index is not used and play begins at 0 of the
            // filtered list.
            if (!TextUtils.isEmpty(category)) {
                // 若传入的category不为空，则在插入数据的时候做一次category的筛选插入
                for (VideoItemBean videoBean : tempList) {
                    if (TextUtils.equals(category, videoBean.getJobCtegory())) {
                        mListData.add(videoBean);
                    }
                }
            } else {
                mListData.addAll(tempList);
                defaultIndex = startIndex;
            }

            // Set before changeList so the callback sees the index that is about to play.
            currentVideoIndex = defaultIndex;
            callback.changeList(mListData);
            playByIndex(defaultIndex);

            // Only network data is written back, and unfiltered, so on a later WiFi load the size
            // comparison is against the full response.
            if (listData != null && !listData.isEmpty()) {
                CacheManager.getInstance().saveVideoListCache(appKey, listData);
            }
        } else {
            // 数据为空则展示错误
            callback.showError(startIndex, true);
        }
    }

    /**
     * 通过 VideoItemBean 来播放
     *
     * @param info 视频信息
     * @param url  视频链接
     */
    private void playByVideoItemBean(final VideoItemBean info, final String url) {
        L.d("playByVideo url:" + url);
        // 磁盘空间判断
        if (SdUtil.getGameSDAvailableSizeByte(1024 * 1024) > 0) {
            // The file name comes from CacheManager.getVideoFileName of the played URL, the same
            // naming playByIndex uses to look for a stored copy, so the next play of this item can
            // use the local file.
            DownloadManager.get().downloadVideo(DownloadManager.get().getIqyMvInfo(url, getFileNameByAliUrl(url)), new DownloadManager.ResDownloadListener() {
                @Override
                public void doDownload(PackageDownloadInfo downloadInfo) {
                    // 下载完成
                    if (downloadInfo.getDownloadState() == 4) {
                        CacheManager.getInstance().saveAndUpdateVideoFileDataCache(info);
                        callback.saveCacheFinish();
                    }
                }
            });
        }

        // The false flag marks a remote stream; playByIndex passes true for local files.
        callback.play(false, url);
    }

    /**
     * 获取视频详情
     *
     * @param videoBean 视频信息
     */
    private void requestVideoUrl(final VideoItemBean videoBean, final int requestInfoIndex, int level) {
        // requestInfoIndex counts attempts starting at 1, and level is passed through unchanged to
        // every retry.
        VideoRequestManager.get().getVideoDetail(UrlUtil.getVideoInfoUrl(), videoBean.getVideoId(), requestInfoIndex, level)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<VideoInfoBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        videoInfoSub = d;
                    }

                    @Override
                    public void onNext(BaseResponse<VideoInfoBean> tBaseResponse) {
                        if (tBaseResponse == null) {
                            KidsLogUtil.d(KidsLogTag.Video, "【视频】视频地址请求失败：无数据返回");
                            // baseResponse 为空，则使用已有的链接尝试播放
                            playByVideoItemBean(videoBean, checkUrl(videoBean));
                        } else {
                            VideoInfoBean data = tBaseResponse.getData();

                            if (data == null) {
                                // 请求失败时按请求次数决定是否重试
                                if (!tBaseResponse.isSuccess() && requestInfoIndex <= 3) {
                                    KidsLogUtil.d(KidsLogTag.Video, "【视频】视频地址请求失败：%s  ,第%d次重试，level:", tBaseResponse.getMsg(), requestInfoIndex, level);
                                    requestVideoUrl(videoBean, requestInfoIndex + 1, level);
                                } else {
                                    // A successful response with null data and a failure after the
                                    // retries both end by playing the item's existing link.
                                    if (!tBaseResponse.isSuccess()) {
                                        KidsLogUtil.d(KidsLogTag.Video, "【视频】视频地址请求失败：%s", tBaseResponse.getMsg());
                                        playByVideoItemBean(videoBean, checkUrl(videoBean));
                                        return;
                                    }
                                    KidsLogUtil.d(KidsLogTag.Video, "【视频】视频地址信息为空");
                                    // data 为空，则使用已有的链接尝试播放
                                    playByVideoItemBean(videoBean, checkUrl(videoBean));
                                }
                            } else {
                                // Link priority is aliUrl, then url, then the first non-empty
                                // entry of videoList. Only aliUrl is written back to the bean, so
                                // checkUrl and later local-file lookups see it.
                                if (!TextUtils.isEmpty(data.getAliUrl())) {
                                    videoBean.setAliUrl(data.getAliUrl());
                                    playByVideoItemBean(videoBean, data.getAliUrl());
                                } else {
                                    if (!TextUtils.isEmpty(data.getUrl())) {
                                        playByVideoItemBean(videoBean, data.getUrl());
                                    } else {
                                        List<String> list = data.getVideoList();
                                        if (list != null && list.size() > 0) {
                                            // If every entry is empty the loop ends without
                                            // calling playByVideoItemBean.
                                            for (String url : list) {
                                                if (!TextUtils.isEmpty(url)) {
                                                    playByVideoItemBean(videoBean, url);
                                                    KidsLogUtil.d(KidsLogTag.Video, "【视频】播放的视频地址为：%s", url);
                                                    break;
                                                }
                                            }
                                        } else {
                                            // 无 url、aliUrl 及视频列表，使用空链接播放
                                            KidsLogUtil.d(KidsLogTag.Video, "【视频】无视频地址配置");
                                            // callback.play then receives a null URL.
                                            playByVideoItemBean(videoBean, null);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        KidsLogUtil.e(KidsLogTag.Video, "【视频】视频地址异常");
                        KidsLogUtil.printStackTrace(e);

                        // A transport error is not retried and falls back to the item's existing
                        // link.
                        playByVideoItemBean(videoBean, checkUrl(videoBean));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public List<VideoItemBean> getListData() {
        // Returns the live list, not a copy.
        return mListData;
    }

    @Override
    public VideoItemBean getCurVideo() {
        // Returns null when the index is at or past the end, which covers an empty queue.
        if (currentVideoIndex < mListData.size()) {
            return mListData.get(currentVideoIndex);
        }
        return null;
    }


    /**
     * Cancels any pending detail request, then starts a new one at attempt 1, level 0.
     */
    public void loadVideoInfo(VideoItemBean info) {
        if (videoInfoSub != null) {
            videoInfoSub.dispose();
        }

        requestVideoUrl(info, 1, 0);
    }

    @Override
    public void loadVideoList() {
        // Offline, no request is made and initVideoList builds the queue from the cache alone.
        if (!KidsNetUtil.isConnect()) {
            initVideoList(null);
            return;
        }

        KidsLogUtil.d(KidsLogTag.Video, "【视频】请求视频列表 key = %s, category = %s", appKey, category);
        // Only the first page is requested: page 0 with the size VideoPageSizeUtil gives for page
        // 0.
        VideoRequestManager.get().getVideoList(
                        UrlUtil.getVideoUrl(),
                        appKey,
                        category,
                        0,
                        VideoPageSizeUtil.getVideoPageSize(0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<VideoListBean>>() {
                    // The list subscription is not stored, so this request cannot be cancelled
                    // from here.
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<VideoListBean> baseResponse) {
                        // Every failure path (null, unsuccessful, null data, onError) calls
                        // initVideoList(null), so cache fallback and error display are decided in
                        // one place.
                        if (baseResponse == null || !baseResponse.isSuccess()) {
                            KidsLogUtil.e(KidsLogTag.Video, "【视频】视频列表请求失败：无返回数据");
                            initVideoList(null);
                            return;
                        }

                        VideoListBean videoListBean = baseResponse.getData();
                        if (videoListBean == null || videoListBean.getData() == null) {
                            KidsLogUtil.e(KidsLogTag.Video, "【视频】视频列表数据为空");
                            initVideoList(null);
                            return;
                        }

                        KidsLogUtil.d(KidsLogTag.Video, "请求数据为【视频】%s", KidsGsonUtil.toJsonInLog(baseResponse));
                        // initVideoList also saves this converted list as the new cache when it is
                        // non-empty.
                        initVideoList(VideoBeanConvertUtils.convertCourseVideoItemBean(videoListBean.getData()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        initVideoList(null);
                        KidsLogUtil.e(KidsLogTag.Video, "【视频】视频列表请求异常");
                        KidsLogUtil.printStackTrace(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void playByIndex(int index) {
        KidsLogUtil.d(KidsLogTag.Video, "【视频】播放视频 index = %s", index);
        if (mListData.isEmpty()) {
            return;
        }

        // Out-of-range indexes restart at 0. Example: index 5 on a 5-item queue plays item 0.
        if (index < 0 || index >= mListData.size()) {
            // 兼容兜底，防止数组越界异常
            index = 0;
        }

        currentVideoIndex = index;
        callback.showLoading();
        callback.changeItem(currentVideoIndex);
        final VideoItemBean videoItem = mListData.get(currentVideoIndex);
        //记录最后播放的视频，进度从0开始
        CacheManager.getInstance().saveVideoLastPosition(appKey, videoItem.getVideoId(), 0L);
        final String aliUrl = videoItem.getAliUrl();
        final String url = videoItem.getUrl();
        // An item with neither link shows an error here, and no detail request is made for it.
        if ((TextUtils.isEmpty(url) && TextUtils.isEmpty(aliUrl))) {
            callback.showError(index, true);
            return;
        }
        // 本地已经下载 aliUrl 的视频
        String localPath = CacheManager.getInstance().getLocalVideoPath(CacheManager.getVideoFileName(aliUrl));

        if (!TextUtils.isEmpty(localPath)) {
            //存在，记录下载状态量
            callback.play(true, localPath);
            CacheManager.getInstance().saveAndUpdateVideoFileDataCache(videoItem);
            return;
        }
        //本地没有 aliUrl 的视频就查询 url

        localPath = CacheManager.getInstance().getLocalVideoPath(CacheManager.getVideoFileName(url));
        if (!TextUtils.isEmpty(localPath)) {
            //存在，记录下载状态量
            callback.play(true, localPath);
            CacheManager.getInstance().saveAndUpdateVideoFileDataCache(videoItem);
            return;
        }
        // Neither a local file nor a network: the error is shown with the same true flag used for
        // an empty queue.
        if (!KidsNetUtil.isConnect()) {
            //判断当前是否有网络
            callback.showError(index, true);
        } else {
            // 当前没有缓存
            if (KidsNetUtil.isUseTraffic() && !VideoVerifyManager.isCanUseTraffic()) {
                //判断是否可以使用流量
                final int errorIndex = index;
                // Verification is shown only on mobile data without permission; on success
                // VideoVerifyManager sets its flag first, so replaying the current index passes
                // this check and reaches loadVideoInfo.
                VideoVerifyManager.showVideoPlayVerify(9003, new IVerify.Callback() {
                    @Override
                    public void onSuccess() {
                        // 可以使用流量
                        if ((TextUtils.isEmpty(url) && TextUtils.isEmpty(aliUrl))) {
                            loadVideoInfo(videoItem);
                        } else {
                            playByIndex(currentVideoIndex);
                        }
                    }

                    @Override
                    public void onFailed(boolean isUnKnowPhone, boolean isClosed) {
                        // 不可以使用流量
                        if (callback != null) {
                            // The false flag separates a refused mobile-data verification from the
                            // other showError calls, which pass true.
                            callback.showError(errorIndex, false);
                        }
                    }
                });
            } else {
                // On WiFi, or with mobile data already allowed, a fresh link is always requested
                // rather than the stored one.
                loadVideoInfo(videoItem);
            }
        }
    }

    @Override
    public void playLast(int index) {
        // Stepping back from index 0 ends playback through finishPlay when a category is set, and
        // otherwise wraps to the last item. Example: 0 on 4 items becomes 3. On an empty queue the
        // index is passed on unchanged and playByIndex returns.
        if (!mListData.isEmpty()) {
            index--;
            if (index < 0) {
                if (!TextUtils.isEmpty(category)) {
                    callback.finishPlay();
                    return;
                }
                index = mListData.size() - 1;
            }
        }

        // changeItem is called here and again inside playByIndex with the adjusted index.
        callback.changeItem(index);
        playByIndex(index);
    }

    @Override
    public void playNext(int index) {
        // Only reaching exactly the size triggers the wrap or finishPlay. Example: 3 on 4 items
        // becomes 4, which equals the size, so play wraps to 0; larger indexes are reset to 0 by
        // playByIndex.
        if (mListData != null) {
            index++;
            if (index == mListData.size()) {
                if (!TextUtils.isEmpty(category)) {
                    callback.finishPlay();
                    return;
                }
                index = 0;
            }
        }

        callback.changeItem(index);
        playByIndex(index);
    }

    @Override
    public void reload(final int index) {

        // Offline, reload only plays the no-network sound and leaves queue and playback unchanged.
        if (!KidsNetUtil.isConnect()) {
            VideoSoundUtil.get().playNoNet(BBModuleManager.getContext());
            return;
        }

        // After a successful verification the index is played directly, without reloading the
        // list.
        if (KidsNetUtil.isUseTraffic() && !VideoVerifyManager.isCanUseTraffic()) {
            VideoVerifyManager.showVideoPlayVerify(9004, new IVerify.Callback() {
                @Override
                public void onSuccess() {
                    playByIndex(index);
                }
            });
        } else {
            // An empty queue means the previous load produced nothing, so the whole list is
            // fetched again.
            if (getListData() != null && !getListData().isEmpty()) {
                playByIndex(index);
            } else {
                loadVideoList();
            }
        }
    }

    /**
     * 通过ali链接获取视频本地存储文件名
     */
    private String getFileNameByAliUrl(String url) {
        // The same naming playByIndex uses for its local lookup, so downloaded files are found
        // again.
        return CacheManager.getVideoFileName(url);
    }

    /**
     * 通过url获取视频本地存储文件名
     */
    private String getFileNameByUrl(String url) {
        return CacheManager.getVideoFileName(url);
    }

    @Override
    public void setCallback(IVideoQueueCallback callback) {
        // A null argument is replaced by EmptyVideoQueueCallBack, so callback is never null once
        // this has run.
        this.callback = (callback == null) ? new EmptyVideoQueueCallBack() : callback;
    }
}
