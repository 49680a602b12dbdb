package com.jalnoren.color.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.color.download.PackageDownloadCallback;
import com.jalnoren.color.download.PackageDownloadInfo;
import com.jalnoren.color.download.ResDownloadManager;
import com.jalnoren.color.utils.downloadutils.DownloadInfo;
import com.jalnoren.color.utils.downloadutils.DownloadManager;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.jalnoren.base.BBHelper;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 在线音频下载管理类
 *
 */
public class OnlineSoundManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Lazily created singleton; volatile so the double-checked lock in get() publishes a fully
     * constructed instance.
     */
    private volatile static OnlineSoundManager INSTANCE;
    /**
     * 媒体播放类
     */
    private MediaPlayer onlinePlayer;
    /**
     * 在线音频内容
     */
    private final Map<String, String> onlineAudioMap = new HashMap<>();
    /**
     * Set by onActivityPaused and cleared by play; a play that is waiting on a download only
     * replays while this is false.
     */
    private boolean callRelease;

    /**
     * Double-checked locking: the lock is taken only while INSTANCE is still null.
     */
    public static OnlineSoundManager get() {
        if (INSTANCE == null) {
            synchronized (OnlineSoundManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OnlineSoundManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Registers for lifecycle callbacks only when the app context is an Application, so pausing
     * any activity releases the player.
     */
    private OnlineSoundManager() {
        Context context = BBHelper.getAppContext();
        if (context instanceof Application) {
            Application application = (Application) context;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * 下载
     */
    public void download(String url) {
        download(url, null);
    }

    /**
     * Called as part of the activity lifecycle when an activity is going into
     * the background, but has not (yet) been killed.  The counterpart to
     * {@link #onActivityResumed}.
     *
     * @param activity
     */
    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Set before release so a download finishing later does not restart playback in the
        // background.
        this.callRelease = true;
        release();
    }

    /**
     * 播放
     *
     * @param url 音效URL
     */
    public void play(String url) {
        play(url, -1L);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Quick exit when nothing is playing; the real stop and release run on the sub loop and
        // re-check for null there.
        if (onlinePlayer == null) {
            return;
        }
        KidsThreadUtil.runOnSubLoop(() -> {
            try {
                if (onlinePlayer != null) {
                    if (onlinePlayer.isPlaying()) {
                        onlinePlayer.stop();
                    }
                    onlinePlayer.release();
                    onlinePlayer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 下载
     *
     * @param callback 回调
     */
    public void download(String url, Runnable callback) {
        // Empty URLs are ignored; audio already recorded in onlineAudioMap whose file still exists
        // is not downloaded again.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String audioPath = onlineAudioMap.get(url);
        if (!TextUtils.isEmpty(audioPath) && FileUtils.isFileExists(audioPath)) {
            L.i("downloadOnlineAudio", "已经下载过了不需要重新下载");
            return;
        }
        // Target path is the manager's path plus fileType when fileType is set, e.g. path "a/b"
        // with type ".mp3" gives "a/b.mp3".
        DownloadInfo downloadInfo = DownloadManager.get().getDownloadInfo(url, null, null, null);
        String path = downloadInfo.path;
        path = downloadInfo.fileType != null ? path + downloadInfo.fileType : path;
        ResDownloadManager.getInstance().download(url, path, new PackageDownloadCallback() {
            @Override
            public void onFinish(PackageDownloadInfo downloadInfo, File file) {
                KidsLogUtil.d(KidsLogTag.FILE_DOWN, "【在线音频】下载成功 ：" + downloadInfo.getUrl() + " " + downloadInfo.getTargetUrl());
                // Only a successful finish records url to file path and runs the callback;
                // failure, cancel and pause leave the map unchanged and never call back.
                onlineAudioMap.put(downloadInfo.getUrl(), downloadInfo.getTargetUrl());
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onProgress(long progress, long max) {

            }

            @Override
            public void onCancel(PackageDownloadInfo downloadInfo) {

            }

            @Override
            public void onFailure(String url, int errorStatus) {

            }

            @Override
            public void onPause(PackageDownloadInfo info) {

            }
        });

    }

    /**
     * 播放
     *
     * @param url 音效URL
     * @param id  多个完成后等待多少ms进行循环
     */
    public void play(String url, long id) {
        // id below zero plays once; id zero or above replays the clip id ms after each completion.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A new play request cancels the effect of an earlier pause on pending downloads.
        this.callRelease = false;
        String audioPath = onlineAudioMap.get(url);
        boolean isExits = !TextUtils.isEmpty(audioPath);
        if (!isExits) {
            DownloadInfo downloadInfo = DownloadManager.get().getDownloadInfo(url, null, null, null);
            // Fallback path when the map has no entry; unlike download(), fileType is appended
            // even when it is null.
            audioPath = downloadInfo.path + downloadInfo.fileType;
        }

        if (FileUtils.isFileExists(audioPath)) {
            if (!isExits) {
                onlineAudioMap.put(url, audioPath);
            }
            String finalAudioPath = audioPath;
            KidsThreadUtil.runOnSubLoop(() -> {
                try {
                    // Runs on the sub loop, so any previous player is released before the new one
                    // is created.
                    release();
                    onlinePlayer = new MediaPlayer();
                    onlinePlayer.setDataSource(finalAudioPath);
                    onlinePlayer.setLooping(false);
                    if (id >= 0) {
                        final MediaPlayer player = onlinePlayer;
                        onlinePlayer.setOnCompletionListener(mp -> Observable.timer(id, TimeUnit.MILLISECONDS)
                                .subscribe(t -> {
                                    // The delayed restart only fires if this same player is still
                                    // current, so a newer play or a release stops the loop.
                                    if (onlinePlayer != null && player == onlinePlayer) {
                                        try {
                                            onlinePlayer.start();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }));
                    }
                    // Synchronous prepare on the sub loop; any failure here is printed and no
                    // sound plays.
                    onlinePlayer.prepare();
                    onlinePlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } else {
            // Missing file: download it, then replay only if the download took under 4000 ms and
            // no pause has happened in between.
            long currentTimeMillis = System.currentTimeMillis();
            download(url, () -> {
                if (!callRelease) {
                    long currentTimeMillis1 = System.currentTimeMillis();
                    if (currentTimeMillis1 - currentTimeMillis < 1000 * 4) {
                        play(url, id);
                    }
                }
            });
        }
    }

    /**
     * Called as part of the activity lifecycle when an activity is in the
     * foreground and interacting with the user.
     *
     * @param activity
     */
    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    /**
     * Called when the Application instance has been
     * created, but no Activities have yet been
     * created.
     *
     * @param activity
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    /**
     * Called as part of the activity lifecycle when an activity started, but is not yet visible.Opposite
     * {@link #onActivityStopped}.
     *
     * @param activity
     */
    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    /**
     * Called as part of the activity lifecycle when an activity is no longer
     * visible to the user because it has gone into another activity.
     * The counterpart to{@link #onActivityStarted}.
     *
     * @param activity
     */
    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    /**
     * Called as part of the activity lifecycle when an activity is about to go
     * into the background, typically before being stopped.
     *
     * @param activity
     */
    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    /**
     * Called as part of the activity lifecycle right before the activity
     * is destroyed. This can happen
     * either because an instance of the activity class
     * is being destroyed forever, or just temporarily due to a configuration
     * change.
     *
     * @param activity
     */
    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
