/*
 * Item view that shows an IP image for a game entry by filling in BaseItemView's hooks. initView
 * inflates the layout and finds the icon, getImageType reports "IP", and refreshUI loads the
 * image. Progress values are ignored.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.ralbetec.jalnoren.plugin.world.R;

public class WorldIPItemView extends BaseItemView {
    private KidsImageView iconIv;

    public WorldIPItemView(Context context) {
        super(context);
    }

    public WorldIPItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        // inflate attaches the layout to this view and returns this view, so findViewById can see
        // the icon.
        View view = FrameLayout.inflate(getContext(), R.layout.world_view_item_ip, this);
        iconIv = view.findViewById(R.id.icon_iv);
    }

    @Override
    protected String getImageType() {
        return "IP";
    }

    /**
     * Left empty, so this item shows no progress.
     */
    @Override
    protected void setProgress(int progress) {
    }

    @Override
    protected void refreshUI(BaseGameInfo data) {
        // Null data leaves whatever image is already shown.
        if(data == null){
            return;
        }
        GameAndVideoBean gameAndVideoBean = data.getGameAndVideoBean();
        // If a bean is present, the loader gets the normal URL, a WebP URL and a placeholder.
        // Otherwise the placeholder is shown directly.
        if(gameAndVideoBean != null){
            String imageUrl = gameAndVideoBean.getImgUrl();
            String imageUrl_Webp = gameAndVideoBean.getWebpUrl();
            KidsGlideImageLoader.get().loadImage(iconIv,imageUrl,imageUrl_Webp,R.drawable.world_ic_ip_placeholder);
        }else {
            iconIv.setImageResource(R.drawable.world_ic_ip_placeholder);
        }
    }
}
