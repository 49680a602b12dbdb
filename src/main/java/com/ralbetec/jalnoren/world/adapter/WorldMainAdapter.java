/*
 * Builds the home list as a block of local rows followed by network classify groups, with one row
 * per column and a row layout chosen from each column's view type. setDataList rebuilds all rows
 * and refills tagList with the groups that show on the tab bar. updateLocalData and
 * updateRecommendData replace parts of the existing rows in place. getTabIndex and
 * getClassifyStartPos convert between list positions and tab indexes using localItemCount plus
 * each tag's start index and size, so both rely on the state that setDataList and getLocalItems
 * leave behind. The attach and detach callbacks keep a count of recommend columns on screen for
 * exposure logging.
 */
package com.ralbetec.jalnoren.world.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.jalnoren.gamecore.bean.GameClassifyBean;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.plugins.pao.MockPao;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.sound.SoundType;
import com.jalnoren.utils.sound.WorldSoundManager;
import com.ralbetec.android.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyItem;
import com.ralbetec.jalnoren.world.pojo.WorldMainItem;
import com.ralbetec.jalnoren.world.view.BaseWorldColumnView;
import com.ralbetec.jalnoren.world.view.WorldNormalColumnView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WorldMainAdapter extends BaseMultiItemQuickAdapter<WorldMainItem, BaseViewHolder> {

    private static final int LOCAL_ITEM_COUNT = 2;

    //上次的位置
    private int lastPosition;
    //本地数据长度
    private int localItemCount;
    //tab信息数据
    private final List<ClassifyTagInfo> tagList = new ArrayList<>();

    //当前可见的推荐区域列数
    private int recommendColumnCount = 0;

    /**
     * Maps each row type to its layout; TYPE_THEME_4 reuses the normal column layout and differs
     * only in its type value.
     */
    public WorldMainAdapter() {
        super(null);
        addItemType(WorldMainItem.TYPE_NORMAL, R.layout.world_item_main_normal_column);
        addItemType(WorldMainItem.TYPE_LOCAL, R.layout.world_item_main_local_column);
        addItemType(WorldMainItem.TYPE_SINGLE_THEME, R.layout.world_item_main_single_theme_column);
        addItemType(WorldMainItem.TYPE_NEW_LIVE, R.layout.world_item_main_new_live_column);
        addItemType(WorldMainItem.TYPE_HOME_IP, R.layout.world_item_main_home_ip_column);
        addItemType(WorldMainItem.TYPE_HOME_COURSE, R.layout.world_item_main_course_column);
        addItemType(WorldMainItem.TYPE_LIMIT_FREE, R.layout.world_item_main_limit_free_column);
        addItemType(WorldMainItem.TYPE_NO_NET, R.layout.world_item_main_nonet_empty);
        addItemType(WorldMainItem.TYPE_SCROLL, R.layout.world_item_main_scroll_column);
        addItemType(WorldMainItem.TYPE_THEME_3, R.layout.world_item_main_theme3_column);
        addItemType(WorldMainItem.TYPE_THEME_4_HEADER, R.layout.world_item_main_theme4_header_column);
        addItemType(WorldMainItem.TYPE_THEME_4, R.layout.world_item_main_normal_column);
    }

    /**
     * 计算区域显示占比
     *
     * @return 显示占比
     */
    private float calculateRatio(int columnFirstIndex, int columnLastIndex, int itemFirstIndex, int itemLastIndex) {
        // The denominator is the column's own length, so the result is the share of the column
        // that is visible, not the share of the window. For example, a column at 10..19 with
        // 15..30 visible overlaps at 15..19, which gives 5 / 10 = 0.5.
        int columnCount = columnLastIndex - columnFirstIndex + 1;
        //头部和尾部不相交则直接返回
        if (columnFirstIndex > itemLastIndex || columnLastIndex < itemFirstIndex) {
            return 0.0F;
        }
        //相交则计算相交比例
        int max = Math.max(itemFirstIndex, columnFirstIndex);
        int min = Math.min(itemLastIndex, columnLastIndex);
        return (float) Math.abs(((min - max + 1) * 1.0f) / columnCount);
    }

    /**
     * 获取本地条目数据
     *
     * @param classifyItem WorldClassifyItem
     * @return 本地条目数据
     */
    private List<WorldMainItem> getLocalItems(WorldClassifyItem classifyItem) {
        // As a side effect this overwrites localItemCount, which every later position calculation
        // adds in. It counts every entry in the group, including ones whose column item is null
        // and therefore gets no row.
        localItemCount = classifyItem.getCount();
        List<WorldMainItem> itemList = new ArrayList<>();
        for (int i = 0; i < localItemCount; i++) {
            WorldClassifyColumnItem columnItem = classifyItem.getColumnItem(i);
            if (columnItem != null) {
                WorldMainItem item = new WorldMainItem();
                item.setItemType(WorldMainItem.TYPE_LOCAL);
                item.setTagInfo(classifyItem.getTagInfo());
                item.setColumnItem(columnItem);
                item.setColumnSum(localItemCount);
                // The column index is 1-based within the group, while the item position is the
                // 0-based row index in the list.
                item.setColumnIndex(i + 1);
                item.setItemSum(getItemCount());
                item.setItemPosition(i);
                itemList.add(item);
            }
        }
        return itemList;
    }

    /**
     * 获取无网络的占位条目
     *
     * @return 无网络的占位条目
     */
    private WorldMainItem getNonetItems() {
        // The placeholder carries only its type; convert binds nothing on it except the click on
        // its image.
        WorldMainItem item = new WorldMainItem();
        item.setItemType(WorldMainItem.TYPE_NO_NET);
        return item;
    }

    /**
     * 是否为推荐区（标签类型为9）
     *
     * @param view 当前View
     * @return 是否推荐区
     */
    private boolean isRecommendColumn(View view) {
        // Only WorldNormalColumnView rows are inspected, so any other column view counts as
        // non-recommend.
        if (view instanceof WorldNormalColumnView) {
            ClassifyTagInfo tagInfo = ((WorldNormalColumnView) view).getTagInfo();
            return tagInfo != null && tagInfo.getType() == GameClassifyBean.Type.Recommend;
        }
        return false;
    }

    /**
     * 获取条目在列表中的起始位置
     *
     * @param position 列表位置
     * @return 位置
     */
    public int getClassifyStartPos(int position) {
        // Maps a tab index to the adapter position where that tab's rows start. Tab 0 always maps
        // to 0, the top of the list. With local rows present, tab n reads tagList[n-1], and
        // indexes past the end clamp to the last tag. For example, with 3 local rows, tab 2 reads
        // tagList[1]; if its start index is 5, the result is 8.
        if (getItemCount() == 0) {
            return 0;
        }
        //首位 返回0
        if (position == 0) {
            return 0;
        }
        //根据是否有本地数据进行调整
        if (localItemCount > 0) {
            --position;
        }
        if (position >= tagList.size()) {
            position = tagList.size() - 1;
        }
        ClassifyTagInfo info = tagList.get(position);
        if (info != null) {
            return localItemCount + info.getStartIndex();
        }
        return 0;
    }

    /**
     * 获取当前展示的tab下标
     *
     * @param recyclerView RecyclerView
     * @param top          为true时，获取头部，False获取尾部
     * @return int
     */
    public int getTabIndex(RecyclerView recyclerView, boolean top) {
        // Returns a tab index where 0 stands for the local block and tagList[i] is tab i + 1. The
        // chosen tab is the one whose group shows the largest share of itself in the visible
        // range.
        if (tagList.isEmpty()) {
            return 0;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return 0;
        }
        int currentTabIndex = 0;
        int maxVisibleIndex = 0;
        float maxRatio = 0.0F;

        //第一个完全显示的位置
        int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        //最后一个完全显示的位置
        int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();

        //没有完全显示的条目时，改用部分可见的位置
        if (firstPosition == -1) {
            // findFirstCompletelyVisibleItemPosition returns -1 when no row fits entirely, for
            // example when one tall row fills the screen, so partially visible rows are used
            // instead.
            firstPosition = layoutManager.findFirstVisibleItemPosition();
        }
        if (lastPosition == -1) {
            lastPosition = layoutManager.findLastVisibleItemPosition();
        }

        //计算本地数据的占比
        maxRatio = calculateRatio(0, localItemCount, firstPosition, lastPosition);

        int tagCount = tagList.size();
        boolean containTag = false;
        int lastFullVisibleTag = 0;
        for (int index = 0; index < tagCount; index++) {
            try {
                ClassifyTagInfo tagInfo = tagList.get(index);
                if (tagInfo != null) {
                    // A group occupies rows localItemCount + startIndex through localItemCount +
                    // startIndex + size - 1.
                    float ratio = calculateRatio(localItemCount + tagInfo.getStartIndex(), localItemCount + tagInfo.getStartIndex() + tagInfo.getSize() - 1, firstPosition, lastPosition);
                    // This branch handles a group that lies wholly above the window. The first
                    // group that is not above the window sets the fallback tab, which is used when
                    // no group has a visible share.
                    if (localItemCount + tagInfo.getStartIndex() + tagInfo.getSize() < firstPosition) {
                        currentTabIndex = index >= tagCount - 1 ? index + 1 : index;
                        lastFullVisibleTag = index;
                    } else if (!containTag) {
                        currentTabIndex = index + 1;
                        containTag = true;
                        lastFullVisibleTag = index;
                    }
                    // A strictly larger share wins. On a tie, the later group wins only for the
                    // top lookup, so the bottom lookup keeps the earlier group.
                    if (ratio > maxRatio) {
                        maxRatio = ratio;
                        maxVisibleIndex = index + 1;
                        lastFullVisibleTag = index;
                    } else if (ratio == maxRatio && top) {
                        maxVisibleIndex = index + 1;
                        lastFullVisibleTag = index;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        // Any nonzero best share overrides the positional fallback. If only the local block is
        // visible, maxVisibleIndex is still 0 and the result is tab 0.
        if (maxRatio != 0.0F) {
            currentTabIndex = maxVisibleIndex;
        }
        //获取尾部时，前一个分类的可见比例超过临界值则回退一个下标
        if (!top && lastFullVisibleTag > 1) {
            ClassifyTagInfo tagInfo = tagList.get(lastFullVisibleTag - 1);
            float ratio = calculateRatio(localItemCount + tagInfo.getStartIndex(), localItemCount + tagInfo.getStartIndex() + tagInfo.getSize() - 1, firstPosition, lastPosition);
            //可见比例临界值
            float situationRatio = 0.15f;
            if (ratio > situationRatio) {
                currentTabIndex--;
            }
        }
        // The this. qualifier is needed because the local lastPosition declared above shadows the
        // field.
        this.lastPosition = currentTabIndex;
        return currentTabIndex;
    }

    /**
     * 是否含有网络数据
     *
     * @return 是否含有网络数据
     */
    public boolean hasNetData() {
        // The result is true only when there are more rows than local ones and the last row is not
        // the no-network placeholder; a null last item also counts as network data.
        int count = getData().size();
        if (count == 0 || count <= localItemCount) {
            return false;
        }
        WorldMainItem worldMainItem = getItem(count - 1);
        return worldMainItem == null || worldMainItem.getItemType() != WorldMainItem.TYPE_NO_NET;
    }

    /**
     * 设置数据
     *
     * @param classifyList 网络数据
     * @param localItem    本地数据
     */
    public void setDataList(List<WorldClassifyItem> classifyList, WorldClassifyItem localItem) {
        // The local rows are built first, which also resets localItemCount before any network row
        // computes its position.
        List<WorldMainItem> itemList = new ArrayList<>(42);
        //合并本地数据
        List<WorldMainItem> localItems = getLocalItems(localItem);
        itemList.addAll(localItems);
        //处理网络数据
        if (classifyList == null) {
            //无网络时，添加占位数据
            if (!KidsNetUtil.isConnect()) {
                itemList.add(getNonetItems());
            }
            setNewData(itemList);
            return;
        }
        tagList.clear();

        // count totals the columns of all non-null groups, while tagList receives only groups that
        // have tag info and are marked to display on the tab bar.
        int count = 0;
        for (WorldClassifyItem item : classifyList) {
            if (item == null) {
                continue;
            }
            count += item.getCount();
            ClassifyTagInfo tagInfo = item.getTagInfo();
            if (tagInfo != null && item.displayOnTab()) {
                tagList.add(tagInfo);
            }
        }

        // Each flat index i is turned into a group and an in-group position by subtracting group
        // sizes until it fits. For example, with group sizes 3 and 4, i = 5 gives position 2 in
        // the second group, so the row gets column index 3 and item position localItemCount + 5.
        for (int i = 0; i < count; i++) {
            WorldClassifyColumnItem columnItem = null;
            int columnSum = 0;
            WorldClassifyItem findClassifyItem = null;
            int position = i;
            if (!classifyList.isEmpty()) {
                for (WorldClassifyItem item : classifyList) {
                    // Null entries are skipped here as in the sum above.
                    if (item == null) {
                        continue;
                    }
                    if (position < item.getCount()) {
                        columnItem = item.getColumnItem(position);
                        columnSum = item.getCount();
                        findClassifyItem = item;
                        break;
                    }
                    position -= item.getCount();
                }
            }
            // A null column is dropped, but later rows still take their item position from i, so
            // the positions keep the dropped slot.
            if (columnItem != null) {
                WorldMainItem item = new WorldMainItem();
                // Any view type that is not listed falls back to TYPE_NORMAL.
                int viewType = columnItem.getViewType();
                switch (viewType) {
                    case WorldClassifyColumnItem.ViewType.Course:
                        item.setItemType(WorldMainItem.TYPE_HOME_COURSE);
                        break;
                    case WorldClassifyColumnItem.ViewType.SingleTheme:
                        item.setItemType(WorldMainItem.TYPE_SINGLE_THEME);
                        break;
                    case WorldClassifyColumnItem.ViewType.IP:
                        item.setItemType(WorldMainItem.TYPE_HOME_IP);
                        break;
                    case WorldClassifyColumnItem.ViewType.NewLive:
                        item.setItemType(WorldMainItem.TYPE_NEW_LIVE);
                        break;
                    case WorldClassifyColumnItem.ViewType.LimitFree:
                        item.setItemType(WorldMainItem.TYPE_LIMIT_FREE);
                        break;
                    case WorldClassifyColumnItem.ViewType.Scroll:
                        item.setItemType(WorldMainItem.TYPE_SCROLL);
                        break;
                    case WorldClassifyColumnItem.ViewType.Theme3:
                        item.setItemType(WorldMainItem.TYPE_THEME_3);
                        break;
                    case WorldClassifyColumnItem.ViewType.Theme4_Header:
                        item.setItemType(WorldMainItem.TYPE_THEME_4_HEADER);
                        break;
                    case WorldClassifyColumnItem.ViewType.Theme4:
                        item.setItemType(WorldMainItem.TYPE_THEME_4);
                        break;
                    default:
                        item.setItemType(WorldMainItem.TYPE_NORMAL);
                        break;
                }
                item.setTagInfo(findClassifyItem.getTagInfo());
                item.setColumnItem(columnItem);
                item.setColumnSum(columnSum);
                item.setColumnIndex(position + 1);
                //网络数据包含本地的个数
                item.setItemSum(localItemCount + count);
                item.setItemPosition(localItemCount + i);
                itemList.add(item);
            }
        }
        // The placeholder is added only when the groups held no columns and the device is offline.
        if (count <= 0 && !KidsNetUtil.isConnect()) {
            itemList.add(getNonetItems());
        }
        setNewData(itemList);
    }

    /**
     * 更新本地数据
     *
     * @param classifyItem 本地数据
     */
    public void updateLocalData(WorldClassifyItem classifyItem) {
        // Every TYPE_LOCAL row is removed wherever it sits, and the new local rows are put at the
        // front. Network rows need no renumbering, because the position maths adds the freshly
        // updated localItemCount.
        List<WorldMainItem> itemList = getLocalItems(classifyItem);
        Iterator<WorldMainItem> iterator = getData().iterator();
        while (iterator.hasNext()) {
            WorldMainItem next = iterator.next();
            if (next.getItemType() == WorldMainItem.TYPE_LOCAL) {
                iterator.remove();
            }
        }
        getData().addAll(0, itemList);
        notifyDataSetChanged();
    }

    /**
     * 更新推荐区数据
     *
     * @param recommend 推荐区数据
     */
    public void updateRecommendData(WorldClassifyItem recommend) {
        // Removes every row whose tag type is Recommend and records the first removed index, which
        // is where the new rows are inserted. If no recommend row existed, minIndex stays -1 and
        // the new data is not inserted at all. tagList is left unchanged.
        Iterator<WorldMainItem> iterator = getData().listIterator();
        int index = -1;
        int minIndex = -1;
        while (iterator.hasNext()) {
            index++;
            WorldMainItem next = iterator.next();
            ClassifyTagInfo tagInfo = next.getTagInfo();
            if (tagInfo != null && tagInfo.getType() == GameClassifyBean.Type.Recommend) {
                if (minIndex == -1) {
                    minIndex = index;
                }
                iterator.remove();
            }
        }
        //推荐数据为空时触发刷新全部数据
        if (recommend == null) {
            // A null recommend group redraws the list only if rows were removed, then always asks
            // WorldDataManager to reload everything.
            if (minIndex != -1) {
                notifyDataSetChanged();
            }
            WorldDataManager.getInstance().postRefreshAllData();
            return;
        }
        if (minIndex != -1) {
            List<WorldMainItem> itemList = new ArrayList<>();
            int i = 0;
            for (WorldClassifyColumnItem item : recommend.getDataList()) {
                WorldMainItem worldMainItem = new WorldMainItem();
                // Inserted rows are always TYPE_NORMAL, whatever each column's view type is. Their
                // item sum is the row count after the removal.
                worldMainItem.setItemType(WorldMainItem.TYPE_NORMAL);
                worldMainItem.setTagInfo(recommend.getTagInfo());
                worldMainItem.setColumnItem(item);
                worldMainItem.setColumnSum(recommend.getCount());
                worldMainItem.setColumnIndex(i + 1);
                worldMainItem.setItemSum(getItemCount());
                worldMainItem.setItemPosition(i + minIndex);
                itemList.add(worldMainItem);
                i++;
            }

            // If the insert fails, the exception is only logged, and the list is left without
            // recommend rows.
            try {
                getData().addAll(minIndex, itemList);
                notifyDataSetChanged();
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, WorldMainItem item) {
        // A null item or the placeholder binds only a click on R.id.iv that shows the network
        // error toast and plays the error sound. All other types expect a column_view in their
        // layout.
        if (item == null || item.getItemType() == WorldMainItem.TYPE_NO_NET) {
            helper.getView(R.id.iv).setOnClickListener(v -> {
                ToastUtil.toastLong(R.string.download_net_error);
                WorldSoundManager.getInstance().play(SoundType.NetworkError);
            });
            return;
        }
        BaseWorldColumnView columnView = helper.getView(R.id.column_view);
        switch (item.getItemType()) {
            case WorldMainItem.TYPE_NORMAL:
            case WorldMainItem.TYPE_LOCAL:
            case WorldMainItem.TYPE_SINGLE_THEME:
            case WorldMainItem.TYPE_NEW_LIVE:
            case WorldMainItem.TYPE_HOME_IP:
            case WorldMainItem.TYPE_LIMIT_FREE:
            case WorldMainItem.TYPE_SCROLL:
            case WorldMainItem.TYPE_THEME_3:
            case WorldMainItem.TYPE_THEME_4_HEADER:
            case WorldMainItem.TYPE_THEME_4:
                if (columnView != null) {
                    columnView.setData(item.getTagInfo(), item.getColumnItem(), item.getColumnSum(),
                            item.getColumnIndex(), item.getItemSum(), item.getItemPosition());
                }
                break;
            // A course row first passes its tag's id, image name, classify name and typeId to
            // MockPao.attachColumnView; that step is skipped when the tag is null, but the normal
            // binding still runs.
            case WorldMainItem.TYPE_HOME_COURSE:
                ClassifyTagInfo tagInfo = item.getTagInfo();
                if (columnView != null && tagInfo != null) {
                    MockPao.attachColumnView(columnView, tagInfo.getId(), tagInfo.getClassifyImgName(), tagInfo.getClassifyName(),tagInfo.typeId);
                }
                if (columnView != null) {
                    columnView.setData(item.getTagInfo(), item.getColumnItem(), item.getColumnSum(),
                            item.getColumnIndex(), item.getItemSum(), item.getItemPosition());
                }
                break;

        }
    }

    /**
     * 当view已附加到窗口
     *
     * @param holder holder
     */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        // recommendColumnCount tracks recommend rows currently attached, so the exposure line is
        // logged only when the count rises from zero. It stays correct only if every attach is
        // paired with the detach below.
        super.onViewAttachedToWindow(holder);
        //推荐区域首次可见时输出曝光日志
        if (isRecommendColumn(holder.itemView)) {
            if (recommendColumnCount == 0) {
                KidsLogUtil.d(KidsLogTag.Home, "推荐区域曝光");
            }
            recommendColumnCount++;
            KidsLogUtil.d(KidsLogTag.Home, "推荐区域列显示:" + recommendColumnCount);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull @NotNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (isRecommendColumn(holder.itemView)) {
            recommendColumnCount--;
            KidsLogUtil.d(KidsLogTag.Home, "推荐区域列消失:" + recommendColumnCount);
        }
    }

    /**
     * 获取默认位置(本地)
     *
     * @param isLogin 是否登录
     * @return 默认位置
     */
    public int getDefaultPosition(boolean isLogin) {
        // When logged in the result is 0; otherwise it is localItemCount - 2, floored at 0. For
        // example, 5 local rows give 3, and 1 local row gives 0.
        if (isLogin) {
            return 0;
        } else {
            return Math.max(localItemCount - 2, 0);
        }
    }

    public int getLocalItemCount() {
        return localItemCount;
    }
}
