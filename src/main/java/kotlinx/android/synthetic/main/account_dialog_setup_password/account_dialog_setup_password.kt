/*
 * Getters for the setup-password dialog: et_phone and et_password with their name TextViews, a
 * CheckBox, two LinearLayouts, and cancel, confirm and tv_sendVerify text views. Every access runs
 * findViewById anew.
 */
package kotlinx.android.synthetic.main.account_dialog_setup_password

import com.jalnoren.plugin.account.R

/**
 * Named cb_newPassword_eye like the modify-password dialog's checkbox, although this layout has a
 * single password field, et_password.
 */
val android.app.Dialog.cb_newPassword_eye: android.widget.CheckBox
    get() = findViewById(R.id.cb_newPassword_eye)

val android.app.Dialog.et_password: android.widget.EditText
    get() = findViewById(R.id.et_password)

val android.app.Dialog.et_phone: android.widget.EditText
    get() = findViewById(R.id.et_phone)

val android.app.Dialog.lay_forget_password: android.widget.LinearLayout
    get() = findViewById(R.id.lay_forget_password)

val android.app.Dialog.lay_forget_password_btn: android.widget.LinearLayout
    get() = findViewById(R.id.lay_forget_password_btn)

val android.app.Dialog.tv_cancel: android.widget.TextView
    get() = findViewById(R.id.tv_cancel)

val android.app.Dialog.tv_confirm: android.widget.TextView
    get() = findViewById(R.id.tv_confirm)

val android.app.Dialog.tv_passwordName: android.widget.TextView
    get() = findViewById(R.id.tv_passwordName)

val android.app.Dialog.tv_phoneName: android.widget.TextView
    get() = findViewById(R.id.tv_phoneName)

val android.app.Dialog.tv_sendVerify: android.widget.TextView
    get() = findViewById(R.id.tv_sendVerify)
