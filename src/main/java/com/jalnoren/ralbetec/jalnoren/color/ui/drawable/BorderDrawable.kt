/*
 * Paints a rectangular background with an optional border stroke and either one shared corner
 * radius or per-corner radii. Public setters write into a BorderState, push values into the fill
 * and stroke paints, and set two dirty flags. drawableIsDirty makes ensureValidRect recompute the
 * stroke and fill rects from the bounds, and pathIsDirty makes buildPathIfDirty rebuild the
 * rounded paths from those rects. draw checks the rects, takes the per-corner, single-radius or
 * square branch, and paints the stroke before the fill. BorderState is also the ConstantState:
 * newDrawable() hands the same state object to the new drawable, and newDrawable(res) makes a
 * density-rescaled copy only when the densities differ.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.drawable

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.DisplayMetrics
import androidx.annotation.ColorInt
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * 生成背景、圆角、边框Drawable
 */
class BorderDrawable : Drawable {

    // state
    private val state: BorderState

    // drawables
    private var pathIsDirty: Boolean = false
    /**
     * Set by onBoundsChange and by the geometry setters; while it is false, ensureValidRect keeps
     * the previous borderRect and contentRect.
     */
    private var drawableIsDirty: Boolean = false
    /**
     * Takes its color from fillColors, or transparent when there is none.
     */
    private val fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Its width stays 0 until a stroke is applied, and draw skips the stroke while the width is 0.
     */
    private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Built from borderRect and cornerRadii; only the per-corner branch of draw reads it.
     */
    private val borderPath = Path()
    /**
     * Bounds pulled in by half the stroke width, so a stroke centred on this rect stays inside the
     * bounds.
     */
    private val borderRect = RectF()
    private val contentPath = Path()
    /**
     * Fill area: borderRect pulled in by another half stroke on the stroked sides, which is the
     * full stroke width measured from the bounds.
     */
    private val contentRect = RectF()
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * 构造函数
     */
    constructor() : super() {
        // Starts from an empty state: no fill list, strokeWidth -1 and no radii.
        state = BorderState()
    }

    /**
     * 赋值新的状态
     */
    private constructor(state: BorderState, resources: Resources?) : super() {
        this.state = state

        // The paints start blank, so the shared or rescaled state's colors and stroke width are
        // copied into them. Both dirty flags stay false until bounds are set or a setter runs.
        updateLocalState(resources)
    }

    /**
     * 构建圆角路径
     */
    private fun buildPathIfDirty() {
        if (pathIsDirty) {
            // Refreshes the rects first so the paths use current geometry; the result is ignored
            // because draw has already checked it.
            ensureValidRect()

            val radii = state.cornerRadii
            // A path is reset only when its radii exist; with null radii the old path stays, but
            // draw does not read the paths in that case.
            if (radii != null) {
                // borderPath
                borderPath.reset()
                borderPath.addRoundRect(borderRect, radii, Path.Direction.CW)
            }

            val innerRadii = state.innerCornerRadii
            if (innerRadii != null) {
                // contentPath
                contentPath.reset()
                contentPath.addRoundRect(contentRect, innerRadii, Path.Direction.CW)
            }
            pathIsDirty = false
        }
    }

