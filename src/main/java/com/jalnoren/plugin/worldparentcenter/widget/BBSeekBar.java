/*
 * SeekBar that draws its own rounded track, progress fill, stop dots, thumb bitmap and text
 * labels. The track is split into four equal segments, so progress values 0 to 4 map onto five
 * stops. init loads the thumb bitmap and scales the dot radius and side padding by the AutoLayout
 * unit size, and setStr supplies the labels. onDraw clips to a rounded background, fills the
 * progress part and lets the base SeekBar draw inside that clip. It then restores the canvas and
 * draws one marker and one label for each label entry, mirroring x positions in RTL layouts.
 */
package com.jalnoren.plugin.worldparentcenter.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.jalnoren.plugin.worldparentcenter.R;
import com.jalnoren.utils.KidsUIUtil;
import com.superdo.magina.autolayout.AutoLayout;

/**
 * @Description 自定义进度条
 */
@SuppressLint("AppCompatCustomView")
public class BBSeekBar extends SeekBar {

    private Bitmap bitmap;
    private Paint paint = new Paint();
    private Rect bounds = new Rect();
    /**
     * Starts empty, so onDraw draws no markers or labels until setStr is called.
     */
    private String[] labels = new String[]{};
    private float autoUnitSize;//自适应的单位尺寸

    private final Path mRadiusPath = new Path();
    /**
     * Radius of each stop dot, in pixels.
     */
    private float mRadius;
    /**
     * Horizontal inset, in pixels, of the track and of the stop positions from both edges.
     */
    private float mProgressPadding;
    private final RectF mBackgroundRectF = new RectF();
    private final RectF mProgressRectF = new RectF();
    private final Rect mBitmapSrcRect = new Rect();
    private final Rect mBitmapDestRect = new Rect();

    public BBSeekBar(Context context, AttributeSet attrs) {
        // Uses the platform seekBarStyle as the default style, as the base SeekBar does.
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public BBSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public BBSeekBar(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        // The thumb bitmap is decoded once here and drawn for the current stop on each draw.
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.iv_thumb);
        paint.setAntiAlias(true);
        float unitSize = AutoLayout.getUnitSize();
        autoUnitSize = unitSize;
        // With a unit size of 1.5, the radius is 30 px and the padding is 31.5 px.
        mRadius = 20 * unitSize;
        mProgressPadding = 21 * unitSize;
    }

    public String[] getStr() {
        return labels;
    }

