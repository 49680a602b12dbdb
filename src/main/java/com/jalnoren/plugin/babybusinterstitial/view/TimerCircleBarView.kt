/*
 * Draws a ring countdown: a full background circle with a progress arc that grows clockwise from
 * the top as RxJava interval ticks arrive on the main thread. startTimer must run before drawing,
 * because it creates the arc bounds that onDraw dereferences and sets the tick count at 20 ticks
 * per second. startCountdown subscribes for the ticks still left. pause disposes the subscription
 * and adds the ticks seen so far to baseTicks, so the next startCountdown resumes from there, and
 * the listener hears each whole second and the end.
 */
package com.jalnoren.plugin.babybusinterstitial.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.jalnoren.plugin.babybusinterstitial.R
import com.jalnoren.utils.UIUtil
import com.superdo.magina.autolayout.util.ScreenUtil
import com.superdo.magina.autolayout.util.LayoutUtil
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class TimerCircleBarView : View {

    private var listener: ProgressListener? = null
    private var sweepAngle: Float = 0.toFloat()
    private var totalTicks: Int = 0
    private var elapsedTicks: Int = 0
    private var baseTicks: Int = 0
    private var degreesPerTick: Float = 0.toFloat()
    private val ticksPerSecond = 20

    private var disposable: Disposable? = null
    private var viewCache: HashMap<Int, View?>? = null
    private var arcBounds: RectF? = null
    private val progressPaint = Paint()
    private val backgroundPaint = Paint()

    constructor(context: Context) : super(context) {
        initPaints()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initPaints()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        initPaints()
    }

    private fun initPaints() {
        backgroundPaint.style = Paint.Style.STROKE
        backgroundPaint.color =
            UIUtil.getColor(R.color.plugin_jalnoren_interstitial_timer_bg)
        backgroundPaint.isAntiAlias = true
        progressPaint.style = Paint.Style.STROKE
        progressPaint.color =
            UIUtil.getColor(R.color.plugin_jalnoren_interstitial_timer_progress)
        progressPaint.isAntiAlias = true
    }

    private fun updateBounds(width: Float, height: Float, lineWidth: Float) {
        val scale = ScreenUtil.scale()
        // Insets the arc by half the stroke width, so the stroke, which is centred on the arc
        // path, stays inside the view; every size is multiplied by ScreenUtil.scale().
        val border = lineWidth * 0.5f
        arcBounds = RectF(
            border * scale,
            border * scale,
            (width - border) * scale,
            (height - border) * scale
        )
        LayoutUtil.adapterView4RL(this, width, height)
        backgroundPaint.strokeWidth = lineWidth * scale
        progressPaint.strokeWidth = lineWidth * scale
    }

    private fun setProgressNum(progressNumS: Int) {
        this.totalTicks = this.ticksPerSecond * progressNumS
        this.elapsedTicks = 0
        this.baseTicks = 0
        // Example: 5 seconds gives 100 ticks of 3.6 degrees each; with 0 seconds totalTicks is 0,
        // and startCountdown never subscribes.
        this.degreesPerTick = 360.0f / this.totalTicks.toFloat()
    }

    private fun updateProgress(progressNum: Long) {
        this.sweepAngle = this.degreesPerTick * progressNum.toFloat()
        // Fires once per 20 ticks, that is once per whole second. Example with 5 s: progress 40
        // draws a 144-degree arc and reports onTick(2). From a fresh start the first emission,
        // progress 0, reports onTick(0).
        if (progressNum % this.ticksPerSecond.toLong() == 0L && this.listener != null) {
            this.listener!!.onTick((progressNum / this.ticksPerSecond.toLong()).toInt())
        }
        this.postInvalidate()
    }

    fun startTimer(width: Float, height: Float, lineWidth: Float, totals: Int, listener: ProgressListener) {
        this.updateBounds(width, height, lineWidth)
        this.setProgressNum(totals)
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas != null) {
            canvas.drawArc(this.arcBounds!!, 0.0f, 360.0f, false, this.backgroundPaint)
            canvas.drawArc(this.arcBounds!!, -90.0f, this.sweepAngle, false, this.progressPaint)
        }
    }

    fun startCountdown() {
        val ticks = totalTicks - baseTicks
        // disposable is assigned in onSubscribe during subscribe, so a second call while a
        // countdown runs is ignored; ticks excludes what pause has already added to baseTicks.
        if (disposable == null && ticks > 0) {
            // Emits 0, 1, 2, ... every 50 ms; take stops after the remaining ticks, and then
            // onComplete runs.
            Observable.interval(1000L / ticksPerSecond, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .take(ticks.toLong())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    override fun onNext(t: Any) {
                        // Keeps the index within this subscription so that pause can add it to
                        // baseTicks.
                        elapsedTicks = ((t as Number).toLong()).toInt()
                        this@TimerCircleBarView.updateProgress(this@TimerCircleBarView.baseTicks + t.toLong())
                    }

                    override fun onError(e: Throwable) {
                        // An error ends the countdown the same way completion does; clearing
                        // disposable lets startCountdown subscribe again.
                        listener?.onCompleted()
                        disposable = null
                    }

                    override fun onComplete() {
                        listener?.onCompleted()
                        disposable = null
                    }
                })
        }
    }

    fun pause() {
        disposable?.dispose()
        disposable = null
        // Adds the last emitted index to baseTicks, and the next startCountdown continues from
        // that offset.
        baseTicks += elapsedTicks
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    fun findCachedView(resId: Int): View? {
        // The map is created lazily. A null lookup result is stored too, but get returns null for
        // it, so findViewById runs again on the next call.
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view = viewCache?.get(resId)
        if (view == null) {
            view = this.findViewById(resId)
            viewCache?.put(resId, view)
        }
        return view
    }

    interface ProgressListener {

        fun onTick(currentNum: Int)

        fun onCompleted()
    }
}
