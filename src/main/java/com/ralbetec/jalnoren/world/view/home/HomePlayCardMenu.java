/*
 * Shows an image entry in response to a main-thread bus event, picking a remote icon from config
 * or a bundled fallback, and opens a receive popup on click. init registers the handler before
 * asking PlayCardPao to refresh the entry state, and show() only acts when the view is not already
 * visible.
 */
package com.ralbetec.jalnoren.world.view.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.jalnoren.analytics.point.account.AioPlayCardPoint;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.PlayCardEntryConfigBean;
import com.jalnoren.service.api.playcard.PlayCardPao;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.widgets.magiciv.MagicHelper;
import com.ralbetec.jalnoren.plugin.world.R;

public class HomePlayCardMenu extends KidsImageView {

    public HomePlayCardMenu(Context context) {
        this(context, null);
    }

    public HomePlayCardMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePlayCardMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //注册事件
        KidsRxBus.registerMain(this, KidsEvent.PlayCardEntryShow, (Boolean isShow) -> {
            // A false event just hides the view; a true event goes through show().
            if (isShow) {
                show();
            } else {
                setVisibility(GONE);
            }
        });

        //刷新入口状态
        PlayCardPao.refreshPlayCardEntry();

        //点击入口
        setOnClickListener(v -> {
            //展示弹窗
            PlayCardPao.showReceivePopup();
            //打点
            AioPlayCardPoint.entryClick();
        });

    }

    /**
     * 显示入口
     */
    private void show() {
        //入口未隐藏，直接返回
        if (getVisibility() == VISIBLE) {
            // Returning here also skips the entryShow point, so repeated show events while visible
            // record nothing.
            return;
        }

        //入口已经隐藏，判断是否需要显示
        PlayCardEntryConfigBean configBean = ConfigInitHelper.getInstance().getPlayCardEntryConfigBean();
        // With no config the view keeps its non-visible state, yet the entryShow point below is
        // still recorded.
        if (configBean != null) {
            setVisibility(VISIBLE);
            String entryIcon = configBean.getEntryIcon();
            // isEmpty runs first, so a null icon never reaches endsWith. Example: "a.svga" on a
            // device MagicHelper does not enable gets the bundled drawable, while "a.png" is
            // loaded remotely.
            if (TextUtils.isEmpty(entryIcon) ||
                    (!MagicHelper.getInstance().isDeviceEnable()
                            && (entryIcon.endsWith("pag") || entryIcon.endsWith("svga")))) {
                //无图标或设备不支持动效时，显示默认图
                setImageResource(R.drawable.world_img_play_card_entry);
            } else {
                //加载远程图
                KidsGlideImageLoader.get().loadImage(this, configBean.getEntryIcon());
            }
        }

        //打点
        AioPlayCardPoint.entryShow();
    }

}
