/*
 * Provides email plus verification-code login. While shown, it is registered with AccountCodeUtil,
 * which drives the send button through onCodeCounting and onCodeEnable. The send button checks the
 * email format and the network before asking AccountCodeUtil to send a code. The confirm button
 * validates its input and calls AccountManager.loginEmail; success dismisses the dialog and resets
 * the countdown. If setEmail was called before init, the email field is locked and a code is sent
 * immediately.
 */
package com.jalnoren.plugin.account.ui.popup;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalnoren.plugin.account.R;
import com.jalnoren.plugin.account.net.callback.LoginObserver;
import com.jalnoren.plugin.account.util.AccountCodeUtil;
import com.jalnoren.plugin.account.util.AccountManager;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.service.api.account.bean.UserBean;
import com.jalnoren.utils.ActivityPageUtil;
import com.jalnoren.color.utils.ClickUtils;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.color.utils.StringUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.drawable.KidsDrawableUtil;
import com.jalnoren.utils.sound.WorldSoundManager;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

/**
 * 登录、注册：验证码登录
 */
public class LoginCodePopup extends BaseXPopup implements AccountCodeUtil.CallBack {

    /**
     * 邮箱输入框布局
     */
    private ViewGroup emailLayout;
    /**
     * 邮箱输入框
     */
    private EditText emailEt;
    /**
     * 验证码输入框布局
     */
    private ViewGroup codeLayout;
    /**
     * 验证码输入框
     */
    private EditText codeEt;
    /**
     * 验证码发送按钮
     */
    private TextView codeSendTv;
    /**
     * 登录、注册按钮
     */
    private TextView confirmTv;
    /**
     * 结果提示文案
     */
    private TextView tipTv;
    /**
     * 传递进来的邮箱
     */
    private String emailStr;
    /**
     * 传递进来的密码
     */
    private String passwordStr;

