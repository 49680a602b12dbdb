/*
 * Shows one configurable page as a horizontal tab strip above a ViewPager, with one pager page per
 * classify item. The presenter fetches data for the routed pageID. onPageDataSuccess converts it
 * into the model's list on a worker thread, and loadViewData builds or refreshes both adapters on
 * the main thread. Tab clicks, page selection and hard flings at the end of a page's list keep the
 * tabs, the pager and the header color in step. Event-bus messages, lifecycle callbacks and notch
 * insets feed the reward manager, the download-completion handler and the padding of each page's
 * list.
 */
package com.ralbetec.jalnoren.world.activity.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.base.activity.mvp.BaseMvpActivity;
import com.jalnoren.base.BaseViewHolder;
import com.jalnoren.bean.PageFieldDataBean;
import com.jalnoren.bean.WorldFieldDataBean;
import com.jalnoren.bean.WorldStyleFieldDataBean;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.ClassifyTagInfo;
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
import com.jalnoren.utils.KidsUIUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.WorldConvertUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.AdRewardVideoLoadEvent;
import com.jalnoren.utils.rxbus.event.WorldHomeEvent;
import com.jalnoren.utils.sound.SoundType;
import com.jalnoren.utils.sound.WorldSoundManager;
import com.jalnoren.widgets.WorldNoNetTipView;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.engine.bean.PageData;
import com.ralbetec.android.engine.bean.PageServerBean;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.adapter.ViewPagerAdapter;
import com.ralbetec.jalnoren.world.adapter.WorldPageDataAdapter;
import com.ralbetec.jalnoren.world.adapter.WorldPageDataTabAdapter;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyItem;
import com.ralbetec.jalnoren.world.util.WorldUtil;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

@Deprecated
@Route(path = "/kids/activity/world_page_data")
public class WorldPageDataActivity extends BaseMvpActivity<WorldPageDataPresenter> implements WorldPageDataContract.View, IPageStatus {

    /**
     * Holds the converted classify list. It is filled on a worker thread in onPageDataSuccess and
     * read by onPageChanged to pick the header color.
     */
    private final WorldPageDataModel model = new WorldPageDataModel();

    private final PageRewardManager pageRewardManager = new PageRewardManager();
    private HomeBgmManager bgmManager;
    private GameDownloadCompletedDeal gameDownloadCompletedDeal;
    @Autowired
    String pageID;
    @Autowired
    String areaID;

    private TextView titleTv;
    private RecyclerView tabRv;
    private ViewPager viewPager;
    private ImageView backIv;
    private WorldPageDataTabAdapter tabAdapter;
    private ViewPagerAdapter<WorldClassifyItem> viewViewPagerAdapter;
    /**
     * JSON of the list from the first successful response. Later responses are redrawn only when
     * their JSON differs from this stored snapshot.
     */
    private String cacheDataJson;
    private ViewGroup rootLayout;
    private ViewGroup headerLayout;
    private WorldNoNetTipView noNetTipView;

    /**
     * Last left and right notch insets, kept so that pages bound later in convert get the same
     * padding as pages that already exist.
     */
    int paddingLeft = 0;
    int paddingRight = 0;

    private final LoadingPopup loadingPopup = new LoadingPopup();
    /**
     * True when the first classify item has item type 1. While it is set, onResume does not
     * re-register the download listener.
     */
    private boolean isVideoPage = false;

    @Override
    protected WorldPageDataPresenter initPresenter() {
        return new WorldPageDataPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.world_activity_page_data;
    }

    @Override
    protected int getLoadServiceContainerID() {
        return R.id.content_layout;
    }

