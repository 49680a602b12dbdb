/*
 * A rounded input row that inflates an icon, an edit field and an optional right-side action, all
 * configured once from cii_* XML attributes at construction. The FunctionType value picks which
 * right-side view is shown. Callers then read and write the text through inputContent and the
 * setters, and attach the right-side click actions. The verification-code action runs a caller
 * check, then starts the countdown on verificationCodeTv.
 */
package com.ralbetec.jalnoren.account.jalnoren.widget

import android.content.Context
import android.graphics.Paint
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.superdo.magina.autolayout.util.adapterView4FL
import com.superdo.magina.autolayout.util.setViewPadding
import com.jalnoren.plugin.account.R
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import kotlinx.android.synthetic.main.account_item_common_input.view.*

/**
 * Describe：输入选项
 */
class CommonInputItem : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    // Both shorter constructors end here. Inflation must come before applyAttributes, which
    // configures the inflated child views.
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        View.inflate(context, R.layout.account_item_common_input, this)
        ShapeBuilder
                .create()
                .radius(30f)
                .solid(R.color.account_common_input_item_bg)
                .build(this)
        applyAttributes(context, attributeSet)
    }


    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        // The icon defaults to 60 by 60. A max length of -1 means the attribute was absent, and
        // the field's filters are left unchanged.
        val array = context.obtainStyledAttributes(attrs, R.styleable.CommonInputItem, 0, 0) ?: return
        //获取ICON资源
        val iconSrc = array.getDrawable(R.styleable.CommonInputItem_cii_icon_src)
        //获取ICON宽
        val iconWidth = array.getFloat(R.styleable.CommonInputItem_cii_icon_width, 60f)
        //获取ICON高
        val iconHeight = array.getFloat(R.styleable.CommonInputItem_cii_icon_height, 60f)
        //获取ET的Hint文字
        val etHint = array.getString(R.styleable.CommonInputItem_cii_et_hint)
        //获取ET最大长度
        val etMaxLength = array.getInt(R.styleable.CommonInputItem_cii_et_max_lingth, -1)
        //获取ET右侧功能
        val function = array.getInt(R.styleable.CommonInputItem_cii_function, FunctionType.NONE)
        //************布局初始化************//
        //ICON
        with(iv) {
            setImageDrawable(iconSrc)
            adapterView4FL(iconWidth, iconHeight)
        }
        //ET
        with(et) {
            hint = etHint
            // Assigning filters replaces the whole array, so this drops any filters the layout
            // gave the field.
            if (etMaxLength != -1) filters = arrayOf(LengthFilter(etMaxLength))
            et.setViewPadding(0f, 0f, 23f, 0f)
        }
        //Function
        when (function) {
            FunctionType.VERIFY_CODE -> {
                rightFl.visibility = View.VISIBLE
                verificationCodeTv.visibility = View.VISIBLE
                verificationCodeTv.setViewPadding(0f, 0f, 34f, 0f)
                //设置下划线
                verificationCodeTv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            }
            FunctionType.FORGET_SECRET -> {
                rightFl.visibility = View.VISIBLE
                forgetTv.visibility = View.VISIBLE
                forgetTv.setViewPadding(0f, 0f, 34f, 0f)
                //设置下划线
                forgetTv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            }
            FunctionType.NONE -> {
            }
        }
        // All reads above must happen before recycling, since the TypedArray cannot be used
        // afterwards.
        array.recycle()
    }

    // Trimmed, so input of only spaces reads as an empty string. setInputContent stores text
    // untrimmed.
    val inputContent: String
        get() = et.text.toString().trim()

    fun setInputContent(content: CharSequence?) {
        et.setText(content)
    }

    val editText: ClearEditText
        get() = et

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun setEtFilters(array: Array<InputFilter>) {
        et.filters = array
    }

    //设置输入
    fun setTextAndSelection(charSequence: CharSequence) {
        val editText = et
        if (editText != null) {
            editText.setText(charSequence)
            // Moves the cursor to the end of the new text so further typing appends.
            editText.setSelection(editText.text.length)
        }
    }

    fun setForgetSecretClickAction(action: () -> Unit) {
        forgetTv.setOnClickListener {
            action()
        }
    }

//******************************验证码逻辑******************************

    fun setVerifyCodeClickAction(checkAction: () -> Boolean, succeedAction: () -> Unit) {
        // A failed check does nothing. After a passing check, succeedAction runs only while the
        // countdown view's mIsFinish is set, and start() is called either way.
        verificationCodeTv.setOnClickListener {
            //检查成功
            if (checkAction()) {
                //计算剩余时间是否走完
                if (verificationCodeTv.mIsFinish) {
                    succeedAction()
                }
                verificationCodeTv.start()
            }
        }
    }

    //按钮样式
    @Retention(AnnotationRetention.SOURCE)
    annotation class FunctionType {
        companion object {
            //无功能
            const val NONE = 0
            //验证码
            const val VERIFY_CODE = 1
            //忘记密码
            const val FORGET_SECRET = 2
        }
    }
}
