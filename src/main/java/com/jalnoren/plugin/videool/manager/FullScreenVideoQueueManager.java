/*
 * Fetches a video list for an app key and category, caches it, and plays the first entry that has
 * a non-empty id, reporting progress through a Callback. loadVideo stores the key, category and
 * callback in fields that the later asynchronous steps read, so it must run before loadVideoInfo
 * is called directly. loadVideoInfo uses a locally cached file when there is one. Otherwise
 * requestVideoUrl asks for play addresses and retries failed responses with a rising retry count.
 * The first non-empty address then passes a mobile-data check before playVideo starts a background
 * download and hands the address to the callback. endLoad can receive a local path, a remote URL,
 * an empty string on failure, or null when no address was found.
 */
package com.jalnoren.plugin.videool.manager;

import android.text.TextUtils;

import com.jalnoren.color.download.PackageDownloadInfo;
import com.jalnoren.plugin.videool.VideoBeanConvertUtils;
import com.jalnoren.plugin.videool.bean.VideoInfoBean;
import com.jalnoren.plugin.videool.bean.VideoItemBean;
import com.jalnoren.plugin.videool.dl.VideoListBean;
import com.jalnoren.plugin.videool.dl.VideoRequestManager;
import com.jalnoren.service.api.verify.interfaces.IVerify;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.color.utils.downloadutils.DownloadInfo;
import com.jalnoren.color.utils.downloadutils.DownloadManager;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Describe:全屏视频选集队列管理类
 */
public class FullScreenVideoQueueManager {
    /**
     * Set by loadVideo and used as the key when the fetched list is written to the list cache.
     */
    private String mAppKey;
    private String mCategory;
    /**
     * Set by loadVideo; the list and detail observers, loadVideoInfo and playVideo all read this
     * field, so loadVideo has to be called first.
     */
    private Callback mCallback;
    /**
     * Item last passed to loadVideoInfo or set through setCurVideoItem; isCacheByVideoItem checks
     * this item.
     */
    private VideoItemBean curVideoItem;//当前播放的视频

