/*
 * Course card in a world list that fills itself from a BaseGameInfo. refreshUI sizes the phase bar
 * from the course stage count, sets the current scene as its progress, sets the name and stone
 * view, and loads the cover image. setContent chooses between a single-line layout and a
 * title-plus-description layout, and setProgress drives a separate wave overlay. showAnimation
 * plays a delayed squash-and-stretch whose AnimatorSet is kept, so detaching can cancel it and
 * restore the scale.
 */
package com.jalnoren.plugin.course.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.plugin.course.R;
import com.jalnoren.utils.ImageLoadUtil;
import com.jalnoren.color.utils.ColoringProjectUtil;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.widgets.WorldMainWaveView;
import com.ralbetec.jalnoren.world.view.BaseItemView;

/**
 * 课程
 */
public class WorldCourseItemView extends BaseItemView {

    private WorldMainWaveView waveView;
    private RelativeLayout    contentLayout;
    private CourseProgressPhaseView courseProgressView;
    private ImageView         iconView;
    private TextView          mTvContent;
    private TextView          mTvTitle;
    private TextView          mTvDescribe;
    /**
     * Set when the delayed animation starts and cleared only on detach.
     */
    AnimatorSet set;
    View stoneView;
    View stoneView_Content;

    public WorldCourseItemView(Context context) {
        super(context);
    }

    public WorldCourseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected int getLayoutId() {
        return R.layout.layout_world_course_item_google;
    }

    @Override
    protected String getImageType() {

        // Returns null without data, the animated label when the course has a non-empty GIF
        // vertical image, and the plain course label otherwise.
        if (data == null) {
            return null;
        }

        if (data.getGameAndVideoBean() != null &&
                !TextUtils.isEmpty(data.getGameAndVideoBean().getVerticalImage_gif())) {
            return "课程动图";
        }

        return "课程";
    }

