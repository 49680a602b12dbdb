/*
 * Builds a full-screen course introduction panel that slides in from the right over a dimmed
 * background and slides back out. createIntroView picks a subclass from the course name and adds
 * it to the parent. Each constructor inflates the subclass layout from getLayoutId, binds the
 * shared views and then calls initContent. show and hide share the shown flag and the last hide
 * animator, so calling show during a running hide cancels that hide. The show sequence ends by
 * calling startArrowAnimation, and the hide sequence ends by restoring the optional menu icon.
 */
package com.jalnoren.plugin.course.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnoren.animation.AnimationEndListener;
import com.jalnoren.plugin.course.R;
import com.jalnoren.plugin.course.manager.CourseManager2;

public abstract class BaseCourseIntroductionView extends RelativeLayout {

    private View bgView;
    private RelativeLayout overlayLayout;
    private RelativeLayout contentLayout;
    private RelativeLayout backLayout;
    private ImageView backImage;
    private ImageView menuView;
    /**
     * True from the start of show until the start of hide; it guards both methods against repeat
     * calls and lets a late hide end callback see that the panel was shown again.
     */
    private boolean shown;
    /**
     * Most recent hide animation, kept only so show can cancel it; it is not cleared when it
     * finishes.
     */
    private AnimatorSet hideAnimator;

    /**
     * True only for the two course names that createIntroView builds a view for, so callers can
     * tell beforehand whether it will return non-null.
     */
    public static boolean isStemCourse(int courseId) {
        String courseName = CourseManager2.getInstance().getCourseName(courseId);
        return "Math".equals(courseName) || "Science".equals(courseName);
    }

    public BaseCourseIntroductionView(Context context) {
        super(context);
        initViews();
    }

    public BaseCourseIntroductionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BaseCourseIntroductionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs from every constructor, so initContent runs before any subclass field initializer or
     * constructor body; a field a subclass sets there must have no initializer, or the initializer
     * would overwrite it.
     */
    private void initViews() {
        inflate(getContext(), getLayoutId(), this);

        bgView = findViewById(R.id.view_bg);
        overlayLayout = (RelativeLayout) findViewById(R.id.layout);
        contentLayout = (RelativeLayout) findViewById(R.id.layout_content);
        backLayout = (RelativeLayout) findViewById(R.id.rel_back);
        backImage = (ImageView) findViewById(R.id.iv_back);
        overlayLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 屏蔽事件，避免穿透
            }
        });

        initContent();
    }

    /**
     * Returns null and adds nothing when the name matches neither case; a created view is added to
     * fill the parent.
     */
    public static BaseCourseIntroductionView createIntroView(RelativeLayout parent, int courseId) {
        String courseName = CourseManager2.getInstance().getCourseName(courseId);
        BaseCourseIntroductionView introView = null;
        if ("Math".equals(courseName)) {
            introView = new MathematicsCourseIntroductionView(parent.getContext());
        } else if ("Science".equals(courseName)) {
            introView = new ScienceCourseIntroductionView(parent.getContext());
        }

        if (introView != null) {
            parent.addView(introView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        return introView;
    }

    public void hide() {
        if (!shown) {
            return;
        }
        shown = false;
        // Posting defers the animation to a later pass of the message queue, so the widths below
        // are read after layout rather than during this call.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator backgroundAnimator = ObjectAnimator.ofFloat(bgView, "alpha", 0.7f, 0f);
                // Content and back button slide right by the content width, for example 0 to 1080
                // px on a 1080 px wide panel, while the backdrop fades from 0.7 to 0; the set's
                // 300 ms applies to all three.
                ObjectAnimator translation1Animator = ObjectAnimator.ofFloat(contentLayout, "translationX", 0f, contentLayout.getWidth());
                ObjectAnimator translation2Animator = ObjectAnimator.ofFloat(backLayout, "translationX", 0f, contentLayout.getWidth());
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(300);
                animatorSet.playTogether(backgroundAnimator, translation1Animator, translation2Animator);
                hideAnimator = animatorSet;
                animatorSet.addListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // show cancels a running hide, and that cancel also ends the set, so this
                        // check keeps a panel that was shown again from being set to GONE.
                        if (shown) {
                            return;
                        }
                        setVisibility(GONE);
                        showMenuIcon();
                    }
                });
                animatorSet.start();
            }
        });
    }

    public boolean isShowing() {
        return shown;
    }

    public void show() {
        if (shown) {
            return;
        }
        shown = true;
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }

        // The back image is shrunk to nothing before the panel becomes visible, so it can grow in
        // later without first flashing at full size.
        backImage.setScaleX(0f);
        backImage.setScaleY(0f);
        setVisibility(VISIBLE);

        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                // 隐藏菜单按钮
                hideMenuIcon();

                ObjectAnimator backgroundAnimator = ObjectAnimator.ofFloat(bgView, "alpha", 0, 0.7f);
                backgroundAnimator.setDuration(800);
                // Slides in from the right, overshoots by a twentieth of the width and settles at
                // 0; for width 1000 the keyframes are 1000, -50, 0, and integer division means
                // 1010 also gives -50.
                ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(contentLayout, "translationX", contentLayout.getWidth(), -contentLayout.getWidth() / 20, 0f);
                translationAnimator.setDuration(800);
                ObjectAnimator backTranslationAnimator = ObjectAnimator.ofFloat(backLayout, "translationX", contentLayout.getWidth(), -contentLayout.getWidth() / 20, 0f);
                backTranslationAnimator.setDuration(800);
                PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
                PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
                ObjectAnimator backAnimator = ObjectAnimator.ofPropertyValuesHolder(backImage, holderX, holderY);
                // The back image starts growing 300 ms into the 800 ms slide and is full size at
                // 600 ms, when the subclass arrow hook fires.
                backAnimator.setStartDelay(300);
                backAnimator.setDuration(300);
                backAnimator.addListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        startArrowAnimation();
                    }
                });

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(backgroundAnimator, translationAnimator, backTranslationAnimator, backAnimator);
                animatorSet.start();
            }
        });
    }

    /**
     * Both menu icon methods do nothing until setMenuView supplies an icon; each scales it over
     * 300 ms.
     */
    public void hideMenuIcon() {
        if (menuView == null) {
            return;
        }
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(menuView, holderX, holderY);
        animator.setDuration(300);
        animator.start();
    }

    public void showMenuIcon() {
        if (menuView == null) {
            return;
        }
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(menuView, holderX, holderY);
        animator.setDuration(300);
        animator.start();
    }

    public void setMenuView(ImageView menuView) {
        this.menuView = menuView;
    }

    /**
     * Inflated in the constructor; the layout must contain view_bg, layout, layout_content,
     * rel_back and iv_back, or binding the click listeners fails.
     */
    public abstract int getLayoutId();

    /**
     * Called when the back image has finished growing in show; empty here.
     */
    public void startArrowAnimation() {

    }

    public void initContent() {

    }
}
