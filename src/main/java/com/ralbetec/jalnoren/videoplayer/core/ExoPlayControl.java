/*
 * Wraps an ExoPlayer instance behind IPlayControl. initPlayer binds a PlayerView and builds the
 * player, and playPrepare loads a progressive stream through a data source that reads a shared
 * on-disk cache before falling back to network or local sources. Playback, seek and state methods
 * act on the player only while it exists. Lifecycle hooks create and release the player in
 * onStart/onStop above API 23 and in onResume/onPause at or below it. The last uri, position and
 * play-when-ready flag are kept, so a rebuilt player resumes where it stopped, while player events
 * are logged and passed to the callback.
 */
package com.ralbetec.jalnoren.videoplayer.core;

import android.content.Context;
import android.net.Uri;

import com.jalnoren.utils.KidsFileUtils;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.videoplayer.core.exception.VideoException;
import com.ralbetec.jalnoren.videoplayer.core.interfaces.IPlayControl;
import com.ralbetec.jalnoren.videoplayer.core.interfaces.IVideoPlayCallback;

import io.reactivex.Observable;

import java.io.File;

public class ExoPlayControl implements IPlayControl {

    protected final Context mContext;
    protected IVideoPlayCallback mVideoPlayCallback;
    private DataSource.Factory dataSourceFactory;
    private SimpleExoPlayer player;
    /**
     * Play-when-ready flag saved by onPause above API 23 and reapplied by onResume; unlike
     * startAutoPlay it does not outlive a release.
     */
    private boolean playWhenReady = false;
    /**
     * Last playback state sent to the callback; it starts at 0, which matches none of Player's
     * STATE_ constants (1 to 4), so the first reported state always gets through.
     */
    private int currentPlayState;
    /**
     * startAutoPlay and startPosition are captured by releasePlayer and applied by
     * initializePlayer when it rebuilds a player for a remembered uri.
     */
    private boolean startAutoPlay;
    private long startPosition;
    /**
     * Set only by playPrepare while a player exists, and cleared when playback ends with
     * play-when-ready on, so a rebuilt player does not reload finished media.
     */
    private Uri uri;

    /**
     * Subscription handle, non-null only between resumeWifiListener and removeWifiListener.
     */
    private Observable<Boolean> wifiChangedObservable;

    /**
     * Static, so every instance in the process shares one SimpleCache over the same directory;
     * SimpleCache locks its folder and cannot have two live instances on it.
     */
    private static Cache downloadCache;

    private static DatabaseProvider databaseProvider;
    private PlayerView playerView;
    private static String downloadDirectory;
    private static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";

    public ExoPlayControl(Context context, IVideoPlayCallback videoPlayCallback) {
        mContext = context;
        mVideoPlayCallback = videoPlayCallback;
    }

    /**
     * Requests hit the cache first; DefaultDataSourceFactory serves file, asset and content URIs
     * itself and hands http(s) URIs to the HTTP factory.
     */
    private DataSource.Factory buildDataSourceFactory() {
        return buildReadOnlyCacheDataSource(new DefaultDataSourceFactory(mContext, buildHttpDataSourceFactory()), getDownloadCache());
    }

