/*
 * Builds a list of display areas from the classify data that WorldDataManager returns for argument
 * 1, turning the beans into WorldClassifyItem entries held in netDataList and collecting into
 * classifyTagList the tag info of the areas that advance classifyIndex. dealClassifyList rebuilds
 * both lists from scratch and dispatches on each bean's type to helpers that pack its content into
 * columns, while a running startCount gives every area its column offset. setDataChange runs a
 * rebuild of local data through WorldLocalImpl and then of classify data, and the dataChange and
 * dealingData flags turn requests that arrive during a pass into one more pass. getNetDataList
 * builds lazily when the list is empty, and getRecommendData refreshes the first area of type 9
 * from RecommendManager using the recommend bean cached by the last build.
 */
package com.ralbetec.jalnoren.world.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalnoren.base.AppGlobal;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameClassifyBean;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.sp.key.SpKeyCache;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyItem;
import com.ralbetec.jalnoren.world.pojo.WorldViewItem;
import com.ralbetec.jalnoren.world.recommend.RecommendAreaHelper;
import com.ralbetec.jalnoren.world.recommend.RecommendManager;
import com.ralbetec.jalnoren.world.service.WorldMainService;
import com.ralbetec.jalnoren.world.util.AreaDataPollUtil;
import com.ralbetec.jalnoren.world.util.ShuffleSortHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 描述：首页数据
 */
public class WorldMainModelImpl implements WorldMainService.ModelService {
    /**
     * 网络请求的数据
     */
    CopyOnWriteArrayList<WorldClassifyItem> netDataList = new CopyOnWriteArrayList<>();
    /**
     * 分类数据
     */
    CopyOnWriteArrayList<ClassifyTagInfo> classifyTagList = new CopyOnWriteArrayList<>();

    /**
     * Set by setDataChange on every call; onDataChange clears it before a pass and, if it is set
     * again while that pass runs, starts another pass, so a request that arrives mid-rebuild is
     * not lost.
     */
    boolean dataChange = false;
    /**
     * True while setDataChange is running onDataChange; a nested setDataChange call then only
     * raises dataChange instead of starting its own rebuild. It is reset after the try/catch, so
     * an exception in a pass does not leave it set.
     */
    boolean dealingData = false;
    /**
     * Last bean seen with isRecommend() true, stored by dealClassifyItemList or
     * dealTheme4ClassifyItemList; getRecommendData returns null while it is unset.
     * dealClassifyList clears the lists but not this field, so a bean from an earlier build stays
     * here.
     */
    private GameClassifyBean cacheRecommendClassifyBean;

    /**
     * RecommendManager is initialised at construction, before any build or getRecommendData call
     * asks it for recommend items.
     */
    public WorldMainModelImpl() {
        RecommendManager.INSTANCE.init();
    }

    /**
     * One rebuild pass: local data is reprocessed before the classify areas, then the method calls
     * itself again if dataChange was raised meanwhile. Example: a setDataChange call made during
     * dealClassifyList sets dataChange, so a second pass follows; with no further calls the second
     * pass ends the chain.
     */
    private void onDataChange() {
        dataChange = false;
        //重新处理本地数据
        WorldLocalImpl.get().dealLocalData();
        //处理模块数据
        dealClassifyList();
        if (dataChange) {
            onDataChange();
        }
    }

    /**
     * 获取网络拿到的数据
     */
    @Override
    public List<WorldClassifyItem> getNetDataList() {
        // Builds the areas on demand when nothing is built yet; if the source still has no
        // classify data the list stays empty. The field itself is returned, so a holder of it sees
        // later clears and rebuilds.
        if (netDataList == null || netDataList.isEmpty()) {
            dealClassifyList();
        }
        return netDataList;
    }

    /**
     * 获取推荐的数据
     */
    @Override
    public WorldClassifyItem getRecommendData() {
        // Null unless a build has produced areas and a recommend bean has been cached.
        if (netDataList == null || netDataList.isEmpty() || cacheRecommendClassifyBean == null) {
            return null;
        }
        //保证只有一个推荐的数据
        for (WorldClassifyItem data : netDataList) {
            // Only the first area with area type 9 is used; its column list is replaced on every
            // call with a new list from RecommendManager, requested with the area's count.
            if (data.getAreaType() == 9) {
                //动态曝光数据
                data.setDataList(RecommendManager.INSTANCE.getRecommendItemList(cacheRecommendClassifyBean, data.getCount()));
                return data;
            }
        }
        return null;
    }

    /**
     * 获取分类区域的位置
     */
    @Override
    public List<ClassifyTagInfo> getTagList() {
        // A new list per call: the local area's tag comes first, and only when that area exists
        // with a positive count, followed by the tags left in classifyTagList by the last build.
        List<ClassifyTagInfo> list = new ArrayList<>();
        WorldClassifyItem localData = getLocalData();
        if (localData != null && localData.getCount() > 0) {
            list.add(localData.getTagInfo());
        }
        list.addAll(classifyTagList);
        return list;
    }

