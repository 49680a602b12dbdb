/*
 * Getters for the change-phone-check dialog. Here the phone is a TextView (tv_phone) rather than
 * an EditText, and the send control is tv_send_code. Each access searches again.
 */
package kotlinx.android.synthetic.main.account_dialog_change_phone_check

import com.jalnoren.plugin.account.R

val android.app.Dialog.et_code: android.widget.EditText
    get() = findViewById(R.id.et_code)

val android.app.Dialog.tv_cancel: android.widget.TextView
    get() = findViewById(R.id.tv_cancel)

val android.app.Dialog.tv_confirm: android.widget.TextView
    get() = findViewById(R.id.tv_confirm)

val android.app.Dialog.tv_phone: android.widget.TextView
    get() = findViewById(R.id.tv_phone)

val android.app.Dialog.tv_send_code: android.widget.TextView
    get() = findViewById(R.id.tv_send_code)
