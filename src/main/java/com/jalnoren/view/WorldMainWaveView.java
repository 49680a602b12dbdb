/*
 * Draws an animated overlay that fills the view from the top edge down to a scrolling sine-wave
 * edge, clipped to optional rounded corners. setProgress turns a 0–100 value into a target depth
 * and starts an RxJava timer that requests a redraw every 50 ms. Each drawWave call eases
 * nowHeight toward the target and shifts the wave phase. The hasDraw flag, shared by onDraw,
 * setProgress and the timer, keeps redraw requests from piling up.
 */
package com.jalnoren.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.jalnoren.baseservice.R;
import com.jalnoren.utils.LogUtil;
import com.superdo.magina.autolayout.AutoLayout;
import com.superdo.magina.autolayout.util.LayoutUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class WorldMainWaveView extends View {
    private final static int REDUCE_LARGEICON = 0;
    private final static int REDUCE_ICON = 1;

    private int waveColor = 0x66222222;
    private int waveAmplitude;
    /**
     * getAttr overwrites this with 10, and each frame subtracts waveSpeed/100 from phase, so the
     * wave moves 0.1 radian per frame, about 63 frames per period.
     */
    private float waveSpeed = 3;
    private float distance;
    private double startPeriod;

    private double angularFrequency;//角频率，描述周期，用于计算sin曲线上点的坐标
    private float phase;//相位，描述波浪的移动
    private float radius;
    private float radius_lb;
    private float radius_lt;
    private float radius_rb;
    private float radius_rt;
    private Paint paint;
    private Path path;
    private Path clipPath;
    private float nowHeight;
    private int reduceTemplate;
    /**
     * Stores 100 minus the value given to setProgress, which is the percentage of height still
     * filled; -1 means setProgress has not run yet.
     */
    private int progress = -1;
    /**
     * Equal to the amplitude, so the wave edge stays between nowHeight minus twice the amplitude
     * and nowHeight.
     */
    private int waveOffset;
    /**
     * The timer posts an invalidate only while this is true, so at most one redraw is pending
     * between frames.
     */
    private boolean hasDraw = true;

    private Context mContext;

    public WorldMainWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        getAttr(attrs);

        waveOffset = waveAmplitude;

        initPaint();

        if (radius > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(true);
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0,
                            getWidth(), getHeight(),
                            radius);
                }
            });
        }
    }

    /**
     * Non-null exactly while the redraw timer runs.
     */
    private Subscription subscription;

    private void drawWave(Canvas canvas) {
        if (path == null) return;
        // 无法使用 outline 裁剪时，按圆角路径裁剪画布
        if (radius <= 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // The clip depends on the view size, so it is built lazily and cleared in
            // onSizeChanged; a uniform radius wins over per-corner radii, and all zero means no
            // clip.
            if (clipPath == null) {
                if (radius != 0) {
                    clipPath = getRoundPath(radius, radius, radius, radius);
                } else if ((radius_lb + radius_lt + radius_rb + radius_rt) != 0) {
                    clipPath = getRoundPath(radius_lt, radius_rt, radius_rb, radius_lb);
                }
            }
            if (clipPath != null) {
                canvas.clipPath(clipPath);
            }
        }

        int saveId = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // Moves the baseline up by distance per frame and clamps at the target, so a target lower
        // on screen is reached in one frame and only a shrinking fill is animated.
        nowHeight = nowHeight - distance;
        // Integer division: progress 35 with height 301 gives 105, not 105.35.
        float bottomHeight = progress * getHeight() / 100;
        if (nowHeight < bottomHeight)
            nowHeight = bottomHeight;
        phase -= (waveSpeed / 100);//波浪移动速度
        path.reset();
        path.moveTo(0, nowHeight);
        for (float x = 0; x <= getWidth(); x += 1) {
            // With startPeriod 0.5 the curve is shifted by π/2 radians, a quarter of the period
            // that spans the view width.
            double v = waveAmplitude * (Math.sin(angularFrequency * x + phase + startPeriod * Math.PI));
            path.lineTo(x, nowHeight - (float) (v + waveOffset));
        }
        // Closing through the top corners makes the filled region the part above the wave.
        path.lineTo(getWidth(), 0);
        path.lineTo(0, 0);
        path.close();
        paint.setColor(waveColor);
        paint.setXfermode(null);
        canvas.drawPath(path, paint);
        canvas.restoreToCount(saveId);
    }

    private void getAttr(AttributeSet attrs) {
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.WorldMainWaveView_Layout);
        // Only REDUCE_ICON gets the smaller 15-unit default amplitude; any other template uses 20
        // units.
        reduceTemplate = ta.getInt(R.styleable.WorldMainWaveView_Layout_reduceTemplate, REDUCE_ICON);
        int defaultWaveAmplitude = LayoutUtil.unit2Px(20);
        if (reduceTemplate == REDUCE_ICON) {
            //图标波浪
            defaultWaveAmplitude = LayoutUtil.unit2Px(15);
        }
        waveAmplitude = ta.getDimensionPixelOffset(R.styleable.WorldMainWaveView_Layout_waveAmplitude, defaultWaveAmplitude);
        waveColor = ta.getColor(R.styleable.WorldMainWaveView_Layout_waveColor, waveColor);
        waveSpeed = 10;

        String auto_scale_all = ta.getString(R.styleable.WorldMainWaveView_Layout_auto_scale_all);
        // Each radius prefers the dimension attribute and, when that yields 0, falls back to a
        // float scaled by the AutoLayout unit size.
        radius = ta.getDimensionPixelSize(R.styleable.WorldMainWaveView_Layout_waveRadius_dimen, 0);
        if (radius == 0) {
            radius = ta.getFloat(R.styleable.WorldMainWaveView_Layout_waveRadius, 0) * AutoLayout.getUnitSize(auto_scale_all);
        }

        radius_lb = ta.getDimensionPixelSize(R.styleable.WorldMainWaveView_Layout_waveRadius_lb_dimen, 0);
        if (radius_lb == 0) {
            radius_lb = ta.getFloat(R.styleable.WorldMainWaveView_Layout_waveRadius_lb, 0) * AutoLayout.getUnitSize(auto_scale_all);
        }
        radius_rb = ta.getDimensionPixelSize(R.styleable.WorldMainWaveView_Layout_waveRadius_rb_dimen, 0);
        if (radius_rb == 0) {
            radius_rb = ta.getFloat(R.styleable.WorldMainWaveView_Layout_waveRadius_rb, 0) * AutoLayout.getUnitSize(auto_scale_all);
        }
        radius_lt = ta.getDimensionPixelSize(R.styleable.WorldMainWaveView_Layout_waveRadius_lt_dimen, 0);
        if (radius_lt == 0) {
            radius_lt = ta.getFloat(R.styleable.WorldMainWaveView_Layout_waveRadius_lt, 0) * AutoLayout.getUnitSize(auto_scale_all);
        }
        radius_rt = ta.getDimensionPixelSize(R.styleable.WorldMainWaveView_Layout_waveRadius_rt_dimen, 0);
        if (radius_rt == 0) {
            radius_rt = ta.getFloat(R.styleable.WorldMainWaveView_Layout_waveRadius_rt, 0) * AutoLayout.getUnitSize(auto_scale_all);
        }

        startPeriod = ta.getFloat(R.styleable.WorldMainWaveView_Layout_waveStartPeriod, 0);

        ta.recycle();
    }

    /**
     * Traces the outline clockwise from the left edge at radius_lt, drawing a quarter arc at each
     * corner with a positive radius and a square corner otherwise; it reads getWidth and
     * getHeight, so it needs a laid-out view.
     */
    private Path getRoundPath(float radius_lt, float radius_rt, float radius_rb, float radius_lb) {
        Path ovalPath = new Path();
        ovalPath.reset();
        ovalPath.moveTo(0, radius_lt);

        if (radius_lt > 0) {
            ovalPath.arcTo(new RectF(0, 0, 2 * radius_lt, 2 * radius_lt), 180, 90);
        }
        ovalPath.lineTo(getWidth() - radius_rt, 0);
        if (radius_rt > 0) {
            ovalPath.arcTo(new RectF(getWidth() - 2 * radius_rt, 0, getWidth(), 2 * radius_rt), 270, 90);
        }
        ovalPath.lineTo(getWidth(), getHeight() - radius_rb);
        if (radius_rb > 0) {
            ovalPath.arcTo(new RectF(getWidth() - 2 * radius_rb, getHeight() - 2 * radius_rb, getWidth(), getHeight()), 0, 90);
        }
        ovalPath.lineTo(radius_lb, getHeight());
        if (radius_lb > 0) {
            ovalPath.arcTo(new RectF(0, getHeight() - 2 * radius_lb, 2 * radius_lb, getHeight()), 90, 90);
        }
        ovalPath.lineTo(0, radius_lt);

        return ovalPath;
    }

    private void initPaint() {
        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(waveColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before the first setProgress or at full progress, but hasDraw is still
        // reset so the timer can request the next frame.
        if (progress == -1 || progress == 0) {
        } else {
            drawWave(canvas);
        }
        hasDraw = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath = null;
        // 2π divided by the width puts exactly one sine period across the view.
        angularFrequency = 2.0f * Math.PI / (double) getWidth();
    }

    /**
     * Example with height 300 and the baseline at 240: setProgress(50) gives target 150 and
     * distance (240 - 150) / 30 = 3, so the baseline rises 3 px per drawn frame and arrives after
     * 30 frames.
     */
    public void setProgress(int progress) {
        progress = progress > 100 ? 100 : progress;
        progress = progress < 0 ? 0 : progress;
        hasDraw = true;
        // Distance is recomputed only when the target changes; a negative or tiny gap is raised to
        // 0.01 px.
        if (this.progress != 100 - progress) {
            float t = getHeight() * (100 - progress) / 100;
            distance = (nowHeight - t) / 30;
            if (distance < 0.01f)
                distance = 0.01f;
        }
        int historyProgress = this.progress;
        this.progress = 100 - progress;
        // At full progress the overlay vanishes: the timer stops, and one redraw is posted only if
        // the value changed.
        if (this.progress == 0) {
            nowHeight = 0;
            stopAnimation();
            if (historyProgress != this.progress)
                postInvalidate();
        } else if (subscription == null) {
            nowHeight = this.progress * getHeight() / 100;
            startAnimation();
        }
    }

    public void startAnimation() {
        if (subscription == null) {
            // Interval ticks arrive off the UI thread by default, hence postInvalidate; ticks that
            // cannot be delivered are dropped.
            subscription = Observable.interval(0, 50, TimeUnit.MILLISECONDS)
                    .onBackpressureDrop()
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {
                            hasDraw = true;
                            LogUtil.e("Test222", "刷新波浪完成");
                        }

                        @Override
                        public void onError(Throwable e) {
                            hasDraw = true;
                            LogUtil.e("Test222", "刷新波浪异常：" + e.getMessage());
                        }

                        @Override
                        public void onNext(Long aLong) {
                            if (getWindowVisibility() == View.INVISIBLE) return;
                            if (hasDraw) {
                                hasDraw = false;
                                postInvalidate();
                            }
                        }
                    });
        }
    }

    public void stopAnimation() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }


}
