/*
 * Binds a list of classify tabs as one of two row types: type 0 is a plain text tab and type 1 is
 * a video tab drawn by WorldPageDataTabView. The selected index and an animation flag are shared
 * between setCurrentPosition, convert and setShowAnim. Each bind compares the row's adapter
 * position with the selected index to choose the selected or normal styling.
 */
package com.ralbetec.jalnoren.world.adapter;

import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.jalnoren.utils.KidsColorUtil;
import com.ralbetec.android.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyItem;
import com.ralbetec.jalnoren.world.view.WorldPageDataTabView;

import java.util.List;

/**
 * Description：数据Tab的适配器，区分普通和视频两种类型
 */
public class WorldPageDataTabAdapter extends BaseMultiItemQuickAdapter<WorldClassifyItem, BaseViewHolder> {

    //当前选中的classify位置
    private int currentPosition = -1;
    // 视频Tab是否显示动画
    private boolean showAnim = false;


    public void setCurrentPosition(int currentPosition) {
        // Out-of-range indexes, including negatives, return early and keep the previous selection.
        if (currentPosition >= getData().size() || currentPosition < 0) {
            return;
        }
        int oldCurrentPosition = this.currentPosition;
        this.currentPosition = currentPosition;
        // Moving to a video tab redraws only the old and new rows, so moving from 2 to 5 refreshes
        // rows 2 and 5; any other type redraws the whole list.
        if (getData().get(currentPosition).getItemType() == 1) {
            // The starting value of -1 means nothing was selected yet, so there is no old row to
            // refresh.
            if (oldCurrentPosition >= 0) {
                notifyItemChanged(oldCurrentPosition);
            }
            notifyItemChanged(currentPosition);
        } else {
            notifyDataSetChanged();
        }
    }

    public WorldPageDataTabAdapter(List<WorldClassifyItem> classifyItems) {
        super(classifyItems);
        // The value of getItemType on each item picks between these two layouts.
        addItemType(0, R.layout.world_item_page_data_tab_normal);
        addItemType(1, R.layout.world_item_page_data_tab_video);
    }


    @Override
    protected void convert(BaseViewHolder helper, WorldClassifyItem item) {

        boolean selected = currentPosition == helper.getAdapterPosition();
        ClassifyTagInfo tagInfo = item.getTagInfo();
        // Items without tag info return before any view is set, leaving the row's views unchanged.
        if (tagInfo == null) {
            return;
        }

        if (item.getItemType() == 0) {

            // 分类文字
            helper.setText(R.id.tv, tagInfo.getClassifyImgName());

            // 字体颜色
            int textColor;
            if (selected) {
                textColor = tagInfo.getNameSelectColor();
            } else {
                textColor = tagInfo.getNameColor();
            }
            // 未配置颜色时使用默认值，选中字体颜色为白色
            if (textColor == 0) {
                if (selected) {
                    textColor = 0xFFFFFFFF;
                } else {
                    textColor = 0xFFDDC895;
                }
            }
            helper.setTextColor(R.id.tv, textColor);


            // 背景颜色
            int bgColor;
            if (selected) {
                bgColor = tagInfo.getNameSelectBgColor();
            } else {
                // Unselected backgrounds are parsed from a string, while selected ones already
                // arrive as an int.
                bgColor = KidsColorUtil.parseColor(tagInfo.getNameBgColor());
            }
            // An unconfigured selected background becomes 0xFFFF7F08, while an unselected one
            // stays 0, which is transparent in ARGB.
            if (bgColor == 0) {
                if (selected) {
                    bgColor = 0xFFFF7F08;
                } else {
                    bgColor = 0;
                }
            }

            helper.setBackgroundColor(R.id.item_layout, bgColor);
        } else if (item.getItemType() == 1) {

            WorldPageDataTabView dataTabView = helper.getView(R.id.tabView);
            dataTabView.setData(tagInfo,0,selected, showAnim);

            // 最后一项绑定后，之后的视频Tab才带动画
            if (helper.getAdapterPosition() == getData().size() - 1) {
                // Nothing here sets the flag back to false; only setShowAnim does.
                showAnim = true;
            }
        }
    }


    /**
     * 设置视频Tab是否显示动画
     *
     * @param show 是否显示动画
     */
    public void setShowAnim(boolean show) {
        showAnim = show;
    }
}
