/*
 * Draws a horizontal slider as a value bar for one base color, where the value runs from 0 to 1
 * and the handle shows the shade at that value. The listener's color comes from
 * ColorUtils.colorAtValue(color, value). onSizeChanged and setColor both call updateBar. updateBar
 * sizes the handle and bar from the view height, then paints the bar bitmap once through
 * drawBarCanvas. onDraw blits that bitmap and places the handle. Touch and updateValue write the
 * shared value field and report the derived color to the listener through onValueChanged.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.palette;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.jalnoren.color.utils.sound.SoundManager;
import com.jalnoren.color.utils.sound.SoundType;
import com.jalnoren.ralbetec.jalnoren.color.util.ColorUtils;
import com.superdo.magina.autolayout.AutoLayout;

public class ColorSlider extends FrameLayout {
    /**
     * Holds 5 only until updateBar sets it to two thirds of the handle radius, computed with
     * integer division.
     */
    protected int barHeight = 5;
    protected Canvas barCanvas; // 管整个色条的画布
    protected Bitmap barBitmap; // 管整个色条的位图
    protected int barOffsetX;    // 色条的X轴基准点，即色条开始绘制的起点
    /**
     * Fraction along the bar, kept in 0..1 by the touch handler and by updateValue; setColor
     * resets it to 1 for white, 0 for black and 0.5 otherwise.
     */
    protected float value = 0.5f;  // 色条值
    protected int handleRadius;   // 滑圆的半径
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);    //色条画笔
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);    //滑圆画笔
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color;    //当前的色值
    private OnValueChangedListener onValueChangedListener;
    private float lastSoundValue = 0;

    {
        // An instance initializer runs after super() in every constructor, so all three
        // constructors install the draw flag and touch handling.
        initView();
    }


    public ColorSlider(Context context) {
        super(context);
    }

    public ColorSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        this.setWillNotDraw(false); //因为安卓默认是不调用onDraw()方法的，现在需要手动干预一下，告诉系统我需要用到onDraw()方法
        // Consumes every event by returning true, so this view keeps the whole gesture once it is
        // pressed.
        this.setOnTouchListener((v, event) -> {
            int eventAction = event.getAction();
            switch (eventAction) {
                case MotionEvent.ACTION_DOWN:
                    // Stops the grandparent from intercepting the gesture so the drag is not
                    // stolen mid-move; it assumes the view has at least two ancestors.
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);//请求禁止父布局拦截本控件的点击事件
                    SoundManager.getInstance().play(SoundType.ClickSlider);
                // ACTION_DOWN has no break and falls through here, so a press also moves the
                // handle to the touch point at once.
                case MotionEvent.ACTION_MOVE: {
                    if (barBitmap != null) {
                        // The bar starts at barOffsetX and is barBitmap-wide, so the mapping lines
                        // up with onDraw; for a view of 300x60 the bar is 240 wide from x=30, and
                        // a touch at x=150 gives (150-30)/240 = 0.5.
                        value = (event.getX() - barOffsetX) / barBitmap.getWidth();
                        value = Math.max(0, Math.min(value, 1));
                        onValueChanged(value);
                        invalidate();
                    }
                }
                break;
                case MotionEvent.ACTION_UP:
                    // The release reports the last value again without moving it, so listeners
                    // always see a final callback.
                    onValueChanged(value);
                    invalidate();
                    break;
                default:
                    break;
            }
            return true;
        });
    }

    /**
     * 画 bar 底图
     *
     * @param canvas 色条画布
     */
    protected void drawBarCanvas(Canvas canvas) {
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();
        float radius = canvasHeight;
        float borderWidth = AutoLayout.getUnitSize();

        // The previous call leaves SRC_IN on this paint, so clearing it is needed before the two
        // base shapes, or they would paint nothing on a fresh bitmap.
        barPaint.setXfermode(null);
        barPaint.setColor(0xCC000000); // 黑底的颜色
        canvas.drawRoundRect(0, 0, canvasWidth, canvasHeight, radius, radius, barPaint);
        barPaint.setColor(0xFFFFFFFF);  // 白底的颜色
        canvas.drawRoundRect(borderWidth, borderWidth, canvasWidth - borderWidth, canvasHeight - borderWidth, radius * 2, radius * 2, barPaint);

        // From here each strip only covers pixels the dark and white round rects already set, so
        // the gradient takes on their rounded outline.
        barPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); //SRC_IN，显示上层绘制图片与下层绘制图片相交的部分。注意会保留上层图片的绘制部分。
        // Roughly 256 strips: a 240-pixel bar gives step 1, a 600-pixel bar gives step 2.
        int step = Math.max(1, (canvasWidth / 256));    // 用来做图形绘制时的步骤
        // 渐变色区域的绘制  canvasWidth - 1影响距离右侧书否留边，-radius影响右边颜色，radius影响左边颜色，step为步化
        for (float i = 1; i < canvasWidth - 1 - radius; i += step) {
            // The shade is picked by the strip's fraction of the full width, the same 0..1 scale
            // the handle uses for value.
            int currentColor = ColorUtils.colorAtValue(color, i / canvasWidth);
            barPaint.setColor(currentColor);
            canvas.drawRect(i, 1, i + step, canvasHeight - 1, barPaint);
        }
    }

    /**
     * Draws a gray disc of handleRadius, then a disc one layout unit smaller in the current shade,
     * which leaves a thin gray ring.
     */
    protected void drawHandle(Canvas canvas, float x, float y) {
        handlePaint.setColor(0xFF666666); //画外圆颜色设置
        canvas.drawCircle(x, y, handleRadius, handlePaint); //画外圆
        int circleColor = ColorUtils.colorAtValue(color, value);
        handlePaint.setColor(circleColor); //画内圆颜色设置
        canvas.drawCircle(x, y, handleRadius - AutoLayout.getUnitSize(), handlePaint);//画内圆
    }


    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (barBitmap != null) {
            canvas.drawBitmap(barBitmap, barOffsetX, ((float) height - barBitmap.getHeight()) / 2, paint);
            // Mirrors the touch mapping: value 0 puts the handle centre at the bar's left end
            // (handleRadius) and value 1 at width - handleRadius.
            float sliderX = handleRadius + value * (width - 2 * handleRadius); //滑圆的x轴偏移量
            float sliderY = (float) height / 2;//滑圆的y轴偏移量

            drawHandle(canvas, sliderX, sliderY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Every measure mode takes the size given in the spec, so the slider fills whatever space
        // the parent offers.
        int widthSize;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.UNSPECIFIED:
                widthSize = MeasureSpec.getSize(widthMeasureSpec);
                break;
            case MeasureSpec.AT_MOST:
                widthSize = MeasureSpec.getSize(widthMeasureSpec);
                break;
            case MeasureSpec.EXACTLY:
                widthSize = MeasureSpec.getSize(widthMeasureSpec);
                break;
            default:
                widthSize = 0;
        }

        int heightSize;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
                heightSize = MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.AT_MOST:
                heightSize = MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.EXACTLY:
                heightSize = MeasureSpec.getSize(heightMeasureSpec);
                break;
            default:
                heightSize = 0;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds the bar now that a real size is known; calls made earlier return early in
        // updateBar.
        updateBar();
    }

    /**
     * Sends the listener the shade at the given value rather than the raw fraction; with no
     * listener set, nothing is reported.
     */
    protected void onValueChanged(float value) {
        if (onValueChangedListener != null) {
            int currentColor = ColorUtils.colorAtValue(color, value);
            onValueChangedListener.onValueChanged(currentColor);
        }
        if (Math.abs(lastSoundValue - value) > 0.1) {
            lastSoundValue = value;
        }
    }

    /**
     * Only exact white or exact black move the handle to an end; any other color starts it at the
     * middle.
     */
    public void setColor(int color) {
        this.color = color;
        //满滑圆和空滑圆
        if (color == Color.WHITE) {
            this.value = 1.0f;
        } else if (color == Color.BLACK) {
            this.value = 0.0f;
        } else {
            this.value = 0.5f;
        }
        updateBar();
    }


    protected void updateBar() {
        // Before layout the size is zero, so only the color and value are stored and the bar is
        // drawn on the later onSizeChanged.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: a 60-pixel-high view gives radius 30, bar height 30/3*2 = 20 and a 30-pixel
        // inset at each side.
        handleRadius = (int) (getHeight() / 2.0f);
        barHeight = handleRadius / 3 * 2;
        barOffsetX = handleRadius;
        // The bitmap and its canvas are created only while barBitmap is null; later calls repaint
        // that same bitmap.
        if (barBitmap == null) {
            barBitmap = Bitmap.createBitmap(Math.max((getWidth() - barOffsetX * 2), 1), barHeight, Bitmap.Config.ARGB_8888);
            barCanvas = new Canvas(barBitmap);
        }
        drawBarCanvas(barCanvas);
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.onValueChangedListener = listener;
    }

    /**
     * Clamps the input to 0..1, notifies the listener and redraws, then returns the handle centre
     * x by the same formula as onDraw.
     */
    public float updateValue(float value) {
        value = Math.min(Math.max(0, value), 1);
        this.value = value;
        onValueChanged(value);
        updateBar();

        return handleRadius + this.value * (getWidth() - 2 * handleRadius);
    }

    public interface OnValueChangedListener {
        void onValueChanged(int color);
    }
}
