/*
 * Dialog extension getters for the bind-third-account layout. Every access runs findViewById again
 * and nothing is cached; the first view in the hierarchy with that id is returned.
 */
package kotlinx.android.synthetic.main.account_dialog_bind_third_account

import com.jalnoren.plugin.account.R

val android.app.Dialog.et_phone: android.widget.EditText
    get() = findViewById(R.id.et_phone)

val android.app.Dialog.et_verify: android.widget.EditText
    get() = findViewById(R.id.et_verify)

val android.app.Dialog.tv_cancel: android.widget.TextView
    get() = findViewById(R.id.tv_cancel)

val android.app.Dialog.tv_confirm: android.widget.TextView
    get() = findViewById(R.id.tv_confirm)

val android.app.Dialog.tv_sendVerify: android.widget.TextView
    get() = findViewById(R.id.tv_sendVerify)
