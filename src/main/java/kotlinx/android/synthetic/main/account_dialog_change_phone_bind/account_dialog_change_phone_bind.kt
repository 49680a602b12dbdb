/*
 * Getters for the change-phone-bind dialog: two EditTexts (et_code, et_phone) and three TextViews.
 * Each is resolved by findViewById on the dialog at every access, with no caching.
 */
package kotlinx.android.synthetic.main.account_dialog_change_phone_bind

import com.jalnoren.plugin.account.R

val android.app.Dialog.et_code: android.widget.EditText
    get() = findViewById(R.id.et_code)

val android.app.Dialog.et_phone: android.widget.EditText
    get() = findViewById(R.id.et_phone)

val android.app.Dialog.tv_cancel: android.widget.TextView
    get() = findViewById(R.id.tv_cancel)

val android.app.Dialog.tv_confirm: android.widget.TextView
    get() = findViewById(R.id.tv_confirm)

val android.app.Dialog.tv_sendVerify: android.widget.TextView
    get() = findViewById(R.id.tv_sendVerify)
