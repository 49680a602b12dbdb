/*
 * Renders one large game tile: name, cover image, new/hot tag, paid marker, lock overlay, install
 * or unopened badge, and a download-progress wave. setData stores the page name and game info,
 * then calls updateView. Attaching to a window subscribes to RxBus "GameDownload" events on the
 * main thread and refreshes the tile; detaching unregisters. Each matching download event goes
 * through updateDownloadState and ends in updateLockState, which recomputes unlocked and the
 * badges. A click records analytics first. It then sends a locked game to the reward or
 * subscription screens, or opens or downloads an unlocked one. gameInfo, unlocked, lockIcon and
 * lockRoot belong to BaseWorldMainIconView.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.WorldSoundManager;
import com.jalnoren.gamecore.analytics.WorldCommonAnalyticsManager;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.interfaces.GameInfoInterface;
import com.jalnoren.gamecore.utils.WorldSPUtil;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.RxBus;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.view.WorldMainWaveView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.manager.AnalyticsManager;
import com.ralbetec.jalnoren.world.util.WorldUtil;

import jonathanfinerty.once.Once;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 大图标 布局
 */
public class WorldMainLargeIconView extends BaseWorldMainIconView {

    private ImageView iconImage;
    private TextView nameText;
    private ImageView tagImage;
    private WorldMainWaveView progressWave;
    private ImageView rightTagImage;
    private ImageView stoneImage;

    /**
     * Holds the bus registration so onDetachedFromWindow can unregister it; it is null while the
     * view is detached.
     */
    private Observable<GameDownloadInfo> downloadObservable;

    /**
     * True after setData and cleared on detach; onSizeChanged reloads the icon only while it is
     * true.
     */
    private boolean hasData = false;
    private String pageName;
    private boolean recommended;
    /**
     * A value above 0 marks a click as algorithm-recommended and replaces the game index in the
     * activation text.
     */
    private int recommendPosition;

    public WorldMainLargeIconView(Context context) {
        this(context, null);
    }