    /**
     * 通知需要处理数据
     */
    @Override
    public void setDataChange() {
        // Raising the flag first lets a call made while a pass is running be picked up by
        // onDataChange's recheck; only the outermost call runs passes. An exception from a pass is
        // logged and swallowed, and dealingData is cleared afterwards either way.
        dataChange = true;
        if (!dealingData) {
            dataChange = false;
            dealingData = true;
            try {
                onDataChange();
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
            dealingData = false;
        }
    }

    /**
     * 处理分类
     */
    private synchronized void dealClassifyList() {
        // Both lists are emptied before the source is read, so an empty source leaves no areas and
        // no tags. The method is synchronized, so two builds never interleave their adds.
        netDataList.clear();
        classifyTagList.clear();
        List<GameClassifyBean> classifyList = null;
        // The manager's list is copied into a CopyOnWriteArrayList, so the loop below iterates
        // that copy rather than the manager's own list.
        List<GameClassifyBean> bdClassifyList = WorldDataManager.getInstance().getClassifyDataList(1);
        if (bdClassifyList == null || bdClassifyList.isEmpty()) {
            classifyList = null;
        } else {
            classifyList = new CopyOnWriteArrayList<>(bdClassifyList);
        }
        if (classifyList == null) {
            return;
        }

        // RecommendAreaHelper receives the full classify list before any area is built, including
        // beans that the loop later skips.
        RecommendAreaHelper.INSTANCE.collectAllClassify(classifyList);


        // startCount is the running column offset handed to each area's tag and columns and
        // advanced by each tag's size; classifyIndex counts only the areas added to
        // classifyTagList and is stamped on view items as their area's index.
        int startCount = 0;//记录分类的起始顺序
        int classifyIndex = 0;//记录分类的顺序
        for (GameClassifyBean classifyInfo : classifyList) {
            // Null beans are skipped without advancing either counter.
            if (classifyInfo == null) {
                continue;
            }

            // 把classifyInfo的content复制一份
            List<GameAndVideoBean> content = classifyInfo.getContent();
            // Working copy of the content, empty when content is null, so the shuffle below never
            // reorders the bean's own list.
            List<GameAndVideoBean> cloneList = new ArrayList<>(content != null ? content : new ArrayList<>());

            //如果是主题，需要拆分成多个条目
            if (classifyInfo.getType() == GameClassifyBean.Type.SingleTheme) {
                AreaDataPollUtil.putGameClassifyQueue(classifyInfo);
                List<WorldViewItem> children;
                WorldViewItem subItem;
                int theme4Size = cloneList.size();
                // Number of single-theme entries: when looping, max(loopCount, 1) capped by the
                // item count, otherwise every item. Example: loop with loopCount 0 and 5 items
                // gives 1; loopCount 3 with 2 items gives 2; no loop with 5 items gives 5.
                theme4Size = Math.min(classifyInfo.isLoop() ? Math.max(classifyInfo.getLoopCount(), 1) : theme4Size, cloneList.size());
                if (classifyInfo.isLoop()) {
                    // Only the copy is passed to ShuffleSortHelper, keyed by ident or by id when
                    // ident is empty, together with theme4Size; the loop below then takes the
                    // first theme4Size entries of that copy.
                    new ShuffleSortHelper<GameAndVideoBean>(SpKeyCache.LOOP_SHOW_COUNT_SINGLE_THEME)
                            .sort(cloneList,
                                    item -> {
                                        String ident = item.getIdent();
                                        if (TextUtils.isEmpty(ident)) {
                                            ident = item.getId();
                                        }
                                        return ident;
                                    }, theme4Size
                            );
                }
                // Each chosen item becomes its own area holding one SingleTheme column with one
                // child, kept off the tab and not counted in classifyIndex.
                for (int i = 0; i < theme4Size; i++) {
                    children = new ArrayList<>(cloneList.size());

                    GameAndVideoBean baseGameInfo = cloneList.get(i);
                    subItem = new WorldViewItem(baseGameInfo, WorldViewItem.ViewType.SingleTheme);
                    subItem.moduleName = classifyInfo.getName();
                    subItem.moduleType = classifyInfo.getType();
                    subItem.moduleId = classifyInfo.id;
                    subItem.indexInClassify = i;
                    subItem.classifyIndex = classifyIndex;
                    children.add(subItem);
                    WorldClassifyColumnItem columnItem = WorldClassifyColumnItem.createClassifyColumnItem(WorldClassifyColumnItem.ViewType.SingleTheme, children);
                    WorldClassifyItem classifyItem = new WorldClassifyItem();
                    classifyItem.setAreaType(classifyInfo.getType());
                    classifyItem.setDataList(Collections.singletonList(columnItem));
                    classifyItem.setDisplayOnTab(false);
                    // startCount is raised before the tag is made, so each single-theme area takes
                    // the next offset. Example: startCount 4 with three items gives tags at 5, 6
                    // and 7 and leaves startCount at 7.
                    startCount++;//动态偏移
                    classifyItem.setTagInfo(ClassifyTagInfo.createMainPageThemeTagInfo(classifyInfo, startCount));
                    netDataList.add(classifyItem);
                }
            } else if (classifyInfo.getType() == GameClassifyBean.Type.Course) {
                // A Course area carries a column from createCourseColumnItem, which is not given
                // the bean's content; its tag starts at the current offset and startCount moves on
                // by the tag's size.
                L.d("Course", "获取到课程分类：" + classifyInfo);
                WorldClassifyColumnItem columnItem = WorldClassifyColumnItem.createCourseColumnItem();
                ClassifyTagInfo classifyTagInfo = ClassifyTagInfo.createMainPageThemeTagInfo(classifyInfo, startCount);
                startCount += classifyTagInfo.getSize();
                WorldClassifyItem classifyItem = new WorldClassifyItem();
                classifyItem.setAreaType(classifyInfo.getType());
                classifyItem.setDataList(Collections.singletonList(columnItem));
                classifyItem.setTagInfo(classifyTagInfo);
                classifyItem.setDisplayOnTab(false);
                netDataList.add(classifyItem);
            } else if (classifyInfo.getType() == GameClassifyBean.Type.Normal || classifyInfo.getType() == GameClassifyBean.Type.NewLive || classifyInfo.getType() == GameClassifyBean.Type.IP
                    || classifyInfo.getType() == GameClassifyBean.Type.Recommend || classifyInfo.getType() == GameClassifyBean.Type.LimitFree) {
                // These five types share one path: columns from dealClassifyItemList, the whole
                // area skipped when there are none, a tag spanning the column count and summed
                // widths, and no tab entry or classifyIndex step.
                List<WorldClassifyColumnItem> columnItemList = dealClassifyItemList(classifyInfo, startCount, classifyIndex);
                if (columnItemList.isEmpty()) {
                    continue;
                }
                // Every column of a NewLive area, including any IP pair columns built by
                // dealClassifyItemList, gets the NewLive column view type.
                if (classifyInfo.getType() == GameClassifyBean.Type.NewLive) {
                    for (WorldClassifyColumnItem columnItem : columnItemList) {
                        columnItem.setViewType(WorldClassifyColumnItem.ViewType.NewLive);
                    }
                }
                int columnWidth = 0;
                for (WorldClassifyColumnItem columnItem : columnItemList) {
                    columnWidth += columnItem.getColumnWidth();
                }
                // createTagInfo gets the offset, the number of columns and their summed width; the
                // tag's size then moves startCount on for the next area.
                ClassifyTagInfo classifyTagInfo = ClassifyTagInfo.createTagInfo(classifyInfo, startCount, columnItemList.size(), columnWidth);
                startCount += classifyTagInfo.getSize();
                WorldClassifyItem classifyItem = new WorldClassifyItem();
                classifyItem.setAreaType(classifyInfo.getType());
                classifyItem.setDataList(columnItemList);
                classifyItem.setTagInfo(classifyTagInfo);
                classifyItem.setDisplayOnTab(false);
                netDataList.add(classifyItem);

            } else if (classifyInfo.getType() == GameClassifyBean.Type.Scroll || classifyInfo.getType() == GameClassifyBean.Type.Theme3) {
                //支持分类合并的地方

                //天降好礼只有一条不存在该模块
                if (classifyInfo.getType() == GameClassifyBean.Type.Scroll && (CollectionUtil.isEmpty(classifyInfo.getContent()) || classifyInfo.getContent().size() <= 1)) {
                    // A Scroll area needs at least two items; with none or one it is skipped and
                    // uses no offset.
                    continue;
                }
                // All items of a Scroll or Theme3 area go into one column, so the offset advances
                // by exactly one, and only when handleMergeColumnsData added an area.
                boolean isDataAdded = handleMergeColumnsData(classifyInfo, netDataList, startCount, classifyIndex);
                if (isDataAdded) {
                    startCount += 1;
                }
            } else {
                List<WorldClassifyColumnItem> columnItemList;
                // Remaining types: Theme4 goes through its own packer, any other type through
                // dealClassifyItemList.
                if (classifyInfo.getType() != GameClassifyBean.Type.Theme4) {
                    columnItemList = dealClassifyItemList(classifyInfo, startCount, classifyIndex);
                } else {
                    columnItemList = dealTheme4ClassifyItemList(classifyInfo, startCount, classifyIndex);
                }

                if (columnItemList.isEmpty()) {
                    continue;
                }
                int columnWidth = 0;
                for (WorldClassifyColumnItem columnItem : columnItemList) {
                    columnWidth += columnItem.getColumnWidth();
                }
                ClassifyTagInfo classifyTagInfo = ClassifyTagInfo.createTagInfo(classifyInfo, startCount, columnItemList.size(), columnWidth);

                startCount += classifyTagInfo.getSize();
                WorldClassifyItem classifyItem = new WorldClassifyItem(classifyTagInfo, columnItemList);
                classifyItem.setAreaType(classifyInfo.getType());

                // Theme4 areas stay off the tab; every other area here gets a tab tag and then
                // advances classifyIndex, after its columns were stamped with the old value, so
                // the first such area uses index 0.
                if (classifyInfo.getType() == GameClassifyBean.Type.Theme4) {
                    classifyItem.setDisplayOnTab(false);
                } else {
                    classifyIndex++;
                    classifyTagList.add(classifyTagInfo);
                }
                netDataList.add(classifyItem);
            }
        }
    }

    /**
     * 处理分类模块的列数据
     */
    @NonNull
    private List<WorldClassifyColumnItem> dealClassifyItemList(GameClassifyBean classifyBean, int startCount, int classifyIndex) {
        // Returns an empty list for a null bean, or for empty content unless the bean is a
        // recommend area, whose columns come from RecommendManager rather than from its content.
        List<WorldClassifyColumnItem> result = new ArrayList<>();
        if (classifyBean == null) {
            return result;
        }

        List<GameAndVideoBean> content = classifyBean.getContent();
        if ((content == null || content.isEmpty()) && !classifyBean.isRecommend()) {
            return result;
        }
        if (classifyBean.isRecommend()) {
            //是推荐模块
            this.cacheRecommendClassifyBean = classifyBean;
            // Recommend columns are added only while RecommendManager is enabled; the bean is
            // cached either way so getRecommendData can refresh it later.
            if (RecommendManager.INSTANCE.isEnable()) {
                List<WorldClassifyColumnItem> recommendItemList = RecommendManager.INSTANCE.getRecommendItemList(classifyBean, startCount);
                if (!CollectionUtil.isEmpty(recommendItemList)) {
                    result.addAll(recommendItemList);
                }
            }
        } else {
            List<GameAndVideoBean> gameVideoList = new ArrayList<>();
            List<GameAndVideoBean> filteredList = new ArrayList<>();
            for (GameAndVideoBean gameAndVideoBean : content) {
                //过滤不可用的游戏
                switch (gameAndVideoBean.getType()) {
                    // Type 1 items are kept only when WorldGameManager reports them available, and
                    // are dropped when local filtering is on in the common config, the game is
                    // installed and the item allows filtering. Types 2, 3, 8 and 10 go to the game
                    // and video list, 6 and 7 to the IP list, and every other type is dropped.
                    case 1:
                        if (WorldGameManager.getInstance().isAvailable(gameAndVideoBean.ident)) {
                            if (AppGlobal.commonConfig.filterLocalData && WorldGameManager.getInstance().isInstall(gameAndVideoBean.getIdent()) && gameAndVideoBean.isFilterLocalEnable()) {
                                break;
                            }
                            gameVideoList.add(gameAndVideoBean);
                        }
                        break;
                    case 2:
                    case 3:
                    case 8:
                    case 10:
                        gameVideoList.add(gameAndVideoBean);
                        break;
                    case 6:
                    case 7:
                        filteredList.add(gameAndVideoBean);
                        break;
                    default:
                        break;
                }
            }
            // IP items are numbered after the game and video items, so their indexInClassify
            // starts at this count, and their columns follow the game and video columns because
            // startCount is advanced by that column count.
            int videoCount = gameVideoList.size();
            List<WorldClassifyColumnItem> dealItemListResult = dealGameAndVideoList(gameVideoList, classifyBean, startCount, classifyIndex);
            result.addAll(dealItemListResult);//处理video数据
            startCount += dealItemListResult.size();
            WorldViewItem worldViewItem;
            WorldViewItem[] worldViewItems;
            // IP items are paired two per column, with i advanced inside the inner loop.
            // columnIndex uses i before its increment, so both items of a pair share startCount +
            // i / 2. Example: three IP items with startCount 5 give the column [0,1] at 5 and [2]
            // at 6.
            for (int i = 0; i < filteredList.size(); ) {
                worldViewItems = new WorldViewItem[2];
                for (int j = 0; j < 2; j++) {
                    if (i < filteredList.size()) {
                        worldViewItem = new WorldViewItem(filteredList.get(i), WorldViewItem.ViewType.IP);
                        worldViewItem.moduleName = classifyBean.getName();
                        worldViewItem.moduleType = classifyBean.getType();
                        worldViewItem.moduleId = classifyBean.id;
                        worldViewItem.indexInClassify = i + videoCount;
                        worldViewItem.columnIndex = startCount + i / 2;
                        worldViewItem.classifyType = 0;
                        worldViewItem.classifyIndex = classifyIndex;
                        worldViewItems[j] = worldViewItem;
                        i++;
                    }
                }
                int viewType = WorldClassifyColumnItem.ViewType.IP;
                // An odd last item leaves the second slot null and is emitted as a single-item
                // column.
                if (worldViewItems[1] == null) {//只有一个元素的情况
                    result.add(WorldClassifyColumnItem.createClassifyColumnItem(viewType, worldViewItems[0]));
                } else {
                    result.add(WorldClassifyColumnItem.createClassifyColumnItem(viewType, worldViewItems));
                }
            }
        }
        return result;
    }


    /**
     * Scroll items are Large; in Theme3 only the first item becomes Landscape, when its style data
     * has top set type "2"; everything else is Normal.
     */
    private int getItemViewType(int position, GameClassifyBean gameCLassifyBean) {
        int viewType = WorldViewItem.ViewType.Normal;
        if (gameCLassifyBean == null) {
            return viewType;
        }
        if (gameCLassifyBean.getType() == GameClassifyBean.Type.Scroll) {
            viewType = WorldViewItem.ViewType.Large;
        } else if (gameCLassifyBean.getType() == GameClassifyBean.Type.Theme3) {
            if (position == 0) {
                if (gameCLassifyBean.getStyleFieldDataBean() != null && "2".equals(gameCLassifyBean.getStyleFieldDataBean().getTopSetType())) {
                    viewType = WorldViewItem.ViewType.Landscape;
                }
            }
        }
        return viewType;
    }

    /**
     * 处理合并列的数据，返回是否添加了数据
     */
    private boolean handleMergeColumnsData(GameClassifyBean classifyInfo, CopyOnWriteArrayList<WorldClassifyItem> netDataList, int indexS, int classifyIndex) {
        // Returns false and adds nothing for a null bean, when UIUtil.isLowDevice() is true, or
        // with empty content; the caller then leaves startCount unchanged. The netDataList
        // parameter is the list the area is appended to; dealClassifyList passes its own field.
        if (classifyInfo == null) {
            return false;
        }
        // 低端设备不处理
        if (UIUtil.isLowDevice()) {
            return false;
        }
        List<GameAndVideoBean> content = classifyInfo.getContent();
        if (content == null || content.isEmpty()) {
            return false;
        }

        WorldViewItem worldViewItem;
        List<WorldViewItem> worldViewItemList;
        WorldClassifyItem classifyItem = new WorldClassifyItem();
        worldViewItemList = new ArrayList<>(content.size());
        // Each content bean is stamped with the area's id in place, so the source beans are
        // changed, and each becomes a view item whose style comes from getItemViewType by its
        // position.
        for (int i = 0; i < content.size(); i++) {
            GameAndVideoBean gameAndVideoBean = content.get(i);
            gameAndVideoBean.setClassifyId(classifyInfo.getId());
            int itemViewType = getItemViewType(i, classifyInfo);//获取item样式
            worldViewItem = new WorldViewItem(gameAndVideoBean, itemViewType);
            worldViewItem.moduleName = classifyInfo.getName();
            worldViewItem.moduleType = classifyInfo.getType();
            worldViewItem.moduleId = classifyInfo.getId();
            worldViewItem.indexInClassify = i;
            worldViewItem.classifyIndex = classifyIndex;
            worldViewItem.classifyType = 0;
            worldViewItemList.add(worldViewItem);
        }
        // One column holds every item, and the tag spans one column of that column's width at
        // offset indexS.
        int columnType = classifyInfo.getType() == GameClassifyBean.Type.Theme3 ? WorldClassifyColumnItem.ViewType.Theme3 : WorldClassifyColumnItem.ViewType.Scroll;
        WorldClassifyColumnItem columnItem = WorldClassifyColumnItem.createClassifyColumnItem(columnType, worldViewItemList);
        classifyItem.setDataList(Collections.singletonList(columnItem));
        classifyItem.setTagInfo(ClassifyTagInfo.createTagInfo(classifyInfo, indexS, 1, columnItem.getColumnWidth()));
        classifyItem.setDisplayOnTab(false);
        netDataList.add(classifyItem);
        return true;
    }

    /**
     * Bit mask of the slots an item takes in a four-slot game column, bits 0 to 3: Landscape takes
     * bits 0 and 2 (0b101), Large bits 0 and 1 (0b11), any other style bit 0 alone.
     * dealGameAndVideoList shifts these masks to test whether a following item fits.
     */
    private int getIntMartix(WorldViewItem worldViewItem) {
        if (worldViewItem.viewType == WorldViewItem.ViewType.Landscape) {
            return 5;
        } else if (worldViewItem.viewType == WorldViewItem.ViewType.Large) {
            return 3;
        } else {
            return 1;
        }
    }

    /**
     * 把游戏和视频数据组合成列
     */
    private List<WorldClassifyColumnItem> dealGameAndVideoList(List<GameAndVideoBean> list, GameClassifyBean classifyBean, int indexS, int classifyIndex) {
        // startCount counts the columns produced here, so a view item's columnIndex is indexS plus
        // the number of columns before its own; only the last branch advances it.
        int startCount = 0;
        List<WorldClassifyColumnItem> result = new ArrayList<>();
        WorldViewItem worldViewItem;
        WorldViewItem worldViewItemT;
        // LimitFree puts every item in one column, each with indexInClassify 0 and columnIndex
        // indexS.
        if (classifyBean.getType() == GameClassifyBean.Type.LimitFree) {
            List<WorldViewItem> worldViewItemList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                GameAndVideoBean gameAndVideoBean = list.get(i);
                worldViewItem = new WorldViewItem(gameAndVideoBean, WorldViewItem.ViewType.LimitFree);
                worldViewItem.moduleName = classifyBean.getName();
                worldViewItem.moduleType = classifyBean.getType();
                worldViewItem.moduleId = classifyBean.id;
                worldViewItem.indexInClassify = 0;
                worldViewItem.columnIndex = startCount + indexS;
                worldViewItem.classifyType = 0;
                worldViewItemList.add(worldViewItem);
            }
            result.add(WorldClassifyColumnItem.createClassifyColumnItem(WorldClassifyColumnItem.ViewType.LimitFree, worldViewItemList));
        } else if (classifyBean.getType() == GameClassifyBean.Type.NewLive) {
            // NewLive shows one item when not looping, otherwise max(loopCount, 1), capped by the
            // list size; each shown item gets its own column, all at columnIndex indexS. Example:
            // loopCount 3 with 2 items shows 2; an empty list shows none.
            int showLoopCount = classifyBean.isLoop() ? Math.max(classifyBean.getLoopCount(), 1) : 1;
            List<GameAndVideoBean> cloneList = new ArrayList<>(list);
            showLoopCount = Math.min(showLoopCount, cloneList.size());
            // As for single themes, only the copy is shuffled, keyed by ident or by id, before its
            // first showLoopCount entries are taken.
            if (classifyBean.isLoop()) {
                new ShuffleSortHelper<GameAndVideoBean>(SpKeyCache.LOOP_SHOW_COUNT_NEW_LIVE)
                        .sort(cloneList,
                                item -> {
                                    String ident = item.getIdent();
                                    if (TextUtils.isEmpty(ident)) {
                                        ident = item.getId();
                                    }
                                    return ident;
                                }, showLoopCount
                        );
            }
            for (int i = 0; i < showLoopCount; i++) {
                GameAndVideoBean gameAndVideoBean = cloneList.get(i);
                worldViewItem = new WorldViewItem(gameAndVideoBean, WorldViewItem.ViewType.NewLive);
                worldViewItem.moduleName = classifyBean.getName();
                worldViewItem.moduleType = classifyBean.getType();
                worldViewItem.moduleId = classifyBean.id;
                worldViewItem.indexInClassify = 0;
                worldViewItem.columnIndex = startCount + indexS;
                worldViewItem.classifyType = 0;
                result.add(WorldClassifyColumnItem.createClassifyColumnItem(WorldClassifyColumnItem.ViewType.NewLive, worldViewItem));
            }
        } else {
            List<WorldViewItem> worldViewItemList;
            // General path: i is advanced inside the body as items are consumed, and each pass
            // emits exactly one column, after which startCount advances.
            for (int i = 0; i < list.size(); ) {
                GameAndVideoBean gameAndVideoBean = list.get(i);
                int viewType;
                worldViewItem = WorldViewItem.createGameViewItem(gameAndVideoBean);
                worldViewItem.moduleName = classifyBean.getName();
                worldViewItem.moduleType = classifyBean.getType();
                worldViewItem.moduleId = classifyBean.id;
                worldViewItem.indexInClassify = i;
                worldViewItem.classifyIndex = classifyIndex;
                worldViewItem.columnIndex = startCount + indexS;
                worldViewItem.classifyType = 0;
                // Items of a recommend area are marked with classifyType 1, all others keep 0.
                if (classifyBean.isRecommend()) {
                    worldViewItem.classifyType = 1;
                }

                i++;

                // A video (type 2, 3 or 9) is paired with the next item only if that is also a
                // video; otherwise it forms a single-item column and the next item starts a new
                // pass.
                if (isVideo(gameAndVideoBean)) {
                    //视频
                    worldViewItem.viewType = WorldViewItem.ViewType.Video;
                    worldViewItemT = null;
                    if (i < list.size()) {
                        GameAndVideoBean gameAndVideoBeanT = list.get(i);
                        if (isVideo(gameAndVideoBeanT)) {
                            worldViewItemT = new WorldViewItem(gameAndVideoBeanT, WorldViewItem.ViewType.Video);
                            worldViewItemT.moduleName = classifyBean.getName();
                            worldViewItemT.moduleType = classifyBean.getType();
                            worldViewItemT.moduleId = classifyBean.id;
                            worldViewItemT.indexInClassify = i;
                            worldViewItemT.classifyIndex = classifyIndex;
                            worldViewItemT.columnIndex = startCount + indexS;
                            worldViewItemT.classifyType = 0;
                            if (classifyBean.isRecommend()) {
                                worldViewItemT.classifyType = 1;
                            }

                            i++;
                            result.add(WorldClassifyColumnItem.createClassifyColumnItem(WorldClassifyColumnItem.ViewType.Video_Normal, worldViewItem, worldViewItemT));
                        } else {
                            result.add(WorldClassifyColumnItem.createClassifyColumnItem(WorldClassifyColumnItem.ViewType.Video_Normal, worldViewItem));
                        }
                    } else {
                        result.add(WorldClassifyColumnItem.createClassifyColumnItem(WorldClassifyColumnItem.ViewType.Video_Normal, worldViewItem));
                    }
                } else if (isUrlInfoVideo(gameAndVideoBean)) {
                    // 链接视频
                    worldViewItem.viewType = WorldViewItem.ViewType.UrlInfoVideo;
                    // Link videos (type 10) pair the same way, only with another link video, so a
                    // video and a link video never share a column.
                    worldViewItemT = null;
                    if (i < list.size()) {
                        GameAndVideoBean gameAndVideoBeanT = list.get(i);
                        if (isUrlInfoVideo(gameAndVideoBeanT)) {
                            worldViewItemT = new WorldViewItem(gameAndVideoBeanT, WorldViewItem.ViewType.UrlInfoVideo);
                            worldViewItemT.moduleName = classifyBean.getName();
                            worldViewItemT.moduleType = classifyBean.getType();
                            worldViewItemT.moduleId = classifyBean.id;
                            worldViewItemT.indexInClassify = i;
                            worldViewItemT.classifyIndex = classifyIndex;
                            worldViewItemT.columnIndex = startCount + indexS;
                            worldViewItemT.classifyType = 0;
                            if (classifyBean.isRecommend()) {
                                worldViewItemT.classifyType = 1;
                            }

                            i++;
                            result.add(WorldClassifyColumnItem.createClassifyColumnItem(WorldClassifyColumnItem.ViewType.Video_Normal, worldViewItem, worldViewItemT));
                        } else {
                            result.add(WorldClassifyColumnItem.createClassifyColumnItem(WorldClassifyColumnItem.ViewType.Video_Normal, worldViewItem));
                        }
                    } else {
                        result.add(WorldClassifyColumnItem.createClassifyColumnItem(WorldClassifyColumnItem.ViewType.Video_Normal, worldViewItem));
                    }
                } else {
                    //单排
                    if (worldViewItem.viewType == WorldViewItem.ViewType.Large) {
                        // A game whose created view item is Large fills a Game_Large column alone.
                        result.add(WorldClassifyColumnItem.createClassifyColumnItem(WorldClassifyColumnItem.ViewType.Game_Large, worldViewItem));
                    } else {
                        // Other games start a column of up to four slots: intMartix records the
                        // taken slots, and viewType starts as the first bean's viewType and is
                        // multiplied by 10 and extended for each later slot, by the placed bean's
                        // viewType or by 1 for a slot left empty.
                        worldViewItemList = new ArrayList<>(4);
                        worldViewItemList.add(worldViewItem);
                        //存在需要补齐
                        int intMartix = getIntMartix(worldViewItem);
                        viewType = gameAndVideoBean.viewType;
                        // Slots 1 to 3 are tried in order, jint being the single bit of slot j: 2,
                        // 4, then 8.
                        for (int j = 1; j < 4; j++) {
                            int jint = 1 << j;//左移
                            if (i >= list.size()) {//不存在下一个了,补齐
                                // With no items left, each free slot is padded with 1. (a | b) >=
                                // a + b holds only when a and b share no bit, so this tests that
                                // the slot is free; padding does not update the mask.
                                if ((intMartix | jint) >= (intMartix + jint)) {
                                    viewType = viewType * 10 + 1;
                                } else {
                                    //说明某个位置已经有元素占了
                                    continue;
                                }
                            } else {
                                GameAndVideoBean gameAndVideoBeanT = list.get(i);
                                boolean tVideo = this.isVideo(gameAndVideoBeanT);
                                // A video or link video ends the column at once, leaving later
                                // slots unpadded, and starts the next column.
                                if (tVideo || isUrlInfoVideo(gameAndVideoBeanT)) {
                                    //强制另起一行做为2视频显示
                                    break;
                                }
                                WorldViewItem worldViewItem1 = WorldViewItem.createGameViewItem(gameAndVideoBeanT);
                                worldViewItem1.moduleName = classifyBean.getName();
                                worldViewItem1.moduleType = classifyBean.getType();
                                worldViewItem1.moduleId = classifyBean.id;
                                worldViewItem1.indexInClassify = i;
                                worldViewItem1.classifyIndex = classifyIndex;
                                worldViewItem1.columnIndex = startCount + indexS;
                                //动态取值
                                worldViewItem1.classifyType = 0;
                                if (classifyBean.isRecommend()) {
                                    worldViewItem1.classifyType = 1;
                                }

                                // A following Large game is not placed: each free slot still ahead
                                // is padded with 1 and the Large game opens the next column.
                                if (worldViewItem1.viewType == WorldViewItem.ViewType.Large) {//如果是单排的话强制下一行展示
                                    if ((intMartix | jint) != intMartix + jint) {
                                        continue;
                                    }
                                    viewType = viewType * 10 + 1;
                                } else {
                                    int currentIntMartix = getIntMartix(worldViewItem1);
                                    int moveIntMartiX = currentIntMartix << j;
                                    // The next game is placed only if its mask, shifted to slot j,
                                    // overlaps no taken slot and stays within the four slots; its
                                    // viewType is appended, it is consumed and the masks merge. A
                                    // shifted mask past 0b1111 pads the slot with 1 and leaves the
                                    // item for the next column; an overlap skips the slot.
                                    if ((intMartix | moveIntMartiX) >= intMartix + moveIntMartiX) {
                                        if ((intMartix | moveIntMartiX) <= 0b1111) {
                                            //4 个满足
                                            viewType = viewType * 10 + gameAndVideoBeanT.viewType;
                                            i++;
                                            worldViewItemList.add(worldViewItem1);

                                            // The column closes once slots 0 and 1, or all four,
                                            // are taken. Example: two Normal games give 0b1 | 0b10
                                            // = 0b11, a two-item column. Landscape (0b101) then
                                            // two Normal games: slot 1 gives 0b111, slot 2
                                            // overlaps and is skipped, slot 3 gives 0b1111 and
                                            // closes the column.
                                            if ((intMartix | moveIntMartiX) == 0b11 || (intMartix | moveIntMartiX) == 0b1111) {
                                                break;
                                            } else {
                                                intMartix = intMartix | moveIntMartiX;//合并
                                            }

                                        } else {
                                            viewType = viewType * 10 + 1;
                                        }

                                    } else {
                                        continue;
                                    }
                                }
                            }
                        }
                        // Example: a lone Normal game whose bean viewType is v, with nothing after
                        // it, pads slots 1 to 3 and ends with viewType v * 1000 + 111.
                        result.add(WorldClassifyColumnItem.createClassifyColumnItem(viewType, worldViewItemList));
                    }
                }

                startCount++;
            }
        }
        return result;
    }

