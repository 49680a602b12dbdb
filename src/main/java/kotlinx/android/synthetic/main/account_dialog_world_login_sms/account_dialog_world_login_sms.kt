/*
 * Getters for the world SMS login dialog: et_phone and et_verify, img_agreed with tv_agreed, the
 * user and privacy agreement text views, tv_pwd_login, tv_sendverify, cancel and confirm, and an
 * embedded ThirdLoginView. Lookups repeat on each access.
 */
package kotlinx.android.synthetic.main.account_dialog_world_login_sms

import com.jalnoren.plugin.account.R

val android.app.Dialog.et_phone: android.widget.EditText
    get() = findViewById(R.id.et_phone)

val android.app.Dialog.et_verify: android.widget.EditText
    get() = findViewById(R.id.et_verify)

val android.app.Dialog.img_agreed: android.widget.ImageView
    get() = findViewById(R.id.img_agreed)

val android.app.Dialog.tv_agreed: android.widget.TextView
    get() = findViewById(R.id.tv_agreed)

val android.app.Dialog.tv_cancel: android.widget.TextView
    get() = findViewById(R.id.tv_cancel)

val android.app.Dialog.tv_confirm: android.widget.TextView
    get() = findViewById(R.id.tv_confirm)

val android.app.Dialog.tv_privacy_agreement: android.widget.TextView
    get() = findViewById(R.id.tv_privacy_agreement)

val android.app.Dialog.tv_pwd_login: android.widget.TextView
    get() = findViewById(R.id.tv_pwd_login)

val android.app.Dialog.tv_sendverify: android.widget.TextView
    get() = findViewById(R.id.tv_sendverify)

val android.app.Dialog.tv_user_agreement: android.widget.TextView
    get() = findViewById(R.id.tv_user_agreement)

/**
 * Cast to ThirdLoginView, so a view of another class under v_third_login throws ClassCastException
 * when read.
 */
val android.app.Dialog.v_third_login: com.ralbetec.jalnoren.account.jalnoren.widget.ThirdLoginView
    get() = findViewById(R.id.v_third_login)
