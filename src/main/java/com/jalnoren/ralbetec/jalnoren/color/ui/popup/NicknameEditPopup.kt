/*
 * Bottom-sliding popup for editing the user's nickname, starting from the value stored in
 * UserManager. initPopup binds the layout, wires the close, done and clear buttons, and puts a
 * 20-character limit, NicknameEditFilter and a TextWatcher on the input field. The watcher keeps
 * inputText, the counter and the button states in step with the field. inputText is the shared
 * state: it is seeded from the stored nickname, updated on every edit, and written back only when
 * done is tapped, after which onNicknameChanged runs. The keyboard opens 500 ms after setup and is
 * hidden on dismiss.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.jalnoren.color.analytics.point.color.AioSettingPoint
import com.jalnoren.color.color.R
import com.jalnoren.color.color.databinding.ColorPopupEditNicknameBinding
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.plugins.pao.FirebasePao
import com.jalnoren.color.utils.ClickUtils
import com.ralbetec.jalnoren.baseservice.utils.NotchScreenUtil
import com.jalnoren.color.utils.drawable.KidsDrawableUtil
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.ralbetec.jalnoren.color.util.DrawableCache
import com.jalnoren.ralbetec.jalnoren.color.util.toAutoSize
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.util.KeyboardUtils
import java.util.Locale

/**
 * 修改用户昵称弹框
 */
class NicknameEditPopup(private val activity: Activity,private val onNicknameChanged: () -> Unit) :
    BaseXPopup(activity) {
    private lateinit var binding: ColorPopupEditNicknameBinding
    /**
     * Working copy of the nickname; edits change only this field until the done button saves it.
     */
    private var inputText: String = UserManager.getNickname()

    init {
        setShowShadow(false)
        // Touches outside the popup do not dismiss it.
        canceledOnTouchOutside = false
        // 添加弹窗动画
        setPopupAnimation(PopupAnimation.TranslateAlphaFromBottom)
    }

    override fun onDismiss() {
        super.onDismiss()
        // Reads the lateinit binding, so this relies on initPopup having run before the popup is
        // dismissed.
        KeyboardUtils.hideSoftInput(binding.etInput)
    }

    /***
     * 初始化弹框内容
     * @param popupView BaseXPopupView
     */
    @SuppressLint("SetTextI18n")
    override fun initPopup(popupView: BaseXPopupView) {
        binding = ColorPopupEditNicknameBinding.bind(getView<View>(R.id.popup_content_layout))
        // 重新设置刘海屏的高度
        binding.spTop?.let { top ->
            if (top.layoutParams is ViewGroup.LayoutParams) {
                val lp = top.layoutParams as ViewGroup.LayoutParams
                // Sizes the top spacer to the notch height so the content sits below the screen
                // cutout.
                lp.height = NotchScreenUtil.getNotchSize(context)
                top.layoutParams = lp
            }
        }

        binding.flClose.setOnClickListener { v ->
            if (ClickUtils.isFastDoubleClick(v, 800)) return@setOnClickListener
            KeyboardUtils.hideSoftInput(binding.etInput)
            AioSettingPoint.setNicknameReport(false)
            dismiss()
        }
        binding.ivDone.setOnClickListener { v ->
            if (ClickUtils.isFastDoubleClick(v, 800)) return@setOnClickListener
            // Saves the current field text, then notifies the caller so it can refresh what it
            // shows.
            UserManager.setNickname(inputText)
            onNicknameChanged()
            AioSettingPoint.setNicknameReport(true)
            dismiss()
        }

        // 设置允许输入的字符数
        binding.tvInputNum.text = String.format(Locale.getDefault(), "%d/20", inputText.length)
        //设置光标
        val etInput = binding.etInput
        // The text is set before the watcher is attached, so the counter and clear button are
        // updated here by hand. For example, a stored "Tom" shows "3/20" with the cursor after the
        // third character. An empty stored name leaves the field empty and the clear button as the
        // layout defines it.
        if (inputText.isNotEmpty()) {
            etInput.setText(inputText)
            etInput.setSelection(binding.etInput.length())
            binding.ivClean.setVisible(binding.etInput.text?.isNotEmpty() == true)
        }
        etInput.clearFocus()
        // 设置输入的形式以及输入的文字个数
        etInput.filters = arrayOf(InputFilter.LengthFilter(20), NicknameEditFilter())
        // Rounded white field with a border; the width and radius are scaled with toAutoSize.
        etInput.background = KidsDrawableUtil.newBuilder()
            .borderSize(4.toAutoSize())
            .borderColor(-0xa7af95)
            .color(Color.parseColor("#FFFFFF"))
            .corners(30.0f.toAutoSize())
            .build()
        // 设置EditText的监听
        etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Runs after every change, including clear-button deletes. Emptying the field
                // shows "0/20", disables done and hides the clear button.
                inputText = editable.toString()
                binding.tvInputNum.text = String.format(Locale.getDefault(), "%d/20", inputText.length)
                binding.ivDone.isEnabled = editable?.isNotEmpty() == true
                binding.ivClean.setVisible(editable?.isNotEmpty() == true)
            }
        })

        // Delayed so the soft keyboard opens once the popup is shown.
        etInput.postDelayed({ KeyboardUtils.showSoftInput(binding.etInput) }, 500)

        binding.ivClean.setOnClickListener { v ->
            if (ClickUtils.isFastDoubleClick(v, 800)) return@setOnClickListener
            // Deleting the whole text goes through the watcher, which resets inputText and the
            // counter.
            binding.etInput.text.delete(0, binding.etInput.text.length)
        }

        // 设置白色背景
        binding.vBg.background = DrawableCache.getWhitePanelNoRoundDrawable()

        // 底部有系统栏时隐藏系统栏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Only below Android P, system bars are hidden while a bottom system-bar inset is
            // present and can be brought back by swiping.
            val windowInsetsController =
                WindowCompat.getInsetsController(activity.window, activity.window.decorView)
            windowInsetsController.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            ViewCompat.setOnApplyWindowInsetsListener(activity.window.decorView)
            { view: View?, windowInsets: WindowInsetsCompat ->
                val imeVisible = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                if (imeVisible.bottom > 0) {
                    windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
                }
                // Returning CONSUMED stops the insets from being passed on to child views.
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.color_popup_edit_nickname
    }


    /***
     * 编辑昵称限制输入特殊字符
     */
    class NicknameEditFilter : InputFilter {
        /**
         * One character class, so the pattern matches exactly one listed character.
         */
        private val regex: Regex =
            Regex("[`~!@#$%^&*()+=|{}':;,\\\\.<>/?！￥…（）—【】‘；：”“’。，、？\"]") // 要过滤掉的字符

        /**
         * Returning "" drops the inserted text, and returning null keeps it as typed.
         */
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            if (source == null) return null
            try {
                // matches needs the whole inserted text to be a single listed character. Typing
                // "@" is dropped, while ordinary letters pass.
                if (regex.matches(source.toString()))
                    return ""
            } catch (e: Exception) {
                // A failure is logged and reported, and the input is then kept unchanged.
                KidsLogUtil.printStackTrace(e, true)
                FirebasePao.crashRecordException(e)
            }
            return null
        }
    }
}
