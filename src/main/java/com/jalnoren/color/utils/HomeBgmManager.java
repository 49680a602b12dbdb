/*
 * Plays a looping background track for the coloring home screen, using a MediaPlayer that is
 * built, started, paused and released on the KidsThreadUtil sub loop. Three sources drive
 * playback: Activity lifecycle events, bus events, and outside play()/pause() calls. Resume
 * enables and plays, pause disables, and destroy releases. The bus events cover the music switch,
 * track switch and device silence. play() checks hasCallPlay, hasCallRelease, the sound setting,
 * the PlayCondition and the silent flag, in that order. The track comes from matching assetsPath
 * against ColorBgmEnum asset paths, and a one-second timer reports when a loop nears its end.
 */
package com.jalnoren.color.utils;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.jalnoren.color.analytics.point.color.AioCommonPoint;
import com.jalnoren.color.bean.ColorBgmEnum;
import com.jalnoren.color.download.PackageDownloadCallback;
import com.jalnoren.color.download.PackageDownloadInfo;
import com.jalnoren.color.download.ResDownloadManager;
import com.jalnoren.color.managers.UserManager;
import com.jalnoren.color.utils.downloadutils.DownloadInfo;
import com.jalnoren.color.utils.downloadutils.DownloadManager;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.rxbus.KidsEvent;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao;
import com.jalnoren.service.coloring.api.resource.ResourcePao;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.ralbetec.android.base.BBModuleManager;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 填色主页 BGM 音乐管理类
 */
public class HomeBgmManager implements LifecycleEventObserver {

    public interface PlayUrlGetter {
        String getUrl();
    }

    /**
     * Extra gate checked by play(), where false makes the call a no-op; the constructor installs
     * UserManager::isSound, so by default it repeats the sound-setting check.
     */
    public interface PlayCondition {
        boolean enable();
    }

    /**
     * Created lazily inside play()'s sub-loop task; releaseInternal nulls it on the calling thread
     * before the old player is stopped.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set only when the activity is an AppCompatActivity; releaseInternal(true) uses it to detach
     * this observer.
     */
    private WeakReference<Activity> activityRef;
    /**
     * False from ON_PAUSE until the next ON_RESUME; the music-switch, track-switch and silence
     * handlers only call play() while it is true, and the play task only starts the player while
     * it is true.
     */
    private boolean playEnable = true;

    /**
     * Matched by substring against each ColorBgmEnum asset path in setDataSource, and stripped to
     * a bare name for the play-end report; BGM_SOUND_SWITCH events replace it.
     */
    private String assetsPath;
    /**
     * Last URL that setBgmUrl actually applied; a repeat of it is ignored.
     */
    private String currentUrl;
    /**
     * Set when a play task is queued and cleared when that task finishes or pause() runs, so
     * repeated play() calls before the task runs queue only one task.
     */
    private boolean hasCallPlay = false;
    /**
     * Once true it never resets; play(), setBgmUrl and the download callback all return early, so
     * a released instance never builds a new player.
     */
    private boolean hasCallRelease = false;
    private PlayCondition playCondition;

    /**
     * Static flag exposed through a getter and setter; this class does not read it itself.
     */
    private static boolean shareBgmMode;
    /**
     * Weak, so registering a main instance does not keep it alive; the lookup returns null once it
     * is collected.
     */
    private static WeakReference<HomeBgmManager> mainHomeBgmManagerRef;
    /**
     * Mirrors the sticky DEVICE_SILENT event; while it is true, play() returns early.
     */
    private boolean isSilent = false;

