/*
 * Plays looping background music for an activity with a MediaPlayer. It uses a downloaded remote
 * track when its file exists on disk and a bundled asset otherwise. For AppCompatActivity hosts it
 * follows the lifecycle: resume enables and starts playback, pause disables and pauses, and
 * destroy releases everything. Player work runs as tasks passed to KidsThreadUtil.executeSingle
 * under the HOME_BGM tag. The flags hasCallPlay (a play task is pending) and hasCallRelease (final
 * release done) gate repeated calls. On each global config event the URL getter is applied again,
 * and a changed URL downloads the file if needed before the player is swapped.
 */
package com.jalnoren.utils;
import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.IndexBgmConfigBean;
import com.jalnoren.download.PackageDownloadCallback;
import com.jalnoren.download.PackageDownloadInfo;
import com.jalnoren.download.ResDownloadManager;
import com.jalnoren.managers.UserManager;
import com.jalnoren.color.utils.downloadutils.DownloadInfo;
import com.jalnoren.color.utils.downloadutils.DownloadManager;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.ralbetec.android.base.BBModuleManager;

import java.io.File;
import java.lang.ref.WeakReference;

public class HomeBgmManager implements LifecycleObserver {

    /**
     * Set only for AppCompatActivity hosts; lifecycle registration and its removal in _release
     * depend on it being non-null.
     */
    private WeakReference<Activity> activityRef;

    private MediaPlayer mediaPlayer;

    private String currentUrl;
    /**
     * False while the activity is paused; play() still creates and prepares the player then but
     * does not start it.
     */
    private boolean playEnable = true;
    /**
     * Set when a play task is queued and cleared when it finishes or by pause and _release, so
     * extra play() calls in between return early.
     */
    private boolean hasCallPlay = false;
    /**
     * Once true, setBgmUrl, play, the play task and download completion all return without
     * touching the player.
     */
    private boolean hasCallRelease = false;
    private PlayCondition playCondition;
    private PlayUrlGetter playUrlGetter = new DefaultPlayUrlGetter();

    /**
     * 默认的播放器最新BGM的获取器
     */
    public static class DefaultPlayUrlGetter implements PlayUrlGetter {
        @Override
        public String getUrl() {
            // Returns null when no config bean is loaded, which makes the manager use the bundled
            // asset.
            IndexBgmConfigBean bgmConfigBean = ConfigInitHelper.getInstance().getIndexBgmConfigBean();
            if (bgmConfigBean != null) {
                return bgmConfigBean.getBgmUrl();
            }
            return null;
        }
    }

    /**
     * 播放器的播放条件
     */
    public interface PlayCondition {
        boolean enable();
    }

    /**
     * 播放器的播放地址的获取器
     */
    public interface PlayUrlGetter {
        String getUrl();
    }


    public HomeBgmManager(Activity host) {
        if (host instanceof AppCompatActivity) {
            activityRef = new WeakReference<>(host);
            ((AppCompatActivity) host).getLifecycle().addObserver(this);
        }

        // Re-applying the current getter on each config event picks up a new BGM URL from the
        // refreshed config; low-end devices never subscribe.
        if (!UIUtil.isLowDevice()) { // 低端机型不需要处理远程配置的BGM
            KidsRxBus.register(this, KidsEvent.APP_GLOBAL_CONFIG, event -> {
                setPlayUrlGetter(playUrlGetter);
            });
        }
    }

    /**
     * Detaches mediaPlayer before the async stop/release, so a following play() builds a fresh
     * player instead of reusing the one being released. Only a final release marks the manager
     * dead and unregisters the bus and the lifecycle observer.
     */
    private void _release(boolean isFinalRelease) {
        MediaPlayer player = mediaPlayer;
        if (player != null) {
            mediaPlayer = null;
            KidsThreadUtil.executeSingle(KidsThreadUtil.SingleTag.HOME_BGM, () -> {
                try {
                    if (player.isPlaying()) {
                        player.stop();
                    }
                    player.release();
                } catch (Exception e) {
                    KidsLogUtil.printStackTrace(e);
                }
            });
        }
        // Clearing the pending flag lets the play() that follows each URL switch queue a new task.
        hasCallPlay = false;
        if (isFinalRelease) {
            hasCallRelease = true;
            KidsRxBus.unregisterAll(this);
            if (activityRef != null) {
                ((AppCompatActivity) activityRef.get()).getLifecycle().removeObserver(this);
            }
        }
    }

    private String getBgmDownloadPath(String url) {
        DownloadInfo downloadInfo = DownloadManager.get().getDownloadInfo(url, null, null, null);
        // setBgmUrl and initPlayer both build the file path as path plus fileType, so the download
        // target and the file played are the same file.
        return downloadInfo.path + downloadInfo.fileType;
    }