    private HttpDataSource.Factory buildHttpDataSourceFactory() {
        return new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(mContext, "ExoPlayerDemo"));
    }

    private static CacheDataSource.Factory buildReadOnlyCacheDataSource(DataSource.Factory upstreamFactory, Cache cache) {
        // Cached spans are read as files, and FLAG_IGNORE_CACHE_ON_ERROR sends the request on to
        // the upstream source when reading the cache fails instead of failing playback.
        return new CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(upstreamFactory).setCacheReadDataSourceFactory(new FileDataSource.Factory()).setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
    }

    private DatabaseProvider getDatabaseProvider() {
        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(mContext);
        }
        return databaseProvider;
    }

    /**
     * Built lazily on first use; with NoOpCacheEvictor nothing is evicted automatically, and this
     * class never deletes cached content.
     */
    private synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getDownloadDirectory(), DOWNLOAD_CONTENT_DIRECTORY);
            downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor(), getDatabaseProvider());
        }
        return downloadCache;
    }

    /**
     * Prefers the external files directory and falls back to the internal one when that returns
     * null; the result is stored statically, so it is resolved once per process.
     */
    private String getDownloadDirectory() {
        if (downloadDirectory == null) {
            downloadDirectory = KidsFileUtils.getExternalFileDir();
            if (downloadDirectory == null) {
                downloadDirectory = KidsFileUtils.getFileDir();
            }
        }
        return downloadDirectory;
    }

    /**
     * Requires playerView to have been set by initPlayer. Does nothing when a player already
     * exists, so repeated lifecycle calls never build a second one. dataSourceFactory must be
     * built before playPrepare, which uses it.
     */
    private void initializePlayer() {
        if (player == null) {
            player = new SimpleExoPlayer.Builder(mContext).build();
            player.setPlayWhenReady(true);
            playerView.setPlayer(player);
            player.addListener(listener);
            initListener(player);
            dataSourceFactory = buildDataSourceFactory();
            // Restores state saved by releasePlayer: for example, released while paused at 42000
            // ms, the new player is prepared with play-when-ready false and seeked to 42000.
            if (uri != null) {
                player.setPlayWhenReady(startAutoPlay);
                playPrepare(uri);
                player.seekTo(startPosition);
            }
        }
    }


    @Override
    public void clearMediaItems() {
        if (isInitialized()) {
            player.clearMediaItems();
        }
    }

    @Override
    public long getDuration() {
        long duration = 0;
        if (isInitialized()) {
            duration = player.getDuration();
        }
        return duration;
    }

    @Override
    public long getCurrentPosition() {
        long currentPosition = 0;
        if (isInitialized()) {
            currentPosition = player.getCurrentPosition();
        }
        return currentPosition;
    }

    @Override
    public float getVolume() {
        // Returns 0 when no player exists instead of throwing.
        return player != null ? player.getVolume() : 0;
    }

    /**
     * Turns off the built-in controller and starts in fit mode before building the player that
     * this view will show.
     */
    @Override
    public void initPlayer(PlayerView playerView) {
        this.playerView = playerView;
        this.playerView.setUseController(false);
        this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        this.playerView.requestFocus();
        initializePlayer();
    }

    @Override
    public void onPause() {
        // At API 23 or lower the player is fully released here and rebuilt in onResume; above
        // that, only play-when-ready is saved and cleared, keeping the player and its buffer.
        if (Util.SDK_INT <= 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        } else {
            if (player != null) {
                playWhenReady = player.getPlayWhenReady();
                player.setPlayWhenReady(false);
            }
        }
    }

    @Override
    public void onResume() {
        // Above API 23 with a live player, playback resumes only if it was on before onPause.
        // Otherwise (old API, or a player released by onStop) the player is rebuilt, which is a
        // no-op if one still exists.
        if (Util.SDK_INT > 23 && player != null) {
            if (playWhenReady) {
                player.setPlayWhenReady(true);
            }
        } else {
            initializePlayer();
            if (playerView != null) {
                playerView.onResume();
            }
        }
    }

    @Override
    public void onStart() {
        // Creation and release are paired with onStop above API 23; the Wi-Fi subscription is
        // attached on every API level.
        if (Util.SDK_INT > 23) {
            initializePlayer();
            if (playerView != null) {
                playerView.onResume();
            }
        }
        resumeWifiListener();
    }

    @Override
    public void onStop() {
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
        removeWifiListener();
    }

    @Override
    public void playPause() {
        // Clears only play-when-ready; media and position stay, so playStart continues from the
        // same point.
        if (isInitialized()) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void playPrepare(String videoPath) {
        playPrepare(Uri.parse(videoPath));
    }

    @Override
    public void playStart() {
        if (isInitialized()) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void playStop() {
        if (isInitialized()) {
            // stop leaves the player idle, so playStart alone will not play again; playPrepare or
            // a fresh prepare is needed after this.
            player.stop();
            player.seekToDefaultPosition();
        }
    }


    @Override
    public void releasePlayer() {
        if (player != null) {
            // Clamps the saved position, so a negative content position is stored as 0. Nulling
            // the field makes isInitialized false, turning the control methods into no-ops until
            // the player is rebuilt.
            startAutoPlay = player.getPlayWhenReady();
            startPosition = Math.max(0, player.getContentPosition());
            player.release();
            player = null;
        }
    }

    @Override
    public void seekTo(long mCurrentPosition) {
        if (isInitialized()) {
            player.seekTo(mCurrentPosition);
        }
    }

    /**
     * Needs playerView from initPlayer; ZOOM crops to fill the view, FIT letterboxes.
     */
    @Override
    public void setResizeModeZoom(boolean isZoom) {
        if (isZoom) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        } else {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }

    @Override
    public void playPrepare(Uri uri) {
        // With no player this does nothing and the uri is not remembered. Each call wraps the uri
        // as a progressive source, and playback starts or waits according to the current
        // play-when-ready flag.
        if (isInitialized()) {
            this.uri = uri;
            // stop and clearMediaItems (ExoPlayer 2.19's stop(true)) clear the previous media and position before the new source is attached.
            player.stop();
            player.clearMediaItems();

            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(uri));
            player.setMediaSource(mediaSource);
            player.prepare();
        }
    }

    /**
     * A second listener that only logs video size, surface size and first-frame events; the main
     * listener is added separately in initializePlayer.
     */
    private void initListener(SimpleExoPlayer player) {
        if (player == null) {
            return;
        }
        player.addListener(new Player.Listener() {
            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                L.i("[VideoPlayer]", "onVideoSizeChanged width = " + videoSize.width + " height = " + videoSize.height + " unappliedRotationDegrees = " + videoSize.unappliedRotationDegrees + " pixelWidthHeightRatio = " + videoSize.pixelWidthHeightRatio);
            }

            @Override
            public void onRenderedFirstFrame() {
                L.i("[VideoPlayer]", "onRenderedFirstFrame");
            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {
                L.i("[VideoPlayer]", "onSurfaceSizeChanged width = " + width + " height = " + height);
            }
        });
    }


    /**
     * Forwards playback state, playing, loading and error events to mVideoPlayCallback after
     * logging them; the other events are only logged.
     */
    private final Player.Listener listener = new Player.Listener() {

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            L.i("[VideoPlayer]", "onPlaybackParametersChanged playbackParameters:" + playbackParameters.toString());
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            L.i("[VideoPlayer]", "onPlayStateChanged playWhenReady:" + playWhenReady + " playbackState:" + playbackState);
            if (playWhenReady && playbackState == Player.STATE_ENDED) {
                uri = null;
            }
            if (currentPlayState != playbackState) {
                currentPlayState = playbackState;
                IVideoPlayCallback videoPlayCallback = mVideoPlayCallback;
                if (videoPlayCallback != null) {
                    videoPlayCallback.onPlayStateChanged(playWhenReady, currentPlayState);
                }
            }
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
            L.i("[VideoPlayer]", "onPlaybackSuppressionReasonChanged playbackSuppressionReason:" + playbackSuppressionReason);
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            // Forwarded on every change, without the deduplication used for playback state.
            L.i("[VideoPlayer]", "onIsPlayingChanged " + isPlaying);
            IVideoPlayCallback videoPlayCallback = mVideoPlayCallback;
            if (videoPlayCallback != null) {
                videoPlayCallback.onIsPlayingChanged(isPlaying);
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            L.i("[VideoPlayer]", "onPositionDiscontinuity reason:" + reason);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            L.i("[VideoPlayer]", "onRepeatModeChanged repeatMode:" + repeatMode);
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            L.i("[VideoPlayer]", "onShuffleModeEnabledChanged shuffleModeEnabled:" + shuffleModeEnabled);
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            L.i("[VideoPlayer]", "onTimelineChanged reason:" + reason);
        }

        @Override
        public void onTracksChanged(Tracks tracks) {
            L.i("[VideoPlayer]", "onTracksChanged:");
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            L.i("[VideoPlayer]", "onLoadingChanged:" + isLoading);
            IVideoPlayCallback videoPlayCallback = mVideoPlayCallback;
            if (videoPlayCallback != null) {
                videoPlayCallback.onLoadingChanged(isLoading);
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            L.i("[VideoPlayer]", "onPlayerError ExoPlaybackException:" + error.toString());
            // Maps the player's code to a VideoException code: 2003 becomes 2001, 4002 becomes
            // 2002, and 2006, outside both lists, becomes 2009. The message keeps the original
            // code in brackets.
            IVideoPlayCallback videoPlayCallback = mVideoPlayCallback;
            if (videoPlayCallback != null) {
                VideoException videoException;
                int errorCode = error.errorCode;
                // I/O errors are reported as a bad source, parsing/decoding/content errors as a render failure
                if ((errorCode >= 2001 && errorCode <= 2005) || errorCode == 2007) {
                    videoException = new VideoException("播放资源出现问题：地址视频文件源错误(" + errorCode + ")");
                    videoException.setErrorCode(2001);
                } else if (errorCode == 3003 || errorCode == 6003
                        || (errorCode >= 4001 && errorCode <= 4005)) {
                    videoException = new VideoException("播放资源出现问题：视频渲染失败(" + errorCode + ")");
                    videoException.setErrorCode(2002);
                } else {
                    videoException = new VideoException("播放资源出现问题：视频未知播放错误-(" + errorCode + ":" + error.getMessage() + ")");
                    videoException.setErrorCode(2009);
                }
                mVideoPlayCallback.onPlayFailed(0, videoException);
            }
        }

    };

    @Override
    public int getPlaybackState() {
        // Like the other getters this checks initialization, and reports STATE_IDLE without a player.
        return isInitialized() ? player.getPlaybackState() : Player.STATE_IDLE;
    }


    @Override
    public boolean isBuffer() {
        // Reads the live player state, whereas isIdle uses the cached currentPlayState, which
        // changes only when the listener reports a new state.
        return isInitialized() && player.getPlaybackState() == Player.STATE_BUFFERING;
    }

    @Override
    public boolean isIdle() {
        return isInitialized() && currentPlayState == Player.STATE_IDLE;
    }

    @Override
    public boolean isInitialized() {
        return player != null;
    }

    @Override
    public boolean isPause() {
        // Counts as paused only in STATE_READY, so a player paused while buffering or after it
        // ended returns false.
        return isInitialized() && !player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY;
    }

    @Override
    public boolean isPlaying() {
        return isInitialized() && player.isPlaying();
    }

    /**
     * Called from onStop; clearing the handle lets the next onStart register again.
     */
    private void removeWifiListener() {
        if (wifiChangedObservable != null) {
            KidsRxBus.unregister(wifiChangedObservable);
            wifiChangedObservable = null;
        }
    }

    private void resumeWifiListener() {
        // The null check stops a second registration when onStart runs twice without onStop; the
        // event's Boolean value is ignored and only the callback is notified.
        if (wifiChangedObservable == null) {
            wifiChangedObservable = KidsRxBus.registerMain(this, KidsEvent.NET_WIFI, aBoolean -> {
                mVideoPlayCallback.onConnectStateChanged();
            });
        }
    }
}
