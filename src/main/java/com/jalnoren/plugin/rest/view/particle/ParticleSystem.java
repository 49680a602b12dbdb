/*
 * Builds and drives the particle effect. The constructor attaches a ParticleField to the given
 * parent. The chained setters store the bounding box and the particle width range. emit() creates
 * six particles from the bitmap, hands the same list to the view and starts a background thread.
 * That thread runs run(), which updates every particle about every 30 ms and asks the view to
 * redraw until isCycle is cleared. cancel() then detaches the view and empties the list.
 * setMaxBorder and setZoomParticle must be called before emit(), because emit() reads their values
 * when creating the particles.
 */
package com.jalnoren.plugin.rest.view.particle;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ParticleSystem
 * new ParticleSystem(context, parentView, drawable).setMaxBorder(parentView.getWidth(),parentView.getHeight()).setZoomParticle(200,100).emit();
 */
public class ParticleSystem implements Runnable {

    /**
     * 粒子集合
     */
    private List<Particle> mParticles = new ArrayList<>();
    /**
     * 粒子绘图layout对象
     */
    private ParticleField mDrawingView;
    /**
     * 粒子系统所对应的viewgroup对象
     */
    private ViewGroup mParentView;
    /**
     * 粒子线程，主要用来计算更新
     */
    private Thread mThread;
    /**
     * 粒子是否循环展示
     */
    private boolean isCycle = true;

    /**
     * 粒子展现的图片
     */
    private BitmapDrawable mDrawable;

    /**
     * 粒子效果最大宽度
     */
    private int mMaxWidth;
    /**
     * 粒子效果最大高度
     */
    private int mMaxHeight;
    /**
     * 粒子最大宽度
     */
    private int mMaxParticleWidth = 0;
    /**
     * 粒子最小宽度
     */
    private int mMinParticleWidth = 0;

    /**
     * 创建粒子系统
     *
     * @param context    上下文对象
     * @param parentView 父类layout对象
     * @param drawable   粒子展示的图片
     *                   <p>
     *                   new ParticleSystem(context, parentView, drawable).setMaxBorder(parentView.getWidth(),parentView.getHeight()).setZoomParticle(200,100).emit();
     */
    public ParticleSystem(Context context, ViewGroup parentView, BitmapDrawable drawable) {
        // The drawing view is added to the parent at once, before emit(). It stays blank until
        // emit() supplies the particles.
        this.mDrawable = drawable;
        this.mParentView = parentView;
        mDrawingView = new ParticleField(context);
        parentView.addView(mDrawingView);
    }

    /**
     * 取消粒子效果
     */
    private void cleanupAnimation() {
        // The view is removed from the parent before the reference is dropped. The list is then
        // cleared, and that list is the same instance the view and the thread use.
        mParentView.removeView(mDrawingView);
        mDrawingView = null;
        mParentView.postInvalidate();
        mParticles.clear();
    }

    /**
     * 取消粒子线程
     */
    public void cancel() {
        // Does nothing unless emit() has started a thread. Clearing isCycle lets run() leave its
        // loop at the next check.
        if (mThread != null) {
            isCycle = false;
            mThread = null;
            cleanupAnimation();
        }
    }

    /**
     * 开始计算绘制粒子
     */
    public void emit() {
        // Pixel widths become zoom ratios of the bitmap width. For example, setZoomParticle(200,
        // 100) with a 50px bitmap gives a max of 4.0 and a min of 2.0.
        float maxweight = (float) mMaxParticleWidth / (float) mDrawable.getBitmap().getWidth();
        float minweight = (float) mMinParticleWidth / (float) mDrawable.getBitmap().getWidth();
        // The effect always uses exactly six particles.
        for (int i = 0; i < 6; i++) {
            Particle p = new Particle(mDrawable.getBitmap(), mMaxWidth, mMaxHeight, maxweight, minweight);
            mParticles.add(p);
        }
        // The view gets the same list instance the thread updates, not a copy.
        mDrawingView.setParticles(mParticles);
        mThread = new Thread(this);
        mThread.start();
    }

    /**
     * 线程主方法
     */
    @Override
    public void run() {
        // Any exception that escapes the loop is printed and ends the thread.
        try {
            while (isCycle) {
                long now = System.currentTimeMillis();
                for (int i = 0; i < mParticles.size(); i++) {
                    mParticles.get(i).update();
                }
                mDrawingView.postInvalidate();
                // Frame pacing: if updating took 12 ms, the thread sleeps 18 ms, so each frame
                // lasts about 30 ms. If updating took 30 ms or more, there is no sleep.
                long used = System.currentTimeMillis() - now;
                long sleep = 30;
                if (used < sleep) {
                    try {
                        Thread.sleep(sleep - used);
                    } catch (InterruptedException e) {
                        // An interrupt ends the thread without clearing isCycle or the view.
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置粒子效果最大宽度，高度
     *
     * @param width
     * @param height
     * @return
     */
    public ParticleSystem setMaxBorder(int width, int height) {
        // Returns this so the calls can be chained before emit().
        this.mMaxWidth = width;
        this.mMaxHeight = height;
        return this;
    }

    /**
     * 设置粒子的最大最小宽度
     *
     * @param maxParticleWidth 最大宽度
     * @param minParticleWidth 最小宽度
     * @return
     */
    public ParticleSystem setZoomParticle(int maxParticleWidth, int minParticleWidth) {
        // Widths are in pixels and are turned into zoom ratios only inside emit().
        this.mMaxParticleWidth = maxParticleWidth;
        this.mMinParticleWidth = minParticleWidth;
        return this;
    }

    @Override
    public String toString() {
        return "ParticleSystem{" +
                "mParticles=" + mParticles +
                ", mDrawingView=" + mDrawingView +
                ", mParentView=" + mParentView +
                ", mThread=" + mThread +
                ", isCycle=" + isCycle +
                ", mDrawable=" + mDrawable +
                ", mMaxWidth=" + mMaxWidth +
                ", mMaxHeight=" + mMaxHeight +
                ", mMaxParticleWidth=" + mMaxParticleWidth +
                ", mMinParticleWidth=" + mMinParticleWidth +
                '}';
    }
}
