/*
 * Shows one world-main tile for either a single video or a video album (type 3). setData stores
 * the item and module name and calls refreshViews, which sets the title, the album count tip, the
 * cost stone, the lock overlay and, through refreshCover and loadCoverImage, the cover. While the
 * view is attached, it listens on RxBus for unlock-animation events and answers with the lock
 * icon's screen bounds. A click is debounced, then opens the subscribe detail if the item is
 * locked, or the album or video page if it is not. The unlocked flag is shared by refreshViews,
 * the bus observer and onClick.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.WorldSoundManager;
import com.jalnoren.gamecore.interfaces.GameInfoInterface;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.plugins.pao.VideoOlPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.RxBus;
import com.jalnoren.color.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.manager.AnalyticsManager;
import com.ralbetec.jalnoren.world.pojo.UnLockAniRxBean;
import com.ralbetec.jalnoren.world.util.WorldUtil;

import jonathanfinerty.once.Once;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class WorldMainNormalVideoView extends RelativeLayout implements View.OnClickListener {

    private GameInfoInterface gameInfo;
    private String moduleName;
    private ImageView coverImage;
    private View coverLayout;
    private TextView titleText;
    private ImageView lockIcon;
    private View lockRoot;
    /**
     * Non-null only between registration in onAttachedToWindow and unregistration in
     * onDetachedFromWindow, so each attachment registers on the bus at most once.
     */
    private Observable<UnLockAniRxBean> unlockAniObservable;

    private ImageView stoneIcon;
    private View playButtonLayout;
    private View albumForeground;
    private TextView albumTipsText;

    /**
     * Set to true only at the end of setData and cleared on detach, so onSizeChanged reloads the
     * cover only after data was bound in the current attachment.
     */
    private boolean dataReady = false;
    /**
     * Starts as true and is overwritten from WorldGameManager in refreshViews. The bus observer
     * also sets it to true after an unlock event, so a later click opens the content instead of
     * the subscribe detail.
     */
    private boolean unlocked = true;

    public WorldMainNormalVideoView(Context context) {
        this(context, null);
    }

    public WorldMainNormalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initExtra();
    }

    private void initExtra() {

    }

    private void gotoVideoAlbum(int albumId) {
        VideoOlPao.toVideoAlbum(albumId);
    }

    /**
     * videoList is the JSON of the whole video data list. It is passed along with the id and this
     * view's moduleName.
     */
    private void gotoVideoPage(int videoId, String videoList) {
        VideoOlPao.toVideoPage(videoId, videoList, moduleName);
    }

    /**
     * 设置视频封面图片，统计封面加载结果
     */
    private void loadCoverImage(GameInfoInterface gameInfo, String url, ImageView imageView) {
        // Any exception while building the Glide request is only printed, so a bad URL leaves the
        // cover unchanged instead of crashing the list.
        try {
            Glide.with(getContext()).load(Uri.parse(url))
                    .asBitmap()
                    .placeholder(R.drawable.video_default_icon_bg)
                    .error(R.drawable.video_default_icon_bg)
                    .listener(new RequestListener<Uri, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, Uri model, Target<Bitmap> target, boolean
                                isFirstResource) {
                            AnalyticsManager.recordPackageImageLoadResult(gameInfo);
                            // Returning false lets Glide go on to show the error drawable itself.
                            // The listener only records analytics.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Uri model, Target<Bitmap> target, boolean
                                isFromMemoryCache, boolean isFirstResource) {
                            if (resource == null) {
                                AnalyticsManager.recordPackageImageLoadResult(gameInfo);
                            } else {
                                // The image-loaded flag lives on gameInfo, so a successful load is
                                // recorded once per item even when the cover is reloaded on resize
                                // or re-attach.
                                if (!gameInfo.getIsImgLoaded()) {
                                    gameInfo.setImgLoaded();
                                    AnalyticsManager.recordPackageImageLoadResult(gameInfo);
                                }
                            }
                            return false;
                        }
                    })
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshCover() {
        if (gameInfo == null) {
            return;
        }
        // 类型 3 为视频专辑
        if (gameInfo.getType() == 3) {
            // For albums, the album image takes priority and the item image is the fallback. If
            // both are empty, the cover is left as it is.
            if (!TextUtils.isEmpty(gameInfo.getGameAndVideoBean().getAlbumImage())) {
                loadCoverImage(gameInfo, gameInfo.getGameAndVideoBean().getAlbumImage(), coverImage);
            } else if (!TextUtils.isEmpty(gameInfo.getImgUrl())) {
                loadCoverImage(gameInfo, gameInfo.getImgUrl(), coverImage);
            }
        } else {
            if (!TextUtils.isEmpty(gameInfo.getImgUrl())) {
                loadCoverImage(gameInfo, gameInfo.getImgUrl(), coverImage);
            }
        }

    }

    private void initViews() {
        setClipChildren(false);
        setClipToPadding(false);
        // Inflated with the application context and no parent, then added with explicit
        // MATCH_PARENT width and WRAP_CONTENT height.
        addView(LayoutInflater.from(App.get())
                .inflate(R.layout.world_main_item_video, null, false), new LinearLayout.LayoutParams
                (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        coverImage = (ImageView) findViewById(R.id.video_icon_imgview);
        titleText = (TextView) findViewById(R.id.video_icon_textview);
        coverLayout = findViewById(R.id.video_icon_imgview_layout);
        coverLayout.setOnClickListener(this);      //点击视频

        lockIcon = (ImageView) findViewById(R.id.app_icon_lock);
        lockRoot = findViewById(R.id.app_icon_lock_root);
        // Raises the lock overlay above the cover and title drawn earlier in this layout.
        lockRoot.bringToFront();

        stoneIcon = (ImageView) findViewById(R.id.world_icon_stone);

        playButtonLayout = findViewById(R.id.ll_btn_play);
        albumForeground = findViewById(R.id.album_foreground);
        albumTipsText = (TextView) findViewById(R.id.album_tips);
    }

    private void refreshViews() {
        if (gameInfo == null) {
            return;
        }
        // Albums hide the play button and show a foreground with a count tip. Other types do the
        // reverse and use the video name as the title.
        if (gameInfo.getType() == 3) {
            int realCount = gameInfo.getGameAndVideoBean().getAlbumIndex();
            int totalCount = gameInfo.getGameAndVideoBean().getAlbumSize();

            playButtonLayout.setVisibility(View.GONE);
            albumForeground.setVisibility(View.VISIBLE);
            albumTipsText.setVisibility(View.VISIBLE);
            // When the album index equals its size, the full-tip string gets the total. Otherwise
            // it gets the index, e.g. index 3 of size 10 gives the tip with "3", and 10 of 10
            // gives the full tip with "10".
            if (realCount == totalCount) {
                String template = getContext().getString(R.string.video_album_tips_full);
                albumTipsText.setText(String.format(template, totalCount + ""));
            } else {
                String template = getContext().getString(R.string.video_album_tips);
                albumTipsText.setText(String.format(template, realCount + ""));
            }
            titleText.setText(gameInfo.getGameAndVideoBean().getAlbumName());
        } else {
            playButtonLayout.setVisibility(View.VISIBLE);
            albumForeground.setVisibility(View.GONE);
            albumTipsText.setVisibility(View.GONE);
            titleText.setText(gameInfo.getVideoName());
        }
        refreshCover();
        // 显示石头
        unlocked = WorldGameManager.getInstance().isUnLock(gameInfo);
        boolean isFree = WorldGameManager.getInstance().isFree(gameInfo);
        if (isFree) {
            stoneIcon.setVisibility(GONE);
        } else {
            stoneIcon.setVisibility(VISIBLE);
        }

        if (!unlocked) {
            lockRoot.setVisibility(VISIBLE);
        } else {
            lockRoot.setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //监听解锁动画
        if (unlockAniObservable == null) {
            unlockAniObservable = RxBus.get().register(UnLockAniRxBean.TAG, UnLockAniRxBean.class);
            unlockAniObservable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<UnLockAniRxBean>() {
                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(UnLockAniRxBean unLockAniRxBean) {
                            //仅在未解锁时响应 action 为 1（且无 key）或 7 的事件
                            if (!unlocked && (unLockAniRxBean.action == 1 || unLockAniRxBean.action ==
                                    7)) {
                                if (unLockAniRxBean.action == 1 && !TextUtils.isEmpty(unLockAniRxBean
                                        .key)) {
                                    return;
                                }
                                unlocked = true;
                                //把锁图标的位置和尺寸发送出去
                                int[] location = new int[2];
                                lockIcon.getLocationOnScreen(location);
                                UnLockAniRxBean rxBean = new UnLockAniRxBean();
                                rxBean.key = unLockAniRxBean.key;
                                rxBean.moduleId = unLockAniRxBean.moduleId;
                                rxBean.x = location[0];
                                rxBean.y = location[1];
                                rxBean.width = lockIcon.getWidth();
                                rxBean.height = lockIcon.getHeight();
                                rxBean.action = 2;
                                RxBus.get().post(UnLockAniRxBean.TAG, rxBean);
                                // INVISIBLE rather than GONE hides the lock but keeps its layout
                                // space, so the tile does not shift while the animation plays.
                                lockRoot.setVisibility(INVISIBLE);
                            }
                        }
                    });
        }
        // Refreshes on every attach, not just the first, so state that changed while the view was
        // detached is shown.
        refreshViews();
    }

    @Override
    public void onClick(View v) {
        // The Once tag is a constant string, so the 800 ms debounce is shared by every instance of
        // this view: a second tap on any tile within that window is ignored.
        if (Once.beenDone(800L, "WorldMain.Item.Click")) {
            return;
        }
        Once.markDone("WorldMain.Item.Click");

        //国外版点击没有声音
        if (!ApkUtil.isInternationalApp()) {
            WorldSoundManager.getInstance().playEffectOnlyWorldMainActivity(5);
        }

        //未解锁时跳转订阅详情
        if (!unlocked) {
            // With no active network, the user only gets a toast and no navigation happens.
            if (!NetUtil.isNetActive()) {
                ToastUtil.showToastShort(R.string.net_nonet_try);
            } else {
                WorldUtil.gotoSubscribeDetailForResult(App.get().curActivity, "点击锁定视频",
                        gameInfo.getGameAndVideoBean().videoId + "");
            }
            return;
        }

        // The list is serialized on every unlocked click, before the clicked view is checked, even
        // though only the single-video path uses it.
        String videoList = new Gson().toJson(WorldDataManager.getInstance().getVideoDataList());
        // coverLayout is the only view this class registers as the click listener. Albums open by
        // their album id and single videos by their video id.
        if (v == coverLayout) {
            if (gameInfo.getType() == 3) {
                gotoVideoAlbum(gameInfo.getGameAndVideoBean().id);
                AnalyticsManager.recordPackageClick(gameInfo, "视频专辑");
            } else {
                gotoVideoPage(gameInfo.getGameAndVideoBean().videoId, videoList);
                AnalyticsManager.recordPackageClick(gameInfo, "视频");
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared so that size changes after a re-attach do not reload the cover until setData
        // runs again.
        dataReady = false;
        if (unlockAniObservable != null) {
            RxBus.get().unregister(UnLockAniRxBean.TAG, unlockAniObservable);
            unlockAniObservable = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // When the tile is resized after data is bound, the cover is requested again, and Glide
        // loads it for the new bounds.
        if (dataReady) {
            LogUtil.e("Test321", "Icon 尺寸发生变化  重新刷新View");
            refreshCover();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            // Only locked items are refreshed when the window becomes visible, so an unlock that
            // happened elsewhere is picked up.
            if (!WorldGameManager.getInstance().isUnLock(gameInfo)) {
                refreshViews();
            }
        }
    }

    /**
     * 绑定数据
     */
    public void setData(String moduleName, GameInfoInterface gameInfo) {
        this.moduleName = moduleName;
        this.gameInfo = gameInfo;
        // refreshViews runs before dataReady is set, so a resize during this first refresh does
        // not start a second cover load.
        refreshViews();
        dataReady = true;
    }

    /**
     * Only replaces the module name passed to the video page. It does not redraw the tile.
     */
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
