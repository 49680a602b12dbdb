/*
 * Getters for the member SMS-check dialog. They match the member change-phone-bind set (cancelTv,
 * commitTv, two CommonInputItem inputs, parentll) by name and type, and each access repeats the
 * lookup.
 */
package kotlinx.android.synthetic.main.account_dialog_member_sms_check

import com.jalnoren.plugin.account.R

val android.app.Dialog.cancelTv: android.widget.TextView
    get() = findViewById(R.id.cancelTv)

val android.app.Dialog.commitTv: android.widget.TextView
    get() = findViewById(R.id.commitTv)

val android.app.Dialog.inputItemPhone: com.ralbetec.jalnoren.account.jalnoren.widget.CommonInputItem
    get() = findViewById(R.id.inputItemPhone)

val android.app.Dialog.inputItemVerifyCode: com.ralbetec.jalnoren.account.jalnoren.widget.CommonInputItem
    get() = findViewById(R.id.inputItemVerifyCode)

val android.app.Dialog.parentll: android.widget.LinearLayout
    get() = findViewById(R.id.parentll)
