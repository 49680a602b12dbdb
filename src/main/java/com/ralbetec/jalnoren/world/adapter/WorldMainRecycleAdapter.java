/*
 * Feeds a list of BaseViewItem rows built from two lists: local items take the first positions and
 * network items follow them. Classification tags with startIndex and size map between tab numbers
 * and row positions. getItemPositionByClassifyPos turns a tab into the row to scroll to, and
 * getTabIndex turns the visible row range back into a tab. getItemViewType maps view type 1 to a
 * large holder, 10 to a video holder and everything else to a normal holder. Every holder's
 * setData first applies the base styling from viewPos and then fills its own icon views.
 * setDataList replaces everything, while updateLoccalData replaces only the leading local block.
 */
package com.ralbetec.jalnoren.world.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.app.App;
import com.jalnoren.gamecore.bean.BaseViewItem;
import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.jalnoren.gamecore.interfaces.GameInfoInterface;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.UIUtil;
import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.WorldMainLargeIconView;
import com.ralbetec.jalnoren.world.view.WorldMainNormalIconView;
import com.ralbetec.jalnoren.world.view.WorldMainNormalVideoView;

import java.util.ArrayList;
import java.util.List;

public class WorldMainRecycleAdapter extends RecyclerView.Adapter<WorldMainRecycleAdapter.BaseItemViewHolder> {
    /**
     * Network rows, placed after all local rows.
     */
    List<BaseViewItem> netDataList = new ArrayList<>();
    List<BaseViewItem> localDataList = new ArrayList<>();
    /**
     * Tag 0 covers the local block, and every other tag's startIndex counts from the first network
     * row, so tag positions follow any change in localDataList size.
     */
    List<ClassifyTagInfo> classifyTags = new ArrayList<>();
    /**
     * Maps a global position onto the two lists, e.g. with 3 local and 5 network rows, position 4
     * is network item 1 and position 8 returns null.
     */
    public BaseViewItem getItem(int position) {
        if (position < localDataList.size()) {
            return localDataList.get(position);
        }
        if (position - localDataList.size() < netDataList.size()) {
            return netDataList.get(position - localDataList.size());
        }
        return null;
    }
    @Override
    public int getItemCount() {
        return netDataList.size() + localDataList.size();
    }
    /**
     * Clamps the tab into range and returns its first row, e.g. 4 local rows and tab 2 with
     * startIndex 6 gives row 10, while tab 0 always gives row 0.
     */
    public int getItemPositionByClassifyPos(int classifyPos) {
        classifyPos = classifyPos < 0 ? 0 : classifyPos;
        classifyPos = classifyPos > classifyTags.size() - 1 ? classifyTags
                .size() - 1 : classifyPos;
        int itemPos = localDataList == null ? 0 : localDataList.size();
        if (classifyPos == 0) {
            // 第一个分类，是从0开始到下一个分类的索引
            return 0;
        }
        ClassifyTagInfo tagInfo = classifyTags.get(classifyPos);
        itemPos += tagInfo.startIndex;
        return itemPos;
    }
    static private final int firstClassifyOffset = 2;
    /*
	 * @prarm start 屏幕第一个可见item的索引
	 * @prarm end 屏幕最后一个可见item的索引
	 */
    public int getTabIndex(int start, int end, boolean last) {
        int index = 0;
        int localNum = localDataList == null ? 0 : localDataList.size();
        float maxPercent = 0.0f;
        for (int i = 0; i < classifyTags.size(); i++) {
            try {
                ClassifyTagInfo tagInfo = classifyTags.get(i);
                // Tag 0 spans the local rows, and the others are shifted past them, e.g. localNum
                // 2 and startIndex 4 with size 8 gives rows 6 to 13.
                int startIndex = i == 0 ? 0 : localNum + tagInfo.startIndex;
                int endIndex = i == 0 ? localNum - 1 : localNum
                        + tagInfo.startIndex + tagInfo.size - 1;

                // No overlap with the visible rows, so this tag cannot be chosen.
                if (startIndex > end || endIndex < start) {
                    // 不相交
                } else {
                    // 相交部分起始为
                    int interStart = startIndex > start ? startIndex : start;
                    int interEnd = endIndex > end ? end : endIndex;

                    // The fraction divides by the tag's size, e.g. 2 visible rows of a 4-row tag
                    // give 0.5 and tie with 4 visible rows of an 8-row tag, where last decides.
                    float percent = (interEnd - interStart + 1) * 1.0f
                            / tagInfo.size;
                    if (percent > maxPercent) {
                        index = i;
                        maxPercent = percent;
                    } else if (percent == maxPercent && last) {
                        index = i;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        return index;
    }

    public boolean hasNetData(){
        return netDataList.size() == 0?false:true;
    }
    @Override
    public int getItemViewType(int position) {
        try {
            if (position < localDataList.size()) {
                return localDataList.get(position).getViewType();
            }
            if (position < getItemCount()) {
                return netDataList.get(position - localDataList.size()).getViewType();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }
    @Override
    public void onBindViewHolder(WorldMainRecycleAdapter.BaseItemViewHolder item, int pos) {
        // A null item from getItem still goes to setData, which then only hides the tag container.
        BaseViewItem viewItem = getItem(pos);
        item.setData(viewItem);
    }
    @Override
    public WorldMainRecycleAdapter.BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new LargeItemViewHolder();
            case 10:
                return new NormalVideoViewHolder();
            default:
                break;
        }
        return new NormalItemViewHolder();
    }
    /**
     * Any of these views may be missing from a given layout, so most uses check for null; the tag
     * layout id depends on the edition.
     */
    public abstract class BaseItemViewHolder extends RecyclerView.ViewHolder {
        View contentRoot;
        ImageView tagImage;
        View classifyTagLayout;
        View tagContainer;
        TextView classifyTagText;
        View leftPadding;
        View rightPadding;
        ImageView classifyTagBg;

        public BaseItemViewHolder(View itemView) {
            super(itemView);
            contentRoot = itemView.findViewById(R.id.layout_content_root);
            tagImage = (ImageView) itemView.findViewById(R.id.tag);
            if (ApkUtil.isInternationalApp()) {
                classifyTagLayout = itemView.findViewById(R.id.item_view_classify_tag_layout_en);
            } else {
                classifyTagLayout = itemView.findViewById(R.id.item_view_classify_tag_layout_zh);
            }
            if (classifyTagLayout != null) {
                classifyTagLayout.setVisibility(View.VISIBLE);
            }
            tagContainer = itemView.findViewById(R.id.tagLayout);
            classifyTagText = (TextView) itemView.findViewById(R.id.item_view_classify_tag_textview);
            leftPadding = itemView.findViewById(R.id.layout_content_left_padding);
            rightPadding = itemView.findViewById(R.id.layout_content_right_padding);
            classifyTagBg = (ImageView) itemView.findViewById(R.id.item_view_classify_tag_content_bg);
        }

        public void setBackground(int resid) {
            if (contentRoot != null) {
                contentRoot.setBackgroundResource(resid);
            }
        }

        public void setData(BaseViewItem viewItem) {
            // Hidden first so a recycled holder does not keep the previous row's tag when this row
            // has none.
            if (tagContainer != null) {
                tagContainer.setVisibility(View.GONE);
            }
            if (viewItem == null) {
                return;
            }
            leftPadding.setVisibility(View.GONE);
            rightPadding.setVisibility(View.GONE);

            //根据位置设置背景
            if (viewItem.getViewPos() == -1) {
                if (UIUtil.isTablet()) {
                    setBackground(R.drawable.world_main_item_bg_left_tablet);
                } else {
                    setBackground(R.drawable.world_main_item_bg_left);
                }
                leftPadding.setVisibility(View.VISIBLE);
            } else if (viewItem.getViewPos() == 0) {
                if (UIUtil.isTablet()) {
                    setBackground(R.drawable.world_main_item_bg_middle_tablet);
                } else {
                    setBackground(R.drawable.world_main_item_bg_middle);
                }

            } else if (viewItem.getViewPos() == 1) {
                if (UIUtil.isTablet()) {
                    setBackground(R.drawable.world_main_item_bg_right_tablet);
                } else {
                    setBackground(R.drawable.world_main_item_bg_right);
                }
                rightPadding.setVisibility(View.VISIBLE);
            } else if (viewItem.getViewPos() == 100) {
                if (UIUtil.isTablet()) {
                    setBackground(R.drawable.world_main_item_bg_full_tablet);
                } else {
                    setBackground(R.drawable.world_main_item_bg_full);
                }
                leftPadding.setVisibility(View.VISIBLE);
                rightPadding.setVisibility(View.VISIBLE);
            }
            //处理标签
            if(viewItem.getViewPos() == -1 || viewItem.getViewPos() == 100){
                if(ApkUtil.isInternationalApp()){//国际版显示图片
                    if(tagImage != null&& !TextUtils.isEmpty( viewItem.getTagUrl())){
                        if (tagContainer != null) {
                            tagContainer.setVisibility(View.VISIBLE);
                        }
                        Glide.with(tagImage.getContext())
                                .load(Uri.parse(""+ viewItem.getTagUrl()))
                                .asBitmap()
                                .into(tagImage);
                    }
                }else{//国内只显示文字+颜色
                    if(classifyTagText!=null&&!TextUtils.isEmpty( viewItem.getColor()) ){
                        if (tagContainer != null) {
                            tagContainer.setVisibility(View.VISIBLE);
                        }
                        classifyTagText.setText(viewItem.getModuleName());
                        classifyTagBg.setColorFilter(Color.parseColor(viewItem.getColor()));
                    }
                }
            }
        }
    }
    /**
     * tagList must not be null, since addAll rejects null. The old row count is read before
     * clearing so the removal notice covers every old row.
     */
    public void setDataList(List<BaseViewItem> netList,
                            List<BaseViewItem> localList, List<ClassifyTagInfo> tagList) {
        int oldLength = netDataList.size() + localDataList.size();
        netDataList.clear();
        localDataList.clear();
        if (netList != null && netList.size() > 0) {
            netDataList.addAll(netList);
        }
        if (localList != null && localList.size() > 0) {
            localDataList.addAll(localList);
        }
        classifyTags.clear();
        classifyTags.addAll(tagList);
        int addLength = (netList == null ? 0 : netList.size())
                + (localList == null ? 0 : localList.size());
        if (oldLength > 0) {
            notifyItemRangeRemoved(0, oldLength);
        }
        notifyItemRangeInserted(0, addLength);
    }

    /**
     * Shows game info 0 of the item in one large icon view.
     */
    private class LargeItemViewHolder extends BaseItemViewHolder {
        WorldMainLargeIconView iconView;
        public LargeItemViewHolder(){
            this(LayoutInflater.from(App.get()).inflate(R.layout.world_main_item_mix_large,null));
        }
        public LargeItemViewHolder(View itemView) {
            super(itemView);
            // A view inflated with no parent has no layout params, so wrap width and full height
            // are set here.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
            iconView = (WorldMainLargeIconView)itemView.findViewById(R.id.icon1);
        }

        @Override
        public void setData(BaseViewItem viewItem) {
            super.setData(viewItem);
            if (viewItem == null) {
                return;
            }
            // Calls the overload below, which skips the call when the layout has no icon view.
            setData(viewItem.getModuleName(), viewItem.getGameInfo(0));
            iconView.setRecommend(viewItem.isRecommend,viewItem.index_Algorithm);
        }
        public void setData(String moduleName, GameInfoInterface data){
            if(iconView!=null){
                iconView.setData(moduleName, data);
            }
        }
    }
    /**
     * Shows game info 0 and 1 side by side, and hides either slot whose info is null.
     */
    private class NormalItemViewHolder extends BaseItemViewHolder {
        WorldMainNormalIconView firstIconView;
        WorldMainNormalIconView secondIconView;
        public NormalItemViewHolder(){
            this(LayoutInflater.from(App.get()).inflate(R.layout.world_main_item_mix_normal,null));
        }
        public NormalItemViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
            firstIconView = (WorldMainNormalIconView)itemView.findViewById(R.id.icon1);
            secondIconView = (WorldMainNormalIconView)itemView.findViewById(R.id.icon2);
        }

        @Override
        public void setData(BaseViewItem viewItem) {
            super.setData(viewItem);
            if (viewItem == null) {
                return;
            }
            setData1(viewItem.getModuleName(), viewItem.getGameInfo(0));
            setData2(viewItem.getModuleName(), viewItem.getGameInfo(1));
            firstIconView.setRecommend(viewItem.isRecommend, viewItem.index_Algorithm);
            secondIconView.setRecommend(viewItem.isRecommend,viewItem.index_Algorithm);
        }
        public void setData1(String moduleName, GameInfoInterface data){
            if(firstIconView!=null){
                if(data==null){
                    firstIconView.setVisibility(View.GONE);
                }else{
                    firstIconView.setVisibility(View.VISIBLE);
                    firstIconView.setData(moduleName, data);
                }
            }
        }
        public void setData2(String moduleName, GameInfoInterface data){
            if(secondIconView!=null){
                if(data==null){
                    secondIconView.setVisibility(View.GONE);
                }else{
                    secondIconView.setVisibility(View.VISIBLE);
                    secondIconView.setData(moduleName, data);
                }
            }
        }
    }
    /**
     * Same two-slot layout as the normal holder but with video views, and it sets no recommend
     * state.
     */
    private class NormalVideoViewHolder extends BaseItemViewHolder {
        WorldMainNormalVideoView firstIconView;
        WorldMainNormalVideoView secondIconView;
        public NormalVideoViewHolder(){
            this(LayoutInflater.from(App.get()).inflate(R.layout.world_main_item_video_mix_normal,null));
        }
        public NormalVideoViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
            firstIconView = (WorldMainNormalVideoView)itemView.findViewById(R.id.icon1);
            secondIconView = (WorldMainNormalVideoView)itemView.findViewById(R.id.icon2);
        }

        @Override
        public void setData(BaseViewItem viewItem) {
            super.setData(viewItem);
            if (viewItem == null) {
                return;
            }
            setData1(viewItem.getModuleName(), viewItem.getGameInfo(0));
            setData2(viewItem.getModuleName(), viewItem.getGameInfo(1));
        }
        public void setData1(String moduleName, GameInfoInterface data){
            if(firstIconView!=null){
                if(data==null){
                    firstIconView.setVisibility(View.GONE);
                }else{
                    firstIconView.setVisibility(View.VISIBLE);
                    firstIconView.setData(moduleName, data);
                }
            }
        }
        public void setData2(String moduleName, GameInfoInterface data){
            if(secondIconView!=null){
                if(data==null){
                    secondIconView.setVisibility(View.GONE);
                }else{
                    secondIconView.setVisibility(View.VISIBLE);
                    secondIconView.setData(moduleName, data);
                }
            }
        }
    }
    /**
     * Replaces only the leading local rows; network rows move by the size difference, and tag
     * positions follow because they add localDataList.size().
     */
    public void updateLoccalData(List<BaseViewItem> localList){
        int oldLength = localDataList.size();
        localDataList.clear();
        if(oldLength>0) {
            notifyItemRangeRemoved(0, oldLength);
        }
        if (localList != null && localList.size() > 0) {
            localDataList.addAll(localList);
        }
        notifyItemRangeInserted(0, localDataList.size());
    }
}
