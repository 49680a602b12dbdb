/*
 * Builds one shared home screen view with a horizontal tab strip of classification tags over a
 * main content list, and keeps the two in step: tapping a tab scrolls the list to that tag's first
 * item, and when list scrolling stops the adapter reports which tab should be selected. The host
 * service sets a callback through setCallback, and reloadAllData pulls tags and lists from it. It
 * then chooses between a loading popup, a no-network tip or the content, and scrolls either to the
 * default position or to a tag remembered by scrollTagByID. getInstance wraps the module context
 * in a MutableContextWrapper so getContentView and setActivity can point the view at whichever
 * Activity shows it. A loading request made before any Activity is set is kept and replayed once
 * one arrives.
 */
package com.ralbetec.jalnoren.world.view.home;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.jalnoren.gamecore.manager.WorldDefaultPageManager;
import com.jalnoren.gamecore.manager.WorldMainCacheManager;
import com.jalnoren.gamecore.model.WorldMainModel;
import com.jalnoren.plugin.xpopup.ui.loading.LoadingPopup;
import com.jalnoren.service.api.world.WorldPao;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.color.utils.KidsUIManager;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.sound.SoundType;
import com.jalnoren.utils.sound.WorldSoundManager;
import com.jalnoren.widgets.WorldNoNetTipView;
import com.jalnoren.widgets.magiciv.MagicHelper;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.adapter.WorldMainAdapter;
import com.ralbetec.jalnoren.world.adapter.WorldMainTabAdapter;
import com.ralbetec.jalnoren.world.recommend.RecommendAreaHelper;
import com.ralbetec.jalnoren.world.service.WorldMainService;
import com.ralbetec.jalnoren.world.util.WorldLocalDeleteModeHelper;
import com.ralbetec.jalnoren.world.util.background.WorldHomeBackgroundControl;
import com.superdo.magina.autolayout.AutoLayout;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

import java.util.List;

public class HomeView extends AutoFrameLayout implements WorldMainService.ViewService {

    /**
     * Shown only against an Activity taken from the context wrapper's base, never against the
     * module context.
     */
    private final LoadingPopup loadingPopup = new LoadingPopup();
    private ViewGroup mRootView;
    private MainRecyclerView mainRecyclerView;
    private RecyclerView tabRecyclerView;
    private WorldMainAdapter mainAdapter;
    private WorldMainTabAdapter tabAdapter;
    private WorldNoNetTipView worldNoNetTipView;
    private LinearLayout mLlMenu;
    private WorldHomeBackgroundControl backgroundManager;
    /**
     * Holds the menu-building task only while it is queued with KidsUIManager; it is null once the
     * task has run directly or was removed on detach.
     */
    private KidsUIManager.KidsUiTask menuCreateTask;

    public HomeView(Context context) {
        this(context, null);
    }

