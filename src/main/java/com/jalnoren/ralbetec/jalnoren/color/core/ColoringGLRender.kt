/*
 * Draws a coloring page with OpenGL ES 2.0 and handles its pan, zoom, tap fill, undo and save.
 * Each GL frame takes the paint records in DrawColorStack and draws them into an offscreen canvas
 * framebuffer. That canvas, plus any blush overlay, is copied into a result framebuffer. The
 * result and the line art are then drawn to the screen through a pan/zoom MVP matrix. Gesture and
 * load methods only change offsets, scale, flags, the stack or a deferred init lambda, and
 * onDrawFrame reads these on the GL thread. Saving suspends the caller until the next frame reads
 * the result framebuffer back as a Bitmap.
 */
package com.jalnoren.ralbetec.jalnoren.color.core

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix

import com.jalnoren.color.analytics.point.color.AioThemePoint
import com.jalnoren.color.utils.AssetsUtil
import com.jalnoren.color.utils.UIUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.log.LogHelper
import com.jalnoren.color.widgets.magiciv.MagicHelper
import com.jalnoren.ralbetec.jalnoren.color.core.bean.PaintRecord
import com.jalnoren.ralbetec.jalnoren.color.core.bean.PickTexture
import com.jalnoren.ralbetec.jalnoren.color.core.bean.Texture
import com.jalnoren.ralbetec.jalnoren.color.core.helper.OpenGLHelper
import com.jalnoren.ralbetec.jalnoren.color.core.helper.ResTextureHelper
import com.jalnoren.ralbetec.jalnoren.color.core.helper.ResourceHelper
import com.jalnoren.ralbetec.jalnoren.color.core.helper.SaveImageHandler
import com.jalnoren.ralbetec.jalnoren.color.core.helper.ScaleMatrixHelper
import com.jalnoren.ralbetec.jalnoren.color.core.manager.PaletteManager
import com.jalnoren.ralbetec.jalnoren.color.core.shader.BackgroundShader
import com.jalnoren.ralbetec.jalnoren.color.core.shader.BlusherShader
import com.jalnoren.ralbetec.jalnoren.color.core.shader.DrawAnimShader
import com.jalnoren.ralbetec.jalnoren.color.core.shader.DrawShader
import com.jalnoren.ralbetec.jalnoren.color.core.shader.FrameBufferTextureShader
import com.jalnoren.ralbetec.jalnoren.color.core.shader.LineShader
import com.jalnoren.ralbetec.jalnoren.color.util.IColorLog
import com.jalnoren.ralbetec.jalnoren.color.util.ColorLogTags

import java.util.concurrent.CancellationException

import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * GLSurfaceView.Renderer for the coloring view. The three FrameBufferTextureShader instances are
 * the canvas, a snapshot of the previous canvas, and the composed result.
 */
