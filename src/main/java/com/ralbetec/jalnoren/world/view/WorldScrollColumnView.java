/*
 * Shows a column holding a BGABanner carousel of up to seven game items, with numbered indicator
 * images, a white rounded background and a badge for the current page. setData filters the item
 * list into scrollData, builds one indicator per kept item, binds the page adapter and the
 * page-change listener, and decides whether autoplay is on. While the view is attached, it listens
 * on KidsRxBus for an SVGA play toggle that starts or stops autoplay, and for item refresh events
 * that update the badge of the current page. Detaching unregisters both listeners and stops
 * autoplay. scrollData indexes, banner page positions and indicator child indexes are kept
 * aligned, so one page number addresses all three.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.jalnoren.analytics.point.world.AioCommonPoint;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.service.api.ad.AdBasePao;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.drawable.KidsDrawableUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.ItemRefreshStateEvent;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;
import com.ralbetec.jalnoren.world.pojo.WorldViewItem;
import com.ralbetec.jalnoren.world.util.TouchInterceptLayout;
import com.superdo.magina.autolayout.AutoLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WorldScrollColumnView extends BaseWorldColumnView {

    private BGABanner bannerView;
    /**
     * 轮播最多展示的条数
     */
    private static final int MAX_DATA_SIZE = 7;
    /**
     * These are the items the banner is showing, filled only by setData; onPageSelected and
     * checkRefreshState index into it by page position.
     */
    private List<WorldViewItem> scrollData = new CopyOnWriteArrayList<>();
    private LinearLayout bannerIndicatorLayout;
    private TouchInterceptLayout touchView;
    private View backgroundView;
    /**
     * 本轮播view是否自动滚动
     */
    private boolean bannerIsAutoPlay = false;
    private WorldItemBadgeView badgeView;
    //用于防止重复上报
    private WorldClassifyColumnItem data;
    /**
     * 指示器Icon
     */
    private final static int[] indicatorRes = {R.drawable.world_scroll_indicator_1_selector, R.drawable.world_scroll_indicator_2_selector,
            R.drawable.world_scroll_indicator_3_selector, R.drawable.world_scroll_indicator_4_selector,
            R.drawable.world_scroll_indicator_5_selector, R.drawable.world_scroll_indicator_6_selector,
            R.drawable.world_scroll_indicator_7_selector};
    /**
     * The indicator size is fixed when the class loads, at 66 by 60 AutoLayout units; indicatorRes
     * holds seven selectors, one per possible page up to MAX_DATA_SIZE.
     */
    private final static int indicatorWidth = (int) (AutoLayout.getUnitSize() * 66);
    private final static int indicatorHeight = (int) (AutoLayout.getUnitSize() * 60);

    public WorldScrollColumnView(Context context) {
        // Inflation and view lookup happen only in the two-argument constructor.
        super(context);
    }

    public WorldScrollColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the scroll layout into this view, so the findViewById calls below resolve its
        // children.
        LinearLayout.inflate(getContext(), R.layout.world_view_scroll_item, this);
        touchView = (TouchInterceptLayout) findViewById(R.id.touch_view);
        bannerView = (BGABanner) findViewById(R.id.bannerView);
        backgroundView = findViewById(R.id.background_view);
        bannerIndicatorLayout = (LinearLayout) findViewById(R.id.banner_indicator);
        badgeView = (WorldItemBadgeView) findViewById(R.id.badge_view);
    }

    /**
     * 加载背景
     */
    protected void loadColumnBackground() {
        if (backgroundView != null) {
            // Applies the same 60-unit radius to all four corners of a white drawable.
            int radius = (int) UIUtil.getHomeUnitSize(60);
            backgroundView.setBackground(KidsDrawableUtil.newBuilder().view(backgroundView).color(Color.WHITE)
                    .cornerTopStart(radius).cornerTopEnd(radius)
                    .cornerBottomStart(radius).cornerBottomEnd(radius).build());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        KidsRxBus.registerMain(this, KidsEvent.SVGA_PLAY_ENABLE, (Boolean aBoolean) -> {
            // A true event starts the carousel and a false event stops it, tying autoplay to the
            // app-wide SVGA play setting.
            if (aBoolean) {
                startAutoSwitch();
            } else {
                stopAutoSwitch();
            }
        });
        KidsRxBus.registerMain(this, ItemRefreshStateEvent.class, itemRefreshStateEvent -> {
            checkRefreshState(itemRefreshStateEvent);
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes both subscriptions made in onAttachedToWindow, so no bus event reaches a
        // detached view.
        KidsRxBus.unregisterAll(this);
        stopAutoSwitch();
    }

    @Override
    public void setData(ClassifyTagInfo classifyTagInfo, WorldClassifyColumnItem item, int selectTagPosition, int columnPosition, int color,final int columnSize) {
        // A different object with the same contents still triggers a full rebuild; only the
        // identical instance is skipped.
        if (item == null || this.data == item) {
            return;
        }
        loadColumnBackground();
        // data is recorded before the list check, so an item with a null list is remembered and a
        // later call with that same item returns early.
        this.data = item;
        if (item.getDataList() == null) {
            return;
        }
        if (bannerIndicatorLayout != null) {
            // The indicators and scrollData are both cleared before refilling, which keeps
            // indicator child i matched to scrollData item i.
            bannerIndicatorLayout.removeAllViews();
        }
        scrollData.clear();
        // Items that are null or lack gameInfo are skipped, and the loop stops once seven are
        // kept. For example, with ten items where the third is null, it keeps items 0, 1 and 3 to
        // 7, then breaks at item 8.
        for (int i = 0; i < item.getDataList().size(); i++) {
            WorldViewItem dataItem = item.getDataList().get(i);
            if (dataItem == null || dataItem.gameInfo == null) {
                continue;
            }
            if (scrollData.size() >= MAX_DATA_SIZE) {
                break;
            }
            scrollData.add(dataItem);
            // 指示器位置与轮播页位置对应
            bannerIndicatorLayout.addView(getIndicatorView(scrollData.size() - 1));
        }
        // Each page is inflated from the scroll item layout, with one page per entry in
        // scrollData.
        bannerView.setData(R.layout.world_item_scroll_view, scrollData, null);
        bannerView.setAdapter(new BGABanner.Adapter<View, Object>() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, @Nullable Object model, int position) {
                WorldViewItem dataItem = (WorldViewItem) model;
                // A page is filled only when its view is a BaseItemView and the model carries
                // gameInfo.
                if (dataItem != null && dataItem.gameInfo != null && itemView instanceof BaseItemView) {
                    ((BaseItemView) itemView).setData(dataItem);
                }
            }
        });
        bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Moves the indicator highlight and refreshes the badge for the newly shown page;
                // position i also indexes scrollData.
                switchToPoint(i);
                refreshState(scrollData.get(i));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // A single item, or no network, leaves the banner static; touch interception is turned on
        // only when there is more than one page to swipe between.
        bannerIsAutoPlay = KidsNetUtil.isConnect() && scrollData.size() > 1;
        bannerView.setAutoPlayAble(bannerIsAutoPlay);
        touchView.setIntercept(scrollData.size() > 1);
        if (classifyTagInfo != null) {
            // This show event fires once for each new item object passed to setData.
            AioCommonPoint.homeScrollAreaShow(classifyTagInfo.getId());
        }
    }

    /**
     * 获取指示器view
     */
    private View getIndicatorView(final int index) {
        ImageView indicatorView = new ImageView(getContext());
        // Every indicator gets the same fixed size; only the first starts selected, matching the
        // banner's initial page.
        indicatorView.setLayoutParams(new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight));
        indicatorView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (index == 0) {
            indicatorView.setSelected(true);
        }
        // index stays between 0 and 6 because setData adds at most MAX_DATA_SIZE indicators.
        indicatorView.setImageResource(indicatorRes[index]);
        indicatorView.setOnClickListener(v -> {
            // Tapping an indicator jumps the banner to its page; onPageSelected then moves the
            // highlight.
            bannerView.setCurrentItem(index);
            AioCommonPoint.homeScrollAreaClick("点击数字", "");
        });

        return indicatorView;
    }

    /**
     * 切换到某个点
     */
    private void switchToPoint(int position) {
        if (bannerIndicatorLayout != null && bannerIndicatorLayout.getChildCount() > 0) {
            for (int i = 0; i < bannerIndicatorLayout.getChildCount(); i++) {
                // Exactly one child ends up selected, the one at position, and the selector
                // drawables redraw it.
                bannerIndicatorLayout.getChildAt(i).setSelected(i == position);
            }
        }
    }

    /**
     * 检查刷新状态
     */
    private void checkRefreshState(ItemRefreshStateEvent itemRefreshStateEvent) {
        //若tab为隐藏状态，view为隐藏状态，banner为隐藏状态，直接跳过
        if (data == null || bannerView == null || scrollData.isEmpty() || scrollData.size() <= bannerView.getCurrentItem() || !isShown() || !badgeView.isShown()) {
            return;
        }
        // This point is reached only when data is set, the current page is within scrollData, and
        // both this view and the badge are visible. An empty ident refreshes the current item
        // regardless; otherwise only a matching ident does.
        WorldViewItem item = scrollData.get(bannerView.getCurrentItem());
        if (TextUtils.isEmpty(itemRefreshStateEvent.ident) || TextUtils.equals(itemRefreshStateEvent.ident, item.gameInfo.getIdent())) {
            refreshState(item);
        }
    }

    /**
     * 刷新game的状态
     */
    private void refreshState(WorldViewItem item) {
        // Picks at most one badge, in priority order: a lock, then update or installed, else none.
        if (item != null && item.gameInfo != null) {
            BaseGameInfo info = item.gameInfo;
            boolean unLock = WorldGameManager.getInstance().isUnLock(info);
            if (badgeView != null) {
                boolean hadBadge = false;
                //未解锁时显示锁
                if (!unLock && !(info.getType() == 3)) {
                    hadBadge = true;
                    // The reward-video variant of the lock applies only to non-VIP type 1 games
                    // when a reward video is cached as loaded.
                    boolean isRewordVideoLoaded = !info.isVip() && info.getType() == 1 && AdBasePao.isRewordVideoLoadedCache();
                    KidsLogUtil.d(KidsLogTag.Home, "刷新item：ident=%s, isRewordVideoLoaded=%s,", info.getIdent(), AdBasePao.isRewordVideoLoadedCache());
                    badgeView.showLock(isRewordVideoLoaded);
                }
                // For an unlocked type 1 game that is a default game or installed, and is not
                // currently downloading, the badge shows update when a newer version exists and
                // installed otherwise.
                if (!hadBadge && info.getType() == 1 && unLock && (WorldDataManager.getInstance().isDefaultGame(info.getIdent()) || WorldGameManager.getInstance().isInstall(info.getIdent())) && !WorldGameManager.getInstance().isDownloading(info.getIdent())) {
                    //游戏已下载，判断是否为最新
                    if (!WorldGameManager.getInstance().isUpToDate(info.getIdent())) {
                        badgeView.showUpdate();
                        hadBadge = true;
                    } else {
                        badgeView.showInstall();
                        hadBadge = true;
                    }
                }
                // Any other case, such as an unlocked game of type 2, clears the badge.
                if (!hadBadge) {
                    badgeView.hideBadge();
                }
            }
        }
    }

    /**
     * 开启自动轮播
     */
    private void startAutoSwitch() {
        // Autoplay starts only with more than one page and a network connection; if setData had
        // left autoplay off, it is enabled here first.
        if (bannerView != null && bannerView.getItemCount() > 1 && KidsNetUtil.isConnect()) {
            if (!bannerIsAutoPlay) {
                bannerView.setAutoPlayAble(true);
                bannerIsAutoPlay = true;
            }
            bannerView.startAutoPlay();
        }

    }

    /**
     * 停止自动轮播
     */
    private void stopAutoSwitch() {
        if (bannerView != null) {
            // Stops the carousel without changing bannerIsAutoPlay, so a later startAutoSwitch
            // resumes it directly.
            bannerView.stopAutoPlay();
        }
    }


}
