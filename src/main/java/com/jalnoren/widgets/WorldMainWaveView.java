/*
 * Draws a translucent overlay over the part of the view that progress has not yet reached, with a
 * moving sine wave as its lower edge. setProgress stores the inverted percentage, sets a per-frame
 * step and starts an Rx interval timer. Each tick of that timer posts at most one invalidate, and
 * each onDraw moves nowHeight toward the target line and rebuilds the wave path. Corners are
 * clipped by the view outline when the uniform radius is positive, and otherwise by a clip path
 * built on first draw from the per-corner radii. Detaching disposes the timer, and attaching
 * restarts it while the overlay is still shown.
 */
package com.jalnoren.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.jalnoren.R;
import com.jalnoren.utils.UIUtil;
import com.superdo.magina.autolayout.AutoLayout;
import com.superdo.magina.autolayout.util.LayoutUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 波纹进度效果
 */
public class WorldMainWaveView extends View {
    /**
     * Values for the kids_reduceTemplate attribute: only the icon template (1) gets a 15-unit
     * default amplitude, and any other value keeps 20 units.
     */
    private static final int REDUCE_LARGEICON = 0;
    private static final int REDUCE_ICON = 1;
    private int waveColor = 0x66222222; //波纹颜色 默认半透明色;

    // 振幅。当 <code>amplitude=0</code> 时，表示为一条直线的图形样式
    private int amplitude;

    // 相位
    private float phase;

    // 角频率
    private double angularFrequency;

    //波纹起始周期
    private double startPeriod;

    //波纹速度，默认 3.0f;
    private float waveSpeed = 3.0f;

    //进度
    private int progress = -1;

    // 水位线,平行于 X 轴的线
    private int waveBaseline = amplitude;

    //流动效果
    private float nowHeight;
    /**
     * Pixels that nowHeight moves up per drawn frame, set in setProgress to a thirtieth of the
     * remaining gap and never below 0.01.
     */
    private float distance;

    /**
     * Per-corner clip outline, built on the first draw once the size is known and cleared in
     * onSizeChanged so it is rebuilt for the new size.
     */
    private Path clipPath;

    //画当前波纹的Path
    private Path path;

    //当前Path画笔
    private Paint paint;

    //上下文引用
    private Context mContext;

    /**
     * Set by onDraw and cleared by the timer when it posts an invalidate, so at most one
     * invalidate is pending whatever the tick rate.
     */
    private boolean hasDraw = true;

    //模板类型，决定默认振幅 0:大图标  1：小图标
    private int reduceTemplate;

    //统一圆角的大小
    private float radius;

    //左下角的圆角角的半径
    private float radius_lb;

    //右下角圆角的半径
    private float radius_rb;

    //左上角圆角的半径
    private float radius_lt;

    //右上角圆角的半径
    private float radius_rt;


    /**
     * Active interval timer, or null when stopped; startAnimation only creates it while attached,
     * and detaching disposes it.
     */
    private Disposable subscription;

    public WorldMainWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        getAttr(attrs); //获取自定义属性值

        // The field initializer ran while amplitude was still 0, so the baseline is set again
        // here; with baseline equal to amplitude, y spans 0 to 2*amplitude, so with amplitude 15
        // the wave runs from nowHeight up to nowHeight - 30.
        waveBaseline = amplitude;

        // 初始化画笔
        initPaint();

