/*
 * A course card view that fills a tag, a title and a vertical image or GIF from the bound game
 * info, and shows a wave progress overlay while progress is below 100. Each time the view is
 * attached to a window, it plays a squash-and-stretch bounce on the layout container. That
 * animation starts 500 ms after attachment and is kept in `set`. On detach it is cancelled and the
 * scale is reset. `getImageType` picks its label from the inherited `data` field.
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
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.plugin.course.R;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.jalnoren.widgets.WorldMainWaveView;
import com.ralbetec.jalnoren.world.view.BaseItemView;

/**
 * 课程
 */

public class WorldStudyGuidesItemView extends BaseItemView {

    private TextView mTvTag;
    private TextView mTvTitle;

    private KidsImageView iconView;
    private RelativeLayout layoutView;

    private WorldMainWaveView waveView;

    /**
     * Holds the running two-stage animation so that detaching can cancel it. It is null before the
     * delayed start runs and after a detach.
     */
    AnimatorSet set;
    public WorldStudyGuidesItemView(Context context) {
        super(context);
    }

    public WorldStudyGuidesItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        // Inflating with this view as the parent attaches the layout's children here, which lets
        // the following findViewById calls resolve.
        FrameLayout.inflate(getContext(), getLayoutId(), this);
        layoutView = findViewById(R.id.layout);
        waveView = findViewById(R.id.app_icon_waveview);
        iconView = findViewById(R.id.app_icon_imgview);

        mTvTag = findViewById(R.id.tv_tag);
        mTvTitle = findViewById(R.id.tv_title);
    }

    /**
     * Protected so a subclass can supply another layout. That layout must keep the same ids that
     * initView looks up.
     */
    protected int getLayoutId() {
        return R.layout.layout_world_study_guides_item_google;
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();
        showAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the scale at whatever frame was current, so both axes are reset to 1
        // and a reattached card starts at normal size.
        if (set!=null) {
            set.cancel();
            set = null;
            layoutView.setScaleX(1);
            layoutView.setScaleY(1);
        }


    }

    public void showAnimation() {
        // The 500 ms delay is posted on layoutView, and the animators are only built when it
        // fires, so `set` stays null until then.
        layoutView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The animated value drives the vertical scale directly, and the
                        // horizontal scale is derived from it below.
                        float progress = (float) animation.getAnimatedValue();//当前进度值
                        layoutView.setScaleY(progress);
                        // All three branches compute 2 minus progress. For example, Y 1.2 gives X
                        // 0.8 and Y 0.8 gives X 1.2, so the card narrows as it grows taller and
                        // widens as it shrinks.
                        if (progress==1) {
                            layoutView.setScaleX(progress);
                        }else if (progress<1){
                            layoutView.setScaleX(progress+(1-progress)*2);
                        }else {
                            layoutView.setScaleX(progress-(progress-1)*2);
                        }
                    }
                };

                //放大阶段
                ValueAnimator animatorUp = ObjectAnimator.ofFloat(1, 1.2f);
                // The first stage grows from 1 to 1.2 in 200 ms, slowing toward the end.
                animatorUp.setDuration(200);
                animatorUp.setInterpolator(new DecelerateInterpolator());
                animatorUp.addUpdateListener(listener);

                //回弹阶段
                ValueAnimator animatorDown = ObjectAnimator.ofFloat(1.2f, 0.8f, 1.1f, 1f).setDuration(700);
                animatorDown.setInterpolator(new BounceInterpolator());
                animatorDown.addUpdateListener(listener);

                set=new AnimatorSet();
                // before() makes the stages run one after the other, so the full effect lasts 900
                // ms after the 500 ms delay.
                set.play(animatorUp)
                        .before(animatorDown);
                set.start();
            }
        },500);
    }

    @Override
    protected void refreshUI(BaseGameInfo data) {
        GameAndVideoBean gameAndVideoBean = data.getGameAndVideoBean();
        // Without the bean, nothing is changed and the card keeps whatever it showed before.
        if (gameAndVideoBean == null) {
            return;
        }
        // This adds one space on each side of whatever text the tag currently holds.
        mTvTag.setText(" " + mTvTag.getText() + " ");
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(data.getName());

        // The still image and its GIF variant are both taken from the vertical fields.
        // icon_study_guides_card is passed as the loader's default drawable.
        KidsGlideImageLoader.get().loadImage(iconView, gameAndVideoBean.getVerticalImage(), gameAndVideoBean.getVerticalImage_gif(), R.drawable.icon_study_guides_card);
    }

    @Override
    protected void setProgress(int progress) {
        // At 100 the wave is hidden but still set to 100. Any other non-negative value shows it
        // with that value, and negative values leave it unchanged.
        if (progress == 100) {
            waveView.setVisibility(View.GONE);
            waveView.setProgress(100);
        } else if (progress >= 0) {
            waveView.setVisibility(View.VISIBLE);
            waveView.setProgress(progress);
        }
    }

    @Override
    protected String getImageType() {
        // Returns null when no data is bound. Otherwise it returns the animated-course label if a
        // vertical GIF URL is present, and the plain course label if not.
        if (null == data) {
            return null;
        } else {
            if (null != data.getGameAndVideoBean()
                    && !TextUtils.isEmpty(data.getGameAndVideoBean().getVerticalImage_gif())) {
                return "课程动图";
            } else {
                return "课程";
            }
        }
    }
}
