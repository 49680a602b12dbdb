/*
 * The page is opened through the three static starters, each of which puts extras into an intent
 * started with NEW_TASK from the module context. initData chooses the source from those extras:
 * the single flag gives a FullScreenVideoQueueManager and no list, an album id gives the album
 * queue, and anything else gives the key and category queue. The queue drives the page through
 * changeList, changeItem and play, while the player's state callbacks drive the loading, error and
 * next-video steps. finish sets the back-from-video flag that initData cleared.
 */
package com.jalnoren.plugin.videool.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.jalnoren.base.BaseAppActivity;
import com.jalnoren.plugin.videool.R;
import com.jalnoren.plugin.videool.adapter.VideoAdapter;
import com.jalnoren.plugin.videool.bean.VideoItemBean;
import com.jalnoren.plugin.videool.interfaces.IVideoQueue;
import com.jalnoren.plugin.videool.interfaces.IVideoQueueCallback;
import com.jalnoren.plugin.videool.manager.FullScreenVideoQueueManager;
import com.jalnoren.plugin.videool.manager.VideoAlbumQueueManager_Gp;
import com.jalnoren.plugin.videool.manager.VideoQueueManager;
import com.jalnoren.plugin.videool.util.VideoSoundUtil;
import com.jalnoren.plugin.videool.widget.ControlBarLayout;
import com.jalnoren.plugin.videool.widget.IqiyiVideoTitle;
import com.jalnoren.plugin.videool.widget.LockView;
import com.jalnoren.service.api.video.VideoOlPao;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.videoplayer.core.ExoPlayControl;
import com.ralbetec.jalnoren.videoplayer.core.exception.VideoException;
import com.ralbetec.jalnoren.videoplayer.core.interfaces.IPlayControl;
import com.ralbetec.jalnoren.videoplayer.core.interfaces.IVideoPlayCallback;

import java.util.List;

/**
 * 视频专辑和播放页：播放队列给出列表和播放地址，ExoPlayControl 播放，下方是选集列表。
 * 专辑用 VideoAlbumQueueManager_Gp，分类用 VideoQueueManager；游戏里打开的单个视频（给定地址，
 * 或 FullScreenVideoQueueManager 取分类下第一个）不显示列表，播完回到打开它的页面。
 */
public class IqiyiVideoActivity extends BaseAppActivity implements IVideoQueueCallback, IVideoPlayCallback {
    /**
     * Extra keys shared by the starters and initData; toSingle reuses key and category.
     */
    private static final String EXTRA_ALBUM_ID = "albumId";
    private static final String EXTRA_VIDEO_ID = "videoId";
    private static final String EXTRA_KEY = "key";
    private static final String EXTRA_CATEGORY = "category";
    private static final String EXTRA_SINGLE = "single";
    private static final String EXTRA_VIDEO_PATH = "videoPath";

    /**
     * Null in single-video mode, where singleQueue is set instead; the rest of the class tests
     * this field to tell the modes apart.
     */
    private IVideoQueue queue;
    private FullScreenVideoQueueManager singleQueue;
    private IPlayControl player;
    private VideoAdapter adapter;
    /**
     * Index of the playing item as last reported by changeItem, used by reload and by playNext
     * when a video ends.
     */
    private int currentIndex;

    private PlayerView playerView;
    private ControlBarLayout controlBar;
    private IqiyiVideoTitle titleView;
    private LockView lockView;
    private View loadingView;
    private TextView errorView;

    /**
     * 专辑，videoId 为 -1 时从上次看的（或第一个）开始
     */
    public static void toAlbum(int albumId, int videoId) {
        start(new Intent().putExtra(EXTRA_ALBUM_ID, albumId).putExtra(EXTRA_VIDEO_ID, videoId));
    }

    /**
     * 按 key 和分类请求的视频列表
     */
    public static void toPage(String key, String category) {
        start(new Intent().putExtra(EXTRA_KEY, key).putExtra(EXTRA_CATEGORY, category));
    }

