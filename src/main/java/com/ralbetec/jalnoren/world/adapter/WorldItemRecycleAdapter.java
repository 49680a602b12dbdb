/*
 * Adapts the world page's catalogue into one horizontal-column RecyclerView whose positions begin
 * with the local rows, ending with an optional More row, followed by every network group's columns
 * in list order. setDataList and updateLocalData rebuild the fields that all positional lookups
 * share: classifyList, tagInfoList, localItem, moreItem, hasMoreEntry and netItemCount.
 * splitItemData decides, by MyStyleManager style, whether local entries past the third move to a
 * More row. getItemViewType, onCreateViewHolder and onBindViewHolder walk the same layout to pick
 * a view and its data. The two getTabIndex overloads and getClassifyStartPos convert between
 * adapter positions and tab numbers, where tab 0 is the local section and tab i+1 is tagInfoList
 * entry i.
 */
package com.ralbetec.jalnoren.world.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.jalnoren.utils.KidsLogUtil;
import com.ralbetec.android.base.log.AppLogger;
import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil;
import com.ralbetec.jalnoren.world.activity.WorldLocalActivity;
import com.ralbetec.jalnoren.world.manager.MyStyleManager;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyItem;
import com.ralbetec.jalnoren.world.view.BaseItemView;
import com.ralbetec.jalnoren.world.view.BaseWorldClassifyColumnView;
import com.ralbetec.jalnoren.world.view.WorldClassifyColumnView;
import com.ralbetec.jalnoren.world.view.WorldClassifyColumnView_GP;
import com.ralbetec.jalnoren.world.view.WorldCourseClassifyItemView;
import com.ralbetec.jalnoren.world.view.WorldLocalColumnView;
import com.ralbetec.jalnoren.world.view.WorldLocalColumnView_GP;
import com.ralbetec.jalnoren.world.view.WorldLocalMoreView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WorldItemRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //默认拉出掉当做第一排 offset 值
    private static final int defaultPosOffset = 2;
    /**
     * First and last positions of the window most recently passed to getTabIndex(int, int,
     * boolean); only that method writes them.
     */
    int viewportStart;
    int viewportEnd;
    /**
     * Network groups in display order; cleared and refilled in place by setDataList, so the
     * reference itself never changes.
     */
    List<WorldClassifyItem> classifyList = new ArrayList<>();
    /**
     * Tag of each network group with displayOnTab() set, in classifyList order; entry i is tab
     * i+1.
     */
    List<ClassifyTagInfo> tagInfoList = new ArrayList<>();
    /**
     * Adapter-owned holder for the visible local entries; splitItemData overwrites it in place
     * instead of replacing the reference.
     */
    WorldClassifyItem localItem = new WorldClassifyItem();
    /**
     * Local entries beyond the first three, filled only in style 2 and shown through the More row.
     */
    WorldClassifyItem moreItem = new WorldClassifyItem();
    /**
     * Passed to the More view on bind; true only after a style 2 split.
     */
    boolean enableUnfold;
    /**
     * When true, the local section gains one extra row, the More row, at its last position.
     */
    boolean hasMoreEntry;
    /**
     * Sum of getCount() over the non-null network groups, recomputed by setDataList.
     */
    int netItemCount = 0;
    /**
     * Tab returned by the previous getTabIndex(int, int, boolean) call, used to limit how far the
     * next result may jump.
     */
    private int lastTabIndex;

    public boolean hasNetData() {
        return classifyList.size() != 0;
    }

    public int getLocalItemCount() {
        return localItem == null ? 0 : localItem.getCount();
    }

    //包含 More View
    private int getLocalRowCount() {
        // The More row counts as a local row, so with three local entries and a More entry this
        // gives 4.
        if (hasMoreEntry) {
            return getLocalItemCount() + 1;
        } else {
            return getLocalItemCount();
        }
    }

    @Override
    public int getItemCount() {
        // Local rows come first, then netItemCount network columns.
        return netItemCount + getLocalRowCount();
    }

    /**
     * Converts a tab index into the adapter position where that tab's group starts. Tab 0 always
     * gives 0. When local rows exist, tab 0 belongs to them, so tab n reads tagInfoList[n-1].
     * Example: 4 local rows and tag start indexes 0, 5, 9 give tab 2 → tagInfoList[1] → 4 + 5 = 9.
     */
    public int getClassifyStartPos(int pos) {
        if (classifyList == null) {
            return 0;
        }
        if (pos == 0) {
            return 0;
        }
        int footerCount = getLocalRowCount();
        if (footerCount > 0) {
            pos = pos - 1;
        }

        // A tab beyond the last tag is clamped to the last tag.
        if (pos >= tagInfoList.size()) {
            pos = tagInfoList.size() - 1;
        }
        ClassifyTagInfo tagInfo = tagInfoList.get(pos);
        if (tagInfo != null) {
            return footerCount + tagInfo.startIndex;
        }
        return 0;
    }

    /**
     * Walks the same layout as onBindViewHolder: local rows first, then each group in turn,
     * subtracting its count until the index falls inside one group.
     */
    private WorldClassifyColumnItem getColumnItemAt(int index) {
        if (index < getLocalRowCount()) {
            if (localItem != null) {
                return localItem.getColumnItem(index);
            }
        } else if (classifyList != null && classifyList.size() > 0) {
            index = index - getLocalRowCount();
            for (WorldClassifyItem classifyItem : classifyList) {
                if (index < 0) {
                    return null;
                } else if (index < classifyItem.getCount()) {
                    return classifyItem.getColumnItem(index);
                } else {
                    index -= classifyItem.getCount();
                }
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        //先判断MoreView；
        if (hasMoreEntry && (getLocalRowCount() == position + 1)) {
            // 99999 marks the More row, which is the last local row; onCreateViewHolder maps it to
            // WorldLocalMoreView in the international build.
            return 99999;
        }

        // A position that maps to no column yields view type 0, which falls through to the default
        // column view.
        WorldClassifyColumnItem item = getColumnItemAt(position);
        if (item == null) {
            return 0;
        }
        return item.getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The international build has its own _GP views and the More view; 11000 always gives the
        // course item view and 10001 the local column view.
        if (ProjectUtil.isInternationalApp()) {
            if (viewType == 99999) {
                return new WorldItemMoreHolder(new WorldLocalMoreView(parent.getContext()));
            } else if (viewType == 11000) {
                return new WorldItemViewHolder(new WorldCourseClassifyItemView(parent.getContext()));
            } else if (viewType == 10001) {
                return new WorldItemViewHolder(new WorldLocalColumnView_GP(parent.getContext()));
            }
            return new WorldItemViewHolder(new WorldClassifyColumnView_GP(parent.getContext()));
        } else {
            if (viewType == 11000) {
                return new WorldItemViewHolder(new WorldCourseClassifyItemView(parent.getContext()));
            } else if (viewType == 10001) {
                return new WorldItemViewHolder(new WorldLocalColumnView(parent.getContext()));
            }
            return new WorldItemViewHolder(new WorldClassifyColumnView(parent.getContext()));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            // The More holder takes its data from adapter fields, so it needs no position.
            if (holder instanceof WorldItemMoreHolder) {
                ((WorldItemMoreHolder) holder).setData();
            } else if (holder instanceof WorldItemViewHolder) {
                WorldItemViewHolder itemViewHolder = (WorldItemViewHolder) holder;
                WorldClassifyColumnItem item = null;
                WorldClassifyItem classifyItem = null;
                int classifyCount = 0;
                // Local positions keep their absolute value; network positions are rebased to the
                // index inside their group, so the 1-based number passed below restarts at 1 for
                // each group.
                if (position < getLocalRowCount()) {
                    if (localItem != null) {
                        item = localItem.getColumnItem(position);
                        classifyItem = localItem;
                        classifyCount = localItem.getCount();
                    }
                } else {
                    if (classifyList != null && classifyList.size() > 0) {
                        position = position - getLocalRowCount();
                        for (WorldClassifyItem mClassifyItem : classifyList) {
                            if (position < 0) {
                                break;
                            } else if (position < mClassifyItem.getCount()) {
                                classifyItem = mClassifyItem;
                                item = mClassifyItem.getColumnItem(position);
                                classifyCount = mClassifyItem.getCount();
                                break;
                            } else {
                                position -= mClassifyItem.getCount();
                            }
                        }
                    }
                }

                if (item == null) {
                    return;
                }
                // Example: 4 local rows and a first group of 6 columns put adapter position 7 at
                // index 3 of that group, bound with number 4.
                itemViewHolder.setData(classifyItem.getTagInfo(), item, classifyCount, position + 1);
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * Replaces all content. The local split runs before the counts are rebuilt, and all old rows
     * are removed before the new total is inserted from position 0.
     */
    public void setDataList(List<WorldClassifyItem> classifyItems, WorldClassifyItem localItem) {
        // A null list is logged as size 0 and handled by the null check below.
        AppLogger.log("gameClassifyList-1:" + (classifyItems == null ? 0 : classifyItems.size()));
        // Read before any field changes so the removal notification reports the old size.
        int oldCount = getItemCount();
        this.classifyList.clear();
        this.tagInfoList.clear();
        if (classifyItems != null && classifyItems.size() > 0) {
            this.classifyList.addAll(classifyItems);
        }
        splitItemData(localItem);
        netItemCount = 0;
        if (classifyList != null) {
            for (WorldClassifyItem classifyItem : classifyList) {
                if (classifyItem == null) {
                    continue;
                }
                netItemCount += classifyItem.getCount();
                ClassifyTagInfo classifyItemTagInfo = classifyItem.getTagInfo();
                if (classifyItemTagInfo != null) {
                    if (classifyItem.displayOnTab()) {
                        tagInfoList.add(classifyItemTagInfo);
                    }
                }
            }
        }
        // A removal and insertion pair is sent instead of notifyDataSetChanged.
        if (oldCount > 0) {
            notifyItemRangeRemoved(0, oldCount);
        }

        notifyItemRangeInserted(0, getItemCount());
    }

    //更新本地最近玩过的数据
    public int updateLocalData(WorldClassifyItem localItem) {
        // Only the local section is reported as changed; netItemCount and the network groups stay
        // as they are.
        int count = getLocalRowCount();
        splitItemData(localItem);
        if (count > 0) {
            notifyItemRangeRemoved(0, count);
        }

        notifyItemRangeInserted(0, getLocalRowCount());

        // Returns the change in local row count. For example, going from 3 entries to 5 in style 2
        // turns 3 rows into 4 (three entries plus More) and returns 1.
        return getLocalRowCount() - count;
    }

    /**
     * Two rows before the end of the local section, floored at 0. Example: 4 local rows give 2 and
     * 1 row gives 0.
     */
    public int getDefaultPos() {
        return Math.max(getLocalRowCount() - defaultPosOffset, 0);
    }

    /**
     * Sets BaseItemView's static animation-lock flag before a full rebind.
     */
    public void notifyDataSet() {
        BaseItemView.setIsLockAni(true);
        notifyDataSetChanged();
    }


    /**
     * 需要拆分数据
     * 拆分为 Local 和 More 两个数据
     */
    private void splitItemData(WorldClassifyItem localItem) {
        // With at most three local entries, or no list, nothing is folded and the incoming item is
        // copied into localItem whole.
        if (localItem == null || localItem.getDataList() == null || localItem.getDataList().size() <= 3) {
            this.hasMoreEntry = false;
            this.localItem.update(localItem);
            return;
        }

        // Style 2 keeps entries 0–2 visible and moves the rest into moreItem, so five entries give
        // three visible columns plus a More row holding two.
        if (MyStyleManager.get().getStyle() == 2) {
            List<WorldClassifyColumnItem> dataList = new ArrayList<>();
            List<WorldClassifyColumnItem> hideDataList = new ArrayList<>();
            for (int i = 0; i < localItem.getDataList().size(); i++) {
                if (i < 3) {
                    dataList.add(localItem.getDataList().get(i));
                } else {
                    hideDataList.add(localItem.getDataList().get(i));
                }
            }
            this.localItem.setTagInfo(localItem.getTagInfo());
            this.localItem.setDataList(dataList);

            this.moreItem.setTagInfo(localItem.getTagInfo());
            this.moreItem.setDataList(hideDataList);
            //折叠 More 数据
            enableUnfold = true;
            hasMoreEntry = true;
        } else if (MyStyleManager.get().getStyle() == 3) {
            // Style 3 keeps only the first three entries. The rest are not stored, moreItem is
            // left unchanged, and the More row opens WorldLocalActivity instead.
            List<WorldClassifyColumnItem> dataList = new ArrayList<>();
            //只展示前3个
            for (int i = 0; i < 3; i++) {
                dataList.add(localItem.getDataList().get(i));
            }
            this.localItem.setTagInfo(localItem.getTagInfo());
            this.localItem.setDataList(dataList);
            enableUnfold = false;
            hasMoreEntry = true;
        } else {
            // Any other style shows every local entry, with no More row.
            this.hasMoreEntry = false;
            this.localItem.update(localItem);
        }
    }

    //更新windows size
    public int getTabIndex(int windowStart, int windowEnd, boolean firstLaunch) {
        // With a single tag the answer is always tab 0; the viewport fields are then left
        // unchanged.
        if (tagInfoList == null || tagInfoList.size() == 1) {
            return 0;
        }
        // Picks the tab whose section makes up the largest fraction of the window [windowStart,
        // windowEnd]. Local is tab 0 and group i is tab i+1. The result is then adjusted using the
        // previously returned tab.
        viewportStart = windowStart;
        viewportEnd = windowEnd;

        float showRatio = 0;
        int resultTagIndex = 0;
        int lastTagIndex = 0;
        int firstVisibleFlag = 0;
        boolean firstVisibleFound = false;
        // Group offsets use the local entry count, which does not include the More row.
        int localSize = localItem == null ? 0 : localItem.getCount();

        // The local section's visible share is the threshold, so a group must exceed it (or tie it
        // on firstLaunch) to be chosen over tab 0.
        float localRatio = overlapRatio(0, localSize, windowStart, windowEnd);
        if (localRatio > showRatio) {
            showRatio = localRatio;
        }

        for (int i = 0; i < tagInfoList.size(); i++) {
            try {
                ClassifyTagInfo info = tagInfoList.get(i);
                if (info == null) {
                    continue;
                }
                // tabEnd is inclusive. Example: localSize 3, startIndex 5, size 4 spans positions
                // 8..11.
                int tabStart = localSize + info.startIndex;
                int tabEnd = localSize + info.startIndex + info.size - 1;
                float ratio = overlapRatio(tabStart, tabEnd, windowStart, windowEnd);
                // Groups ending before the window keep updating the fallback. The first group that
                // reaches the window sets it to its own tab, i+1.
                if (info.startIndex + localSize + info.size < windowStart) {
                    firstVisibleFlag = i;
                    lastTagIndex = i;
                } else if (!firstVisibleFound) {
                    firstVisibleFlag = i + 1;
                    lastTagIndex = i;
                    firstVisibleFound = true;
                }

                // On an exact tie, only firstLaunch lets the later group win; otherwise the
                // earlier one is kept.
                if (ratio > showRatio) {
                    showRatio = ratio;
                    resultTagIndex = i + 1;
                    lastTagIndex = i;
                } else if (ratio == showRatio) {
                    if (firstLaunch) {
                        resultTagIndex = i + 1;
                        lastTagIndex = i;
                    }
                }
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
        }

        // No section is visible at all, so the fallback computed from the groups' positions is
        // used.
        if (showRatio == 0) {
            resultTagIndex = firstVisibleFlag;
        }
        // When not on firstLaunch, the tab may move at most one tab past the previously returned tab.
        if (!firstLaunch && resultTagIndex > lastTabIndex + 1 && lastTabIndex != 0) {
            // Example: previous tab 2 with a computed tab 5 is cut to 3.
            AppLogger.logWithTag("TabIndex", "error");
            resultTagIndex = lastTabIndex + 1;
        }
        //上一分组仍有较多可见时，向前移动一位
        if (!firstLaunch && lastTagIndex > 1) {
            // Checks the group before the chosen one. If more than 15% of it is still inside the
            // window, the result steps back one tab. Example: that group spans 8..11 and the
            // window starts at 11, so 1/4 = 0.25 and the result steps back.
            ClassifyTagInfo info = tagInfoList.get(lastTagIndex - 1);
            int tabStart = localSize + info.startIndex;
            int tabEnd = localSize + info.startIndex + info.size - 1;
            float ratio2 = overlapRatio(tabStart, tabEnd, windowStart, windowEnd);
            if (ratio2 > 0.15f) {
                resultTagIndex = resultTagIndex - 1;
                AppLogger.logWithTag("TabIndex", "向前移动一位 : ratio2: " + ratio2);
            }
        }

        // Remembered so the next call can limit its jump.
        lastTabIndex = resultTagIndex;
        AppLogger.logWithTag("TabIndex", "result :" + resultTagIndex + "___showRatio:" + showRatio);
        return resultTagIndex;
    }

    /**
     * Returns the tab of the group holding adapter position pos. Local rows give 0, and groups are
     * numbered by their tab in tagInfoList; a group not shown on a tab gives the tab shown before
     * it. Positions past the end return getItemCount().
     */
    public int getTabIndex(int pos) {
        if (classifyList == null) {
            return 0;
        }

        if (pos < getLocalRowCount()) {
            return 0;
        }

        if (classifyList != null && classifyList.size() > 0) {
            pos = pos - getLocalRowCount();
            int tabIndex = 0;
            // The tab counter is bumped before the position test, so a group with a tab reports
            // its own tab, and a group without one reports the tab of the last tabbed group before
            // it.
            for (int i = 0; i < classifyList.size(); i++) {
                WorldClassifyItem classifyItem = classifyList.get(i);
                if (classifyItem.getTagInfo() != null && classifyItem.displayOnTab()) {
                    tabIndex++;
                }
                if (pos < 0) {
                    break;
                } else if (pos < classifyItem.getCount()) {
                    return tabIndex;
                } else {
                    pos -= classifyItem.getCount();
                }
            }
        }

        // Positions that fall past the last group, or a call with an empty classifyList, reach
        // this line.
        return getItemCount();
    }

    /**
     * @param itemStart  Item view Start
     * @param itemEnd    Item view End
     * @param windowSize View start
     * @param windowEnd  View end
     * @return view percent
     */
    private float overlapRatio(int itemStart, int itemEnd, int windowSize, int windowEnd) {
        // Both ranges are inclusive, and the result is the visible fraction of the item range.
        // Example: item 10..19 with window 15..30 overlaps at 15..19, giving 5/10 = 0.5. Disjoint
        // ranges give 0.
        int itemSize = itemEnd - itemStart + 1;
        if (itemStart > windowEnd || itemEnd < windowSize) {
            return 0;
        }
        int istart = Math.max(windowSize, itemStart);
        int iend = Math.min(windowEnd, itemEnd);
        final float ratio = Math.abs((iend - istart + 1) * 1.0f / itemSize);
        return ratio;
    }


    class WorldItemViewHolder extends RecyclerView.ViewHolder {
        BaseWorldClassifyColumnView columnView;

        public WorldItemViewHolder(@NonNull View itemView) {
            super(itemView);
            columnView = (BaseWorldClassifyColumnView) itemView;
            // Columns wrap their width and fill the height, since -1 is MATCH_PARENT.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, -1);
            columnView.setLayoutParams(lp);
        }

        public void setData(ClassifyTagInfo tagInfo, WorldClassifyColumnItem columnItem, int classifyCount, int pos) {
            // Only local columns in the _GP view get the end offset and the style 3 click
            // behaviour.
            if (tagInfo.isLocal && columnView instanceof WorldLocalColumnView_GP) {
                WorldClassifyColumnView_GP worldLocalColumnView_gp = (WorldClassifyColumnView_GP) columnView;
                worldLocalColumnView_gp.setEndOffset(hasMoreEntry);
                // In style 3 a local column opens WorldLocalActivity while the More entry exists.
                // Otherwise its listener is cleared, so a recycled view does not keep an old one.
                if (MyStyleManager.get().getStyle() == 3) {
                    if (hasMoreEntry) {
                        worldLocalColumnView_gp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                WorldLocalActivity.toActivity(columnView.getContext());
                            }
                        });
                    } else {
                        worldLocalColumnView_gp.setOnClickListener(null);
                    }
                }
            }

            columnView.setData(tagInfo, columnItem, classifyCount, pos);
        }
    }

    /**
     * Holds the More row. The click listener is attached once here and reads the style at click
     * time: style 2 unfolds the view in place, style 3 opens WorldLocalActivity.
     */
    class WorldItemMoreHolder extends RecyclerView.ViewHolder {

        WorldLocalMoreView moreView;

        public WorldItemMoreHolder(@NonNull View itemView) {
            super(itemView);
            moreView = (WorldLocalMoreView) itemView;
            moreView.setMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int selectStyle = MyStyleManager.get().getStyle();
                    if (selectStyle == 2) {
                        moreView.clickUnfold();
                    } else if (selectStyle == 3) {
                        WorldLocalActivity.toActivity(moreView.getContext());
                    }
                }
            });
        }

        /**
         * Reads the adapter's current enableUnfold and moreItem on every bind, so the row reflects
         * the latest splitItemData result.
         */
        public void setData() {
            moreView.setEnableUnfold(enableUnfold);
            moreView.setData(moreItem);
        }
    }
}
