/*
 * Hosts a coloring canvas on a GLSurfaceView. Touches go to a GestureHandler, which calls back
 * into this view's IGestureCallback methods, and those queue the real work onto the GL thread for
 * ColoringGLRender, then ask for a redraw. Edit actions such as fill, clear, undo, redo and
 * tap-to-paint stamp lastOptionTime. autoSave compares that stamp with the time of the last save
 * and skips saving when nothing changed. A supervisor coroutine scope on the main dispatcher is
 * built in init and shared with DrawColorStack and the renderer, and it runs the save jobs. The
 * sticker and completion paths pass along the theme and draw ids that load stored.
 */
package com.jalnoren.ralbetec.jalnoren.color.core

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.opengl.GLSurfaceView
import android.os.Parcelable
import android.os.Vibrator
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.animation.LinearInterpolator

import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.xpopup.core.PopupCallBack
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.ralbetec.jalnoren.color.core.bean.ColorArea
import com.jalnoren.ralbetec.jalnoren.color.core.bean.Texture
import com.jalnoren.ralbetec.jalnoren.color.core.helper.ResourceHelper
import com.jalnoren.ralbetec.jalnoren.color.core.scale.GestureHandler
import com.jalnoren.ralbetec.jalnoren.color.core.scale.IGestureCallback
import com.jalnoren.ralbetec.jalnoren.color.core.scale.ScaleState
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.edit.ColorEditActivity
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.edit.ColorStickerEditActivity
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.edit.StickerOpenParam
import com.jalnoren.ralbetec.jalnoren.color.ui.popup.complete.DrawColorCompletePopup
import com.jalnoren.ralbetec.jalnoren.color.util.BitmapUtil
import com.jalnoren.ralbetec.jalnoren.color.util.safeCancel
import com.jalnoren.utils.thread.KidsThreadUtil

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ColoringGLSurfaceView(context: Context, attrs: AttributeSet?) : GLSurfaceView(context, attrs),
    IGestureCallback {

    //视图中心点
    override fun getViewCenterPoint(): PointF = PointF(width / 2f, height / 2f)

    private val resourceHelper: ResourceHelper
    private val colorStack: DrawColorStack
    private val render: ColoringGLRender

    override fun getRender(): ColoringGLRender = render

    /**
     * Built on first use, with this view as its callback target.
     */
    private val gestureHandler: GestureHandler by lazy {
        GestureHandler(context, this)
    }

    //按颜色查找区域
    fun getSkinArea(color: Int): ColorArea? {
        return resourceHelper.areaHelper.getColorAreaByColor(color)
    }

    /**
     * Called both from onScaleChanged and from onScale; in onScale it runs on the calling thread
     * before the GL work is queued.
     */
    var scaleStateListener: ((ScaleState) -> Unit)? = null

    /**
     * Set by both load overloads and passed to the sticker editor and the completion popup.
     */
    private var mThemeId = "0"
    private var mDrawId = "0"

    /**
     * 缩放状态改变
     * @param newScaleState ScaleState
     */
    override fun onScaleChanged(newScaleState: ScaleState) {
        scaleStateListener?.invoke(newScaleState)
    }

    /**
     * 触摸缩放按钮缩放
     */
    fun onTouchScaleButton() {
        gestureHandler.customScale()
    }

    //最近一次操作时间
    private var lastOptionTime: Long? = -1

    // 操作次数
    var onceOptionCount = 0

    /**
     * 填充区域
     */
    fun onRandomPicker() {
        lastOptionTime = System.currentTimeMillis()
        // The renderer call runs on the GL thread through queueEvent. The following requestRender
        // is needed because RENDERMODE_WHEN_DIRTY draws no new frame otherwise.
        queueEvent {
            render.onFillAreaColor()
        }
        requestRender()
    }

    /**
     * 清空画布
     */
    fun onClear() {
        onceOptionCount = 0
        lastOptionTime = System.currentTimeMillis()
        queueEvent {
            render.onClear()
        }
        requestRender()
    }

    // 撤销
    fun onRevoke() {
        // The guard keeps the count at 0 when undoing past the counted taps, for example right
        // after onClear has reset it.
        if (onceOptionCount > 0) {
            onceOptionCount--
        }
        lastOptionTime = System.currentTimeMillis()
        queueEvent {
            render.onRevoke()
        }
        requestRender()
    }

    // 恢复
    fun onForward() {
        lastOptionTime = System.currentTimeMillis()
        queueEvent {
            render.onForward()
        }
        requestRender()
    }

    // 上次保存时间
    private var saveLastOptionTime: Long? = null

    /**
     * Passed to render.onSingleTapUp. The tap animator runs animTime + 50 = 250 ms so redraws
     * continue a little past it.
     */
    private val animTime = 200L
    private var clickAnimator: ValueAnimator? = null

    // 保存作品
    fun autoSave() {

        // 有改动才保存
        if (saveLastOptionTime != lastOptionTime && lastOptionTime != -1L) {
            saveLastOptionTime = lastOptionTime
        } else {
            KidsLogUtil.d(KidsLogTag.RELEASE_TAG, "上次保存过后没有改动不再次保存")
            return
        }
        KidsLogUtil.d(KidsLogTag.RELEASE_TAG, "更新保存时间！")
        // Stops the tap redraw animator and cancels the previous save job before launching a new
        // one, so saves started here do not overlap.
        cancelDrawAnimator()
        saveTask.safeCancel()
        saveTask = mainSupervisorScope.launch {
            render.onSave()
        }
        requestRender()
    }

    fun getNextFlow(): Flow<Boolean> {
        // Passes on only values that differ from the previous one; flowOn applies the main
        // dispatcher to the upstream stack flow.
        return colorStack.nextStepTipFlow.distinctUntilChanged { old, new -> old == new }.cancellable()
            .flowOn(Dispatchers.Main)
    }

    private val mainSupervisorScope: CoroutineScope
    /**
     * In app test mode the exception is rethrown; otherwise it is logged with the coroutine's
     * name. It is installed on mainSupervisorScope, whose SupervisorJob keeps one failed child
     * from cancelling the others.
     */
    private val exceptionHandler: CoroutineExceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                if (KidsAppUtil.isAppTestMode()) {
                    throw exception
                }
                val coroutineName = context[CoroutineName]
                Log.d(
                    "exceptionHandler",
                    "${coroutineName} 处理异常 ：${Log.getStackTraceString(exception)}"
                )
            }
        }

    init {
        // Requests an OpenGL ES 2.0 context and a config without a depth buffer.
        setEGLContextClientVersion(2)
        setEGLConfigChooser(false)

        val mainSupervisorJob = SupervisorJob()
        mainSupervisorScope =
            CoroutineScope(mainSupervisorJob + Dispatchers.Main + CoroutineName("ColoringGLSurfaceView") + exceptionHandler)

        // Must be created before colorStack and render, since both constructors take it.
        resourceHelper = ResourceHelper(context)
        //画色管理
        colorStack = DrawColorStack(mainSupervisorScope, resourceHelper)
        //渲染器
        render = ColoringGLRender(this, mainSupervisorScope, resourceHelper, colorStack)
        setRenderer(render)
        // GLSurfaceView accepts a render mode only after setRenderer has been called, so this
        // order is required.
        renderMode = RENDERMODE_WHEN_DIRTY
    }

    override fun requestRender() {
        super.requestRender()
    }

    /**
     * Removes a runnable still pending in this view's message queue, such as one posted by
     * runTaskOnMain.
     */
    override fun cancelTaskOnMain(runnable: Runnable) {
        removeCallbacks(runnable)
    }

    override fun runTaskOnMain(runnable: Runnable) {
        postOnAnimation(runnable)
    }

    private fun cancelDrawAnimator() {
        clickAnimator?.removeAllUpdateListeners()
        clickAnimator?.cancel()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureHandler.onTouchEvent(event)
        // Every event is consumed, so touches never reach views behind this one.
        return true
    }

    override fun onScaleStart(screenX: Float, screenY: Float, depictX: Float) {
        queueEvent {
            render.onScaleStart(screenX, screenY, depictX)
        }
    }

    override fun onScale(screenX: Float, scable: ScaleState) {
        scaleStateListener?.invoke(scable)
        queueEvent {
            render.onScale(screenX)
            requestRender()
        }
    }

    override fun onScroll(screenTransX: Float, screenTransY: Float) {
        queueEvent {
            // Scroll deltas are normalized by the view size; for example, 540 px on a 1080 px-wide
            // view becomes 0.5.
            render.onScroll(screenTransX / width, screenTransY / height)
            requestRender()
        }
    }

    //单击
    var onClickListener: ((x: Float, y: Float) -> Unit)? = null
    override fun onSingleTapUp(x: Float, y: Float) {
        // This whole block runs on the GL thread, and the click listener is posted back to the
        // next animation frame. Only when render.onSingleTapUp reports a paint does it stamp the
        // edit time, count the tap, vibrate for 28 ms if the user enabled it, and play the paint
        // sound.
        queueEvent {
            runTaskOnMain {
                onClickListener?.invoke(x, y)
            }
            if (render.onSingleTapUp(x, y, animTime)) {
                lastOptionTime = System.currentTimeMillis()
                onceOptionCount++
                // 触发震动
                if (UserManager.isVibrate()) {
                    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    vibrator.vibrate(28)
                }
                SoundManager.getInstance().playPaint()
                // The animator is built inside KidsThreadUtil.exeSubLoop and skipped if the view
                // is detached. Any earlier animator is stopped first, and each animation update
                // requests a frame, so redraws keep coming for 250 ms after the tap.
                KidsThreadUtil.exeSubLoop {
                    if (!isAttachedToWindow) {
                        return@exeSubLoop
                    }
                    clickAnimator?.removeAllUpdateListeners()
                    clickAnimator?.cancel()
                    clickAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                        duration = animTime + 50
                        interpolator = LinearInterpolator()
                        addUpdateListener {
                            requestRender()
                        }
                        start()
                    }
                }
                requestRender()
            }
        }
    }

    /**
     * Returns as soon as render.load returns; the runnable goes to the renderer, unlike the other
     * overload, which waits for the callback.
     */
    suspend fun load(mThemeId: String, mDrawId: String, restore: Boolean, runnable: Runnable) {
        this.mThemeId = mThemeId
        this.mDrawId = mDrawId
        render.load(mThemeId, mDrawId, restore, runnable)
        requestRender()
    }

    // 跳转贴纸编辑
    suspend fun openEditStickerPage(activity: ColorEditActivity) {
        // The record is saved from the original bitmap whether or not the reversed bitmap exists.
        // The editor opens only when the reversed bitmap is non-null. Its changed flag is true if
        // either the activity's sticker flag or the renderer reports a change.
        val bitmap = render.loadSaveBitmap()
        val reverseBitmap = render.saveImageHandler.getReverseBitmap(bitmap)
        if (reverseBitmap != null) ColorStickerEditActivity.open(
            activity = activity, generateBitmap = reverseBitmap,
            stickerParam = StickerOpenParam(
                mThemeId,
                mDrawId,
                render.getRenderRatio(),
                onceOptionCount,
                activity.stickerChanged || render.isChanged()
            )
        )
        render.saveRecord(bitmap)
    }

    // 跳转到完成页
    suspend fun showCompletePopup(
        activity: ColorEditActivity, onDismissed: Runnable, onDismiss: () -> Unit
    ) {
        val bitmap = render.loadSaveBitmap()
        val reverseBitmap = render.saveImageHandler.getReverseBitmap(bitmap)
        // The record is saved before the null check, so it is written even when no popup is shown.
        render.saveRecord(bitmap)
        if (reverseBitmap == null) return
        // The white-pixel percentage of the reversed image is handed to the popup.
        val rvs = BitmapUtil.calculateWhitePixelPercentage(reverseBitmap)
        val complete = DrawColorCompletePopup(
            activity,
            mThemeId,
            mDrawId,
            render.getRenderRatio(),
            reverseBitmap,
            mainSupervisorScope,
            onDismissed,
            rvs,
            render.isChanged()
        )

        // Only dismissal is forwarded to the caller; showing the popup does nothing.
        complete.setCallBack(object : PopupCallBack<BaseXPopup> {
            override fun onShow(popup: BaseXPopup?) {}
            override fun onDismiss(popup: BaseXPopup?) {
                onDismiss.invoke()
            }
        })
        complete.show()
    }

    fun onSelected(texture: Texture) {
        queueEvent {
            render.currentTexture = texture
        }
    }

    fun enterScale() {
        gestureHandler.enterScale()
    }

    /**
     * The CompletableDeferred turns the renderer's callback into a suspension. This call resumes
     * when render.load invokes the callback, and otherwise waits until the coroutine is cancelled.
     */
    suspend fun load(mThemeId: String, mDrawId: String, restore: Boolean) {
        this.mThemeId = mThemeId
        this.mDrawId = mDrawId
        val deferred = CompletableDeferred<Unit>()
        render.load(mThemeId, mDrawId, restore) {
            deferred.complete(Unit)
        }
        requestRender()
        deferred.await()
    }

    override fun onSaveInstanceState(): Parcelable? {
        // Starts a background save of the draw record detail without waiting for it, and returns
        // the superclass state at once.
        mainSupervisorScope.launch(Dispatchers.IO) {
            render.onlySaveDrawRecordDetail()
        }
        return super.onSaveInstanceState()
    }

    /**
     * The save job last launched by autoSave, cancelled before each new one.
     */
    private var saveTask: Job? = null

    fun setColorListener(colorListener: ColorListener) {
        this.colorStack.setColorListener(colorListener)
    }

    fun isChanged(): Boolean {
        return render.isChanged()
    }
}
