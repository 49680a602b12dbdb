/*
 * Routes the app's audio requests: short effects and tab sounds go to WorldSoundManager behind a
 * shared sound-switch and throttle check, while background music is loaded into MediaPlayer
 * instances from bundled assets or from files downloaded from a URL. One process-wide instance
 * keeps a cache from remote URL to local file path. The cache is filled when a download finishes,
 * or when the expected file is already found on disk, so later calls play the local copy. The
 * background-music methods work on the caller's MediaPlayer. Only tab music keeps its own player
 * in a field, reset for each track and released when falling back to the bundled sound.
 */
package com.jalnoren.managers;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.jalnoren.base.AppGlobal;
import com.jalnoren.gamecore.WorldSoundManager;
import com.jalnoren.interfaces.IPlaySoundStateChangeListener;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.FileUtils;
import com.jalnoren.utils.KidsLogUtil;
import com.jalnoren.utils.KidsSimpleTask;
import com.jalnoren.utils.SoundUtil;
import com.jalnoren.color.utils.downloadutils.DownloadInfo;
import com.jalnoren.utils.downloadutils.DownloadManager;
import com.ralbetec.android.base.AppContextProvider;
import com.ralbetec.android.base.log.AppLogger;
import com.ralbetec.android.util.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * * 描述 声音管理器--主题
 *
 */
public class SoundManager {

    /**
     * Time in ms and sound index of the last effect let through by checkSound. Starting at 0 and
     * -1 means the first call with sound on passes the throttle.
     */
    private long playSoundTime = 0;
    private int playSoundType = -1;

    /**
     * Player used only by playTabOnlineSound. It is null until the first downloaded tab track
     * plays, and null again after a fallback to the bundled tab sound.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Marked volatile so the double-checked locking in get() does not hand out a partly built
     * instance.
     */
    private volatile static SoundManager instance;

    /**
     * Maps a remote URL to its local file path. Whichever method first needs it creates it, and it
     * is a ConcurrentHashMap because download callbacks also write to it.
     */
    private Map<String, String> bgmLocalResourceMap;

    private SoundManager() {

    }

    public interface CallBack {
        void onBackGround();
    }


    // 单例模式
    public static SoundManager get() {

        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (SoundManager.class) {
                if (instance == null) {
                    instance = new SoundManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches the audio at url unless the cached path for it still exists on disk; an empty url
     * does nothing. On completion the callback records downloadInfo.path plus fileType, the same
     * formula playTabOnlineSound and initBgm use to find a file already on disk.
     */
    public void downloadOnlineAudio(String url) {

        if (bgmLocalResourceMap == null) {
            bgmLocalResourceMap = new ConcurrentHashMap<>();
        }

        if (!TextUtils.isEmpty(url)) {
            String downloadLocalPath = bgmLocalResourceMap.get(url);
            // A cached path whose file has since been deleted falls through and downloads again.
            if (!TextUtils.isEmpty(downloadLocalPath)) {
                if (FileUtils.isFileExists(downloadLocalPath)) {
                    AppLogger.logInfo("downloadOnlineAudio", "已经下载过了不需要重新下载");
                    return;
                }

            }

            DownloadInfo downloadInfo = DownloadManager.get().getDownloadInfo(url, null, null, null);
            DownloadManager.get().singleDownload(downloadInfo, new DownloadManager.DownloadListener() {
                @Override
                public void doDownload(DownloadInfo downloadInfo) {
                    if (downloadInfo.state == 5) {
                        //下载完成
                        String lastPath = downloadInfo.path + downloadInfo.fileType;
                        AppLogger.logDebug("downloadOnlineAudio", "下载成功 ：" + url + "_____" + lastPath);
                        bgmLocalResourceMap.put(url, lastPath);

                    }
                }

            });
        }
    }


    /**
     * 异步准备并循环播放 assets 中的背景音乐，当前页面不是 curActivity 时暂停
     */
    public void initBgm(final Activity curActivity, final MediaPlayer mediaPlayer, final AssetManager assetMgr, final String fileName) {
        try {
            // With background music off the player is left untouched, with no data source set.
            if (!UserManager.isBgmOn()) {
                return;
            }
            // The asset is read through its descriptor with start offset and length, because it
            // sits inside the package file. The descriptor is closed once setDataSource has
            // returned.
            AssetFileDescriptor assetFileDescriptor = assetMgr.openFd(fileName);
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            assetFileDescriptor.close();
            mediaPlayer.prepareAsync();
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Starting and then at once pausing when another activity is in front leaves
                    // the track loaded but silent, so a later start() on this player plays without
                    // another prepare.
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        if (ActivityManager.getDefault().getCurrentAct() != curActivity) {
                            mediaPlayer.pause();
                        }
                    }
                }
            });
        } catch (Exception e) {
            System.out.println("===================");
            System.out.println("长声音播放异常！");
            System.out.println("===================");
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * Stop and release run inside a KidsSimpleTask handed to ThreadUtils, so they may happen after
     * this returns, and the caller must not use the player again. A null player is ignored, and
     * errors such as calling into an already released player are only logged.
     */
    public void onDestroy(MediaPlayer mediaPlayer) {
        ThreadUtils.executeBySingle(new KidsSimpleTask() {

            @Override
            public void onRun() {
                // 释放资源
                try {
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        mediaPlayer.release();
                    }
                } catch (Exception e) {
                    KidsLogUtil.printStackTrace(e);
                }
            }
        });
    }