    /**
     * ARouter injection must run first because pageID is read right after it; an empty pageID
     * closes the activity before anything is set up. backIv and viewPager must already be assigned
     * by initView here.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        if (TextUtils.isEmpty(pageID)) {
            finish();
            return;
        }
        backIv.setOnClickListener(v -> {
            finish();
        });

        // ViewPager keeps up to 11 pages on each side of the current one alive, so their view
        // holders stay reachable for onNotchUpdate and refreshAllData.
        viewPager.setOffscreenPageLimit(11);
        mPresenter.getPageData(pageID);
        bgmManager = new HomeBgmManager(this);
        // Accepts every download and asks for the start animation; the game is started only after
        // this activity finishes.
        gameDownloadCompletedDeal = new GameDownloadCompletedDeal() {
            @Override
            public String getOwnerActivityName() {
                return WorldPageDataActivity.this.getLocalClassName();
            }

            @Override
            public boolean isAvailable(GameDownloadInfo downloadInfo) {
                return true;
            }

            @Override
            protected boolean needStartAnim() {
                return true;
            }
        };
        gameDownloadCompletedDeal.setStartGameAfterActivityFinish(true);
        // RefreshData and RefreshRecent only re-bind the existing page lists and do not fetch
        // again; RefreshState only refreshes the reward items' state.
        KidsRxBus.registerMain(this, WorldHomeEvent.class, worldHomeEvent -> {
            WorldHomeEvent.Action action = worldHomeEvent.action;
            if (action == WorldHomeEvent.Action.RefreshData || action == WorldHomeEvent.Action.RefreshRecent) {
                refreshAllData();
            } else if (action == WorldHomeEvent.Action.RefreshState) {
                pageRewardManager.refreshItemState();
            }
        });

        KidsRxBus.register(this, AdRewardVideoLoadEvent.class, adLoadEvent -> {
            pageRewardManager.reloadRewardAD();
        });
    }

    @Override
    protected void initView() {
        getWindow().setBackgroundDrawable(null);
        rootLayout = findViewById(R.id.root_layout);
        headerLayout = findViewById(R.id.header_layout);
        tabRv = findViewById(R.id.tab_rv);
        titleTv = findViewById(R.id.title_tv);
        backIv = findViewById(R.id.back_iv);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected boolean registerOrientationEventListener() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops both bus subscriptions made in init so that no handler runs on a destroyed
        // activity.
        KidsRxBus.unregisterAll(this);
    }

    /**
     * The header takes all four insets. Each existing page list takes only the left and right
     * insets and keeps its own top and bottom padding.
     */
    @Override
    protected void onNotchUpdate(int left, int top, int right, int bottom) {
        super.onNotchUpdate(left, top, right, bottom);
        headerLayout.setPaddingRelative(left, top, right, bottom);
        if (gameDownloadCompletedDeal != null && gameDownloadCompletedDeal.getLifecycle() != null) {
            gameDownloadCompletedDeal.getLifecycle().onNotchUpdate(left, top, right, bottom);
        }
        paddingLeft = left;
        paddingRight = right;
        if (viewViewPagerAdapter != null && viewViewPagerAdapter.getCount() > 0) {
            for (int i = 0; i < viewViewPagerAdapter.getCount(); i++) {
                BaseViewHolder viewHolder = viewViewPagerAdapter.getViewHolder(i);
                if (viewHolder != null) {
                    RecyclerView rv = viewHolder.getView(R.id.rv);
                    if (rv != null) {
                        rv.setPaddingRelative(left, rv.getPaddingTop(), right, rv.getPaddingBottom());
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Download listening is paired with onResume, so it is active only while the page is in
        // the foreground.
        gameDownloadCompletedDeal.unRegisterGameDownload();
        pageRewardManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WorldGameManager.getInstance().pauseSilentDownload();
        // Video pages never listen for download completion; loadViewData also unregisters the
        // listener when it detects one.
        if (!isVideoPage) {
            gameDownloadCompletedDeal.registerGameDownload();
        }
        hidePageLoadingView();
        // The flag is cleared before the game is launched, so one start request launches at most
        // once across repeated resumes. The interstitial is shown only if one has already loaded.
        if (WorldUtil.isGameStarted()) {
            WorldUtil.setGameStarted(false);
            WorldUtil.startGameApplication();
            if (AdBasePao.isInterstitialLoaded()) {
                AdManager.showInterstitial("子包", AppGlobal.getString("GLOBAL_GAME_CUR_ID", ""));
            }
        }
        pageRewardManager.onResume();
    }

    /**
     * Content is shown first so the no-network tip is layered over it rather than over a loading
     * state.
     */
    @Override
    public void onPageDataError(String msg) {
        showContentView();
        showNoNetTipView();
    }

    @Override
    public void onPageDataSuccess(PageServerBean<WorldFieldDataBean, WorldStyleFieldDataBean> serverBean) {
        PageData pageData = serverBean.getPageData();
        if (pageData != null) {
            titleTv.setText(pageData.getPageName());
        }

        PageFieldDataBean fieldDataBean = WorldConvertUtil.getFieldDataBean(serverBean.getFieldData());
        if (fieldDataBean != null) {
            // A parsed value of 0 leaves the title's existing color unchanged.
            int titleColor = KidsColorUtil.parseColor(fieldDataBean.getTitleColor());
            if (titleColor != 0) {
                titleTv.setTextColor(titleColor);
            }
        }

        // Conversion and JSON comparison run off the main thread. The list is copied before
        // posting, so the main thread never holds the model's live list.
        KidsThreadUtil.executeMore(() -> {
            model.dealClassifyList(PageEngineDataManager.getInstance().pageEngineDataConvert(serverBean));

            boolean result;
            if (cacheDataJson == null) {
                result = true;
                cacheDataJson = KidsGsonUtil.toJson(model.getNetDataList());
            } else {
                result = !TextUtils.equals(cacheDataJson, KidsGsonUtil.toJson(model.getNetDataList()));
            }
            List<WorldClassifyItem> dataList = new ArrayList<>(model.getNetDataList());
            if (result) {
                KidsThreadUtil.executeMain(() -> {
                    closeNoNetTipView();
                    showContentView();
                    loadViewData(dataList);
                });
            }
        }, "WorldPageDataActivity#onPageDataSuccess");
    }

    private void closeNoNetTipView() {
        if (noNetTipView != null) {
            noNetTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the tab and pager adapters on the first call and only swaps their data on later
     * calls. It then selects the tab whose id equals areaID, or index 0 when none matches.
     */
    private void loadViewData(List<WorldClassifyItem> allDataList) {
        if (allDataList == null) {
            return;
        }
        // 只判定第一栏
        if (!allDataList.isEmpty()) {
            // Only the first item decides whether this is a video page.
            int itemType = allDataList.get(0).getItemType();
            isVideoPage = itemType == 1;
            if (isVideoPage) {
                // 视频页，清除安装监听
                gameDownloadCompletedDeal.unRegisterGameDownload();
            }
        }

        if (tabAdapter == null) {
            tabRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            tabAdapter = new WorldPageDataTabAdapter(allDataList);
            tabRv.setAdapter(tabAdapter);
            tabAdapter.bindToRecyclerView(tabRv);
            tabAdapter.setOnItemClickListener((adapter, view, position) -> {
                viewPager.setCurrentItem(position);
            });
        } else {
            // Tab animation is turned off when data is replaced, so a refresh does not replay it.
            tabAdapter.setShowAnim(false);
            tabAdapter.setNewData(allDataList);
        }

        if (viewViewPagerAdapter == null) {
            viewViewPagerAdapter = new ViewPagerAdapter<WorldClassifyItem>(allDataList) {
                // A single velocity field is shared by every page's listeners; each listener
                // overwrites it on fling and clears it when scrolling stops.
                int flingVelocityX = 0;
                // Minimum fling speed that counts as a page switch. For example, a horizontal
                // screen height of 1080 gives 7560.
                final int scrollThreshold = KidsUIUtil.getHorizontalScreenHeight() * 7;

                @Override
                public void convert(BaseViewHolder holder, int position, WorldClassifyItem item) {
                    ClassifyTagInfo tagInfo = item.getTagInfo();
                    if (tagInfo != null) {
                        ImageView bgIv = holder.getView(R.id.background_iv);
                        if (!TextUtils.isEmpty(tagInfo.getBigBgImageUrl())) {
                            ImageLoadUtil.getInstance().loadBitmapUrl(bgIv, tagInfo.getBigBgImageUrl(), tagInfo.getBigBgImageUrl(), 0, true);
                        } else {
                            // A color of 0 falls back to a fixed light background.
                            bgIv.setBackgroundColor(tagInfo.getBigBgColor() == 0 ? 0xfffffdef : tagInfo.getBigBgColor());
                        }
                    }
                    RecyclerView rv = holder.getView(R.id.rv);
                    rv.setPaddingRelative(paddingLeft, rv.getPaddingTop(), paddingRight, rv.getPaddingBottom());
                    rv.setLayoutManager(new LinearLayoutManager(WorldPageDataActivity.this, RecyclerView.HORIZONTAL, false));
                    // Each page gets its own list adapter holding just that one classify item.
                    RecyclerView.Adapter adapter = new WorldPageDataAdapter();
                    ((WorldPageDataAdapter) adapter).setDataList(Collections.singletonList(item));
                    rv.setAdapter(adapter);
                    // 横向滑到尽头后继续快速滑动时切换分页
                    rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(@NonNull @NotNull RecyclerView recyclerView, int newState) {
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                // A positive velocity over the threshold, with no room left to
                                // scroll right, moves to the next page; the mirror case moves
                                // back. Clearing the velocity afterwards stops a later slow drag
                                // from reusing an old fling.
                                if (flingVelocityX > scrollThreshold && !recyclerView.canScrollHorizontally(1)) {
                                    switchPageNext();
                                } else if (flingVelocityX < -scrollThreshold && !recyclerView.canScrollHorizontally(-1)) {
                                    switchPagePre();
                                }
                                flingVelocityX = 0;
                            }
                        }
                    });
                    rv.setOnFlingListener(new RecyclerView.OnFlingListener() {
                        @Override
                        public boolean onFling(int velocityX, int velocityY) {
                            flingVelocityX = velocityX;
                            // Returning false lets RecyclerView carry out its normal fling; the
                            // listener only records the speed.
                            return false;
                        }
                    });
                }

                @Override
                public int getLayoutId() {
                    return R.layout.world_item_page_data;
                }
            };
            viewPager.setAdapter(viewViewPagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Selection moves the tab highlight, scrolls the tab strip into view and
                    // recolors the header. Any failure is logged, not thrown.
                    try {
                        tabAdapter.setCurrentPosition(position);
                        tabRv.scrollToPosition(position);
                        onPageChanged(position);
                    } catch (Exception e) {
                        KidsLogUtil.printStackTrace(e);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            viewViewPagerAdapter.setNewData(allDataList);
        }

        // Example: areaID "b" with tag ids [a, b, c] gives index 1; no match or an empty areaID
        // gives 0.
        int defaultIndex = 0;
        if (!TextUtils.isEmpty(areaID)) {
            for (int i = 0; i < allDataList.size(); i++) {
                ClassifyTagInfo tagInfo = allDataList.get(i).getTagInfo();
                if (tagInfo != null && TextUtils.equals(areaID, tagInfo.getId())) {
                    defaultIndex = i;
                    break;
                }
            }
        }
        // The header color is applied directly because ViewPager does not report onPageSelected
        // when the item is already current, as with index 0 on first load.
        onPageChanged(defaultIndex);
        tabAdapter.setCurrentPosition(defaultIndex);
        viewPager.setCurrentItem(defaultIndex);
        // Setting the color to 0 makes the root background transparent once content is in place.
        rootLayout.setBackgroundColor(0);
    }

    /**
     * The index is read now and the move is posted 100 ms later. ViewPager clamps a target past
     * the last page.
     */
    final void switchPageNext() {
        int currentItem = viewPager.getCurrentItem();
        if (currentItem >= viewViewPagerAdapter.getCount()) {
            return;
        }
        KidsThreadUtil.executeMainDelay(() -> viewPager.setCurrentItem(currentItem + 1, true), 100);
    }

    final void switchPagePre() {
        int currentItem = viewPager.getCurrentItem();
        // Already on the first page, so there is nothing to go back to.
        if (currentItem == 0) {
            return;
        }
        KidsThreadUtil.executeMainDelay(() -> viewPager.setCurrentItem(currentItem - 1, true), 100);
    }

    private void onPageChanged(int index) {
        List<WorldClassifyItem> netDataList = model.getNetDataList();
        // Out-of-range indexes are ignored. A head color of 0 falls back to a fixed light yellow.
        if (index >= 0 && index < netDataList.size()) {
            WorldClassifyItem worldClassifyItem = netDataList.get(index);
            ClassifyTagInfo tagInfo = worldClassifyItem.getTagInfo();
            if (tagInfo != null) {
                headerLayout.setBackgroundColor(tagInfo.getHeadColor() == 0 ? 0xfffff8c8 : tagInfo.getHeadColor());
            }
        }
    }

    /**
     * Re-binds the inner list of every reachable page in place, without a new network request.
     */
    private void refreshAllData() {
        Timber.tag("PageData").d("refreshAllData");
        if (viewViewPagerAdapter != null && viewViewPagerAdapter.getCount() > 0) {
            for (int i = 0; i < viewViewPagerAdapter.getCount(); i++) {
                BaseViewHolder viewHolder = viewViewPagerAdapter.getViewHolder(i);
                if (viewHolder != null) {
                    RecyclerView rv = viewHolder.getView(R.id.rv);
                    if (rv != null) {
                        RecyclerView.Adapter adapter = rv.getAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showLoadingView() {
        // The no-network tip is hidden so it does not cover the loading view.
        closeNoNetTipView();
        super.showLoadingView();
    }

    private void showNoNetTipView() {
        // The tip is created and added to the root only once, and the NoData sound plays only at
        // that moment. Later calls just make it visible again.
        if (noNetTipView == null) {
            noNetTipView = new WorldNoNetTipView(this);
            noNetTipView.setCloseVisible(false);
            noNetTipView.setOnClickListener(v -> {
                // A tap retries the fetch only when a connection exists; otherwise it shows a
                // toast and plays a sound.
                if (KidsNetUtil.isConnect()) {
                    mPresenter.getPageData(pageID);
                } else {
                    ToastUtil.showToastLong(BBModuleManager.getContext().getString(R.string.bb_no_net));
                    WorldSoundManager.getInstance().play(SoundType.CantPlay);
                }
            });
            rootLayout.addView(noNetTipView);
            WorldSoundManager.getInstance().play(SoundType.NoData);
        }
        noNetTipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPageLoadingView(String title) {
        loadingPopup.setTitle(title);
        loadingPopup.show(this);
    }

    @Override
    public void hidePageLoadingView() {
        loadingPopup.dismiss();
    }

}