    /**
     * 只播一个视频：给了 videoPath 播它，否则播 key 和分类下的第一个
     */
    public static void toSingle(String videoPath, String key, String category) {
        // In loadSingle a non-empty videoPath wins over key and category; an empty path counts as
        // none.
        start(new Intent().putExtra(EXTRA_SINGLE, true).putExtra(EXTRA_VIDEO_PATH, videoPath)
                .putExtra(EXTRA_KEY, key).putExtra(EXTRA_CATEGORY, category));
    }

    private static void start(Intent intent) {
        Context context = BBModuleManager.getContext();
        // NEW_TASK lets the start work from a context that is not an activity.
        intent.setClass(context, IqiyiVideoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected View initContentView() {
        return getLayoutInflater().inflate(R.layout.videool_activity_video, null);
    }

    @Override
    protected void initData() {
        // Cleared when the page opens and set again in finish.
        VideoOlPao.setBackFromVideo(false);
        VideoSoundUtil.get().setVideoActivity(this);
        Intent intent = getIntent();
        if (intent.getBooleanExtra(EXTRA_SINGLE, false)) {
            singleQueue = new FullScreenVideoQueueManager();
        } else if (intent.hasExtra(EXTRA_ALBUM_ID)) {
            // The album id defaults to 0 and the video id to -1 when the extra is missing.
            queue = new VideoAlbumQueueManager_Gp(intent.getIntExtra(EXTRA_ALBUM_ID, 0), intent.getIntExtra(EXTRA_VIDEO_ID, -1));
        } else {
            queue = new VideoQueueManager(intent.getStringExtra(EXTRA_KEY), intent.getStringExtra(EXTRA_CATEGORY));
        }
        if (queue != null) {
            // Single mode gets no queue callback; loadSingle receives its result through its own
            // callback instead.
            queue.setCallback(this);
        }
        // The activity serves as both the context and the play callback.
        player = new ExoPlayControl(this, this);
    }

    @Override
    protected void initView() {
        playerView = findViewById(R.id.player_view);
        controlBar = findViewById(R.id.control_bar);
        titleView = findViewById(R.id.title_tv);
        titleView.initView();
        lockView = findViewById(R.id.lock_view);
        loadingView = findViewById(R.id.loading_view);
        errorView = findViewById(R.id.error_tv);
        RecyclerView list = findViewById(R.id.video_rv);
        // In single mode the episode list is hidden and no adapter exists, so later code checks
        // adapter before using it.
        if (queue == null) {
            list.setVisibility(View.GONE);
        } else {
            adapter = new VideoAdapter();
            list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            list.setAdapter(adapter);
        }
        player.initPlayer(playerView);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        errorView.setOnClickListener(v -> reload());
        controlBar.setPlayClickListener(v -> {
            // Toggles playback: it pauses while playing and starts otherwise.
            if (player.isPlaying()) {
                player.playPause();
            } else {
                player.playStart();
            }
        });
        controlBar.setCallback(new ControlBarLayout.Callback() {
            @Override
            public long getCurPosition() {
                return player.getCurrentPosition();
            }

            @Override
            public void onProgressChanged(int progress, boolean fromUser) {
                // Only user drags seek; progress set by the bar's own timer is ignored.
                if (fromUser) {
                    player.seekTo(progress);
                }
            }
        });
        if (adapter != null) {
            // A click hands the position to the queue instead of playing it directly.
            adapter.setOnItemClickListener((a, view, position) -> queue.playByIndex(position));
        }
    }

    @Override
    protected void load() {
        if (queue != null) {
            queue.loadVideoList();
        } else {
            loadSingle();
        }
    }

    private void reload() {
        if (queue != null) {
            // Asks the queue to retry from the current index, the item that the error interrupted.
            queue.reload(currentIndex);
        } else {
            loadSingle();
        }
    }

    private void loadSingle() {
        String videoPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
        // A given path plays at once with no ad; otherwise the first video of the key and category
        // is looked up.
        if (!TextUtils.isEmpty(videoPath)) {
            play(false, videoPath);
            return;
        }
        singleQueue.loadVideo(getIntent().getStringExtra(EXTRA_KEY), getIntent().getStringExtra(EXTRA_CATEGORY),
                new FullScreenVideoQueueManager.Callback() {
                    @Override
                    public void startLoad() {
                        showLoading();
                    }

                    @Override
                    public void endLoad(String videoUrl) {
                        if (TextUtils.isEmpty(videoUrl)) {
                            // An empty URL counts as a load failure and shows the retry text with
                            // type 0.
                            showError(0, true);
                        } else {
                            play(false, videoUrl);
                        }
                    }
                });
    }

    /**
     * ================================ IVideoQueueCallback ================================
     */
    @Override
    public void changeList(List<VideoItemBean> videoItemInfos) {
        // Only queue mode calls this, so adapter is set.
        adapter.setNewData(videoItemInfos);
    }

    @Override
    public void changeItem(int newIndex) {
        currentIndex = newIndex;
        adapter.setCurrentVideoIndex(newIndex);
        adapter.notifyDataSetChanged();
        // A null item leaves the title blank.
        VideoItemBean video = adapter.getItem(newIndex);
        titleView.setText(video == null ? "" : video.getVideoName());
    }

    @Override
    public void play(boolean hasAd, String filePath) {
        KidsLogUtil.d(KidsLogTag.Video, "【视频】播放 %s", filePath);
        // Hides lock, error and loading before playback, and resets the progress timer for the new
        // file.
        show(null);
        controlBar.resetProgressTask();
        player.playPrepare(filePath);
        // hasAd is not used here.
        player.playStart();
    }

    @Override
    public void showPreAd() {
    }

    @Override
    public void showLockView() {
        // Playback stops before the lock view appears, so the locked video does not keep playing
        // behind it.
        stopPlay();
        show(lockView);
        lockView.setLock(true);
    }

    @Override
    public void showError(int type, boolean isAuto) {
        stopPlay();
        // type and isAuto are not used: every error shows the same retry view, and tapping it
        // calls reload.
        show(errorView);
    }

    @Override
    public void finishPlay() {
        // 分类队列播到头（或退到头）时结束播放
        finish();
    }

    @Override
    public void saveCacheFinish() {
        // Redraws all items; skipped in single mode, where no adapter exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading() {
        show(loadingView);
    }

    private void stopPlay() {
        player.playStop();
        controlBar.resetProgressTask();
    }

    /**
     * 只显示锁、错误、加载中其中一个，null 时都不显示
     */
    private void show(View view) {
        // Views are compared by identity, so null or any other view hides all three.
        lockView.setVisibility(view == lockView ? View.VISIBLE : View.GONE);
        errorView.setVisibility(view == errorView ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(view == loadingView ? View.VISIBLE : View.GONE);
    }

    /**
     * ================================ IVideoPlayCallback ================================
     */
    @Override
    public void onConnectStateChanged() {
    }

    @Override
    public void onPlayStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_BUFFERING) {
            show(loadingView);
        } else if (playbackState == Player.STATE_READY) {
            show(null);
        } else if (playbackState == Player.STATE_ENDED && playWhenReady) {
            if (queue != null) {
                queue.playNext(currentIndex);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onPlayFailed(int code, VideoException e) {
        KidsLogUtil.e(KidsLogTag.Video, "【视频】播放失败 %s", e.getMessage());
        // Uses the exception's error code rather than the callback's code argument.
        showError(e.getErrorCode(), false);
    }

    @Override
    public void onLoadingChanged(boolean loading) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        if (isPlaying) {
            // The bar's progress task starts from the player's duration and current position; it
            // stops on pause and in onStop.
            controlBar.startProgressTask(player.getDuration(), player.getCurrentPosition());
        } else {
            controlBar.stopProgressTask();
        }
    }

    /**
     * ================================ 生命周期 ================================
     */
    @Override
    protected void onStart() {
        super.onStart();
        VideoSoundUtil.get().onStart();
        player.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.onResume();
    }

    @Override
    protected void onPause() {
        // The player and the sound pause before super.onPause.
        player.onPause();
        VideoSoundUtil.get().onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // The progress task stops first so it no longer reads the player after the player stops.
        controlBar.stopProgressTask();
        player.onStop();
        VideoSoundUtil.get().onStop();
        super.onStop();
    }

    @Override
    public void finish() {
        // Runs on every finish path: the back button, the end of a queue and the end of a single
        // video.
        VideoOlPao.setBackFromVideo(true);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy so it does not outlive the activity.
        player.releasePlayer();
        super.onDestroy();
    }
}
