/*
 * Base class for the clickable tiles on the world home screen. A subclass inflates its layout in
 * initView. setData binds a WorldViewItem, lets the subclass draw it through refreshUI, and then
 * syncs the badge, tag and download progress. A click first passes the fast-double-click check and
 * gives the bound BaseGameInfo a chance to handle itself; if it does not, the click is dispatched
 * on its type code to sub-package, video or deeplink handling, and then the item listener is
 * notified. Sub-package clicks run a chain of publish, lock, install and update checks that ends
 * in a reward or subscribe page, a download request, an update dialog or a game launch. While
 * attached, the view listens on KidsRxBus for progress, refresh and delete-mode events, and after
 * a detach it re-syncs progress on the next attach.
 */
package com.ralbetec.jalnoren.world.view;

import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;
import com.ralbetec.jalnoren.core.image.ImageLoaderManager;
import androidx.annotation.DrawableRes;
import android.widget.ImageView;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalnoren.analytics.aiolos.AiolosSingleThread;
import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.AiolosPoint;
import com.jalnoren.analytics.point.account.ActFrom;
import com.jalnoren.analytics.point.account.SharjahActPoint;
import com.jalnoren.analytics.point.download.AioDownloadPoint;
import com.jalnoren.analytics.point.world.AioCommonPoint;
import com.jalnoren.analytics.point.world.SharjhGamePoint;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.bean.MockBean;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.analytics.WorldCommonAnalyticsManager;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameBuriedPoint;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.download.WorldDownloadManager;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.gamecore.manager.WorldGameUpdateManager;
import com.jalnoren.gamecore.packagedown.ResDownInfoParam;
import com.jalnoren.gamecore.packagedown.ResDownUtil;
import com.jalnoren.gamecore.utils.WorldSPUtil;
import com.jalnoren.managers.SubscribeManager;
import com.jalnoren.managers.YoutubeRecordManager;
import com.jalnoren.plugins.pao.MockPao;
import com.jalnoren.service.api.ad.AdBasePao;
import com.jalnoren.service.api.game.bean.GameOpenParam;
import com.jalnoren.service.api.graft.GraftPao;
import com.jalnoren.service.api.video.VideoOlPao;
import com.jalnoren.service.api.world.bean.GameUpdateBean;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.color.utils.ClickUtils;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.color.utils.StringUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.imageloader.ImageLoadResult;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.route.KidsRouteUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.ItemRefreshStateEvent;
import com.jalnoren.utils.sound.SoundType;
import com.jalnoren.utils.sound.WorldSoundManager;
import com.jalnoren.widgets.magiciv.MagicHelper;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.pojo.WorldViewItem;
import com.ralbetec.jalnoren.world.util.GameOpenHelper;
import com.ralbetec.jalnoren.world.util.WorldLocalDeleteModeHelper;
import com.ralbetec.jalnoren.world.util.WorldUtil;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

/**
 * Subclasses supply initView, which must inflate a layout holding R.id.badge_view and optionally
 * R.id.layout before the constructor looks them up. They also supply getImageType, refreshUI and
 * setProgress.
 */
public abstract class BaseItemView extends AutoFrameLayout {

    /**
     * Placeholder and error drawable used by the loadBitmapUrl overloads that take no explicit
     * placeholder.
     */
    protected final int defaultId = R.drawable.replaceable_default_icon_bg;
    /**
     * 包含游戏、视频和专辑信息的JavaBean
     */
    protected BaseGameInfo data;
    /**
     * 游戏信息
     */
    protected WorldViewItem mGameInfo;
    /**
     * Cached result of WorldGameManager.isUnLock for the bound data, recomputed in setData and on
     * every refreshState call.
     */
    protected boolean isUnLocked = false;
    /**
     * Last progress value pushed while a notice-enabled download runs. updateProgress only lets it
     * grow, and zero means nothing has been shown yet, so the next value is always accepted.
     */
    protected int curProgress = 0;
    /**
     * Found by id right after initView. It stays null if the subclass layout has no
     * R.id.badge_view, which refreshTag and most of refreshState check for.
     */
    protected WorldItemBadgeView badgeView;
    /**
     * Called after every click that gets past the double-click and null-data checks, whether or
     * not data.onClick or the type dispatch handled the click.
     */
    OnItemClickListener onItemClickListener;
    /**
     * Written only through setViewType and read by getViewType; reportClick uses
     * mGameInfo.viewType, not this field.
     */
    protected int viewType;
    /**
     * 此Item View是否需要在View attached到WindowManager的时候刷新View
     */
    private boolean refreshOnAttachToWindow = false;

    public BaseItemView(Context context) {
        this(context, null);
    }

    public BaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets child views draw outside this view's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);
        // Must come first, because the badge lookup and initSet both find views in the layout the
        // subclass inflates here.
        initView();
        badgeView = (WorldItemBadgeView) findViewById(R.id.badge_view);//标记view
        initSet();
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    protected abstract void initView();

    /**
     * 获取图片显示类型
     */
    protected abstract String getImageType();

    /**
     * 刷新界面
     *
     * @param data
     */
    protected abstract void refreshUI(BaseGameInfo data);