    /**
     * Automatic lifecycle handling is attached only for an AppCompatActivity; for other
     * activities, bindLifecycle must be given a Lifecycle.
     */
    public HomeBgmManager(Activity activity, String assetsPath) {
        if (activity instanceof AppCompatActivity) {
            this.activityRef = new WeakReference<>(activity);
            ((AppCompatActivity) activity).getLifecycle().addObserver(this);
        }
        setPlayCondition(UserManager::isSound);
        this.assetsPath = assetsPath;
        // 音乐开关监听
        KidsRxBus.<Boolean>register(this, KidsEvent.MUSIC_SWITCH,
                isOpen -> {
                    // Turning the switch on plays only while the screen is resumed; turning it off
                    // pauses regardless.
                    if (isOpen && playEnable) {
                        play();
                    } else if (!isOpen) {
                        pause();
                    }
                });
        // BGM 切换时重新设置音频路径并重新播放
        KidsRxBus.<String>register(this, KidsEvent.BGM_SOUND_SWITCH,
                url -> KidsThreadUtil.runOnSubLoop(() -> {
                    // Runs on the sub loop; the new path takes effect when the old player is
                    // dropped and play() builds a fresh one through initPlayer.
                    this.assetsPath = url;
                    // Passing false drops only the player and keeps the bus registrations and
                    // hasCallRelease as they are.
                    releaseInternal(false);
                    if (playEnable) {
                        play();
                    }
                }));

        // A sticky registration delivers the last posted silent state at once, so a new instance
        // starts muted if the device is already silent.
        KidsRxBus.<Boolean>registerStickyMain(this, KidsEvent.DEVICE_SILENT, isSilent -> {
            this.isSilent = isSilent;
            if (isSilent) {
                pause();
            } else {
                if (playEnable) {
                    play();
                }
            }
        });
    }

    private void releaseInternal(boolean release) {
        // The field is copied and nulled first, so a later play() builds a new player while the
        // old one is stopped on the sub loop.
        MediaPlayer temp = mediaPlayer;
        if (temp != null) {
            mediaPlayer = null;
            // 移除还未执行的计时任务
            KidsThreadUtil.getSubHandler().removeCallbacks(timerRunnable);
            // 在子线程中停止并释放播放器
            KidsThreadUtil.runOnSubLoop(() -> {
                try {
                    // isPlaying and stop can throw on a player in an error state; the catch only
                    // logs, so release() is still attempted when isPlaying or stop throws.
                    if (temp.isPlaying()) {
                        temp.stop();
                    }
                    temp.release();
                } catch (Exception e) {
                    KidsLogUtil.printStackTrace(e);
                }
            });
        }
        // Cleared so that a following play() is not blocked by a pending flag.
        hasCallPlay = false;
        if (release) {
            hasCallRelease = true;
            KidsRxBus.unregisterAll(this);
            if (activityRef != null) {
                ((AppCompatActivity) activityRef.get()).getLifecycle().removeObserver(this);
            }
        }
    }

    private String getBgmDownloadPath(String url) {
        DownloadInfo downloadInfo =
                DownloadManager.get().getDownloadInfo(url, null, null, null);
        // The path is the download record's path and file type concatenated with no separator.
        return downloadInfo.path + downloadInfo.fileType;
    }

    /**
     * Returns null both when no main instance was set and when it has been collected.
     */
    public static HomeBgmManager getMainHomeBgmManager() {
        if (mainHomeBgmManagerRef != null) {
            HomeBgmManager mainHomeBgmManager = mainHomeBgmManagerRef.get();
            if (mainHomeBgmManager != null) {
                return mainHomeBgmManager;
            }
        }
        return null;
    }