    public LoginCodePopup(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // The dialog does not auto-focus an input field when it appears.
        setAutoFocusEditText(false);
        setXPopupCallback(new XPopupCallback() {
            @Override
            public void onCreated() {

            }

            @Override
            public void beforeShow() {
            }

            @Override
            public void onShow() {
                // The popup is registered on show and removed on dismiss, so countdown callbacks
                // reach its views only while it is visible.
                AccountCodeUtil.getInstance().addCallBack(LoginCodePopup.this);
            }

            @Override
            public void onDismiss() {
                AccountCodeUtil.getInstance().removeCallBack(LoginCodePopup.this);
            }

            @Override
            public boolean onBackPressed() {
                // Returning false leaves back-key handling to the popup's default behavior.
                return false;
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendCode(String email) {
        // Errors here go to toasts, whereas login writes its errors into tipTv.
        if (!StringUtil.checkEmail(email)) {
            ToastUtil.toastLong(R.string.account_email_incorrect);
            return;
        }
        if (!KidsNetUtil.isConnect()) {
            ToastUtil.toastLong(R.string.account_no_network);
            return;
        }
        AccountCodeUtil.getInstance().sendLoginCode(email);
    }

    /**
     * 登录
     */
    private void login(String email, String code) {
        // Checks run in order: email format, then a non-empty code, then the network. The first
        // failure is written to the tip text and stops the login.
        if (!StringUtil.checkEmail(email)) {
            tipTv.setText(R.string.account_email_incorrect);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            tipTv.setText(R.string.account_verification_code_error);
            return;
        }

        if (!KidsNetUtil.isConnect()) {
            tipTv.setText(R.string.account_no_network);
            return;
        }
        // Clears any earlier error before the request starts.
        tipTv.setText(null);
        // The password argument is null because the login is made with the code.
        AccountManager.getInstance().loginEmail(email, null, code, new LoginObserver() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
                super.onSubscribe(d);
                // The loading indicator shown here is hidden in onAfter.
                ActivityPageUtil.showLoading();
            }

            @Override
            public void loginSuccess(@NonNull @NotNull UserBean data) {
                super.loginSuccess(data);
                dismiss();
                // Resets the send-code countdown after a successful login.
                AccountCodeUtil.getInstance().resetTime();
            }

            @Override
            public void unRegister(String email) {
                super.unRegister(email);
                dismiss();
            }

            @Override
            public void onFail(ErrorEntity errorEntity) {
                // Uses errMsg when it is non-empty and falls back to message otherwise.
                String errorMsg = !TextUtils.isEmpty(errorEntity.errMsg) ?
                        errorEntity.errMsg :
                        errorEntity.message;
                tipTv.setText(errorMsg);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                ActivityPageUtil.hideLoading();
            }
        });
    }

    @Override
    public void onCodeCounting(int count) {
        // Each countdown tick disables the button, turns it grey, removes the underline and shows
        // the remaining count as text (count 59 shows "59"). onCodeEnable restores all four
        // properties.
        codeSendTv.setEnabled(false);
        codeSendTv.setTextColor(0xFFAAAAAA);
        codeSendTv.setText(count + "");
        codeSendTv.getPaint().setUnderlineText(false);
    }

    @Override
    public void onCodeEnable() {
        codeSendTv.setEnabled(true);
        codeSendTv.setTextColor(0xFF0EAFFB);
        codeSendTv.setText(R.string.account_send);
        codeSendTv.getPaint().setUnderlineText(true);
    }

    @Override
    public void initPopup(BaseXPopupView basePopup) {
        emailLayout = getView(R.id.email_layout);
        emailEt = getView(R.id.email_et);
        codeLayout = getView(R.id.code_layout);
        codeEt = getView(R.id.code_et);
        codeSendTv = getView(R.id.code_send_tv);
        confirmTv = getView(R.id.confirm_tv);
        tipTv = getView(R.id.tip_tv);
        // Each input row gets its own background, and its selected state follows its field's
        // focus.
        emailLayout.setBackground(KidsDrawableUtil.getLoginEditTextBackground());
        codeLayout.setBackground(KidsDrawableUtil.getLoginEditTextBackground());
        emailEt.setOnFocusChangeListener((v, hasFocus) -> emailLayout.setSelected(hasFocus));
        codeEt.setOnFocusChangeListener((v, hasFocus) -> codeLayout.setSelected(hasFocus));
        // A single watcher instance is created with this popup and attached to both fields.
        LoginCodeTextWatcher textWatcher = new LoginCodeTextWatcher(this);
        emailEt.addTextChangedListener(textWatcher);
        codeEt.addTextChangedListener(textWatcher);
        codeSendTv.getPaint().setUnderlineText(true);
        codeSendTv.setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick(v)) {
                sendCode(emailEt.getText().toString());
            }
        });
        confirmTv.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick(v)) {
                return;
            }
            WorldSoundManager.getInstance().playClick();
            login(emailEt.getText().toString(), codeEt.getText().toString());
        });
        getView(R.id.close_iv).setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick(v)) {
                return;
            }
            WorldSoundManager.getInstance().playClose();
            dismiss();
        });
        // A prefilled email is shown as fixed, greyed-out text, and a code is requested at once;
        // sendCode still checks its format. This requires setEmail to have been called before
        // initPopup.
        if (!TextUtils.isEmpty(emailStr)) {
            emailEt.setText(emailStr);
            emailEt.setEnabled(false);
            emailEt.setTextColor(0xFF999999);
            sendCode(emailStr);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_popup_login_code;
    }

    /**
     * 更新确认按钮的可点击状态
     */
    public static void updateConfirmState(LoginCodePopup codePopup, Editable charSequence) {
        // Confirm is enabled only when both fields are non-empty, so "a@b" with an empty code
        // gives a disabled button. The email format is not checked here; login checks it.
        String email = codePopup.emailEt.getText().toString();
        String code = codePopup.codeEt.getText().toString();
        if (!TextUtils.isEmpty(email) &&
                !TextUtils.isEmpty(code)) {
            codePopup.confirmTv.setEnabled(true);
        } else {
            codePopup.confirmTv.setEnabled(false);
        }
    }

    /**
     * Takes effect only if called before initPopup, which reads emailStr once.
     */
    public void setEmail(String email) {
        this.emailStr = email;
    }

    public void setPassword(String password) {
        this.passwordStr = password;
    }
}
