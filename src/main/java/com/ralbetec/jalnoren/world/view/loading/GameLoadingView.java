/*
 * A game loading screen that inflates its layout, sets the four corner bubble images and forwards
 * progress calls to a GameLoadingProgressBar. Every progress change the bar reports is written to
 * progressTv as the loading string followed by the number and a percent sign. stopLoading only
 * pauses the bar's animation. setLogoUrl loads the icon through Glide at most once per view
 * instance, and removeFromParent takes the view out of its parent.
 */
package com.ralbetec.jalnoren.world.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.plugin.world.R;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

import io.reactivex.disposables.Disposable;

/**
 * 游戏加载界面
 */
public class GameLoadingView extends AutoRelativeLayout {

    private GameLoadingProgressBar progressBar;
    private TextView progressTv;
    private String loadingStr;
    private Disposable animDisposable;
    private ImageView iconIv;

    /**
     * 重要
     * 请您不要私自更改或随意使用extras里的资源
     */
    private ImageView bubbleLeftTop, bubbleRightTop, bubbleLeftBottom, bubbleRightBottom;

    /**
     * This flag is set after the first setLogoUrl call and blocks every later call.
     */
    private boolean hasLoadIcon = false;

    public GameLoadingView(Context context) {
        super(context);
        init(context);
    }

    public GameLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GameLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.world_view_game_loading, this);
        loadingStr = context.getString(R.string.loading);
        progressBar = findViewById(R.id.progress_bar);
        progressTv = findViewById(R.id.progress_tv);
        iconIv = findViewById(R.id.icon_iv);

        bubbleLeftTop = findViewById(com.jalnoren.R.id.bubbles_left_top);
        bubbleRightTop = findViewById(com.jalnoren.R.id.bubbles_right_top);
        bubbleLeftBottom = findViewById(com.jalnoren.R.id.bubbles_left_bottom);
        bubbleRightBottom = findViewById(com.jalnoren.R.id.bubbles_right_bottom);

        /**
         * 重要
         * 请您不要私自更改或随意使用extras里的资源
         */
        bubbleLeftTop.setImageResource(com.jalnoren.R.drawable.world_loading_bubbles_left_top);
        bubbleRightTop.setImageResource(com.jalnoren.R.drawable.world_loading_bubbles_left_top);
        bubbleLeftBottom.setImageResource(com.jalnoren.R.drawable.world_loading_bubbles_left_bottom);
        bubbleRightBottom.setImageResource(com.jalnoren.R.drawable.world_loading_bubbles_left_bottom);

        // No separator is added, so progress 45 shows the loading string directly followed by 45%.
        progressBar.setOnProgressListener(progress -> progressTv.setText(loadingStr + progress + "%"));
    }

    public void setProgress(int progress) {
        // Without a duration the bar jumps straight to the value, subject to the bar's rule that
        // drops backward steps.
        setProgress(progress, 0);
    }

    public void setProgress(int progress, long duration) {
        if (progressBar != null) {
            progressBar.setProgress(progress, duration);
        }
    }

    /**
     * This returns 0 when the bar was not found in the layout.
     */
    public int getProgress() {
        if (progressBar != null) {
            return progressBar.getProgress();
        }
        return 0;
    }

    /**
     * The bar stays at the value shown when it was paused. A later setProgress cancels the paused
     * animation and starts a new one.
     */
    public void stopLoading() {
        if (progressBar != null) {
            progressBar.pause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animDisposable != null) {
            animDisposable.dispose();
            animDisposable = null;
        }
    }

    public void removeFromParent() {
        ViewParent parent = getParent();
        // The cast requires the parent to be a ViewGroup.
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    /**
     * 设置logo
     *
     * @param logo 地址
     */
    public void setLogoUrl(String logo) {
        // The flag is set even when the Glide call throws, so a failed attempt also prevents any
        // retry.
        if (hasLoadIcon) return;
        if (iconIv == null) return;
        try {
            // Glide.with(iconIv) ties the request to the view's lifecycle. The same default
            // drawable is shown while loading and when loading fails.
            Glide.with(iconIv)
                    .load(logo)
                    .placeholder(R.drawable.replaceable_default_icon_bg)
                    .error(R.drawable.replaceable_default_icon_bg)
                    .into(iconIv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        hasLoadIcon = true;
    }

}
