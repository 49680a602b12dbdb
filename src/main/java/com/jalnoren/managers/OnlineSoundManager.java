/*
 * Plays remote audio from a local copy, downloading it first when needed. play turns a URL into a
 * file path, taken from an in-memory map or from DownloadManager's naming; if the file exists it
 * builds a fresh MediaPlayer in a task queued under the SOUNDS tag, otherwise it downloads and, on
 * finish, calls play again. The singleton registers for Activity lifecycle events, and a pause of
 * any Activity sets callRelease and releases the player, which also keeps late downloads from
 * starting playback.
 */
package com.jalnoren.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.download.PackageDownloadCallback;
import com.jalnoren.download.PackageDownloadInfo;
import com.jalnoren.download.ResDownloadManager;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.color.utils.downloadutils.DownloadInfo;
import com.jalnoren.color.utils.downloadutils.DownloadManager;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.FileUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 在线音频管理器
 */
public class OnlineSoundManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Remote URL to local file path, filled when a file is found on disk or a download finishes;
     * entries are never removed.
     */
    private final Map<String, String> onlineAudioMap = new HashMap<>();
    /**
     * Current player; it is replaced and released only inside tasks queued under the SOUNDS tag.
     */
    private MediaPlayer onlinePlayer;
    /**
     * Set by onActivityPaused and cleared at the start of each play call; a pending download
     * callback checks it before playing.
     */
    private boolean callRelease;

    /**
     * Registration needs the stored app context to be an Application; otherwise no lifecycle
     * events arrive and only an explicit release() stops playback.
     */
    private OnlineSoundManager() {
        Context context = BBHelper.getAppContext();
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(this);
        }
    }

    private volatile static OnlineSoundManager INSTANCE;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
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
     * 播放在线音频
     *
     * @param targetUrl 远程地址
     */
    public void play(String targetUrl) {
        // A negative delay means play once with no repeat.
        play(targetUrl, -1);
    }

    /**
     * 播放在线音频
     *
     * @param targetUrl 远程地址
     * @param delay     播放结束后延迟重新播放的毫秒数，小于0不重复
     */
    public void play(String targetUrl, long delay) {
        if (TextUtils.isEmpty(targetUrl)) {
            return;
        }
        // Cleared first, so a pause that happened earlier does not block this request's download
        // callback.
        callRelease = false;
        String path = onlineAudioMap.get(targetUrl);
        //缓存的音频地址
        boolean mapSave = !TextUtils.isEmpty(path);
        // With no map entry, the path is derived from DownloadManager as path plus fileType, the
        // location download() writes to.
        if (!mapSave) {
            DownloadInfo downloadInfo = DownloadManager.get().getDownloadInfo(targetUrl, null, null, null);
            path = downloadInfo.path + downloadInfo.fileType;
        }
        // The existence check also catches a mapped file deleted since it was cached, which sends
        // the request to download again.
        if (FileUtils.isFileExists(path)) {
            if (!mapSave) {
                onlineAudioMap.put(targetUrl, path);
            }
            String _path = path;
            // Inside the task, any previous player is stopped and released first, and its errors
            // are ignored so they do not prevent the new player.
            KidsThreadUtil.executeSingle(KidsThreadUtil.SingleTag.SOUNDS, () -> {
                try {
                    if (onlinePlayer != null) {
                        try {
                            if (onlinePlayer.isPlaying()) {
                                onlinePlayer.stop();
                            }
                            onlinePlayer.release();
                        } catch (Exception releaseException) {
                            releaseException.printStackTrace();
                        }
                        onlinePlayer = null;
                    }
                    onlinePlayer = new MediaPlayer();
                    onlinePlayer.setDataSource(_path);
                    onlinePlayer.setLooping(false);
                    // A delay of zero or more makes it repeat: on completion, wait delay ms, then
                    // restart the same player; e.g. delay 500 plays, pauses half a second, plays
                    // again.
                    if (delay >= 0) {
                        // The captured player lets a timer that fires after a newer play() or a
                        // release() do nothing, because onlinePlayer no longer equals it.
                        final MediaPlayer player = onlinePlayer;
                        // Observable.timer emits on RxJava's computation scheduler by default, so
                        // the restart runs outside the SOUNDS queue.
                        onlinePlayer.setOnCompletionListener(mediaPlayer -> Observable.timer(delay, TimeUnit.MILLISECONDS).subscribe(aLong -> {
                            MediaPlayer current = onlinePlayer;
                            if (current != null && player == current) {
                                try {
                                    current.start();
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        }));
                    }
                    // prepare() is synchronous and blocks the task until the file is ready; any
                    // failure is printed and leaves the player unstarted.
                    onlinePlayer.prepare();
                    onlinePlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });
        } else {
            long startTime = System.currentTimeMillis();
            // The retry goes back through play(), which now finds the file on disk or in the map.
            download(targetUrl, () -> {
                //下载完成时未被释放且距请求不超过4秒才播放
                if (!callRelease && System.currentTimeMillis() - startTime < 4000) {
                    play(targetUrl, delay);
                }
            });
        }
    }

    /**
     * 下载在线音频
     *
     * @param targetUrl 远程地址
     */
    public void download(String targetUrl) {
        // Without a runnable the file is only downloaded and cached.
        download(targetUrl, null);
    }

    /**
     * 下载在线音频
     *
     * @param targetUrl 远程地址
     * @param runnable  下载成功后执行
     */
    public void download(String targetUrl, Runnable runnable) {
        if (TextUtils.isEmpty(targetUrl)) {
            return;
        }
        String path = onlineAudioMap.get(targetUrl);
        // Downloads when there is no mapped path or the mapped file is gone.
        if (TextUtils.isEmpty(path) || !FileUtils.isFileExists(path)) {
            DownloadInfo downloadInfo = DownloadManager.get().getDownloadInfo(targetUrl, null, null, null);
            path = downloadInfo.path;
            // fileType is appended only when non-null.
            if (downloadInfo.fileType != null) {
                path += downloadInfo.fileType;
            }
            // Only onFinish acts; pause, cancel, failure and progress are ignored, so a failed
            // download never runs the runnable.
            ResDownloadManager.getInstance().download(targetUrl, path, new PackageDownloadCallback() {
                @Override
                public void onPause(PackageDownloadInfo downloadInfo) {

                }

                @Override
                public void onCancel(PackageDownloadInfo downloadInfo) {

                }

                @Override
                public void onFailure(String url, int errorNo) {

                }

                @Override
                public void onFinish(PackageDownloadInfo downloadInfo, File resFile) {
                    KidsLogUtil.d(KidsLogTag.FILE_DOWN, "【在线音频】下载成功 ：" + downloadInfo.getUrl() + " " + downloadInfo.getTargetUrl());
                    // Maps the source URL to the target path the downloader reports, so later play
                    // calls skip the DownloadManager lookup.
                    onlineAudioMap.put(downloadInfo.getUrl(), downloadInfo.getTargetUrl());
                    if (runnable != null) {
                        runnable.run();
                    }
                }

                @Override
                public void onProgress(long downSize, long totalSize) {

                }
            });
        } else {
            L.i("downloadOnlineAudio", "已经下载过了不需要重新下载");
        }
    }

    /**
     * The null check runs on the caller's thread; the release itself is queued under SOUNDS behind
     * any pending play task, so a play queued earlier still starts and is then released.
     */
    public void release() {
        if (onlinePlayer == null){
            return;
        }
        KidsThreadUtil.executeSingle(KidsThreadUtil.SingleTag.SOUNDS, () -> {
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

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // A pause of any Activity, not only the one that started playback, stops audio.
        this.callRelease = true;
        release();
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