    private void initSet() {
        // One listener is shared by the whole tile, and the type dispatch below runs only when
        // data.onClick returns false.
        View.OnClickListener onClickListener = v -> {
            if (ClickUtils.isFastDoubleClick(v)) {
                return;
            }
            if (data == null) {
                return;
            }
            if (!data.onClick(getContext())) {
                // An item whose GameAndVideoBean reports no content only shows the coming-soon
                // toast, whatever its type.
                if (data.getGameAndVideoBean() != null && !data.getGameAndVideoBean().hasContent()) {
                    ToastUtil.showToastShort(R.string.comming_soon);
                } else if ((data.getType() == 1)) {
                    //子包点击
                    setModuleName();
                    onSelfPackClick();
                } else if ((data.getType() == 2) || (data.getType() == 3) || (data.getType() == 7)) {
                    //视频点击
                    try {
                        // Exceptions from onVideoClick, such as a non-numeric album id reaching
                        // Integer.parseInt, are caught and logged here instead of escaping the
                        // click.
                        setModuleName();
                        onVideoClick();
                    } catch (Exception e) {
                        KidsLogUtil.printStackTrace(e);
                    }
                } else if (data.getType() == 5) {
                    //App 类型 app
                    onAppClick();
                } else if (data.getType() == 4 || data.getType() == 8 || data.getType() == 10 ||
                        data.getType() == 6 || data.getType() == 9) {
                    //路由类型
                    boolean isInnerJump = false;
                    // Types 9 and 10 need a network check before routing; types 4, 6 and 8 route
                    // without one.
                    if (data.getType() == 9 || data.getType() == 10) {
                        //接口返回的item 或者 限免区 跳转前需要检查网络
                        isInnerJump = true;
                    }
                    onRouteClick(isInnerJump);
                }
            }
            // Runs for handled and unhandled clicks alike, once data is non-null.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(mGameInfo);
            }
        };

