/*
 * Expandable "more" strip made of a fixed base area plus a horizontal list panel whose width is
 * animated open and shut. setData sizes both parts from the item count and the scaled layout.
 * clickUnfold toggles the panel through the show or hide animation, and every animation frame
 * resizes the panel and this view through changeWidth. While attached, the view follows night-mode
 * progress to recolour its backgrounds and runs a looping arrow nudge. Clicks on the background
 * views go to the listener given to setMoreClickListener; widths stay zero until setData runs.
 */
package com.ralbetec.jalnoren.world.view;

import com.superdo.magina.autolayout.util.ScreenUtil;
import com.superdo.magina.autolayout.util.LayoutUtil;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.animation.AnimationEndListener;
import com.jalnoren.managers.NightModeManager;
import com.jalnoren.utils.ColorUtil;
import com.jalnoren.utils.DrawableUtil;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.adapter.WorldMoreAdapter;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyItem;

public class WorldLocalMoreView extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout mLayout;
    private View mViewLeftBg;
    private ImageView mViewRightBg;
    private ImageView mImgMoreBg1, mImgMoreBg2;
    private ImageView mImgMoreArrow;
    private RelativeLayout mLinMore;
    private RecyclerView mRvMore;
    /**
     * Base width and full panel width in pixels, both set in setData; the view's total width is
     * minWidth plus the current panel width.
     */
    private float maxWidth;
    private float minWidth;
    /**
     * Open/close animation length in milliseconds: 1000 from the constructor, then 100 per list
     * item after setData.
     */
    private long duration;
    private boolean isUnfold;
    private boolean isEnableUnfold;
    /**
     * True while an open or close animation runs; it blocks further toggles until the end listener
     * clears it.
     */
    private boolean isPlayAnimation;
    private ObjectAnimator moreArrowAnimator;
    /**
     * Created at declaration so it exists before the constructor body calls initMoreRv.
     */
    private WorldMoreAdapter mAdapter = new WorldMoreAdapter();
    private View.OnClickListener moreClickListener;

    final int NIGHT_COLOR_BG = 0xff2c78e9;
    /**
     * Kept in a field so the same instance that was added on attach can be removed on detach.
     */
    private NightModeManager.NightListener nightListener = new NightModeManager.NightListener() {
        @Override
        public void changeProgress(boolean isNight, float progress) {
            onNightChange(isNight, progress);
        }
    };

    public WorldLocalMoreView(Context context) {
        this(context, null);
    }

    public WorldLocalMoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        isUnfold = false;
        isEnableUnfold = true;
        duration = 1000L;
        RelativeLayout.inflate(getContext(), R.layout.item_world_more, this);

        mLayout = (RelativeLayout) this.findViewById(R.id.layout);
        mViewLeftBg = (View) findViewById(R.id.view_left_bg);
        mViewRightBg = (ImageView) findViewById(R.id.view_right_bg);
        mImgMoreBg1 = (ImageView) findViewById(R.id.img_more_bg1);
        mImgMoreBg2 = (ImageView) findViewById(R.id.img_more_bg2);
        mRvMore = (RecyclerView) findViewById(R.id.rv_more);
        mLinMore = (RelativeLayout) findViewById(R.id.lin_more);
        mImgMoreArrow = (ImageView) findViewById(R.id.img_more_arrow);
        initMoreRv();
        // Only these three views forward clicks, and the outer listener decides what a click does.
        mViewLeftBg.setOnClickListener(this);
        mViewRightBg.setOnClickListener(this);
        mImgMoreBg1.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        NightModeManager.get().addNightListener(nightListener);
        startMoreArrowAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NightModeManager.get().removeNightListener(nightListener);
        stopMoreArrowAnimation();
    }

    /**
     * During a night transition the colour blends from white toward the night colour by progress,
     * and during a day transition it blends back. At progress 1 the end colour is used directly;
     * other values go through ColorUtil.getGradientColor.
     */
    protected void onNightChange(boolean isNight, float progress) {
        int cur_bg_color = Color.WHITE;
        if (isNight) {
            if (progress == 1f) {
                cur_bg_color = NIGHT_COLOR_BG;
            } else {
                cur_bg_color = ColorUtil.getGradientColor(progress, Color.WHITE, NIGHT_COLOR_BG);
            }
        } else {
            if (progress != 1f) {
                cur_bg_color = ColorUtil.getGradientColor(progress, NIGHT_COLOR_BG, Color.WHITE);
            }
        }

        // Copied to a local that is not reassigned, because the anonymous Runnable may only
        // capture effectively final locals and cur_bg_color is reassigned above.
        int finalCur_bg_color = cur_bg_color;

        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                //需计算当前缩放拿到对应的圆角值
                String pro = getResources().getString(R.string.world_item_scale);
                int conner = (int) (60 * ScreenUtil.parseScale(pro));

                mViewLeftBg.setBackground(DrawableUtil.getRoundCornerBg(finalCur_bg_color, 0f, 0f, 0f, 0f));
                // The left background stays square, and the right background rounds the second and
                // third corner arguments, the positions the column view fills with its right-side
                // radii. The first more background gets a radius of 300 on all four corners.
                mViewRightBg.setBackground(DrawableUtil.getRoundCornerBg(finalCur_bg_color, 0f, (float) conner, (float) conner, 0f));
                mImgMoreBg1.setBackground(DrawableUtil.getRoundCornerBg(finalCur_bg_color, 300f, 300f, 300f, 300f));
            }
        });
    }

    /**
     * 开始箭头动画
     */
    private void startMoreArrowAnimation() {
        // Posted so the arrow has been measured; the travel distance is the scaled 71 minus the
        // arrow height. A task that runs after detach, or after another attach already started the
        // arrow, starts nothing, so no animator is left running that stop cannot cancel.
        mImgMoreArrow.post(new Runnable() {
            @Override
            public void run() {
                if (!isAttachedToWindow() || moreArrowAnimator != null)
                    return;
                String pro = getResources().getString(R.string.world_item_scale);
                float scale = ScreenUtil.parseScale(pro);
                int size = (int) (71 * scale) - mImgMoreArrow.getHeight();
                moreArrowAnimator = ObjectAnimator.ofFloat(mImgMoreArrow, "translationX", 0, size, 0);
                moreArrowAnimator.setRepeatCount(ValueAnimator.INFINITE);
                moreArrowAnimator.setRepeatMode(ValueAnimator.RESTART);
                moreArrowAnimator.setDuration(1000);
                moreArrowAnimator.start();
            }
        });
    }

    /**
     * 停止箭头动画
     */
    private void stopMoreArrowAnimation() {
        // Cancelling and clearing the animator lets the null check in the posted start task begin
        // a fresh animation on the next attach.
        if (moreArrowAnimator != null)
            moreArrowAnimator.cancel();
        moreArrowAnimator = null;
    }

    /**
     * 点击进行展开/合并操作
     */
    public void clickUnfold() {
        // Ignored while disabled or while an animation runs, so a quick double click cannot start
        // opposite animations over each other.
        if (!isEnableUnfold)
            return;
        if (isPlayAnimation)
            return;

        if (isUnfold) {
            hideMoreViewAnimation();
        } else {
            showMoreViewAnimation();
        }

        // Flipped right after the animation starts; the end listener finishes the visual state.
        isUnfold = !isUnfold;
    }

    //设置指定宽度
    private void changeWidth(int animatorWidth) {
        // Both layout-param widths are written in place, so this view must already hold layout
        // params from its parent, and requestLayout applies them. With minWidth 141 and a panel
        // width of 500, this view becomes 641 wide.
        mLinMore.getLayoutParams().width = animatorWidth;
        int mainW = (int) (minWidth + animatorWidth);
        this.getLayoutParams().width = mainW;
        requestLayout();
        invalidate();
    }

    public void setData(WorldClassifyItem data) {
        // The background colour is refreshed even when unfolding is disabled, and that case
        // returns before any sizing.
        onNightChange(NightModeManager.get().isNight(), NightModeManager.get().getNightProgress());
        if (!isEnableUnfold)
            return;
        String pro = getResources().getString(R.string.world_item_scale);
        float scale = ScreenUtil.parseScale(pro);

        minWidth = getSize(scale, 141);
        // Each item counts 191 + 106 = 297 plus two 10s and two 22s, each scaled and rounded
        // separately. At scale 1 with 3 items this gives (297 + 20 + 44) * 3 = 1083 pixels and a
        // 300 ms duration; an empty list gives width 0 and duration 0.
        maxWidth = (getSize(scale, 191 + 106) + getSize(scale, 10) * 2 + getSize(scale, 22) * 2) * data.getDataList().size();
        duration = data.getDataList().size() * 100;

        //设置数据进行展开/合并
        mAdapter.setData(data);

        // If the panel is already open, the new width is applied at once without animating.
        if (isUnfold) {
            changeWidth((int) maxWidth);
        }
    }

    public int getSize(float scale, float pxSize) {
        // Scales a size given in layout pixels and converts it to int through
        // LayoutUtil.float2Int.
        return LayoutUtil.float2Int(pxSize * scale);
    }

    /**
     * 开启列表动画
     */
    public void showMoreViewAnimation() {
        isPlayAnimation = true;
        // The panel width runs from 0 to maxWidth, and each frame passes the truncated value to
        // changeWidth.
        ValueAnimator moreAnim = ValueAnimator.ofFloat(0, maxWidth);
        moreAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                changeWidth((int) value);
            }
        });

        moreAnim.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Clipping is on while the panel grows, so the list is cut at the moving edge; the
                // panel is made visible as it starts from width 0.
                mLinMore.setClipChildren(true);
                mLinMore.setClipToPadding(true);
                mLinMore.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A 180-degree arrow marks the open state, clipping is released and toggling is
                // enabled again.
                mImgMoreArrow.setRotation(180);
                mLinMore.setClipChildren(false);
                mLinMore.setClipToPadding(false);
                isPlayAnimation = false;
            }
        });
        moreAnim.setDuration(duration);
        moreAnim.start();
    }

    /**
     * 隐藏列表动画
     */
    public void hideMoreViewAnimation() {
        isPlayAnimation = true;
        // Mirror of the opening animation, from maxWidth down to 0.
        ValueAnimator moreAnim = ValueAnimator.ofFloat(maxWidth, 0);
        moreAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                changeWidth((int) value);
            }
        });

        moreAnim.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mLinMore.setClipChildren(true);
                mLinMore.setClipToPadding(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mImgMoreArrow.setRotation(0);
                // The panel is hidden only once it reaches width 0, after the arrow returns to 0
                // degrees.
                mLinMore.setVisibility(View.GONE);
                mLinMore.setClipChildren(false);
                mLinMore.setClipToPadding(false);
                isPlayAnimation = false;
            }
        });
        moreAnim.setDuration(duration);
        moreAnim.start();
    }

    /**
     * 初始化列表
     */
    public void initMoreRv() {
        LinearLayoutManager moreManager = new LinearLayoutManager(getContext());
        // Horizontal so the items sit side by side inside the widening panel.
        moreManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvMore.setLayoutManager(moreManager);

        mRvMore.setAdapter(mAdapter);
    }

    public void setMoreClickListener(View.OnClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    /**
     * 判断当前是否展开更多
     */
    public boolean isUnfold() {
        return isUnfold;
    }

    /**
     * 设置是否可以展开更多
     *
     * @param enableUnfold 是否开启展开更多的功能
     */
    public void setEnableUnfold(boolean enableUnfold) {
        // When false, clickUnfold does nothing and setData skips sizing.
        this.isEnableUnfold = enableUnfold;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when no listener is set.
        if (moreClickListener != null) {
            moreClickListener.onClick(v);
        }
    }
}
