/*
 * Google-layout variant of the world menu bar, with full-size and mini VIP and setting buttons and
 * a pair of corner badge views. refreshUI chooses the VIP icon from AppGlobal's world-VIP flag
 * alone. initWorldCorner registers a WorldCornerManger callback and then triggers loading. When an
 * image path arrives, the callback marks the corner as shown and loads the file into both badges
 * by its extension: GIF, WebP, SVGA or plain image. Each time the window becomes visible, the
 * badges are hidden if the manager's current-corner check fails.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.jalnoren.base.AppGlobal;
import com.jalnoren.utils.KidsLogUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.ralbetec.jalnoren.core.image.ImageLoaderManager;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.manager.WorldCornerManger;

import java.io.File;
import java.io.FileInputStream;

import org.jetbrains.annotations.NotNull;

/**
 * 菜单栏
 */
public class WorldMenuViewGp extends BaseWorldMenuView {
    private ImageView mImgVip;
    private ImageView mImgVipMini;
    private ImageView mImgSetting;
    private ImageView mImgSettingMini;
    /**
     * Both badges always receive the same image. For SVGA files they are cast to SVGAImageView,
     * and a failed cast is caught and logged.
     */
    private ImageView mImgVipCorner, mImgVipCornerX;

    public WorldMenuViewGp(Context context) {
        super(context);
    }

    public WorldMenuViewGp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorldMenuViewGp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void initListener() {

    }

    int layoutId() {
        return R.layout.layout_world_menu_google;
    }


    void initView() {
        mImgVip = findViewById(R.id.img_menu_vip);
        mImgSetting = findViewById(R.id.img_menu_setting);
        mImgVipMini = findViewById(R.id.img_menu_vip_mini);
        mImgSettingMini = findViewById(R.id.img_menu_setting_mini);
        mImgVipCorner = findViewById(R.id.image_view_corner);
        mImgVipCornerX = findViewById(R.id.image_view_corner_x);
        // Moves each badge to the end of its parent's drawing order, so it draws above the menu
        // buttons.
        mImgVipCorner.bringToFront();
        mImgVipCornerX.bringToFront();
        // Called after the badge lookups, because the callback dereferences both badge views.
        initWorldCorner();
    }

    /**
     * The same listener serves the full-size and the mini VIP button.
     */
    public void setVipListener(OnClickListener onClickListener) {
        mImgVip.setOnClickListener(onClickListener);
        mImgVipMini.setOnClickListener(onClickListener);
    }

    public void setSettingListener(OnClickListener onClickListener) {
        mImgSetting.setOnClickListener(onClickListener);
        mImgSettingMini.setOnClickListener(onClickListener);
    }

    public void refreshUI() {
        // Unlike the other menu view, account VIP fields are not consulted here.
        boolean isTrueVip = AppGlobal.isWorldVip();
        if (isTrueVip) {
            mImgVip.setImageResource(R.drawable.menu_vip_subs);
            mImgVipMini.setImageResource(R.drawable.menu_vip_subs);
        } else {
            mImgVip.setImageResource(R.drawable.menu_vip);
            mImgVipMini.setImageResource(R.drawable.menu_vip);
        }

    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Badges are only ever hidden here, never shown; showing happens only in the corner
        // callback.
        if (visibility == View.VISIBLE) {
            if (!WorldCornerManger.get().checkCurrentWorldCorner()) {
                mImgVipCorner.setVisibility(GONE);
                mImgVipCornerX.setVisibility(GONE);
            }
        }
    }

    private void initWorldCorner() {
        WorldCornerManger.get().addWorldCornerCallback(new WorldCornerManger.WorldCornerCallback() {
            @Override
            public void showWorldCorner(String activityId, String imgPath) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        File file = new File(imgPath);
                        // A missing file leaves the badges unchanged and does not mark the corner
                        // as shown.
                        if (!file.exists()) {
                            return;
                        }
                        // The corner is marked as shown before loading starts, so it counts as
                        // shown even if decoding later fails.
                        WorldCornerManger.get().markCornerShowed();
                        // Crop type 1 applies to every branch; each load call builds its own
                        // config from the shared builder.
                        ImageLoadConfig.Builder builder = new ImageLoadConfig.Builder()
                                .setCropType(1);
                        // Suffixes are tested in this order and are case-sensitive. For example,
                        // "x.WEBP" falls through to loadImage.
                        if (imgPath.endsWith(".gif")) {
                            builder.setAsGif(true);
                            ImageLoaderManager.getInstance().loadGif(mImgVipCorner, imgPath, builder.build());
                            ImageLoaderManager.getInstance().loadGif(mImgVipCornerX, imgPath, builder.build());
                        } else if (imgPath.endsWith(".webp")) {
                            builder.setAsWebp(true);
                            ImageLoaderManager.getInstance().loadWebp(mImgVipCorner, imgPath, builder.build());
                            ImageLoaderManager.getInstance().loadWebp(mImgVipCornerX, imgPath, builder.build());
                        } else if (imgPath.endsWith(".svga")) {
                            // SVGA parsing is asynchronous, so the badges below become visible
                            // before the animation is attached.
                            showSvga(imgPath);
                        } else {
                            ImageLoaderManager.getInstance().loadImage(mImgVipCorner, imgPath, builder.build());
                            ImageLoaderManager.getInstance().loadImage(mImgVipCornerX, imgPath, builder.build());
                        }
                        mImgVipCorner.setVisibility(VISIBLE);
                        mImgVipCornerX.setVisibility(VISIBLE);
                    }
                });
            }
        });
        WorldCornerManger.get().loadWorldCorner();
    }

    /**
     * Parses the file and, on success, plays the same parsed entity in both badges. onError leaves
     * them as they are.
     */
    private void showSvga(String svgaPath) {
        SVGAParser parser = new SVGAParser(getContext());
        try {
            parser.parse(new FileInputStream(svgaPath), svgaPath, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    try {
                        videoItem.setAntiAlias(true);
                        SVGAImageView imageView = (SVGAImageView) mImgVipCorner;
                        SVGAImageView imageViewX = (SVGAImageView) mImgVipCornerX;
                        imageView.setVideoItem(videoItem);
                        imageView.startAnimation();
                        imageViewX.setVideoItem(videoItem);
                        imageViewX.startAnimation();
                    } catch (Exception e) {
                        KidsLogUtil.printStackTrace(e);
                    }
                }

                @Override
                public void onError() {
                }
            });
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }

    }
}
