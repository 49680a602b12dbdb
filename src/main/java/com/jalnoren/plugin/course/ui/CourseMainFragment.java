/*
 * Shows course items in a horizontal RecyclerView, either every category flattened into one list
 * (position -1) or the items of a single category, using a CourseMainViewModel taken from the
 * activity's ViewModelStore so that fragments of the same activity share it. onCreateView inflates
 * the layout once per view and runs initData, initView and initListener in that order, since the
 * listeners need the ViewModel, adapter and layout manager. LiveData observers keep the list, its
 * scroll position and the selected tab in step; in all-course mode a scroll listener also writes
 * the visible tab back into tabIndex. Orientation changes and onStart call refreshNotch, which
 * reads the display rotation off the main thread and then pads the list on the main thread.
 */
package com.jalnoren.plugin.course.ui;

import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.plugin.course.R;
import com.jalnoren.plugin.course.adapter.CourseAdapter;
import com.jalnoren.plugin.course.model.CourseClassifyItem;
import com.jalnoren.plugin.course.model.CourseMainViewModel;
import com.jalnoren.plugin.course.view.TopSmoothScroller;
import com.ralbetec.jalnoren.baseservice.utils.NotchScreenUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.world.pojo.WorldViewItem;
import com.ralbetec.jalnoren.world.view.BaseItemView;
import com.superdo.magina.autolayout.AutoLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：课程主页面。
 * 全部课程界面与各年级课程界面都用本类
 */
public class CourseMainFragment extends Fragment {
    /**
     * Argument flag read in onResume; when true the adapter is redrawn and the flag is written
     * back as false, so each set triggers one refresh.
     */
    public final static String IS_REFRESH_KEY = "IS_REFRESH_KEY";
    /**
     * Sentinel position meaning "all courses"; isShowAllCourse compares position against it.
     */
    private static int ALL_COURSE_POSITION = -1;

    private static String COURSE_POSITION_KEY = "COURSE_POSITION_KEY";

    private RecyclerView mRvCourse;
    private View mContentView;

    /**
     * The same list instance is handed to the adapter; the mCourseList observer clears and refills
     * it.
     */
    private List<WorldViewItem> mDataList = new ArrayList<>();
    /**
     * Category index used to pick from mCourseList and to compare with tabIndex, or -1 for the
     * all-course page.
     */
    private int position;
    private CourseMainViewModel mViewModel;
    private CourseAdapter mAdapter;
    private LinearLayoutManager mCourseLayoutManager;

    private @Nullable
    OrientationEventListener orientationEventListener;

    /**
     * Last display rotation applied by refreshNotch; -1 means none yet, so the next refreshNotch
     * always applies padding. onStop resets it.
     */
    private int rotation = -1;

    private int notchSize = 0;
    /**
     * Set to false once the sensor reports it cannot detect orientation, after which onResume
     * stops creating listeners for this instance.
     */
    private boolean canDetectOrientation = true;

    /**
     * Set before a tab-click smooth scroll so that the idle state ending that scroll does not
     * write tabIndex back; the scroll listener clears it.
     */
    private boolean isSliding;
    private boolean isInit;

    /**
     * 全部课程界面
     *
     * @return
     */
    public static CourseMainFragment newInstance() {
        CourseMainFragment mainFragment = new CourseMainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(COURSE_POSITION_KEY, ALL_COURSE_POSITION);
        mainFragment.setArguments(bundle);
        return mainFragment;
    }

    /**
     * Category page; passing -1 gives the same all-course page as the no-argument factory.
     */
    public static CourseMainFragment newInstance(int position) {
        CourseMainFragment mainFragment = new CourseMainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(COURSE_POSITION_KEY, position);
        mainFragment.setArguments(bundle);
        return mainFragment;
    }

    private int getLayoutId() {
        return R.layout.fragment_course_mian;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so setup runs once per view; onDestroyView nulls
        // mContentView, so the next onCreateView inflates and initializes again.
        if (mContentView == null) {
            mContentView = inflater.inflate(getLayoutId(), container, false);
            initData();
            initView();
            initListener();
        }
        return mContentView;
    }