    private boolean isVideo(GameAndVideoBean gameAndVideoBean) {
        return gameAndVideoBean.getType() == 2
                || gameAndVideoBean.getType() == 3
                || gameAndVideoBean.getType() == 9;
    }

    private boolean isUrlInfoVideo(GameAndVideoBean gameAndVideoBean) {
        return gameAndVideoBean.getType() == 10;
    }

    /**
     * 获取本地数据
     */
    @Override
    public WorldClassifyItem getLocalData() {
        // The local area comes from the WorldLocalImpl singleton; getTagList puts its tag first
        // when it has items.
        return WorldLocalImpl.get().getWorldLocalItem();
    }

    /**
     * 开始处理本地最近数据
     */
    @Override
    public void setLocalDataChange() {
        // Reprocesses only the local area; unlike setDataChange, the classify areas are not
        // rebuilt.
        WorldLocalImpl.get().dealLocalData();
    }

    /**
     * 处理主题4拆分子项成多列
     */
    @NonNull
    private List<WorldClassifyColumnItem> dealTheme4ClassifyItemList(GameClassifyBean classifyInfo, int indexS, int classifyIndex) {
        // Returns empty for a null bean or when UIUtil.isLowDevice() is true, and for empty
        // content unless the bean is a recommend area, which follows the same RecommendManager
        // path as dealClassifyItemList.
        List<WorldClassifyColumnItem> result = new ArrayList<>();
        if (classifyInfo == null || UIUtil.isLowDevice()) {
            return result;
        }

        List<GameAndVideoBean> content = classifyInfo.getContent();
        if ((content == null || content.isEmpty()) && !classifyInfo.isRecommend()) {
            return result;
        }
        if (classifyInfo.isRecommend()) {
            //是推荐模块
            this.cacheRecommendClassifyBean = classifyInfo;
            if (RecommendManager.INSTANCE.isEnable()) {
                List<WorldClassifyColumnItem> recommendItemList = RecommendManager.INSTANCE.getRecommendItemList(classifyInfo, indexS);
                if (!CollectionUtil.isEmpty(recommendItemList)) {
                    result.addAll(recommendItemList);
                }
            }
        } else {
            List<GameAndVideoBean> gameAndVideoList = new ArrayList<>();
            // Same filter as dealClassifyItemList, except that types 6 and 7 are dropped instead
            // of forming IP columns.
            for (GameAndVideoBean gameAndVideoBean : content) {
                switch (gameAndVideoBean.getType()) {
                    case 1:
                        if (WorldGameManager.getInstance().isAvailable(gameAndVideoBean.ident)) {
                            if (AppGlobal.commonConfig.filterLocalData && WorldGameManager.getInstance().isInstall(gameAndVideoBean.getIdent()) && gameAndVideoBean.isFilterLocalEnable()) {
                                break;
                            }
                            gameAndVideoList.add(gameAndVideoBean);
                        }
                        break;
                    case 2:
                    case 3:
                    case 8:
                    case 10:
                        gameAndVideoList.add(gameAndVideoBean);
                        break;
                    default:
                        break;
                }
            }

            WorldViewItem worldViewItem;
            List<WorldViewItem> worldViewItemList = null;
            // The first three items form one Theme4_Header column, item 0 as Large and items 1 and
            // 2 as Theme4, all at columnIndex indexS. The header is emitted only when the third
            // item is added, so fewer than three usable items produce an empty result.
            for (int i = 0; i < gameAndVideoList.size(); ) {
                int itemViewType = WorldViewItem.ViewType.Theme4;
                if (i < 3) {
                    // 处理单个子主题（前三个）
                    GameAndVideoBean gameAndVideoBean = gameAndVideoList.get(i);
                    itemViewType = (i == 0) ? WorldViewItem.ViewType.Large : itemViewType;
                    worldViewItem = new WorldViewItem(gameAndVideoBean, itemViewType);
                    worldViewItem.moduleName = classifyInfo.getName();
                    worldViewItem.moduleType = classifyInfo.getType();
                    worldViewItem.moduleId = classifyInfo.id;
                    worldViewItem.indexInClassify = i;
                    worldViewItem.columnIndex = indexS;
                    worldViewItem.classifyType = 0;
                    if (worldViewItemList == null) {
                        worldViewItemList = new ArrayList<>();
                    }
                    worldViewItemList.add(worldViewItem);

                    i++;
                    // 检查是否需要收集到一个Column
                    if (i < 3) {
                        // 单个不需要收集
                        continue;
                    }

                    result.add(WorldClassifyColumnItem.createClassifyColumnItem(WorldClassifyColumnItem.ViewType.Theme4_Header, worldViewItemList));
                } else {
                    // 处理双列的子主题（剩余的）
                    GameAndVideoBean gameAndVideoBean = gameAndVideoList.get(i);
                    itemViewType = WorldViewItem.ViewType.Theme4;
                    worldViewItem = new WorldViewItem(gameAndVideoBean, itemViewType);
                    worldViewItem.moduleName = classifyInfo.getName();
                    worldViewItem.moduleType = classifyInfo.getType();
                    worldViewItem.moduleId = classifyInfo.id;
                    worldViewItem.indexInClassify = i;
                    // Later items pair up two per column at indexS + (i - 1) / 2, so items 3 and 4
                    // get offset 1 and items 5 and 6 offset 2.
                    worldViewItem.columnIndex = indexS + ((i - 1) / 2);
                    worldViewItem.classifyType = 0;
                    if (worldViewItemList == null) {
                        worldViewItemList = new ArrayList<>();
                    }
                    worldViewItemList.add(worldViewItem);

                    i++;
                    // 检查是否需要收集到一个Column
                    if (i % 2 == 0 && i < gameAndVideoList.size()) {
                        // 未收集满两个且剩余还有数据，继续收集
                        continue;
                    }
                    // After an odd-index item the pair stays open while items remain; a column is
                    // emitted after each even-index item or at the end, so an unpaired last item
                    // forms its own column. Example: six items give the header [0,1,2], then [3,4]
                    // and [5].
                    result.add(WorldClassifyColumnItem.createClassifyColumnItem(WorldClassifyColumnItem.ViewType.Theme4, worldViewItemList));
                }

                // Reached only after a column is emitted; the continue statements skip it, so
                // items keep collecting into the same list until then.
                worldViewItemList = null;

            }
        }

        return result;
    }
}
