/*
 * Overlays a guide that highlights one game item view and points a finger animation at it, then
 * opens that game. initPopup binds the views and sets up the highlight through showAnim. The
 * finger fades in over 1 s, plays its PAG animation with a repeat count of 3, then fades out over
 * 1 s. Both the fade-out ending and tapping the highlight lead to animFinish, which opens the game
 * when both data objects are present and then dismisses. A later show() repeats showAnim once the
 * views exist, and onDismiss hides and pauses the finger.
 */
package com.ralbetec.jalnoren.world.view.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.service.api.game.bean.GameOpenParam;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.widgets.pag.PagView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.pojo.WorldViewItem;
import com.ralbetec.jalnoren.world.util.WorldUtil;
import com.ralbetec.jalnoren.world.view.anim.GuideBackgroundView;

import org.libpag.PAGImageView;

public class ViewGuidFingerPop extends BaseXPopup {

    /**
     * This is the on-screen item being highlighted. Its window position and width drive the layout
     * of the highlight area.
     */
    private final View gameItem;

    private GuideBackgroundView ivAnchor;

    private View specAnchor;

    private PagView pvFinger;

    /**
     * The game opens only when both this and mGameInfo are non-null. Otherwise the guide just
     * closes.
     */
    private BaseGameInfo data;

    private WorldViewItem mGameInfo;


    public ViewGuidFingerPop(@NonNull View view, BaseGameInfo data, WorldViewItem gameInfo) {
        // The popup is attached to the main activity, not to the context of the passed view.
        super(ActivityManager.getDefault().getMainActivity());
        this.gameItem = view;
        this.data = data;
        this.mGameInfo = gameInfo;
        setShowShadow(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setPopupAnimation(PopupAnimation.NoAnimation);
    }

    @Override
    public int getLayoutId() {
        return R.layout.world_popup_guide_finger;
    }

    /**
     * Clearing the listener before cancelling matters. The fade-out listener calls animFinish from
     * onAnimationCancel, so cancelling with it attached would re-enter this method.
     */
    private void animFinish(boolean fromUser) {
        pvFinger.animate().setListener(null).cancel();
        // 打开游戏
        if (data != null && mGameInfo != null) {
            GameOpenParam param = new GameOpenParam(data.getIdent()
                    , mGameInfo.moduleId
                    , mGameInfo.worldModelType);
            WorldUtil.openGame(param);
        }
        pvFinger.setVisibility(View.INVISIBLE);
        dismiss();
    }

    private void showAnim() {
        // 获取屏幕上的位置
        if (gameItem == null) {
            return;
        }
        // The highlight area is the item grown by spread on the top-left and in width, while its
        // height is left unchanged. For example, an item at (300, 200) that is 120 wide, with
        // spread 20, gives topMargin 180, leftMargin 280 and width 160.
        int spread = (int) UIUtil.getHomeUnitSize(20);
        int[] location = new int[2];
        gameItem.getLocationInWindow(location);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) specAnchor.getLayoutParams();
        // This cast assumes specAnchor sits in a RelativeLayout. Null params skip the
        // repositioning.
        if (layoutParams2 != null) {
            layoutParams2.topMargin = location[1] - spread;
            layoutParams2.leftMargin = location[0] - spread;
            layoutParams2.width = gameItem.getWidth() + 2 * spread;
            specAnchor.setLayoutParams(layoutParams2);
        }
        int radius = (int) UIUtil.getHomeUnitSize(48);
        // ivAnchor uses the same spread for its blur and padding, and centres its focus on
        // gameItem with a radius of 48 home units.
        ivAnchor.setBlur(spread);
        ivAnchor.setPadding(spread, spread, spread, spread);
        ivAnchor.setFocusPosition(radius, gameItem);
        // 先进行淡入动画
        pvFinger.setAlpha(0);
        pvFinger.setVisibility(View.VISIBLE);
        pvFinger.animate().alpha(1.0f)
                .setDuration(1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        pvFinger.setAlpha(1.0f);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        pvFinger.setAlpha(1.0f);
                        pvFinger.play();
                    }
                })
                .start();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // This may run before initPopup has bound pvFinger.
        if (pvFinger != null) {
            pvFinger.clearAnimation();
            pvFinger.setVisibility(View.INVISIBLE);
            if (pvFinger.isPlaying()) {
                pvFinger.pause();
            }
        }
    }

    @Override
    public boolean show() {
        boolean show = super.show();
        // ivAnchor is set only in initPopup, where showAnim is also called. This path re-runs the
        // highlight only for shows after the views exist, so the highlight follows any change in
        // the item's position.
        if (ivAnchor != null) {
            showAnim();
        }
        return show;
    }

    @Override
    public void initPopup(BaseXPopupView baseXPopupView) {
        ivAnchor = getView(R.id.iv_anchor);
        specAnchor = getView(R.id.spec_anchor);
        pvFinger = getView(R.id.pv_point);
        pvFinger.setRepeatCount(3);
        pvFinger.addListener(new PAGImageView.PAGImageViewListener() {
            @Override
            public void onAnimationStart(PAGImageView pagImageView) {
            }

            @Override
            public void onAnimationEnd(PAGImageView pagImageView) {
                // The fade-out calls animFinish whether it ends or is cancelled, so the game still
                // opens when the fade is interrupted.
                pvFinger.animate()
                        .alpha(0)
                        .setDuration(1000)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationCancel(Animator animation) {
                                super.onAnimationCancel(animation);
                                animFinish(false);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                animFinish(false);
                            }
                        })
                        .start();
            }

            @Override
            public void onAnimationCancel(PAGImageView pagImageView) {

            }

            @Override
            public void onAnimationRepeat(PAGImageView pagImageView) {

            }

            @Override
            public void onAnimationUpdate(PAGImageView pagImageView) {

            }
        });
        showAnim();
        // Tapping the highlighted area skips the rest of the animation and finishes at once.
        specAnchor.setOnClickListener(v -> animFinish(true));
    }
}
