/*
 * Lists every column of a single WorldClassifyItem in one horizontal RecyclerView, using one view
 * type, WorldLocalColumnViewX_GP. The item count comes straight from the data list, and each bind
 * passes the item's tag info, the column at that position, the item's total count and a 1-based
 * number to the column view. setData swaps the item and refreshes everything with
 * notifyDataSetChanged.
 */
package com.ralbetec.jalnoren.world.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.jalnoren.utils.KidsLogUtil;
import com.ralbetec.android.base.log.AppLogger;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyItem;
import com.ralbetec.jalnoren.world.view.BaseWorldClassifyColumnView;
import com.ralbetec.jalnoren.world.view.WorldLocalColumnViewX_GP;

public class WorldLocalAdapter extends RecyclerView.Adapter {

    private WorldClassifyItem dataItem;

    public WorldLocalAdapter(WorldClassifyItem dataItem) {
        this.dataItem = dataItem;
    }

    @Override
    public int getItemCount() {
        // A missing item or data list shows nothing.
        if(dataItem == null || dataItem.getDataList() == null){
            return 0;
        }
        return dataItem.getDataList().size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WorldItemViewHolder(new WorldLocalColumnViewX_GP(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof WorldItemViewHolder){
                WorldItemViewHolder itemViewHolder = (WorldItemViewHolder) holder;
                WorldClassifyColumnItem item = null;
                WorldClassifyItem classifyItem = null;
                int classifyCount = 0;
                // A null item is handled by returning without binding; exceptions during binding
                // are only logged.
                if(dataItem != null){
                    item = dataItem.getColumnItem(position);
                    classifyItem = dataItem;
                    classifyCount = dataItem.getCount();
                }else{
                    return;
                }

                if(item == null){
                    return;
                }
                AppLogger.log("position:"+position+" classifyCount:"+classifyCount+" index:"+(position)+"1");
                // The number passed is 1-based: position 0 is shown as 1.
                itemViewHolder.setData(classifyItem.getTagInfo(),item,classifyCount,(position +1));
            }
        }catch (Exception e){
            KidsLogUtil.printStackTrace(e);
        }
    }

    class WorldItemViewHolder extends RecyclerView.ViewHolder {
        BaseWorldClassifyColumnView columnView;

        public WorldItemViewHolder(@NonNull View itemView) {
            super(itemView);
            columnView = (BaseWorldClassifyColumnView) itemView;
            // Columns wrap their width and fill the height, since -1 is MATCH_PARENT.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,-1);
            columnView.setLayoutParams(lp);
        }

        public void  setData(ClassifyTagInfo tagInfo, WorldClassifyColumnItem columnItem,int classifyCount,int pos){
            columnView.setData(tagInfo,columnItem,classifyCount,pos);
        }
    }

    /**
     * The whole list is rebound, so no per-item animations run.
     */
    public void setData(WorldClassifyItem dataItem){
        this.dataItem = dataItem;
        notifyDataSetChanged();
    }
}
