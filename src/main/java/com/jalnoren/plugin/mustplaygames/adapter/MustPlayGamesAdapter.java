/*
 * Binds the game list to item views and keeps the selected games in a map keyed by game ident.
 * preselectGames fills the map before the data is set. Each tap toggles one entry, rebinds that
 * row and hands the whole map to the listener. convert shows the border whenever the item's ident
 * is in the map, so the selection survives rebinding and scrolling.
 */
package com.jalnoren.plugin.mustplaygames.adapter;

import android.view.View;
import android.widget.ImageView;

import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.manager.WorldImageUtil;
import com.jalnoren.plugin.mustplaygames.R;
import com.jalnoren.plugin.mustplaygames.manager.GameSelectionManager;
import com.jalnoren.utils.imageloader.KidsImageLoader;
import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MustPlayGamesAdapter extends BaseQuickAdapter<BaseGameInfo, BaseViewHolder> implements
        BaseQuickAdapter.OnItemClickListener {

    /**
     * Keyed by ident, so games sharing an ident count as one selection.
     */
    private final Map<String, BaseGameInfo> mSelectedGames = new HashMap<>(6);

    private OnCheckItemChangeListener mCheckChangeListener;

    public MustPlayGamesAdapter() {
        super(R.layout.gmp_recycler_item);
        setOnItemClickListener(this);
    }

    /**
     * Only idents that are newly added count toward the limit. For [A, A, B, C, D], A counts as 1,
     * the second A is skipped, B is 2, C is 3 and the loop stops, so D is not selected. A null
     * list is ignored.
     */
    public void preselectGames(List<BaseGameInfo> games) {
        if (games != null) {
            int preselectCount = 0;

            for (BaseGameInfo gameInfo : games) {
                if (mSelectedGames.put(gameInfo.getIdent(), gameInfo) == null) {
                    preselectCount++;
                }

                if (preselectCount >= 3) {
                    // 预先选择不超过3个
                    break;
                }
            }
        }
    }

    /**
     * Returns the adapter's own map, so callers see later taps and any change they make alters the
     * selection.
     */
    public Map<String, BaseGameInfo> getSelectedGames() {
        return mSelectedGames;
    }

    @Override
    protected void convert(BaseViewHolder holder, BaseGameInfo item) {
        ImageLoadConfig imageLoadConfig = new ImageLoadConfig.Builder()
                .setAsBitmap(true)
                .setCropType(0)
                .setPlaceHolderResId(com.jalnoren.baseservice.R.drawable.replaceable_default_icon_bg)
                .setErrorResId(com.jalnoren.baseservice.R.drawable.replaceable_default_icon_bg)
                .build();
        // A resource id of 0 means there is no local image, so the portrait is loaded through
        // WorldImageUtil instead.
        int kidsImageResId = GameSelectionManager.getInstance().getLocalImageResId(item.getIdent());
        if (kidsImageResId == 0) {
            WorldImageUtil.loadPortrait((ImageView) holder.getView(R.id.ivGame), item, true);
        } else {
            KidsImageLoader.load((ImageView) holder.getView(R.id.ivGame), kidsImageResId, imageLoadConfig);
        }
        holder.setVisible(R.id.ivBorder, mSelectedGames.containsKey(item.getIdent()));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view,
                            int position) {
        // A null item is ignored, so neither the map nor the listener changes.
        BaseGameInfo gameInfo = getItem(position);
        if (gameInfo != null) {
            if (mSelectedGames.containsKey(gameInfo.getIdent())) {
                mSelectedGames.remove(gameInfo.getIdent());
            } else {
                mSelectedGames.put(gameInfo.getIdent(), gameInfo);
            }

            // Only the tapped row is rebound, which is enough because each row's border depends
            // only on its own ident.
            notifyItemChanged(position);

            if (mCheckChangeListener != null) {
                mCheckChangeListener.onSelectionChanged(mSelectedGames);
            }
        }
    }

    public void setOnCheckItemChangeListener(OnCheckItemChangeListener listener) {
        mCheckChangeListener = listener;
    }
}
