/*
 * Shows a new-live tile: refreshUI sets a white title, loads the icon through loadIndexGif
 * (recording whether it is animated) and picks a background. The background depends on whether
 * NewLiveClickedHelper has this item's ident marked as clicked. Clicking marks it and swaps at
 * once to the plain background, and attaching the view reports a show event carrying the animated
 * flag.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnoren.analytics.point.world.AioCommonPoint;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.jalnoren.widgets.WorldMainWaveView;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.util.NewLiveClickedHelper;

public class WorldNewLiveItemView extends BaseItemView {
    private KidsImageView iconIv;
    private TextView titleTv;
    private View layContent;
    private WorldMainWaveView waveView;
    /**
     * Stays null until refreshUI has loaded an icon. reportShow skips reporting while it is null,
     * so a view attached before its first refresh reports nothing.
     */
    public Boolean imageDynamic = null;

    public WorldNewLiveItemView(Context context) {
        super(context);
    }

    public WorldNewLiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void initView() {
        FrameLayout.inflate(getContext(), R.layout.world_view_item_new_live, this);
        iconIv = findViewById(R.id.app_icon_imgview);
        titleTv = findViewById(R.id.item_title_tv);
        waveView = findViewById(R.id.app_icon_waveview);
        layContent = findViewById(R.id.item_column_layout);

        // Items with no ident are not marked, so they keep the tagged background.
        setOnItemClickListener(item -> {
            if (data != null && !TextUtils.isEmpty(data.getIdent())) {
                NewLiveClickedHelper.setClicked(data.getIdent());
                refreshNewTag();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void refreshUI(BaseGameInfo data) {
        titleTv.setText(data.getName());
        titleTv.setTextColor(Color.WHITE);
        imageDynamic = loadIndexGif(iconIv, data, R.drawable.replaceable_default_icon_bg, false).dynamic;
        refreshNewTag();
    }

    @Override
    public void refreshState() {

    }

    @Override
    protected void setProgress(int progress) {
        // 100 hides the wave, 0 to 99 shows it with that value, and negative values leave it as it
        // is.
        if (progress == 100) {
            waveView.setVisibility(GONE);
            waveView.setProgress(100);
        } else if (progress >= 0) {
            waveView.setVisibility(VISIBLE);
            waveView.setProgress(progress);
        }
    }

    private void refreshNewTag() {
        // Reads data.getIdent() without a null check, so it relies on data being set. Both callers
        // reach it only after data is known.
        if (NewLiveClickedHelper.isClicked(data.getIdent())) {
            layContent.setBackgroundResource(R.drawable.world_bg_new_live);
        } else {
            layContent.setBackgroundResource(R.drawable.world_bg_new_live_have_tag);
        }
    }

    private void reportShow() {
        if (imageDynamic != null) {
            AioCommonPoint.homeNewLiveShow(imageDynamic, data.getIdent());
        }
    }

    @Override
    protected String getImageType() {
        return "新品预告";
    }
}
