/*
 * Shows one row per classification tab and keeps the chosen tab in the AppGlobal int under
 * "WorldDataManager.AppGlobal_Key_Classify_Selected", which each bind reads to decide
 * highlighting. A click writes the row's position to that key, posts a WorldRxBean with action
 * "rxbus_content_tabclick" on the "rxbus_tag_world_activity" RxBus tag, records analytics and
 * plays a sound. The click does not notify the adapter itself, so other rows change highlight only
 * when they are bound again. Row 0 uses fixed drawables, and the other rows load their icon URL
 * through Glide. The international edition shows icons with selection backgrounds, and the
 * domestic edition also shows the tab name as text. setData replaces the whole list and sends
 * matching remove and insert notifications.
 */
package com.ralbetec.jalnoren.world.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.gamecore.WorldSoundManager;
import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.jalnoren.gamecore.bean.WorldRxBean;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.RxBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.manager.AnalyticsManager;

import java.util.ArrayList;
import java.util.List;

public class TabIndexRecyclerAdapter extends RecyclerView.Adapter{
    /**
     * Backing list, which only setData changes; it holds copied references so later edits to the
     * caller's list are not seen.
     */
    private List<ClassifyTagInfo> classifyList = new ArrayList<>();
    @Override
    public int getItemCount() {
        return classifyList.size();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder viewHolder = (MyViewHolder)holder;
        // Guards against a bind arriving for a position that setData has just removed.
        if(position>=classifyList.size()){
            return;
        }
        final ClassifyTagInfo tagInfo = classifyList.get(position);
        int currentIndex = AppGlobal.getInt("WorldDataManager.AppGlobal_Key_Classify_Selected", 0);
        // A stored index past the end falls back to the first tab, e.g. stored 5 with 3 tabs
        // highlights row 0.
        currentIndex =(currentIndex >= getItemCount() ? 0 : currentIndex);
        boolean isSelected = currentIndex == position;

        //设置图片
        if (position == 0) {
            //"我的"固定用以下图片
            if (isSelected) {
                viewHolder.tabindexItemImgview.setImageResource(R.drawable.world_main_tab_my_sel);
            } else {
                viewHolder.tabindexItemImgview.setImageResource(R.drawable.world_main_tab_my_unsel);
            }
        } else {
            // The selected and normal icons are separate URLs, so a change in selection means a
            // new Glide load for that row.
            String iconUrl = isSelected ? tagInfo.icon_Selected : tagInfo.icon_Normal;

            // The concatenation hands Uri.parse a non-null string even when the icon field is
            // null.
            Glide.with(App.get())
                    .load(Uri.parse(""+iconUrl))
                    .asBitmap()
                    .listener(new RequestListener<Uri, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, Uri model, Target<Bitmap> target, boolean isFirstResource) {
                            // The click handler reports this flag, so a click shows whether the
                            // icon had loaded.
                            tagInfo.isImageLoaded = false;
                            AnalyticsManager.recordCategoryMenuLoadResult(tagInfo.id,false); //数据统计：页面载入结果（成功／失败）
                            // Returning false lets Glide go on with its own handling of the
                            // failure in the image view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Uri model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            tagInfo.isImageLoaded = true;
                            AnalyticsManager.recordCategoryMenuLoadResult(tagInfo.classifyName,true); //数据统计：页面载入结果（成功／失败）
                            // Returning false lets Glide still put the bitmap into the image view.
                            return false;
                        }
                    })
                    .placeholder(R.drawable.world_main_default_tab)
                    .into(viewHolder.tabindexItemImgview);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.recordCategoryMenuClick(tagInfo.classifyName, tagInfo.isImageLoaded); //数据统计：点击页面分类菜单
                WorldRxBean bean = new WorldRxBean();
                bean.action = "rxbus_content_tabclick";
                // position is the value captured when this row was bound.
                bean.tabIndex = position;
                // Stored before the event is posted, so any row bound after the click highlights
                // this tab.
                AppGlobal.setInt("WorldDataManager.AppGlobal_Key_Classify_Selected", position);
                RxBus.get().post("rxbus_tag_world_activity", bean);
                AiolosAnalytics.get().viewActivating("欢迎页面", "点击"+tagInfo.classifyName+"分类栏目");
                // The domestic edition plays one fixed effect for every tab, and the international
                // edition picks a sound by tab position.
                if(!ApkUtil.isInternationalApp()){
                    WorldSoundManager.getInstance().playEffectOnlyWorldMainActivity(5);
                }else{
                    WorldSoundManager.getInstance().playTabSound(position);
                }
            }
        });

        // Does nothing in the domestic edition; see updateSelectionBackground.
        viewHolder.updateSelectionBackground(isSelected);

        if(ApkUtil.isInternationalApp()){
            viewHolder.tabindexItemTextView.setVisibility(View.GONE);
        }else{//国内只显示文字
            viewHolder.tabindexItemTextView.setVisibility(View.VISIBLE);
            viewHolder.tabindexItemTextView.setText(tagInfo.classifyName);
            viewHolder.tabindexItemTextView.setTextColor(Color.parseColor("#ff5e738f"));
            // Colour, background and bold are reset on every bind because a recycled holder still
            // carries the previous row's styling.
            viewHolder.tabindexItemTextView.setBackground(null);
            TextPaint paint = viewHolder.tabindexItemTextView.getPaint();
            paint.setFakeBoldText(false);
            if(isSelected){
                viewHolder.tabindexItemTextView.setTextColor(Color.parseColor("#ff36C7FF"));
                paint.setFakeBoldText(true);
            }

        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The two editions inflate different layouts, and only the international one holds the
        // selection background views.
        int resId = ApkUtil.isInternationalApp() ? R.layout.world_mian_activity_tabindex_item_view : R.layout.world_mian_activity_tabindex_item_view_inland;
        View view = LayoutInflater.from(App.get()).inflate(resId,null);
        return new MyViewHolder(view);
    }
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Cancels the row's pending icon load so a late bitmap cannot land in a view that now
        // shows another tab.
        Glide.clear(((MyViewHolder) holder).tabindexItemImgview);
        super.onViewRecycled(holder);
    }
    private class MyViewHolder extends RecyclerView.ViewHolder{
        public View itemView;
        public ImageView tabindexItemImgview;
        public TextView tabindexItemTextView;
        private View selectedBg;
        private View unselectedBg;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tabindexItemImgview = (ImageView)itemView.findViewById(R.id.tabindex_item_imgview);
            tabindexItemTextView = (TextView)itemView.findViewById(R.id.tabindex_item_textView);
            selectedBg = itemView.findViewById(R.id.tabindex_item_selection_bg);
            unselectedBg = itemView.findViewById(R.id.tabindex_item_un_selection_bg);
        }

        /**
         * Shows exactly one of the two background views in the international edition; the domestic
         * layout uses text styling instead.
         */
        private void updateSelectionBackground(boolean selected) {
            if (!ApkUtil.isInternationalApp()) {
                return;
            }
            if (selected) {
                selectedBg.setVisibility(View.VISIBLE);
                unselectedBg.setVisibility(View.GONE);
            } else {
                selectedBg.setVisibility(View.GONE);
                unselectedBg.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Old rows are removed and announced before new ones are inserted; a null or empty list leaves
     * the adapter empty.
     */
    public void setData(List<ClassifyTagInfo> list){
        if(classifyList.size()>0){
            int count = classifyList.size();
            classifyList.clear();
            notifyItemRangeRemoved(0, count);
        }
        if(list!=null && list.size()>0){
            classifyList.addAll(list);
            notifyItemRangeInserted(0, list.size());
        }
    }
}
