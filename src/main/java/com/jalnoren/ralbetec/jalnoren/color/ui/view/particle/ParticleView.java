/*
 * Plays a two-wave flower particle burst from nine anchor views and reports start, end and
 * replay-cancel events to one optional listener. playWinAnim emits nine particle systems at once,
 * then posts a runnable on a main-thread handler that, 200 ms later, emits eighteen more and posts
 * the end callback animationDuration later. Every emitted system is kept in particleSystemList so
 * a replay or cancelWinAnim can stop it. Both of those also drop every pending handler task, and
 * isPlaying links the second wave, the end callback and cancelWinAnim.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.particle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalnoren.color.color.R;
import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * 粒子动画
 *
 */
public class ParticleView extends ConstraintLayout {

    private OnAnimStateListener mListener;
    private Context             mContext;
    private View                mViewFlower1;
    private View                mViewFlower2;
    private View                mViewFlower3;
    private View                mViewFlower4;
    private View                mViewFlower5;
    private View                mViewFlower6;
    private View                mViewFlower7;
    private View                mViewFlower8;
    private View                mViewFlower9;
    private ConstraintLayout    mParentViewGroup;
    private View                mContainer;
    /**
     * Holds the systems from both waves since the last clear, which is 27 after a full play (9 +
     * 18); only playWinAnim clears it.
     */
    private List<ParticleSystem> particleSystemList = new ArrayList<>();
    /**
     * Runs the second wave and the end callback on the UI thread; removeCallbacksAndMessages(null)
     * on it drops every task this view posted.
     */
    private Handler             mHandler            = new Handler(Looper.getMainLooper());
    private Runnable            mRunnable;
    private final long   mDelayMillis = 200;
    /**
     * Emitting time per system in ms, set to 3000 in the constructor, and also the delay from the
     * second wave to onAnimEnd, so the end comes about 3200 ms after playWinAnim.
     */
    private       long   animationDuration;
    private boolean isPlaying = false;

    public interface OnAnimStateListener {

        void onAnimStart();

        void onAnimEnd();

        /**
         * 后一个动画时影藏上一个动画回调（连续点击的时候会影藏上一个动画）
         */
        void onLastAnimCancel();
    }

    public void setOnAnimStateListener(OnAnimStateListener listener) {
        mListener = listener;
    }

    public ParticleView(Context context) {
        this(context, null);
    }


