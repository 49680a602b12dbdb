/*
 * Registration dialog that collects an email, a verification code, a password and its
 * confirmation, checks them locally, then submits them through AccountManager.registerEmail. Text
 * watchers route edits back through two static hooks. One keeps the confirm button enabled only
 * while all four fields are non-empty, and the other toggles the email clear icon. While the popup
 * is shown it is registered with the AccountCodeUtil singleton, whose onCodeCounting and
 * onCodeEnable callbacks drive the send-code link. setEmail and setPassword only store values,
 * which initPopup reads, so they must be called before it runs.
 */
package com.jalnoren.plugin.account.ui.popup;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalnoren.analytics.point.account.AioAccountPoint;
import com.jalnoren.interfaces.SimpleTextWatcher;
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
 * Implements AccountCodeUtil.CallBack so that the shared code sender can switch the send link
 * between its countdown state and its enabled state.
 */
public class RegisterPopup extends BaseXPopup implements AccountCodeUtil.CallBack {

    private ViewGroup emailLayout;
    private EditText emailEt;
    private ImageView emailClearIv;
    private ViewGroup codeLayout;
    private EditText codeEt;
    private TextView codeSendTv;
    private ViewGroup passwordLayout;
    private EditText passwordEt;
    private ImageView passwordHideIv;
    private ViewGroup passwordConfirmLayout;
    private EditText passwordConfirmEt;
    private ImageView passwordConfirmHideIv;
    private TextView confirmTv;
    private TextView backTv;
    private TextView tipTv;

    /**
     * These prefill values are read only in initPopup; a null or empty value leaves its field
     * blank, and for the email it also means no code is sent automatically.
     */
    private String emailStr;
    private String passwordStr;