    /**
     * Retries continue while the count is at most this value; the first request sends 1, so a
     * failing video is requested with counts 1, 2, 3 and 4 (four requests) before giving up.
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * 请求视频列表，并播放列表中第一个有效视频
     */
    public void loadVideo(String appKey, String category, Callback callback) {
        mAppKey = appKey;
        mCategory = category;
        mCallback = callback;

        // Without a connection loading ends at once with an empty string and startLoad is never
        // called.
        if (!KidsNetUtil.isConnect()) {
            callback.endLoad("");
            return;
        }

        callback.startLoad();
        KidsLogUtil.d(KidsLogTag.Video, "【全屏视频】请求视频列表 key = %s, category = %s", appKey, category);
        // The request runs on an IO thread and the response is delivered on the main thread, so
        // every callback from here runs on the main thread.
        VideoRequestManager.get().getVideoList(UrlUtil.getVideoUrl(), appKey, category, 0, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<BaseResponse<VideoListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<VideoListBean> result) {
                        // Any exception while converting, caching or starting the detail request
                        // is logged and falls through to the endLoad call at the bottom.
                        try {
                            if (result == null || !result.isSuccess()) {
                                if (mCallback != null) {
                                    mCallback.endLoad("");
                                }
                                KidsLogUtil.e(KidsLogTag.Video, "【全屏视频】视频列表请求失败：%s", result == null ? "无返回数据" : result.getMsg());
                                return;
                            }
                            // A successful response is expected to carry data; if getData() is
                            // null this throws and ends in the catch block.
                            List<VideoItemBean> videoData = VideoBeanConvertUtils.convertCourseVideoItemBean(result.getData().getData());
                            if (videoData.size() <= 0) {
                                KidsLogUtil.e(KidsLogTag.Video, "【全屏视频】无视频地址配置");
                                if (mCallback != null) {
                                    mCallback.endLoad("");
                                }
                                return;
                            }
                            //存储列表缓存
                            CacheManager.getInstance().saveVideoListCache(mAppKey, videoData);

                            // Items that are null or have an empty id are skipped; only the first
                            // valid one is loaded, and the return skips the trailing endLoad. If
                            // none qualify, endLoad receives an empty string.
                            for (VideoItemBean video : videoData) {
                                if (video != null && !TextUtils.isEmpty(video.getVideoId())) {
                                    //请求当前视频的播放地址
                                    loadVideoInfo(video);

                                    KidsLogUtil.d(KidsLogTag.Video, "【全屏视频】播放的视频为：%s - %s", video.getVideoId(), video.getVideoName());

                                    return;//播放第一个视频
                                }
                            }
                        } catch (Exception e) {
                            KidsLogUtil.printStackTrace(e);
                        }

                        if (mCallback != null) {
                            mCallback.endLoad("");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        KidsLogUtil.e(KidsLogTag.Video, "【全屏视频】视频列表请求失败：%s", e.getMessage());
                        // Transport errors end loading with an empty string; the list request is
                        // not retried.
                        mCallback.endLoad(""); //请求错误回调
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 视频详情信息
     */
    public void loadVideoInfo(final VideoItemBean videoItem) {
        // Recorded before the cache check, so curVideoItem changes even when a cached file is
        // played.
        curVideoItem = videoItem;
        // A non-empty local path goes straight to the callback and no network request is made.
        String cachePath = CacheManager.getInstance().getLocalVideoPath(videoItem);
        if (!TextUtils.isEmpty(cachePath)) {
            mCallback.endLoad(cachePath);
            return;
        }
        // The first attempt sends retry count 1 and level 0.
        requestVideoUrl(videoItem, 1, 0);
    }

    /**
     * 请求视频播放地址
     */
    private void requestVideoUrl(final VideoItemBean videoItem, final int retryCount, final int level) {
        //视频的ID 从视频列表页面获取
        KidsLogUtil.d(KidsLogTag.Video, "【全屏视频】请求视频播放地址 videoId = %s，重试 = %s", videoItem.getVideoId(), retryCount);
        // The retry count and level are sent with each request, so every attempt carries its own
        // number.
        VideoRequestManager.get().getVideoDetail(UrlUtil.getVideoInfoUrl(), videoItem.getVideoId(), retryCount
                , level)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<BaseResponse<VideoInfoBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<VideoInfoBean> result) {
                        // A null response is not retried; playVideo is called with a null address,
                        // so endLoad receives null.
                        if (result == null) {
                            KidsLogUtil.e(KidsLogTag.Video, "【全屏视频】视频地址请求失败：无数据返回");
                            playVideo(videoItem, null);
                            return;
                        }

                        VideoInfoBean data = result.getData();
                        // Only an unsuccessful response without data is retried; a successful
                        // response without data ends immediately with a null address.
                        if (data == null) {
                            if (!result.isSuccess()) {
                                if (retryCount <= MAX_RETRY_COUNT) {
                                    // The level is passed on unchanged to the next attempt; only
                                    // the retry count grows.
                                    int tempLevel = level;
                                    KidsLogUtil.d(KidsLogTag.Video, "【全屏视频】视频地址请求失败：%s  ,第%d次重试，level:", result.getMsg(), retryCount, retryCount);
                                    requestVideoUrl(videoItem, retryCount + 1, tempLevel);
                                } else {
                                    KidsLogUtil.d(KidsLogTag.Video, "【全屏视频】视频地址请求失败：%s", result.getMsg());
                                    playVideo(videoItem, null);
                                }
                            } else {
                                KidsLogUtil.d(KidsLogTag.Video, "【全屏视频】视频地址信息为空");
                                playVideo(videoItem, null);
                            }
                            return;
                        }

                        // The first non-empty URL is played. If the list has entries but all are
                        // empty, the loop ends without calling the callback.
                        List<String> list = data.getVideoList();
                        if (list != null && list.size() > 0) {
                            for (final String videoUrl : list) {
                                if (!TextUtils.isEmpty(videoUrl)) {
                                    playByVideoItemBean(videoItem, videoUrl);
                                    KidsLogUtil.d(KidsLogTag.Video, "【全屏视频】播放的视频地址为：%s", videoUrl);
                                    return;
                                }
                            }
                        } else {
                            KidsLogUtil.d(KidsLogTag.Video, "【全屏视频】无视频地址配置");
                            playVideo(videoItem, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        KidsLogUtil.e(KidsLogTag.Video, "【全屏视频】视频地址异常");
                        KidsLogUtil.printStackTrace(e);
                        // Errors at this stage are not retried; only the response-level failure
                        // above is, and loading ends with an empty string.
                        if (mCallback != null) {
                            mCallback.endLoad("");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * 播放指定视频
     *
     * @param videoItem 播放的视频信息
     * @param videoPath 播放的地址
     */
    private void playVideo(final VideoItemBean videoItem, String videoPath) {
        //缓存当前视频
        DownloadInfo downInfo = DownloadManager.get()
                .getIqyMvInfo(videoPath, CacheManager.getVideoFileName(videoPath));
        // The download runs in the background under a file name derived from the address; metadata
        // is saved only when the listener reports state 4.
        DownloadManager.get().downloadVideo(downInfo, new DownloadManager.ResDownloadListener() {
            @Override
            public void doDownload(PackageDownloadInfo info) {
                if (info.getDownloadState() == 4) {
                    //存储视频更新时间图片获取地址等
                    CacheManager.getInstance().saveAndUpdateVideoFileDataCache(videoItem);
                }
            }
        });
        // The address is reported right away without waiting for the download, and it may be null
        // when called from the failure branches.
        mCallback.endLoad(videoPath);
    }

    /**
     * 加载状态回调接口
     */
    public interface Callback {
        /**
         * Called only after the connectivity check passes, just before the list request is sent.
         */
        void startLoad();

        /**
         * Receives a local path, a remote URL, an empty string on failure, or null.
         */
        void endLoad(String videoUrl);
    }

    /**
     * On mobile data without permission, verification 9003 is shown first: success plays the same
     * address and failure ends loading with an empty string. Otherwise the address is played
     * directly.
     */
    private void playByVideoItemBean(VideoItemBean videoItem, String videoPath) {
        if (KidsNetUtil.isUseTraffic()
                && (!VideoVerifyManager.isCanUseTraffic())) {
            VideoVerifyManager.showVideoPlayVerify(9003, new IVerify.Callback() {
                @Override
                public void onSuccess() {
                    playVideo(videoItem, videoPath);
                }

                @Override
                public void onFailed(boolean noProtectionPass, boolean passwordError) {
                    mCallback.endLoad("");
                }

            });
        } else {
            playVideo(videoItem, videoPath);
        }
    }

    /**
     * 是否有缓存视频
     */
    public boolean isCacheByVideoItem() {
        // Returns false until some item has been loaded or set.
        if (curVideoItem == null) {
            return false;
        }
        return CacheManager.getInstance().isCacheByVideoItem(curVideoItem);
    }

    public VideoItemBean getCurVideoItem() {
        return curVideoItem;
    }

    public void setCurVideoItem(VideoItemBean curVideoItem) {
        this.curVideoItem = curVideoItem;
    }
}
