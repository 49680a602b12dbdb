/*
 * Runs a three-step coloring tutorial over the drawing screen: pick a color, paint the canvas,
 * then undo. Each step sets a blur and a focus area on GuideBackgroundView and shows an animated
 * finger through playFinger. The focus callback then performs the real action on the target view
 * and starts the next step. Boolean flags keep the paint and undo steps, and their taps, from
 * running more than once. While the popup is up it is registered for process status callbacks, and
 * onDismiss removes that registration. Analytics are reported on show, close, finish and a process
 * status change.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.color.analytics.point.color.AioNewGuidePoint;
import com.jalnoren.color.analytics.sharjah.point.PaintSharjahPoint;
import com.jalnoren.color.color.R;
import com.jalnoren.color.utils.KidsAppUtil;
import com.ralbetec.jalnoren.baseservice.utils.NotchScreenUtil;
import com.jalnoren.color.utils.imageloader.glide.KidsImageView;
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.ralbetec.jalnoren.color.core.ColoringGLSurfaceView;
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemeHelper;
import com.jalnoren.ralbetec.jalnoren.color.ui.view.GuideBackgroundView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.superdo.magina.autolayout.AutoLayout;

public class GuidePopup extends BaseXPopup implements KidsAppUtil.ProcessStatusCallBack {

    private GuideBackgroundView backgroundView;
    private KidsImageView fingerIv;

    private View colorView;
    private ColoringGLSurfaceView surfaceView;
    private View revokeView;

    /**
     * hasPaint and hasRevoke stop a step from being started twice. hasPaintClick and
     * hasRevokeClick stop its focus tap from acting twice. The color step has no such guard.
     */
    private boolean hasPaint = false;
    private boolean hasPaintClick = false;

    private boolean hasRevoke = false;
    private boolean hasRevokeClick = false;

    /**
     * Any of the three target views may be null. initPopup checks this before starting the guide.
     */
    public GuidePopup(Context context, View colorView, ColoringGLSurfaceView surfaceView, View revokeView) {
        super(context);
        setShowShadow(false);
        setPopupAnimation(PopupAnimation.NoAnimation);
        this.colorView = colorView;
        this.surfaceView = surfaceView;
        this.revokeView = revokeView;
    }

    private void playColorGuide() {
        backgroundView.setBlur(3);
        // The focus size is the view width plus a fifth of it, using integer division: a width of
        // 100 gives 100 + 20 = 120.
        backgroundView.setFocusPosition(colorView.getWidth() + colorView.getWidth() / 5, colorView, (view, x, y) -> {
            fingerIv.setVisibility(View.INVISIBLE);
            // performClick fires the view's own listener, so the real color selection happens
            // before the paint step starts.
            colorView.performClick();
            playPaintGuide();
        });
        int[] location = new int[2];
        colorView.getLocationInWindow(location);
        // The finger is placed one third into the view from its top-left corner, in window
        // coordinates.
        playFinger(location[0] + colorView.getWidth() / 3f, location[1] + colorView.getHeight() / 3f);
    }

    private void playPaintGuide() {
        if (hasPaint) {
            return;
        }
        hasPaint = true;
        int[] location = new int[2];
        surfaceView.getLocationInWindow(location);
        float finalX = location[0] + surfaceView.getWidth() / 2f;
        float finalY = location[1] + surfaceView.getHeight() / 2f;
        backgroundView.setBlur(10);
        // Integer division comes before the multiply: a width of 1000 gives 200 * 4 = 800, and a
        // width of 7 gives 1 * 4 = 4.
        backgroundView.setFocusPosition(surfaceView.getWidth() / 5 * 4, surfaceView, (view, x, y) -> {
            if (hasPaintClick)
                return;
            hasPaintClick = true;
            fingerIv.setVisibility(View.INVISIBLE);
            // Passes the tap coordinates to the canvas as a real paint tap, then starts the undo
            // step 500 ms later.
            surfaceView.onSingleTapUp(x, y);
            backgroundView.postDelayed(this::playRevokeGuide, 500);
        });
        surfaceView.requestLayout();
        playFinger(finalX, finalY);
    }

    private void playRevokeGuide() {
        if (hasRevoke) {
            return;
        }
        hasRevoke = true;
        backgroundView.setBlur(3);
        backgroundView.setFocusPosition(revokeView.getWidth() + revokeView.getWidth() / 5, revokeView, (view, x, y) -> {
            if (hasRevokeClick)
                return;
            hasRevokeClick = true;
            fingerIv.setVisibility(View.INVISIBLE);
            revokeView.performClick();
            // Fades the whole guide background from 1 to 0 over 300 ms. Finish is reported and the
            // popup dismissed only when the fade ends.
            ObjectAnimator animator = ObjectAnimator.ofFloat(backgroundView, "alpha", 1, 0);
            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AioNewGuidePoint.reportFinish("填色");
                    PaintSharjahPoint.paintGuideFinished(ThemeHelper.getOpenThemeId(), "填色", "完成");
                    dismiss();
                }
            });
            animator.start();
        });
        backgroundView.requestLayout();
        int[] location = new int[2];
        revokeView.getLocationInWindow(location);
        playFinger(location[0] + revokeView.getWidth() / 2f, location[1] + revokeView.getHeight() / 2f);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Removes the registration made in initPopup, so process callbacks stop once the popup is
        // gone.
        KidsAppUtil.removeProcessStatusCallBack(this);
    }

    @Override
    public void onProcessBackground() {
    }

    @Override
    public void onProcessForeground() {
        // Reports the tutorial as left for the background, using the same finish event with a
        // different result label.
        AioNewGuidePoint.reportGoBackground("填色");
        PaintSharjahPoint.paintGuideFinished(ThemeHelper.getOpenThemeId(), "填色", "退至后台");
    }

    @Override
    public void initPopup(BaseXPopupView basePopupView) {
        backgroundView = getView(R.id.background_view);
        fingerIv = getView(R.id.finger_iv);
        // If any target is missing, the popup dismisses at once, with no callback registered and
        // no show reported.
        if (colorView == null || surfaceView == null || revokeView == null) {
            dismiss();
        } else {
            View closeIv = getView(R.id.close_iv);
            ((ViewGroup.MarginLayoutParams) closeIv.getLayoutParams()).topMargin =
                    (int) (NotchScreenUtil.getNotchSize(getContext()) + 66f * AutoLayout.getUnitSize());
            closeIv.setOnClickListener(v -> {
                AioNewGuidePoint.reportClose("填色");
                PaintSharjahPoint.paintGuideFinished(ThemeHelper.getOpenThemeId(), "填色", "退出");
                dismiss();
            });
            playColorGuide();
            KidsAppUtil.addProcessStatusCallBack(this);
            PaintSharjahPoint.paintGuideShow(ThemeHelper.getOpenThemeId(), "填色");
            AioNewGuidePoint.reportShow("填色");
        }
    }

    private void playFinger(float x, float y) {
        // Waits 100 ms, then uses the window coordinates as translation, loads the finger
        // animation asset and fades it in over 300 ms.
        backgroundView.postDelayed(() -> {
            fingerIv.setTranslationX(x);
            fingerIv.setTranslationY(y);
            fingerIv.setVisibility(View.VISIBLE);
            fingerIv.loadPagInAsset("pag/guide_finger.pag");
            ObjectAnimator.ofFloat(fingerIv, "alpha", 0f, 1f).setDuration(300).start();
        }, 100);
    }

    @Override
    public int getLayoutId() {
        // This layout must provide background_view, finger_iv and close_iv.
        return R.layout.color_popup_guide;
    }

}