    public RegisterPopup(Context context) {
        super(context);
        // The popup can be cancelled, but not by a touch outside it, and no field takes focus
        // automatically when it opens.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        this.setAutoFocusEditText(false);
        this.setXPopupCallback(new XPopupCallback() {
            @Override
            public void onCreated() {
            }

            @Override
            public void beforeShow() {
            }

            @Override
            public void onShow() {
                // Registering on show and unregistering on dismiss limits countdown updates to the
                // time the popup is visible.
                AccountCodeUtil.getInstance().addCallBack(RegisterPopup.this);
            }

            @Override
            public void onDismiss() {
                // Without this removal the singleton would keep calling back into the views of a
                // dismissed popup.
                AccountCodeUtil.getInstance().removeCallBack(RegisterPopup.this);
            }

            @Override
            public boolean onBackPressed() {
                // Returning false does not consume the back press, so the default back handling
                // applies.
                return false;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_popup_register;
    }

    @Override
    public boolean show() {
        // The show event is logged before super.show runs, so it is recorded even when super.show
        // returns false.
        AioAccountPoint.registerPopupShow();
        return super.show();
    }

    @Override
    public void initPopup(BaseXPopupView popup) {
        emailLayout = (ViewGroup) getView(R.id.email_layout);
        emailEt = (EditText) getView(R.id.email_et);
        emailClearIv = (ImageView) getView(R.id.email_clear_iv);
        codeLayout = (ViewGroup) getView(R.id.code_layout);
        codeEt = (EditText) getView(R.id.code_et);
        codeSendTv = (TextView) getView(R.id.code_send_tv);
        passwordLayout = (ViewGroup) getView(R.id.password_layout);
        passwordEt = (EditText) getView(R.id.password_et);
        passwordHideIv = (ImageView) getView(R.id.password_hide_iv);
        passwordConfirmLayout = (ViewGroup) getView(R.id.password_confirm_layout);
        passwordConfirmEt = (EditText) getView(R.id.password_confirm_et);
        passwordConfirmHideIv = (ImageView) getView(R.id.password_confirm_hide_iv);
        confirmTv = (TextView) getView(R.id.confirm_tv);
        backTv = (TextView) getView(R.id.back_tv);
        tipTv = (TextView) getView(R.id.tip_tv);

        emailLayout.setBackground(KidsDrawableUtil.getLoginEditTextBackground());
        codeLayout.setBackground(KidsDrawableUtil.getLoginEditTextBackground());
        passwordLayout.setBackground(KidsDrawableUtil.getLoginEditTextBackground());
        passwordConfirmLayout.setBackground(KidsDrawableUtil.getLoginEditTextBackground());

        // Each field's focus is copied into its enclosing layout's selected state.
        emailEt.setOnFocusChangeListener((v, hasFocus) -> emailLayout.setSelected(hasFocus));
        codeEt.setOnFocusChangeListener((v, hasFocus) -> codeLayout.setSelected(hasFocus));
        passwordEt.setOnFocusChangeListener((v, hasFocus) -> passwordLayout.setSelected(hasFocus));
        passwordConfirmEt.setOnFocusChangeListener((v, hasFocus) -> passwordConfirmLayout.setSelected(hasFocus));

        // 明文密码
        passwordHideIv.setOnClickListener(v -> {
            // Selected means the password is shown as plain text. The caret position is read
            // before setInputType and restored afterwards; the >= 0 guard skips restoring when
            // getSelectionStart returns -1, which means the field has no selection.
            boolean selected = !passwordHideIv.isSelected();
            passwordHideIv.setSelected(selected);
            int selectionEnd = passwordEt.getSelectionStart();
            if (selected) {
                passwordHideIv.setImageResource(R.mipmap.account_ic_input_show);
                passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                passwordHideIv.setImageResource(R.mipmap.account_ic_input_hide);
                passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            if (selectionEnd >= 0) {
                passwordEt.setSelection(selectionEnd);
            }
        });
        passwordConfirmHideIv.setOnClickListener(v -> {
            // Same show/hide toggle for the confirm field, except that the caret position is not
            // saved or restored here.
            boolean selected = !passwordConfirmHideIv.isSelected();
            passwordConfirmHideIv.setSelected(selected);
            if (selected) {
                passwordConfirmHideIv.setImageResource(R.mipmap.account_ic_input_show);
                passwordConfirmEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                passwordConfirmHideIv.setImageResource(R.mipmap.account_ic_input_hide);
                passwordConfirmEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });

        // One watcher instance is shared by all four fields, so an edit to any of them re-checks
        // the whole form; the email field also gets a second watcher for its clear icon.
        SimpleTextWatcher textWatcher = new RegisterFormTextWatcher(this);
        emailEt.addTextChangedListener(textWatcher);
        emailEt.addTextChangedListener(new RegisterEmailTextWatcher(this));
        codeEt.addTextChangedListener(textWatcher);
        passwordEt.addTextChangedListener(textWatcher);
        passwordConfirmEt.addTextChangedListener(textWatcher);

        emailClearIv.setOnClickListener(v -> {
            // Clearing the text fires both email watchers, which hide the clear icon and disable
            // the confirm button.
            emailEt.setText(null);
            emailEt.requestFocus();
        });

        codeSendTv.getPaint().setUnderlineText(true);
        codeSendTv.setOnClickListener(v -> {
            // The fast-double-click guard drops repeated taps, so one burst of taps requests at
            // most one code.
            if (!ClickUtils.isFastDoubleClick(v)) {
                sendCode(emailEt.getText().toString());
            }
        });

        confirmTv.setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick(v)) {
                WorldSoundManager.getInstance().playClick();
                // All validation happens inside register; the submit click is logged for every
                // accepted tap, whether or not validation passes.
                register(emailEt.getText().toString(), codeEt.getText().toString(), passwordEt.getText().toString(), passwordConfirmEt.getText().toString());
                AioAccountPoint.registerPopupClick("提交");
            }
        });

        getView(R.id.close_iv).setOnClickListener(v -> {
            WorldSoundManager.getInstance().playClose();
            dismiss();
            AioAccountPoint.registerPopupClick("关闭");
        });

        // The watchers are attached above, so these setText calls already update the clear icon
        // and the confirm state. A non-empty prefilled email also sends a code at once.
        if (!TextUtils.isEmpty(emailStr)) {
            emailEt.setText(emailStr);
            sendCode(emailStr);
        }
        if (!TextUtils.isEmpty(passwordStr)) {
            passwordEt.setText(passwordStr);
        }
    }

    /**
     * 输入变化时更新确定按钮状态
     */
    public static void updateConfirmState(RegisterPopup popup, Editable s) {
        // Static entry point for RegisterFormTextWatcher; the Editable is passed on but not read,
        // because the check looks at all four fields.
        popup.updateConfirmEnabled(s);
    }

    /**
     * 邮箱输入变化时更新清空按钮
     */
    public static void updateEmailClearIcon(RegisterPopup popup, Editable s) {
        // Static entry point for RegisterEmailTextWatcher, which is attached only to the email
        // field.
        popup.updateEmailClearVisible(s);
    }

    /**
     * 更新确定按钮是否可用
     */
    private void updateConfirmEnabled(Editable s) {
        String email = emailEt.getText().toString();
        String code = codeEt.getText().toString();
        String password = passwordEt.getText().toString();
        String passwordConfirm = passwordConfirmEt.getText().toString();
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(code) || TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordConfirm)) {
            confirmTv.setEnabled(false);
        } else {
            confirmTv.setEnabled(true);
        }
    }

