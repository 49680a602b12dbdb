/*
 * Getters for the modify-password dialog. Old and new password EditTexts each pair with a cb_*_eye
 * CheckBox and a name TextView. There are also three LinearLayouts and tv_cancel and tv_confirm
 * text views, and each access calls findViewById again.
 */
package kotlinx.android.synthetic.main.account_dialog_modify_password

import com.jalnoren.plugin.account.R

/**
 * A CheckBox here, where the member dialog uses ImageViews (oldIv, newIv), so its isChecked state
 * can be read directly.
 */
val android.app.Dialog.cb_newPassword_eye: android.widget.CheckBox
    get() = findViewById(R.id.cb_newPassword_eye)

val android.app.Dialog.cb_oldPassword_eye: android.widget.CheckBox
    get() = findViewById(R.id.cb_oldPassword_eye)

val android.app.Dialog.et_newPassword: android.widget.EditText
    get() = findViewById(R.id.et_newPassword)

val android.app.Dialog.et_oldPassword: android.widget.EditText
    get() = findViewById(R.id.et_oldPassword)

val android.app.Dialog.lay_dialog: android.widget.LinearLayout
    get() = findViewById(R.id.lay_dialog)

val android.app.Dialog.lay_modify_pwd: android.widget.LinearLayout
    get() = findViewById(R.id.lay_modify_pwd)

val android.app.Dialog.lin_modify_pwd_btn: android.widget.LinearLayout
    get() = findViewById(R.id.lin_modify_pwd_btn)

val android.app.Dialog.tv_cancel: android.widget.TextView
    get() = findViewById(R.id.tv_cancel)

val android.app.Dialog.tv_confirm: android.widget.TextView
    get() = findViewById(R.id.tv_confirm)

val android.app.Dialog.tv_newPasswordName: android.widget.TextView
    get() = findViewById(R.id.tv_newPasswordName)

val android.app.Dialog.tv_oldPasswordName: android.widget.TextView
    get() = findViewById(R.id.tv_oldPasswordName)
