/*
 * Shows a frame image over this layout's other children and pushes those children inward by
 * margins computed from the layout's size. onSizeChanged stores the margins. Choosing a
 * PhotoFrameBean or a local path shows the frame view, starts a Glide load and posts a task that
 * applies the stored margins. lastFramePath holds the current frame and decides whether
 * getMarginValue reports those margins or zero.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import com.jalnoren.color.analytics.point.color.AioStickerPoint
import com.jalnoren.color.color.R
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.ralbetec.jalnoren.color.data.bean.PhotoFrameBean
import com.jalnoren.ralbetec.jalnoren.color.util.BitmapUtil
import com.bumptech.glide.Glide
import com.superdo.magina.autolayout.widget.AutoFrameLayout

/**
 * Description:背景相框Layout
 * <p>
 * 相框数据加载、本地修图选择相框功能
 */
class PhotoFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AutoFrameLayout(context, attrs) {

    private val frameView by lazy { findViewById<ImageView>(R.id.photoFrameView) }

    /**
     * 存储本地照片相框路径
     */
    var lastFramePath: String? = null
        private set

    /**
     * 相框在画布水平方向的预留白边
     */
    private var marginHorizontal: Int = 0

    /**
     * 相框在画布垂直方向的预留白边
     */
    private var marginVertical: Int = 0

    /**
     * 调整PhotoFrameLayout的子内容布局（相框除外）
     */
    private fun adjustContentView(marginHorizontal: Int, marginVertical: Int) {
        // Every child except the frame gets the same margins on both sides of each axis. The cast
        // throws if a child's layout params are not margin params, and reassigning them asks for a
        // new layout.
        for (index in 0 until childCount) {
            getChildAt(index)?.apply {
                if (this != frameView) {
                    val lp = layoutParams as ViewGroup.MarginLayoutParams
                    lp.leftMargin = marginHorizontal
                    lp.topMargin = marginVertical
                    lp.rightMargin = marginHorizontal
                    lp.bottomMargin = marginVertical
                    layoutParams = lp
                }
            }
        }
    }

    /**
     * 加载相框
     */
    fun loadPhotoFramePath(zipFileName: String?) {
        if (zipFileName.isNullOrEmpty()) {
            return
        }
        frameView?.apply {
            setVisible(true)
            // 加载前判断Activity状态，避免对已销毁的Activity调用Glide.with(view)而抛出异常。
            val context = context
            if (context is Activity && (context.isFinishing || context.isDestroyed)) {
                return
            }
            Glide.with(this)
                .load(zipFileName)
                .into(this)

            // Posted, so the margin fields are read when the task runs on the UI queue rather than
            // at call time.
            post {
                adjustContentView(marginHorizontal, marginVertical)
            }
        }
    }

    /**
     * 本地相框路径更新后的回调
     */
    fun onLocalPhotoFramePathUpdate(framePath: String?) {
        // Stored before the empty check, so a null or empty path still clears lastFramePath and
        // makes getMarginValue return zero. The frame view and child margins stay as they were.
        lastFramePath = framePath
        if (framePath.isNullOrEmpty()) {
            return
        }
        post {
            loadPhotoFramePath(framePath)
        }
    }

    fun onPhotoFrameBeanSelected(
        themeId: String, data: PhotoFrameBean,
        ratio: Float
    ) {
        if (data.isNoneFrame()) {
            lastFramePath = null
            frameView.setVisible(false)
            adjustContentView(0, 0)
        } else {
            lastFramePath = data.getAvailableAssetPath(ratio)
            loadPhotoFramePath(lastFramePath)
        }
        // Runs in both branches; a none frame has a null path here, so it reports frame_none.
        AioStickerPoint.stickerFrameSelect(
            themeId,
            getPhotoFrameReportName(lastFramePath)
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Margins depend only on the new width and height and are truncated to whole pixels.
        // Children only receive them at the next frame load.
        val margin = BitmapUtil.calculatePhotoFrameMargin(w, h)
        marginHorizontal = margin.first.toInt()
        marginVertical = margin.second.toInt()
    }

    companion object {
        /**
         * Takes the text after the last slash and removes every ".png" in it: a/b/gold.png has its
         * slash at index 3 and gives gold. Null, no slash, a slash only at index 0 or a trailing
         * slash all give frame_none.
         */
        fun getPhotoFrameReportName(path: String?): String {
            if (path == null) {
                return "frame_none"
            }
            val startIndex = path.lastIndexOf("/")
            return if (startIndex > 0 && path.length > startIndex + 1) {
                path.substring(startIndex + 1).replace(".png", "")
            } else {
                "frame_none"
            }
        }
    }

    fun getMarginValue(): Pair<Int, Int> {
        if (lastFramePath.isNullOrEmpty()) {
            // 未选择相框
            return 0 to 0
        }
        return marginHorizontal to marginVertical
    }
}
