/*
 * Shows a cancelable popup holding one picture and a close button, built from an
 * InsertPictureBean. initPopup binds the views, sizes the layout, wires the click handlers, loads
 * the image, schedules optional audio and then reports an appearance event when the bean's type
 * maps to a PopFrom. Tapping the picture records analytics and checks the network. It then tags
 * the subscribe source by type and opens the bean's URL, either at once or after a verification
 * callback. The back key, the close button and a picture click with a URL each call
 * InsertPictureHelper.markDialogClosed.
 */
package com.jalnoren.plugin.worldparentcenter.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.jalnoren.R;
import com.jalnoren.analytics.aiolos.AiolosSingleThread;
import com.jalnoren.analytics.point.pop.PopFrom;
import com.jalnoren.analytics.point.pop.SharjahPopPoint;
import com.jalnoren.analytics.point.subscribe.AioSubscribePoint;
import com.jalnoren.analytics.point.world.AioCommonPoint;
import com.jalnoren.gamecore.analytics.WorldCommonAnalyticsManager;
import com.jalnoren.managers.OnlineSoundManager;
import com.jalnoren.plugin.worldparentcenter.bean.InsertPictureBean;
import com.jalnoren.plugin.worldparentcenter.util.InsertPictureHelper;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.service.api.verify.VerifyPao;
import com.jalnoren.color.utils.ClickUtils;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.utils.KidsUIUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.sound.WorldSoundManager;
import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * 描    述：弹窗展示，使用独立出来的 xpopup
 */
public class InsertPicturePopup extends BaseXPopup {

    /**
     * Source of every id, type, URL and verify flag the popup reads; set once in the constructor.
     */
    private final InsertPictureBean insertPictureBean;
    /**
     * Set in initPopup; stays null for any type other than 4 or 7, and then no Sharjah report is
     * sent.
     */
    private PopFrom                 from;
    private View                    popupLayout;
    private ImageView               closeIv;
    private KidsImageView           imgIv;

    public InsertPicturePopup(Context context, @NonNull InsertPictureBean insertPictureBean) {
        super(context);
        // The back key may dismiss the popup, but taps outside it do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.insertPictureBean = insertPictureBean;
        setXPopupCallback(new XPopupCallback() {
            @Override
            public void onCreated() {
            }

            @Override
            public void beforeShow() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss() {
            }

            // A back press marks the bean closed, the same as the close button does.
            @Override
            public boolean onBackPressed() {
                // return false 不拦截返回键
                InsertPictureHelper.markDialogClosed(insertPictureBean);
                return false;
            }
        });
    }

    @Override
    public void initPopup(BaseXPopupView basePopupView) {
        // The views are looked up before the null check, so with a null bean the layout shows
        // unsized, with no listeners, image, audio or analytics.
        popupLayout = getView(com.jalnoren.plugin.worldparentcenter.R.id.popup_layout);
        imgIv = (KidsImageView) getView(com.jalnoren.plugin.worldparentcenter.R.id.img_iv);
        closeIv = (ImageView) getView(com.jalnoren.plugin.worldparentcenter.R.id.close_iv);

        if (null == insertPictureBean) {
            return;
        }
        ViewGroup.LayoutParams params = popupLayout.getLayoutParams();
        // Width comes from the standard height and height from the standard width, truncated to
        // int: a standard height of 1125 and width of 1334 give 787 by 1067.
        params.width = (int) (KidsUIUtil.getPhoneConf().getStandardHeight() * 0.7);
        params.height = (int) (KidsUIUtil.getPhoneConf().getStandardWidth() * 0.8);
        popupLayout.setLayoutParams(params);

        initListener();
        loadImage();
        playAudio();

        // Sharjah 埋点
        from = getFrom();
        if (null != from) {
            new SharjahPopPoint(from).participate().report("出现");
        }
    }

    @Override
    public int getLayoutId() {
        return com.jalnoren.plugin.worldparentcenter.R.layout.pc_popup_insert_picture;
    }


    /**
     * openBrowser
     */
    private void doOnClickPicture() {
        // The click is recorded even with an empty URL. Only a non-empty URL opens the browser,
        // dismisses the popup and marks it closed, so an empty URL leaves the popup open.
        String url = insertPictureBean.getUrl();
        AioCommonPoint.insertPicture("点击", url);
        if (!TextUtils.isEmpty(url)) {
            InsertPictureHelper.openBrowser(insertPictureBean);
            dismiss();
            InsertPictureHelper.markDialogClosed(insertPictureBean);
        }
    }