        // Clicks go to the inner R.id.layout when the subclass layout has one, otherwise to this
        // view.
        RelativeLayout layout = findViewById(R.id.layout);
        if (layout != null) {
            layout.setOnClickListener(onClickListener);
        } else {
            setOnClickListener(onClickListener);
        }
    }

    private void onVideoClick() {
        if (data == null) {
            return;
        }
        //每页初始化加载数
        int initPageSize = 0;
        // The bean's album index serves as the initial page size. With no bean it stays 0, which
        // never exceeds the default.
        if (data.getGameAndVideoBean() != null) {
            initPageSize = data.getGameAndVideoBean().getAlbumIndex();
        }
        // Types 3 and 7 take the album id from the bean id. Type 7 plays the album but records no
        // analytics or click report.
        if (data.getType() == 3 || data.getType() == 7) {
            String videoCourseID = data.getGameAndVideoBean().id;
            int videoCourseIDInt = Integer.parseInt(videoCourseID);
            //更新一次视频专辑配置
            if (initPageSize > VideoOlPao.getDefaultVideoPageSize()) {
                // This only ever raises the page size. If the default were 20 and albumIndex 35,
                // pages for this album are set to 35, while an index of 10 leaves the default.
                VideoOlPao.setVideoPageSize(videoCourseIDInt, initPageSize);
            }
            //播放视频
            playAlbum(videoCourseIDInt);
            if (data.getType() != 7) {
                //统计
                WorldCommonAnalyticsManager.recordPackageClick(data, "视频专辑");
                //上报买量
                reportVideoClick(videoCourseID);
            }

        } else {
            // Other video types play one video inside the album named by getSearchAlbumId, and a
            // non-numeric id does nothing at all.
            if (StringUtil.isNumeric(data.getSearchAlbumId())) {
                int id = Integer.parseInt(data.getSearchAlbumId());
                //更新一次视频专辑配置
                if (initPageSize > VideoOlPao.getDefaultVideoPageSize()) {
                    VideoOlPao.setVideoPageSize(id, initPageSize);
                }
                //播放视频
                playAlbum(id, data.getGameAndVideoBean().getVideoId());
                //统计
                WorldCommonAnalyticsManager.recordPackageClick(data, "视频");
                //上报买量
                reportVideoClick(data.getSearchAlbumId());
            }
        }

    }

    /**
     * Both playAlbum overloads tag playback with the bound item's module id, so mGameInfo must be
     * set.
     */
    private void playAlbum(int videoCourseIDInt) {
        VideoOlPao.toVideoAlbum(videoCourseIDInt, mGameInfo.moduleId);
    }

    private void playAlbum(int videoCourseIDInt, int videoId) {
        VideoOlPao.toVideoAlbum(videoCourseIDInt, videoId, mGameInfo.moduleId);
    }

    /**
     * Empty hook that subclasses can override to report a video click with the album id as
     * screenId.
     */
    protected void reportVideoClick(String screenId) {
    }

    private void onSelfPackClick() {
        reportClick();
        // The label counts icons from one, so an indexInClassify of 0 reads as the 1st icon of the
        // module.
        AiolosSingleThread.viewActivating("欢迎页面",
                "点击分类_" + mGameInfo.moduleId + "的第" + (mGameInfo.indexInClassify + 1) + "个图标");
        // openSelfPackage is handed to KidsThreadUtil.executeMore under a tag name instead of
        // running inline in the click.
        KidsThreadUtil.executeMore(this::openSelfPackage,"BaseItemView#openSelfPackage");
    }

    private void openSelfPackage() {
        if (data == null) {
            return;
        }

        GameAndVideoBean gameInfo = data.getGameAndVideoBean();
        //子包未安装时记录下载埋点
        if (gameInfo != null && !WorldGameManager.getInstance().isInstall(gameInfo.getIdent())) {
            // Records the download point before any other check, so an uninstalled package gets it
            // even when the click later stops at a publish or lock prompt.
            onDownloadClickEvent(data.getGameAndVideoBean());
        }
        //移植包直接启动
        if (GraftPao.isGraftPackage(data.getIdent())) {
            // A package that GraftPao recognises opens at once, with 1 in place of the world model
            // type, skipping the publish, lock and install checks below.
            GameOpenParam gameOpenParam = new GameOpenParam(data.getIdent(), data.getClassifyId(),
                    1);
            GameOpenHelper.getInstance().openGame(gameOpenParam);
            return;
        }
        //如果是精品推荐位，上报埋点
        if (mGameInfo != null && mGameInfo.classifyType == 2) {
            // Only items whose classifyType is 2 report the recommendation click points.
            new AiolosPoint(AiolosEvent.HOME_RECOMMEND_CLICK).addParam1("点击子包").report();
            new SharjahActPoint(ActFrom.Recommend).report("点击内容");
        }

        // 有发布时间但尚未发布的内容不允许进入
        if (gameInfo != null &&
                gameInfo.getPublishDate() > 0 &&
                gameInfo.getPublishStatus() == 0) {
            //没有网络，弹提示
            if (!KidsNetUtil.isConnect()) {
                // Content with a publish date but publish status 0 is blocked either way. Offline,
                // the sound plays only when the main screen is in the foreground.
                ToastUtil.showToastShort(R.string.net_nonet_try);
                //仅主界面在前台时播放声音
                if (KidsAppUtil.isMainOnForeground()) {
                    WorldSoundManager.getInstance().play(SoundType.CantPlay);
                }
                return;
            } else {
                //没到发布时间不允许进入
                ToastUtil.showToast(getContext(), R.string.world_new_live_tip,
                        Toast.LENGTH_LONG);
                // Online, the not-yet-published tip and its sound are always shown, because this
                // branch has no foreground check.
                WorldSoundManager.getInstance().play(SoundType.LiveUnPublish);
                return;
            }
        }

        //锁定逻辑
        if (!WorldGameManager.getInstance().isUnLock(data)) {
            //没有网络，弹提示
            if (!KidsNetUtil.isConnect()) {
                // Offline, a locked item gets the same no-network toast and foreground-only sound
                // as unpublished content.
                ToastUtil.showToastShort(R.string.net_nonet_try);
                //仅主界面在前台时播放声音
                if (KidsAppUtil.isMainOnForeground()) {
                    WorldSoundManager.getInstance().play(SoundType.CantPlay);
                }
                return;
            }
            //尝试拉取视频
            String ident = gameInfo == null ? null : gameInfo.getIdent();
            boolean isVipAd = gameInfo != null && gameInfo.isVip();
            // A reward activity is tried first with the ident and VIP flag; a null bean passes a
            // null ident and false.
            boolean b = SubscribeManager.toRewardActivity(ActivityManager.getDefault().getCurAct(), ident, isVipAd);
            // When no reward activity could be started, the subscribe page opens instead, tagged
            // with the locked-package reason and the ident.
            if (!b) {
                //视频拉取不起来时，打开引导购买页
                SubscribeManager.toSubscribeActivity(ActivityManager.getDefault().getCurAct(), "点击锁定子包", data.getIdent());
            }
            // A locked item always stops here, so the download, update and launch steps below run
            // only for unlocked items.
            return;
        }

        // isNoInstall is true when the package is default or installed. A download starts when it
        // is false or a download is already running; otherwise an outdated package shows the
        // update dialog and an up-to-date one launches.
        boolean isNoInstall = data.isDefault() || WorldGameManager.getInstance().isInstall(data.getIdent());
        //条件1：未安装 或 处于下载中，则获取授权后，启动下载
        if (!isNoInstall || WorldGameManager.getInstance().isDownloading(data.getIdent())) {
            getPackageDownloadUrlToDownload();

        } else if (!WorldGameManager.getInstance().isUpToDate(data.getIdent())) {
            //条件2：未更新，弹出更新框
            GameUpdateBean gameUpdateBean = new GameUpdateBean();
            // The update dialog is built from the ident, logo, module id and world model type of
            // the bound item.
            gameUpdateBean.setIdent(data.getIdent());
            gameUpdateBean.setLogo(data.getLogo());
            gameUpdateBean.setClassifyID(mGameInfo.moduleId);
            gameUpdateBean.setWorldModelType(mGameInfo.worldModelType);
            WorldGameUpdateManager.get().create().show(gameUpdateBean);
        } else {
            //条件3：游戏可开启，直接启动
            GameOpenParam gameOpenParam = new GameOpenParam(data.getIdent(), mGameInfo.moduleId,
                    mGameInfo.worldModelType);
            // Local items are reported as "my game" and "最近玩". Other items use the module id and
            // the area label from getAnalyticsType joined to the module name.
            WorldUtil.openGame(gameOpenParam);
            WorldCommonAnalyticsManager
                    .recordGameStart("点击启动", data.isLocal() ? "my game" : mGameInfo.moduleId);
            SharjhGamePoint.startGame(gameInfo == null ? "0" : gameInfo.getId(), data.getIdent(),
                    data.isLocal() ? "最近玩" : getAnalyticsType(mGameInfo.moduleType) + "-" + mGameInfo.moduleName);

        }
    }

    /**
     * 向服务器请求下载信息
     */
    private void getPackageDownloadUrlToDownload() {
        if (data == null) {
            return;
        }

        // Prefers the info WorldDataManager holds for this ident and falls back to the item's own
        // bean; with neither, nothing happens.
        GameAndVideoBean gameInfo = WorldDataManager.getInstance().getGameInfo(data.getIdent(), false);
        if (gameInfo == null) {
            gameInfo = data.getGameAndVideoBean();
        }
        if (gameInfo == null) {
            return;
        }

        //全局配置无更新或已下架时，提示升级App
        if (WorldDataManager.getInstance().isGlobalConfigNoUpdate(gameInfo.getIdent()) ||
                WorldDataManager.getInstance().isGlobalConfigHidden(gameInfo.getIdent())) {
            // A package that the global config marks as no-update or hidden is never downloaded;
            // the toast tells the user the app is outdated.
            KidsLogUtil.d(KidsLogTag.Home, "【本地子包管理】【升级判断】全局配置产品下架-子包：%s" +
                    "提示升级App", gameInfo.getIdent());
            ToastUtil.showToastShort(R.string.world_package_app_outdated);
            return;
        }

        // 除子包不允许下载，非本地子包数据作为异常返回「打开失败」文案
        if (!KidsNetUtil.isConnect()) {
            // Offline, the request is abandoned with a toast, the can't-play sound and a failure
            // point.
            ToastUtil.showToastShort(R.string.setting_net);
            WorldSoundManager.getInstance().play(SoundType.CantPlay);
            //埋点
            AioDownloadPoint.startFail(gameInfo.getIdent(), "无网络");
            return;
        } else {
            // Online, only beans of type 1 may be downloaded; any other type gets the
            // download-failed toast.
            if (gameInfo.getType() != 1) {
                ToastUtil.showToastShort(UIUtil.getString(R.string.download_failed));
                return;
            }
        }

        // The request carries the item's module id, world model type and module name as click
        // position; only the failure and traffic-verification callbacks act.
        ResDownInfoParam.Builder resDownInfoParamBuilder = new ResDownInfoParam.Builder(gameInfo,
                mGameInfo.moduleId, mGameInfo.worldModelType);
        resDownInfoParamBuilder.setClickPosition(mGameInfo.moduleName);
        resDownInfoParamBuilder.setSubPackageUrlCallback(new ResDownUtil.SubPackageUrlCallback() {
            @Override
            public void onStartGetDownUrl(GameAndVideoBean gameAndVideoBean) {
            }

            @Override
            public void onSuccess(GameAndVideoBean gameAndVideoBean) {
            }

            @Override
            public void onFail(GameAndVideoBean gameAndVideoBean, String errorCode) {
                // Offline, an installed package that is only out of date still opens; online, the
                // error code goes into the failure point. The can't-play sound plays in both
                // cases.
                String ident = gameAndVideoBean == null ? "未知" : gameAndVideoBean.getIdent();
                if (!KidsNetUtil.isConnect()) {
                    AioDownloadPoint.startFail(ident, "无网络");
                    ToastUtil.showToastShort(R.string.setting_net);
                    // Guards against data having been cleared by setData(null) before this
                    // callback runs.
                    if (data != null && WorldGameManager.getInstance().isInstall(data.getIdent()) &&
                            !WorldGameManager.getInstance().isUpToDate(data.getIdent())) {
                        //无网络时，子包已安装但未更新完成，直接打开
                        GameOpenParam gameOpenParam = new GameOpenParam(data.getIdent(),
                                mGameInfo.moduleId, mGameInfo.worldModelType);
                        WorldUtil.openGame(gameOpenParam);
                        WorldCommonAnalyticsManager
                                .recordGameStart("点击启动", mGameInfo.moduleId);
                        SharjhGamePoint.startGame(gameAndVideoBean == null ? "0" : gameAndVideoBean.getId(), data.getIdent(),
                                getAnalyticsType(mGameInfo.moduleType) + "-" + mGameInfo.moduleName);
                    }
                } else {
                    AioDownloadPoint.startFail(ident, "其他:" + errorCode);
                    ToastUtil.showToastShort(R.string.download_failed);
                }
                WorldSoundManager.getInstance().play(SoundType.CantPlay);
            }

           @Override
            public void onToDownloadPage(boolean flag, GameAndVideoBean gameAndVideoBean) {
            }

            @Override
            public void onTrafficVerifyFail(GameAndVideoBean gameInfo, boolean w5Result, boolean needOpen) {
                // When needOpen is set, a package that is installed but not up to date launches
                // anyway; in every other case this callback does nothing.
                if (needOpen) {
                    //子包已安装但未更新完，直接打开
                    if (!WorldGameManager.getInstance().isUpToDate(data.getIdent()) &&
                            WorldGameManager.getInstance().isInstall(data.getIdent())) {
                        GameOpenParam gameOpenParam = new GameOpenParam(data.getIdent(),
                                mGameInfo.moduleId, mGameInfo.worldModelType);
                        WorldUtil.openGame(gameOpenParam);
                        WorldCommonAnalyticsManager
                                .recordGameStart("点击启动", mGameInfo.moduleId);
                        SharjhGamePoint.startGame(gameInfo == null ? "0" : gameInfo.getId(), data.getIdent(),
                                getAnalyticsType(mGameInfo.moduleType) + "-" + mGameInfo.moduleName);
                    }
                }
            }
        });
        ResDownUtil.startDown(resDownInfoParamBuilder.create());
    }


    /**
     * Stores a GameBuriedPoint under the ident in the download manager's map, only when an item is
     * bound, the ident is non-empty and the package is not installed. A later click for the same
     * ident puts a new entry under the same key.
     */
    private void onDownloadClickEvent(GameAndVideoBean gameInfo) {
        if (mGameInfo == null) {
            return;
        }
        if (gameInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(gameInfo.getIdent())) {
            return;
        }
        if (!WorldGameManager.getInstance().isInstall(gameInfo.getIdent())) {
            WorldDownloadManager.get().gameBuriedPointMap.put(gameInfo.ident, new GameBuriedPoint(gameInfo, mGameInfo.moduleName));
        }
    }

    /**
     * 加载首页图片或动图
     */
    protected ImageLoadResult loadIndexGif(KidsImageView imageView, BaseGameInfo gameInfo, int resId, boolean flag) {
        GameAndVideoBean gameAndVideoBean = gameInfo.getGameAndVideoBean();
        String webpUrl;
        String picUrl;
        if (gameAndVideoBean != null) {
            String indexWebpUrl = gameAndVideoBean.getIndexWebpUrl();
            picUrl = gameAndVideoBean.getIndexPicUrl();
            // Index images are preferred. Only when both the index picture and index webp are
            // empty do the general webp and image URLs take over, as a pair.
            if (TextUtils.isEmpty(picUrl) && TextUtils.isEmpty(indexWebpUrl)) {
                indexWebpUrl = gameAndVideoBean.getWebpUrl();
                picUrl = gameAndVideoBean.getImgUrl();
            }
            //新品项在动图未启用或已安装时不加载动图
            boolean skipWebp = this instanceof WorldNewLiveItemView && !TextUtils.isEmpty(indexWebpUrl)
                    && (!MagicHelper.getInstance().isPackageEnable(data.getIdent(), gameAndVideoBean.getPayType())
                    || WorldGameManager.getInstance().isInstall(gameAndVideoBean.ident));
            // For WorldNewLiveItemView only, the animated webp is dropped when magic is disabled
            // for the bound package or it is installed, so an installed new item shows only its
            // still picture.
            webpUrl = skipWebp ? null : indexWebpUrl;
        } else {
            // Without a bean, the logo serves as both the still and the animated URL.
            picUrl = data.getLogo();
            webpUrl = picUrl;
        }
        // Passes the device-level magic flag and the caller's flag to the loader and returns its
        // result to the subclass.
        return KidsGlideImageLoader.get().loadImage(imageView, picUrl, webpUrl, resId,
                MagicHelper.getInstance().isDeviceEnable(), flag);
    }

    /**
     * Picks the click label from the bound item's view type. With no bound item, or a type not
     * listed, the generic icon label is used.
     */
    protected void reportClick() {
        if (mGameInfo == null) {
            WorldCommonAnalyticsManager.recordPackageClick(data, "图标");
            return;
        }
        if (mGameInfo.viewType == WorldViewItem.ViewType.Landscape) {
            //横屏宣传图
            WorldCommonAnalyticsManager.recordPackageClick(data, "横屏宣传图");
        } else if (mGameInfo.viewType == WorldViewItem.ViewType.Large) {
            //竖屏宣传图
            WorldCommonAnalyticsManager.recordPackageClick(data, "纵向宣传图");
        } else if (mGameInfo.viewType == WorldViewItem.ViewType.SingleTheme) {
            //主题区
            WorldCommonAnalyticsManager.recordPackageClick(data, "单数据主题");
        } else if (mGameInfo.viewType == WorldViewItem.ViewType.NewLive) {
            //新品推荐
            if (this instanceof WorldNewLiveItemView) {
                // New-live clicks also report the tile's imageDynamic value, read from the
                // subclass.
                AioCommonPoint.homeNewLiveClick((((WorldNewLiveItemView) this).imageDynamic), data.getIdent());
            }

            WorldCommonAnalyticsManager.recordPackageClick(data, "新品推荐");
        } else if (mGameInfo.viewType == WorldViewItem.ViewType.LimitFree) {
            //限免区域
            new AiolosPoint(AiolosEvent.LIMIT_FREE_AREA_CLICK).report();
            new SharjahActPoint(ActFrom.LimitFree).report("点击子包");
            WorldCommonAnalyticsManager.recordPackageClick(data, "限免区域");
        } else {
            WorldCommonAnalyticsManager.recordPackageClick(data, "图标");
        }
    }

    /**
     * 设置模块信息
     */
    private void setModuleName() {
        BaseGameInfo gameInfo = data.getGameAndVideoBean();
        // Fills a missing module id on the shared WorldViewItem itself: search type -1 gives "-2"
        // and any other gives "-1". playAlbum and later clicks then see that id.
        if (mGameInfo.moduleId == null && gameInfo != null) {
            if (gameInfo.getSearchType() == -1) {
                mGameInfo.moduleId = "-2";
            } else {
                mGameInfo.moduleId = "-1";
            }
        }
        // Both sub-package and video clicks call this before opening content, publishing the
        // module id and name through AppGlobal.
        AppGlobal.setModuleName(
                mGameInfo.moduleId,
                mGameInfo.moduleName);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A null item clears data and returns without redrawing, so the previous UI stays on screen.
     */
    public void setData(WorldViewItem worldViewItem) {
        mGameInfo = worldViewItem;
        if (worldViewItem == null) {
            data = null;
            return;
        }
        data = worldViewItem.gameInfo;
        isUnLocked = WorldGameManager.getInstance().isUnLock(data);
        // refreshTag runs before refreshState because it restores the badge visibility that
        // refreshState leaves untouched; refreshUI then lets the subclass draw the item.
        refreshTag();
        refreshUI(data);

        // Only an outdated package with a notice-enabled download shows live progress. Every other
        // case sets progress to 100 and refreshes the badge.
        if (!WorldGameManager.getInstance().isUpToDate( data.getIdent())) {
            // 子包不是最新版本
            GameDownloadInfo downloadingInfo = WorldGameManager.getInstance().getDownloadingInfo(data.getIdent());
            if (downloadingInfo != null) {
                // 正在下载，需要通知时刷新进度
                if (downloadingInfo.openNotice) {
                    updateProgress(downloadingInfo, false);
                } else {
                    setProgress(100);
                    refreshState();
                }
            } else {
                // 没有下载任务
                setProgress(100);
                refreshState();
            }
        } else {
            // 已是最新版本
            setProgress(100);
            refreshState();
        }
        // A fresh bind has just synced progress, so the next attach need not re-sync.
        refreshOnAttachToWindow = false;
        //只有测试模式才进行这个判断
        if (KidsAppUtil.isAppTestMode()) {
            // In test mode only, the item's module, view and type details are attached to this
            // view through MockPao; the ident is included only for type 1.
            BaseGameInfo gameInfo = mGameInfo.gameInfo;
            if (gameInfo != null) {
                //获取此 view 的widget 信息
                MockBean mockBean = new MockBean(mGameInfo.moduleId, mGameInfo.moduleName, mGameInfo.viewType, gameInfo.getType(),
                        gameInfo.getGameAndVideoBean() == null ? 0 : gameInfo.getGameAndVideoBean().getViewType(), gameInfo.getAreaDataID());
                if (gameInfo.getType() == 1) {
                    mockBean.setIdent(gameInfo.getIdent());
                }
                MockPao.attachItemView(this, mockBean);

            }
        }
    }

    /**
     * Called with 0, with 100, or with a download's progress value.
     */
    protected abstract void setProgress(int progress);

    public void refreshState() {
        if (mGameInfo == null || data == null) {
            return;
        }

        // 本地子包管理
        // 1.是否处于删除模式，直接隐藏状态标记
        if (WorldLocalDeleteModeHelper.getInstance().isDeleteMode(data.getIdent()) && data.isLocal()) {
            // In delete mode a local item hides the whole badge and leaves it invisible; only
            // refreshTag makes it visible again.
            this.showUnOpenState(false);
            badgeView.setVisibility(View.INVISIBLE);
            return;
        }
        // 2.不是删除模式，显示状态标记
        this.showUnOpenState(false);

        // Lock state is recomputed on every refresh instead of relying on the value cached by
        // setData.
        isUnLocked = WorldGameManager.getInstance().isUnLock(data);

        KidsLogUtil.d(KidsLogTag.Home, "刷新item：ident=%s, isUnLocked=%s,",
                data.getIdent(), isUnLocked);
        // Local items of local type 3, and items of types 6 and 7, carry no state badge.
        if ((data.isLocal() && data.getLocalType() == 3) || (data.getType() == 6) || data.getType()==7) {
            //不显示状态标记
            if (badgeView != null) {
                badgeView.hideBadge();
            }
        } else {
            if (badgeView != null) {
                // 未解锁时显示锁标记
                boolean needWrench = !isUnLocked && data.getType() != 3;
                if (needWrench) {
                    //没有拉取到广告则不显示广告aio
                    boolean isreLoaded = !data.isVip() && data.getType() == 1 && AdBasePao.isRewordVideoLoadedCache();
                    KidsLogUtil.d(KidsLogTag.Home, "刷新item：ident=%s, isRewordVideoLoaded=%s,",
                            data.getIdent(), AdBasePao.isRewordVideoLoadedCache());
                    badgeView.showLock(isreLoaded);
                }
                // The ready state covers unlocked type 1 items that are default or installed and
                // not downloading. For example, an installed but outdated item shows update, a
                // local item never opened shows not-played, and any other shows installed.
                boolean showOKState = !needWrench && data.getType() == 1;
                if (showOKState) {
                    if (isUnLocked && (WorldDataManager.getInstance().isDefaultGame(data.getIdent()) ||
                            WorldGameManager.getInstance().isInstall(data.getIdent()))
                            && !WorldGameManager.getInstance()
                            .isDownloading(data.getIdent())) {
                        if (!WorldGameManager.getInstance().isUpToDate(data.getIdent())) {
                            //需要更新
                            badgeView.showUpdate();
                        } else if (mGameInfo.isLocal && WorldSPUtil.getOpenTime(data.getIdent()) == 0) {
                            //本地未打开过
                            badgeView.showNotPlay();
                            this.showUnOpenState(true);
                        } else {
                            badgeView.showInstall();
                        }
                    } else {
                        // Items that fail the ready checks fall through to hideBadge below.
                        showOKState = false;
                    }
                }
                // Neither lock nor ready state applies, so nothing is shown.
                if (!needWrench && !showOKState) {
                    badgeView.hideBadge();
                }
            }
        }
    }

    /**
     * 刷新 Tag
     */
    protected void refreshTag() {
        if (badgeView == null) {
            return;
        }
        if (mGameInfo == null || data == null) {
            badgeView.hideTag();
            return;
        }

        // 本地子包管理
        // 1.是否处于删除模式，直接隐藏状态标记
        if (WorldLocalDeleteModeHelper.getInstance().isDeleteMode(data.getIdent()) && data.isLocal()) {
            badgeView.setVisibility(View.INVISIBLE);
            return;
        }
        // 2.不是删除模式，显示状态标记
        badgeView.setVisibility(View.VISIBLE);

        // Local items of local type 3 show the course tag instead of the data's own tag.
        if (data.isLocal() && data.getLocalType() == 3) {
            badgeView.showCourseTag();
        } else {
            badgeView.showTag(data.getTag());
        }
    }

    private void onRouteClick(boolean checkNetConnect) {
        if (data == null) {
            return;
        }
        GameAndVideoBean gameAndVideoBean = data.getGameAndVideoBean();
        if (gameAndVideoBean == null) {
            return;
        }

        if (checkNetConnect) {
            if (!KidsNetUtil.isConnect()) {
                ToastUtil.showToastLong(BBModuleManager.getContext().getString(R.string.bb_no_net));
                WorldSoundManager.getInstance().play(SoundType.CantPlay);
                return;
            }
        }

        // The bean id is used directly as the deeplink.
        String deeplink = gameAndVideoBean.getId();

        KidsRouteUtil.go(deeplink);

        if (checkNetConnect) {
            // Only the network-checked types 9 and 10 update the YoutubeRecordManager record.
            YoutubeRecordManager.getInstance().updateRecord(deeplink);
        }
        // Subscribe deeplinks from theme-3 and theme-4 tiles also report which theme style was
        // clicked.
        if (!TextUtils.isEmpty(deeplink) && deeplink.startsWith("jalnoren://world/gotoSubscribe")) {
            if (this instanceof WorldTheme3ItemView) {
                AioCommonPoint.homeThemeAreaClick("样式3", "订阅页");
            } else if (this instanceof WorldTheme4ItemView) {
                AioCommonPoint.homeThemeAreaClick("样式4", "订阅页");
            }
        }
    }

    private void onAppClick() {

    }

    /**
     * 根据下载信息刷新进度
     *
     * @param gameDownloadInfo
     */
    private void updateProgress(GameDownloadInfo gameDownloadInfo, boolean forceSet) {
        // Info for another ident, info without a bean, and beans not of type 1 are all ignored.
        if (mGameInfo == null || gameDownloadInfo == null || gameDownloadInfo.gameBean == null || data == null) {
            return;
        }
        String key = gameDownloadInfo.key;
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (!key.equals(data.getIdent())) {
            return;
        }
        if (gameDownloadInfo.gameBean.getType() != 1) {
            return;
        }
        // State 10 resets progress first; it then falls into the final else below and sets 100
        // again.
        if (gameDownloadInfo.state == 10) {
            // 重置进度
            curProgress = 0;
            setProgress(100);
        }
        // States 0, 1 and 3 with notice only move forward. With curProgress 40, an update of 55
        // shows 55, but one of 30 keeps 40 and re-pushes it only when forceSet is true. A
        // curProgress of 0 accepts any value.
        if (gameDownloadInfo.state == 1 ||
                gameDownloadInfo.state == 3 ||
                gameDownloadInfo.state == 0) {
            if (gameDownloadInfo.openNotice) {
                if (curProgress < gameDownloadInfo.getProgress() || curProgress == 0) {
                    // 更新UI显示进度curProgress
                    curProgress = gameDownloadInfo.getProgress();
                    setProgress(gameDownloadInfo.getProgress());
                    KidsLogUtil.d(KidsLogTag.Home, "刷新进度：curProgress=" + curProgress);
                } else {
                    if (forceSet) {
                        setProgress(curProgress);
                    }
                }
            } else {
                curProgress = 0;
                setProgress(100);
            }
        } else {
            curProgress = 0;
            setProgress(100);
        }
        // State 4 with notice first got 100 from the else above and is then overridden to 0.
        if (gameDownloadInfo.state == 4 && gameDownloadInfo.openNotice) {
            curProgress = 0;
            setProgress(0);
            KidsLogUtil.d(KidsLogTag.Home, "刷新进度：GetDownloadUrl");
        }
        if (gameDownloadInfo.state == 5) {
            curProgress = 0;
            setProgress(100);
        }
        // The badge is refreshed after every accepted update, whatever the state.
        refreshState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listeners are registered on every attach, and onDetachedFromWindow unregisters them all,
        // so a detached view receives no events.
        initRxBus();
        if (data != null && refreshOnAttachToWindow) {
            if (WorldGameManager.getInstance().isUpToDate(data.getIdent())) {
                setProgress(100);
                refreshState();
            } else {
                GameDownloadInfo downloadingInfo = WorldGameManager.getInstance().getDownloadingInfo(data.getIdent());
                if (downloadingInfo != null) {
                    // 正在下载，需要通知时刷新进度
                    if (downloadingInfo.openNotice) {
                        // forceSet true makes updateProgress re-push the stored curProgress when
                        // the reported progress is not higher.
                        updateProgress(downloadingInfo, true);
                    } else {
                        setProgress(100);
                        refreshState();
                    }
                } else {
                    // 没有下载任务，正在请求下载地址时进度置0
                    if (ResDownUtil.isRequestingPackageUrl(data.getIdent())) {
                        setProgress(0);
                        refreshState();
                    } else {
                        setProgress(100);
                        refreshState();
                    }
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KidsRxBus.unregisterAll(this);
        refreshOnAttachToWindow = true;
    }

    private void initRxBus() {
        //游戏下载进度刷新
        KidsRxBus.registerMain(this, KidsEvent.GAME_DOWNLOAD_INFO, (GameDownloadInfo game) -> {
            // Progress events are dropped while the item is unbound or not shown.
            if(!isRxBusEnable()){
                return;
            }
            updateProgress(game, false);
        });
        //刷新 ItemView 小标记
        KidsRxBus.registerMain(this, ItemRefreshStateEvent.class, event -> {
            if(!isRxBusEnable()){
                return;
            }
            // An empty ident refreshes every item; otherwise only the item whose game ident
            // matches is refreshed.
            if (TextUtils.isEmpty(event.ident) ||
                    TextUtils.equals(event.ident, mGameInfo.gameInfo.getIdent())) {
                this.refreshState();
            }
        });
        //删除模式切换后刷新状态和标记
        KidsRxBus.registerMain(this, KidsEvent.MAIN_LOCAL_DELETE_MODE, isDeleteMode -> {
            // Unlike the other listeners this one skips isRxBusEnable. refreshState and refreshTag
            // do their own null checks, and refreshTag runs last to restore badge visibility when
            // delete mode ends.
            this.refreshState();
            this.refreshTag();
        });
    }

    private boolean isRxBusEnable(){
        if(data == null || mGameInfo == null){
            return  false;
        }
        // isShown is false when this view or any ancestor is not visible, or the view is not
        // attached to a window.
        if(!isShown()){
            return  false;
        }
        return true;
    }

    /**
     * 未打开过的状态更新
     *
     * @param isDownloading
     */
    protected void showUnOpenState(boolean isDownloading) {

    }

    /**
     * Maps a module type to its analytics label. Types 5 and 7 share one label, and an unknown
     * code such as 14 yields "未知14".
     */
    private String getAnalyticsType(int type) {
        String string = "";
        switch (type) {
            case 1:
                string = "子包";
                break;
            case 2:
                string = "主题区域";
                break;
            case 3:
                string = "课程包";
                break;
            case 4:
                string = "单数据主题区域";
                break;
            case 5:
                string = "普通区域";
                break;
            case 6:
                string = "新品区域";
                break;
            case 7:
                string = "普通区域";
                break;
            case 8:
                string = "IP分类区域";
                break;
            case 9:
                string = "算法推荐区域";
                break;
            case 10:
                string = "限免区域";
                break;
            case 11:
                string = "轮播区域";
                break;
            case 12:
                string = "主题区域3";
                break;
            case 13:
                string = "主题区域4";
                break;
            default:
                string = "未知" + type;
                break;

        }
        return string;
    }

    /**
     * Receives the bound WorldViewItem after a click on an item that has data.
     */
    public interface OnItemClickListener {
        void onItemClick(WorldViewItem self);
    }

    /**
     * 加载图片，默认占位图；centerCrop 为裁剪方式
     */
    protected void loadBitmapUrl(ImageView imageView, String url, boolean centerCrop) {
        // Uses the shared default placeholder.
        loadBitmapUrl(imageView, url, defaultId, centerCrop);
    }

    protected void loadBitmapUrl(KidsImageView imageView, String url, boolean centerCrop) {
        // KidsImageView targets go straight to KidsGlideImageLoader with the default placeholder.
        KidsGlideImageLoader.get().loadImage(imageView, url, defaultId);
    }

    protected void loadBitmapUrl(ImageView imageView, String url, @DrawableRes int placeholder) {
        // This overload always center-crops.
        loadBitmapUrl(imageView, url, placeholder, true);
    }

    private void loadBitmapUrl(ImageView imageView, String url, @DrawableRes int placeholder, boolean centerCrop) {
        // The placeholder doubles as the error image. Crop type 0 is used for centerCrop and 1
        // otherwise, and the image is loaded as a bitmap.
        ImageLoadConfig config = new ImageLoadConfig.Builder()
                .setPlaceHolderResId(placeholder)
                .setErrorResId(placeholder)
                .setCropType(centerCrop ? 0 : 1)
                .setAsBitmap(true)
                .build();
        ImageLoaderManager.getInstance().loadImage(imageView, url, config);
    }
}
