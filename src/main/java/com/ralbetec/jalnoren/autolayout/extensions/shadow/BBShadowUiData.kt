/*
 * Holds the colors and geometry for a view drawn with rounded corners, an optional outer shadow
 * and an optional inner shadow, and builds the Paths to draw and clip with. Instances come only
 * from Config, whose setters fill one object. setCanvasSize must run before paths are built, since
 * both sizes start at zero and it resolves the corner radii. The view rectangle is centered in the
 * canvas, and every path derives from it, the radii and each shadow's offset, expand and side
 * flags.
 */
package com.ralbetec.jalnoren.autolayout.extensions.shadow

import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import com.superdo.magina.autolayout.util.LayoutUtil
import kotlin.math.abs
import kotlin.math.max

class BBShadowUiData private constructor() {

    /**
     * 外层阴影
     */
    var outerShadow: Shadow? = null

    /**
     * 内层阴影
     */
    var innerShadow: Shadow? = null

    /**
     * 颜色
     */
    var color = Color.TRANSPARENT

    /**
     * 圆角
     */
    private var round = Round()

    /**
     * setCanvasSize can make viewSize the very same object as canvasSize, and it checks that
     * identity on its next call.
     */
    private var canvasSize = Size(0f, 0f)
    private var viewSize = Size(0f, 0f)

    /**
     * 网格起始x坐标
     */
    var gridStartX = 0f

    /**
     * 网格起始y坐标
     */
    var gridStartY = 0f

    /**
     * 网格x间距
     */
    var gridSpaceX = 0f

    /**
     * 网格y间距
     */
    var gridSpaceY = 0f

    /**
     * 显示网格
     */
    var isShowGrid: Boolean = false
        private set

    class Round(
        var leftTop: Float = 0f,
        var rightTop: Float = 0f,
        var rightBottom: Float = 0f,
        var leftBottom: Float = 0f,
        var all: Float = 0f
    ) {

        /**
         * Fills each zero corner with all, then clamps every corner to half the shorter side, so
         * two arcs on one edge never exceed its length. Example: w=100, h=60, all=40, leftTop=0
         * gives 40, clamped to 30. Fields are rewritten in place.
         */
        fun restore(w: Float, h: Float) {
            val max = Math.min(w, h) / 2f
            this.leftTop = if (leftTop == 0f) {
                all
            } else {
                leftTop
            }
            this.rightTop = if (rightTop == 0f) {
                all
            } else {
                rightTop
            }
            this.rightBottom = if (rightBottom == 0f) {
                all
            } else {
                rightBottom
            }
            this.leftBottom = if (leftBottom == 0f) {
                all
            } else {
                leftBottom
            }
            this.leftTop = if (leftTop > max) {
                max
            } else {
                leftTop
            }
            this.rightTop = if (rightTop > max) {
                max
            } else {
                rightTop
            }
            this.rightBottom = if (rightBottom > max) {
                max
            } else {
                rightBottom
            }
            this.leftBottom = if (leftBottom > max) {
                max
            } else {
                leftBottom
            }
        }

    }

    /**
     * Grid values are public vars, so callers may override these construction-time values.
     */
    init {
        gridStartX = LayoutUtil.getUnitSize(8)
        gridStartY = LayoutUtil.getUnitSize(13)
        gridSpaceX = LayoutUtil.getUnitSize(27)
        gridSpaceY = LayoutUtil.getUnitSize(18)
    }

    /**
     * 描边
     *
     * @param left 左
     * @param top 上
     * @param right 右
     * @param bottom 下
     */
    class Side(
        val left: Boolean = true,
        val top: Boolean = true,
        val right: Boolean = true,
        val bottom: Boolean = true
    )

    /**
     * 阴影
     *
     * @param x 阴影x偏移量
     * @param y 阴影y偏移量
     * @param blur 阴影模糊范围
     * @param expand view扩张大小
     * @param color 阴影颜色
     * @param side 哪几面需要描绘
     */
    class Shadow(
        val x: Float = 0f,
        val y: Float = 0f,
        val blur: Float = 0f,
        val expand: Float = 0f,
        var color: Int = Color.TRANSPARENT,
        val side: Side = Side()
    ) {
        /**
         * Takes the larger absolute offset plus absolute expand, or the blur if bigger. Example:
         * x=4, y=-6, expand=2, blur=5 gives max(6, 8, 5) = 8.
         */
        fun getRadius(): Float {
            return max(
                max(abs(x) + abs(expand), abs(y) + abs(expand)),
                abs(blur)
            )
        }

        /**
         * Color is ignored, so a shadow with all-zero geometry counts as unset and
         * Config.setShadow stores null instead.
         */
        fun isInit(): Boolean {
            return x != 0f || y != 0f || blur != 0f || expand != 0f
        }

    }