    private void setBgmUrl(String url) {
        // 已经 release，不需要下载
        if (hasCallRelease) {
            return;
        }

        // TextUtils.equals treats two nulls as equal, so clearing an already empty URL also
        // returns here.
        if (TextUtils.equals(this.currentUrl, url)) {
            KidsLogUtil.d(KidsLogTag.Home, "【BGM】地址相同，不重新播放");
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            // The file check and the download start run on the sub loop, not on the calling
            // thread.
            KidsThreadUtil.runOnSubLoop(() -> {
                String path = getBgmDownloadPath(url);
                if (com.ralbetec.android.util.FileUtils.isFileExists(path)) {
                    KidsLogUtil.d(KidsLogTag.Home, "【BGM】音频已下载，开始播放");
                    // currentUrl is set only once the file exists, so a failed download can be
                    // retried with the same URL.
                    this.currentUrl = url;
                    releaseInternal(false);
                    play();
                    return;
                }
                KidsLogUtil.d(KidsLogTag.Home, "【BGM】音频开始下载");
                // Only finish and failure are acted on; progress, pause and cancel leave the
                // current player alone.
                ResDownloadManager.getInstance().download(url, path,
                        new PackageDownloadCallback() {
                            @Override
                            public void onProgress(long progress, long total) {

                            }

                            @Override
                            public void onPause(PackageDownloadInfo info) {

                            }

                            @Override
                            public void onCancel(PackageDownloadInfo info) {

                            }

                            @Override
                            public void onFinish(PackageDownloadInfo info, File targetFile) {
                                KidsLogUtil.d(KidsLogTag.Home, "【BGM】下载完成 ：" + info.getUrl() + " " + info.getTargetUrl());
                                // Release can happen while a download runs; this check keeps a
                                // finished download from restarting playback on a released
                                // instance.
                                if (hasCallRelease) {
                                    return;
                                }
                                HomeBgmManager.this.currentUrl = url;
                                releaseInternal(false);
                                play();
                            }

                            @Override
                            public void onFailure(String exception, int httpCode) {
                                // On failure currentUrl stays as it was and the current track
                                // keeps playing.
                                KidsLogUtil.d(KidsLogTag.Home, "【BGM】音频下载失败: " + exception);
                            }
                        });
            });
        } else {
            // A null or empty URL falls back to the built-in track named by assetsPath.
            KidsLogUtil.d(KidsLogTag.Home, "【BGM】在线音频停止，播放本地音频");
            this.currentUrl = url;
            releaseInternal(false);
            play();
        }
    }

