/*
 * Shows a loading page. It inflates a layout chosen by getLayoutId, sets a fixed background and
 * forces left-to-right layout. It then fills a static loading image and four corner bubble images.
 * Subclasses can swap the layout or opt out of the tablet text placement by overriding the two
 * protected hooks. removeFromParent lets the owner detach the view when loading ends.
 */
package com.jalnoren.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalnoren.R;
import com.ralbetec.android.util.DeviceUtils;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;

import org.libpag.PAGView;

public class WorldPageLoadingView extends AutoConstraintLayout {

    protected ViewGroup animLayout;
    protected ImageView loadingIv;
    protected PAGView loadingPagIv;
    // 四个角的泡泡
    protected ImageView bubbleLeftTop, bubbleRightTop, bubbleLeftBottom, bubbleRightBottom;
    private TextView loadingTv;

    public WorldPageLoadingView(Context context) {
        this(context, null);
    }

    public WorldPageLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorldPageLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Runs from the constructor, so overrides of getLayoutId and isAdapterTablet execute before a
     * subclass's own fields are initialized and should return constants; the layout must provide
     * every id looked up here.
     */
    private void init(@Nullable AttributeSet attrs) {
        inflate(getContext(), getLayoutId(), this);
        setBackgroundResource(R.drawable.base_img_world_loading_bg);
        // Forced left-to-right keeps the left and right bubbles on their named sides in
        // right-to-left locales.
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        animLayout = findViewById(R.id.anim_layout);
        loadingIv = findViewById(R.id.loading_iv);
        bubbleLeftTop = findViewById(R.id.bubbles_left_top);
        bubbleRightTop = findViewById(R.id.bubbles_right_top);
        bubbleLeftBottom = findViewById(R.id.bubbles_left_bottom);
        bubbleRightBottom = findViewById(R.id.bubbles_right_bottom);
        loadingTv = findViewById(R.id.loading_tv);
        // 图片形式
        loadingIv.setVisibility(View.VISIBLE);
        loadingIv.setImageResource(R.drawable.world_loading_img);

        //Pad 设备，loadingTv 需要单独处理
        if (isAdapterTablet() && DeviceUtils.isTablet()) {
            // On tablets the text's vertical bias becomes 0.67, placing it about two thirds of the
            // way down its constrained span.
            ConstraintLayout.LayoutParams loadingTvLayoutParams = (ConstraintLayout.LayoutParams) loadingTv.getLayoutParams();
            loadingTvLayoutParams.verticalBias = 0.67f;
            loadingTv.setLayoutParams(loadingTvLayoutParams);
        }

        bubbleLeftTop.setImageResource(R.drawable.world_loading_bubbles_left_top);
        bubbleRightTop.setImageResource(R.drawable.world_loading_bubbles_left_top);
        bubbleLeftBottom.setImageResource(R.drawable.world_loading_bubbles_left_bottom);
        bubbleRightBottom.setImageResource(R.drawable.world_loading_bubbles_left_bottom);
    }

    protected int getLayoutId() {
        return R.layout.view_world_page_loading;
    }

    /**
     * loadingTv 是否适配平板设备
     */
    protected boolean isAdapterTablet() {
        return true;
    }

    public void removeFromParent() {
        ViewParent viewParent = getParent();
        // The parent is cast to ViewGroup before removal; with no parent this does nothing.
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeView(this);
        }
    }

}
