/*
 * Renders one game icon on the world main screen (title, icon image, tag badges, lock overlay,
 * paid marker and a wave showing download progress) and routes taps to unlocking, opening or
 * downloading the game. setData stores the source and game, then bindItem fills the views.
 * bindItem loads the image, then either feeds a cached download record into updateDownloadProgress
 * or resets the wave, and both paths end in refreshLockState. While attached, the view listens on
 * the bus for download updates and, for the "我的" source only, for per-game refresh requests. The
 * inherited gameInfo and unlocked fields are shared between binding and the click handler.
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
 * Description:主界面的Icon的底层View
 */

public class WorldMainNormalIconView extends BaseWorldMainIconView {
    private ImageView iconImageView;
    private TextView titleTextView;
    //标签
    private ImageView tagImageView;
    /**
     * Shows download progress; whichever update path runs, refreshLockState decides its final
     * visibility, and for the "我的" source it always ends up gone.
     */
    private WorldMainWaveView progressWaveView;
    /**
     * Right-hand badge holding the installed or unopened mark; it is cleared and hidden for locked
     * games and, outside "我的", for games that are not installed.
     */
    private ImageView rightTagImageView;
    /**
     * Visible only when WorldGameManager reports the game as not free.
     */
    private ImageView stoneImageView;

    //rxbus监听事件
    private Observable<GameDownloadInfo> downloadObservable;
    /**
     * Registered only when source is "我的" at attach time and null otherwise, which is why detach
     * checks it before unregistering.
     */
    private Observable<String> refreshRightTagObservable;

    //来源
    private String source;
    //是否初始化过数据
    private boolean dataBound = false;
    //是否是算法推荐
    private boolean recommended = false;
    //推荐的坐标
    private int recommendPosition = 0;

    public WorldMainNormalIconView(Context context) {
        this(context, null);
    }

