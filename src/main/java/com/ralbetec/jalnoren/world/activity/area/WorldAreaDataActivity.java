/*
 * Shows the games of one area, identified by the areaID route extra, in a horizontal list. init
 * injects the ID, wires the adapter and asks the presenter for data. onAreaDataSuccess applies the
 * title, colors, background and music, then converts the data on a worker thread and hands the
 * item list to the adapter on the main thread. onAreaDataError shows a lazily created no-network
 * panel whose tap retries the request. Game-download completion is handled only between onResume
 * and onPause, and bus events refresh either the list or the reward items.
 */
package com.ralbetec.jalnoren.world.activity.area;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.base.activity.mvp.BaseMvpActivity;
import com.jalnoren.bean.WorldFieldDataBean;
import com.jalnoren.bean.WorldStyleFieldDataBean;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.manager.AdManager;
import com.jalnoren.gamecore.manager.GameDownloadCompletedDeal;
import com.jalnoren.interfaces.IPageStatus;
import com.jalnoren.managers.PageEngineDataManager;
import com.jalnoren.managers.PageRewardManager;
import com.jalnoren.plugin.xpopup.ui.loading.LoadingPopup;
import com.jalnoren.service.api.ad.AdBasePao;
import com.jalnoren.utils.HomeBgmManager;
import com.jalnoren.utils.ImageLoadUtil;
import com.jalnoren.utils.KidsColorUtil;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.AdRewardVideoLoadEvent;
import com.jalnoren.utils.rxbus.event.WorldHomeEvent;
import com.jalnoren.utils.sound.SoundType;
import com.jalnoren.utils.sound.WorldSoundManager;
import com.jalnoren.widgets.SecVipMenu;
import com.jalnoren.widgets.WorldNoNetTipView;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.engine.bean.AreaDataBean;
import com.jalnoren.gamecore.bean.GameClassifyBean;
import com.ralbetec.android.engine.bean.PageServerBean;
import com.ralbetec.android.engine.bean.StyleBean;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.activity.page.WorldPageDataModel;
import com.ralbetec.jalnoren.world.adapter.WorldAreaDataAdapter;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyItem;
import com.ralbetec.jalnoren.world.util.WorldUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * Description：区域数据页面
 */
@Route(path = "/kids/activity/world_area_data")
public class WorldAreaDataActivity extends BaseMvpActivity<WorldAreaDataPresenter> implements WorldAreaDataContract.View, IPageStatus {

    /**
     * Turns the converted classify list into the item list that onAreaDataSuccess reads. It is
     * filled on a worker thread.
     */
    private final WorldPageDataModel model = new WorldPageDataModel();

    /**
     * 外层整体布局
     */
    private ViewGroup rootLayout;
    /**
     * 关于头部的布局
     */
    private ViewGroup headerLayout;
    /**
     * 条目所在的布局
     */
    private RecyclerView rv;
    /**
     * 无网络时的提示面板
     */
    private WorldNoNetTipView noNetTipView;
    /**
     * 背景
     */
    private ImageView backgroundIv;
    /**
     * 顶部标题
     */
    private TextView titleTv;
    /**
     * 关闭按钮
     */
    private ImageView backIv;
    /**
     * vip按钮
     */
    private SecVipMenu vipMenu;

    /**
     * 区域ID，通过路由跳转传递过来
     */
    @Autowired
    String areaID;

    /**
     * Loading 框
     */
    private final LoadingPopup loadingPopup = new LoadingPopup();
    /**
     * 适配器
     */
    private WorldAreaDataAdapter adapter;
    /**
     * BGM 管理类
     */
    private HomeBgmManager bgmManager;
    /**
     * 游戏下载的处理类
     */
    private GameDownloadCompletedDeal gameDownloadCompletedDeal;
    /**
     * 页面上的缓存数据，用于做对比刷新
     */
    private AreaDataBean<WorldFieldDataBean, WorldStyleFieldDataBean> cacheData;
    /**
     * 页面上的缓存数据对应的Json，用于做字符串对比
     */
    private String cacheDataJson;

    // 激励视频的奖励处理类
    private final PageRewardManager pageRewardManager = new PageRewardManager();

    @Override
    protected int getLoadServiceContainerID() {
        return R.id.content_layout;
    }

