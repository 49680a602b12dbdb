/*
 * Default downloader that fetches a game's files one URL at a time. download wraps the info in a
 * GameDownloadTask, starts it and stores it by key, so that pause, cancel and progress lookups go
 * through that map. A task walks its URL list by index. It reports a URL as done without
 * downloading when its archive is already unpacked, and otherwise hands the URL to
 * DownloadManagerPao. On completion it posts state 10 and starts the next URL on a background
 * thread. Listener callbacks copy state and sizes into one snapshot that is posted on the event
 * bus after each change.
 */
package com.jalnoren.gamecore.download;

import android.text.TextUtils;

import com.jalnoren.color.bean.BaseDownloadInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.utils.GameResourceUtil;
import com.jalnoren.interfaces.DownloadListener;
import com.jalnoren.plugins.pao.DownloadManagerPao;
import com.jalnoren.utils.FileUtils;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultGameDownload extends BaseWorldDownload {

    /**
     * Tasks by download key. A second download with the same key replaces the entry; the earlier
     * task keeps running but can no longer be paused or looked up by key.
     */
    private Map<String, GameDownloadTask> downloadTaskMap = new HashMap<>();

    private static DefaultGameDownload instance = new DefaultGameDownload();

    @Override
    public void cancel(String key, GameDownloadInfo gameDownloadInfo) {
        // An empty key returns before anything is cancelled, even when gameDownloadInfo is set.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Cancels every URL of the given info and deletes their files whether or not a task exists
        // for the key. A stored task then repeats the same per-URL cancel with the info it was
        // built from.
        removeGame(gameDownloadInfo);

        GameDownloadTask gameDownloadTask = downloadTaskMap.get(key);
        if (gameDownloadTask != null) {
            gameDownloadTask.cancel();
        }
    }

    @Override
    public void remove(String s) {

    }

    @Override
    public boolean download(GameDownloadInfo gameDownloadInfo) {
        // Only a null info returns false; any other call starts a task and returns true, even when
        // its URL list is empty.
        if (gameDownloadInfo == null) {
            return false;
        }
        if (KidsAppUtil.isAppTestMode()) {
            ToastUtil.showToastShort("开始默认下载：" + gameDownloadInfo.key);
        }
        GameDownloadTask gameDownloadTask = new GameDownloadTask(gameDownloadInfo);
        gameDownloadTask.startDownload();
        downloadTaskMap.put(gameDownloadInfo.key, gameDownloadTask);
        return true;
    }

    @Override
    public WorldBaseDownloadInfo getWorldBaseDownloadInfo(String key) {
        // Returns the snapshot of the URL the task is currently on. It returns null for an unknown
        // key, or for a task that never began a URL because its list was empty or its game bean
        // was null.
        GameDownloadTask gameDownloadTask = downloadTaskMap.get(key);
        if (gameDownloadTask != null) {
            return gameDownloadTask.worldBaseDownloadInfo;
        }
        return null;
    }

    @Override
    public void pause(String key) {
        GameDownloadTask downloadTask = downloadTaskMap.get(key);
        if (downloadTask != null) {
            downloadTask.pause();
        }
    }


    @Override
    public boolean isSupport(GameAndVideoBean bean) {
        // Accepts every bean regardless of its type.
        return true;
    }


    /**
     * Downloads the URLs of one GameDownloadInfo in order. index points at the next URL to fetch,
     * and worldBaseDownloadInfo is the snapshot of the URL in progress.
     */
    public class GameDownloadTask {

        List<String> urlList = new ArrayList<>();

        int index = 0;

        String key;

        GameDownloadInfo gameDownloadInfo;

        WorldBaseDownloadInfo worldBaseDownloadInfo;

        /**
         * Copies the URLs into the task's own list, so a null download list leaves it empty;
         * gameDownloadInfo must not be null.
         */
        public GameDownloadTask(GameDownloadInfo gameDownloadInfo) {
            if (gameDownloadInfo.getDownloadList() != null) {
                urlList.addAll(gameDownloadInfo.getDownloadList());
            }
            key = gameDownloadInfo.key;
            this.gameDownloadInfo = gameDownloadInfo;
        }

        public void startDownload() {
            // With three URLs, successive calls take entries 0, 1 and 2 and leave index at 3. The
            // next call returns here, so the last snapshot posted is the third URL's completion.
            if (urlList == null || urlList.size() <= index) {
                return;
            }
            // Returns before index moves, so a task without a game bean never consumes a URL.
            if (gameDownloadInfo == null || gameDownloadInfo.gameBean == null) {
                return;
            }
            String url = urlList.get(index);

            // Index advances before the transfer is requested, so calling startDownload again
            // never retries this URL.
            index++;

            String filePath = GameDownloadUtil.getDownloadFilePath(gameDownloadInfo, url);

            BaseDownloadInfo downloadInfo = new BaseDownloadInfo();
            downloadInfo.setTitle(gameDownloadInfo.name);
            downloadInfo.setIdents(gameDownloadInfo.gameBean.ident);
            downloadInfo.setUrl(url);
            downloadInfo.setFilePath(filePath);
            downloadInfo.setValue("gameId", key);
            // Each URL gets a fresh snapshot with progress 0. The states set below are 1 started,
            // 2 downloading, 3 paused, 10 completed and 11 failed.
            worldBaseDownloadInfo = new WorldBaseDownloadInfo();
            worldBaseDownloadInfo.key = key;
            worldBaseDownloadInfo.progress = 0;
            worldBaseDownloadInfo.state = 0;
            worldBaseDownloadInfo.url = url;
            worldBaseDownloadInfo.downloadType = DownloadType.Default;
            worldBaseDownloadInfo.rootPath = GameDownloadUtil.getGameRootPath(key);

            // The URL's MD5 decides what the URL is. A match with resourceInfo.md5 marks the
            // sub-package zip, and a match with a soundInfoList entry's md5 marks a sound zip.
            String md5 = gameDownloadInfo.getDownloadUrlMd5Map(url);

            String extName = "";
            if (gameDownloadInfo.resourceInfo != null
                    && TextUtils.equals(md5, gameDownloadInfo.resourceInfo.md5)) {
                String sourcePath = GameDownloadUtil.getSourcePath(worldBaseDownloadInfo.rootPath);
                String sourcePathBack = GameDownloadUtil.getSourcePath(worldBaseDownloadInfo.rootPath) + "_back";
                // An unpacked copy at either the source path or its _back sibling counts as
                // present, checked against the resource MD5.
                if (GameResourceUtil.gameExists(sourcePathBack, gameDownloadInfo.resourceInfo.md5)
                        || GameResourceUtil.gameExists(sourcePath, gameDownloadInfo.resourceInfo.md5)) {
                    KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN,
                            "【子包zip】%s 解压文件存在，不用下载【%s】", gameDownloadInfo.resourceInfo.name, sourcePath);
                    gameDownloadInfo.resourceInfo.hasUnZip = true;
                    // Reports completion without any network transfer by setting both so-far and
                    // total bytes to the resource's totalSize; sendCompletedInfo then moves on to
                    // the next URL.
                    downloadInfo.setSoFarBytes(gameDownloadInfo.resourceInfo.totalSize);
                    downloadInfo.setTotalBytes(gameDownloadInfo.resourceInfo.totalSize);
                    sendCompletedInfo(downloadInfo);
                    return;
                }
                // No unpacked copy was found, so the transfer goes ahead and its notification
                // title gets the sub-package tag.
                extName = "【子包zip】";
            }

            // Same skip for sound zips. The log line reads resourceInfo.name when resourceInfo is
            // present.
            if (gameDownloadInfo.soundInfoList != null) {
                // Every entry is checked. The first matching entry with an unpacked copy ends the
                // call, and each earlier match without one sets the sound tag.
                for (GameProgressInfo soundInfo : gameDownloadInfo.soundInfoList) {
                    String soundPath = GameDownloadUtil.getSoundPath(worldBaseDownloadInfo.rootPath);
                    if (TextUtils.equals(md5, soundInfo.md5)) {
                        if (GameResourceUtil.gameExists(soundPath, soundInfo.md5)) {
                            KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN,
                                    "【语音zip】%s 解压文件存在，不用下载【%s】",
                                    gameDownloadInfo.resourceInfo != null ? gameDownloadInfo.resourceInfo.name : null,
                                    soundPath);
                            soundInfo.hasUnZip = true;
                            downloadInfo.setSoFarBytes(soundInfo.totalSize);
                            downloadInfo.setTotalBytes(soundInfo.totalSize);
                            sendCompletedInfo(downloadInfo);
                            return;
                        }
                        extName = "【语音zip】";
                    }
                }
            }

            String customMd5 = gameDownloadInfo.getDownloadUrlMd5Map(downloadInfo.getUrl());

            String quiet = "";
            // With notices off, the title is marked silent. For name A, ident b and a sub-package
            // zip it reads "A 【静默】 b【子包zip】"; with notices on it reads "A  b【子包zip】", with two
            // spaces.
            if (!gameDownloadInfo.openNotice) {
                quiet = "【静默】";
            }

            DownloadManagerPao.startDownload(downloadInfo.getUrl(),
                    downloadInfo.getTitle() + " " + quiet + " " + downloadInfo.getIdents() + extName,
                    downloadInfo.getFilePath(),
                    downloadInfo.getIconPath(),
                    customMd5,
                    false,
                    new DownloadListener() {
                        @Override
                        public void onDownloading(BaseDownloadInfo baseDownloadInfo) {
                            // As in every callback here, only type 5 beans copy the percentage.
                            // For other types, progress stays at the 0 set when the snapshot was
                            // made, and listeners get the byte counts instead.
                            worldBaseDownloadInfo.state = 2;
                            worldBaseDownloadInfo.totalSize = baseDownloadInfo.getTotalBytes();
                            worldBaseDownloadInfo.downloadSize = baseDownloadInfo.getSoFarBytes();
                            if (gameDownloadInfo.gameBean.getGameAndVideoBean().getType() == 5) {
                                worldBaseDownloadInfo.progress = baseDownloadInfo.getProgress();
                                worldBaseDownloadInfo.totalSize = baseDownloadInfo.getTotalBytes();
                            }
                            postUpdate(worldBaseDownloadInfo);
                        }

                        @Override
                        public void onFailed(BaseDownloadInfo baseDownloadInfo, int errorCode, String errorMsg) {
                            // Error code and message are read from baseDownloadInfo. Nothing here
                            // starts the next URL, so a failure ends the chain for this task.
                            worldBaseDownloadInfo.state = 11;
                            worldBaseDownloadInfo.totalSize = baseDownloadInfo.getTotalBytes();
                            worldBaseDownloadInfo.downloadSize = baseDownloadInfo.getSoFarBytes();
                            worldBaseDownloadInfo.errorCode = baseDownloadInfo.getErrorCode();
                            worldBaseDownloadInfo.errorMsg = baseDownloadInfo.getErrorMessage();
                            if (gameDownloadInfo.gameBean.getGameAndVideoBean().getType() == 5) {
                                worldBaseDownloadInfo.progress = baseDownloadInfo.getProgress();
                                worldBaseDownloadInfo.totalSize = baseDownloadInfo.getTotalBytes();
                            }
                            postUpdate(worldBaseDownloadInfo);
                        }

                        @Override
                        public void onPause(BaseDownloadInfo baseDownloadInfo) {
                            // Only a completion starts the next URL, so the chain waits while this
                            // URL is paused.
                            worldBaseDownloadInfo.state = 3;
                            worldBaseDownloadInfo.totalSize = baseDownloadInfo.getTotalBytes();
                            worldBaseDownloadInfo.downloadSize = baseDownloadInfo.getSoFarBytes();
                            if (gameDownloadInfo.gameBean.getGameAndVideoBean().getType() == 5) {
                                worldBaseDownloadInfo.progress = baseDownloadInfo.getProgress();
                                worldBaseDownloadInfo.totalSize = baseDownloadInfo.getTotalBytes();
                            }
                            postUpdate(worldBaseDownloadInfo);
                        }

                        @Override
                        public void onStart(BaseDownloadInfo baseDownloadInfo) {
                            worldBaseDownloadInfo.state = 1;
                            worldBaseDownloadInfo.totalSize = baseDownloadInfo.getTotalBytes();
                            worldBaseDownloadInfo.downloadSize = baseDownloadInfo.getSoFarBytes();
                            if (gameDownloadInfo.gameBean.getGameAndVideoBean().getType() == 5) {
                                worldBaseDownloadInfo.progress = baseDownloadInfo.getProgress();
                                worldBaseDownloadInfo.totalSize = baseDownloadInfo.getTotalBytes();
                            }
                            postUpdate(worldBaseDownloadInfo);
                        }

                        @Override
                        public void onCompleted(BaseDownloadInfo baseDownloadInfo) {
                            sendCompletedInfo(baseDownloadInfo);
                        }
                    });
        }

        // 发送完成状态，并在后台继续下载下一个地址
        private void sendCompletedInfo(BaseDownloadInfo baseDownloadInfo) {
            // Posts state 10 on the current snapshot before the next startDownload replaces it, so
            // listeners see each URL complete before the following one starts.
            worldBaseDownloadInfo.state = 10;
            worldBaseDownloadInfo.totalSize = baseDownloadInfo.getTotalBytes();
            worldBaseDownloadInfo.downloadSize = baseDownloadInfo.getSoFarBytes();
            if (gameDownloadInfo.gameBean.getGameAndVideoBean().getType() == 5) {
                worldBaseDownloadInfo.progress = baseDownloadInfo.getProgress();
                worldBaseDownloadInfo.totalSize = baseDownloadInfo.getTotalBytes();
            }
            postUpdate(worldBaseDownloadInfo);
            // The next URL starts on a cached pool thread rather than through a direct call. A run
            // of already-unpacked URLs therefore chains through pool tasks instead of nesting
            // calls on one stack.
            ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Object>() {
                @Override
                public Object doInBackground() {
                    startDownload();
                    return null;
                }

                @Override
                public void onSuccess(Object result) {

                }
            });
        }

        public void cancel() {
            // Cancels and deletes every URL in the info's list, not only the one in progress, and
            // leaves index unchanged.
            DefaultGameDownload.this.cancel(gameDownloadInfo);
        }

        public void pause() {
            // Sends a pause for every URL of the task, including ones already finished or not yet
            // started.
            if (urlList != null && !urlList.isEmpty()) {
                for (String url : urlList) {
                    DownloadManagerPao.pauseByUrl(url);
                }
            }
        }
    }

    private void cancel(GameDownloadInfo gameDownloadInfo) {
        if (gameDownloadInfo == null) {
            return;
        }
        // Reads the info's current list rather than a task's copy; a null or empty list does
        // nothing.
        List<String> urlList = gameDownloadInfo.getDownloadList();
        if (urlList != null && !urlList.isEmpty()) {
            for (String url : urlList) {
                if (!TextUtils.isEmpty(url)) {
                    // After asking the manager to cancel the URL, deletes the file at the path
                    // startDownload writes it to. An empty URL is only logged, and the loop
                    // continues.
                    DownloadManagerPao.cancelByUrl(url, false);
                    FileUtils.delete(GameDownloadUtil.getDownloadFilePath(gameDownloadInfo, url));
                } else {
                    KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN, "【取消下载】url为空！！");
                }
            }
        }
    }

    //单例
    public static DefaultGameDownload getInstance() {
        return instance;
    }

    /**
     * 删除游戏
     */
    private void removeGame(GameDownloadInfo gameDownloadInfo) {
        if (gameDownloadInfo == null) {
            return;
        }
        // Only cancels transfers and deletes their files through cancel; nothing else is removed
        // here.
        cancel(gameDownloadInfo);
    }

    @Override
    public void pause(GameDownloadInfo gameDownloadInfo) {
        // Unlike pause(key), this needs no stored task because it uses the info's own list;
        // gameDownloadInfo must not be null.
        List<String> urlList = gameDownloadInfo.getDownloadList();
        if (urlList != null && !urlList.isEmpty()) {
            for (String url : urlList) {
                DownloadManagerPao.pauseByUrl(url);
            }
        }
    }


}