    public HomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClipToPadding(false);
        setClipChildren(false);
        initView();
        initSet();
    }

    private void initView() {
        // With this view passed as root the layout is attached to it, so mRootView is this view
        // and the no-network tip added later sits on top of the content.
        mRootView = (ViewGroup) FrameLayout.inflate(getContext(), R.layout.world_view_home, this);
        backgroundManager = new WorldHomeBackgroundControl();
        tabRecyclerView = mRootView.findViewById(R.id.tab_recyclerview);
        mainRecyclerView = mRootView.findViewById(R.id.main_recyclerview);
        mLlMenu = mRootView.findViewById(R.id.ll_menu);
        // The swappable background image is only added when the control is enabled, and it fills
        // background_layout.
        if (backgroundManager.isEnable()) {
            ViewGroup backgroundLayout = mRootView.findViewById(R.id.background_layout);
            backgroundLayout.addView(backgroundManager.getSwappableImgView(backgroundLayout.getContext()),
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                                            .MATCH_PARENT));
        }
        mainRecyclerView.setRecyclerViewOverlay();
        tabRecyclerView.setItemAnimator(null);
        tabRecyclerView.setHasFixedSize(true);
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        tabAdapter = new WorldMainTabAdapter() {
            @Override
            public void onItemClick(int i) {
                // Tab 0 jumps to the adapter's default position rather than the start of its
                // classification and forces the strip back to 0; with an empty list it falls back
                // to the normal tab scroll, which then does nothing.
                if (i == 0) {
                    if (mainAdapter.getItemCount() > 0) {
                        scrollToPosition(mainAdapter.getDefaultPosition(true), 0);
                        scrollTabToPosition(0);
                    } else {
                        scrollToTab(i);
                    }
                } else {
                    scrollToTab(i);
                }
                // Runs after the scroll in every branch so the background and the settings button
                // follow the tapped tab.
                changeTabIndex(i);
            }
        };
        tabRecyclerView.setAdapter(tabAdapter);
        mainAdapter = new WorldMainAdapter();
        mainRecyclerView.setAdapter(mainAdapter);
    }

    private void initSet() {
        mainRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Records the direction of the last horizontal scroll step, with dx of 0 counted as
            // forward; getTabIndex uses it to pick the tab when scrolling settles.
            boolean isSlidingToLast = false;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 大于0表示正在向右滚动
                isSlidingToLast = dx >= 0;
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mCallback != null) {
                    mCallback.onContentScrollStateChanged(recyclerView, newState);
                }
                // Dragging pauses MagicHelper playback, and it is turned back on only when the
                // list reaches idle.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    MagicHelper.getInstance().setPlayEnable(false);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int tabIndex = mainAdapter.getTabIndex(recyclerView, isSlidingToLast);
                    // The tab strip and background are only touched when the settled tab differs
                    // from the highlighted one, so a small scroll inside one classification
                    // changes nothing.
                    if (tabAdapter.getCurrentPosition() != tabIndex) {
                        scrollTabToPosition(tabIndex);
                        changeTabIndex(tabIndex);
                    }
                    MagicHelper.getInstance().setPlayEnable(true);
                }
            }
        });
    }

    /**
     * scroll tab to position
     */
    private void scrollTabToPosition(int position) {
        // Clamps to the last tab, so with 5 tabs a request for 7 highlights and scrolls to 4.
        int p = Math.min(position, tabAdapter.getItemCount() - 1);
        tabAdapter.setCurrentPosition(p);
        LinearLayoutManager layoutManager = (LinearLayoutManager) tabRecyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(p, 0);
    }

    private void scrollToPosition(int position, int offset) {
        // Without this guard the clamp below would give -1 for an empty list.
        if (mainAdapter.getItemCount() == 0) {
            return;
        }
        int p = Math.min(position, mainAdapter.getItemCount() - 1);
        LinearLayoutManager layoutManager = (LinearLayoutManager) mainRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(p, offset);
        }
    }

    private void scrollToTab(int tabIndex) {
        // Maps a tab to the index of its first content item; an index past the end is clamped in
        // scrollToPosition.
        int sp = mainAdapter.getClassifyStartPos(tabIndex);
        scrollToPosition(sp, 0);
    }

    /**
     * switch background for the tab and update the setting menu
     */
    private void changeTabIndex(int tabIndex) {
        if (tabAdapter != null) {
            ClassifyTagInfo tag = tabAdapter.getTagInfo(tabIndex);
            if (tag != null) {
                // The background is chosen by the tag's classIdent; a tab with no tag info keeps
                // the current background.
                backgroundManager.switchTab(tag.classIdent);
            }
        }
        if (settingMenu != null) {
            // Any tab after the first leaves local delete mode and hides the age setting button
            // through alpha 0; tab 0 shows it again.
            if (tabIndex > 0) {
                WorldLocalDeleteModeHelper.getInstance().exit();
                settingMenu.setAgeSetBtnAlpha(0);
            } else {
                settingMenu.setAgeSetBtnAlpha(1);
            }
        }
    }

    private void showNoNetView() {
        // The tip is created and added once, and the NoData sound plays only on that first
        // showing; a tap retries the network load when connected, otherwise shows a toast and
        // plays CantPlay.
        if (worldNoNetTipView == null) {
            worldNoNetTipView = new WorldNoNetTipView(R.layout.world_main_view_no_net_tip, getContext(), null, 0);
            worldNoNetTipView.setOnClickListener(v -> {
                if (KidsNetUtil.isConnect()) {// 网络正常
                    WorldMainModel.getInstance().updateNetData();
                } else {
                    ToastUtil.showToastLong(BBModuleManager.getContext().getString(R.string.bb_no_net));
                    WorldSoundManager.getInstance().play(SoundType.CantPlay);
                }
            });
            worldNoNetTipView.setCloseVisible(false);
            mRootView.addView(worldNoNetTipView);
            WorldSoundManager.getInstance().play(SoundType.NoData);
        }
        worldNoNetTipView.setVisibility(View.VISIBLE);
    }

    private void closeNoNetView() {
        if (worldNoNetTipView != null) {
            worldNoNetTipView.setVisibility(GONE);
        }
    }

    /*-----------------------ViewService-----------------------------*/

    WorldMainService.ViewServiceCallback mCallback;
    @Nullable
    private HomeAct005Menu act005Menu;
    @Nullable
    private HomeVipMenu vipMenu;
    @Nullable
    private HomePlayCardMenu playCardMenu;
    @Nullable
    private HomeSettingMenu settingMenu;

    private static HomeView INSTANCE;

    /**
     * Double-checked creation of the single instance around a MutableContextWrapper over the
     * module context, so the base can later be swapped to an Activity.
     */
    public static HomeView getInstance() {
        if (INSTANCE == null) {
            synchronized (HomeView.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HomeView(new MutableContextWrapper(BBModuleManager.getContext()));
                }
            }
        }

        return INSTANCE;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void setCallback(WorldMainService.ViewServiceCallback callback) {
        mCallback = callback;
    }

    @Override
    public View getContentView(Context context) {
        // The context must be an Activity because of this cast; the view is then removed from any
        // earlier parent so the caller can add it to a new container.
        setActivity((Activity) context);
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }
        return this;
    }

    @Override
    public void onResume() {
        if (act005Menu != null) {
            act005Menu.updateTimer();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
        if (act005Menu != null) {
            act005Menu.stopTimer();
        }
    }

    @Override
    public void onDestroy() {
        // Drops every RxBus subscription registered for this view.
        KidsRxBus.unregisterAll(this);
    }

    @Override
    public void onNotchUpdate(int left, int top, int right, int bottom) {
        // The main list applies the insets itself, while the tab strip takes them as padding.
        mainRecyclerView.onNotchUpdate(left, top, right, bottom);
        tabRecyclerView.setPaddingRelative(left, top, right, bottom);
        if (worldNoNetTipView != null) {
            worldNoNetTipView.onNotchUpdate(left, top, right, bottom);
        }
    }

    /**
     * Title of a loading request made while no Activity was available; setActivity replays it and
     * hideLoading clears it.
     */
    @Nullable
    private String loadingTitle;

    public void setActivity(Activity activity) {
        if (getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) getContext()).setBaseContext(activity);
        }
        if (loadingTitle != null) {
            showLoading(loadingTitle);
        }
    }

    @Override
    public void showLoading(String title) {
        if (getContext() instanceof MutableContextWrapper) {
            MutableContextWrapper contextWrapper = (MutableContextWrapper) getContext();
            // The popup needs an Activity, so without one the title is only stored for the next
            // setActivity.
            if (contextWrapper.getBaseContext() instanceof Activity) {
                loadingPopup.setTitle(title);
                loadingPopup.show((Activity) contextWrapper.getBaseContext());
                return;
            }
        }
        loadingTitle = title;
    }

    @Override
    public void hideLoading() {
        loadingTitle = null;
        loadingPopup.dismiss();
    }

    /**
     * Tag index chosen by scrollTagByID; 0 means reloadAllData scrolls to the default position
     * instead of a classification.
     */
    private int defaultTagIndex = 0;

    @Override
    public void refreshRecommendData() {
        // 刷新推荐区域数据
        RecommendAreaHelper.INSTANCE.refreshDisplayData();
        // Needs mCallback to have been set through setCallback before any refresh is called.
        mainAdapter.updateRecommendData(mCallback.getRecommendData());
    }

    @Override
    public void refreshAllData() {
        // Calls from other threads post themselves to the main thread and return, because the
        // adapter must be notified there.
        if (!KidsThreadUtil.isMainThread()) {
            KidsThreadUtil.executeMain(this::refreshAllData);
            return;
        }
        mainAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshLocalData() {
        mainAdapter.updateLocalData(mCallback.getLocalData());
    }

    @Override
    public void reloadAllData() {
        tabAdapter.setNewData(mCallback.getTagList());
        mainAdapter.setDataList(mCallback.getNetDataList(), mCallback.getLocalData());
        // The no-network state applies only outside the default page model when there is neither
        // network data nor a cache; it shows the tip once the model has initialised and is not
        // requesting, and otherwise keeps a loading popup with an empty title.
        if (!WorldDefaultPageManager.get().isDefaultPageModel() && !mainAdapter.hasNetData() && !WorldMainCacheManager
                        .getInstance().hasCache()) {
            if (WorldMainModel.getInstance().hasInit() && !WorldMainModel.getInstance().isRequesting()) {
                showNoNetView();
                hideLoading();
            } else {
                showLoading("");
            }
        } else {
            closeNoNetView();
            hideLoading();
        }
        // Scrolling is done only while the main activity is in the foreground and the list has
        // items, so a background reload keeps the current position.
        if (WorldPao.isMainActivityOnForeground() && mainAdapter.getItemCount() > 0) {
            if (defaultTagIndex == 0) {
                // refresh default position
                scrollToPosition(mainAdapter.getDefaultPosition(false), 0);
                scrollTabToPosition(0);
                changeTabIndex(0);
            } else {
                // scroll to category pos
                scrollTabToPosition(defaultTagIndex);
                changeTabIndex(defaultTagIndex);
                scrollToTab(defaultTagIndex);
            }
        }
    }

    @Override
    public void refreshVip() {
        if (vipMenu != null) {
            vipMenu.refreshVip();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The menus are built once; both checks stop a second attach from building them again or
        // queueing a second task.
        if (vipMenu == null && menuCreateTask == null) {
            menuCreateTask = () -> {
                act005Menu = new HomeAct005Menu(getContext());
                LinearLayout.LayoutParams act005MenuLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                // Sizes are in AutoLayout units, so 150 units with a unit size of 2.0 give a width
                // of 300 pixels.
                act005MenuLp.width = (int) (150 * AutoLayout.getUnitSize());
                act005MenuLp.height = (int) (180 * AutoLayout.getUnitSize());
                act005MenuLp.topMargin = (int) (24.0f * AutoLayout.getUnitSize());
                act005MenuLp.setMarginEnd((int) (36.0f * AutoLayout.getUnitSize()));
                act005MenuLp.gravity = Gravity.END;
                act005Menu.setLayoutParams(act005MenuLp);
                // The activity and play card menus start hidden and are shown elsewhere; the VIP
                // and settings menus stay visible.
                act005Menu.setVisibility(GONE);

                playCardMenu = new HomePlayCardMenu(getContext());
                LinearLayout.LayoutParams playCardLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                playCardLp.width = (int) (150 * AutoLayout.getUnitSize());
                playCardLp.height = (int) (180 * AutoLayout.getUnitSize());
                playCardLp.topMargin = (int) (24.0f * AutoLayout.getUnitSize());
                playCardLp.setMarginEnd((int) (36.0f * AutoLayout.getUnitSize()));
                playCardLp.gravity = Gravity.END;
                playCardMenu.setLayoutParams(playCardLp);
                playCardMenu.setVisibility(GONE);

                vipMenu = new HomeVipMenu(getContext());
                LinearLayout.LayoutParams vipLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                vipLp.width = (int) (222 * AutoLayout.getUnitSize());
                vipLp.height = (int) (180 * AutoLayout.getUnitSize());
                vipLp.topMargin = (int) (24.0f * AutoLayout.getUnitSize());
                vipLp.gravity = Gravity.END;
                vipMenu.setLayoutParams(vipLp);

                settingMenu = new HomeSettingMenu(getContext());
                LinearLayout.LayoutParams settingLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                settingLp.width = (int) (222 * AutoLayout.getUnitSize());
                settingLp.height = (int) (255 * AutoLayout.getUnitSize());
                // The settings menu reuses the VIP menu's top margin and, like it, has no end
                // margin.
                settingLp.topMargin = vipLp.topMargin;
                settingLp.gravity = Gravity.END;
                settingMenu.setLayoutParams(settingLp);

                // The menus are added to mLlMenu in this order, which sets their order on screen.
                mLlMenu.addView(act005Menu);
                mLlMenu.addView(playCardMenu);
                mLlMenu.addView(vipMenu);
                mLlMenu.addView(settingMenu);
                mLlMenu.setClipChildren(false);
                mLlMenu.setClipToPadding(false);
            };
            // On devices that must limit memory the build is deferred to KidsUIManager; otherwise
            // it runs now and the field is cleared so detach has nothing to cancel.
            if (UIUtil.needLimitMemoryUsage()) {
                KidsUIManager.addUiTask(menuCreateTask);
            } else {
                menuCreateTask.run();
                menuCreateTask = null;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detach before the deferred build ran cancels it; since vipMenu is still null, the next
        // attach queues a new one.
        if (menuCreateTask != null) {
            KidsUIManager.removeUiTask(menuCreateTask);
            menuCreateTask = null;
        }
    }

    @Override
    public void scrollTagByID(String tagId) {
        // An empty id is ignored, and an id with no matching tag leaves both the scroll and
        // defaultTagIndex unchanged.
        if (TextUtils.isEmpty(tagId)) {
            return;
        }
        List<ClassifyTagInfo> tagList = tabAdapter.getData();
        for (int i = 0; i < tagList.size(); i++) {
            if (TextUtils.equals(tagList.get(i).getId(), tagId)) {
                // Remembered so later calls to reloadAllData return to this tag instead of the
                // default position.
                defaultTagIndex = i;
                scrollTabToPosition(i);
                scrollToTab(i);
                changeTabIndex(i);
                return;
            }
        }

    }
}