    @Override
    protected WorldAreaDataPresenter initPresenter() {
        return new WorldAreaDataPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.world_activity_area_data;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Fills areaID from the intent. A missing or empty ID closes the page before any other
        // setup.
        ARouter.getInstance().inject(this);

        if (TextUtils.isEmpty(areaID)) {
            finish();
            return;
        }

        // 播放BGM
        bgmManager = new HomeBgmManager(this);
        // Music may play only after the first successful data load has set cacheData.
        bgmManager.setPlayCondition(() -> cacheData != null);

        //关闭监听
        backIv.setOnClickListener(view -> finish());
        // 设置横向布局
        adapter = new WorldAreaDataAdapter();
        // rv and backIv are assigned in initView, which must already have run when init uses them.
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        // The result comes back through onAreaDataSuccess or onAreaDataError.
        mPresenter.getAreaData(areaID);

        // 游戏完成后的相关操作
        gameDownloadCompletedDeal = new GameDownloadCompletedDeal() {
            @Override
            public String getOwnerActivityName() {
                // Reports this activity's local class name as the owner.
                return getLocalClassName();
            }

            @Override
            public boolean isAvailable(GameDownloadInfo info) {
                // Every download info is accepted, with no filtering by game.
                return true;
            }

            @Override
            protected boolean needStartAnim() {
                return true;
            }
        };
        gameDownloadCompletedDeal.setStartGameAfterActivityFinish(true);

        // RefreshData and RefreshRecent only rebind the adapter's current data. Every other action
        // refreshes the reward item states instead.
        KidsRxBus.registerMain(this, WorldHomeEvent.class, event -> {
            if (event.action == WorldHomeEvent.Action.RefreshData || event.action == WorldHomeEvent.Action.RefreshRecent) {
                // 刷新当前页面的所有数据（包括数据本身和适配器）
                refreshAllData();
                return;
            }
            pageRewardManager.refreshItemState();
        });
        // 激励视频加载完成
        KidsRxBus.register(this, AdRewardVideoLoadEvent.class, event -> {
            pageRewardManager.reloadRewardAD();
        });
    }

    @Override
    protected void initView() {
        getWindow().setBackgroundDrawable(null);

        rootLayout = findViewById(R.id.root_layout);
        headerLayout = findViewById(R.id.header_layout);
        rv = findViewById(R.id.rv);
        backgroundIv = findViewById(R.id.background_iv);
        titleTv = findViewById(R.id.title_tv);
        backIv = findViewById(R.id.back_iv);
        vipMenu = findViewById(R.id.vip_menu);
    }

    @Override
    public void onAreaDataError(String code) {
        showContentView();
        showNoNetTipView();
    }

    @Override
    public void onAreaDataSuccess(AreaDataBean<WorldFieldDataBean, WorldStyleFieldDataBean> data) {
        String json = KidsGsonUtil.toJson(data);
        // The response is serialized and compared with the last applied JSON, so an identical
        // repeat returns without touching the screen or restarting the music.
        if (TextUtils.equals(json, cacheDataJson)) {
            return;
        }

        // 显示VIP按钮
        vipMenu.show();
        cacheData = data;
        cacheDataJson = json;
        StyleBean<WorldStyleFieldDataBean> styleBean = data.getStyle();
        if (styleBean != null) {
            // A headerShow of 0 clears the title, and any other value shows the header title.
            if (styleBean.getHeaderShow() != 0) {
                titleTv.setText(styleBean.getHeaderTitle());
            } else {
                titleTv.setText("");
            }
            WorldStyleFieldDataBean styleField = styleBean.getFieldData();
            if (styleField != null) {
                // 头部文字颜色
                if (!TextUtils.isEmpty(styleField.getTitleColor())) {
                    titleTv.setTextColor(KidsColorUtil.parseColor(styleField.getTitleColor()));
                }

                // Checked after the configured color, so the YouTubeArea module always ends up
                // with a white title.
                if ("YouTubeArea".equals(data.getModuleCode())) {
                    titleTv.setTextColor(Color.WHITE);
                }

                String bg = styleField.getBigBgImageUrl();
                // With no image URL, the parsed big background color is used instead.
                if (TextUtils.isEmpty(bg)) {
                    int bgColor = KidsColorUtil.parseColor(styleField.getBigBgColor());
                    backgroundIv.setBackgroundColor(bgColor);
                } else {
                    ImageLoadUtil.getInstance().loadBitmapUrl(backgroundIv, bg, bg, 0, true);
                }

                // 背景音乐
                String bgUrl = styleField.getBgSoundUrl();
                if (!TextUtils.isEmpty(bgUrl)) {
                    // With a sound URL the getter is set first; the manager switches to that
                    // track once its file is downloaded.
                    bgmManager.setPlayUrlGetter(() -> {
                        return bgUrl;
                    });
                }
                // play runs on every new response whose style has field data, with or without a
                // sound URL. Its play condition already passes because cacheData was set above.
                bgmManager.play();
            }
        }

        // Conversion runs off the main thread. The single area is wrapped in a PageServerBean,
        // converted to classify beans, and passed through the model.
        KidsThreadUtil.executeMore(() -> {
            PageServerBean<WorldFieldDataBean, WorldStyleFieldDataBean> classifyList = new PageServerBean<>();
            classifyList.setAreaData(Collections.singletonList(data));
            List<GameClassifyBean> areaDataBeans = PageEngineDataManager.getInstance().pageEngineDataConvert(classifyList);
            model.dealClassifyList(areaDataBeans);

            // The main thread receives a copy, so the adapter gets a separate list from the one
            // the model keeps.
            List<WorldClassifyItem> netDataList = new ArrayList<>(model.getNetDataList());
            KidsThreadUtil.executeMain(() -> {
                closeNoNetTipView();
                showContentView();
                loadViewData(netDataList);
            });
        }, "WorldAreaDataActivity#onAreaDataSuccess");
    }

