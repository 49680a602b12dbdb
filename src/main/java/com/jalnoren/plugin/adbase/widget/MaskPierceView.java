/*
 * Draws a full-screen mask: a white rounded rectangle with a smaller rounded rectangle cut out,
 * leaving a white frame around a see-through hole. The constructor turns AutoLayout unit sizes
 * into a pixel gap and radii. On every pass, onDraw rebuilds both shapes as bitmaps through
 * getRoundedCornerBitmap. It then composites them with SRC_OUT in an offscreen layer.
 */
package com.jalnoren.plugin.adbase.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.superdo.magina.autolayout.AutoLayout;

public class MaskPierceView extends View {
    private static final String TAG = "MaskPierceView";
    /**
     * 背景矩形与被抠掉矩形之间的间距
     */
    private int mIntervalX;
    /**
     * 被抠掉矩形的圆角
     */
    private int mPiercedRadius;
    /**
     * 背景矩形的圆角
     */
    private int mBg1Radius;
    private int mBg2Radius;
    /**
     * 背景圆角矩形
     */
    private Bitmap mBgRect;
    /**
     * 被抠掉的圆角矩形
     */
    private Bitmap mDstCircle;

    //画笔
    private final Paint mPaint;
    private final PorterDuffXfermode mPorterDuffXfermode;

    public MaskPierceView(Context context) {
        this(context, null);
    }

    public MaskPierceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With a unit size of 2, the frame is 30 px wide, the hole radius 60 px and the outer
        // radius 92 px.
        mIntervalX = (int) (AutoLayout.getUnitSize() * 15);
        mPiercedRadius = (int) (AutoLayout.getUnitSize() * 30);
        mBg1Radius = (int) (AutoLayout.getUnitSize() * 46);
        mBg2Radius = (int) (AutoLayout.getUnitSize() * 15);

        //实例化画笔
        mPaint = new Paint();
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
    }

    /**
     * Returns null when there is no background; otherwise a new bitmap of the background's size
     * with the foreground on top, offset by half the gap on both axes.
     */
    private Bitmap toConformBitmap(Bitmap background, Bitmap foreground) {
        if (background == null) {
            return null;
        }
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        //create the new blank bitmap 创建一个新的和SRC长度宽度一样的位图
        Bitmap newbmp = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newbmp);
        //draw bg into
        cv.drawBitmap(background, 0, 0, null);//在 0，0坐标开始画入bg
        //draw fg into
        cv.drawBitmap(foreground, mIntervalX / 2f, mIntervalX / 2f, null);//以间距的一半为偏移画入fg
        //save all clip
        cv.save();//保存
        cv.restore();//恢复
        return newbmp;
    }

    //得到一个圆角矩形图形
    public Bitmap getRoundedCornerBitmap(int width, int height, int backgroundColor, float radius) {
        // The bitmap always spans the whole view; only the rounded rectangle is limited to width
        // by height from the top-left, and the rest stays transparent.
        Bitmap output = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(output, rect, rect, paint);
        return output;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onDraw(Canvas canvas) {
        //通过画笔类描绘矩形
        mBgRect = getRoundedCornerBitmap(getWidth(), getHeight(), Color.WHITE, mBg1Radius);
        // The hole is inset by the gap on every side, so for a 400 by 300 view and a 30 px gap it
        // is 340 by 240 and, drawn at (30, 30), ends 30 px short of each edge.
        mDstCircle = getRoundedCornerBitmap(getWidth() - (mIntervalX * 2), getHeight() - (mIntervalX * 2), 0xff424242, mPiercedRadius);
        //关闭图片过滤
        mPaint.setFilterBitmap(false);
        //绘制一张DST图片，遮罩层
        canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // Drawing into the offscreen layer first means SRC_OUT tests the white shape against the
        // hole only, not against whatever lies beneath this view.
        canvas.drawBitmap(mDstCircle, mIntervalX, mIntervalX, mPaint);
        //SRC_OUT：只绘制SRC中与DST不相交的部分，交集区域被抠掉
        mPaint.setXfermode(mPorterDuffXfermode);
        //绘制图片
        canvas.drawBitmap(mBgRect, 0, 0, mPaint);
        // Clearing the mode lets the next onDraw draw the hole normally again.
        mPaint.setXfermode(null);
        canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
    }
}
