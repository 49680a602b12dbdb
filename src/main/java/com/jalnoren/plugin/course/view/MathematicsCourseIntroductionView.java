/*
 * Mathematics introduction panel: fills two text views with formatted HTML and adds a bouncing
 * arrow that starts after the base show sequence and is stopped by hide.
 */
package com.jalnoren.plugin.course.view;

import com.superdo.magina.autolayout.util.ScreenUtil;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.plugin.course.R;

public class MathematicsCourseIntroductionView extends BaseCourseIntroductionView {

    private ImageView arrowView;
    private ObjectAnimator arrowAnimator;

    public MathematicsCourseIntroductionView(Context context) {
        super(context);
    }

    /**
     * Hides the arrow and drops its animator even when the base hide returns early because the
     * panel was not showing.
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
        // Moves the arrow right by 12 density-scaled pixels and back every 1000 ms, repeating
        // until hide cancels it; at density 2 that is 24 px.
        arrowAnimator = ObjectAnimator.ofFloat(arrowView, "translationX", 0f, 12f * ScreenUtil.getDensity(), 0f);
        arrowAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        arrowAnimator.setRepeatMode(ObjectAnimator.RESTART);
        arrowAnimator.setDuration(1000);
        arrowAnimator.start();
        arrowView.setVisibility(VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_mathematics_course_introduction;
    }

    @Override
    public void initContent() {
        // Set here because this runs inside the base constructor; the field has no initializer, so
        // the value survives.
        arrowView = (ImageView) findViewById(R.id.iv_arrow);
        TextView textView = (TextView) findViewById(R.id.tv_content);
        textView.setText(Html.fromHtml("专为3-6岁儿童打造,基于教育部发布的<b><font color='#34AFFF'>《3-6岁儿童学习与发展指南》</font></b>, 以培养孩子的<b><font color='#34AFFF';font-weight:bold>数学思维力</font></b>为目标,设计五大核心课程。"));
        TextView textView2 = (TextView) findViewById(R.id.tv_content2);
        textView2.setText(Html.fromHtml("星星乐园研发“<b><font color='#34AFFF'>学-唱-讲-练</font></b>”四步学习法,闭环式教学,贴合儿童认知规律。孩子在感知数学趣味的同时,夯实数学基础。"));
    }
}
