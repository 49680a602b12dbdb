/*
 * Getters for the member modify-password dialog: old and new ClearEditText fields, each with an
 * ImageView and a LinearLayout row (oldIv/oldLL, newIv/newLL), plus cancelTv, commitTv and the
 * parentll root. Lookups repeat on every access.
 */
package kotlinx.android.synthetic.main.account_dialog_member_modify_password

import com.jalnoren.plugin.account.R

val android.app.Dialog.cancelTv: android.widget.TextView
    get() = findViewById(R.id.cancelTv)

val android.app.Dialog.commitTv: android.widget.TextView
    get() = findViewById(R.id.commitTv)

/**
 * Cast to ClearEditText on read, so the layout must use that class under this id.
 */
val android.app.Dialog.newEt: com.ralbetec.jalnoren.account.jalnoren.widget.ClearEditText
    get() = findViewById(R.id.newEt)

val android.app.Dialog.newIv: android.widget.ImageView
    get() = findViewById(R.id.newIv)

val android.app.Dialog.newLL: android.widget.LinearLayout
    get() = findViewById(R.id.newLL)

val android.app.Dialog.oldEt: com.ralbetec.jalnoren.account.jalnoren.widget.ClearEditText
    get() = findViewById(R.id.oldEt)

val android.app.Dialog.oldIv: android.widget.ImageView
    get() = findViewById(R.id.oldIv)

val android.app.Dialog.oldLL: android.widget.LinearLayout
    get() = findViewById(R.id.oldLL)

val android.app.Dialog.parentll: android.widget.LinearLayout
    get() = findViewById(R.id.parentll)