    private void initData() {
        // getArguments() must be non-null, which both newInstance factories ensure; a missing key
        // falls back to the all-course page.
        position = getArguments().getInt(COURSE_POSITION_KEY, ALL_COURSE_POSITION);
        // Uses the activity's store rather than the fragment's, so every course fragment in the
        // activity observes the same LiveData.
        mViewModel = new ViewModelProvider(getActivity().getViewModelStore(), ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())).get(CourseMainViewModel.class);
    }

    private void initView() {
        mRvCourse = mContentView.findViewById(R.id.rv_course);
        initCourseRv();
    }

    private void initCourseRv() {
        mAdapter = new CourseAdapter(getContext(), mDataList);
        mAdapter.setOnItemClickListener(new BaseItemView.OnItemClickListener() {
            @Override
            public void onItemClick(WorldViewItem item) {
                mViewModel.onItemClick(item);
            }
        });
        mCourseLayoutManager = new LinearLayoutManager(getContext());
        mCourseLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvCourse.setLayoutManager(mCourseLayoutManager);
        mRvCourse.setAdapter(mAdapter);
    }

    private void initListener() {
        // isInit is reset in onDestroyView, so listeners and observers are attached once for each
        // view this instance creates.
        if (isInit)
            return;
        L.d("course initListener");
        isInit = true;

        // The pair holds (category, item position); only the all-course page or the page whose
        // position equals the first value handles it. For example (2, 5) on page 2 animates and
        // scrolls to item 5, while page 1 ignores it. Setting it to null afterwards consumes the
        // event so it is not replayed.
        mViewModel.scrollToItem.observe(getViewLifecycleOwner(), new Observer<Pair<Integer, Integer>>() {
            @Override
            public void onChanged(Pair<Integer, Integer> integerIntegerPair) {
                if (integerIntegerPair == null) return;

                if (isShowAllCourse() || integerIntegerPair.first == position) {
                    mAdapter.setShowAnimationPosition(integerIntegerPair.second);

                    mRvCourse.scrollToPosition(integerIntegerPair.second);
                    mViewModel.scrollToItem.setValue(null);
                }
            }
        });

        mViewModel.refreshRecyclerView.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
            }
        });

        // On a tab click the all-course page smooth-scrolls to where the current category starts;
        // a category page returns to its first item only if it is the selected tab.
        mViewModel.clickTab.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                L.d("clickTab " + position + aBoolean);

                if (aBoolean == null) return;
                if (isShowAllCourse()) {
                    isSliding = true;

                    smoothMoveToPosition(mViewModel.getCurCourseStartingPosition());
                } else {
                    if (mViewModel.tabIndex.getValue() == position) {
                        mCourseLayoutManager.scrollToPositionWithOffset(0, 0);
                    }
                }
            }
        });

        // Prepares the neighbours of the selected tab. For page 3, selecting tab 2 moves it to its
        // first item and selecting tab 4 moves it to its last item, so swiping into it from either
        // side shows the adjoining end.
        mViewModel.tabIndex.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer == null) return;
                if (!isShowAllCourse()) {
                    if (mViewModel.tabIndex.getValue() == position - 1) {
                        mCourseLayoutManager.scrollToPositionWithOffset(0, 0);
                    } else if (mViewModel.tabIndex.getValue() == position + 1) {
                        mCourseLayoutManager.scrollToPositionWithOffset(mDataList.size() - 1, 0);
                    }
                }
            }
        });

        // The all-course page concatenates every category in order and records each category's
        // size. With sizes 3 and 4 that gives 7 items and courseNums {3, 4}, which the adapter
        // later uses to map positions to tabs. A category page copies only the entry at its own
        // position.
        mViewModel.mCourseList.observe(getViewLifecycleOwner(), new Observer<List<CourseClassifyItem>>() {
            @Override
            public void onChanged(List<CourseClassifyItem> rvItems) {

                try {
                    mDataList.clear();
                    if (rvItems != null) {
                        if (isShowAllCourse()) {
                            int[] courseNums = new int[rvItems.size()];
                            for (int i = 0; i < rvItems.size(); i++) {
                                courseNums[i] = rvItems.get(i).getDataList().size();
                                mDataList.addAll(rvItems.get(i).getDataList());
                            }
                            mAdapter.setCourseNums(courseNums);
                        } else {
                            mDataList.addAll(rvItems.get(position).getDataList());
                        }
                        L.d("course mCourseList " + isShowAllCourse() + " " + mDataList.size());
                    }
                    // A null list still reaches setList, leaving the adapter empty. An exception,
                    // such as a position past the end of rvItems, is printed and skips setList
                    // after mDataList has already been cleared.
                    mAdapter.setList(mDataList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Only the all-course page reports its scroll position back as the selected tab.
        if (isShowAllCourse()) {
            mRvCourse.addOnScrollListener(new RecyclerView.OnScrollListener() {

                // Direction of the latest scroll step; dx > 0 means moving toward later items.
                // getTabIndex receives it to decide between tabs when the visible range spans two.
                boolean scrolledForward = false;

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                    // When a user scroll settles, the adapter turns the fully visible range plus
                    // the direction into a tab index and publishes it. A settle that follows a
                    // tab-click scroll only clears isSliding.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (!isSliding) {
                            int firstItemPosition = mCourseLayoutManager.findFirstCompletelyVisibleItemPosition();
                            int lastItemPosition = mCourseLayoutManager.findLastCompletelyVisibleItemPosition();
                            int currentTab = mAdapter.getTabIndex(firstItemPosition, lastItemPosition, scrolledForward);
                            mViewModel.tabIndex.setValue(currentTab);
                        } else {
                            isSliding = false;
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    scrolledForward = dx > 0;
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 销毁时置空
        mContentView = null;
        mRvCourse = null;
        isInit = false;

        // Drops every bus subscription registered with this fragment as owner.
        KidsRxBus.unregisterAll(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean res = bundle.getBoolean(IS_REFRESH_KEY, false);

            if (res) {
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
                // Written back as false so later resumes do not redraw again.
                bundle.putBoolean(IS_REFRESH_KEY, false);
                setArguments(bundle);
            }

        }
        try {
            // registerOrientationEventListener always returns true, so only canDetectOrientation
            // gates this. The listener is built while none exists; onStop nulls it, so each resume
            // after a stop creates a new one.
            if (canDetectOrientation && registerOrientationEventListener()) {
                if (orientationEventListener == null) {
                    refreshNotch();
                    orientationEventListener = new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL) {
                        @Override
                        public void onOrientationChanged(int orientation) {
                            // Turns the last rotation index into sensor degrees: rotation 0 gives
                            // 360 and rotation 1 gives 270. A reading of 10 against 360 differs by
                            // 350 and triggers a refresh, while 260 against 270 does not. A
                            // spurious trigger does no harm because refreshNotch ignores an
                            // unchanged rotation.
                            int curOrientation = 360 - rotation * 90;
                            if (Math.abs(curOrientation - orientation) > 90) {
                                L.d("BaseActivity", "**************屏幕发生旋转************** orientation = " + orientation + ";curOrientation = " + curOrientation);
                                refreshNotch();
                            }
                        }
                    };
                    if (orientationEventListener.canDetectOrientation()) {
                        orientationEventListener.enable();
                    } else {
                        // Without a usable sensor the listener is dropped and no later resume
                        // tries again.
                        canDetectOrientation = false;
                        orientationEventListener.disable();
                        orientationEventListener = null;
                    }
                }
            }
        } catch (Exception ex) {
            KidsLogUtil.printStackTrace(ex);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start; because onStop resets rotation to -1, the padding is recomputed
        // after returning to the screen.
        if (registerOrientationEventListener()) {
            refreshNotch();
        }
    }

    private boolean isShowAllCourse(){
        return position==ALL_COURSE_POSITION;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (orientationEventListener != null) {
            orientationEventListener.disable();
            orientationEventListener = null;
        }
        // Forces the next refreshNotch to apply padding even if the rotation is the same.
        rotation = -1;
    }

    private boolean registerOrientationEventListener() {
        return true;
    }

    protected synchronized void refreshNotch() {
        // The rotation and notch size are read on a worker thread and the padding is applied on
        // the main thread. isAdded is checked on both, since the fragment may detach in between.
        KidsThreadUtil.executeMore(() -> {
            if (!isAdded()) {
                return;
            }
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            //重复调用相同的旋转方向无效
            if (this.rotation != -1 && rotation == this.rotation) {
                return;
            }
            this.rotation = rotation;

            this.notchSize = NotchScreenUtil.getNotchSize(getContext());
            // With no notch, onNotchUpdate is not called and the current padding stays unchanged.
            if (this.notchSize > 0) {
                KidsThreadUtil.executeMain(() -> {
                    if (!isAdded()) {
                        return;
                    }
                    // Puts the notch on the edge it occupies for each rotation: top at ROTATION_0,
                    // left at ROTATION_90, right at ROTATION_270, bottom at ROTATION_180. A notch
                    // of 80 at ROTATION_90 gives (80, 0, 0, 0).
                    onNotchUpdate(this.rotation == Surface.ROTATION_90 ? this.notchSize : 0, this.rotation == Surface.ROTATION_0 ? this.notchSize : 0, this.rotation == Surface.ROTATION_270 ? this.notchSize : 0, this.rotation == Surface.ROTATION_180 ? this.notchSize : 0);
                });
            }
        }, "CourseMainFragment#refreshNotch");
    }



    private void onNotchUpdate(int left, int top, int right, int bottom) {
        if (mRvCourse != null) {
            try {
                // Base horizontal inset of 35 AutoLayout units, added to the left and right notch
                // sizes.
                int padding = (int) (AutoLayout.getUnitSize() * 35);
                mRvCourse.setPaddingRelative(left + padding, top, right + padding, bottom);

                // 列表处于首位时，重新滚动到首位
                if (mCourseLayoutManager.findFirstVisibleItemPosition() == 0) {
                    // Only a page that is on screen, either as the single fragment or as the
                    // selected tab, is scrolled back to the start.
                    if (mViewModel.singleFragment  || mViewModel.tabIndex.getValue() == position) {
                        mRvCourse.scrollToPosition(0);
                    }
                }
            } catch (Exception ex) {
                KidsLogUtil.printStackTrace(ex);
            }
        }
    }



    /**
     * 滑动到指定位置
     */
    private void smoothMoveToPosition(int n) {
        // TopSmoothScroller stops the scroll at item n, which for tab clicks is the first item of
        // the selected category.
        RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(getContext());
        smoothScroller.setTargetPosition(n);
        mCourseLayoutManager.startSmoothScroll(smoothScroller);
    }


}
