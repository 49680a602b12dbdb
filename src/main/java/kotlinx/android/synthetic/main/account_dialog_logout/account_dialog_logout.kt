/*
 * Getters for the logout dialog's tv_cancel and tv_confirm, looked up anew on each access.
 */
package kotlinx.android.synthetic.main.account_dialog_logout

import com.jalnoren.plugin.account.R

val android.app.Dialog.tv_cancel: android.widget.TextView
    get() = findViewById(R.id.tv_cancel)

val android.app.Dialog.tv_confirm: android.widget.TextView
    get() = findViewById(R.id.tv_confirm)
