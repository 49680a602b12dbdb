/*
 * A single image particle. init() picks a random scale, a start point and a target point inside
 * the box. Each update() moves the drawn rectangle part of the way from start to target and fades
 * the paint's alpha in and out. When update() finishes a trip it randomizes the particle again and
 * returns true. draw() paints the bitmap into the current rectangle.
 */
package com.jalnoren.plugin.rest.view.particle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

/**
 * 粒子实体类
 */
public class Particle {

    protected Bitmap mImage;
    private Paint mPaint;
    /**
     * 动画透明度
     */
    private int mAlpha = 0;
    /**
     * mSrcRect always covers the whole bitmap. mDestRect is where that bitmap is stretched onto
     * the canvas, so its size sets the drawn scale.
     */
    Rect mSrcRect;
    Rect mDestRect;
    /**
     * 粒子所有组件的最大长度。
     */
    int mMaxWidth, mMaxHeight;
    float mMaxZoom, mMinZoom;
    /**
     * 粒子的大小属性
     */
    int mHeight, mWidth;
    /**
     * 粒子的起始点
     */
    float x, y;
    /**
     * 粒子的速度
     */
    float speed;
    /**
     * Target point that update() moves toward while speed goes from 0 to 1.
     */
    float toX, toY;
    Random rand = new Random();

    public Particle(Bitmap mImage, int mMaxWidth, int mMaxHeight, float mMaxZoom, float mMinZoom) {
        this.mImage = mImage;
        mPaint = new Paint();
        this.mMaxWidth = mMaxWidth;
        this.mMaxHeight = mMaxHeight;
        this.mMaxZoom = mMaxZoom;
        this.mMinZoom = mMinZoom;
        mSrcRect = new Rect(0, 0, mImage.getWidth(), mImage.getHeight());
        mDestRect = new Rect(0, 0, 0, 0);
        init();
    }

    /**
     * 初始化步骤
     */
    public void init() {
        // 粒子的透明度
        mPaint.setAlpha(0);
        // 粒子的速度
        speed = rand.nextFloat();
        // 粒子的缩放值，介于最小和最大缩放值之间
        float zoom = mMinZoom + ((mMaxZoom - mMinZoom) * rand.nextFloat());
        // zoom is a ratio of the bitmap's own size. For example, a 100px-wide bitmap with zoom 1.5
        // gives mWidth 150, and the height is scaled by the same ratio.
        mWidth = (int) (mImage.getWidth() * zoom);
        mHeight = (int) (mImage.getHeight() * zoom);
        // Random.nextInt needs a positive bound, so the box must be larger than the scaled
        // particle on both axes or this throws IllegalArgumentException. The bound keeps the whole
        // particle inside the box.
        toX = rand.nextInt(mMaxWidth - mWidth);
        toY = rand.nextInt(mMaxHeight - mHeight);
        x = rand.nextInt(mMaxWidth - mWidth);
        y = rand.nextInt(mMaxHeight - mHeight);
        // Place the rectangle at the start point so draw() has a valid target before the first
        // update().
        mDestRect.left = (int) x;
        mDestRect.top = (int) y;
        mDestRect.right = (int) (x + mWidth);
        mDestRect.bottom = (int) (y + mHeight);
    }

    /**
     * 更新粒子状态
     */
    public boolean update() {
        // Each call adds 0.002, so a particle starting at speed 0 needs about 500 updates to reach
        // 1.
        speed += 0.002;
        int l, t, r, b;
        // Linear interpolation between start and target. With x=0, toX=100 and speed=0.5, l
        // becomes 50.
        l = (int) (x + (toX - x) * speed);
        t = (int) (y + (toY - y) * speed);
        r = l + mWidth;
        b = t + mHeight;
        mDestRect.set(l, t, r, b);

        // Fade in up to speed 0.2 and fade out from 0.8. Both ramps meet the middle value:
        // 0.2*3*255 = 153, (1-0.8)*3*255 = 153, and 0.6*255 = 153, so alpha has no jump.
        if (speed <= 0.2) {// 建立粒子的透明度变化规则。
            mPaint.setAlpha((int) (speed * 3 * 255));
        } else if (speed >= 0.8) {
            mPaint.setAlpha((int) ((1 - speed) * 3 * 255));
        } else {
            mPaint.setAlpha((int) (0.6 * 255));
        }
        // init() then gives the particle a new scale, new points and a fresh random speed in
        // [0,1).
        if (speed >= 1) {//回收这个粒子，并从新启用它。
            speed = 0;
            init();
            return true;
        }
        return false;
    }

    /**
     * 粒子实体自己绘制自己
     *
     * @param canvas
     */
    public void draw(Canvas canvas) {
        canvas.drawBitmap(mImage, mSrcRect, mDestRect, mPaint);
    }

    @Override
    public String toString() {
        return "Particle{" +
                "mImage=" + mImage +
                ", mPaint=" + mPaint +
                ", mAlpha=" + mAlpha +
                ", mSrcRect=" + mSrcRect +
                ", mDestRect=" + mDestRect +
                ", mMaxWidth=" + mMaxWidth +
                ", mMaxHeight=" + mMaxHeight +
                ", mHeight=" + mHeight +
                ", mWidth=" + mWidth +
                ", x=" + x +
                ", y=" + y +
                ", speed=" + speed +
                ", toX=" + toX +
                ", toY=" + toY +
                ", rand=" + rand +
                '}';
    }
}
