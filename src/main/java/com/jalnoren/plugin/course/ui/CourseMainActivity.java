/*
 * Hosts a course page with a horizontal strip of classification tabs over a ViewPager2 of course
 * pages, and a cross-fading background behind them. The intent extras give the course id and
 * optional starting classification and item indexes, and load() passes these to
 * CourseMainViewModel. The activity then reacts to the view model's LiveData: mCourseList rebuilds
 * the tabs and pages, tabIndex repaints the tab icons and swaps the background, scrollToItem moves
 * the pager, and state drives the loading popup and the no-network view. Tab taps and pager swipes
 * both write tabIndex, which keeps the strip and the pager in step. initListener needs mViewModel
 * from initData, and the views and adapters from initView, to exist already.
 */
package com.jalnoren.plugin.course.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jalnoren.analytics.aiolos.AiolosSingleThread;
import com.jalnoren.app.IPageIdentify;
import com.jalnoren.base.BaseAppActivity;
import com.jalnoren.base.BaseAdapter;
import com.jalnoren.base.BaseViewHolder;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.manager.GameDownloadCompletedDeal;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.interfaces.IPageStatus;
import com.jalnoren.managers.PageRewardManager;
import com.jalnoren.plugin.course.R;
import com.jalnoren.plugin.course.adapter.CourseFragmentPagerAdapter;
import com.jalnoren.plugin.course.core.CourseModelImpl;
import com.jalnoren.plugin.course.model.CourseClassifyItem;
import com.jalnoren.plugin.course.model.CourseMainViewModel;
import com.jalnoren.plugin.course.view.CourseNoNetTipsView;
import com.jalnoren.plugin.xpopup.ui.loading.LoadingPopup;
import com.jalnoren.utils.HomeBgmManager;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.sound.WorldSoundManager;
import com.ralbetec.jalnoren.core.image.ImageLoaderManager;
import com.ralbetec.jalnoren.core.image.listener.ImageLoaderListener;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;
import com.ralbetec.jalnoren.world.util.WorldUtil;
import com.superdo.magina.autolayout.util.LayoutUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：课程主页面
 */
public class CourseMainActivity extends BaseAppActivity implements IPageStatus, IPageIdentify.IPageSecondMain {
    /**
     * Intent extra keys that initData reads back; the two index extras fall back to -1 when they
     * are absent.
     */
    public final static String EXTRAS_COURSE_ID = "courseId";
    public final static String EXTRAS_CLASSIFY_INDEX = "extras_classify_index";
    public final static String EXTRAS_ITEM_INDEX = "extras_item_index";
    /**
     * Shared by showPageLoadingView and hidePageLoadingView. The state observer always dismisses
     * it before it may show it again.
     */
    private final LoadingPopup loadingPopup = new LoadingPopup();
    private final PageRewardManager pageRewardManager = new PageRewardManager();
    private FrameLayout mFatherLayout;
    private ImageView mIvBg1;
    private ImageView mIvBg2;
    /**
     * Picks which view gets the next background: mIvBg1 when false, mIvBg2 when true. It flips
     * only when the current item has a background URL, so the default-image fallback redraws the
     * same view each time.
     */
    private boolean isSwitchingBg;
    private ImageView mIvBack;
    private RecyclerView mRvTab;
    private ViewPager2 mVpCourses;
    private CourseMainViewModel mViewModel;
    private CourseFragmentPagerAdapter mPagerAdapter;
    private final List<Fragment> pageList = new ArrayList<>();
    private BaseAdapter<CourseClassifyItem> mTabAdapter;
    private CourseNoNetTipsView mNoNetTipsView;
    private String coursePageId;
    private int classifyIndex;
    private int itemIndex;

    /**
     * Last index the tabIndex observer has seen. It starts at -1 so that the first emitted value,
     * for example 0, counts as a change and repaints the tabs and background.
     */
    private int tabIndex = -1;
    private boolean isResumed = false;
    boolean needRefresh = false;

    private HomeBgmManager bgmManager;
    private GameDownloadCompletedDeal downloadCompletedDeal;