    /**
     * Reaches one full view width and height past each view edge, three times the view size, as
     * the outer bound of the inner shadow path.
     */
    private fun getCanvasRect(): RectF {
        return RectF(
            getLeft() - getWidth(),
            getTop() - getHeight(),
            getRight() + getWidth(),
            getBottom() + getHeight()
        )
    }

    private fun getClipRect(): RectF {
        return RectF(
            getLeft(),
            getTop(),
            getRight(),
            getBottom()
        )
    }

    /**
     * Offsets by x and y, then shrinks by expand on every side. Example: view rect 10,10,110,70
     * with x=2, y=3, expand=4 gives 16,17,108,69.
     */
    private fun getInnerShadowRect(): RectF? {
        return innerShadow?.run {
            RectF(
                getLeft() + x + expand,
                getTop() + y + expand,
                getRight() + x - expand,
                getBottom() + y - expand
            )
        }
    }

    /**
     * Same offset but grows by expand; the values above give 8,9,116,77.
     */
    private fun getOuterShadowRect(): RectF? {
        return outerShadow?.run {
            RectF(
                getLeft() + x - expand,
                getTop() + y - expand,
                getRight() + x + expand,
                getBottom() + y + expand
            )
        }
    }

    /**
     * Centers the view in the canvas. Example: canvas 120x80 with view 100x60 gives left 10, top
     * 10, right 110, bottom 70.
     */
    private fun getLeft(): Float {
        return (canvasSize.width - getWidth()) / 2
    }

    private fun getTop(): Float {
        return (canvasSize.height - getHeight()) / 2
    }

    private fun getRight(): Float {
        return getLeft() + getWidth()
    }

    private fun getBottom(): Float {
        return getTop() + getHeight()
    }

    private fun getWidth(): Float {
        return viewSize.width
    }

    private fun getHeight(): Float {
        return viewSize.height
    }

    /**
     * Traces the rect clockwise from the left edge just below the top-left corner, with a quarter
     * arc at each corner whose radius is above zero. When side is non-null and a flag is false,
     * that edge detours through a point: the rect center when outer, pulling the edge inward, or
     * half a width or height beyond the edge when inner, pushing it outward. A null side gives a
     * plain rounded rect.
     */
    private fun getOutLinePath(
        round: Round,
        rectF: RectF,
        side: Side? = Side(),
        outer: Boolean = true
    ): Path {
        val path = Path()
        path.reset()
        path.moveTo(rectF.left, rectF.top + round.leftTop)//移动
        if (round.leftTop > 0) {
            // Angles run clockwise from the positive x axis on screen, so 180 plus 90 sweeps the
            // top-left quarter and joins the start point without an extra segment.
            path.arcTo(
                RectF(
                    rectF.left,
                    rectF.top,
                    rectF.left + round.leftTop * 2,
                    rectF.top + round.leftTop * 2
                ), 180f, 90f
            )//左上角
        }
        side?.run {
            if (!side.top) {
                path.lineTo(
                    rectF.left + rectF.width() / 2,
                    rectF.top + if (outer) rectF.height() / 2 else -rectF.height() / 2
                )
            }//顶部
        }
        path.lineTo(
            rectF.right - round.rightTop,
            rectF.top
        )//顶部
        if (round.rightTop > 0) {
            path.arcTo(
                RectF(
                    rectF.right - round.rightTop * 2,
                    rectF.top,
                    rectF.right,
                    rectF.top + round.rightTop * 2
                ), 270f, 90f
            )//右上角
        }
        side?.run {
            if (!side.right) {
                path.lineTo(
                    rectF.right + if (outer) -rectF.width() / 2 else rectF.width() / 2,
                    rectF.top + rectF.height() / 2
                )
            }//侧边
        }
        path.lineTo(
            rectF.right,
            rectF.bottom - round.rightBottom
        )//侧边
        if (round.rightBottom > 0) {
            path.arcTo(
                RectF(
                    rectF.right - round.rightBottom * 2,
                    rectF.bottom - round.rightBottom * 2,
                    rectF.right,
                    rectF.bottom
                ), 0f, 90f
            )//右下角
        }
        side?.run {
            if (!side.bottom) {
                path.lineTo(
                    rectF.left + rectF.width() / 2,
                    rectF.bottom + if (outer) -rectF.height() / 2 else +rectF.height() / 2
                )
            }//底部
        }
        path.lineTo(
            rectF.left + round.leftBottom,
            rectF.bottom
        )//底部
        if (round.leftBottom > 0) {
            path.arcTo(
                RectF(
                    rectF.left,
                    rectF.bottom - round.leftBottom * 2,
                    rectF.left + round.leftBottom * 2,
                    rectF.bottom
                ), 90f, 90f
            )//左下角
        }
        side?.run {
            if (!side.left) {
                path.lineTo(
                    rectF.left + if (outer) rectF.width() / 2 else -rectF.width() / 2,
                    rectF.top + rectF.height() / 2
                )
            }//侧边
        }
        path.lineTo(
            rectF.left,
            rectF.top + round.leftTop
        )//侧边
        return path
    }