    @Override
    protected void initView() {
        inflate(getContext(), getLayoutId(), this);
        contentLayout = findViewById(R.id.layout);
        courseProgressView = findViewById(R.id.view_course_progress);
        waveView = findViewById(R.id.app_icon_waveview);
        iconView = findViewById(R.id.app_icon_imgview);
        mTvTitle = findViewById(R.id.tv_course_title);
        mTvDescribe = findViewById(R.id.tv_course_describe);
        mTvContent = findViewById(R.id.tv_course_content);

        stoneView = findViewById(R.id.world_icon_stone);
        stoneView_Content = findViewById(R.id.world_content_stone);

        // Runs during setup, while the phase bar has no max and therefore no icons to tint.
        setCourseProgress(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resetting both scales stops a card detached mid-animation from reappearing stretched.
        if (set != null) {
            set.cancel();
            set = null;
            contentLayout.setScaleX(1);
            contentLayout.setScaleY(1);
        }
    }

    @Override
    protected void refreshUI(BaseGameInfo gameInfo) {
        if (gameInfo == null) {
            return;
        }

        GameAndVideoBean data = gameInfo.getGameAndVideoBean();
        if (data == null) {
            return;
        }

        // 设置进度
        int maxProgress = 0;
        if (!data.hasContent()) {
            courseProgressView.setVisibility(GONE);
        } else {
            try {
                // A stage that fails to parse is logged and leaves maxProgress at 0, which hides
                // the bar.
                maxProgress = Integer.parseInt(data.getStage());
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }

            if (maxProgress == 0) {
                courseProgressView.setVisibility(GONE);
            } else {
                courseProgressView.setVisibility(VISIBLE);
                courseProgressView.setMaxProgress(maxProgress);
            }

            // The current scene becomes the tinted icon count; CourseProgressPhaseView clamps
            // values above the max.
            setCourseProgress(WorldGameManager.getInstance().getCurScene(gameInfo.getIdent()));
        }

        // The description passed here is always empty, so the single-line layout is used; its
        // stone view shows unless the course is free and not a trial.
        setContent(gameInfo.getName(), "", WorldGameManager.isFree(gameInfo) && !WorldGameManager.getInstance().isTrial(gameInfo));

        ImageLoadUtil.getInstance().loadBitmapUrl(iconView, data.getVerticalImage(), data.getVerticalImage_gif(), R.drawable.icon_course_card,
                true, null);
    }

    /**
     * An empty describe shows only mTvContent with the content-side stone; otherwise the title and
     * description show with the icon-side stone. A stone is visible only when isCanPlay is false.
     * The international app hides it with INVISIBLE to keep its space, while other builds use
     * GONE.
     */
    protected void setContent(String title, String describe, boolean isCanPlay) {

        if (TextUtils.isEmpty(describe)) {
            mTvContent.setText(title);
            mTvContent.setVisibility(VISIBLE);
            mTvTitle.setVisibility(GONE);
            mTvDescribe.setVisibility(GONE);
            stoneView.setVisibility(GONE);
            if (ColoringProjectUtil.isInternationalApp()) {
                stoneView_Content.setVisibility(isCanPlay ? View.INVISIBLE : View.VISIBLE);
            } else {
                stoneView_Content.setVisibility(isCanPlay ? View.GONE : View.VISIBLE);
            }
        } else {
            mTvTitle.setText(title);
            mTvDescribe.setText(describe);
            mTvContent.setVisibility(GONE);
            mTvTitle.setVisibility(VISIBLE);
            mTvDescribe.setVisibility(VISIBLE);
            stoneView_Content.setVisibility(GONE);
            if (ColoringProjectUtil.isInternationalApp()) {
                stoneView.setVisibility(isCanPlay ? View.INVISIBLE : View.VISIBLE);
            } else {
                stoneView.setVisibility(isCanPlay ? View.GONE : View.VISIBLE);
            }
        }

        // Runs after both branches, so the international app never shows the description, even in
        // the two-line layout.
        if (ColoringProjectUtil.isInternationalApp()) {
            mTvDescribe.setVisibility(GONE);
        }

    }

    @Override
    protected void setProgress(int progress) {
        // 100 hides the wave, 0 to 99 shows it at that value, and negative values leave it
        // unchanged.
        if (progress == 100) {
            waveView.setVisibility(GONE);
            waveView.setProgress(100);
        } else if (progress >= 0) {
            waveView.setVisibility(View.VISIBLE);
            waveView.setProgress(progress);
        }
    }

    public void setCourseProgress(int progress) {
        courseProgressView.setProgress(progress);
    }

    public void showAnimation() {
        contentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        contentLayout.setScaleY(value);
                        // Every branch gives scaleX = 2 - value, so when Y reaches 1.2, X shrinks
                        // to 0.8, and at 0.8 X grows to 1.2, keeping the squash symmetric around
                        // 1.
                        if (value == 1) {
                            contentLayout.setScaleX(value);
                        } else if (value < 1) {
                            contentLayout.setScaleX(value - (value - 1) * 2);
                        } else {
                            contentLayout.setScaleX(value - (value - 1) * 2);
                        }
                    }
                };

                // Phase one stretches Y from 1 to 1.2 over 200 ms, and phase two bounces through
                // 0.8 and 1.1 back to 1 over 700 ms. Both share the update listener, and the
                // sequence starts 500 ms after the call.
                ValueAnimator objectAnimator = ObjectAnimator.ofFloat(1f, 1.2f);
                objectAnimator.setDuration(200);
                objectAnimator.setInterpolator(new DecelerateInterpolator());
                objectAnimator.addUpdateListener(updateListener);
                ValueAnimator objectAnimator2 = ObjectAnimator.ofFloat(1.2f, 0.8f, 1.1f, 1f);
                objectAnimator2.setDuration(700);
                objectAnimator2.setInterpolator(new BounceInterpolator());
                objectAnimator2.addUpdateListener(updateListener);

                set = new AnimatorSet();
                set.play(objectAnimator).before(objectAnimator2);
                set.start();
            }
        }, 500);

    }
}
