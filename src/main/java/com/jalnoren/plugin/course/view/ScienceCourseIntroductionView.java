/*
 * Science introduction panel: fills one text view with formatted HTML and adds a bouncing arrow
 * that starts after the base show sequence and is stopped by hide.
 */
package com.jalnoren.plugin.course.view;

import com.superdo.magina.autolayout.util.ScreenUtil;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.plugin.course.R;

public class ScienceCourseIntroductionView extends BaseCourseIntroductionView {

    private ImageView arrowView;
    private ObjectAnimator arrowAnimator;

    public ScienceCourseIntroductionView(Context context) {
        super(context);
    }

    /**
     * Clears the arrow even when the base hide did nothing because the panel was already hidden.
     */
    @Override
    public void hide() {
        super.hide();

        arrowView.setVisibility(GONE);
        if (arrowAnimator != null) {
            arrowAnimator.cancel();
            arrowAnimator = null;
        }
    }

    @Override
    public void startArrowAnimation() {
        // Swings 12 density-scaled pixels right and back over 1000 ms on repeat; each finished
        // show assigns a new animator to this field.
        arrowAnimator = ObjectAnimator.ofFloat(arrowView, "translationX", 0f, 12f * ScreenUtil.getDensity(), 0f);
        arrowAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        arrowAnimator.setRepeatMode(ObjectAnimator.RESTART);
        arrowAnimator.setDuration(1000);
        arrowAnimator.start();
        arrowView.setVisibility(VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_science_course_introduction;
    }

    @Override
    public void initContent() {
        // Looked up here because this runs inside the base constructor; arrowView has no
        // initializer, so the value survives.
        arrowView = (ImageView) findViewById(R.id.iv_arrow);
        TextView textView = (TextView) findViewById(R.id.tv_content);
        textView.setText(Html.fromHtml("遵循STEAM教育理念,依托<font color='#F9A541'>《幼儿园领域课程资源》</font>指导,分龄设计教学内容,科普“十万个为什么”,开拓孩子的视野。"));
    }
}