    public ParticleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        animationDuration = 3000L;
        mContext = context;
        initView(context);
    }

    /**
     * Starts emitting at once from the given view's position into mParentViewGroup, with at most
     * 20 live particles that each live up to 10000 ms. The rate (int)(Math.random() * 3 + 1) is 1
     * to 3; for example, 0.7 gives 3.1, which is cast to 3.
     */
    private ParticleSystem createParticleSystem(View view, @DrawableRes int res) {
        Drawable drawable = getResources().getDrawable(res);
        ParticleSystem particleSystem = new ParticleSystem(mParentViewGroup, 20,
                drawable, 10000);
        particleSystem.setSpeedModuleAndAngleRange(0.1f, 0.3f, 60, 120)//设置角度范围
                .setRotationSpeed(100)//粒子旋转速度
                .setAcceleration(0.0002f, 90)//加速度及方向
                .emit(view, (int) (Math.random() * 3 + 1),(int) animationDuration);//view，创建数量，动画时长
        return particleSystem;
    }


    private void initView(Context context) {
        // Inflating with this as the root attaches the layout to this view; each ID below must
        // exist in that layout, or its field is null.
        View view = View.inflate(context, R.layout.color_view_particle, this);
        mParentViewGroup = view.findViewById(R.id.particle_view_group);
        mContainer = view.findViewById(R.id.particle_container);
        mViewFlower1 = view.findViewById(R.id.course_flower_anim);
        mViewFlower2 = view.findViewById(R.id.course_flower_anim_2);
        mViewFlower3 = view.findViewById(R.id.course_flower_anim_3);
        mViewFlower4 = view.findViewById(R.id.course_flower_anim_4);
        mViewFlower5 = view.findViewById(R.id.course_flower_anim_5);
        mViewFlower6 = view.findViewById(R.id.course_flower_anim_6);
        mViewFlower7 = view.findViewById(R.id.course_flower_anim_7);
        mViewFlower8 = view.findViewById(R.id.course_flower_anim_8);
        mViewFlower9 = view.findViewById(R.id.course_flower_anim_9);

        // A single runnable instance is built here, so each play posts it and handler cleanup can
        // remove it.
        initRunnable();
    }

    /**
     * 取消动画
     */
    public void cancelWinAnim() {
        this.isPlaying = false;
        if (particleSystemList != null) {
            // cancel does not remove entries, so the size check is the same on every pass: with
            // two or more systems all are cancelled from last to first, and with zero or one none
            // are.
            for (int i = particleSystemList.size() - 1; i >= 0 && particleSystemList.size() > 1; i--) {
                particleSystemList.get(i).cancel();
            }
        }
        if (mHandler != null) {
            // This stops a second wave that has not started yet and any pending end callback.
            // Systems that are already emitting are stopped by the cancel loop above.
            mHandler.removeCallbacksAndMessages(null);
        }
        // onAnimEnd is reported here whether or not a play was running; the pending end callback
        // was removed above and isPlaying is false, so it does not fire again.
        if (null != mListener){
            mListener.onAnimEnd();
        }
    }

    /**
     * 播放动画
     */
    public void playWinAnim() {
        if (particleSystemList == null) {
            particleSystemList = new ArrayList<>();
        }
        // A non-empty list means an earlier play since the last clear (cancelWinAnim does not
        // clear it). Its systems and pending tasks are stopped, and the list is emptied before
        // onLastAnimCancel.
        if (!particleSystemList.isEmpty()) {
            for (int i = particleSystemList.size() - 1; i >= 0 && particleSystemList.size() > 1; i--) {
                particleSystemList.get(i).cancel();
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            particleSystemList.clear();
            if (null != mListener){
                mListener.onLastAnimCancel();
            }
        }
        // First wave: one system per anchor view, cycling through drawables 1, 2, 3, 4, 1, and so
        // on.
        particleSystemList.add(createParticleSystem(mViewFlower1, R.drawable.color_particel_flower_1));
        particleSystemList.add(createParticleSystem(mViewFlower2, R.drawable.color_particel_flower_2));
        particleSystemList.add(createParticleSystem(mViewFlower3, R.drawable.color_particel_flower_3));
        particleSystemList.add(createParticleSystem(mViewFlower4, R.drawable.color_particel_flower_4));
        particleSystemList.add(createParticleSystem(mViewFlower5, R.drawable.color_particel_flower_1));
        particleSystemList.add(createParticleSystem(mViewFlower6, R.drawable.color_particel_flower_2));
        particleSystemList.add(createParticleSystem(mViewFlower7, R.drawable.color_particel_flower_3));
        particleSystemList.add(createParticleSystem(mViewFlower8, R.drawable.color_particel_flower_4));
        particleSystemList.add(createParticleSystem(mViewFlower9, R.drawable.color_particel_flower_1));

        // The second wave is posted, not run, so onAnimStart below is reported before it.
        mHandler.postDelayed(mRunnable, mDelayMillis);
        if (null != mListener){
            mListener.onAnimStart();
        }
    }

    private void initRunnable() {
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // Second wave: two systems per anchor view, with drawables in the order 4, 3, 2,
                // 1, adding 18 systems to the first wave's 9.
                particleSystemList.add(createParticleSystem(mViewFlower1, R.drawable.color_particel_flower_4));
                particleSystemList.add(createParticleSystem(mViewFlower2, R.drawable.color_particel_flower_3));
                particleSystemList.add(createParticleSystem(mViewFlower3, R.drawable.color_particel_flower_2));
                particleSystemList.add(createParticleSystem(mViewFlower4, R.drawable.color_particel_flower_1));
                particleSystemList.add(createParticleSystem(mViewFlower5, R.drawable.color_particel_flower_4));
                particleSystemList.add(createParticleSystem(mViewFlower6, R.drawable.color_particel_flower_3));
                particleSystemList.add(createParticleSystem(mViewFlower7, R.drawable.color_particel_flower_2));
                particleSystemList.add(createParticleSystem(mViewFlower8, R.drawable.color_particel_flower_1));
                particleSystemList.add(createParticleSystem(mViewFlower9, R.drawable.color_particel_flower_4));
                particleSystemList.add(createParticleSystem(mViewFlower1, R.drawable.color_particel_flower_4));
                particleSystemList.add(createParticleSystem(mViewFlower2, R.drawable.color_particel_flower_3));
                particleSystemList.add(createParticleSystem(mViewFlower3, R.drawable.color_particel_flower_2));
                particleSystemList.add(createParticleSystem(mViewFlower4, R.drawable.color_particel_flower_1));
                particleSystemList.add(createParticleSystem(mViewFlower5, R.drawable.color_particel_flower_4));
                particleSystemList.add(createParticleSystem(mViewFlower6, R.drawable.color_particel_flower_3));
                particleSystemList.add(createParticleSystem(mViewFlower7, R.drawable.color_particel_flower_2));
                particleSystemList.add(createParticleSystem(mViewFlower8, R.drawable.color_particel_flower_1));
                particleSystemList.add(createParticleSystem(mViewFlower9, R.drawable.color_particel_flower_4));
                // Lets the end callback below report; cancelWinAnim turns it off.
                isPlaying = true;

                // 添加结束回调任务
                mHandler.postDelayed(() -> {
                    // The end callback is posted as a separate lambda that cancelWinAnim and a
                    // replay drop from the handler; this flag also guards against a
                    // stale onAnimEnd after cancelWinAnim or a replay.
                    if (mListener != null && isPlaying) {
                        mListener.onAnimEnd();
                    }
                }, animationDuration);
            }
        };
    }

}
