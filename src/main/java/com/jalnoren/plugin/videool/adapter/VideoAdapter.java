/*
 * Binds a list of VideoItemBean entries into rows of the replaceable_item_video layout. For each
 * row, convert builds a title from a zero-padded 1-based position plus the video name, and loads
 * the cover with Glide. It then draws a border that is highlighted only for the row at
 * currentVideoIndex, and sets the cached marker, the lock state and the formatted duration.
 * setCurrentVideoIndex is the only writer of that index and reports each change to the optional
 * Callback. Rows pick up a new highlight only when convert runs for them again.
 */
package com.jalnoren.plugin.videool.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalnoren.base.AppGlobal;
import com.jalnoren.plugin.videool.R;
import com.jalnoren.plugin.videool.bean.VideoItemBean;
import com.jalnoren.plugin.videool.manager.CacheManager;
import com.jalnoren.plugin.videool.widget.LockView;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.color.utils.TimeUtil;
import com.jalnoren.utils.drawable.KidsDrawableUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.base.BBModuleManager;
import com.superdo.magina.autolayout.AutoLayout;

public class VideoAdapter extends BaseQuickAdapter<VideoItemBean, BaseViewHolder> {
    /**
     * -1 matches no adapter position, so no row is highlighted until an index is set.
     */
    private int currentVideoIndex = -1;

    public VideoAdapter() {
        // The data list starts as null and is supplied later through the base adapter.
        super(R.layout.replaceable_item_video, null);
    }

    public void setCurrentVideoIndex(int currentVideoIndex) {
        // Setting the same index again does nothing, so the callback fires once per real change.
        if (this.currentVideoIndex != currentVideoIndex) {
            this.currentVideoIndex = currentVideoIndex;
            // The index is stored even when no item is found for it, and the null check then skips
            // the callback.
            VideoItemBean item = getItem(currentVideoIndex);
            if (callback != null && item != null) {
                callback.currentVideoChange(item, currentVideoIndex);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoItemBean item) {
        // 视频名称
        helper.setText(R.id.title_tv, getIndexString(helper.getAdapterPosition()) + item.getVideoName());
        // 封面
        ImageView cover = helper.getView(R.id.cover_iv);
        // The same drawable serves as placeholder and error image, so a failed load leaves the
        // default background in place.
        Glide.with(BBModuleManager.getContext())
                .load(item.getImg())
                .apply(RequestOptions.placeholderOf(R.drawable.replaceable_default_icon_bg)
                        .error(R.drawable.replaceable_default_icon_bg))
                .into(cover);
        // 背景框
        boolean isCurrent = currentVideoIndex == helper.getAdapterPosition();
        // The border is rebuilt for every row, with a transparent colour when not current, so a
        // recycled view never keeps the highlight from its previous position; width and corners
        // scale with AutoLayout's unit size (9 and 40 units).
        Drawable stroke = KidsDrawableUtil.newBuilder()
                .borderColor(isCurrent ? 0xFFFFCE20 : Color.TRANSPARENT)
                .borderSize((int)(9 * AutoLayout.getUnitSize()))
                .corners(40 * AutoLayout.getUnitSize())
                .build();
        helper.getView(R.id.item_layout).setBackground(stroke);
        // 已缓存
        helper.getView(R.id.complete_iv).setVisibility(CacheManager.getInstance().isCacheByVideoItem(item) ? View.VISIBLE : View.GONE);
        // 锁
        boolean lock = item.getGooglePayType() == VideoItemBean.PAY_TYPE_CHARGE
                && !AccountPao.isVipForUnlock()
                && !AppGlobal.commonConfig.unLockAllGame;
        ((LockView) helper.getView(R.id.lock_iv)).setLock(lock);

        // 时间
        TextView durationTv=helper.getView(R.id.tv_duration);
        durationTv.setText(TimeUtil.getMinutes(item.getDuration()));
    }
    /**
     * Makes the position 1-based and pads single digits: 4 gives "05 ", 9 gives "10 ", 99 gives
     * "100 "; the trailing space separates it from the name.
     */
    @NonNull
    private String getIndexString(int index) {
        index = index + 1;
        return (index < 10 ? ("0" + index) : (index + "")) + " ";
    }

    /**
     * May stay null; setCurrentVideoIndex checks it before calling.
     */
    private Callback callback;

    public int getCurrentVideoIndex() {
        return currentVideoIndex;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Receives the item and its index whenever the current index changes to a position that has an
     * item.
     */
    public interface Callback {
        void currentVideoChange(VideoItemBean item, int currentVideoIndex);
    }
}