    public WorldMainLargeIconView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPlaceholder();
        initViews();
        initClickListener();
    }

    private void initPlaceholder() {

    }

    private void initClickListener() {

        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a click that comes within 800 ms of the last marked one. The mark is set
                // only after this check, so the first click always passes.
                if (Once.beenDone(800L, "WorldMain.Item.Click")) {
                    return;
                }
                Once.markDone("WorldMain.Item.Click");
                if (!ApkUtil.isInternationalApp()) {
                    WorldSoundManager.getInstance().playEffectOnlyWorldMainActivity(5);
                }
                //收集统计
                AnalyticsManager.recordPackageClick(gameInfo, "图标");

                //算法推荐的统计
                if (recommended) {
                    AiolosAnalytics.get().recordEvent(WorldCommonAnalyticsManager.ALGORITHM_RE_CLICK,
                            (recommendPosition > 0 ? "算法推荐" : "非算法推荐"),
                            gameInfo.getIdent());
                }
                //点击item就算激活用户
                AiolosAnalytics.get().viewActivating("欢迎页面", (new StringBuilder()).append("点击").append(pageName).append("的第").append(recommendPosition > 0 ? recommendPosition : gameInfo.getIndex()).append("个图标").toString());
                // unlocked holds the value from the last updateLockState, not a fresh query.
                if (!unlocked) {
                    if (!NetUtil.isNetActive()) { //未联网
                        ToastUtil.showToastShort(R.string.net_nonet_try);
                    } else {
                        // Both branches store the pending download. Only when the reward route
                        // returns false is the subscription screen opened as well.
                        boolean needWatchingADToUnlock = WorldUtil.gotoRewardDetailForResult(App.get().curActivity, gameInfo);
                        if (needWatchingADToUnlock) {
                            WorldGameManager.getInstance().setWaitToDownloadInfo(gameInfo.getGameAndVideoBean(), pageName);
                        } else {
                            WorldGameManager.getInstance().setWaitToDownloadInfo(gameInfo.getGameAndVideoBean(), pageName);
                            WorldUtil.gotoSubscribeDetailForResult(App.get().curActivity, "点击锁定子包", gameInfo.getIdent());
                        }
                    }
                } else {

                    // Default games and installed games are opened; any other game starts
                    // downloading.
                    if (gameInfo.isDefault() || WorldGameManager.getInstance().isInstall(gameInfo.getIdent())) { //已安装
                        WorldUtil.openGame(gameInfo.getIdent(), pageName);
                    } else {
                        WorldGameManager.getInstance().startDownload(gameInfo.getGameAndVideoBean(), pageName);
                    }
                }
            }
        });
    }

    private void initViews() {
        this.setClipChildren(false);
        this.setClipToPadding(false);
        // Inflated without a parent, then added with explicit MATCH_PARENT params so it fills this
        // view.
        View view = RelativeLayout.inflate(getContext(), R.layout.world_main_item_large, null);

        this.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        iconImage = (ImageView) view.findViewById(R.id.large_app_icon_imgview);

        nameText = (TextView) view.findViewById(R.id.large_app_icon_textview);

        //右上角的 new 和hot
        if(ApkUtil.isInternationalApp()){
            // The tag view is picked by app variant; updateView later sets the matching drawable
            // on it.
            tagImage = (ImageView) view.findViewById(R.id.app_icon_tag_en);
        } else {
            tagImage = (ImageView) view.findViewById(R.id.app_icon_tag_zh);
        }
        progressWave = (WorldMainWaveView) view.findViewById(R.id.large_app_icon_waveview);

        rightTagImage = (ImageView) view.findViewById(R.id.large_app_icon_right_tag);

        //锁定图标
        lockIcon = (ImageView) view.findViewById(R.id.app_icon_lock);
        lockRoot = view.findViewById(R.id.app_icon_lock_root);
        // Keeps the lock overlay drawn above its sibling children.
        lockRoot.bringToFront();

        stoneImage = (ImageView) view.findViewById(R.id.world_icon_stone);
    }


    private void updateDownloadState(GameDownloadInfo downloadInfo) {
        if (null == gameInfo || null == downloadInfo) return;

        String key = downloadInfo.key;

        if (TextUtils.isEmpty(key)) return;


        // Every tile hears the same bus topic, so events for other games are dropped here.
        if (key.equals(gameInfo.getIdent())) {
            int state = downloadInfo.state;
            // States 0 and 1 show progress, and the wave stays visible until progress reaches 100.
            // At 100 it is set full but its visibility is left unchanged. Any other state hides a
            // full wave.
            if (state == 1 || state == 0) {
                progressWave.setProgress(downloadInfo.getProgress());

                if (downloadInfo.getProgress() != 100) {
                    progressWave.setVisibility(View.VISIBLE);
                } else {
                    progressWave.setProgress(100);
                }
            } else {
                progressWave.setProgress(100);
                progressWave.setVisibility(View.INVISIBLE);
            }

            // Lock and badge state is recomputed after every matching event, because a download
            // can change whether the game is installed.
            updateLockState();
        }
    }


    /**
     * 开始加载图片
     */
    private void loadIcon() {

        // Repeats the image request from updateView; it is called only from onSizeChanged.
        if (gameInfo == null) return;

        Glide.with(this.getContext())
                .load(Uri.parse("" + gameInfo.getVerticalImage()))
                .asBitmap()
                .error(R.drawable.app_default_icon_bg)
                .placeholder(R.drawable.app_default_icon_bg)
                .listener(new RequestListener<Uri, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, Uri model, Target<Bitmap> target, boolean isFirstResource) {
                        AnalyticsManager.recordPackageImageLoadResult(gameInfo);
                        // Returning false lets Glide carry on with its usual handling, showing the
                        // error drawable here.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Uri model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (resource == null) {
                            AnalyticsManager.recordPackageImageLoadResult(gameInfo);
                        } else {
                            // The loaded flag means a success is recorded once per game info,
                            // while failures are recorded on every load.
                            if (!gameInfo.getIsImgLoaded()) {
                                gameInfo.setImgLoaded();
                                AnalyticsManager.recordPackageImageLoadResult(gameInfo);
                            }
                        }
                        return false;
                    }
                }).into(iconImage);

    }


    /**
     * 使用锁定状态
     */
    private void updateLockState() {

        unlocked = WorldGameManager.getInstance().isUnLock(gameInfo);

        // On the "我的" page an unlocked game shows the install badge. A non-default game whose open
        // time is 0 shows the unopened badge instead. The wave is left as it is on this page.
        if ("我的".equals(pageName)) {

            if (unlocked) {
                lockRoot.setVisibility(View.GONE);
                rightTagImage.setImageResource(R.drawable.app_install_ok_tag);
                rightTagImage.setVisibility(View.VISIBLE);

                //未打开过的显示未打开标记
                if (gameInfo != null && !gameInfo.isDefault()) { //默认的不显示
                    if (WorldSPUtil.getOpenTime(gameInfo.getIdent()) == 0) {
                        rightTagImage.setImageResource(R.drawable.app_unopen_tag);
                    }
                }
            } else {
                rightTagImage.setVisibility(View.GONE);
                refreshLockedState();
            }

        } else {

            // On other pages, an installed non-default game shows the badge and hides the wave;
            // any other unlocked game shows the wave.
            if (unlocked) {
                //解锁状态
                //默认图标的判断
                lockRoot.setVisibility(View.GONE);
                if (gameInfo != null && !gameInfo.isDefault()
                        && WorldGameManager.getInstance().isInstall(gameInfo.getIdent())) {
                    rightTagImage.setImageResource(R.drawable.app_install_ok_tag);
                    rightTagImage.setVisibility(View.VISIBLE);
                    progressWave.setProgress(100);
                    progressWave.setVisibility(View.GONE);
                } else {
                    rightTagImage.setImageBitmap(null);
                    rightTagImage.setVisibility(View.GONE);
                    progressWave.setVisibility(View.VISIBLE);
                }
            } else {
                // The locked overlay is drawn by the base class's refreshLockedState.
                refreshLockedState();
                rightTagImage.setImageBitmap(null);
                rightTagImage.setVisibility(View.GONE);
                progressWave.setVisibility(View.VISIBLE);

            }

        }
    }

    private void updateView() {

        if (gameInfo == null) return;

        //付费的
        if (!WorldGameManager.getInstance().isFree(gameInfo)) {
            stoneImage.setVisibility(View.VISIBLE);
        } else {
            stoneImage.setVisibility(View.GONE);
        }


        nameText.setText(gameInfo.getName());
        //如果是我的 不显示new 和hot
        if (!"我的".equals(pageName)) {
            //显示new 和hot
            int tag = gameInfo.getTag();
            // Tag 1 means new and tag 2 means hot. Any other value hides the tag and clears its
            // image, so a reused view shows no stale tag.
            switch (tag) {
                case 1: //new
                    tagImage.setVisibility(View.VISIBLE);
                    if(ApkUtil.isInternationalApp()){
                        tagImage.setImageResource(R.drawable.app_icon_new_tag);
                    } else {
                        tagImage.setImageResource(R.drawable.app_icon_new_tag_zh);
                    }
                    break;
                case 2:  //hot
                    tagImage.setVisibility(View.VISIBLE);
                    if(ApkUtil.isInternationalApp()){
                        tagImage.setImageResource(R.drawable.app_icon_hot_tag);
                    }else {
                        tagImage.setImageResource(R.drawable.app_icon_hot_tag_zh);
                    }
                    break;
                default:
                    tagImage.setVisibility(View.GONE);
                    tagImage.setImageBitmap(null);
                    break;
            }
        } else {
            tagImage.setVisibility(View.GONE);
        }


        Glide.with(this.getContext())
                .load(Uri.parse("" + gameInfo.getVerticalImage()))
                .asBitmap()
                .error(R.drawable.app_default_icon_bg)
                .placeholder(R.drawable.app_default_icon_bg)
                .listener(new RequestListener<Uri, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, Uri model, Target<Bitmap> target, boolean isFirstResource) {
                        AnalyticsManager.recordPackageImageLoadResult(gameInfo);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Uri model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        //统计图标获取情况
                        if (resource == null) {
                            AnalyticsManager.recordPackageImageLoadResult(gameInfo);
                        } else {
                            if (!gameInfo.getIsImgLoaded()) {
                                gameInfo.setImgLoaded();
                                AnalyticsManager.recordPackageImageLoadResult(gameInfo);
                            }
                        }
                        return false;
                    }
                }).into(iconImage);

        //莫出现没有更新过进度的情况
        GameDownloadInfo cacheDownloadInfo = WorldGameManager.getInstance().getDownloadingInfo(gameInfo.getIdent());
        if (cacheDownloadInfo != null) {
            updateDownloadState(cacheDownloadInfo);
        } else {
            //到这里吧Wave改成完成状态
            progressWave.setProgress(100);
            // The wave is hidden first, but updateLockState may show it again. For example, on
            // another page an unlocked game that is not installed ends with the wave visible at
            // 100.
            progressWave.setVisibility(View.INVISIBLE);
            updateLockState();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        //处理下载进度
        downloadObservable = RxBus.get().register("GameDownload", GameDownloadInfo.class);
        // Observing on the main thread keeps every view change on the UI thread.
        downloadObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(

                new DisposableObserver<GameDownloadInfo>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(GameDownloadInfo gameDownloadInfo) {
                        //处理下载进度的
                        updateDownloadState(gameDownloadInfo);
                    }
                });

        // Refreshes on attach, because bus events sent while the view was detached were not
        // received.
        updateView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (downloadObservable != null) {
            RxBus.get().unregister("GameDownload", downloadObservable);
            downloadObservable = null;
        }

        // After a later re-attach, hasData stays false until setData is called again, so size
        // changes will not reload the icon.
        hasData = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (hasData) {
            //尺寸变化的时候/刷新 Icon 的加载
            LogUtil.e("Test321", "Icon 尺寸发生变化  重新刷新View");
            loadIcon();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // The refresh runs only when isUnLock returns false at the moment the window becomes
        // visible.
        if (visibility == View.VISIBLE) {
            //没解锁的 和显示状态的
            boolean isUnLock = WorldGameManager.getInstance().isUnLock(gameInfo);
            if (!isUnLock) {
                updateView();
            }
        }
    }

    /**
     * The fields are set before updateView reads them; hasData turns true only after the first
     * refresh.
     */
    public void setData(String pageName, GameInfoInterface gameInfo) {
        this.pageName = pageName;
        this.gameInfo = gameInfo;
        updateView();
        hasData = true;
    }

    /**
     * 设置是否为算法推荐
     */
    public void setRecommend(boolean isRecommend, int position) {
        this.recommended = isRecommend;
        this.recommendPosition = position;
    }

}