    /**
     * If no ColorBgmEnum entry matches or no resource opens, the player is left without a data
     * source, and play()'s prepare() then throws inside its catch.
     */
    private static void setDataSource(MediaPlayer mediaPlayer, String path) {
        if (mediaPlayer == null) {
            return;
        }
        KidsLogUtil.d(KidsLogTag.Home, "【BGM】设置数据源 assetPath = %s", path);
        AssetFileDescriptor fileDescriptor = null;
        try {
            // 按路径匹配内置 BGM，取对应的 raw 资源
            for (ColorBgmEnum sound : ColorBgmEnum.values()) {
                // Substring match, so the first enum value whose asset path appears in path and
                // whose resource opens is the one used.
                if (path.contains(sound.getAssetPath())) {
                    // In the graft process the raw ID is remapped through ResourcePao; a remapped
                    // ID of 0 or a null resource object skips that entry.
                    if (GraftColoringPao.isGraftProcess()) {
                        int graftResID = ResourcePao.getGraftResID(sound.getRawRes());
                        if (graftResID != 0 && ResourcePao.getGraftResource() != null) {
                            fileDescriptor = ResourcePao.getGraftResource().openRawResourceFd(graftResID);
                        }
                    } else {
                        fileDescriptor = BBModuleManager.getContext().getResources().openRawResourceFd(sound.getRawRes());
                    }
                    if (fileDescriptor != null) {
                        break;
                    }
                }
            }
            // 未找到资源，不设置数据源
            if (fileDescriptor == null) {
                return;
            }
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(),
                    fileDescriptor.getLength());
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e, true);
        } finally {
            // The descriptor may be closed once setDataSource returns; the finally block also
            // closes it on the early return and on exceptions.
            IOUtil.close(fileDescriptor);
        }
    }

    /**
     * Disabling pauses at once; enabling does not start playback, so callers follow it with
     * play().
     */
    private void updatePlayEnable(boolean enable) {
        playEnable = enable;
        if (!enable) {
            pause();
        }
    }

    /**
     * Attaches to another activity, which means that activity's ON_DESTROY will also release this
     * manager.
     */
    public void addObserver(Activity activity) {
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).getLifecycle().addObserver(this);
        }
    }

    /**
     * Protected so a subclass can supply the player; play() sets looping and calls prepare() on
     * whatever this returns.
     */
    protected MediaPlayer initPlayer() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        setDataSource(mediaPlayer, assetsPath);
        return mediaPlayer;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // ON_DESTROY releases the manager for good; other events are ignored.
        switch (event) {
            case ON_RESUME:
                updatePlayEnable(true);
                play();
                break;
            case ON_PAUSE:
                updatePlayEnable(false);
                break;
            case ON_DESTROY:
                release();
                break;
        }
    }

    /**
     * The pause itself is posted to the sub loop, but hasCallPlay is cleared at once on the
     * calling thread.
     */
    public void pause() {
        KidsThreadUtil.runOnSubLoop(() -> {
            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    KidsThreadUtil.getSubHandler().removeCallbacks(timerRunnable);
                    // Posted as sticky, so late subscribers see the current playing state.
                    KidsRxBus.postSticky(KidsEvent.BGM_PLAYING_STATE, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        hasCallPlay = false;
    }

    public void play() {
        // A pending play task or a completed release makes further calls no-ops.
        if (hasCallPlay || hasCallRelease) {
            return;
        }
        // 声音开关关闭时不允许播放
        if (!UserManager.isSound()) {
            return;
        }
        if (playCondition != null && !playCondition.enable()) {
            return;
        }
        // 设备静音不允许播放
        if (isSilent) {
            return;
        }
        hasCallPlay = true;
        // The task checks hasCallRelease again because release() can run between queueing and
        // running.
        KidsThreadUtil.runOnSubLoop(() -> {
            if (hasCallRelease) {
                hasCallPlay = false;
                return;
            }
            if (mediaPlayer == null) {
                try {
                    mediaPlayer = initPlayer();
                    mediaPlayer.setLooping(true);
                    mediaPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (playEnable) {
                try {
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        // Starts the one-second end check, which reposts itself until pause or
                        // release removes it.
                        KidsThreadUtil.getSubHandler().postDelayed(timerRunnable, 1000);
                        KidsRxBus.postSticky(KidsEvent.BGM_PLAYING_STATE, true);
                    }
                } catch (Exception e) {
                    KidsLogUtil.printStackTrace(e);
                }
            }
            // Cleared at the end so the next play() can queue another task.
            hasCallPlay = false;
        });
    }

    public void release() {
        // releaseInternal(true) unregisters again, sets hasCallRelease and detaches the activity
        // observer.
        KidsRxBus.unregisterAll(this);
        releaseInternal(true);
    }

    public void removeObserver(Activity activity) {
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).getLifecycle().removeObserver(this);
        }
    }

    /**
     * Polls every second on the sub handler. For example, duration 60000 and position 59400 give a
     * diff of 600, which is under 1000, so it reports; an assetsPath of "bgm/forest.mp3" is sent
     * as "forest".
     */
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                int duration = mediaPlayer.getDuration();
                int currentPosition = mediaPlayer.getCurrentPosition();
                int diff = duration - currentPosition;
                // 当前剩余时间不够一秒，且 assetsPath 不为空，上报
                if (diff < 1000 && !TextUtils.isEmpty(assetsPath)) {
                    String fileName = assetsPath
                            .replaceAll("bgm/", "")
                            .replaceAll("\\.mp3", "");
                    AioCommonPoint.bgmPlayEnd(fileName);
                }
            }
            // Reposts even when nothing is playing, so the timer keeps running until a
            // removeCallbacks call.
            KidsThreadUtil.getSubHandler().postDelayed(this, 1000);
        }
    };

    public static boolean isShareBgmMode() {
        return shareBgmMode;
    }

    /**
     * Stores only a weak reference; passing null makes the lookup return null.
     */
    public static void setMainHomeBgmManager(HomeBgmManager mainHomeBgmManager) {
        HomeBgmManager.mainHomeBgmManagerRef = new WeakReference<>(mainHomeBgmManager);
    }

    public static void setShareBgmMode(boolean shareBgmMode) {
        HomeBgmManager.shareBgmMode = shareBgmMode;
    }

    /**
     * Unlike the activity observer, destroying this lifecycle only detaches the anonymous observer
     * and does not release the player.
     */
    public void bindLifecycle(@NonNull Lifecycle lifecycle) {
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                switch (event) {
                    case ON_RESUME:
                        updatePlayEnable(true);
                        play();
                        break;
                    case ON_PAUSE:
                        updatePlayEnable(false);
                        break;
                    case ON_DESTROY:
                        source.getLifecycle().removeObserver(this);
                        break;

                }
            }
        });
    }

    /**
     * Null turns off this extra check; play() still checks the sound setting itself.
     */
    public void setPlayCondition(PlayCondition playCondition) {
        this.playCondition = playCondition;
    }
}