class ColoringGLRender(
    private val surfaceView: ColoringGLSurfaceView,
    private val mainCoroutineScope: CoroutineScope,
    private val resourceHelper: ResourceHelper,
    private val colorStack: DrawColorStack
) : GLSurfaceView.Renderer, IColorLog {

    /**
     * Read from surfaceView on each access; the shaders below receive it once, at construction.
     */
    private val context: Context
        get() = surfaceView.context
    private val coloringShader = DrawShader(context, resourceHelper)
    private val coloringAnimShader = DrawAnimShader(context, resourceHelper)
    private val lineShader = LineShader(context)
    private val blusherShader = BlusherShader(context)
    /**
     * Brush chosen by the UI; onSingleTapUp does nothing while this is null.
     */
    internal var currentTexture: Texture? = null
    private val resTextureHandler = ResTextureHelper(resourceHelper)
    private val frameBufferShader = FrameBufferTextureShader(context)
    /**
     * Holds a copy of the canvas taken before the latest fill, which the animated shader uses as
     * its back texture.
     */
    private val backFrameBufferShader = FrameBufferTextureShader(context)
    /**
     * Canvas plus blush, drawn to screen with the MVP matrix and read back by outputFrameBuffer
     * when a bitmap is requested.
     */
    private val resultFrameBufferShader = FrameBufferTextureShader(context)
    private val backgroundShader = BackgroundShader()
    val saveImageHandler = SaveImageHandler(resourceHelper, colorStack)

    private var viewWidth = 0
    private var viewHeight = 0

    //宽/高
    private var viewRatio = 0f

    //填色完成后的回调
    private var completeRunnable: Runnable? = null

    /**
     * Stack index from which drawing resumes; 0 means clear the canvas and redraw from the start.
     * Undo, redo, clear, fill and surface changes reset it to 0.
     */
    private var lastDrawStackIndex = 0
    /**
     * Set by a tap or auto-fill so that the next animated frame snapshots the canvas into
     * backFrameBufferShader before drawing.
     */
    private var backupFrameBuffer = false

    /**
     * Texture setup queued by load on a background dispatcher and run once at the start of the
     * next onDrawFrame, where the GL context is current.
     */
    private var handleInitTexture: (() -> Unit)? = null

    /**
     * True while loadSaveBitmap waits; it makes the animated path draw every record at once and
     * makes onFillAreaColor return early.
     */
    private var isSaveBitmap = false
    /**
     * Pending save request, resumed by outputFrameBuffer after a frame has been composed.
     */
    private var fetchBitmapContinuation: CancellableContinuation<Bitmap>? = null

    /** 单位矩阵 */
    private val identityMatrix = floatArrayOf(
        1f, 0f, 0f, 0f,
        0f, 1f, 0f, 0f,
        0f, 0f, 1f, 0f,
        0f, 0f, 0f, 1f
    )

    /** MVP矩阵 */
    private var matrixState = MatrixState()
    /**
     * Rebuilt by initMatrix at the start of every frame; only the final on-screen passes use it,
     * and offscreen passes use identityMatrix.
     */
    private val mvpMatrix = floatArrayOf(
        1f, 0f, 0f, 0f,
        0f, 1f, 0f, 0f,
        0f, 0f, 1f, 0f,
        0f, 0f, 0f, 1f
    )

    /**
     * Pan offset in GL units; onScroll and onScaleAnimUpdate clamp it to [-1, 1].
     */
    private var glOffsetX = 0f
    private var glOffsetY = 0f
    /**
     * GL position of the pinch focus, recorded by onScaleStart and held fixed by onScale.
     */
    private var glFocusX = 0f
    private var glFocusY = 0f
    private var glScale = 1f

    /** 缩放动画中心点 */
    private var glScaleCenterX = 0f
    /**
     * Content-space point under the pinch focus, which onScale maps through the new scale.
     */
    private var glScaleCenterY = 0f

    /** 可视边界 */
    private var topLeftVec = FloatArray(4) //左上
    /**
     * Screen corners (-1,1) and (1,-1) transformed by the current matrix, which getRenderRange
     * uses to turn a tap into a position on the picture.
     */
    private var bottomRightVec = FloatArray(4) //右下
    private val scaleMatrixHelper = ScaleMatrixHelper()

    //获取当前为止点的显示范围
    private fun getRenderRange(x: Float, y: Float): FloatArray? {
        //缩放后的坐标不在可视范围内返回null
        if (x > bottomRightVec[0] || x < topLeftVec[0] || y > topLeftVec[1] || y < bottomRightVec[1]) {
            return null
        }
        // Maps a GL point to fractions of the visible bounds. For example, with left -2 and right
        // 2, x = 0 gives 0.5; with top 2 and bottom -2, y = 1 gives (1-2)/(-4) = 0.25, so 0 is the
        // top edge.
        return floatArrayOf(
            (x - topLeftVec[0]) / (bottomRightVec[0] - topLeftVec[0]),
            (y - topLeftVec[1]) / (bottomRightVec[1] - topLeftVec[1])
        )
    }

    /**
     * 清空当前缓冲
     */
    private fun handleClearBuffer() {
        // Opaque white; called inside withFrameBuffer, so it clears whichever framebuffer is bound
        // at that moment.
        GLES20.glClearColor(1f, 1f, 1f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
    }

    /**
     * 绘制处理:增量绘制最新点
     */
    private fun handleDraw(colorStack: List<PaintRecord>) {
        // A reset index means a full rebuild, so the canvas is cleared before any record is drawn.
        if (lastDrawStackIndex == 0) {
            frameBufferShader.withFrameBuffer(::handleClearBuffer)
        }
        if (colorStack.isEmpty()) return
        val size = colorStack.size
        //正常不会发生
        if (lastDrawStackIndex < 0 || lastDrawStackIndex >= size) return
        // Draws records from lastDrawStackIndex to the end with source-alpha blending, over what
        // the canvas already holds.
        frameBufferShader.withFrameBuffer {
            //开启混合
            GLES20.glEnable(GLES20.GL_BLEND)
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
            val brushMaskTextureId = resTextureHandler.maskTextureId
            val originTextureId = resTextureHandler.orgTextureId
            for (i in lastDrawStackIndex until colorStack.size) {
                coloringShader.onDrawFrame(
                    identityMatrix,
                    brushMaskTextureId,
                    originTextureId,
                    colorStack[i]
                )
            }
            // Keeps the newest record for the next frame. A stack of 5 drawn from 0 sets the index
            // to 4, so the next frame draws record 4 plus anything pushed since.
            lastDrawStackIndex = colorStack.size - 1
            GLES20.glDisable(GLES20.GL_BLEND)
        }
    }

    /**
     * 绘制处理:带动画绘制
     */
    private fun handleDrawAnim(colorStack: List<PaintRecord>) {
        // The snapshot is taken before this frame adds new strokes, so it shows the canvas as it
        // was before the latest tap.
        if (backupFrameBuffer) {
            backupFrameBuffer = false
            backFrameBufferShader.withFrameBuffer {
                frameBufferShader.onDrawFrame(identityMatrix)
            }
        }
        // On a full rebuild both canvas and snapshot start white.
        if (lastDrawStackIndex == 0) {
            frameBufferShader.withFrameBuffer(::handleClearBuffer)
            backFrameBufferShader.withFrameBuffer(::handleClearBuffer)
        }
        if (colorStack.isEmpty()) return
        frameBufferShader.withFrameBuffer {
            //开启混合
            GLES20.glEnable(GLES20.GL_BLEND)
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
            val brushMaskTextureId = resTextureHandler.maskTextureId
            val originTextureId = resTextureHandler.orgTextureId
            val backFrameBufferTexId = backFrameBufferShader.getTextureId()
            // On a full rebuild every record is drawn, whether or not its animation has ended.
            val isDrawFirst = lastDrawStackIndex == 0
            //当前时间大于最早的减50 表示已经结束结束绘制动画
            val currentTime = System.currentTimeMillis()
            // A record is drawn while its endTime is no more than 50 ms in the past. A tap at
            // t=1000 with delay 200 gets endTime 1200 and is drawn until now passes 1250, after
            // which the canvas keeps its last state without redrawing it.
            val animEndTime = currentTime - 50

            val size = colorStack.size
            // Scans the whole stack each frame, not just records added since the last frame,
            // because any record may still be animating.
            for (i in 0 until size) {
                val record = colorStack[i]
                if ((animEndTime <= record.endTime) || isDrawFirst) {
                    coloringAnimShader.onDrawFrame(
                        identityMatrix,
                        brushMaskTextureId,
                        originTextureId,
                        record,
                        backFrameBufferTexId
                    )
                }
            }
            // Setting the index to size, not 0, means later frames do not clear the canvas.
            lastDrawStackIndex = colorStack.size
            GLES20.glDisable(GLES20.GL_BLEND)
        }
    }

    /**
     * 绘制处理:完成绘制所有点
     */
    private fun handleDrawComplete(colorStack: List<PaintRecord>) {
        // Clears the canvas and draws every record in one pass without animation, so a saved
        // bitmap never captures a stroke part-way through.
        frameBufferShader.withFrameBuffer {
            handleClearBuffer()
            //开启混合
            GLES20.glEnable(GLES20.GL_BLEND)
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
            val brushMaskTextureId = resTextureHandler.maskTextureId
            val originTextureId = resTextureHandler.orgTextureId
            for (record in colorStack) {
                coloringShader.onDrawFrame(
                    identityMatrix,
                    brushMaskTextureId,
                    originTextureId,
                    record
                )
            }
            GLES20.glDisable(GLES20.GL_BLEND)
        }
    }

    /**
     * Stores the view size and builds an orthographic projection that keeps the picture's aspect
     * ratio inside the view.
     */
    private fun handleSurfaceChanged(width: Int, height: Int) {
        this.viewWidth = width
        this.viewHeight = height
        //记录宽高比
        this.viewRatio = width.toFloat() / height
        // Without the picture size only the view size is stored; load's init lambda calls this
        // again once resources are ready.
        if (!resourceHelper.hasInitSize) return
        //线条素材加载完成之后才调整size
        val renderOrthoRatio = resourceHelper.renderRatio

        var left: Float
        var right: Float
        var bottom: Float
        var top: Float

        // In both orientations the taller-than-view case stretches top and bottom, and otherwise
        // left and right. Example: view 1080x1920 gives ratio 0.5625; with render ratio 1,
        // tmpRatio is 1.78, so top and bottom are ±1.78.
        if (viewWidth > viewHeight) {
            if (renderOrthoRatio > viewRatio) {
                val tmpRatio = renderOrthoRatio / viewRatio
                left = -1f
                right = 1f
                top = 1f * tmpRatio
                bottom = -1f * tmpRatio
            } else {
                val tmpRatio = viewRatio / renderOrthoRatio
                left = -1f * tmpRatio
                right = 1f * tmpRatio
                top = 1f
                bottom = -1f
            }
        } else {
            if (renderOrthoRatio > viewRatio) {
                val tmpRatio = renderOrthoRatio / viewRatio
                left = -1f
                right = 1f
                top = 1f * tmpRatio
                bottom = -1f * tmpRatio
            } else {
                val tmpRatio = viewRatio / renderOrthoRatio
                left = -1f * tmpRatio
                right = 1f * tmpRatio
                top = 1f
                bottom = -1f
            }
        }
        // Near 3 and far 7 contain the z=0 plane, which is 3.8 in front of the camera placed
        // below.
        matrixState.orthoM(left, right, bottom, top, 3f, 7f)
        // 摄像机位置 摄像机参照物位置
        matrixState.setLookAtM(0f, 0f, 3.8f, 0f, 0f, 0f, 0f, 1.0f, 0.0f)
    }

    /**
     * New framebuffers start empty, so the index reset forces a full redraw into them.
     */
    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        log("onSurfaceChanged size = $width, $height")
        lastDrawStackIndex = 0
        frameBufferShader.initFrameBuffer(width, height)
        backFrameBufferShader.initFrameBuffer(width, height)
        resultFrameBufferShader.initFrameBuffer(width, height)
        handleSurfaceChanged(width, height)
        backgroundShader.onSurfaceSizeChanged(width, height)
        surfaceView.requestRender()
    }

    /**
     * Pushes the base matrix, applies scale then translation, captures the result into mvpMatrix
     * and the visible bounds, then pops so the next frame starts again from the base projection.
     */
    private fun initMatrix() {
        matrixState.pushStack()
        matrixState.scaleM(glScale, glScale, glScale)
        matrixState.translateM(glOffsetX, glOffsetY, 0f)
        val finalMatrix = matrixState.finalMatrix
        System.arraycopy(finalMatrix, 0, mvpMatrix, 0, 16)
        //求屏幕顶点在gl中的位置
        topLeftVec = floatArrayOf(-1f, 1f, 0f, 1f)
        // Transforms the screen corners into the bounds that getRenderRange and onSingleTapUp rely
        // on.
        Matrix.multiplyMV(topLeftVec, 0, finalMatrix, 0, topLeftVec, 0)
        bottomRightVec = floatArrayOf(1f, -1f, 0f, 1f)
        Matrix.multiplyMV(bottomRightVec, 0, finalMatrix, 0, bottomRightVec, 0)
        // 第一层操作结束 再来一次
        System.arraycopy(matrixState.finalMatrix, 0, mvpMatrix, 0, 16)
        matrixState.popStack()
    }

    /**
     * Does nothing unless a save is waiting. A null bitmap returns without resuming, so the waiter
     * stays suspended until a later frame succeeds.
     */
    private fun outputFrameBuffer() {
        fetchBitmapContinuation?.apply {
            if (isCancelled || isCompleted) return
            val start = System.currentTimeMillis()
            val bitmap = resultFrameBufferShader.outputBitmap() ?: return
            li("outputFrameBuffer#耗时 = %s", System.currentTimeMillis() - start)
            // Checked again because the request may have been cancelled during the readback.
            if (isCancelled || isCompleted) return
            fetchBitmapContinuation?.resume(bitmap)
        }
    }

    /**
     * The continuation is stored before requestRender, so the frame it triggers can find it and
     * resume it on the GL thread.
     */
    private suspend fun waitBitmapDrawComplete() = suspendCancellableCoroutine<Bitmap> {
        fetchBitmapContinuation = it
        surfaceView.requestRender()
    }

    /*** 获取保存图片 */
    suspend fun loadSaveBitmap(): Bitmap {
        // Makes the coming frame use handleDrawComplete rather than the animated path.
        isSaveBitmap = true
        try {
            // Any earlier pending request is cancelled, so only the newest caller gets the bitmap.
            fetchBitmapContinuation?.apply {
                if (!isCancelled && !isCompleted) {
                    try {
                        cancel()
                    } catch (ignore: Exception) {
                    }
                }
            }
            fetchBitmapContinuation = null
            return waitBitmapDrawComplete()
        } finally {
            // Reset even when the wait is cancelled, so animation resumes.
            isSaveBitmap = false
        }
    }

    override fun onDrawFrame(gl: GL10?) {
        System.currentTimeMillis()
        // The matrix and bounds are refreshed before anything else, so taps between frames use the
        // latest pan and zoom.
        initMatrix()

        // Runs the texture setup queued by load here, on the GL thread, and only once.
        if (handleInitTexture != null) {
            handleInitTexture?.invoke()
            handleInitTexture = null
        }
        // Until textures are loaded the frame draws nothing, not even the background.
        if (resTextureHandler.loadTextureSuccess.not()) {
            lw("onDrawFrame#未加载完成不处理绘制")
            return
        }

        backgroundShader.onDrawFrame()
        val colorStack = colorStack.getColorStack()

        // Animation is used only when MagicHelper reports a capable device and animation is not
        // turned off.
        if (MagicHelper.getInstance().isAboveLevelMiddle()
            && !MagicHelper.getInstance().isCloseDrawAnim()
        ) {
            if (isSaveBitmap) {
                handleDrawComplete(colorStack)
            } else {
                handleDrawAnim(colorStack)
            }
        } else {
            handleDraw(colorStack)
        }

        // If blush textures exist for the current face colors, the canvas is blended with them
        // into the result buffer; otherwise the canvas is copied across unchanged.
        val list = resTextureHandler.getBlusherTexture(this.colorStack.getDrawFaceColors())
        if (list.isNotEmpty()) {
            resultFrameBufferShader.withFrameBuffer {
                blusherShader.onDrawFrame(list, frameBufferShader.getTextureId(), identityMatrix)
            }
        } else {
            resultFrameBufferShader.withFrameBuffer {
                frameBufferShader.onDrawFrame(identityMatrix)
            }
        }

        // Binds the default framebuffer, so the next passes go to the screen.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)

        //开启混合
        GLES20.glEnable(GLES20.GL_BLEND)
        // The source factor is GL_ONE here, unlike the source-alpha factor of the offscreen
        // passes.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        // Pan and zoom apply only at this step; the result and line art share mvpMatrix, so they
        // stay aligned.
        resultFrameBufferShader.onDrawFrame(mvpMatrix)
        val lineTextureId = resTextureHandler.getLineTextureId()
        lineShader.onDrawFrame(lineTextureId, mvpMatrix)
        GLES20.glDisable(GLES20.GL_BLEND)

        // Reads from the result buffer, so a saved bitmap holds fills and blush but not the line
        // art drawn to the screen.
        outputFrameBuffer()
        //完成回调
        if (completeRunnable != null) {
            // The completion callback runs on the main dispatcher and is cleared after it runs.
            mainCoroutineScope.launch(Dispatchers.Main) {
                completeRunnable?.run()
                completeRunnable = null
            }
        }
    }

    /**
     * A new GL context needs fresh shader programs and a new MatrixState.
     */
    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        log("onSurfaceCreated")
        matrixState = MatrixState()
        lineShader.onSurfaceCreate()
        coloringShader.onSurfaceCreate()
        coloringAnimShader.onSurfaceCreate()
        frameBufferShader.onSurfaceCreate()
        backFrameBufferShader.onSurfaceCreate()
        resultFrameBufferShader.onSurfaceCreate()
        blusherShader.onSurfaceCreate()
        GLES20.glClearColor(1.0f, 1.0f, 0f, 1f)
        lastDrawStackIndex = 0
    }

    /**
     * Fills every picture area with an entry from a random palette selection and pushes all the
     * records in one call.
     */
    fun onFillAreaColor() {
        // Ignored while a save is in progress.
        if (isSaveBitmap) return
        lastDrawStackIndex = 0
        backupFrameBuffer = true
        val areaColor = resourceHelper.areaHelper.getImageAreaColors()
        // Each area calls random() on this list on its own, so two areas can get the same color.
        val randomColors = PaletteManager.instance.randomColors(areaColor.size)

        // Every auto-fill record gets the same value, one past the current stack size.
        val currentStackSize = colorStack.size() + 1
        val fillRecords = mutableListOf<PaintRecord>()

        areaColor.forEach { color ->
            val randomColor = randomColors.random()
            when (randomColor) {
                is PickTexture.Color -> {
                    fillRecords.add(
                        PaintRecord.createColorRecord(
                            randomColor.color,
                            color.toInt(),
                            currentStackSize
                        )
                    )
                }

                is PickTexture.Gradient -> {
                    fillRecords.add(
                        PaintRecord.createGradientRecord(
                            randomColor.startColor,
                            randomColor.endColor,
                            color.toInt(),
                            currentStackSize
                        )
                    )
                }

                is PickTexture.Texture -> {
                    fillRecords.add(
                        PaintRecord.createTextureRecordPic(
                            color.toInt(),
                            randomColor.path,
                            randomColor.color,
                            randomColor.gradientColor,
                            currentStackSize
                        )
                    )
                }

                else -> {}
            }
        }
        // The index reset and snapshot flag set above make the next frame rebuild the canvas with
        // these records.
        colorStack.fillPush(fillRecords)
    }

    /**
     * After the stack changes the canvas no longer matches it, so the index reset forces a
     * rebuild.
     */
    fun onForward() {
        lastDrawStackIndex = 0
        colorStack.forward()
    }

    fun onRevoke() {
        lastDrawStackIndex = 0
        colorStack.pop()
    }

    /**
     * Waits for a composed frame, then stores the bitmap with a preview; any exception is only
     * printed.
     */
    suspend fun onSave() {
        try {
            val bitmap = loadSaveBitmap()
            saveImageHandler.saveRecord(bitmap, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pans at half speed when the picture is taller than it is wide, or on tablets.
     */
    fun getScrollSpeed() = if (getRenderRatio() < 1 || UIUtil.isTablet()) 2f else 4f

    /**
     * 开始缩放 初始化一些数据
     */
    fun onScaleStart(curGlScale: Float, focusX: Float, focusY: Float) {
        // Screen pixels are turned into 0..1 fractions and then into GL coordinates.
        if (!resourceHelper.hasInitSize) return

        //归一化坐标
        val normalFx = focusX / viewWidth
        val normalFy = focusY / viewHeight
        val vector = OpenGLHelper.convertGlVertex(normalFx, normalFy)

        //当前焦点在gl中的位置
        glFocusX = vector[0]
        glFocusY = vector[1]

        //公式为 g=s*n+d  n = (g - d)/s
        val matrix = scaleMatrixHelper.resetMatrix()
            .scaleM(curGlScale, curGlScale, curGlScale)
            .translateM(glOffsetX, glOffsetY, 0f)
            .getMatrix()

        //缩放聚焦位置 归一化坐标
        val topLeftVec = floatArrayOf(-1f, 1f, 0f, 1f)
        val bottomRightVec = floatArrayOf(1f, -1f, 0f, 1f)

        Matrix.multiplyMV(topLeftVec, 0, matrix, 0, topLeftVec, 0)
        Matrix.multiplyMV(bottomRightVec, 0, matrix, 0, bottomRightVec, 0)

        //焦点在可显示区域中的比例 再转回gl坐标
        val scaleCenter = OpenGLHelper.convertGlVertex(
            (glFocusX - topLeftVec[0]) / (bottomRightVec[0] - topLeftVec[0]),
            (glFocusY - topLeftVec[1]) / (bottomRightVec[1] - topLeftVec[1])
        )
        this.glScaleCenterX = scaleCenter[0]
        this.glScaleCenterY = scaleCenter[1]
    }

    /***
     * 缩放的时候保持缩放焦点不变
     */
    fun onScale(curGlScale: Float) {
        // Changes the offset so the content point found in onScaleStart stays under the pinch
        // focus at the new scale.
        if (!resourceHelper.hasInitSize) return //未初始完成
        //公式为 g=s*n+d  n = (g - d)/s
        val matrix = scaleMatrixHelper.resetMatrix()
            .scaleM(curGlScale, curGlScale, curGlScale)
            .translateM(glOffsetX, glOffsetY, 0f)
            .getMatrix()
        //当前焦点在上一次缩放的位置
        val vec = floatArrayOf(glScaleCenterX, glScaleCenterY, 0f, 1f)
        Matrix.multiplyMV(vec, 0, matrix, 0, vec, 0)
        //焦点X/Y为绘制缩放矩阵前的位置 出去缩放比例后换算g = s * n + d => (g - n) / s

        // 焦点在缩放矩阵上的位置 - 焦点在缩放矩阵之前的位置 得到的偏移量
        val offsetX = (vec[0] - glFocusX)/curGlScale
        val offsetY = (vec[1] - glFocusY)/curGlScale

        glOffsetX = glOffsetX - offsetX
        glOffsetY = glOffsetY - offsetY

        glScale = curGlScale
    }

    /***
     * 缩放动画更新
     */
    fun onScaleAnimUpdate(
        animFit: Boolean,
        ratio: Float,
        postOffsetX: Float,
        postOffsetY: Float,
        targetOffsetX: Float,
        targetOffsetY: Float,
        scaleFit: Float,
        scaleTo: Float
    ): Float {
        // Moves linearly from post to target values as ratio goes from 0 to 1; post 0, target 0.8
        // and ratio 0.5 give 0.4. Offsets are clamped to [-1, 1].
        if (animFit) {
            glOffsetX = postOffsetX + (targetOffsetX - postOffsetX) * ratio
            glOffsetY = postOffsetY + (targetOffsetY - postOffsetY) * ratio
            glOffsetX = Math.min(1f, Math.max(glOffsetX, -1f))
            glOffsetY = Math.min(1f, Math.max(glOffsetY, -1f))
            glScale = scaleFit + (scaleTo - scaleFit) * ratio
        } else {
            val renderRatio = resourceHelper.renderRatio
            glOffsetX = postOffsetX + (targetOffsetX - postOffsetX) * ratio
            // Y is divided by viewRatio/renderRatio, the reverse of getScrollOffset's scaling, so
            // targets can be given in getScrollOffset units.
            glOffsetY = (postOffsetY + (targetOffsetY - postOffsetY) * ratio) / (viewRatio / renderRatio)
            glOffsetX = Math.min(1f, Math.max(glOffsetX, -1f))
            glOffsetY = Math.min(1f, Math.max(glOffsetY, -1f))
            glScale = scaleFit + (scaleTo - scaleFit) * ratio
        }
        return this.glScale
    }

    fun onScroll(distanceX: Float, distanceY: Float) {
        if (!resourceHelper.hasInitSize) return
        val ratio = resourceHelper.renderRatio
        // Both axes are divided by glScale, so a drag moves the offset less when zoomed in. For
        // example, distanceX 0.1, view ratio 0.5625, render ratio 1, speed 4 and scale 2 add
        // 0.1125.
        val offsetX = distanceX * viewRatio / ratio
        val scrollSpeed = getScrollSpeed()
        glOffsetX += (offsetX * scrollSpeed) / glScale
        glOffsetX = Math.max(Math.min(glOffsetX, 1f), -1f)
        glOffsetY += (distanceY * scrollSpeed) / glScale
        glOffsetY = Math.max(Math.min(glOffsetY, 1f), -1f)
    }

    /**
     * 单击手指抬起
     *
     * @param x     单击位置
     * @param y     单击位置
     * @param delay 动画时长
     */
    fun onSingleTapUp(x: Float, y: Float, delay: Long = 200): Boolean {
        // Turns a tap into a paint record for the area under it. Returns false when resources are
        // not ready, the tap is outside the picture, it hits a line, no brush is chosen or the
        // texture asset is missing.
        if (!resourceHelper.hasInitSize) return false //未初始完成

        //先将归一化的点转成gl坐标
        val vector = OpenGLHelper.convertGlVertex(x / viewWidth, y / viewHeight)
        val vec = getRenderRange(vector[0], vector[1]) ?: return false //超出显示范围
        // The mask color identifies the tapped area; 0 is treated as line art.
        val maskColor = resourceHelper.getMaskColor(vec[0], vec[1])
        log("选择的位置颜色 = #%s", Integer.toHexString(maskColor))
        if (maskColor == 0) return false //点击到了黑色线条
        val texture = currentTexture ?: return false
        //判断哪种填色模式
        val brushRecord = when (texture.type) {
            2 -> {
                PaintRecord.createGradientRecord(
                    texture.color,
                    texture.gradientColor,
                    maskColor
                )
            }

            1 -> {
                PaintRecord.createColorRecord(
                    texture.color,
                    maskColor
                )
            }

            else -> {
                if (AssetsUtil.checkFileExist(context, texture.path).not()) {
                    return false //无效资源
                }
                PaintRecord.createTextureRecordPic(
                    maskColor,
                    texture.path,
                    texture.color,
                    texture.gradientColor
                )
            }
        }
        //记录当前时间
        brushRecord.centerPoint = vec
        brushRecord.setStartTime(System.currentTimeMillis())
        brushRecord.endTime = System.currentTimeMillis() + delay
        brushRecord.radius = resourceHelper.areaHelper.findAreaRadius(
            maskColor,
            resourceHelper.width,
            resourceHelper.height,
            vec
        )
        //加入绘制记录
        colorStack.push(brushRecord)
        // The next animated frame snapshots the canvas, so the new fill spreads over the previous
        // state.
        backupFrameBuffer = true
        AioThemePoint.reportFillColorSelect(texture.reportTag)
        return true
    }

    /**
     * 保存
     */
    suspend fun saveRecord(bitmap: Bitmap, withPreview: Boolean = true) {
        // Cancellation is not logged, and every exception stops here.
        try {
            saveImageHandler.saveRecord(bitmap, withPreview)
        } catch (e: Exception) {
            if (e !is CancellationException) {
                KidsLogUtil.printStackTrace(e)
            }
        }
    }

    fun getRenderRatio(): Float {
        return resourceHelper.renderRatio
    }

    /**
     * Y is multiplied by viewRatio/renderRatio, matching the division in onScaleAnimUpdate's
     * non-fit branch.
     */
    fun getScrollOffset(): FloatArray {
        return floatArrayOf(
            glOffsetX,
            glOffsetY * (viewRatio / resourceHelper.renderRatio)
        )
    }

    /**
     * 加载主题
     * @param themeId 主题ID
     * @param drawId 当前图片编码
     */
    suspend fun load(
        themeId: String,
        drawId: String,
        isAssets: Boolean,
        completeRunnable: Runnable
    ) =
        withContext(Dispatchers.Default) {
            // Runs on Dispatchers.Default. GL work is put into handleInitTexture and done on the
            // next frame, where handleSurfaceChanged is called again to build the projection once
            // the picture size is known.
            resTextureHandler.reset()
            resourceHelper.setThemeId(themeId, isAssets)
            colorStack.init(drawId)
            this@ColoringGLRender.completeRunnable = completeRunnable
            handleInitTexture = {
                resTextureHandler.initTexture()
                resourceHelper.releaseOrgBitmap()
                handleSurfaceChanged(viewWidth, viewHeight)
                surfaceView.requestRender()
            }
        }

    /**
     * 填色堆栈清空
     */
    fun onClear() {
        // Forces a full redraw, which clears the canvas to white.
        lastDrawStackIndex = 0
        colorStack.clear()
    }

    /**
     * 只保存绘制细节与堆栈信息
     */
    suspend fun onlySaveDrawRecordDetail() {
        // Only the stack's stored draw detail is written; no bitmap is rendered.
        colorStack.handleSaveDrawDetail()
    }

    fun getThemeId(): String? {
        return resourceHelper.themeId
    }

    fun isChanged(): Boolean {
        return colorStack.isChanged()
    }

    /**
     * Logging goes through LogHelper, with tags built from this renderer and the sub-tag below.
     */
    override fun mainTag(): KidsLogTag = ColorLogTags.getDrawColorTag(this)

    override fun subTag(): String = "渲染"

    override fun appendBracket(): Boolean = LogHelper.isEnabled(this)

    override fun getFormat(format: String): String = LogHelper.withSubTag(this, format)

    override fun log(format: String, vararg args: Any?) {
        LogHelper.debug(this, format, *args)
    }

    override fun li(format: String, vararg args: Any?) {
        LogHelper.info(this, format, *args)
    }

    override fun lw(format: String, vararg args: Any?) {
        LogHelper.warn(this, format, *args)
    }

    override fun le(format: String, vararg args: Any?) {
        LogHelper.error(this, format, *args)
    }

    override fun printStackTrace(e: Throwable) {
        LogHelper.logStackTrace(this, e)
    }
}
