/*
 * Handles a password reset using a phone number, an SMS verification code and a new password.
 * initViews sets an input filter on the password field and sizes the views through AdapterUtil. It
 * also wires the cancel, confirm and send-code views to onClick, and sets up the show-password
 * checkbox and the keyboard Done action. Both the confirm click and Done on the password field end
 * in submitForgetPassword, which reads all three fields at that moment and passes them to
 * forgetPassword. The send-code click passes only the phone text to sendCode.
 */
package com.ralbetec.jalnoren.account.jalnoren.login.normal

import com.superdo.magina.autolayout.util.LayoutUtil as AdapterUtil
import android.content.Context
import android.graphics.Paint
import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.jalnoren.plugin.account.R
import com.ralbetec.jalnoren.account.jalnoren.login.BaseLoginDialog
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.core.utils.EditTextInputFilterUtil

/**
 * The dialog is its own click listener, so one onClick serves three views and tells them apart by
 * comparing the clicked view with findViewById results.
 */
class ForgetPasswordDialog(context: Context) : BaseLoginDialog(context), View.OnClickListener {

    /**
     * Sets the send-code view's enabled flag and label in one call, so a change of state always
     * comes with its matching text.
     */
    override fun changeCodeText(isEnabled: Boolean, text: String) {
        findViewById<TextView>(R.id.tv_sendVerify).apply {
            this@apply.isEnabled = isEnabled
            setText(text)
        }
    }

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_forget_password
    }

    override fun initViews() {
        loadingDialog.setTitle("请稍后")
        val et_password = findViewById<EditText>(R.id.et_password)
        // setFilters replaces the whole filter array, so any length limit declared in the layout
        // no longer applies, and both limits now come from EditTextInputFilterUtil.
        et_password!!.setFilters(arrayOf<InputFilter>(EditTextInputFilterUtil.getLengthFilter(), EditTextInputFilterUtil.getTextTypeFilter()))
        val tv_sendVerify = findViewById<TextView>(R.id.tv_sendVerify)
        val tv_sendVerify_paint = tv_sendVerify.getPaint()
        tv_sendVerify_paint.setFlags(Paint.UNDERLINE_TEXT_FLAG)
        // The calls below pass fixed design values to AdapterUtil for each view's layout, padding
        // and text size: text size 40 for labels and fields, 36 for the send-code link and 50 for
        // both buttons.
        AdapterUtil.adapterView4RL(findViewById<LinearLayout>(R.id.lay_forget_password), 1000f, 0f)
        AdapterUtil.setViewPadding(findViewById<LinearLayout>(R.id.lay_forget_password), 60f, 60f, 60f, 60f)
        AdapterUtil.adapterView4RL(findViewById<TextView>(R.id.tv_phoneName), 0f, 110f)
        AdapterUtil.adapterTextSize(findViewById<TextView>(R.id.tv_phoneName), 40)
        AdapterUtil.adapterView4RL(findViewById<EditText>(R.id.et_phone), 0f, 110f, 30f, 0f, 0f, 0f)
        AdapterUtil.setViewPadding(findViewById<EditText>(R.id.et_phone), 30f, 0f, 30f, 0f)
        AdapterUtil.adapterTextSize(findViewById<EditText>(R.id.et_phone), 40)
        AdapterUtil.adapterView4RL(findViewById<TextView>(R.id.tv_verifyName), 0f, 110f, 0f, 40f, 0f, 0f)
        AdapterUtil.adapterTextSize(findViewById<TextView>(R.id.tv_verifyName), 40)
        AdapterUtil.adapterView4RL(findViewById<EditText>(R.id.et_verify), 0f, 110f, 30f, 40f, 0f, 0f)
        AdapterUtil.setViewPadding(findViewById<EditText>(R.id.et_verify), 30f, 0f, 30f, 0f)
        AdapterUtil.adapterTextSize(findViewById<EditText>(R.id.et_verify), 40)
        AdapterUtil.adapterView4RL(findViewById<TextView>(R.id.tv_sendVerify), 0f, 110f, 0f, 40f, 30f, 0f)
        AdapterUtil.adapterTextSize(findViewById<TextView>(R.id.tv_sendVerify), 36)
        AdapterUtil.adapterView4RL(findViewById<TextView>(R.id.tv_passwordName), 0f, 110f, 0f, 40f, 0f, 0f)
        AdapterUtil.adapterTextSize(findViewById<TextView>(R.id.tv_passwordName), 40)
        AdapterUtil.adapterView4RL(findViewById<EditText>(R.id.et_password), 0f, 110f, 30f, 40f, 0f, 0f)
        AdapterUtil.setViewPadding(findViewById<EditText>(R.id.et_password), 30f, 0f, 30f, 0f)
        AdapterUtil.adapterTextSize(findViewById<EditText>(R.id.et_password), 40)
        AdapterUtil.adapterView4RL(findViewById<CheckBox>(R.id.cb_newPassword_eye), 62f, 62f, 0f, 64f, 30f, 0f)
        AdapterUtil.adapterView4LL(findViewById<LinearLayout>(R.id.lay_forget_password_btn), 0f, 0f, 0f, 64f, 0f, 0f)
        AdapterUtil.adapterView4LL(findViewById<TextView>(R.id.tv_cancel), 310f, 106f)
        AdapterUtil.adapterView4LL(findViewById<TextView>(R.id.tv_confirm), 310f, 106f, 50f, 0f, 0f, 0f)
        AdapterUtil.adapterTextSize(findViewById<TextView>(R.id.tv_cancel), 50)
        AdapterUtil.adapterTextSize(findViewById<TextView>(R.id.tv_confirm), 50)
        // All three listeners point at this dialog, so every one of these clicks goes through
        // onClick.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sendVerify).setOnClickListener(this)
        val cb_newPassword_eye = findViewById<CheckBox>(R.id.cb_newPassword_eye)
        // The listener is attached only when the checkbox is found, so a layout without it skips
        // the show-password toggle rather than failing.
        if (cb_newPassword_eye != null) {
            cb_newPassword_eye.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {

                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    // The selection is read before the transformation method is swapped, because
                    // swapping it moves the cursor. For example, a cursor at index 4 of an
                    // eight-character password returns to index 4 after toggling.
                    val selectionStart = findViewById<EditText>(R.id.et_password).getSelectionStart()
                    val selectionEnd = findViewById<EditText>(R.id.et_password).getSelectionEnd()
                    if (isChecked) {
                        //设置可见
                        findViewById<EditText>(R.id.et_password).setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                    } else {
                        //设置隐藏
                        findViewById<EditText>(R.id.et_password).setTransformationMethod(PasswordTransformationMethod.getInstance())

                    }
                    //保持光标原来的位置不变
                    val et_password = findViewById<EditText>(R.id.et_password)
                    et_password?.setSelection(selectionStart, selectionEnd)
                }
            })
        }
        val et_password_pwd = findViewById<EditText>(R.id.et_password)
        if (et_password_pwd != null) {
            et_password_pwd.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, keyCode: Int, event: KeyEvent?): Boolean {
                    // The value named keyCode holds the editor action id here, so only the Done
                    // action submits. Returning false leaves the event unconsumed, so the default
                    // Done handling still runs after the submit.
                    if (keyCode == EditorInfo.IME_ACTION_DONE) {
                        submitForgetPassword()
                    }
                    return false
                }
            })
        }
    }

    override fun onClick(v: View) {
        // Cancel is checked before the double-click guard, so closing the dialog is never
        // throttled.
        if (v == findViewById<TextView>(R.id.tv_cancel)) {
            dismiss()
            return
        }
        // When CommonUtil.isFastDoubleClick() returns true, the click is dropped, which covers
        // both send-code and confirm.
        if ((CommonUtil.isFastDoubleClick())) {
            return
        }
        // Only the phone text goes to sendCode; the code and password fields are not read on this
        // path.
        if (v == findViewById<TextView>(R.id.tv_sendVerify)) {
            val phoneNumber = findViewById<EditText>(R.id.et_phone).getEditableText()
                    .toString()
            sendCode(phoneNumber)
        } else if (v == findViewById<TextView>(R.id.tv_confirm)) {
            submitForgetPassword()
        }
    }

    /**
     * Reads the phone, code and password fields as they stand at call time, without trimming or
     * checking them, and passes them to forgetPassword in that order. Both the confirm button and
     * keyboard Done reach the same request this way.
     */
    private fun submitForgetPassword() {
        val et_password = findViewById<EditText>(R.id.et_password)
        val password = et_password.editableText.toString()
        val et_phone = findViewById<EditText>(R.id.et_phone)
        val phoneNumber = et_phone.editableText.toString()
        val et_verify = findViewById<EditText>(R.id.et_verify)
        val verificationCode = et_verify.editableText.toString()
        forgetPassword(phoneNumber, verificationCode, password)
    }

}