    /**
     * Inflation has to happen here before any binding, because bindItem and refreshLockState use
     * the views found in initViews without null checks.
     */
    public WorldMainNormalIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupEmpty();
        initViews();
        setupClickListener();
    }


    private void setupEmpty() {

    }

    /**
     * 设置点击事件
     */
    private void setupClickListener() {
        // Taps are debounced with the Once library: a tap within 800 milliseconds of the last
        // recorded one is ignored. Each accepted tap restarts the timer before the null check, so
        // even a tap with no game data starts a new cooldown.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Once.beenDone(800, "WorldMain.Item.Click")) {
                    //如果在冷却时间内，不响应
                    return;
                }
                //重新计数
                Once.markDone("WorldMain.Item.Click");
                if (gameInfo == null) {
                    return;
                }
                // The sound effect plays only in the non-international build.
                if (!ApkUtil.isInternationalApp()) {
                    WorldSoundManager.getInstance().playEffectOnlyWorldMainActivity(5);
                }
                //统计埋点
                AnalyticsManager.recordPackageClick(gameInfo, "图标");
                //算法是否推荐统计
                if (recommended) {
                    //如果推荐位置大于0，那么就是算法推荐
                    AiolosAnalytics.get().recordEvent(WorldCommonAnalyticsManager.ALGORITHM_RE_CLICK
                            , recommendPosition > 0 ? "算法推荐" : "非算法推荐"
                            , gameInfo.getIdent());
                }
                //点击游戏图标统计
                AiolosAnalytics.get().viewActivating("欢迎页面", "点击" + source + "的第" + (recommendPosition > 0 ? recommendPosition : gameInfo.getIndex()) + "个图标");
                // There are three outcomes: locked games go to a reward or subscribe screen,
                // built-in or installed games open, and anything else starts a download. unlocked
                // is the value from the last refreshLockState call, not a fresh query.
                if (!unlocked) {
                    //当前应用未解锁 跳转到解锁界面
                    if (NetUtil.isNetActive()) {
                        // Both branches record the game and source as waiting to download. When
                        // gotoRewardDetailForResult returns false, the subscribe screen is opened
                        // instead, tagged with the game's ident.
                        if (WorldUtil.gotoRewardDetailForResult(App.get().curActivity, gameInfo)) {
                            //如果需要显示对应的奖励界面
                            WorldGameManager.getInstance().setWaitToDownloadInfo(gameInfo.getGameAndVideoBean(), source);
                        } else {
                            //直接跳转到订阅界面
                            WorldGameManager.getInstance().setWaitToDownloadInfo(gameInfo.getGameAndVideoBean(), source);
                            WorldUtil.gotoSubscribeDetailForResult(App.get().curActivity, "点击锁定子包", gameInfo.getIdent());
                        }
                    } else {
                        //没有网络
                        ToastUtil.showToastShort(R.string.net_nonet_try);
                    }
                } else if (gameInfo.isDefault() || WorldGameManager.getInstance().isInstall(gameInfo.getIdent())) {
                    //内置包或者是已经安装了的应用
                    WorldUtil.openGame(gameInfo.getIdent(), source);
                } else {
                    //没有安装，需要下载，开始下载任务
                    WorldGameManager.getInstance().startDownload(gameInfo.getGameAndVideoBean(), source);
                }
            }
        });
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // Clipping is turned off so children can draw outside their own bounds.
        setClipChildren(false);
        setClipToPadding(false);
        // Inflated without a parent, then added with MATCH_PARENT width and WRAP_CONTENT height
        // (-1 and -2).
        View contentView = RelativeLayout.inflate(getContext(), R.layout.world_main_item_normal, null);
        addView(contentView, new RelativeLayout.LayoutParams(-1, -2));
        iconImageView = (ImageView) contentView.findViewById(R.id.app_icon_imgview);
        titleTextView = (TextView) contentView.findViewById(R.id.app_icon_textview);
        // The layout holds separate tag views for the international and Chinese builds; only the
        // one chosen here is ever updated by bindItem.
        if (ApkUtil.isInternationalApp()) {
            tagImageView = (ImageView) contentView.findViewById(R.id.app_icon_tag_en);
        } else {
            tagImageView = (ImageView) contentView.findViewById(R.id.app_icon_tag_zh);
        }
        progressWaveView = (WorldMainWaveView) contentView.findViewById(R.id.app_icon_waveview);
        rightTagImageView = (ImageView) contentView.findViewById(R.id.app_icon_right_tag);
        // lockImageView and lockRootView are inherited fields. The lock root is raised to the top
        // of the content view's z-order so it draws over the icon.
        lockImageView = (ImageView) contentView.findViewById(R.id.app_icon_lock);
        lockRootView = contentView.findViewById(R.id.app_icon_lock_root);
        lockRootView.bringToFront();
        stoneImageView = (ImageView) contentView.findViewById(R.id.world_icon_stone);
    }

    /**
     * 更新下载进度
     *
     * @param downloadInfo 下载信息
     */
    private void updateDownloadProgress(GameDownloadInfo downloadInfo) {
        // Events for every game arrive on the same bus, so anything without a non-empty key
        // matching this game's ident is dropped.
        if (gameInfo == null || null == downloadInfo) {
            return;
        }
        String ident = downloadInfo.key;
        if (TextUtils.isEmpty(ident)) {
            return;
        }
        if (ident.equals(gameInfo.getIdent())) {
            int state = downloadInfo.state;
            // States 0 and 1 keep the wave visible while progress is below 100; at 100 the
            // progress is set but visibility is left as it was, and any other state fills and
            // hides the wave. For example, state 1 at 45 shows the wave at 45, while state 1 at
            // 100 leaves its visibility unchanged.
            if (state == 1 || state == 0) {
                progressWaveView.setProgress(downloadInfo.getProgress());
                if (downloadInfo.getProgress() != 100) {
                    progressWaveView.setVisibility(VISIBLE);
                } else {
                    //是整个下载过程完成
                    progressWaveView.setProgress(100);
                }
            } else {
                progressWaveView.setProgress(100);
                progressWaveView.setVisibility(INVISIBLE);
            }
            // Lock and badge state is re-evaluated after every matching event, so refreshLockState
            // may override the visibility just set, for example by hiding the wave for "我的" or
            // once the game is installed.
            refreshLockState();
        }
    }

    /**
     * 加载Icon图片
     */
    private void loadIconImage() {
        if (gameInfo == null) {
            return;
        }
        // The logo is concatenated onto an empty string, so Uri.parse never receives null even if
        // getLogo returns null.
        Glide.with(getContext()).load(Uri.parse("" + gameInfo.getLogo()))
                .asBitmap()
                .error(R.drawable.app_default_icon_bg)
                .placeholder(R.drawable.app_default_icon_bg)
                .listener(new RequestListener<Uri, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, Uri model,
                                               Target<Bitmap> target, boolean isFirstResource) {
                        //统计Icon加载失败
                        AnalyticsManager.recordPackageImageLoadResult(gameInfo);
                        // Returning false lets Glide still apply the error drawable after the
                        // failure has been recorded.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Uri model,
                                                   Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (resource == null) {
                            //图片加载失败
                            AnalyticsManager.recordPackageImageLoadResult(gameInfo);
                        } else {
                            // A success event is sent only on the first successful load for this
                            // game object, guarded by the img-loaded flag, while every failure is
                            // recorded.
                            if (!gameInfo.getIsImgLoaded()) {
                                gameInfo.setImgLoaded();
                                //图片加载成功
                                AnalyticsManager.recordPackageImageLoadResult(gameInfo);
                            }
                        }
                        return false;
                    }
                })
                .into(iconImageView);
    }

    /**
     * 根据当前的状态来刷新锁和右侧的标签
     */
    private void refreshLockState() {
        // unlocked is refreshed here from WorldGameManager, and this is the value the click
        // handler reads later.
        unlocked = WorldGameManager.getInstance().isUnLock(gameInfo);
        // For "我的" the wave is always hidden. An unlocked game shows the install mark, which is
        // replaced by the unopened mark when a non-built-in game has a saved open time of 0.
        if ("我的".equals(source)) {
            //设置下载进度为不可见
            progressWaveView.setVisibility(GONE);
            //我的不需要考虑加锁的问题
            if (unlocked) {
                lockRootView.setVisibility(GONE);
                rightTagImageView.setVisibility(VISIBLE);
                rightTagImageView.setImageResource(R.drawable.app_install_ok_tag);
                if (gameInfo != null && !gameInfo.isDefault()) {
                    //内置包不去判断应用的打开情况，都为打开
                    long openTime = WorldSPUtil.getOpenTime(gameInfo.getIdent());
                    if (openTime == 0) {
                        //没有打开记录
                        rightTagImageView.setImageResource(R.drawable.app_unopen_tag);
                    }
                }
            } else {
                rightTagImageView.setVisibility(GONE);
                updateLockTag();
            }
        } else {
            // Elsewhere, an unlocked game shows the install badge only if it is not built-in and
            // is installed. Built-in games count as not installed here, so they keep the wave
            // visible and show no badge.
            if (unlocked) {
                lockRootView.setVisibility(GONE);
                boolean hasInstalled = gameInfo != null && !gameInfo.isDefault() ? WorldGameManager.getInstance().isInstall(gameInfo.getIdent()) : false;
                if (hasInstalled) {
                    rightTagImageView.setImageResource(R.drawable.app_install_ok_tag);
                    rightTagImageView.setVisibility(VISIBLE);
                    progressWaveView.setProgress(100);
                    progressWaveView.setVisibility(GONE);
                } else {
                    rightTagImageView.setImageBitmap(null);
                    rightTagImageView.setVisibility(GONE);
                    progressWaveView.setVisibility(VISIBLE);
                }
            } else {
                // Locked games call updateLockTag, clear the right badge and leave the wave
                // visible.
                updateLockTag();
                rightTagImageView.setImageBitmap(null);
                rightTagImageView.setVisibility(GONE);
                progressWaveView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 绑定数据
     */
    private void bindItem() {
        // Runs from setData, on attach, and when the window becomes visible while the game is
        // locked, so every step here must be safe to repeat.
        if (gameInfo == null) {
            return;
        }
        titleTextView.setText(gameInfo.getName());
        if (!WorldGameManager.getInstance().isFree(gameInfo)) {
            stoneImageView.setVisibility(VISIBLE);
        } else {
            stoneImageView.setVisibility(GONE);
        }
        //我的里面不显示标签
        if ("我的".equals(source)) {
            tagImageView.setVisibility(GONE);
        } else {
            //标签的可见性
            switch (gameInfo.getTag()) {
                case 1:
                    tagImageView.setVisibility(VISIBLE);
                    if (ApkUtil.isInternationalApp()) {
                        tagImageView.setImageResource(R.drawable.app_icon_new_tag);
                    } else {
                        tagImageView.setImageResource(R.drawable.app_icon_new_tag_zh);
                    }
                    break;
                case 2:
                    tagImageView.setVisibility(VISIBLE);
                    if (ApkUtil.isInternationalApp()) {
                        tagImageView.setImageResource(R.drawable.app_icon_hot_tag);
                    } else {
                        tagImageView.setImageResource(R.drawable.app_icon_hot_tag_zh);
                    }
                    break;
                default:
                    tagImageView.setVisibility(GONE);
                    tagImageView.setImageBitmap(null);
                    break;
            }
        }
        //加载Icon图片
        loadIconImage();
        //获取当前正在下载进度的游戏信息缓存
        GameDownloadInfo gameDownloadInfo = WorldGameManager.getInstance().getDownloadingInfo(gameInfo.getIdent());
        // A cached download record drives the wave and lock state through updateDownloadProgress.
        // Without one, the wave is reset to full and hidden before refreshLockState, which may
        // show it again.
        if (gameDownloadInfo != null) {
            updateDownloadProgress(gameDownloadInfo);
        } else {
            //关闭波纹
            progressWaveView.setProgress(100);
            progressWaveView.setVisibility(INVISIBLE);
            refreshLockState();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //注册下载监听
        downloadObservable = RxBus.get().register("GameDownload", GameDownloadInfo.class);
        // Events are delivered on the main thread because the handler touches views; onError and
        // onComplete do nothing.
        downloadObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<GameDownloadInfo>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GameDownloadInfo gameDownloadInfo) {
                updateDownloadProgress(gameDownloadInfo);
            }
        });
        //注册更新锁的监听
        if ("我的".equals(source)) {
            refreshRightTagObservable = RxBus.get().register("rxbus_refresh_right_tag", String.class);
            refreshRightTagObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<String>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(String ident) {
                    if (gameInfo != null) {
                        if (ident.equals(gameInfo.getIdent())) {
                            //更新状态
                            refreshLockState();
                        }
                    }
                }
            });
        }
        // Rebinding on attach restores the views after a detach. It does not set dataBound, which
        // only setData does.
        bindItem();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing dataBound stops onSizeChanged from reloading the icon until setData runs again.
        dataBound = false;
        //反注册下载任务管理的rxbus
        if (downloadObservable != null) {
            // Both listeners are unregistered and nulled, so a later attach registers fresh ones
            // and a second detach does nothing.
            RxBus.get().unregister("GameDownload", downloadObservable);
            downloadObservable = null;
        }
        //反注册 首页锁状态更新
        if (refreshRightTagObservable != null) {
            RxBus.get().unregister("rxbus_refresh_right_tag", refreshRightTagObservable);
            refreshRightTagObservable = null;
        }
    }

    /**
     * 为了捕获尺寸变化事件
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change reloads only the image, and only after setData has bound data with no
        // detach since.
        if (dataBound) {
            LogUtil.e("Test321", "Icon 尺寸发生变化  重新刷新View");
            loadIconImage();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Becoming visible rebinds only while WorldGameManager reports the game as locked, so a
        // locked icon re-checks its state each time the window is shown; unlocked icons are not
        // rebound here.
        if (visibility == VISIBLE && !WorldGameManager.getInstance().isUnLock(gameInfo)) {
            bindItem();
        }
    }

    /**
     * 绑定数据
     *
     * @param source   来源
     * @param gameInfo 数据
     */
    public void setData(String source, GameInfoInterface gameInfo) {
        // source must be set before bindItem, which uses it to choose tag, badge and wave
        // behaviour; dataBound is set only after binding finishes.
        this.source = source;
        this.gameInfo = gameInfo;
        bindItem();
        //设置已经初始化过数据了
        dataBound = true;
    }

    /**
     * 设置算法推荐
     *
     * @param recommend        是否是算法推荐
     * @param recommendPostion 推荐的位置
     */
    public void setRecommend(boolean recommend, int recommendPostion) {
        // A position above 0 marks the click event as algorithm-recommended and becomes the
        // reported icon number. For example, setRecommend(true, 3) reports "第3个图标", while a
        // position of 0 falls back to gameInfo.getIndex().
        recommended = recommend;
        this.recommendPosition = recommendPostion;
    }
}
