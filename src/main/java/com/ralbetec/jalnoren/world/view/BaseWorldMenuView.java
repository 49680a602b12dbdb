/*
 * Drives an animated two-level corner menu: a main item group with its corner piece, a control
 * button, and an extra "X" group with its own corner piece and a growing background image.
 * Subclasses supply the layout and their own view and listener setup. The constructors call init,
 * which inflates the layout, finds the shared views, puts everything into its starting state and
 * calls the subclass hooks. openMenu and closeMenu switch between two states. When the main menu
 * is open, the control button is hidden. When it is closed, the control button slides up and
 * toggles the X group. Three boolean flags carry the state, and each show or hide returns early
 * when its flag already matches.
 */
package com.ralbetec.jalnoren.world.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalnoren.animation.AnimationEndListener;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.service.WorldMenuService;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Description：世界菜单View基类
 */
public abstract class BaseWorldMenuView extends RelativeLayout implements WorldMenuService {

    /**
     * Control button. It sits offset below its resting place while hidden, and its click handler
     * is attached only while it is shown.
     */
    private View mControlMenuView;
    /**
     * Current slide animation of the control button, kept so that a new slide can cancel an
     * unfinished one.
     */
    private ObjectAnimator menuButtonObjectAnimator;
    /**
     * Hidden-state offset of the control button, measured after layout as bottom margin plus
     * height. For example, a margin of 20 and a height of 60 give 80.
     */
    private float controlMenuTranslationY;

    public RelativeLayout mRelWorldCorner;
    private LinearLayout mLayMenuGroup;

    public RelativeLayout mRelWorldCornerX;
    private LinearLayout mLayMenuGroupX;
    private LinearLayout mLayMenuGroupXBg;
    private ImageView mImgMenuGroupXBg;

    /**
     * Running set for the main group and for the X group, each cancelled before a replacement is
     * built.
     */
    private AnimatorSet animatorSetMenu, animatorSetMenuX;

    /**
     * Initial state: main menu open, X menu closed, control button not shown. isShowMenuXBg tracks
     * whether the control button is shown.
     */
    private boolean isOpenMenu = true, isOpenMenuX = false, isShowMenuXBg = false;

    /**
     * Each item, corner and control-button scale animation lasts this many milliseconds. Item
     * starts are staggered by DEFAULT_MENU_ITEM_START_DELAY.
     */
    private static final int DEFAULT_MENU_ITEM_DURATION = 200;
    private static final int DEFAULT_MENU_ITEM_START_DELAY = 100;

    /**
     * Called from init during the superclass constructor, so subclass field initializers have not
     * run yet. The same holds for initView and initListener.
     */
    abstract int layoutId();

    abstract void initView();

    abstract void initListener();

    /**添加图标曝光*/
    public void moreExposure() {}

    /**添加图标点击*/
    public void moreClick(boolean isOpen) {}

    /**各菜单项曝光*/
    public void menuExposure() {}

    /**刷新UI*/
    public void refreshUI() {}

    public BaseWorldMenuView(Context context) {
        super(context);
        init();
    }

    public BaseWorldMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseWorldMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs order-dependent setup: views must be found before initMenu uses them, and subclass
     * hooks run after the base state is set.
     */
    private void init() {
        inflate(getContext(), layoutId(), this);
        mControlMenuView = findViewById(R.id.img_control_menu);
        mLayMenuGroup = findViewById(R.id.lay_menu_group);
        mLayMenuGroupX = findViewById(R.id.lay_menu_group_x);
        mLayMenuGroupXBg = findViewById(R.id.lay_menu_group_x_bg);
        mImgMenuGroupXBg = findViewById(R.id.img_menu_group_x_bg);
        mRelWorldCorner = findViewById(R.id.rel_world_corner);
        mRelWorldCornerX = findViewById(R.id.rel_world_corner_x);

        // Puts the X items and background into their collapsed state before subclasses touch the
        // views.
        initMenu();
        initView();
        initListener();
        refreshUI();
    }

