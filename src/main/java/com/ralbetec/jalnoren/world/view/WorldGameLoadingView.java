/*
 * Loading screen with a logo and a dots label that cycles while the view is attached and visible.
 * The constructor picks one of two modes. For the download loading page, when the config enables
 * it, a static logo layout is loaded through loadBitmapUrl. Otherwise an SVGA animation from
 * assets plays and the logo is loaded with Glide. Paid accounts in the non-international app see a
 * VIP badge, using a different badge view in each mode. Attach and visibility changes start the
 * dot loop; detach clears pending posts and stops the animation.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.plugins.pao.AccountPao;
import com.jalnoren.utils.UIUtil;
import com.bumptech.glide.Glide;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil;
import com.ralbetec.jalnoren.core.image.ImageLoaderManager;
import com.ralbetec.jalnoren.core.image.listener.ImageLoaderListener;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;
import com.ralbetec.jalnoren.plugin.world.R;

import org.jetbrains.annotations.NotNull;

public class WorldGameLoadingView extends LinearLayout {

    private AutoRoundImageView logoImageView;
    private TextView textView;
    /**
     * The no-argument Handler binds to the looper of the constructing thread; all dot ticks and
     * the detach cleanup run through it.
     */
    private Handler handler = new Handler();
    /**
     * Guards against a second dot loop when attach and a visibility change both call
     * startCountDown.
     */
    boolean isStarted = false;
    /**
     * Dot counter; kept across restarts, so a restarted loop continues where it stopped.
     */
    int index = 0;
    private SVGAImageView svgaImageView;
    private SVGAVideoEntity svgaQiQi;
    private View logoLayout;
    private final String SVGA_ANIMATION_PATH = "world_main/loading.svga";
    private View viewPlaceHolder;

    public WorldGameLoadingView(Context context, String logoUrl, String pageName) {
        this(context, null, logoUrl, pageName);
    }

    public WorldGameLoadingView(Context context, @Nullable AttributeSet attrs, String logoUrl, String pageName) {
        super(context, attrs);
        inflate(context, R.layout.world_game_loading, this);
        textView = findViewById(R.id.loading_text_point);
        svgaImageView = findViewById(R.id.loading_imageView);
        logoImageView = findViewById(R.id.logo_imageView);
        logoLayout = findViewById(R.id.loading_logo_layout);
        viewPlaceHolder = findViewById(R.id.view_placeholder);
        // Download-page mode needs both the config switch and a pageName equal to this literal;
        // any other name takes the animation branch.
        if (ConfigInitHelper.getInstance().isShowDownloadPage() && "下载加载页".equals(pageName)) {
            if (!ProjectUtil.isInternationalApp()) {
                // VIP标识
                if (AccountPao.isPaid()) {
                    ImageView vipTip = findViewById(R.id.iv_vip_tip_download);
                    vipTip.setVisibility(VISIBLE);
                }
            }
            logoLayout.setVisibility(VISIBLE);
            svgaImageView.setVisibility(GONE);
            viewPlaceHolder.setVisibility(VISIBLE);
            loadBitmapUrl(logoImageView, logoUrl, R.drawable.app_default_icon_bg_normal, false);
        } else {
            if (!ProjectUtil.isInternationalApp()) {
                // VIP标识
                if (AccountPao.isPaid()) {
                    ImageView vipTip = findViewById(R.id.iv_vip_tip);
                    vipTip.setVisibility(VISIBLE);
                }
            }
            logoLayout.setVisibility(GONE);
            svgaImageView.setVisibility(VISIBLE);
            viewPlaceHolder.setVisibility(GONE);
            Glide.with(context)
                    .asBitmap()
                    .load(logoUrl)
                    .error(R.drawable.app_default_icon_bg_normal)
                    .into(logoImageView);
            initSVGA(context);
        }
    }

    /**
     * 初始化svga对象,并且从assets里面读取svga文件
     */
    private void initSVGA(Context context) {
        SVGAParser parser = new SVGAParser(context);
        // Parses the asset asynchronously; only on completion is the entity bound to the view and
        // the animation started.
        parser.parse(SVGA_ANIMATION_PATH, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                svgaQiQi = svgaVideoEntity;
                svgaQiQi.setAntiAlias(true);
                svgaImageView.setVideoItem(svgaQiQi);
                svgaImageView.startAnimation();
            }

            @Override
            public void onError() {

            }
        }, true);
    }

    /**
     * 启动倒计时
     */
    private void startCountDown() {
        // A hidden view stops the loop at its next tick. onVisibilityChanged restarts it when the
        // view becomes visible again.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        if (isStarted) {
            return;
        }
        // Cycles through one, two and three dots. index 0 shows ".", 1 shows "..", 2 shows "...",
        // and 3 wraps to 0 again.
        index = index % 3;
        String ms = "";
        for (int i = 0; i <= index; i++) {
            ms += ".";
        }
        textView.setText(ms);
        index++;
        isStarted = true;
        // The posted Runnable is removed on detach; attaching again starts the loop anew.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared before recursing, otherwise the isStarted guard would stop
                // the next tick.
                isStarted = false;
                startCountDown();
            }
        }, 200);
    }


    protected void loadBitmapUrl(ImageView imageView, String url,
                                 @DrawableRes int placeholder, boolean centerCrop) {
        ImageLoadConfig.Builder builder = new ImageLoadConfig.Builder()
                .setPlaceHolderResId(placeholder)
                .setErrorResId(placeholder);
        // centerCrop maps to crop type 0 and anything else to type 1.
        if (centerCrop) {
            builder.setCropType(0);
        } else {
            builder.setCropType(1);
        }
        // The WebP loader is used only when the URL is non-empty, ends in ".webp" and UIUtil does
        // not ask to limit memory; every other case loads a plain bitmap.
        if (!TextUtils.isEmpty(url)
                && url.endsWith(".webp")
                && !UIUtil.needLimitMemoryUsage()) {
            // 内存允许的情况下加载webp图
            builder.setAsWebp(true);
            ImageLoadConfig config = builder.build();
            ImageLoaderManager.getInstance().loadWebp(imageView, url, config, new ImageLoaderListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                }
            });
        } else {
            builder.setAsBitmap(true);
            ImageLoadConfig config = builder.build();
            ImageLoaderManager.getInstance().loadImage(imageView, url, config, new ImageLoaderListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCountDown();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears every pending post on this handler, then resets the flag so the next attach can
        // start a fresh loop.
        handler.removeCallbacksAndMessages(null);
        isStarted = false;
        // Posted after the clear, so the stop call is not removed along with the dot ticks.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (svgaImageView != null) {
                    svgaImageView.stopAnimation();
                }
            }
        });
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            startCountDown();
        }
    }
}
