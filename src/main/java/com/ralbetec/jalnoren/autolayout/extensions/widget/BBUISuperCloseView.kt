/*
 * A close control for an overlay that works in one of two modes: a tappable close image or a
 * countdown number. On construction it inflates its layout, reads the styled attributes and
 * applies a rounded, filled background to the inner container. Setting closeType shows one child
 * view, hides the other and stops any running countdown. startCountTime, pauseCountTime,
 * resumeCountTime and stopCountTime drive a CountTimeHelp that writes the remaining seconds into
 * tempCountdownTime, and countdownOverAction fires when the countdown ends.
 */
package com.ralbetec.jalnoren.autolayout.extensions.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.annotation.IntDef

import com.ralbetec.jalnoren.autolayout.extensions.R
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.ralbetec.jalnoren.autolayout.extensions.utils.CountTimeHelp
import com.superdo.magina.autolayout.util.LayoutUtil
import com.superdo.magina.autolayout.widget.AutoFrameLayout
import com.superdo.magina.autolayout.widget.AutoLinearLayout
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * 关闭按钮(按钮 和 倒计时)
 */
class BBUISuperCloseView @JvmOverloads constructor(
    private val mContext: Context,
    private val mAttrs: AttributeSet? = null,
    private val mDefStyleAttr: Int = 0
) : AutoFrameLayout(mContext, mAttrs, mDefStyleAttr) {

    private var parentFl: AutoLinearLayout
    private var iv: ImageView
    private var tv: AutoTextView

    //圆角大小
    var radiusArray = floatArrayOf(0f, 0f, 0f, 0f)
        set(value) {
            // Kotlin compares arrays here by reference, so assigning a new array with the same
            // values still triggers invalidate.
            if (field != value) {
                field = value
                invalidate()
            }
        }
    //图槽颜色
    var solid = DEFAULT_SOLID
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }
    private var coloseImageWidth = DEFAULT_COLOSE_IMAGE_WIDTH
    private var coloseImageheight = DEFAULT_COLOSE_IMAGE_HEIGHT
    //关闭图片
    private var coloseImageDrawable: Drawable? = null
    private var countdownTextSize = DEFAULT_COUNT_DOWN_TEXTSIZE
    private var countdownTextColor = DEFAULT_COUNT_DOWN_TEXTCOLOR
    //倒计时时间
    var countdownTime = DEFAULT_COUTN_DOWN_TIME
    //倒计时时间（当前值）
    var tempCountdownTime: Long = 0

    //类型
    @CloseType
    var closeType = CloseType.CLICK
        set(value) {
            // Values other than CLICK and COUNTDOWN match neither branch, so they only store the
            // value and stop the countdown.
            field = value
            when (value) {
                CloseType.COUNTDOWN -> {
                    // initTextView reads countdownTime, so the text shows the full starting value,
                    // not tempCountdownTime.
                    initTextView()
                    tv?.visibility = View.VISIBLE
                    iv?.visibility = View.GONE
                }

                CloseType.CLICK -> {
                    initImageView()
                    tv?.visibility = View.GONE
                    iv?.visibility = View.VISIBLE
                }
            }
            // Switching mode always halts a running countdown, and leaves tempCountdownTime
            // unchanged.
            stopCountTime()
        }

    //回调
    var clickAction : (() -> Unit)? = null
    var countdownOverAction : (() -> Unit)? = null

    //倒计时
    private var countTimeHelp : CountTimeHelp? = null

    /**
     * The child views must be found before init(), because setting closeType in initAttrs touches
     * iv and tv.
     */
    init {
        View.inflate(mContext, R.layout.bbui_super_close_view, this)
        parentFl = findViewById(R.id.parentFl)
        iv = findViewById(R.id.iv)
        tv = findViewById(R.id.tv)
        init()
    }

    private fun init() {
        initAttrs()
        initView()
    }

    private fun initAttrs() {
        val typedArray = mContext.obtainStyledAttributes(mAttrs, R.styleable.BBUISuperCloseView)
        typedArray?.run {
            parentFl?.let { parentFl ->
                parentFl.getAutoWH(mAttrs){ width, height ->
                    parentFl.layoutParams?.let {
                        // The width and height from the attributes are scaled through
                        // LayoutUtil.getUnitSize before they are written to parentFl's layout
                        // params.
                        it.width = LayoutUtil.getUnitSize(width.toFloat()).toInt()
                        it.height = LayoutUtil.getUnitSize(height.toFloat()).toInt()
                    }
                }
            }
            radiusArray = getRadiusVaule(mAttrs)
            solid = getColor(R.styleable.BBUISuperCloseView_bbui_solid, DEFAULT_SOLID)

            coloseImageWidth = getFloat(R.styleable.BBUISuperCloseView_bbui_colose_image_width, DEFAULT_COLOSE_IMAGE_WIDTH)
            coloseImageheight = getFloat(R.styleable.BBUISuperCloseView_bbui_colose_image_height, DEFAULT_COLOSE_IMAGE_HEIGHT)
            coloseImageDrawable = getDrawable(R.styleable.BBUISuperCloseView_bbui_colose_image_drawable)

            countdownTextSize = getFloat(R.styleable.BBUISuperCloseView_bbui_countdown_text_size, DEFAULT_COUNT_DOWN_TEXTSIZE)
            countdownTextColor = getColor(R.styleable.BBUISuperCloseView_bbui_countdown_text_color, DEFAULT_COUNT_DOWN_TEXTCOLOR)
            // The attribute is read as an Int and widened, so the default of 5 seconds passes
            // through toInt and back.
            countdownTime = getInt(R.styleable.BBUISuperCloseView_bbui_countdown_time, DEFAULT_COUTN_DOWN_TIME.toInt()).toLong()
            // The resume position starts at the full countdown time.
            tempCountdownTime = countdownTime
            // This must stay after the image and countdown attributes, because the closeType
            // setter builds the visible child from those fields.
            closeType = getInt(R.styleable.BBUISuperCloseView_bbui_close_type, CloseType.CLICK)

            recycle()
        }
    }

    private fun initCountTime(time : Long) {
        // A zero or negative time finishes at once: the text shows "0", the helper is dropped and
        // countdownOverAction fires, so the caller's following start() is a no-op.
        if (time <= 0) {
            tv?.text = "0"
            tempCountdownTime = 0
            countTimeHelp?.stop()
            countTimeHelp = null
            countdownOverAction?.invoke()
            return
        }

        // The old helper is stopped before it is replaced, so two timers never update tv together.
        countTimeHelp?.stop()
        countTimeHelp = CountTimeHelp.newCountDownHelp(time)?.apply {
            onCountListener = object : CountTimeHelp.OnCountListener {

                override fun onCount(l: Long, hour: Long, minute: Long, second: Float) {

                    // The UI update is posted to the view's message queue. If onCount reports 3.7,
                    // the text shows "3.7" and tempCountdownTime becomes 3, so a resume continues
                    // from 3.
                    post {
                        tv?.text = second.toString()
                        tempCountdownTime = second.toLong()
                    }
                }

                override fun onFinish() {
                    countdownOverAction?.invoke()
                }
            }
        }

    }

    /**
     * 初始化iv
     */
    private fun initImageView() {
        iv?.let {
            it.layoutParams?.let {
                it.width = LayoutUtil.getUnitSize(coloseImageWidth).toInt()
                it.height = LayoutUtil.getUnitSize(coloseImageheight).toInt()
            }
            // Without a drawable attribute, the image from the inflated layout stays.
            coloseImageDrawable?.let { drawable ->
                it.setImageDrawable(drawable)
            }
        }
    }

    private fun initTextView() {
        tv?.let {
            it.setUnitTextSize(countdownTextSize)
            it.setTextColor(countdownTextColor)
            it.text = countdownTime.toString()
        }
    }

    private fun initView() {
        // The background is built once, from the radius and colour read in initAttrs.
        ShapeBuilder.create()
            .radius(radiusArray[0], radiusArray[1], radiusArray[2], radiusArray[3])
            .solidArgb(solid)
            .build(parentFl)

        this.setOnClickListener {
            // Taps on the whole view are ignored in COUNTDOWN mode.
            if (closeType == CloseType.CLICK) {
                clickAction?.invoke()
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Stopping the helper here keeps the timer from updating a view that is no longer
        // attached.
        countTimeHelp?.stop()
        countTimeHelp = null
        super.onDetachedFromWindow()
    }

    /**
     * 恢复倒计时
     */
    fun resumeCountTime() {
        // tempCountdownTime is only updated by onCount, so resuming after pauseCountTime continues
        // from the last whole second.
        initCountTime(tempCountdownTime)
        countTimeHelp?.start()
    }

    /**
     * 暂停倒计时
     */
    fun pauseCountTime() {
        stopCountTime()
    }

    /**
     * 开始倒计时
     */
    fun startCountTime() {
        // Unlike resume, this restarts from the full countdownTime.
        initCountTime(countdownTime)
        countTimeHelp?.start()
    }

    /**
     * 停止倒计时
     */
    fun stopCountTime() {
        countTimeHelp?.stop()
    }

    //注解
    @IntDef(flag = true, value = [CloseType.CLICK, CloseType.COUNTDOWN])
    @Retention(AnnotationRetention.SOURCE)
    annotation class CloseType {
        companion object {
            /**
             * CLICK is 0x10 and COUNTDOWN is 1. Both are declared with flag = true, but the setter
             * only matches each value exactly.
             */
            const val CLICK = 0x10 //点击关闭
            const val COUNTDOWN = 1 //倒计时关闭
        }
    }

    companion object {
        private const val DEFAULT_SOLID = Color.WHITE
        private const val DEFAULT_COLOSE_IMAGE_WIDTH = 20f
        private const val DEFAULT_COLOSE_IMAGE_HEIGHT = 20f
        private const val DEFAULT_COUNT_DOWN_TEXTSIZE = 48f
        private const val DEFAULT_COUNT_DOWN_TEXTCOLOR = Color.BLACK

        //默认倒计时时间
        private const val DEFAULT_COUTN_DOWN_TIME = 5L
    }

}