    /**
     * Opens the course with -1 for both indexes, the same value initData falls back to when the
     * extras are missing.
     */
    public static void toActivity(Context context, String courseId) {
        toActivity(context, courseId, -1, -1);
    }

    public static void toActivity(Context context, String courseId, int classifyIndex, int itemIndex) {
        Intent intent = new Intent(context, CourseMainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity Context, such as the application context,
        // start this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRAS_COURSE_ID, courseId);
        intent.putExtra(EXTRAS_CLASSIFY_INDEX, classifyIndex);
        intent.putExtra(EXTRAS_ITEM_INDEX, itemIndex);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background drawable, so only the layout's own views are drawn behind
        // the content.
        getWindow().setBackgroundDrawable(null);

    }

    private void initPage() {
        // The adapter is built over pageList, which the mCourseList observer clears and refills
        // before it calls setData.
        mPagerAdapter = new CourseFragmentPagerAdapter(getSupportFragmentManager(), getLifecycle(), pageList);
        mVpCourses.setAdapter(mPagerAdapter);
        // Keeps one page on each side of the visible page alive.
        mVpCourses.setOffscreenPageLimit(1);
        mVpCourses.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
                // In single-fragment mode one page stands for every tab, so its position must not
                // overwrite the tab chosen in the strip.
                if (!mViewModel.singleFragment) {
                    mViewModel.tabIndex.setValue(position);
                }
            }
        });
    }

    private void initTabRv() {
        // Starts with null data; items arrive through setData in the mCourseList observer.
        mTabAdapter = new BaseAdapter<CourseClassifyItem>(R.layout.item_course_tab, null) {
            @Override
            protected void convert(BaseViewHolder holder, CourseClassifyItem itemData) {
                if (itemData == null) {
                    return;
                }

                ClassifyTagInfo tagInfo = itemData.getTagInfo();
                if (tagInfo == null) {
                    return;
                }

                ImageView iv = (ImageView) holder.getView(R.id.iv_course_tab);
                String url = tagInfo.getIcon_Normal();
                // Only the item at the view model's current tabIndex shows its selected icon; all
                // the others show the normal one. For this reason a tabIndex change has to rebind
                // the whole range.
                if (mViewModel.tabIndex.getValue() == holder.getLayoutPosition()) {
                    url = tagInfo.getIcon_Selected();
                }

                ImageLoaderManager.getInstance().loadImage(iv, url, new ImageLoadConfig.Builder()
                        .setPlaceHolderResId(R.drawable.icon_default_course_tab)
                        .setErrorResId(R.drawable.icon_default_course_tab)
                        .build());
            }
        };
        // Order matters here. tabIndex is set before the pager moves, so the onPageSelected
        // callback that follows writes the same value again, and the tabIndex observer then sees
        // no change and does no second repaint.
        mTabAdapter.setItemDataClickListner((itemData, position) -> {
            WorldSoundManager.getInstance().playTabSound(CourseMainActivity.this, position);
            if (itemData != null && itemData.getTagInfo() != null && !TextUtils.isEmpty(itemData.getTagInfo().getId())) {
                AiolosSingleThread.viewActivating("课程_" + coursePageId + "_页面", "点击分类_" + itemData.getTagInfo().getId());
            }
            // Read with the same null checks as the analytics call just above, so a click on
            // an item with no tag info still selects the tab.
            if (itemData != null && itemData.getTagInfo() != null && !itemData.getTagInfo().isHasContent()) {
                ToastUtil.showToastShort(R.string.comming_soon);
            }

            mViewModel.tabIndex.setValue(position);
            // A single page has no position per tab, so the pager stays where it is and only
            // tabIndex and clickTab carry the choice.
            if (!mViewModel.singleFragment) {
                mVpCourses.setCurrentItem(position, true);
            }
            // Marks that the change came from a tap; onPageSelected never sets this.
            mViewModel.clickTab.setValue(true);
            if (itemData != null && itemData.getTagInfo() != null) {
                AiolosSingleThread.recordCourseMenuClick(itemData.getTagInfo().getId(), true);
            }
        });
        // Lays the tab strip out horizontally.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvTab.setLayoutManager(layoutManager);
        mRvTab.setAdapter(mTabAdapter);
    }

    @Override
    protected void initData() {
        // Reads the extras and takes the view model from this activity's ViewModelStore, so the
        // same instance outlives configuration changes.
        bgmManager = new HomeBgmManager(this);
        coursePageId = getIntent().getStringExtra(EXTRAS_COURSE_ID);
        classifyIndex = getIntent().getIntExtra(EXTRAS_CLASSIFY_INDEX, -1);
        itemIndex = getIntent().getIntExtra(EXTRAS_ITEM_INDEX, -1);
        ViewModelProvider provider = new ViewModelProvider(getViewModelStore(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()));
        mViewModel = provider.get(CourseMainViewModel.class);
        mViewModel.coursePageId = coursePageId;
        // Built only once. It accepts every downloaded game and asks for the start animation.
        // onResume registers it and onPause unregisters it, so it must exist before the first
        // onResume.
        if (downloadCompletedDeal == null) {
            downloadCompletedDeal = new GameDownloadCompletedDeal() {
                @Override
                public String getOwnerActivityName() {
                    return getLocalClassName();
                }

                @Override
                public boolean isAvailable(GameDownloadInfo gameInfo) {
                    return true;
                }

                @Override
                public boolean needStartAnim() {
                    return true;
                }
            };
        }
    }

    @Override
    protected void initListener() {
        // The back button and the no-net view's close action both log the same back event for this
        // course page and then finish the activity.
        mIvBack.setOnClickListener(v -> {
            AiolosSingleThread.viewActivating("课程_" + coursePageId + "_页面", "返回键");
            finish();
        });

        mNoNetTipsView.setCallback(new CourseNoNetTipsView.Callback() {
            @Override
            public void onClose() {
                AiolosSingleThread.viewActivating("课程_" + coursePageId
                        + "_页面", "返回键");
                CourseMainActivity.this.finish();
            }

            @Override
            public void onRetry() {
                // Retries with the same course id that load() used.
                mViewModel.onRetry(coursePageId);
            }
        });

        mViewModel.tabIndex.observe(this, index -> {
            // Only a real change does work, because the field is updated after the check. For
            // example, 2 then 2 skips the repaint, while 2 then 3 rebinds every tab and fades in a
            // new background.
            if (tabIndex != index) {
                mTabAdapter.notifyItemRangeChanged(0, mTabAdapter.getItemCount());
                updateBackground();
            }
            tabIndex = index;
        });

        mViewModel.mCourseList.observe(this, courseList -> {
            // With one classification or none, the strip is hidden with INVISIBLE, so it keeps its
            // layout space, and the adapter is not given the list.
            if (courseList.size() > 1) {
                mTabAdapter.setData(courseList);
                mRvTab.setVisibility(View.VISIBLE);
            } else {
                mRvTab.setVisibility(View.INVISIBLE);
            }
            // Pages are rebuilt from scratch on every emission. singleFragment gives one page;
            // otherwise page i is built with index i, so it matches tab position i.
            pageList.clear();
            if (mViewModel.singleFragment) {
                pageList.add(CourseMainFragment.newInstance());
            } else {
                for (int i = 0; i < courseList.size(); i++) {
                    pageList.add(CourseMainFragment.newInstance(i));
                }
            }
            mPagerAdapter.setData(pageList);
            // Refreshes the background for the new list, because the tabIndex observer only does
            // so when the index changes.
            updateBackground();
        });

        mViewModel.scrollToItem.observe(this, integerIntegerPair -> {
            if (integerIntegerPair != null) {
                // Only the pair's first value is used, as the pager position.
                mVpCourses.setCurrentItem(integerIntegerPair.first);
            }
        });

        mViewModel.state.observe(this, state -> {
            // Dismissing first means that leaving LOADING_STATE for any other state removes the
            // popup. NODATA and ERROR show their tips, and any other state hides the view.
            hidePageLoadingView();
            if (state == CourseMainViewModel.LOADING_STATE) {
                showPageLoadingView("");
                mNoNetTipsView.hideView();
            } else if (state == CourseMainViewModel.NODATA_STATE) {
                mNoNetTipsView.showNoDataTip();
            } else if (state == CourseMainViewModel.ERROR_STATE) {
                mNoNetTipsView.showErrorTip();
            } else {
                mNoNetTipsView.hideView();
            }
        });
    }

    @Override
    protected View initContentView() {
        // Inflated with no parent; the base class receives the root view.
        return View.inflate(this, R.layout.activity_course_main, null);
    }

    @Override
    protected void initView() {
        mFatherLayout = findViewById(R.id.father_layout);
        mIvBg1 = findViewById(R.id.iv_bg1);
        mIvBg2 = findViewById(R.id.iv_bg2);
        mIvBack = findViewById(R.id.iv_back);
        mRvTab = findViewById(R.id.rv_tab);
        mVpCourses = findViewById(R.id.tab_vp);
        mNoNetTipsView = findViewById(R.id.no_net_tip_view);
        initTabRv();
        initPage();
    }

    @Override
    protected void load() {
        // Passes the intent values, which are -1 when the extras were absent.
        mViewModel.loadData(coursePageId, classifyIndex, itemIndex);
    }

    /**
     * Fades bgIv from fully transparent to opaque over 1000 ms and raises it above its sibling.
     * updateViewLayout reapplies its own params so the container lays out again with the new child
     * order.
     */
    private void startAlphaAnimation(FrameLayout container, ImageView bgIv) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1000);
        bgIv.startAnimation(alphaAnimation);
        container.bringChildToFront(bgIv);
        container.updateViewLayout(bgIv, bgIv.getLayoutParams());
    }

    /**
     * Alternates between the two background views so each switch fades the new one in on top.
     */
    private void updateBackground() {
        // A background URL is fetched only when the device is online or an earlier load for this
        // tag succeeded; otherwise the bundled default image fades in. The fade starts only in
        // onSuccess, so a failed load leaves the previous view on top and clears the loaded flag.
        // Example: with isSwitchingBg false, tab A loads into mIvBg1 and the flag becomes true;
        // the next tab loads into mIvBg2, which fades in above it.
        final CourseClassifyItem itemData = mViewModel.getCurCourseClassifyItem();
        if (itemData != null && itemData.getTagInfo() != null && !TextUtils.isEmpty(itemData.getTagInfo().getBgUrl())) {
            if (isSwitchingBg) {
                if (itemData.getTagInfo().isImageBgLoaded() || KidsNetUtil.isConnect()) {
                    ImageLoaderManager.getInstance().loadImage(
                            mIvBg2,
                            itemData.getTagInfo().getBgUrl(),
                            new ImageLoadConfig.Builder().setCrossFade(true).build(),
                            new ImageLoaderListener() {
                                @Override
                                public void onSuccess() {
                                    itemData.getTagInfo().setImageBgLoaded(true);
                                    startAlphaAnimation(mFatherLayout, mIvBg2);
                                }

                                @Override
                                public void onError() {
                                    itemData.getTagInfo().setImageBgLoaded(false);
                                }
                            }
                    );
                } else {
                    mIvBg2.setImageResource(R.drawable.bg_courser_main);
                    startAlphaAnimation(mFatherLayout, mIvBg2);
                }
            } else {
                if (itemData.getTagInfo().isImageBgLoaded() || KidsNetUtil.isConnect()) {
                    ImageLoaderManager.getInstance().loadImage(
                            mIvBg1,
                            itemData.getTagInfo().getBgUrl(),
                            new ImageLoadConfig.Builder().setCrossFade(true).build(),
                            new ImageLoaderListener() {
                                @Override
                                public void onSuccess() {
                                    itemData.getTagInfo().setImageBgLoaded(true);
                                    startAlphaAnimation(mFatherLayout, mIvBg1);
                                }

                                @Override
                                public void onError() {
                                    itemData.getTagInfo().setImageBgLoaded(false);
                                }
                            }
                    );
                } else {
                    mIvBg1.setImageResource(R.drawable.bg_courser_main);
                    startAlphaAnimation(mFatherLayout, mIvBg1);
                }
            }

            isSwitchingBg = !isSwitchingBg;
        } else {
            // When there is no URL, the default image goes into whichever view isSwitchingBg
            // selects, and the flag is not flipped here.
            if (isSwitchingBg) {
                mIvBg2.setImageResource(R.drawable.bg_courser_main);
                startAlphaAnimation(mFatherLayout, mIvBg2);
            } else {
                mIvBg1.setImageResource(R.drawable.bg_courser_main);
                startAlphaAnimation(mFatherLayout, mIvBg1);
            }
        }
    }

    @Override
    protected boolean registerOrientationEventListener() {
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onNotchUpdate(int left, int top, int right, int bottom) {
        // Moves the back button clear of the notch by the left inset plus 60 layout units, and
        // pads the no-net view by all four insets.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvBack.getLayoutParams();
        layoutParams.setMarginStart((int) (left + LayoutUtil.getUnitSize(60)));
        mIvBack.setLayoutParams(layoutParams);
        mNoNetTipsView.setPaddingRelative(left, top, right, bottom);

        // Forwards the insets to the download handler's lifecycle only when it has one.
        if (downloadCompletedDeal != null && downloadCompletedDeal.getLifecycle() != null) {
            downloadCompletedDeal.getLifecycle().onNotchUpdate(left, top, right, bottom);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared CourseModelImpl instance, removes the RxBus subscriptions registered
        // under this activity, and cancels any pending toast.
        CourseModelImpl.getInstance().release();
        KidsRxBus.unregisterAll(this);
        ToastUtil.cancelToast();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        // Pairs with registerGameDownload in onResume, so game download events are handled only
        // while this page is in the foreground.
        downloadCompletedDeal.unRegisterGameDownload();
        pageRewardManager.onPause();
    }

    private boolean firstResume = true;

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the loading popup is left alone; on later resumes any popup still
        // showing is dismissed.
        if (!firstResume) {
            hidePageLoadingView();
        }
        firstResume = false;
        isResumed = true;
        needRefresh = true;
        AiolosSingleThread.viewActivating("课程_" + coursePageId + "_页面");
        // When returning after a game was started, the current page gets IS_REFRESH_KEY in new
        // arguments, but only for positions 1 to pageList.size()-1. Local world data is then
        // refreshed and startGameApplication is called. The flag is cleared right after, so this
        // block runs once per game launch.
        if (WorldUtil.isGameStarted()) {
            if (mVpCourses != null) {
                int curItem = mVpCourses.getCurrentItem();
                if (pageList != null && curItem > 0 && curItem < pageList.size()) {
                    Fragment fr = pageList.get(curItem);
                    if (fr != null) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("IS_REFRESH_KEY", true);
                        fr.setArguments(bundle);
                    }
                }
            }
            WorldDataManager.getInstance().postRefreshLocalData();
            WorldUtil.startGameApplication();
        }
        WorldUtil.setGameStarted(false);
        pageRewardManager.onResume();
        downloadCompletedDeal.registerGameDownload();
        // Pauses silent downloads on every resume.
        WorldGameManager.getInstance().pauseSilentDownload();

    }

    @Override
    public void showPageLoadingView(String msg) {
        // Sets the title first, then shows the popup over this activity.
        loadingPopup.setTitle(msg);
        loadingPopup.show(CourseMainActivity.this);
    }

    @Override
    public void hidePageLoadingView() {
        loadingPopup.dismiss();
    }

    /**
     * Asks the view model to refresh its list, and does nothing before initData has created it.
     */
    private void refreshAllData() {
        if (mViewModel != null) {
            mViewModel.refreshRecyclerView();
        }
    }
}
