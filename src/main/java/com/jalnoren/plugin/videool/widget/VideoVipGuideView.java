/*
 * VIP subscription banner shown only on tablets, for accounts without VIP unlock, when the video
 * page config supplies a guide image. update decides visibility, inflates the image layout on
 * first show, loads the image and sends clicks to the subscribe screen. While attached, update
 * reruns on every AccountVipEvent. init does nothing, so the banner stays in its layout state
 * until update is first called.
 */
package com.jalnoren.plugin.videool.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.VideoPageConfigBean;
import com.jalnoren.managers.SubscribeManager;
import com.jalnoren.plugin.videool.R;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.account.event.AccountVipEvent;
import com.jalnoren.utils.ImageLoadUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.widgets.magiciv.MagicImageView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.superdo.magina.autolayout.AutoLayout;

/**
 * VIP 广告视图
 */
public class VideoVipGuideView extends AutoConstraintLayout {

    public VideoVipGuideView(@NonNull Context context) {
        super(context);
        init();
    }


    public VideoVipGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoVipGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Also marks whether the guide layout has been inflated.
     */
    private MagicImageView guideIv;

    private void init() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 监听VIP状态改变
        KidsRxBus.registerMain(this, AccountVipEvent.class, accountVipEvent -> {
            update();
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //  解绑事件
        KidsRxBus.unregisterAll(this);
    }

    public void update() {
        // 是不是安卓平板，是不是vip，是不是展示广告
        if (!UIUtil.isTablet() || AccountPao.isVipForUnlock()) {
            setVisibility(GONE);
            return;
        }
        VideoPageConfigBean videoPageConfigBean = ConfigInitHelper.getInstance().getVideoPageConfigBean();
        if (videoPageConfigBean == null || TextUtils.isEmpty(videoPageConfigBean.getVipGuideImg())) {
            setVisibility(GONE);
            return;
        }
        // Inflated only once, so repeated updates don't add duplicate children.
        if (guideIv == null) {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_video_vip_guide, this, true);
            guideIv = findViewById(R.id.guide_iv);
        }
        setVisibility(VISIBLE);
        ImageLoadUtil.getInstance().loadBitmapUrl(guideIv, videoPageConfigBean.getVipGuideImg(), videoPageConfigBean.getVipGuideImg());
        // Each update replaces the click listener.
        setOnClickListener(view -> {
            SubscribeManager.toSubscribeActivity("视频播放页-底部去广告");
        });
        // 根据高度判断一下，是否正常加载。如果没有 加载到图片，就拿不到高度
        getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // 196 design units, e.g. unit 0.5 gives a 98 px minimum.
            int minHeight = (int)(AutoLayout.getUnitSize() * 196);
            // 高度小于最小高度，隐藏视图
            if (getHeight() < minHeight) {
                // Once hidden here, the banner reappears only when update runs again and passes
                // its checks.
                setVisibility(GONE);
            }
        });
    }
}
