/*
 * View model for the course list page. loadData asks CourseModelImpl for classified course data by
 * shelf id, then publishes the list, the single-page flag and a page state of normal, loading, no
 * data or error. tabIndex picks the current entry of mCourseList, which the current-item,
 * starting-position and click-report methods read. After a successful load, scrollToItem carries a
 * (tab, position) pair; in single-page mode the position counts the items of every earlier tab.
 */
package com.jalnoren.plugin.course.model;

import android.app.Application;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.jalnoren.analytics.aiolos.AiolosSingleThread;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.plugin.course.core.CourseModelImpl;
import com.jalnoren.utils.KidsNetUtil;
import com.ralbetec.jalnoren.world.pojo.WorldViewItem;

import java.util.List;

/**
 * Description:课程列表页viewModel
 *
 */
public class CourseMainViewModel extends AndroidViewModel {
    /**
     * 常规状态
     */
    public static int NORMAL_STATE = 0;
    /**
     * 加载中状态
     */
    public static int LOADING_STATE = 1;
    /**
     * 无数据状态
     */
    public static int NODATA_STATE = 2;
    /**
     * 网络异常状态
     */
    public static int ERROR_STATE = 3;
    /**
     * 是否需要刷新嵌套列表
     */
    public MutableLiveData<Boolean> refreshRecyclerView = new MutableLiveData<>();

    public MutableLiveData<Boolean> clickTab = new MutableLiveData<>();
    /**
     * 状态
     */
    public MutableLiveData<Integer> state = new MutableLiveData<>();
    /**
     * 当前expand tab位置
     */
    public MutableLiveData<Integer> tabIndex = new MutableLiveData<>();
    /**
     * 课程数据列表
     */
    public MutableLiveData<List<CourseClassifyItem>> mCourseList = new MutableLiveData<>();

    /**
     * The second value is a position within the tab, or a position across all tabs when
     * singleFragment is true.
     */
    public MutableLiveData<Pair<Integer, Integer>> scrollToItem = new MutableLiveData<>();
    /**
     * 是否是单页面
     */
    public boolean singleFragment;

    /**
     * Read only by onItemClick to build the reported page name; nothing in this class assigns it.
     */
    public String coursePageId;

    /**
     * Seeding state matters because loadData unboxes state.getValue() in a comparison, which would
     * throw on null.
     */
    public CourseMainViewModel(@NonNull Application application) {
        super(application);
        tabIndex.setValue(0);
        state.setValue(NORMAL_STATE);
    }

    /**
     * postValue hands both updates to the main thread, so observers see them after this method
     * returns, not during it.
     */
    private void setToItem(int tabPos, int itemPostion) {
        tabIndex.postValue(tabPos);
        // 类型、位置
        scrollToItem.postValue(new Pair<>(tabPos, itemPostion));
    }
    /**
     * The flag is set at once, while the list reaches observers only later through postValue.
     */
    private void updateData(boolean singleFragment, List<CourseClassifyItem> list) {
        this.singleFragment = singleFragment;
        mCourseList.postValue(list);
    }

    public CourseClassifyItem getCurCourseClassifyItem() {
        if (mCourseList.getValue() == null || tabIndex.getValue() == null
                || tabIndex.getValue() >= mCourseList.getValue().size()) {
            return null;
        }
        return mCourseList.getValue().get(tabIndex.getValue());
    }

    /**
     * 获取当前的开始位置
     *
     * @return 当前tab之前所有分类的课程数量之和
     */
    public int getCurCourseStartingPosition() {
        int mCurrentStartIndex = 0;
        if (mCourseList.getValue() == null || tabIndex.getValue() == null
                || tabIndex.getValue() >= mCourseList.getValue().size()) {
            return mCurrentStartIndex;
        }

        // Assumes every earlier entry has a non-null data list. For tab sizes 3, 5 and 2 with
        // tabIndex 2, the result is 3 + 5 = 8.
        for (int i = 0; i < tabIndex.getValue(); i++) {
            int itemCount = mCourseList.getValue().get(i).getDataList().size();
            mCurrentStartIndex += itemCount;
        }
        return mCurrentStartIndex;
    }

    /**
     * 加载更新数据
     *
     * @param shelfId   请求数据所用的id
     * @param tabPos    当前position
     * @param itemPostion item position
     */
    public void loadData(String shelfId, int tabPos, int itemPostion) {
        // An empty shelf id, or a call while a load is running, posts the no-data state and sends
        // no request.
        if (TextUtils.isEmpty(shelfId) || state.getValue() == LOADING_STATE) {
            state.postValue(NODATA_STATE);
            return;
        }

        CourseModelImpl.getInstance().updateServerData(shelfId, new CourseModelImpl.WorldCourseDataCallback() {

            @Override
            public void startRequest() {
                // showLoading uses setValue, which LiveData allows only on the main thread.
                showLoading();
            }

            @Override
            public void endRequest(List<CourseClassifyItem> list) {
                hideLoading();
                if (list != null && !list.isEmpty()) {
                    updateData(CourseModelImpl.getInstance().isSingleMode(shelfId), list);
                    // A negative sum such as (-1, 0) means the caller gave no scroll target. Only
                    // then does the code check the first course, scrolling to (0, 0) when it is a
                    // course guide whose game is not installed. The catch absorbs the index error
                    // raised when the first tab has no items.
                    if (tabPos + itemPostion < 0) {
                        try {
                            WorldViewItem temp = list.get(0).getDataList().get(0);
                            if (temp != null && temp.isCourseGuide() && temp.gameInfo != null) {
                                if (!WorldGameManager.getInstance().isInstall(temp.gameInfo.getIdent())) {
                                    setToItem(0, 0);
                                }
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        //满足滚动要求,设置标签位置,课程位置
                        if (singleFragment) {
                            // Sums earlier tab sizes into a flat index. With sizes 4 and 6, tabPos
                            // 2 and itemPostion 1, it posts (2, 11).
                            int startIndex = 0;
                            for (int i = 0; i < tabPos; i++) {
                                startIndex += list.get(i).getDataList().size();
                            }
                            setToItem(tabPos, startIndex + itemPostion);
                        } else {
                            setToItem(tabPos, itemPostion);
                        }
                    }
                } else {
                    // A null or empty result shows the error state when the network is down, and
                    // no data otherwise.
                    if (!KidsNetUtil.isConnect()) {
                        state.postValue(ERROR_STATE);
                    } else {
                        state.postValue(NODATA_STATE);
                    }
                }
            }
        });
    }

    public void onItemClick(WorldViewItem item) {
        CourseClassifyItem curItem = getCurCourseClassifyItem();
        // Reports nothing unless the current tab has a tag and the clicked item has game info.
        if (curItem == null || curItem.getTagInfo() == null || item == null || item.gameInfo == null) {
            return;
        }
        //页面汇报
        AiolosSingleThread.viewActivating(
                "课程_" + coursePageId + "_页面",
                "点击分类_" + curItem.getTagInfo().getId() + "_子包_" + item.gameInfo.getIdent());
    }
    /**
     * 显示loading
     */
    public void showLoading() {
        state.setValue(LOADING_STATE);
    }

    /**
     * 隐藏loading
     */
    public void hideLoading() {
        state.postValue(NORMAL_STATE);
    }

    //重试
    public void onRetry(String shelfId) {
        // Passing 0, 0 gives a non-negative sum, so a successful retry scrolls to the first item
        // of tab 0.
        loadData(shelfId, 0, 0);
    }

    public void refreshRecyclerView() {
        // setValue must run on the main thread.
        refreshRecyclerView.setValue(true);
    }

}