    /**
     * Pauses only a player that is playing, so a null, paused or stopped player is left as it is.
     * Exceptions are logged, not thrown.
     */
    public void onPause(MediaPlayer mediaPlayer) {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * Uses the same gate as the other effects: checkSound must pass, then WorldSoundManager
     * receives the page name along with the index and listener.
     */
    public void playEffectOnlySpeciallyActivity(int index, String pageName,
                                                IPlaySoundStateChangeListener iPlaySoundStateChangeListener) {

        if (checkSound(index, iPlaySoundStateChangeListener)) {
            WorldSoundManager.getInstance().playEffectOnlySpeciallyActivity(index, pageName, iPlaySoundStateChangeListener);
        }
    }

    /**
     * Gated like the other effects but with no listener, so no one is told when the sound is
     * skipped or done. It plays through WorldSoundManager.playSound.
     */
    public void playEffectOnlyWorldMainActivity(int index) {

        if (checkSound(index, null)) {
            WorldSoundManager.getInstance().playSound(index, null);
        }
    }

    /**
     * Shorthand for playSound with no listener.
     */
    public void playSound(int index) {
        playSound(index, null);
    }


    /**
     * 播放tab音乐
     */
    public void playTabOnlineSound(String url, int defaultID) {
        try {
            if (!UserManager.isBgmOn()) {
                return;
            }

            if (bgmLocalResourceMap == null) {
                bgmLocalResourceMap = new ConcurrentHashMap<>();
            }

            String filePath = "";
            boolean isDownload = false;
            // With an empty url the download branch is skipped and the bundled defaultID sound
            // plays.
            if (!TextUtils.isEmpty(url)) {
                filePath = bgmLocalResourceMap.get(url);
                // On a cache miss the expected download path is built from DownloadInfo, so a file
                // already saved is found and cached without downloading it again.
                if (TextUtils.isEmpty(filePath)) {
                    isDownload = true;
                    DownloadInfo downloadInfo = DownloadManager.get().getDownloadInfo(url, null, null, null);
                    filePath = downloadInfo.path + downloadInfo.fileType;

                }

                if (FileUtils.isFileExists(filePath)) {
                    if (isDownload) {
                        bgmLocalResourceMap.put(url, filePath);
                    }
                    if (mediaPlayer == null) {
                        // The field player is created lazily and reused, so it is reset before a
                        // new source is set.
                        mediaPlayer = new MediaPlayer();
                    }
                    mediaPlayer.reset();
                    // setDataSource and the synchronous prepare below block the calling thread on
                    // file access. A failure jumps to the catch, which logs it and does not play
                    // the fallback.
                    mediaPlayer.setDataSource(filePath);
                    mediaPlayer.setLooping(false);
                    // The player is prepared and started here, and looping is off, unlike the
                    // background music paths.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    AppLogger.logDebug("download_ogg", "播放远程tag音乐");
                    return;
                } else {
                    // File missing: the download starts and the fallback plays now. A later call
                    // finds the file once the download has finished.
                    downloadOnlineAudio(url);
                }
            }
            // onDestroy releases the field player on a background thread, so the field is cleared
            // and a later call creates a new player.
            onDestroy(mediaPlayer);
            mediaPlayer = null;
            //在远程资源没有准备完成的时候暂时使用默认的兜底
            playTabSound(defaultID);
            AppLogger.logDebug("download_ogg", "播放本地tab音乐");

        } catch (Exception e) {
            System.out.println("===================");
            System.out.println("长声音播放异常！");
            System.out.println("===================");
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * 播放tab音乐
     */
    public void playTabSound(int id) {
        // Gated by the background-music switch, not by checkSound, so tab sounds skip the effect
        // throttle.
        if (!UserManager.isBgmOn()) {
            return;
        }
        WorldSoundManager.getInstance().playTabSound(id);
    }

    /**
     * 初始化播放背景音乐
     */
    public void initBgm(final MediaPlayer mediaPlayer, final AssetManager assetMgr, final String fileName) {
        try {
            if (!UserManager.isBgmOn()) {
                return;
            }
            AssetFileDescriptor assetFileDescriptor = assetMgr.openFd(fileName);
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            assetFileDescriptor.close();
            // Looping is set before the synchronous prepare. The player is left prepared but not
            // started, so the caller must start it.
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
        } catch (Exception e) {
            System.out.println("===================");
            System.out.println("长声音播放异常！");
            System.out.println("===================");
            KidsLogUtil.printStackTrace(e);
        }
    }


    /**
     * Loads looping background music into the caller's player, preferring the downloaded copy of
     * url and otherwise the bundled asset named "world_main" plus AppGlobal.getWorldMainBGM().
     * Returns true only when the downloaded file was used. False covers music off, the bundled
     * fallback and any exception, so false does not mean the player is unprepared. The player is
     * not reset here, so it must not already have a data source.
     */
    public boolean initBgm(final MediaPlayer mediaPlayer, final String url) {
        try {
            if (!UserManager.isBgmOn()) {
                return false;
            }
            if (bgmLocalResourceMap == null) {
                bgmLocalResourceMap = new ConcurrentHashMap<>();
            }
            String filePath = "";
            boolean isDownload = false;
            if (!TextUtils.isEmpty(url)) {
                filePath = bgmLocalResourceMap.get(url);
                if (TextUtils.isEmpty(filePath)) {
                    isDownload = true;
                    DownloadInfo downloadInfo = DownloadManager.get().getDownloadInfo(url, null, null, null);
                    filePath = downloadInfo.path + downloadInfo.fileType;

                }
                if (FileUtils.isFileExists(filePath)) {
                    if (isDownload) {
                        bgmLocalResourceMap.put(url, filePath);
                    }
                    mediaPlayer.setDataSource(filePath);
                    mediaPlayer.setLooping(true);
                    mediaPlayer.prepare();
                    AppLogger.logDebug("download_ogg", "播放远程音乐");
                    return true;
                } else {
                    // Starts a download for later calls while this call goes on to the bundled
                    // track.
                    downloadOnlineAudio(url);
                }
            }

            AssetFileDescriptor afd = AppContextProvider.getContext().getAssets().openFd("world_main" + AppGlobal.getWorldMainBGM());

            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();

            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            AppLogger.logDebug("download_ogg", "播放本地音乐");
        } catch (Exception e) {
            System.out.println("===================");
            System.out.println("长声音播放异常！");
            System.out.println("===================");
            KidsLogUtil.printStackTrace(e);
        }
        return false;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Frees only the SoundUtil effect pool; the tab player in the mediaPlayer field is not
        // touched here.
        try {
            // 释放音效池
            SoundUtil.get().releaseEffect();
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * 播放音效
     */
    public void playSound(int soundId, IPlaySoundStateChangeListener iPlaySoundListener) {

        if (checkSound(soundId, iPlaySoundListener)) {
            WorldSoundManager.getInstance().playSound(soundId, iPlaySoundListener);
        }
    }

    /**
     * 播放音效
     * 1、音效 ID
     */
    public void playEffectOnlyWorldMainActivity(int soundId, IPlaySoundStateChangeListener iPlaySoundListener) {
        // Same gate, then the call goes to WorldSoundManager's own main-activity variant with the
        // listener.
        if (checkSound(soundId, iPlaySoundListener)) {
            WorldSoundManager.getInstance().playEffectOnlyWorldMainActivity(soundId, iPlaySoundListener);
        }

    }

    /**
     * Decides whether an effect may play. Sound must be on, at least 50 ms must have passed since
     * the last accepted effect, and the same index within 500 ms is dropped. When sound is off the
     * listener gets playComplete so waiting callers go on. Throttled calls return false with no
     * callback.
     */
    private boolean checkSound(int index, IPlaySoundStateChangeListener iPlaySoundStateChangeListener) {
        if (!UserManager.isSoundOn()) {
            if (iPlaySoundStateChangeListener != null) {
                iPlaySoundStateChangeListener.playComplete();
            }
            return false;
        }


        long currentTime = System.currentTimeMillis();
        long diffTime = currentTime - playSoundTime;
        if (diffTime < 50) {
            return false;
        }
        // Example: index 3 is accepted at t=1000. A call at 1030 fails the 50 ms test, index 3 at
        // 1200 fails here, and index 4 at 1200 passes and becomes the new reference.
        if (diffTime < 500 && playSoundType == index) {
            return false;
        }

        // Time and index are recorded before the game-state test, so an effect blocked by
        // GLOBAL_GAME_STATE still counts for throttling. Effects play only while that value is
        // zero or less.
        playSoundTime = System.currentTimeMillis();
        playSoundType = index;

        return AppGlobal.getInt("GLOBAL_GAME_STATE") <= 0;
    }

}
