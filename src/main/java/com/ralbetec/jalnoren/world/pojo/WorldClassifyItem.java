/*
 * Entry for one first-level category in a multi-type adapter, pairing a ClassifyTagInfo with that
 * category's column blocks. The constructors store the given list by reference. setDataList()
 * copies entries into the held list and creates a CopyOnWriteArrayList only when none is held yet.
 * update() mirrors another item's tag and columns into this one. getItemType() derives the adapter
 * type from areaType.
 */
package com.ralbetec.jalnoren.world.pojo;

import androidx.annotation.IntDef;

import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.adapter.entity.MultiItemEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @describe 分类及游戏
 */
public class WorldClassifyItem implements MultiItemEntity {

    /**
     * 此数据属于哪个一级tab分类
     */
    private ClassifyTagInfo tagInfo;
    private boolean isLocal = false;
    /**
     * 是否此分类下的游戏 去掉重复展示 并展示在对应的tab上
     */
    private boolean displayOnTab = true;
    /**
     * 此一级分类的二级分类列表
     */
    private List<WorldClassifyColumnItem> dataList;

    public WorldClassifyItem() {
    }

    /**
     * 是本地添加的数据，非后端返回
     */
    public WorldClassifyItem(ClassifyTagInfo tagInfo, List<WorldClassifyColumnItem> dataList, boolean isLocal) {
        this.tagInfo = tagInfo;
        this.dataList = dataList;
        this.isLocal = isLocal;
    }

    public WorldClassifyItem(ClassifyTagInfo tagInfo, List<WorldClassifyColumnItem> dataList) {
        this.tagInfo = tagInfo;
        this.dataList = dataList;
    }

    public void clear() {
        if (dataList != null) {
            dataList.clear();
        }
    }

    /**
     * A negative index passes the size check, throws inside get(), and is logged and turned into
     * null.
     */
    public WorldClassifyColumnItem getColumnItem(int index) {
        if (dataList == null) {
            return null;
        }
        if (dataList.size() > index) {
            try {
                return dataList.get(index);
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
        }
        return null;
    }

    public void setDataList(List<WorldClassifyColumnItem> dataList) {
        if (this.dataList == null) {
            // If a constructor already supplied a list, that list is kept and refilled, so the
            // caller's list changes too.
            this.dataList = new CopyOnWriteArrayList<>();
        }
        // Clearing runs before the copy, so passing this item's own list leaves it empty.
        clear();
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
    }

    /**
     * A null item resets the tag and columns only; isLocal, areaType and displayOnTab keep their
     * values.
     */
    public void update(WorldClassifyItem item) {
        if (item == null) {
            setTagInfo(null);
            clear();
        } else {
            setTagInfo(item.getTagInfo());
            setDataList(item.getDataList());
        }
    }

    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public ClassifyTagInfo getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(ClassifyTagInfo tagInfo) {
        this.tagInfo = tagInfo;
    }

    @Override
    public int getItemType() {
        // Only areaType 7 maps to Video; every other value, including the default 0, is Normal.
        switch (areaType) {
            case 7://视频
                return ItemType.Video;
            default:
                return ItemType.Normal;
        }
    }

    public List<WorldClassifyColumnItem> getDataList() {
        return dataList;
    }

    @IntDef({
            ItemType.Normal,
            ItemType.Video,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
        int Normal = 0;
        int Video = 1;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    private int areaType;

    public int getAreaType() {
        return areaType;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public boolean displayOnTab() {
        return displayOnTab;
    }

    public void setDisplayOnTab(boolean displayOnTab) {
        this.displayOnTab = displayOnTab;
    }
}