    /**
     * 设置邮箱
     */
    public void setEmail(String email) {
        this.emailStr = email;
    }

    /**
     * 设置密码
     */
    public void setPassword(String password) {
        this.passwordStr = password;
    }

    /**
     * 更新邮箱是否显示清空按钮
     */
    private void updateEmailClearVisible(Editable s) {
        // INVISIBLE rather than GONE keeps the icon's space in the layout, so the field does not
        // shift as text appears or disappears.
        if (s == null || s.length() == 0) {
            emailClearIv.setVisibility(View.INVISIBLE);
        } else {
            emailClearIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 注册
     */
    private void register(String email, String code, String password, String passwordConfirm) {
        // Checks run in order and stop at the first failure, whose message goes to tipTv. For
        // example, a valid email with an empty code shows the verification-code error and never
        // reaches the password checks.
        if (!StringUtil.checkEmail(email)) {
            tipTv.setText(R.string.account_email_incorrect);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            tipTv.setText(R.string.account_verification_code_error);
            return;
        }
        if (!StringUtil.checkPassword(password, true)) {
            tipTv.setText(R.string.account_password_no_pattern);
            return;
        }
        if (!TextUtils.equals(password, passwordConfirm)) {
            tipTv.setText(R.string.account_password_inconsistent);
            return;
        }
        if (!KidsNetUtil.isConnect()) {
            tipTv.setText(R.string.account_no_network);
            return;
        }
        // Clears any earlier error before the request so that stale text does not remain during
        // loading.
        tipTv.setText(null);
        AccountManager.getInstance().registerEmail(email, password, code, new LoginObserver() {
            @Override
            public void onSubscribe(@NotNull Disposable disposable) {
                super.onSubscribe(disposable);
                // The loading indicator starts at subscription and is hidden in onAfter.
                ActivityPageUtil.showLoading();
            }

            @Override
            public void loginSuccess(@NonNull UserBean userBean) {
                super.loginSuccess(userBean);
                // Dismissing also triggers onDismiss, which unregisters this popup from
                // AccountCodeUtil.
                RegisterPopup.this.dismiss();
                AioAccountPoint.registerResult(true, null);
            }

            @Override
            public void accountApplyDelete(String message) {
                super.accountApplyDelete(message);
                // Shows the server's message for an account in the delete-request state.
                tipTv.setText(message);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                ActivityPageUtil.hideLoading();
            }

            @Override
            public void onFail(ErrorEntity errorEntity) {
                super.onFail(errorEntity);
                // Prefers errMsg and falls back to message when errMsg is null or empty; the
                // chosen text is both shown and logged.
                String errText = TextUtils.isEmpty(errorEntity.errMsg) ? errorEntity.message : errorEntity.errMsg;
                tipTv.setText(errText);
                AioAccountPoint.registerResult(false, errText);
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendCode(String email) {
        // Unlike register, problems here are shown as a long toast rather than in tipTv.
        if (!StringUtil.checkEmail(email)) {
            ToastUtil.toastLong(R.string.account_email_incorrect);
            return;
        }
        if (!KidsNetUtil.isConnect()) {
            ToastUtil.toastLong(R.string.account_no_network);
            return;
        }
        // The result comes back asynchronously through onCodeCounting and onCodeEnable.
        AccountCodeUtil.getInstance().sendRegisterCode(email);
    }

    @Override
    public void onCodeCounting(int count) {
        // During the countdown the link is disabled, greyed out, shows the remaining count as a
        // plain number and loses its underline.
        codeSendTv.setEnabled(false);
        codeSendTv.setTextColor(0xffAAAAAA);
        codeSendTv.setText(count + "");
        codeSendTv.getPaint().setUnderlineText(false);
    }

    @Override
    public void onCodeEnable() {
        // Restores the link's enabled look: blue colour, "send" label and underline, matching the
        // setup in initPopup.
        codeSendTv.setEnabled(true);
        codeSendTv.setTextColor(0xff0EAFFB);
        codeSendTv.setText(R.string.account_send);
        codeSendTv.getPaint().setUnderlineText(true);
    }
}