        // A positive radius clips through the view outline, which applies one radius to all four
        // corners; otherwise drawing uses a software layer and drawWave clips with a path.
        if (radius > 0) {
            setClipToOutline(true);
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, getWidth(), getHeight(), radius);
                }
            });
        } else {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * 绘制波纹
     */
    private void drawWave(Canvas canvas) {

        if (path == null) {
            return;
        }
        // A positive radius is already clipped by the outline, so a path is only used in the other
        // case, and for the per-corner radii only when their sum is nonzero.
        if (radius <= 0) {
            if (clipPath == null) {
                if (radius != 0) {
                    clipPath = getRoundPath(radius, radius, radius, radius);
                } else {
                    if (radius_lb + radius_lt + radius_rb + radius_rt != 0) {
                        clipPath = getRoundPath(radius_lt, radius_rt, radius_rb, radius_lb);
                    }
                }
            }
            if (clipPath != null) {
                canvas.clipPath(clipPath);
            }
        }
        // Moves the edge up one step and stops at the target line. Example: height 200, nowHeight
        // 200, setProgress(50) gives target 100 and step 100/30 ≈ 3.33, so the edge arrives after
        // 30 drawn frames. A target below nowHeight is snapped to at once.
        nowHeight -= distance;
        // Computed in ints before the float conversion, so fractions of a pixel are dropped.
        float minHeight = (progress * getHeight() / 100);
        if (nowHeight < minHeight)
            nowHeight = minHeight;
        //移动水波
        phase -= (waveSpeed / 100f);

        path.reset();
        path.moveTo(0, nowHeight);
        // One segment per pixel column: angularFrequency fits one full sine period across the
        // width, phase shifts it each frame, and startPeriod times π offsets its start, e.g. 0.5
        // shifts it by a quarter of the width.
        for (float x = 0; x <= getWidth(); x += 1.0f) {
            float y = (float) (amplitude * Math.sin(angularFrequency * x + phase + startPeriod * Math.PI) + waveBaseline);
            path.lineTo(x, nowHeight - y);
        }
        // Closing along the top edge fills everything above the wave, so the overlay covers the
        // top share of the height given by the stored progress.
        path.lineTo(getWidth(), 0);
        path.lineTo(0, 0);
        path.close();
        // 画 Path
        canvas.drawPath(path, paint);
    }

    /**
     * 获取自定义属性值
     *
     * @param attrs 属性
     */
    private void getAttr(AttributeSet attrs) {

        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.WorldMainWaveView);
        reduceTemplate = typedArray.getInt(R.styleable.WorldMainWaveView_kids_reduceTemplate, REDUCE_ICON);
        //获取不同模板的默认值
        int amplitudeDefault = LayoutUtil.unit2Px(20f);
        if (reduceTemplate == REDUCE_ICON) {
            amplitudeDefault = LayoutUtil.unit2Px(15f);
        }
        amplitude = typedArray.getDimensionPixelOffset(
                R.styleable.WorldMainWaveView_kids_waveAmplitude, amplitudeDefault); // 默认当 <code>amplitude=0</code> 时，表示为一条直线的图形样式，这里给了个默认值

        waveColor = typedArray.getColor(R.styleable.WorldMainWaveView_kids_waveColor, waveColor);
        // Fixed at 10 whatever the attributes say, so phase advances 0.1 radians per drawn frame.
        waveSpeed = 10f;
        String scaleAll = typedArray.getString(R.styleable.WorldMainWaveView_kids_auto_scale_all);
        //获取圆角的大小
        radius = typedArray.getDimensionPixelSize(R.styleable.WorldMainWaveView_kids_waveRadius_dimen, 0);//优先获取像素大小
        // Each radius prefers a pixel dimension and falls back to a float times AutoLayout's unit
        // size for kids_auto_scale_all; a dimension that resolves to 0 also triggers the fallback.
        if (radius == 0) {
            radius = AutoLayout.getUnitSize(scaleAll) * typedArray.getFloat(R.styleable.WorldMainWaveView_kids_waveRadius, 0);
        }
        radius_lb = typedArray.getDimensionPixelSize(R.styleable.WorldMainWaveView_kids_waveRadius_lb_dimen, 0);//优先获取像素大小
        if (radius_lb == 0) {
            radius_lb = AutoLayout.getUnitSize(scaleAll) * typedArray.getFloat(R.styleable.WorldMainWaveView_kids_waveRadius_lb, 0);
        }
        radius_rb = typedArray.getDimensionPixelSize(R.styleable.WorldMainWaveView_kids_waveRadius_rb_dimen, 0);//优先获取像素大小
        if (radius_rb == 0) {
            radius_rb = AutoLayout.getUnitSize(scaleAll) * typedArray.getFloat(R.styleable.WorldMainWaveView_kids_waveRadius_rb, 0);
        }
        radius_lt = typedArray.getDimensionPixelSize(R.styleable.WorldMainWaveView_kids_waveRadius_lt_dimen, 0);//优先获取像素大小
        if (radius_lt == 0) {
            radius_lt = AutoLayout.getUnitSize(scaleAll) * typedArray.getFloat(R.styleable.WorldMainWaveView_kids_waveRadius_lt, 0);
        }
        radius_rt = typedArray.getDimensionPixelSize(R.styleable.WorldMainWaveView_kids_waveRadius_rt_dimen, 0);//优先获取像素大小
        if (radius_rt == 0) {
            radius_rt = AutoLayout.getUnitSize(scaleAll) * typedArray.getFloat(R.styleable.WorldMainWaveView_kids_waveRadius_rt, 0);
        }
        startPeriod = typedArray.getFloat(R.styleable.WorldMainWaveView_kids_waveStartPeriod, 0);
        //属性回收
        typedArray.recycle();
    }

    /**
     * 获取一个带圆角的路径
     *
     * @param radius_lt 左 上角半径
     * @param radius_rt 右 上角半径
     * @param radius_rb 右 下角半径
     * @param radius_lb 左 下角半径
     * @return 圆角路径
     */
    private Path getRoundPath(float radius_lt, float radius_rt, float radius_rb, float radius_lb) {
        // Traces the outline clockwise from the top-left using the current width and height, so it
        // must run after layout. Each arc sits in a square twice its radius in its corner and
        // sweeps 90 degrees; a zero radius leaves a sharp corner.
        Path path = new Path();
        path.reset();
        //1.左上角往右
        path.moveTo(0, radius_lt);
        if (radius_lt > 0) {
            //左上角的圆弧
            path.arcTo(new RectF(0, 0, radius_lt * 2, radius_lt * 2), 180, 90);
        }
        //2.右上半部 往下
        path.lineTo(getWidth() - radius_rt, 0);
        if (radius_rt > 0) {
            //右上角的圆弧
            path.arcTo(new RectF(getWidth() - radius_rt * 2, 0, getWidth(), radius_rt * 2), 270, 90);
        }
        //3.右 往左
        path.lineTo(getWidth(), getHeight() - radius_rb);
        if (radius_rb > 0) {
            //右下角的圆弧
            path.arcTo(new RectF(getWidth() - radius_rb * 2, getHeight() - radius_rb * 2, getWidth(), getHeight()), 0, 90);
        }
        //4.左下半部 往上
        path.lineTo(radius_lb, getHeight());
        if (radius_lb > 0) {
            //左下角的圆弧
            path.arcTo(new RectF(0, getHeight() - radius_lb * 2, radius_lb * 2, getHeight()), 90, 90);
        }
        //5,回到起点补足
        path.lineTo(0, radius_lt);
        return path;
    }

    /**
     * 画笔的初始化
     */
    private void initPaint() {
        // The paint copies waveColor once, so getAttr must run before this.
        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(waveColor);
        paint.setXfermode(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer that detach stopped, while progress is set and not yet full.
        if (progress != -1 && progress != 0) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing here stops the interval from firing for a view that is no longer attached.
        stopAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stored progress -1 means never set and 0 means full, and neither is drawn; hasDraw is
        // reset either way so the timer can post again.
        if (progress != -1 && progress != 0) {
            drawWave(canvas);
        }
        hasDraw = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both the clip path and the angular frequency depend on the size, so both are recomputed
        // here.
        clipPath = null;
        // 周期
        double wFactor = 2 * Math.PI / getWidth();
        angularFrequency = wFactor;
    }

    //进度设置
    public void setProgress(int progress) {
        // Input is clamped to 0..100 and stored as 100 - progress, the share of height still
        // covered; the step is recomputed only when that stored value changes.
        if (progress > 100)
            progress = 100;
        if (progress < 0)
            progress = 0;
        hasDraw = true;
        if (this.progress != 100 - progress) {
            float endHeight = (100 - progress) * getHeight() / 100;
            distance = (nowHeight - endHeight) / 30f;
            if (distance < 0.01f) {
                distance = 0.01f;
            }
        }
        int oldProgress = this.progress;
        this.progress = 100 - progress;

        // Full progress drops the overlay and stops the timer, redrawing only if the value
        // changed. With no timer yet, the edge jumps straight to the target, so only changes made
        // while the timer runs animate. Before layout the height is 0, and the first draw snaps up
        // to the target.
        if (this.progress == 0) {
            nowHeight = 0;
            stopAnimation();
            if (oldProgress != this.progress) {
                postInvalidate();
            }
        } else if (subscription == null) {
            nowHeight = (100 - progress) * getHeight() / 100;
            startAnimation();
        }
    }

    public void startAnimation() {
        // Not started while detached: nothing would dispose it. onAttachedToWindow starts it.
        if (subscription == null && isAttachedToWindow()) {
            // Ticks every 50 ms, or 100 ms when UIUtil asks to limit memory use; dropped
            // backpressure discards ticks the subscriber cannot take, and an error resets hasDraw.
            long period = UIUtil.needLimitMemoryUsage() ? 100 : 50;
            this.subscription = Flowable.interval(0, period, TimeUnit.MILLISECONDS).onBackpressureDrop()
                    .subscribe((aLong) -> {
                                try {
                                    if (getWindowVisibility() == View.INVISIBLE) {
                                        return;
                                    }
                                    if (hasDraw) {
                                        hasDraw = false;
                                        postInvalidate();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }, (throwable) -> hasDraw = true
                    );
        }
    }

    public void stopAnimation() {
        if (subscription != null) {
            subscription.dispose();
            // Clearing the field lets a later startAnimation create a new timer.
            subscription = null;
        }
    }
}