    /**
     * 关闭网络异常的页面
     */
    private void closeNoNetTipView() {
        if (noNetTipView != null) {
            noNetTipView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载面板数据
     */
    private void loadViewData(List<WorldClassifyItem> itemList) {
        if (adapter != null) {
            // The adapter gets both the raw area data and the converted items.
            adapter.setDataList(cacheData, itemList);
        }
    }

    /**
     * 刷新整个数据
     */
    private void refreshAllData() {
        Timber.tag("AreaData").d("refreshAllData");
        if (adapter != null) {
            // 刷新所有数据
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes all bus subscriptions registered in init.
        KidsRxBus.unregisterAll(this);
    }

    @Override
    protected void onNotchUpdate(int left, int top, int right, int bottom) {
        super.onNotchUpdate(left, top, right, bottom);
        // The header takes all four insets. The list takes only left and right and keeps its own
        // top and bottom padding.
        headerLayout.setPaddingRelative(left, top, right, bottom);
        if (gameDownloadCompletedDeal != null && gameDownloadCompletedDeal.getLifecycle() != null) {
            gameDownloadCompletedDeal.getLifecycle().onNotchUpdate(left, top, right, bottom);
        }
        if (rv != null) {
            rv.setPaddingRelative(left, rv.getPaddingTop(), right, rv.getPaddingBottom());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Download completion is handled only while the page is in the foreground, paired with the
        // registration in onResume.
        gameDownloadCompletedDeal.unRegisterGameDownload();
        pageRewardManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppGlobal.autoOpenGame = true;
        //停止静默下载
        WorldGameManager.getInstance().pauseSilentDownload();
        //注册游戏状态监听
        gameDownloadCompletedDeal.registerGameDownload();
        //隐藏loading
        hidePageLoadingView();
        //游戏返回
        if (WorldUtil.isGameStarted()) {
            // The started flag is cleared first, so the return-from-game steps run once per game
            // start. The interstitial shows only if one is already loaded.
            WorldUtil.setGameStarted(false);
            WorldUtil.startGameApplication();
            if (AdBasePao.isInterstitialLoaded()) {
                AdManager.showInterstitial("子包", AppGlobal.getString("GLOBAL_GAME_CUR_ID", ""));
            }
        }
        pageRewardManager.onResume();
        // 刷新激励视频相关状态
        UIUtil.postTaskDelay(() -> {
            // The reward ad reload runs one second after resume and is skipped if the page is
            // finishing by then.
            if (isFinishing()) {
                return;
            }
            pageRewardManager.reloadRewardAD();
        }, 1000);
    }

    @Override
    public void showLoadingView() {
        // The no-network panel is hidden whenever the base loading view is shown.
        closeNoNetTipView();
        super.showLoadingView();
    }

    @Override
    public void showPageLoadingView(String text) {
        loadingPopup.setTitle(text);
        loadingPopup.show(this);
    }

    @Override
    public void hidePageLoadingView() {
        loadingPopup.dismiss();
    }

    /**
     * 没有网络的时候，显示提示面板
     */
    private void showNoNetTipView() {
        // The panel is created and added to the root layout only once. The NoData sound plays on
        // that first creation, and later errors just make the panel visible.
        if (noNetTipView == null) {
            noNetTipView = new WorldNoNetTipView(this);
            noNetTipView.setCloseVisible(false);
            noNetTipView.setOnClickListener(v -> {
                // A tap retries the area request when the network is connected. Otherwise it shows
                // the no-network toast and plays the can't-play sound.
                if (KidsNetUtil.isConnect()) {
                    mPresenter.getAreaData(areaID);
                } else {
                    ToastUtil.showToastLong(BBModuleManager.getContext().getString(R.string.bb_no_net));
                    WorldSoundManager.getInstance().play(WorldAreaDataActivity.this, SoundType.CantPlay);
                }
            });
            rootLayout.addView(noNetTipView);
            WorldSoundManager.getInstance().play(SoundType.NoData);
        }
        noNetTipView.setVisibility(View.VISIBLE);
    }
}