    /**
     * Collapses the X group so that showMenuXAnimation can grow it from zero. Items start at scale
     * 0 and GONE, and the background starts at height 0 and alpha 0.
     */
    private void initMenu() {
        for (int i = 0; i < mLayMenuGroupX.getChildCount(); i++) {
            View child = mLayMenuGroupX.getChildAt(i);
            child.setScaleX(0);
            child.setScaleY(0);
            child.setVisibility(GONE);
        }
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) mImgMenuGroupXBg.getLayoutParams();
        lp1.height = 0;
        mImgMenuGroupXBg.setLayoutParams(lp1);
        mImgMenuGroupXBg.setAlpha(0f);
        // Posted because getHeight is zero until the button has been laid out.
        mControlMenuView.post(new Runnable() {
            @Override
            public void run() {
                // Pushes the button fully below its laid-out position. hideControlMenu slides it
                // back to this same offset.
                controlMenuTranslationY = ((LayoutParams) mControlMenuView.getLayoutParams()).bottomMargin + mControlMenuView.getHeight();
                mControlMenuView.setTranslationY(controlMenuTranslationY);
                mControlMenuView.setVisibility(GONE);
            }
        });
    }

    /**
     * Slides the control button up and makes it clickable. The isShowMenuXBg guard makes repeated
     * calls no-ops.
     */
    private void showControlMenu() {
        if (isShowMenuXBg) {
            return;
        }
        isShowMenuXBg = true;
        // Stops a hide slide that may still be running, so that the two animators do not fight
        // over translationY.
        if (menuButtonObjectAnimator != null) {
            menuButtonObjectAnimator.cancel();
        }
        // Posted so that it runs after initMenu's posted offset has been applied, since both go
        // through the same view's message queue.
        mControlMenuView.post(new Runnable() {
            @Override
            public void run() {
                mControlMenuView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the state the click is about to produce, then toggles the X
                        // group.
                        moreClick(!isOpenMenuX);
                        if (isOpenMenuX) {
                            hideMenuXAnimation();
                        } else {
                            showMenuXAnimation();
                        }
                    }
                });
                // Starts from the current translation, so an interrupted hide reverses from where
                // it stopped.
                menuButtonObjectAnimator = ObjectAnimator.ofFloat(mControlMenuView, "translationY", mControlMenuView.getTranslationY(), 0);
                menuButtonObjectAnimator.setDuration(200);
                menuButtonObjectAnimator.addListener(new AnimationEndListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        mControlMenuView.setVisibility(VISIBLE);
                    }

                });
                menuButtonObjectAnimator.start();
                moreExposure();
            }
        });
    }

    /**
     * Mirror of showControlMenu. The click listener is removed at once, so the button cannot be
     * clicked while it slides away. At the end the button becomes INVISIBLE.
     */
    private void hideControlMenu() {
        if (!isShowMenuXBg) {
            return;
        }
        isShowMenuXBg = false;
        if (menuButtonObjectAnimator != null) {
            menuButtonObjectAnimator.cancel();
        }
        mControlMenuView.setOnClickListener(null);
        // Slides back to the offset computed in initMenu. If this runs before that post has
        // executed, the target is still 0.
        menuButtonObjectAnimator = ObjectAnimator.ofFloat(mControlMenuView, "translationY", mControlMenuView.getTranslationY(), controlMenuTranslationY);
        menuButtonObjectAnimator.setDuration(200);
        menuButtonObjectAnimator.addListener(new AnimationEndListener() {

            @Override
            public void onAnimationEnd(Animator animation) {
                mControlMenuView.setVisibility(INVISIBLE);
            }

        });
        menuButtonObjectAnimator.start();
    }

    /**
     * 显示主菜单动画
     */
    private void showMenuAnimation() {
        // The control button and X group are always dismissed, even when the main menu is already
        // open and the method returns.
        hideControlMenu();
        hideMenuXAnimation();
        if (isOpenMenu) {
            return;
        }
        isOpenMenu = true;
        if (animatorSetMenu != null) {
            animatorSetMenu.cancel();
        }
        Collection<Animator> colMenu = new ArrayList<>();
        // Items grow in reverse order. With 3 children startDelay starts at 300 and the corner
        // gets 300−200=100. Child 0 then gets 200, child 1 gets 100 and child 2 gets 0, so the
        // last child grows first.
        long startDelay = mLayMenuGroup.getChildCount() * DEFAULT_MENU_ITEM_START_DELAY;
        AnimatorSet anim = getShowCornerAnimatorSet(startDelay - DEFAULT_MENU_ITEM_DURATION);
        if (anim != null) {
            colMenu.add(anim);
        }
        // Visibility is set per item in the show animation's start callback, since hidden items
        // may have been left scaled to 0.
        for (int i = 0; i < mLayMenuGroup.getChildCount(); i++) {
            startDelay -= DEFAULT_MENU_ITEM_START_DELAY;
            anim = getShowMenuItemAnimatorSet(mLayMenuGroup.getChildAt(i), startDelay);
            colMenu.add(anim);
        }

        animatorSetMenu = new AnimatorSet();
        animatorSetMenu.playTogether(colMenu);
        // The corner's own animation also makes it visible, but only after its delay. This makes
        // the corner visible as soon as the whole set starts.
        animatorSetMenu.addListener(new AnimationEndListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                mLayMenuGroup.setVisibility(VISIBLE);
                if (mRelWorldCorner.getVisibility() != VISIBLE) {
                    mRelWorldCorner.setVisibility(VISIBLE);
                }
            }
        });
        animatorSetMenu.start();

        // Fires at the start of the show, not when the animation ends.
        menuExposure();
    }

    /**
     * 显示更多菜单动画
     */
    private void showMenuXAnimation() {
        // Shows the X group only from the closed state. The background grows alongside the
        // staggered items and corner.
        if (isOpenMenuX) {
            return;
        }
        isOpenMenuX = true;
        if (animatorSetMenuX != null) {
            animatorSetMenuX.cancel();
        }
        Collection<Animator> colMenuX = new ArrayList<>();
        // The background has no start delay, so it starts at once. The items follow the same
        // reverse stagger used by the main menu.
        Animator anim = getShowMenuBackgroundAnimation();
        colMenuX.add(anim);
        long startDelay = mLayMenuGroupX.getChildCount() * DEFAULT_MENU_ITEM_START_DELAY;
        anim = getShowCornerXAnimatorSet(startDelay - DEFAULT_MENU_ITEM_DURATION);
        if (anim != null) {
            colMenuX.add(anim);
        }
        for (int i = 0; i < mLayMenuGroupX.getChildCount(); i++) {
            startDelay -= DEFAULT_MENU_ITEM_START_DELAY;
            anim = getShowMenuItemAnimatorSet(mLayMenuGroupX.getChildAt(i), startDelay);
            colMenuX.add(anim);
        }

        animatorSetMenuX = new AnimatorSet();
        animatorSetMenuX.playTogether(colMenuX);
        animatorSetMenuX.addListener(new AnimationEndListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                mLayMenuGroupX.setVisibility(VISIBLE);
            }
        });
        animatorSetMenuX.start();

        menuExposure();
    }

    /**
     * 隐藏主菜单动画
     */
    private void hideMenuAnimation() {
        // Shows the control button first, so it is offered even if the main menu is already
        // closed.
        showControlMenu();
        hideMenuXAnimation();
        if (!isOpenMenu) {
            return;
        }
        isOpenMenu = false;
        if (animatorSetMenu != null) {
            animatorSetMenu.cancel();
        }
        Collection<Animator> colMenu = new ArrayList<>();
        // Items shrink in forward order. With a corner present, the corner starts at 1, and for 3
        // children the items start at 100, 200 and 300. Without a corner, the items start at 0,
        // 100 and 200.
        long startDelay = 0;
        AnimatorSet anim = getHideCornerAnimatorSet(startDelay);
        if (anim != null) {
            startDelay += DEFAULT_MENU_ITEM_START_DELAY;
            colMenu.add(anim);
        }
        for (int i = 0; i < mLayMenuGroup.getChildCount(); i++) {
            anim = getHideMenuItemAnimatorSet(mLayMenuGroup.getChildAt(i), startDelay);
            colMenu.add(anim);
            startDelay += DEFAULT_MENU_ITEM_START_DELAY;
        }

        animatorSetMenu = new AnimatorSet();
        animatorSetMenu.playTogether(colMenu);
        animatorSetMenu.addListener(new AnimationEndListener() {

            @Override
            public void onAnimationEnd(Animator animator) {
                // The items keep their visibility and only their scale reaches 0. Setting the
                // group GONE hides them.
                mLayMenuGroup.setVisibility(GONE);
                if (mRelWorldCorner.getVisibility() != GONE) {
                    mRelWorldCorner.setVisibility(GONE);
                }
            }
        });
        animatorSetMenu.start();

    }

    /**
     * 隐藏更多菜单动画
     */
    private void hideMenuXAnimation() {
        // Runs from every main-menu show or hide call, but does nothing when the X group is
        // already closed.
        if (!isOpenMenuX) {
            return;
        }
        isOpenMenuX = false;
        if (animatorSetMenuX != null) {
            animatorSetMenuX.cancel();
        }
        Collection<Animator> colMenuX = new ArrayList<>();
        Animator anim = getHideMenuBackgroundAnimation();
        colMenuX.add(anim);
        // Unlike the main-menu hide, startDelay is not advanced after the corner. The corner (at
        // 1) and the first item both start at the beginning, and the other items follow at 100 ms
        // steps.
        long startDelay = 0;
        anim = getHideCornerXAnimatorSet(startDelay);
        if (anim != null) {
            colMenuX.add(anim);
        }
        for (int i = 0; i < mLayMenuGroupX.getChildCount(); i++) {
            anim = getHideMenuItemAnimatorSet(mLayMenuGroupX.getChildAt(i), startDelay);
            colMenuX.add(anim);
            startDelay += DEFAULT_MENU_ITEM_START_DELAY;
        }

        animatorSetMenuX = new AnimatorSet();
        animatorSetMenuX.playTogether(colMenuX);
        animatorSetMenuX.addListener(new AnimationEndListener() {

            @Override
            public void onAnimationEnd(Animator animator) {
                // INVISIBLE keeps the group's layout space, while the main group uses GONE.
                mLayMenuGroupX.setVisibility(INVISIBLE);
            }
        });
        animatorSetMenuX.start();
    }

    /**
     * @return 显示更多背景角组动画
     */
    public AnimatorSet getShowCornerXAnimatorSet(long startDelay) {
        // Returns null when the layout has no such corner. Callers then skip it.
        if (mRelWorldCornerX == null) {
            return null;
        }
        AnimatorSet as = new AnimatorSet();
        // Animates from the current scale, so a show that interrupts a hide continues smoothly
        // from the partial size.
        as.playTogether(ObjectAnimator.ofFloat(mRelWorldCornerX, "scaleX", mRelWorldCornerX.getScaleX(), 1),
                ObjectAnimator.ofFloat(mRelWorldCornerX, "scaleY", mRelWorldCornerX.getScaleY(), 1));
        as.setStartDelay(startDelay);
        as.setDuration(DEFAULT_MENU_ITEM_DURATION);
        as.addListener(new AnimationEndListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                mRelWorldCornerX.setVisibility(VISIBLE);
            }
        });
        return as;
    }

    /**
     * @return 隐藏更多背景角组动画
     */
    public AnimatorSet getHideCornerXAnimatorSet(long startDelay) {
        if (mRelWorldCornerX == null) {
            return null;
        }
        AnimatorSet as = new AnimatorSet();
        as.playTogether(ObjectAnimator.ofFloat(mRelWorldCornerX, "scaleX", mRelWorldCornerX.getScaleX(), 0),
                ObjectAnimator.ofFloat(mRelWorldCornerX, "scaleY", mRelWorldCornerX.getScaleY(), 0));
        // The delay is the given value plus 1 ms, so a requested 0 becomes 1.
        as.setStartDelay(startDelay + 1);
        as.setDuration(DEFAULT_MENU_ITEM_DURATION);
        as.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                mRelWorldCornerX.setVisibility(GONE);
            }
        });
        return as;
    }

    /**
     * @return 显示主菜单背景角组动画
     */
    public AnimatorSet getShowCornerAnimatorSet(long startDelay) {
        // Same structure as the X-corner pair, applied to the main-menu corner.
        if (mRelWorldCorner == null) {
            return null;
        }
        AnimatorSet as = new AnimatorSet();
        as.playTogether(ObjectAnimator.ofFloat(mRelWorldCorner, "scaleX", mRelWorldCorner.getScaleX(), 1),
                ObjectAnimator.ofFloat(mRelWorldCorner, "scaleY", mRelWorldCorner.getScaleY(), 1));
        as.setStartDelay(startDelay);
        as.setDuration(DEFAULT_MENU_ITEM_DURATION);
        as.addListener(new AnimationEndListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                mRelWorldCorner.setVisibility(VISIBLE);
            }
        });
        return as;
    }

    /**
     * @return 隐藏主菜单背景角组动画
     */
    public AnimatorSet getHideCornerAnimatorSet(long startDelay) {
        if (mRelWorldCorner == null) {
            return null;
        }
        AnimatorSet as = new AnimatorSet();
        as.playTogether(ObjectAnimator.ofFloat(mRelWorldCorner, "scaleX", mRelWorldCorner.getScaleX(), 0),
                ObjectAnimator.ofFloat(mRelWorldCorner, "scaleY", mRelWorldCorner.getScaleY(), 0));
        // Adds 1 ms, just as getHideCornerXAnimatorSet does.
        as.setStartDelay(startDelay + 1);
        as.setDuration(DEFAULT_MENU_ITEM_DURATION);
        as.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                mRelWorldCorner.setVisibility(GONE);
            }
        });
        return as;
    }

    /**
     * @return 菜单项显示动画
     */
    public AnimatorSet getShowMenuItemAnimatorSet(final View view, long startDelay) {
        // Pivot at the bottom centre, so an item grows up out of its bottom edge. The width is
        // halved by integer division, so a 45 px width gives a pivot of 22.
        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(view.getHeight());
        AnimatorSet as = new AnimatorSet();
        as.playTogether(ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(), 1),
                ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(), 1));
        as.setStartDelay(startDelay);
        as.setDuration(DEFAULT_MENU_ITEM_DURATION);
        as.addListener(new AnimationEndListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                view.setVisibility(VISIBLE);
            }
        });
        return as;
    }

    /**
     * @return 菜单项隐藏动画
     */
    public AnimatorSet getHideMenuItemAnimatorSet(View view, long startDelay) {
        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(view.getHeight());
        AnimatorSet as = new AnimatorSet();
        as.playTogether(ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(), 0),
                ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(), 0));
        as.setStartDelay(startDelay);
        as.setDuration(DEFAULT_MENU_ITEM_DURATION);
        // No listener is attached: the item keeps its visibility at scale 0, and the caller hides
        // the parent group.
        return as;
    }

    /**
     * @return 显示更多背景动画
     */
    public ValueAnimator getShowMenuBackgroundAnimation() {
        // The background never shrinks below 30% of its container. It resumes from the last
        // fraction stored in the tag, so a reversed animation does not jump.
        float startFraction = 0.3f;
        Object objTag = mImgMenuGroupXBg.getTag();
        if (objTag != null && objTag instanceof Float) {
            startFraction = (float) objTag;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(startFraction, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mImgMenuGroupXBg.getLayoutParams();
                // Height and alpha follow the same fraction. With a container 500 px tall and a
                // value of 0.3, the height is 150 and the alpha is 0.3.
                lp.height = (int) (mLayMenuGroupXBg.getHeight() * value);
                mImgMenuGroupXBg.setLayoutParams(lp);
                mImgMenuGroupXBg.setAlpha(value);
                // Records progress so that the next show or hide can start from the current
                // fraction.
                mImgMenuGroupXBg.setTag(value);
            }
        });
        animator.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mImgMenuGroupXBg.setVisibility(VISIBLE);
            }

        });
        animator.setDuration(400);
        return animator;
    }

    /**
     * @return 隐藏更多背景动画
     */
    public ValueAnimator getHideMenuBackgroundAnimation() {
        // Defaults to fully expanded when no fraction has been stored yet.
        float startFraction = 1;
        Object objTag = mImgMenuGroupXBg.getTag();
        if (objTag != null && objTag instanceof Float) {
            startFraction = (float) objTag;
        }
        // Shrinks to 0.3 rather than 0, then becomes GONE at the end. The next show therefore
        // starts from 0.3.
        ValueAnimator animator = ValueAnimator.ofFloat(startFraction, 0.3f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mImgMenuGroupXBg.getLayoutParams();
                lp.height = (int) (mLayMenuGroupXBg.getHeight() * value);
                mImgMenuGroupXBg.setLayoutParams(lp);
                mImgMenuGroupXBg.setAlpha(value);
                mImgMenuGroupXBg.setTag(value);
            }
        });
        animator.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                mImgMenuGroupXBg.setVisibility(GONE);
            }
        });
        animator.setDuration(400);
        // The 50 ms start delay comes on top of the 400 ms duration.
        animator.setStartDelay(50);
        return animator;
    }

    @Override
    public boolean isOpenedMenu() {
        return isOpenMenu;
    }

    @Override
    public boolean isOpenedMenuX() {
        return isOpenMenuX;
    }

    @Override
    public void openMenu() {
        // Hides the control button and X group, then grows the main items unless the main menu is
        // already open.
        showMenuAnimation();
    }

    @Override
    public void closeMenu() {
        // Shows the control button, hides the X group, then shrinks the main items unless the main
        // menu is already closed.
        hideMenuAnimation();
    }

}
