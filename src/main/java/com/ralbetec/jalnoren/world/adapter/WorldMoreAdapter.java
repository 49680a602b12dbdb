/*
 * Lists one WorldClassifyItem's columns in the international _GP local column view, numbering them
 * as if they came after three other entries. Each bind adds 3 to both the total count and the
 * 1-based number, matching the three entries that WorldItemRecycleAdapter.splitItemData keeps in
 * front of the ones it moves to its More item. Local-tag columns get both start and end offsets.
 * setData replaces the item and rebinds everything.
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
import com.ralbetec.jalnoren.world.view.WorldClassifyColumnView_GP;
import com.ralbetec.jalnoren.world.view.WorldLocalColumnView_GP;

public class WorldMoreAdapter extends RecyclerView.Adapter<WorldMoreAdapter.WorldItemViewHolder> {

    /**
     * Starts as an empty item; setData may set it to null, which makes the count 0.
     */
    WorldClassifyItem dataItem = new WorldClassifyItem();

    @Override
    public int getItemCount() {
        if(dataItem == null || dataItem.getDataList() == null){
            return 0;
        }
        // Reports one position more than there are entries; any position for which getColumnItem
        // returns null is left unbound by onBindViewHolder.
        return dataItem.getDataList().size() + 1;
    }

    public void setData(WorldClassifyItem dataItem){
        this.dataItem = dataItem;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull WorldItemViewHolder holder, int position) {
        try {
            WorldClassifyItem classifyItem = null;
            WorldClassifyColumnItem item = null;
            int classifyCount = 0;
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
            // Example: with 2 hidden entries, position 0 is bound as number 4 of 5.
            holder.setData(classifyItem.getTagInfo(),item,(classifyCount + 3),(position +1+3));
        }catch (Exception e){
            KidsLogUtil.printStackTrace(e);
        }
    }

    @NonNull
    @Override
    public WorldItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WorldItemViewHolder(new WorldLocalColumnView_GP(parent.getContext()));
    }

    class WorldItemViewHolder extends RecyclerView.ViewHolder {
        BaseWorldClassifyColumnView columnView;

        public WorldItemViewHolder(@NonNull View itemView) {
            super(itemView);
            columnView = (BaseWorldClassifyColumnView) itemView;
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,-1);
            // Columns wrap their width and fill the height, since -1 is MATCH_PARENT.
            columnView.setLayoutParams(lp);
        }

        public void  setData(ClassifyTagInfo tagInfo, WorldClassifyColumnItem columnItem,int classifyCount,int pos){
            // Unlike the main adapter's local columns, these always get both start and end
            // offsets, whatever the More state.
            if (tagInfo.isLocal && columnView instanceof WorldClassifyColumnView_GP) {
                WorldClassifyColumnView_GP worldLocalColumnView_gp = (WorldClassifyColumnView_GP) columnView;
                worldLocalColumnView_gp.setStartOffset(true);
                worldLocalColumnView_gp.setEndOffset(true);
            }
            columnView.setData(tagInfo,columnItem,classifyCount,pos);
        }
    }
}