    /**
     * 计算边框和内容区域，返回区域是否有效
     */
    private fun ensureValidRect(): Boolean {
        // Recomputes only after bounds, stroke, radius or direction changes. For example, bounds
        // 0,0,100,40 with a 4 px stroke give inset 2, borderRect 2,2,98,38 and contentRect
        // 4,4,96,36.
        if (drawableIsDirty) {
            drawableIsDirty = false

            val bounds = bounds
            val inset = 0.5f * strokePaint.strokeWidth

            borderRect.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset)

            if (state.fillColors == null) {
                fillPaint.color = Color.TRANSPARENT
            }

            // Indices 0..3 are left, top, right, bottom, as setStrokeDrawDirection stores them; a
            // false side gets no extra inset. With only bottom true and the same 4 px stroke,
            // contentRect becomes 2,2,98,36. Only the fill rect changes; draw still strokes
            // borderRect on all four sides.
            if (state.strokeDirections != null) {
                state.strokeDirections?.let { strokeDirections ->
                    // contentRect
                    var left = inset
                    if (!strokeDirections[0]) {
                        left = 0f
                    }
                    var top = inset
                    if (!strokeDirections[1]) {
                        top = 0f
                    }
                    var right = inset
                    if (!strokeDirections[2]) {
                        right = 0f
                    }
                    var bottom = inset
                    if (!strokeDirections[3]) {
                        bottom = 0f
                    }
                    contentRect.set(borderRect.left + left, borderRect.top + top, borderRect.right - right, borderRect.bottom - bottom)
                }
            } else {
                // contentRect
                contentRect.set(borderRect)
                // Without direction flags every side gets the extra half-stroke inset.
                contentRect.inset(inset, inset)
            }
        }
        // This is evaluated even when nothing was dirty, so a drawable whose flags were never set
        // still sees empty rects and draws nothing.
        return !(borderRect.isEmpty || contentRect.isEmpty)
    }

    /**
     * 设置描边属性
     */
    private fun setStrokeInternal(width: Int, color: Int) {
        // ensureValidRect halves this paint width to get the inset. Only the rects are marked
        // dirty here, so callers that need new paths set pathIsDirty themselves.
        strokePaint.strokeWidth = width.toFloat()
        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = color

        drawableIsDirty = true

        invalidateSelf()
    }

    /**
     * 更新状态
     */
    private fun updateLocalState(resources: Resources?) {
        state.fillColors?.let {
            // Picks the entry for the drawable's current state set, or transparent when no entry
            // matches.
            fillPaint.color = it.getColorForState(getState(), Color.TRANSPARENT)
        }
        if (state.fillColors == null) {
            fillPaint.color = Color.TRANSPARENT
        }

        // A strokeWidth of -1 means no stroke was ever set; the paint then keeps width 0 and draw
        // skips the stroke.
        if (state.strokeWidth >= 0) {
            strokePaint.style = Paint.Style.STROKE
            strokePaint.strokeWidth = state.strokeWidth.toFloat()
            state.strokeColors?.let {
                // 更新描边色
                strokePaint.color = it.getColorForState(getState(), Color.TRANSPARENT)
            }
        }
    }

    /**
     * 绘制
     */
    override fun draw(@NonNull canvas: Canvas) {
        // Empty rects, from zero-size bounds or a stroke wider than the bounds, draw nothing.
        if (!ensureValidRect()) {
            return
        }

        val cornerRadii = state.cornerRadii

        // Per-corner radii win over cornerRadius; applyCornerRadius clears them so that the
        // single-radius branch can be reached again.
        if (cornerRadii != null) {
            buildPathIfDirty()

            // 绘制描边
            if (strokePaint.strokeWidth > 0) {
                canvas.drawPath(borderPath, strokePaint)
            }

            // 绘制填充
            canvas.drawPath(contentPath, fillPaint)
        } else {
            if (state.cornerRadius > 0f) {
                // The radius is clamped to the rect width and half its height. For example,
                // cornerRadius 30 with a 96x36 borderRect gives min(30, min(96, 18)) = 18.
                val radius = min(state.cornerRadius, min(borderRect.width(), borderRect.height() * 0.5f))
                // This uses the inner radius that setStroke or applyCornerRadius derived, not
                // cornerRadius.
                val innerRadius = min(state.radius, min(contentRect.width(), contentRect.height() * 0.5f))

                // 绘制描边
                if (strokePaint.strokeWidth > 0) {
                    canvas.drawRoundRect(borderRect, radius, radius, strokePaint)
                }

                // 绘制填充
                canvas.drawRoundRect(contentRect, innerRadius, innerRadius, fillPaint)

            } else {
                // 绘制描边
                if (strokePaint.strokeWidth > 0) {
                    canvas.drawRect(borderRect, strokePaint)
                }

                // 绘制填充
                if (fillPaint.color != Color.TRANSPARENT) {
                    // Only the square branch skips a transparent fill; the rounded branches always
                    // issue the fill call.
                    canvas.drawRect(contentRect, fillPaint)
                }
            }
        }
    }

    // 边界变化时标记需要重新计算
    override fun onBoundsChange(@NonNull bounds: Rect) {
        super.onBoundsChange(bounds)
        // New bounds move both rects, so the paths must be rebuilt from them as well.
        drawableIsDirty = true
        pathIsDirty = true
    }

    /**
     * 设置透明度
     */
    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        // Applies the alpha to both paints. A later setColor or updateLocalState assigns a full
        // ARGB color and replaces this alpha, so call this after setting colors.
        fillPaint.alpha = alpha
        strokePaint.alpha = alpha
        invalidateSelf()
    }

    /**
     * 设置填充色
     */
    fun setColor(@ColorInt color: Int): BorderDrawable {
        val colorStateList = ColorStateList.valueOf(color)
        // The color is stored in the state, which drawables sharing this state also read, and it
        // is applied to the paint at once. The rects are not marked dirty because geometry does
        // not change.
        state.fillColors = colorStateList
        fillPaint.color = color
        invalidateSelf()
        return this
    }

    /**
     * 设置颜色过滤器
     */
    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * 设置圆角半径
     */
    fun setCornerRadii(radii: FloatArray): BorderDrawable {
        // Expects 8 values, x/y pairs for top-left, top-right, bottom-right and bottom-left, as
        // Path.addRoundRect reads them. The array is stored as given, so later writes by the
        // caller reach the state.
        state.applyCornerRadii(radii)

        drawableIsDirty = true
        pathIsDirty = true
        invalidateSelf()
        return this
    }

    /**
     * 设置全圆角半径
     */
    fun setCornerRadius(radius: Float): BorderDrawable {
        // This clears the radii arrays, so draw uses drawRoundRect and the paths are not needed.
        state.applyCornerRadius(radius)
        drawableIsDirty = true
        invalidateSelf()
        return this
    }

    /**
     * 设置宽高
     */
    fun setSize(width: Int, height: Int): BorderDrawable {
        // Only records the size in the state; draw does not read width or height.
        state.setSize(width, height)
        pathIsDirty = true
        invalidateSelf()
        return this
    }

    /**
     * 设置描边宽度和颜色
     */
    fun setStroke(width: Int, @ColorInt color: Int): BorderDrawable {
        val colorStateList = ColorStateList.valueOf(color)
        // The state is updated first so the inner radii use the new half width; setStrokeInternal
        // then applies the width to the paint.
        state.setStroke(width, colorStateList)
        pathIsDirty = true
        setStrokeInternal(width, color)
        return this
    }

    /**
     * 设置描边绘制方向
     */
    fun setStrokeDrawDirection(left: Boolean = false, top: Boolean = false, right: Boolean = false, bottom: Boolean = false): BorderDrawable {
        // With the defaults all false, contentRect equals borderRect and the fill reaches the
        // stroke's centre line.
        state.strokeDirections = booleanArrayOf(left, top, right, bottom)
        drawableIsDirty = true
        return this
    }

    /**
     * 获取常量状态
     */
    override fun getConstantState(): ConstantState {
        // Returns the live state object, not a snapshot.
        return state
    }

    /**
     * 获取不透明度
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    companion object {
        /**
         * 解析密度
         */
        private fun resolveDensity(@Nullable res: Resources?, parentDensity: Int): Int {
            // A null res falls back to parentDensity, and a density of 0 falls back to
            // DENSITY_DEFAULT (160 dpi).
            val resDensity = res?.displayMetrics?.densityDpi ?: parentDensity
            return if (resDensity == 0) {
                DisplayMetrics.DENSITY_DEFAULT
            } else resDensity
        }

        private fun scaleFromDensity(
            size: Int,
            sourceDensity: Int,
            targetDensity: Int,
            isSize: Boolean,
        ): Int {
            // Zero sizes and equal densities are returned unchanged, with no rounding.
            if (size == 0 || sourceDensity == targetDensity) {
                return size
            }
            // For example, size 10 scaled from 160 to 480 gives 30.0.
            val scaled = (size * targetDensity).toFloat() / sourceDensity
            if (isSize) {
                // Never scale non-zero size to 0 pixels
                var result = scaled.roundToInt()
                // Keeps non-zero sizes visible: size 1 from 480 to 160 gives 0.33, which rounds to
                // 0 and becomes 1; a negative size becomes -1 instead.
                if (result == 0) {
                    result = if (size > 0) {
                        1
                    } else {
                        -1
                    }
                }
                return result
            }
            // Non-size values are truncated toward zero.
            return scaled.toInt()
        }

        private fun scaleFromDensity(size: Float, sourceDensity: Int, targetDensity: Int): Float {
            // No rounding here, so a radius can shrink below one pixel.
            return size.toFloat() * targetDensity.toFloat() / sourceDensity
        }
    }

    /**
     * BorderState
     */
    private class BorderState : ConstantState {

        // 描边宽度
        var strokeWidth: Int = -1

        // 宽
        var width: Int = -1

        // 高
        var height: Int = -1

        // 密度
        var density: Int = DisplayMetrics.DENSITY_DEFAULT

        // 可变状态
        private var changingConfigs: Int = 0

        // 填充配色
        var fillColors: ColorStateList? = null

        // 描边配色
        var strokeColors: ColorStateList? = null

        // 圆角半径
        var cornerRadius: Float = 0f

        // 内圆角半径
        var radius: Float = 0f

        // 圆角半径
        var cornerRadii: FloatArray? = null
        /**
         * Radii for contentPath: cornerRadii minus half the stroke width when a positive stroke is
         * set, otherwise the same values as cornerRadii.
         */
        var innerCornerRadii: FloatArray? = null

        // 描边绘制方向
        var strokeDirections: BooleanArray? = null

        /**
         * 构造函数
         */
        constructor()

        /**
         * 拷贝新的状态
         */
        @Suppress("deprecation")
        constructor(@NonNull state: BorderState, @Nullable res: Resources?) {

            // Takes the source state's fields as they are, then resolves the density from res with
            // the source density as the fallback.
            this.changingConfigs = state.changingConfigs

            this.fillColors = state.fillColors
            this.strokeColors = state.strokeColors

            this.strokeWidth = state.strokeWidth

            this.cornerRadius = state.cornerRadius
            this.radius = state.radius

            this.cornerRadii = state.cornerRadii
            this.innerCornerRadii = state.innerCornerRadii

            this.width = state.width
            this.height = state.height

            this.strokeDirections = state.strokeDirections

            this.density = resolveDensity(res, state.density)
            if (density != state.density) {
                // Sizes stored at the old density are converted. For example, going from 160 to
                // 480 turns a strokeWidth of 2 into 6.
                rescale(state.density, density)
            }

        }

        /**
         * The unset strokeWidth of -1 gives -0.5, so applyCornerRadii and applyCornerRadius read
         * this only when strokeWidth > 0.
         */
        val strokeHalfWidth: Float
            /**
             * 描边的一半宽度
             */
            get() = strokeWidth * 0.5f

        /**
         * 按密度缩放尺寸
         */
        private fun rescale(sourceDensity: Int, targetDensity: Int) {
            // cornerRadius scales as a float, while radius is truncated to Int and scaled with the
            // never-zero rounding.
            if (cornerRadius > 0) {
                cornerRadius = scaleFromDensity(cornerRadius, sourceDensity, targetDensity)
            }
            if (radius > 0) {
                val innerRadius = scaleFromDensity(radius.toInt(), sourceDensity, targetDensity, true)
                radius = innerRadius.toFloat()
            }
            val cornerRadii = cornerRadii
            if (cornerRadii != null) {
                // Entries are truncated to Int before scaling, so fractional radii lose their
                // fraction.
                cornerRadii[0] = scaleFromDensity(cornerRadii[0].toInt(), sourceDensity, targetDensity, true).toFloat()
                cornerRadii[1] = scaleFromDensity(cornerRadii[1].toInt(), sourceDensity, targetDensity, true).toFloat()
                cornerRadii[2] = scaleFromDensity(cornerRadii[2].toInt(), sourceDensity, targetDensity, true).toFloat()
                cornerRadii[3] = scaleFromDensity(cornerRadii[3].toInt(), sourceDensity, targetDensity, true).toFloat()
            }
            val innerCornerRadii = innerCornerRadii
            if (innerCornerRadii != null) {
                innerCornerRadii[0] = scaleFromDensity(innerCornerRadii[0].toInt(), sourceDensity, targetDensity, true).toFloat()
                innerCornerRadii[1] = scaleFromDensity(innerCornerRadii[1].toInt(), sourceDensity, targetDensity, true).toFloat()
                innerCornerRadii[2] = scaleFromDensity(innerCornerRadii[2].toInt(), sourceDensity, targetDensity, true).toFloat()
                innerCornerRadii[3] = scaleFromDensity(innerCornerRadii[3].toInt(), sourceDensity, targetDensity, true).toFloat()
            }
            // Only positive values are scaled, so the -1 "unset" markers survive rescaling.
            if (strokeWidth > 0) {
                strokeWidth = scaleFromDensity(strokeWidth, sourceDensity, targetDensity, true)
            }
            if (width > 0) {
                width = scaleFromDensity(width, sourceDensity, targetDensity, true)
            }
            if (height > 0) {
                height = scaleFromDensity(height, sourceDensity, targetDensity, true)
            }
        }

        /**
         * 设置描边属性
         */
        fun setStroke(width: Int, colors: ColorStateList) {
            // With per-corner radii of 16 and a 4 px stroke, each inner radius becomes 14.
            this.strokeWidth = width
            this.strokeColors = colors

            val radii = cornerRadii
            if (radii != null) {
                // Border radii set: the rect is inset by the full width of the stroke,
                // but the inner radii are inset only by the stroke half-width
                innerCornerRadii = FloatArray(8)
                innerCornerRadii?.apply {
                    this[0] = radii[0] - strokeHalfWidth
                    this[1] = radii[1] - strokeHalfWidth
                    this[2] = radii[2] - strokeHalfWidth
                    this[3] = radii[3] - strokeHalfWidth
                    this[4] = radii[4] - strokeHalfWidth
                    this[5] = radii[5] - strokeHalfWidth
                    this[6] = radii[6] - strokeHalfWidth
                    this[7] = radii[7] - strokeHalfWidth
                }
            }

            // Multiple border radius: the inner radius only accounts for the stroke width.
            if (this.strokeWidth > 0 && cornerRadius > 0) {
                // For example, cornerRadius 10 with a 4 px stroke gives 8; with a 30 px stroke the
                // result is clamped to 0.
                radius = max(0f, cornerRadius - strokeHalfWidth)
            }
        }

        /**
         * 应用各个圆角半径
         */
        fun applyCornerRadii(radii: FloatArray) {
            cornerRadii = radii
            // Zeroing the single radius leaves the per-corner path as the only rounded shape.
            cornerRadius = 0f
            // Inner radii are inset by the stroke only when a positive stroke is already set. setStroke
            // derives them when the stroke comes later.
            if (strokeWidth > 0) {
                // Border radii set: the rect is inset by the full width of the stroke,
                // but the inner radii are inset only by the stroke half-width
                innerCornerRadii = FloatArray(8)
                innerCornerRadii?.apply {
                    this[0] = radii[0] - strokeHalfWidth
                    this[1] = radii[1] - strokeHalfWidth
                    this[2] = radii[2] - strokeHalfWidth
                    this[3] = radii[3] - strokeHalfWidth
                    this[4] = radii[4] - strokeHalfWidth
                    this[5] = radii[5] - strokeHalfWidth
                    this[6] = radii[6] - strokeHalfWidth
                    this[7] = radii[7] - strokeHalfWidth
                }
            } else {
                // The copy keeps contentPath's radii apart from the caller's array.
                innerCornerRadii = radii.copyOf()
            }
        }

        /**
         * 获取可变配置
         */
        @Suppress("deprecation")
        override fun getChangingConfigurations(): Int {
            // The color lists' changing configurations are merged only when SDK_INT is above M; on
            // M and below only changingConfigs counts.
            return changingConfigs or (if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) strokeColors?.changingConfigurations
                ?: 0 else 0) or (if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) fillColors?.changingConfigurations
                ?: 0 else 0)
        }

        /**
         * 获取BorderDrawable
         */
        @Suppress("deprecation")
        override fun newDrawable(): Drawable {
            // Passes this same state object, so setters on either drawable change both.
            return BorderDrawable(this, null)
        }

        /**
         * 设置宽高
         */
        fun setSize(width: Int, height: Int) {
            // Negative values are stored as given; rescale skips them.
            this.width = width
            this.height = height
        }

        /**
         * 设置全圆角半径
         */
        fun applyCornerRadius(radius: Float) {
            // A negative radius is stored as 0. For example, radius 20 with a 6 px stroke gives an
            // inner radius of 17.
            this.cornerRadius = radius
            if (radius < 0) {
                this.cornerRadius = 0f
            }
            // Multiple border radius: the inner radius only accounts for the stroke width.
            if (strokeWidth > 0) {
                this.radius = max(0f, radius - strokeHalfWidth)
            } else {
                this.radius = this.cornerRadius
            }
            // Overridden border radius: drop the list of radii
            this.cornerRadii = null
            // Clearing both arrays sends draw to the single-radius branch.
            this.innerCornerRadii = null
        }

        /**
         * 获取BorderDrawable
         */
        @Suppress("deprecation")
        override fun newDrawable(res: Resources?): Drawable {
            // A copy is made only when the target density differs. Otherwise the state is shared
            // as in newDrawable(), and the new drawable reads its colors from it.
            val borderState = if (resolveDensity(res, density) != density) BorderState(this, res) else this
            return BorderDrawable(borderState, res)
        }
    }
}
