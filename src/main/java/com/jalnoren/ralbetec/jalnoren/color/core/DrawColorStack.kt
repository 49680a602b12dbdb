/*
 * Keeps the coloring history for one drawing. colorStack holds every paint record in order, and
 * popBackStack holds undone records for redo. drawRecordStack is rebuilt from colorStack after
 * each change and keeps only the latest record per mask color. init must run first, because it
 * loads the saved record bean and the image's area colors that progress is measured against. Each
 * mutating call marks changed, refreshes the bean with the records and progress, and notifies the
 * listener through mainCoroutineScope.
 */
package com.jalnoren.ralbetec.jalnoren.color.core

import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.ralbetec.jalnoren.color.core.bean.CanvasRecordBean
import com.jalnoren.ralbetec.jalnoren.color.core.bean.PaintRecord
import com.jalnoren.ralbetec.jalnoren.color.core.helper.ResourceHelper
import com.jalnoren.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import java.util.Stack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Description : 涂色核心类
 */
class DrawColorStack(
    private val mainCoroutineScope: CoroutineScope,
    private val resourceHelper: ResourceHelper,
) {
    /**
     * 当前画稿Id
     */
    var drawId: String? = null
        private set

    /**
     * 绘画中的有效栈（已经减掉重复颜色块）
     */
    private val drawRecordStack = mutableListOf<PaintRecord>()

    /**
     * 原始涂色栈，存放 PaintRecord
     */
    private val colorStack = mutableListOf<PaintRecord>()

    /**
     * 退后栈
     */
    private val popBackStack = Stack<PaintRecord>()

    /**
     * 颜色栈，对不同颜色数量进行进度计算
     */
    private val colors = mutableListOf<Int>()

    /**
     * 颜色栈发生了变化
     */
    private var changed = false


    /**
     * 画过的人脸的颜色
     */
    private val _drawFaceColors = HashSet<Int>(2)

    private var colorListener: ColorListener? = null

    fun setColorListener(colorListener: ColorListener) {
        this.colorListener = colorListener
    }

    /**
     * 存档数据
     */
    private var canvasDrawRecordBean: CanvasRecordBean? = null

    /**
     * The listener runs in a coroutine launched on mainCoroutineScope, on that scope's dispatcher.
     * The null check is repeated inside because the field is read again when the coroutine runs.
     */
    private fun callColorListener() {
        if (colorListener != null) {
            mainCoroutineScope.launch {
                colorListener?.onColorStackChanged(this@DrawColorStack)
            }
        }
    }

    /**
     * 整理数据栈
     */
    private fun reloadDrawStack(): Float {
        drawRecordStack.clear()
        var count = 0
        val colorListCount = colors.size
        val havingColors = HashSet<Int>(colorListCount)
        val havingPaintRecord = mutableListOf<PaintRecord>()
        _drawFaceColors.clear()
        val faceColors = resourceHelper.faceColors
        // Walks from the newest record back and keeps only the first record seen for each mask
        // color. For example, masks A,B,A,C with 4 area colors keep C,A,B, which is 3 distinct
        // colors and progress 0.75.
        for (i in colorStack.size - 1 downTo 0) {
            // Once as many distinct mask colors as area colors have been kept, the scan stops, and
            // face colors in older records are then not collected.
            if (count == colorListCount) {
                break
            }
            val paint = colorStack[i]
            val maskColor = paint.maskColor
            if (faceColors.contains(maskColor)) {
                _drawFaceColors.add(maskColor)
            }
            if (havingColors.contains(maskColor)) {
                continue
            }
            count++
            havingColors.add(maskColor)
            havingPaintRecord.add(paint)
        }
        // Progress is distinct kept colors over the image's area colors. Above 0.7 the next-step
        // tip flow turns true, so 0.75 shows the tip.
        val progress = havingColors.size * 1.0f / colors.size
        //非线程安全 建议主线程调用
        nextStepTipFlow.value = progress > 0.7f
        // Reversing restores drawing order, so the example stack becomes B,A,C.
        drawRecordStack.addAll(havingPaintRecord.reversed())
        return progress
    }

    private fun updateDrawRecordBean() {
        val reloadDrawStack = reloadDrawStack()
        // Before init the bean is null, so only the stacks and the tip flow are updated.
        canvasDrawRecordBean = canvasDrawRecordBean?.copy(
            paintRecordList = this.colorStack,
            progress = reloadDrawStack,
            updateTime = System.currentTimeMillis()
        )
    }

    /**
     * 清空栈，同时 bean 记录栈清空
     */
    fun clear() {
        changed = true
        colorStack.clear()
        popBackStack.clear()
        drawRecordStack.clear()
        _drawFaceColors.clear()
        //非线程安全 建议主线程调用
        nextStepTipFlow.value = false
        canvasDrawRecordBean = canvasDrawRecordBean?.copy(
            paintRecordList = this.colorStack,
            progress = 0f,
            updateTime = System.currentTimeMillis()
        )
        // The flag goes on the freshly copied bean, so it has to follow the copy.
        canvasDrawRecordBean?.hasClearOrRevoke = true
        callColorListener()
    }

    /**
     * 批量填充涂色块整个序列填充
     */
    fun fillPush(bean: List<PaintRecord>) {
        changed = true
        // New paint makes the undone records unreachable, so redo is dropped.
        popBackStack.clear()
        colorStack.addAll(bean)
        updateDrawRecordBean()
        callColorListener()
    }

    /**
     * 进栈，将色块从最后一个添加到出栈列表
     */
    fun forward() {
        if (popBackStack.isEmpty()) {
            return
        }
        val backs = mutableListOf<PaintRecord>()
        //非贴图涂色块，只移除一个
        val drawId = popBackStack.peek().fillId
        //贴图色块一次性移除所有同Id涂色块
        if (drawId != 0) {
            // The loop runs at most the starting stack size and pops once per pass, so peek never
            // meets an empty stack. pop pushes a same-fillId run newest first, so records X1,X2,X3
            // leave popBackStack with X1 on top and come back in order X1,X2,X3.
            for (i in popBackStack.indices) {
                val record = popBackStack.peek()
                if (record.fillId != drawId) break
                backs.add(popBackStack.pop())
            }
        } else {
            backs.add(popBackStack.pop())
        }
        //添加所有退栈色块进绘画记录
        backs.forEach {
            colorStack.add(it)
        }
        changed = true
        updateDrawRecordBean()
        canvasDrawRecordBean?.hasClearOrRevoke = true
        callColorListener()
    }

    /**
     * 单存储存档
     */
    suspend fun handleSaveDrawDetail() {
        // Does nothing before init has loaded a bean.
        val detail = canvasDrawRecordBean ?: return
        DrawRecordManager.instance.onlySaveDrawDetail(detail)
    }

    /**
     * 初始化 当前画稿Id相关信息
     */
    suspend fun init(drawId: String) {
        this.drawId = drawId
        val bean = DrawRecordManager.instance.loadAndCreateDrawDetailWithDrawId(drawId)
        canvasDrawRecordBean = bean
        colorStack.addAll(bean.paintRecordList)
        colors.addAll(resourceHelper.areaHelper.getImageAreaColors())
        // This is a test-mode warning only, and more than 80 areas still load normally.
        if (KidsAppUtil.isAppTestMode() && colors.size > 80) {
            KidsToastUtil.showToastLong("图片区域过多,区域数量为 = " + colors.size)
        }
        reloadDrawStack()
        callColorListener()
    }

    /**
     * 保存画稿
     */
    fun onSaveDraw(drawId: String?, thumb: String?) {
        // Returns silently on a missing id or thumbnail, or before init has loaded a bean.
        if (drawId.isNullOrEmpty() || thumb.isNullOrEmpty()) {
            return
        }
        val detail = canvasDrawRecordBean ?: return
        DrawRecordManager.instance.handleSaveDrawRecord(drawId, detail, thumb)
    }

    fun pop() {
        val removePaintRecord = colorStack.lastOrNull() ?: return
        //非贴图涂色块，只移除一个
        val drawId = removePaintRecord.fillId
        //贴图色块一次性移除所有同Id涂色块
        if (drawId != 0) {
            // Removes the trailing run of records that share the last record's non-zero fillId,
            // stopping at the first different one. Removing from the end keeps the lower indices
            // valid.
            for (i in colorStack.size - 1 downTo 0) {
                val record = colorStack[i]
                if (record.fillId != drawId) break
                popBackStack.push(colorStack.removeAt(i))
            }
        } else {
            val removeLast = colorStack.removeLastOrNull()
            if (removeLast != null) {
                popBackStack.push(removeLast)
            }
        }
        changed = true
        updateDrawRecordBean()
        canvasDrawRecordBean?.hasClearOrRevoke = true
        callColorListener()
    }

    fun push(paintRecord: PaintRecord) {
        // A record equal to the current last one is rejected: an event is posted and nothing
        // changes, the redo stack included.
        if (colorStack.lastOrNull() == paintRecord) {
            KidsRxBus.post(KidsEvent.DRAW_SAME_COLOR, true)
            return
        }
        changed = true
        popBackStack.clear()
        colorStack.add(paintRecord)
        updateDrawRecordBean()
        callColorListener()
    }

    /**
     * 画板上的栈
     */
    fun getColorStack(): List<PaintRecord> {
        // Returns the live deduplicated list, not the full history in colorStack.
        return drawRecordStack
    }

    /**
     * 只存脸的颜色Code
     */
    fun getDrawFaceColors(): Set<Int> {
        return _drawFaceColors
    }

    /**
     * 撤销栈是否为空
     */
    val drawStackIsEmpty: Boolean
        get() = colorStack.isEmpty()

    /**
     * 取消栈是否为空
     */
    val popBackStackIsEmpty: Boolean
        get() = popBackStack.isEmpty()

    fun size(): Int {
        return colorStack.size
    }

    /**
     * 颜色栈是否发生了变化
     */
    fun isChanged(): Boolean {
        // Set by each mutating call, and nothing in this class resets it.
        return changed
    }

    /**
     * reloadDrawStack sets this to true when progress passes 0.7, and clear sets it back to false.
     */
    internal val nextStepTipFlow = MutableStateFlow(false)
}