    private void setBgmUrl(String url) {
        if (hasCallRelease) {
            return;
        }
        // An unchanged URL, including null followed by null, returns early so repeated config
        // events do not restart the music.
        if (TextUtils.equals(currentUrl, url)) {
            KidsLogUtil.d(KidsLogTag.Home, "【BGM】地址相同，不重新播放");
            return;
        } else {
            boolean hasUrl = !TextUtils.isEmpty(url);
            if (hasUrl) {
                // currentUrl is updated only once the file exists or the download finishes, so
                // after a failed download the same URL is not treated as current and will be
                // retried.
                KidsThreadUtil.executeSingle(KidsThreadUtil.SingleTag.HOME_BGM, () -> {
                    String bgmDownloadPath = getBgmDownloadPath(url);
                    if (com.ralbetec.android.util.FileUtils.isFileExists(bgmDownloadPath)) {
                        KidsLogUtil.d(KidsLogTag.Home, "【BGM】音频已下载，开始播放");
                        currentUrl = url;
                        _release(false);
                        play();
                    } else {
                        KidsLogUtil.d(KidsLogTag.Home, "【BGM】音频开始下载");
                        ResDownloadManager.getInstance().download(url, bgmDownloadPath, new PackageDownloadCallback() {

                            @Override
                            public void onProgress(long downloadedSize, long totalSize) {

                            }

                            @Override
                            public void onFinish(PackageDownloadInfo packageDownloadInfo, File file) {
                                KidsLogUtil.d(KidsLogTag.Home, "【BGM】下载完成 ：" + packageDownloadInfo.getUrl() + " " + packageDownloadInfo.getTargetUrl());
                                // The manager may have been released while the download was
                                // running.
                                if (hasCallRelease) {
                                    return;
                                }
                                currentUrl = url;
                                _release(false);
                                play();
                            }

                            @Override
                            public void onFailure(String error_msg, int error_code) {
                                KidsLogUtil.d(KidsLogTag.Home, "【BGM】音频下载失败: " + error_msg);
                            }

                            @Override
                            public void onPause(PackageDownloadInfo packageDownloadInfo) {

                            }

                            @Override
                            public void onCancel(PackageDownloadInfo packageDownloadInfo) {

                            }
                        });
                    }
                });
                return;
            } else {
                // An empty URL switches back to the bundled asset; initPlayer picks the asset
                // because the getter's URL is empty.
                KidsLogUtil.d(KidsLogTag.Home, "【BGM】在线音频停止，播放本地音频");
                currentUrl = url;
                _release(false);
                play();
            }
        }
    }


    private void setPlayEnable(boolean playEnable) {
        this.playEnable = playEnable;
        // Disabling also pauses at once, so music stops as soon as the activity pauses.
        if (!playEnable) pause();
    }

    /**
     * Returns an unprepared player whose source is read again from playUrlGetter, not from
     * currentUrl; play() sets looping and prepares it. If setting the source throws, the error is
     * printed and the player is returned without one.
     */
    protected MediaPlayer initPlayer() {
        MediaPlayer tempMediaPlayer = new MediaPlayer();
        try {
            String url = playUrlGetter == null ? null : playUrlGetter.getUrl();
            if (!TextUtils.isEmpty(url)) {
                String bgmPath = getBgmDownloadPath(url);
                if (com.ralbetec.android.util.FileUtils.isFileExists(bgmPath)) {
                    KidsLogUtil.d(KidsLogTag.Home, "【BGM】播放在线音频");
                    tempMediaPlayer.setDataSource(bgmPath);
                    return tempMediaPlayer;
                } else {
                    KidsLogUtil.d(KidsLogTag.Home, "【BGM】在线音频文件未下载");
                }
            }
            KidsLogUtil.d(KidsLogTag.Home, "【BGM】播放本地音频");
            AssetFileDescriptor afd = BBModuleManager.getContext().getAssets().openFd("world_main/world_main_bg_music.mp3");
            tempMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempMediaPlayer;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResume() {
        setPlayEnable(true);
        play();
    }

    /**
     * The player is kept, so the next play() resumes it rather than rebuilding it; hasCallPlay is
     * cleared right away so that play() can queue again.
     */
    public void pause() {
        KidsThreadUtil.executeSingle(KidsThreadUtil.SingleTag.HOME_BGM, () -> {
            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        hasCallPlay = false;
    }

    public void play() {
        // Play proceeds only when no play task is pending, the manager is not released, the user's
        // BGM setting is on and the optional PlayCondition allows it.
        if (hasCallPlay || hasCallRelease) {
            return;
        }
        if (!UserManager.isBGM()) {
            return;
        }
        if (playCondition != null && !playCondition.enable()) {
            return;
        }
        hasCallPlay = true;
        KidsThreadUtil.executeSingle(KidsThreadUtil.SingleTag.HOME_BGM, () -> {
            // Release may have happened between queuing this task and running it.
            if (hasCallRelease) {
                hasCallPlay = false;
                return;
            }
            // The player is created and prepared lazily, only when none exists, e.g. on first play
            // or after a URL switch.
            if (mediaPlayer == null) {
                try {
                    mediaPlayer = initPlayer();
                    mediaPlayer.setLooping(true);
                    mediaPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // When disabled, the prepared player stays silent until a later play() runs with
            // playEnable true.
            if (playEnable) {
                try {
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                    }
                } catch (Exception e) {
                    KidsLogUtil.printStackTrace(e);
                }
            }
            hasCallPlay = false;
        });
    }

    public void setPlayUrlGetter(PlayUrlGetter playUrlGetter) {
        // Low-end devices keep the default getter and never switch away from the current source.
        if (UIUtil.isLowDevice()) { // 内部屏蔽低端机使用BGM
            return;
        }
        this.playUrlGetter = playUrlGetter;
        if (playUrlGetter != null) {
            // A null getter is treated like an empty URL, which selects the bundled asset.
            setBgmUrl(playUrlGetter.getUrl());
        } else {
            setBgmUrl(null);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        release();
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPause() {
        setPlayEnable(false);
    }

    /**
     * Final release: after it this instance no longer plays, downloads or reacts to config events.
     */
    public void release() {
        _release(true);
    }


    /**
     * Checked on every play() call, so changing it affects only later play requests.
     */
    public void setPlayCondition(PlayCondition playCondition) {
        this.playCondition = playCondition;
    }
}
