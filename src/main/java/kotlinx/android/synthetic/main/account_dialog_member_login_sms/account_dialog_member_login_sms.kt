/*
 * Getters for the member SMS login dialog: two CommonInputItem inputs, the cancelTv and commitTv
 * text views, the agreeCheckIv image, two agreement text views and a CommonTitleHead. Each access
 * runs findViewById on the dialog again.
 */
package kotlinx.android.synthetic.main.account_dialog_member_login_sms

import com.jalnoren.plugin.account.R

val android.app.Dialog.agreeCheckIv: android.widget.ImageView
    get() = findViewById(R.id.agreeCheckIv)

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

val android.app.Dialog.privacyAgreementTv: android.widget.TextView
    get() = findViewById(R.id.privacyAgreementTv)

/**
 * The result is cast to CommonTitleHead, so a view of another class under this id throws
 * ClassCastException on access.
 */
val android.app.Dialog.titleHeadSecret: com.ralbetec.jalnoren.account.jalnoren.widget.CommonTitleHead
    get() = findViewById(R.id.titleHeadSecret)

val android.app.Dialog.userAgreementTv: android.widget.TextView
    get() = findViewById(R.id.userAgreementTv)