    /**
     * 获取外阴影路径
     */
    fun getOuterShadowPath(lowerDraw: Boolean = false): Path? {
        return getOuterShadowRect()?.let {
            getOutLinePath(
                round = round,
                rectF = it,
                side = if (lowerDraw) {
                    null
                } else {
                    outerShadow?.side
                },
                outer = true
            )
        }
    }

    /**
     * 获取内阴影路径
     */
    fun getInnerShadowPath(lowerDraw: Boolean = false): Path? {
        return getInnerShadowRect()?.let {
            getOutLinePath(
                round = round,
                rectF = it,
                side = if (lowerDraw) {
                    null
                } else {
                    outerShadow?.side// 内阴影裁剪用外阴影的边
                },
                outer = false
            ).apply {
                // The counter-clockwise canvas rect cancels the clockwise outline under the
                // default non-zero fill, so only the band between them fills.
                addRoundRect(getCanvasRect(), 0f, 0f, Path.Direction.CCW)
            }
        }
    }

    /**
     * 获取裁剪路径
     */
    fun getClipPath(): Path {
        return getOutLinePath(
            round,
            getClipRect(),
            null
        )
    }

    /**
     * The view takes the canvas size when it is already that same Size object or has a zero
     * dimension; otherwise a size from Config.setViewSize is kept and centered. Example: view
     * 100x60 and canvas 120x80 keep 100x60; with no view size, the view becomes 120x80 and follows
     * later canvas sizes.
     */
    fun setCanvasSize(boxWidth: Float, boxHeight: Float) {
        val followCanvas = viewSize === canvasSize
        this.canvasSize = Size(boxWidth, boxHeight)
        if (followCanvas || viewSize.height == 0f || viewSize.width == 0f) {
            viewSize = canvasSize
        }
        round.restore(viewSize.width, viewSize.height)
    }

    class Size(val width: Float, val height: Float)

    /**
     * Setters mutate one owned instance and return this; getUiData hands out that same instance,
     * so later setter calls still change it.
     */
    class Config {

        private val ui = BBShadowUiData()

        /**
         * 设置阴影
         */
        fun setShadow(outer: Shadow? = null, inner: Shadow? = null): Config {
            // Both shadows are replaced on each call, so omitting one clears it.
            ui.run {
                innerShadow = inner?.run {
                    if (this.isInit()) {
                        this
                    } else {
                        null
                    }
                }
                outerShadow = outer?.run {
                    if (this.isInit()) {
                        this
                    } else {
                        null
                    }
                }
            }
            return this
        }

        /**
         * 是否显示网格
         */
        fun isGridShow(show: Boolean): Config {
            ui.isShowGrid = show
            return this
        }

        /**
         * 设置颜色
         */
        fun setColor(color: Int): Config {
            ui.color = color
            return this
        }

        /**
         * 设置圆角
         */
        fun setRound(round: Round): Config {
            // Stores the caller's Round itself, which restore later rewrites.
            ui.round = round
            return this
        }

        /**
         * 设置View大小
         */
        fun setViewSize(width: Float, height: Float): Config {
            // A nonzero size set here survives later setCanvasSize calls; radii resolve against it
            // only when setCanvasSize next runs.
            ui.viewSize = Size(width, height)
            return this
        }

        fun getUiData(): BBShadowUiData {
            return ui
        }

    }

}