    public void setStr(String[] labels) {
        // The array is stored as given. No redraw is requested, so the new labels show on the next
        // draw.
        this.labels = labels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        // The progress value is used directly as the index of the current stop.
        int i = getProgress();
        float autoUnitSize = this.autoUnitSize;
        float circleDiameter = 2 * mRadius;//小圆圈直径
        // For example, with a width of 1000, a radius of 30 and a padding of 31.5, lineLength is
        // 940 and lineLengthProgress is 877. The fill segment is then 235 and the logical segment,
        // used for markers and labels, is 219.25.
        float lineLength = width - circleDiameter;//进度条区域总长度
        float lineLengthProgress = lineLength - 2 * mProgressPadding;
        float segmentOfLength = lineLength / 4;//进度条等份长度
        float segmentOfLengthLogic = lineLengthProgress / 4;//去掉两侧内边距后的等份长度

        // The state is saved before clipping so that restoreToCount removes the rounded clip
        // before markers and labels are drawn.
        int count = canvas.save();
        float cornersRadius = 25 * autoUnitSize;

        float top_ = 24 * autoUnitSize;
        float top_2 = 29 * autoUnitSize + mRadius;

        // 增加圆角效果
        paint.setColor(0xffF5F5F5);
        // The background spans from padding to padding across the width, runs 50 base units down
        // from top_, and has a corner radius of 25 units.
        mBackgroundRectF.set(mProgressPadding, top_, getWidth() - mProgressPadding, top_ + 50 * autoUnitSize);
        mRadiusPath.addRoundRect(mBackgroundRectF, cornersRadius, cornersRadius, Path.Direction.CCW);
        // 设置背景
        canvas.clipPath(mRadiusPath);
        canvas.drawRect(mBackgroundRectF, paint);

        // 进度条
        paint.setColor(0xff3fbcf6);
        if (KidsUIUtil.isRTL(this)) {
            // In RTL the fill runs from a mirrored point to the right edge, and the clip rounds it
            // off. With the example numbers at progress 2, it runs from 498.5 to 1000.
            mProgressRectF.set(getWidth() - (segmentOfLength * i + mProgressPadding), top_, getWidth(), top_ + 50 * autoUnitSize);
        } else {
            // In LTR the fill runs from the padding to segment × progress + padding; at progress 2
            // that is 31.5 to 501.5. It uses the fill segment, not the logical one.
            mProgressRectF.set(mProgressPadding, top_, segmentOfLength * i + mProgressPadding, top_ + 50 * autoUnitSize);
        }
        canvas.drawRect(mProgressRectF, paint);

        // The base SeekBar draws here while the rounded clip is still active.
        super.onDraw(canvas);
        canvas.restoreToCount(count);
        float textTop = 112 * autoUnitSize;
        float textSize = 36 * autoUnitSize;
        float marginStartScaleOffsetSize = 6 * autoUnitSize;

        boolean isRTL = KidsUIUtil.isRTL(this);
        for (int index = 0; index < labels.length; index++) {

            if (index == i) {
                // The thumb is a square of 98 base units, placed so that its left edge sits a
                // third of its width before the stop. At stop 2 with the example numbers, the stop
                // is at 470, mW is 147 and left is 421, or 1000 − 421 − 147 = 432 in RTL.
                int mW = (int) (98 * autoUnitSize);
                int left = (int) (index * segmentOfLengthLogic + mProgressPadding) - mW / 3;
                if (isRTL) {
                    left = width - left - mW;
                }
                int right = left + mW;
                mBitmapSrcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                mBitmapDestRect.set(left, 0, right, mW);
                canvas.drawBitmap(bitmap, mBitmapSrcRect, mBitmapDestRect, paint);
            } else if (index < i) {
                paint.setColor(0xff26a7e5);
                float temp;
                if (index == 0) {
                    temp = index * segmentOfLengthLogic + mRadius + mProgressPadding + marginStartScaleOffsetSize;
                } else {
                    temp = index * segmentOfLengthLogic + mRadius + mProgressPadding;
                }
                if (isRTL) {
                    temp = width - temp;
                }
                canvas.drawCircle(temp, top_2, mRadius, paint);
            } else {
                paint.setColor(0xffffffff);
                float temp;
                if (index == (labels.length - 1)) {
                    temp = index * segmentOfLengthLogic + mRadius + 2 * marginStartScaleOffsetSize;
                } else {
                    temp = index * segmentOfLengthLogic + mRadius + mProgressPadding;
                }
                if (isRTL) {
                    temp = width - temp;
                }
                canvas.drawCircle(temp, top_2, mRadius, paint);
            }
            // The label's center x uses the same formula as the middle dots, before half the text
            // width is taken away.
            float textLeft = index * segmentOfLengthLogic + mRadius + mProgressPadding;
            // RTL模式下反转文字下标
            int indexLabels = index;
            // In RTL the label order is reversed while positions stay left to right, so the first
            // label lands at the right.
            if (KidsUIUtil.isRTL(this)) {
                indexLabels = labels.length - index - 1;
            }

            paint.setStrokeWidth(3);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.LEFT);
            // Each label must be non-null, because its bounds are measured to center it.
            paint.getTextBounds(labels[indexLabels], 0, labels[indexLabels].length(), bounds);

            // The highlight compares the reversed label index with the progress, so the
            // highlighted label follows the current stop in both directions.
            if (indexLabels == i) {
                paint.setColor(0xff10adf7);
            } else {
                paint.setColor(0xffc0c0c0);
            }
            // Half the text height is added below textTop to set the baseline.
            float baseline = bounds.height() / 2f;
            float offsetsWidth = bounds.width() / 2f;
            canvas.drawText(labels[indexLabels], textLeft - offsetsWidth, textTop + baseline, paint);

        }

    }

}
