/*
 * Shows a local Youtube tile with the video name and image URL, reusing the local video layout,
 * and passes the item to the selection overlay.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.ralbetec.jalnoren.plugin.world.R;

public class WorldLocalYoutubeItemView extends BaseItemView {
    private KidsImageView iconIv;
    private TextView titleTv;
    private WorldItemLocalSelectView selectView;

    public WorldLocalYoutubeItemView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // Inflates the same layout as the local video item, so the view ids match; only the fields
        // bound in refreshUI differ.
        FrameLayout.inflate(getContext(), R.layout.world_view_item_local_video, this);
        iconIv = findViewById(R.id.app_icon_imgview);
        titleTv = findViewById(R.id.title_tv);
        selectView = (WorldItemLocalSelectView) findViewById(R.id.select_view);
    }

    @Override
    protected void refreshUI(@Nullable BaseGameInfo data) {
        // Missing data or a missing video bean returns early, leaving the views showing their
        // previous item.
        if (data == null) {
            return;
        }
        GameAndVideoBean bean = data.getGameAndVideoBean();
        if (bean == null) {
            return;
        }
        titleTv.setText(bean.getVideoName());
        String url = bean.getImgUrl();
        KidsGlideImageLoader.get().loadImage(iconIv, url, defaultId);

        selectView.setData(data);
    }

    @Override
    protected String getImageType() {
        return "本地Youtube";
    }

    @Override
    protected void setProgress(int progress) {

    }
}
