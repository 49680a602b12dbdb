/*
 * Draws an ImageView's picture through a BitmapShader clipped to a rounded rectangle or a circle,
 * with an optional stroked border painted on top. Each image setter leads to setupBitmap, which
 * turns the current drawable into a Bitmap via getBitmap, builds a clamped shader, flags it for
 * reset and requests layout and redraw. onMeasure then sizes the view to the bitmap's proportions,
 * or to a square in circle mode. onDraw rebuilds the center-crop shader matrix whenever the view
 * size changed or the flag is set, then paints bitmap and border. Only the CENTER_CROP scale type
 * is accepted, and adjustViewBounds cannot be turned on.
 */
package com.ralbetec.jalnoren.autolayout.extensions.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView
import com.ralbetec.jalnoren.autolayout.extensions.R
import com.superdo.magina.autolayout.util.LayoutUtil

/**
 * 超级ImageView
 *
 * 可设置圆角隐藏，圆形，边框等等
 */
class BBUISuperImageView @JvmOverloads constructor(
    private val mContext: Context,
    private val mAttrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(mContext, mAttrs, defStyleAttr) {

    companion object {
        const val DEFAULT_RADIUS = 0f
        const val DEFAULT_BORDER_WIDTH = 0f
        const val DEFAULT_BORDER_COLOR = Color.WHITE
        const val DEFAULT_IS_CIRCLE = false
        private val BITMAP_CONFIG = Bitmap.Config.ARGB_8888
        /**
         * Side length of the bitmap a ColorDrawable is rendered into in getBitmap; the clamped
         * shader stretches that colour over the whole view.
         */
        private const val COLOR_DRAWABLE_DIMEN = 2
    }


    /**
     * The stored value is the result of LayoutUtil.getUnitSize, not the raw value passed in; only
     * invalidate is called because the radius does not change the measured size.
     */
    var mCornerRadius: Float = DEFAULT_RADIUS
        set(value) {
            if (field != value) {
                field = LayoutUtil.getUnitSize(value)
                invalidate()
            }
        }
    var mBorderWidth: Float = DEFAULT_BORDER_WIDTH
        set(value) {
            if (field != value) {
                field = LayoutUtil.getUnitSize(value)
                invalidate()
            }
        }
    var mBorderColor: Int = DEFAULT_BORDER_COLOR
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }
    /**
     * requestLayout is needed here because onMeasure forces a square only while this is true.
     */
    var mIsCircle: Boolean = DEFAULT_IS_CIRCLE
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
                invalidate()
            }
        }
    /**
     * The view size the shader matrix was last computed for; onDraw compares it with the current
     * width and height to decide whether to rebuild the matrix.
     */
    private var mHeight: Int = 0
    private var mWidth: Int = 0
    private var mBitmap: Bitmap? = null
    private var mBitmapShader: BitmapShader? = null
    private var mBitmapPaint: Paint? = null
    private val mBorderPaint: Paint by lazy {
        Paint().apply {
            style = Paint.Style.STROKE
            isAntiAlias = true
        }
    }
    private val mRectF = RectF()
    private val mMatrix: Matrix by lazy {
        Matrix()
    }
    /**
     * Set by setupBitmap when a new shader is built, so the next onDraw recomputes the matrix even
     * if the view size has not changed; cleared by updateBitmapShader.
     */
    private var mNeedResetShader: Boolean = false

    init {
        // Runs through the overridden setScaleType, which accepts only CENTER_CROP.
        scaleType = ScaleType.CENTER_CROP
        initAttrs()
    }


    /**
     * Insets the rect by half the border width because a stroke is centred on the path; e.g. a
     * 200x100 view with a 4px border gives the rect (2, 2, 198, 98), so the full stroke stays
     * inside the view.
     */
    private fun configRectF(borderWidth: Float) {
        val halfBorderWidth = borderWidth / 2
        mRectF.left = halfBorderWidth
        mRectF.top = halfBorderWidth
        mRectF.right = width - halfBorderWidth
        mRectF.bottom = height - halfBorderWidth
    }

    private fun drawBitmap(canvas: Canvas, borderWidth: Float) {
        val bitmapDrawableRadius = borderWidth.toFloat() / 2
        if (mIsCircle) {
            // Centre and radius come from width alone, so the circle fits only when onMeasure has
            // made the view square; e.g. width 100 and border 4 give centre 50 and radius 48.
            val circleCenter = width / 2
            canvas.drawCircle(
                circleCenter.toFloat(),
                circleCenter.toFloat(),
                circleCenter - bitmapDrawableRadius,
                mBitmapPaint!!
            )
        } else {
            configRectF(borderWidth)
            canvas.drawRoundRect(mRectF, mCornerRadius, mCornerRadius, mBitmapPaint!!)
        }
    }

    private fun drawBorder(canvas: Canvas, borderWidth: Float) {
        // A zero or negative width draws no border, both with and without a bitmap.
        if (borderWidth <= 0) {
            return
        }
        val borderRadius = borderWidth.toFloat() / 2
        mBorderPaint.color = mBorderColor
        mBorderPaint.strokeWidth = borderWidth
        if (mIsCircle) {
            val circleCenter = width / 2
            canvas.drawCircle(
                circleCenter.toFloat(),
                circleCenter.toFloat(),
                circleCenter - borderRadius,
                mBorderPaint
            )
        } else {
            configRectF(borderWidth)
            canvas.drawRoundRect(mRectF, mCornerRadius, mCornerRadius, mBorderPaint)
        }

    }

    private fun getBitmap(): Bitmap? {
        val bitmapDrawable = drawable ?: return null
        var bitmap: Bitmap? = null
        // BitmapDrawables give their bitmap directly; any other drawable is rendered into a new
        // ARGB_8888 bitmap in the else branch.
        if (bitmapDrawable is BitmapDrawable) {
            bitmap = bitmapDrawable.bitmap
            bitmap ?: return null
            val bitmapWidth = bitmap.width.toFloat()
            val bitmapHeight = bitmap.height.toFloat()
            if (bitmapWidth != 0f && bitmapHeight != 0f) {
                //对bitmap进行缩放
                val scaleWidth = minimumWidth / bitmapWidth
                val scaleHeight = minimumHeight / bitmapHeight
                // The bitmap is only scaled up, never down, when the view's minimum size is
                // larger; e.g. a 50x40 bitmap with minimum 100x60 gives scales 2 and 1.5, and the
                // larger value, 2, produces a 100x80 bitmap.
                if (scaleWidth > 1 || scaleHeight > 1) {
                    val scale = maxOf(scaleWidth, scaleHeight)
                    val matrix = Matrix()
                    matrix.postScale(scale, scale)

                    bitmap = Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        bitmapWidth.toInt(),
                        bitmapHeight.toInt(),
                        matrix,
                        false
                    )
                }
            } else {
                // A bitmap with a zero dimension is treated like having no image.
                return null
            }
        } else {
            // If createBitmap throws, for example because a drawable reports a non-positive
            // intrinsic size, the exception is printed and null is returned.
            try {
                val drawnBitmap = if (bitmapDrawable is ColorDrawable) {
                    Bitmap.createBitmap(
                        COLOR_DRAWABLE_DIMEN,
                        COLOR_DRAWABLE_DIMEN,
                        BITMAP_CONFIG
                    )
                } else {
                    Bitmap.createBitmap(
                        bitmapDrawable.intrinsicWidth,
                        bitmapDrawable.intrinsicHeight,
                        BITMAP_CONFIG
                    )
                }
                val canvas = Canvas(drawnBitmap)
                // Bounds are set to the canvas size so the drawable fills the whole target bitmap.
                bitmapDrawable.setBounds(0, 0, canvas.width, canvas.height)
                bitmapDrawable.draw(canvas)
                bitmap = drawnBitmap
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return bitmap
    }

    private fun initAttrs() {
        val typedArray = mContext.obtainStyledAttributes(mAttrs, R.styleable.BBUISuperImageView)
        typedArray ?: return
        mCornerRadius = typedArray.getFloat(
            R.styleable.BBUISuperImageView_bbui_radius,
            DEFAULT_RADIUS
        )
        mBorderWidth = typedArray.getFloat(
            R.styleable.BBUISuperImageView_bbui_border_width,
            DEFAULT_BORDER_WIDTH
        )
        mBorderColor = typedArray.getColor(
            R.styleable.BBUISuperImageView_bbui_border_color,
            DEFAULT_BORDER_COLOR
        )
        mIsCircle =
            typedArray.getBoolean(R.styleable.BBUISuperImageView_bbui_isCircle, DEFAULT_IS_CIRCLE)

        // The setters above already apply the unit conversion to the typed-array values; they
        // skip conversion when the value equals the default.
        typedArray.recycle()
    }

    private fun updateBitmapShader() {
        // The flag is cleared before the early return, so a missing bitmap or shader does not
        // force a rebuild on every draw.
        mMatrix.reset()
        mNeedResetShader = false
        if (mBitmapShader == null || mBitmap == null) {
            return
        }
        val bitmapWidth = mBitmap!!.width.toFloat()
        val bitmapHeight = mBitmap!!.height.toFloat()
        // Center-crop: the larger ratio makes the bitmap cover both axes, and the translation
        // centres the overflow; e.g. a 100x100 view and a 200x100 bitmap give scale max(0.5, 1) =
        // 1 and transX = -50, transY = 0.
        val scale = maxOf(mWidth / bitmapWidth, mHeight / bitmapHeight)
        mMatrix.setScale(scale, scale)
        val transX = -(bitmapWidth * scale - mWidth) / 2
        val transY = -(bitmapHeight * scale - mHeight) / 2
        mMatrix.postTranslate(transX, transY)
        mBitmapShader!!.setLocalMatrix(mMatrix)
        mBitmapPaint!!.shader = mBitmapShader
    }

    override fun onDraw(canvas: Canvas) {
        val bgWidth = width
        val bgHeight = height
        if (bgWidth <= 0 || bgHeight <= 0) {
            return
        }
        // Without a bitmap only the border is drawn, which the early return in drawBorder skips
        // when the width is zero.
        if (null == mBitmap || null == mBitmapShader) {
            drawBorder(canvas, mBorderWidth)
            return
        }

        // The cached size is updated before updateBitmapShader, which reads mWidth and mHeight.
        if (mWidth != bgWidth || mHeight != bgHeight || mNeedResetShader) {
            mWidth = bgWidth
            mHeight = bgHeight
            updateBitmapShader()
        }
        drawBitmap(canvas, mBorderWidth)

        drawBorder(canvas, mBorderWidth)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (mIsCircle) {
            // Circle mode takes the smaller measured side for both dimensions and ignores the
            // bitmap.
            val size = minOf(measuredWidth, measuredHeight)
            setMeasuredDimension(size, size)
            return
        }

        if (mBitmap == null) {
            return
        }
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        // AT_MOST and UNSPECIFIED both count as wrap-content; an EXACTLY dimension keeps its
        // measured size.
        val wrapContentWidth: Boolean =
            widthSpecMode == MeasureSpec.AT_MOST || widthSpecMode == MeasureSpec.UNSPECIFIED
        val wrapContentHeight: Boolean =
            heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED


        val bitmapWidth = mBitmap!!.width.toFloat()
        val bitmapHeight = mBitmap!!.height.toFloat()
        val scaleWidthToHeight = measuredWidth / bitmapWidth
        val scaleHeightToWidth = measuredHeight / bitmapHeight

        // Each case keeps the bitmap's aspect ratio; e.g. a 600x200 bitmap measured at most
        // 300x200 gives ratios 0.5 and 1, so the width is kept and the height becomes 200 * 0.5 =
        // 100.
        if (wrapContentWidth && wrapContentHeight) {
            if (scaleWidthToHeight >= 1 && scaleHeightToWidth >= 1) {
                //宽高都放大了
                setMeasuredDimension(bitmapWidth.toInt(), bitmapHeight.toInt())
            } else if (scaleWidthToHeight >= 1) {
                //宽放大了，高缩小了,以高为基准
                setMeasuredDimension(
                    (bitmapWidth * scaleHeightToWidth).toInt(),
                    measuredHeight
                )
            } else if (scaleHeightToWidth >= 1) {
                //宽缩小了，高放大了，以宽为基准
                setMeasuredDimension(
                    measuredWidth,
                    (bitmapHeight * scaleWidthToHeight).toInt()
                )
            } else {
                //都缩小了，按照最小值
                if (scaleWidthToHeight < scaleHeightToWidth) {
                    // Both ratios are below 1, so the smaller ratio wins; a 600x400 bitmap in
                    // 300x300 gives ratios 0.5 and 0.75, so the result is 300x200.
                    setMeasuredDimension(
                        measuredWidth,
                        (bitmapHeight * scaleWidthToHeight).toInt()
                    )
                } else {
                    // Here the height ratio is the smaller or equal one, so the height is kept and
                    // the width follows it.
                    setMeasuredDimension(
                        (bitmapWidth * scaleHeightToWidth).toInt(),
                        measuredHeight
                    )
                }
            }

        } else if (wrapContentWidth) {
            //固定高,根据高调整
            setMeasuredDimension((bitmapWidth * scaleHeightToWidth).toInt(), measuredHeight)
        } else if (wrapContentHeight) {
            //固定宽,根据宽调整
            setMeasuredDimension(measuredWidth, (bitmapHeight * scaleWidthToHeight).toInt())
        }
    }

    override fun setImageDrawable(drawable: Drawable?) {
        // super runs first so that drawable already holds the new image when setupBitmap reads it;
        // the other image setters follow the same order.
        super.setImageDrawable(drawable)
        setupBitmap()
    }

    override fun setImageURI(uri: Uri?) {
        super.setImageURI(uri)
        setupBitmap()
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        setupBitmap()
    }

    override fun setScaleType(scaleType: ScaleType) {
        if (ScaleType.CENTER_CROP != scaleType) {
            // Any scale type other than CENTER_CROP throws, because updateBitmapShader always
            // applies a center-crop matrix.
            throw IllegalArgumentException(String.format("不支持ScaleType %s", scaleType))
        }
        super.setScaleType(scaleType)
    }

    override fun setAdjustViewBounds(adjustViewBounds: Boolean) {
        // Enabling it throws, and false is not passed to super, so the ImageView setting stays as
        // it was.
        if (adjustViewBounds) {
            throw IllegalArgumentException("不支持adjustViewBounds")
        }
    }

    fun setupBitmap() {
        val bitmap = getBitmap()
        // If getBitmap returns a bitmap equal to the current one, shader, layout and drawing are
        // left untouched.
        if (bitmap == mBitmap) {
            return
        }
        mBitmap = bitmap
        if (bitmap == null) {
            mBitmapShader = null
            invalidate()
            return
        }
        // The flag makes the next onDraw recompute the shader matrix for the new bitmap even at an
        // unchanged view size.
        mNeedResetShader = true
        mBitmapShader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        if (mBitmapPaint == null) {
            mBitmapPaint = Paint().apply {
                isAntiAlias = true
            }
        }
        mBitmapPaint?.shader = mBitmapShader
        // Layout is requested because onMeasure uses the bitmap's dimensions.
        requestLayout()
        invalidate()
    }
}
