/*
 * View getters for the common input item: a ClearEditText, the forgetTv TextView, an ImageView,
 * the rightFl FrameLayout and a VerificationCodeTextView. Call them on the inflated item, because
 * the lookup covers only its subtree.
 */
package kotlinx.android.synthetic.main.account_item_common_input.view

import com.jalnoren.plugin.account.R

val android.view.View.et: com.ralbetec.jalnoren.account.jalnoren.widget.ClearEditText
    get() = findViewById(R.id.et)

val android.view.View.forgetTv: android.widget.TextView
    get() = findViewById(R.id.forgetTv)

val android.view.View.iv: android.widget.ImageView
    get() = findViewById(R.id.iv)

val android.view.View.rightFl: android.widget.FrameLayout
    get() = findViewById(R.id.rightFl)

val android.view.View.verificationCodeTv: com.ralbetec.jalnoren.account.jalnoren.widget.VerificationCodeTextView
    get() = findViewById(R.id.verificationCodeTv)