    /**
     * Type 7 maps to GameBackAct and type 4 to HomeAct. Any other type, including 1, gives null.
     */
    private PopFrom getFrom() {
        if (insertPictureBean.getType() == 7) {
            return PopFrom.GameBackAct;
        } else if (insertPictureBean.getType() == 4) {
            return PopFrom.HomeAct;
        }
        return null;
    }

    private void initListener() {
        imgIv.setOnClickListener(v -> {
            // Fast repeat taps are dropped before any analytics are recorded.
            if (ClickUtils.isFastDoubleClick(v)) {
                return;
            }
            // This click event and the Sharjah click are recorded even when offline, because the
            // network check comes after them.
            AiolosSingleThread.recordEvent(WorldCommonAnalyticsManager.MAIN_ACTIVITY_DIALOG_CLICK, insertPictureBean.getId(), "open");
            // Sharjah 埋点
            if (null != from) {
                new SharjahPopPoint(from).report("点击");
            }

            // 无网络
            if (!KidsNetUtil.isConnect()) {
                // Offline taps stop here, before the subscribe source is set or verification
                // starts.
                ToastUtil.showToastShort(R.string.setting_net);
                return;
            }

            int type = insertPictureBean.getType();
            // Types 4, 7 and 1 each set their own source name and clear the source ID; other types
            // set nothing here.
            if (type == 4) {
                // 主页面
                String fromName = "首页活动弹窗";
                AioSubscribePoint.setFrom(fromName);
                AioSubscribePoint.setFromID(null);
            } else if (type == 7) {
                // 游戏返回对话框
                String fromName = "游戏返回弹窗";
                AioSubscribePoint.setFrom(fromName);
                AioSubscribePoint.setFromID(null);
            } else if (type == 1) {
                // 家长中心页面
                String fromName = "家长中心弹窗";
                AioSubscribePoint.setFrom(fromName);
                AioSubscribePoint.setFromID(null);
            }

            if (!insertPictureBean.isNeedVerify()) {
                doOnClickPicture();
                return;
            }
            // The picture action runs only when the callback brings request code 275 with result
            // code 1. Any other result opens nothing and leaves the popup showing.
            VerifyPao.showVerify(1, 275, true, (int requestCode, int resultCode, Intent data) -> {
                if (requestCode == 275 && resultCode == 1) {
                    doOnClickPicture();
                }
            }, null);

        });
        closeIv.setOnClickListener(v -> {
            // Plays the close sound and records the close event. It then dismisses, which also
            // releases the sound player, before it marks the bean closed.
            WorldSoundManager.getInstance().playClose();
            AiolosSingleThread.recordEvent(WorldCommonAnalyticsManager.MAIN_ACTIVITY_DIALOG_CLICK, insertPictureBean.getId(), "close");
            // Sharjah 埋点
            if (null != from) {
                new SharjahPopPoint(from).report("关闭");
            }
            dismiss();
            InsertPictureHelper.markDialogClosed(insertPictureBean);
        });
    }

    private void loadImage() {
        String imgUrl = insertPictureBean.getImgUrl();
        String imgWebpUrl = insertPictureBean.getWebpUrl();
        // Both the plain and WebP image URLs go to the Glide-based loader, with the plugin
        // placeholder image.
        KidsGlideImageLoader.get().loadImage(
                imgIv,
                imgUrl,
                imgWebpUrl,
                com.jalnoren.plugin.worldparentcenter.R.mipmap.pc_img_insert_picture_placeholder);
    }

    private void playAudio() {
        String audioUrl = insertPictureBean.getAudioUrl();
        // With no audio URL, nothing is scheduled.
        if (TextUtils.isEmpty(audioUrl)) {
            return;
        }
        // UI显示完成100ms后再播自定义音效
        KidsThreadUtil.executeMainDelay(() -> OnlineSoundManager.get().play(audioUrl, 4000L), 100L);
    }

    /**
     * Releases the online sound player after the base dismissal, so audio from playAudio is
     * released whenever the popup is closed through this method.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        OnlineSoundManager.get().release();
    }
}
