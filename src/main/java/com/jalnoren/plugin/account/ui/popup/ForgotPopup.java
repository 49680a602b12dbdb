/*
 * Shows a popup for resetting a password with an emailed verification code, then signs the user in
 * again with the new password. initPopup binds the views, wires the listeners and applies the
 * values given to the setters. If an email was preset, it sends a code straight away. While the
 * popup is shown, it is registered with the AccountCodeUtil singleton, whose onCodeCounting and
 * onCodeEnable callbacks drive the send-code countdown. Confirm runs the checks in resetPassword
 * before calling forgetPasswordByEmail. On success the stored user is updated, the popup closes,
 * and after 300 ms a re-login and a success popup follow.
 */
package com.jalnoren.plugin.account.ui.popup;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.analytics.point.account.AioAccountPoint;
import com.jalnoren.net.observer.AccountBaseObserver;
import com.jalnoren.plugin.account.R;
import com.jalnoren.plugin.account.bean.resp.ForgotPasswordResp;
import com.jalnoren.plugin.account.net.AccountApiPresenter;
import com.jalnoren.plugin.account.util.AccountCodeUtil;
import com.jalnoren.plugin.account.util.AccountManager;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.plugin.xpopup.popup.CommonPopup;
import com.jalnoren.service.api.account.bean.UserBean;
import com.jalnoren.service.api.account.event.AccountLoginEvent;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.ActivityPageUtil;
import com.jalnoren.color.utils.ClickUtils;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.color.utils.StringUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.drawable.KidsDrawableUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

/**
 * Describe:找回密码弹窗
 */
public class ForgotPopup extends BaseXPopup implements AccountCodeUtil.CallBack {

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
    private TextView backTv;
    private TextView confirmTv;
    private TextView tipTv;

    /**
     * When false, the email field is locked, the clear icon is hidden and its click does nothing,
     * and the show event is tagged with the second label instead of the first.
     */
    private boolean emailEditEnable = true;

    /**
     * emailStr and passwordStr are read only in initPopup, so setEmail and setPassword must be
     * called before the popup is built to prefill the form.
     */
    private String emailStr;
    private String passwordStr;

    public ForgotPopup(Context context) {
        super(context);
        // The back key can cancel the popup, but a touch outside it cannot.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setAutoFocusEditText(false);
        setXPopupCallback(new XPopupCallback() {
            @Override
            public void beforeShow() {

            }

            @Override
            public void onCreated() {

            }

            @Override
            public void onShow() {
                // This pairs with the removal in onDismiss, so countdown callbacks reach this
                // popup only between show and dismiss.
                AccountCodeUtil.getInstance().addCallBack(ForgotPopup.this);
                AioAccountPoint.passwordForgotShow(emailEditEnable ? "找回密码" : "修改密码");
            }

            @Override
            public void onDismiss() {
                AccountCodeUtil.getInstance().removeCallBack(ForgotPopup.this);
            }

            @Override
            public boolean onBackPressed() {
                // Returning false does not consume the back press, so it falls through to the
                // cancelable handling set above.
                return false;
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.account_popup_forgot;
    }

    @Override
    public void initPopup(BaseXPopupView popupView) {
        emailLayout = getView(R.id.email_layout);
        emailEt = getView(R.id.email_et);
        emailClearIv = getView(R.id.email_clear_iv);

        codeLayout = getView(R.id.code_layout);
        codeEt = getView(R.id.code_et);
        codeSendTv = getView(R.id.code_send_tv);

        passwordLayout = getView(R.id.password_layout);
        passwordEt = getView(R.id.password_et);
        passwordHideIv = getView(R.id.password_hide_iv);

        passwordConfirmLayout = getView(R.id.password_confirm_layout);
        passwordConfirmEt = getView(R.id.password_confirm_et);
        passwordConfirmHideIv = getView(R.id.password_confirm_hide_iv);

        confirmTv = getView(R.id.confirm_tv);
        backTv = getView(R.id.back_tv);

        tipTv = getView(R.id.tip_tv);

        //设置布局背景
        emailLayout.setBackground(KidsDrawableUtil.getLoginEditTextBackground());
        codeLayout.setBackground(KidsDrawableUtil.getLoginEditTextBackground());
        passwordLayout.setBackground(KidsDrawableUtil.getLoginEditTextBackground());
        passwordConfirmLayout.setBackground(KidsDrawableUtil.getLoginEditTextBackground());

        //焦点变化监听
        emailEt.setOnFocusChangeListener((v, hasFocus) -> emailLayout.setSelected(hasFocus));
        codeEt.setOnFocusChangeListener((v, hasFocus) -> codeLayout.setSelected(hasFocus));
        passwordEt.setOnFocusChangeListener((v, hasFocus) -> passwordLayout.setSelected(hasFocus));
        passwordConfirmEt.setOnFocusChangeListener((v, hasFocus) -> passwordConfirmLayout.setSelected(hasFocus));

        //设置密码可见性
        passwordHideIv.setOnClickListener(v -> {
            // The icon's selected state doubles as the "password visible" flag, flipped on each
            // click.
            boolean select = !passwordHideIv.isSelected();
            passwordHideIv.setSelected(select);
            // The cursor position is saved because setInputType resets the cursor. The >= 0 check
            // skips restoring it when getSelectionStart reports no selection (-1).
            int selection = passwordEt.getSelectionStart();
            if (select) {
                passwordHideIv.setImageResource(R.mipmap.account_ic_input_show);
                passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                passwordHideIv.setImageResource(R.mipmap.account_ic_input_hide);
                passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            if (selection >= 0) {
                passwordEt.setSelection(selection);
            }
        });

        //设置二次密码可见性
        passwordConfirmHideIv.setOnClickListener(v -> {
            // Same toggle as for the first password field, applied to the confirmation field.
            boolean select = !passwordConfirmHideIv.isSelected();
            passwordConfirmHideIv.setSelected(select);
            int selection = passwordConfirmEt.getSelectionStart();
            if (select) {
                passwordConfirmHideIv.setImageResource(R.mipmap.account_ic_input_show);
                passwordConfirmEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                passwordConfirmHideIv.setImageResource(R.mipmap.account_ic_input_hide);
                passwordConfirmEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            if (selection >= 0) {
                passwordConfirmEt.setSelection(selection);
            }
        });

        //监听输入变化
        TextWatcher watcher = new ForgotPopupSecondTextWatcher(ForgotPopup.this);
        emailEt.addTextChangedListener(watcher);
        emailEt.addTextChangedListener(new ForgotPopupTextWatcher(this));
        codeEt.addTextChangedListener(watcher);
        passwordEt.addTextChangedListener(watcher);
        passwordConfirmEt.addTextChangedListener(watcher);

        //清除输入数据
        emailClearIv.setOnClickListener(v -> {
            // The guard matches the icon being hidden when the email is locked, so a locked
            // prefilled email cannot be wiped.
            if (emailEditEnable) {
                emailEt.setText(null);
                emailEt.requestFocus();
            }
        });

        // The underline marks the enabled state. onCodeCounting removes it during the countdown
        // and onCodeEnable restores it.
        codeSendTv.getPaint().setUnderlineText(true);
        //发送验证码
        codeSendTv.setOnClickListener(v -> {
            // A rapid second tap is ignored, so only one code request goes out per tap burst.
            if (!ClickUtils.isFastDoubleClick(v)) {
                String email = emailEt.getText().toString();
                sendCode(email);
            }
        });

        //返回
        backTv.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick(v)) {
                return;
            }
            // The event carries whatever email is currently typed, and it is posted before the
            // popup dismisses itself.
            AccountLoginEvent event = new AccountLoginEvent();
            event.setPageType(2);
            event.setEmail(emailEt.getText().toString());
            KidsRxBus.post(event);
            dismiss();
            AioAccountPoint.passwordForgotClick("返回");
        });

        //确认重设密码
        confirmTv.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick(v)) {
                return;
            }
            String email = emailEt.getText().toString();
            String code = codeEt.getText().toString();
            String password = passwordEt.getText().toString();
            String passwordConfirm = passwordConfirmEt.getText().toString();
            resetPassword(email, code, password, passwordConfirm);
            AioAccountPoint.passwordForgotClick("提交");
        });

        //关闭弹窗
        getView(R.id.close_iv).setOnClickListener(v -> {
            dismiss();
            AioAccountPoint.passwordForgotClick("关闭");
        });

        //填写邮箱
        if (!TextUtils.isEmpty(emailStr)) {
            emailEt.setText(emailStr);
            sendCode(emailStr);
        }

        //填写密码
        if (!TextUtils.isEmpty(passwordStr)) {
            passwordEt.setText(passwordStr);
        }

        //邮箱不可编辑
        if (!emailEditEnable) {
            emailClearIv.setVisibility(View.INVISIBLE);
            emailEt.setEnabled(false);
            emailEt.setTextColor(0xFF999999);
        }
    }

    /**
     * The checks run in order and stop at the first failure, writing its message into tipTv. For
     * example, a valid email with an empty code shows the code error, and the password is never
     * checked. Only when all checks pass is the tip cleared and the request sent. Loading is shown
     * on subscribe and hidden in onAfter.
     */
    private void resetPassword(String email, String code, String password, String passwordConfirm) {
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
        tipTv.setText(null);
        AccountApiPresenter.getInstance().forgetPasswordByEmail(email, password, code, new AccountBaseObserver<ForgotPasswordResp>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
                super.onSubscribe(d);
                ActivityPageUtil.showLoading();
            }

            @Override
            public void onData(BaseResponse<ForgotPasswordResp> baseResponse) {
                // A non-null stored user means someone is logged in. That user is updated and
                // saved only when the response carries a non-empty login signature, which also
                // marks the account as having a password.
                UserBean userBean = AccountManager.getInstance().getUserBean();
                if (userBean != null
                        && baseResponse.getData() != null
                        && !TextUtils.isEmpty(baseResponse.getData().getLoginSignature())) {
                    userBean.setIsPassword(1);
                    userBean.setLoginSignature(baseResponse.getData().getLoginSignature());
                    AccountManager.getInstance().saveUserBean(userBean);
                }
                // The dismiss happens on every success, even when no user is stored or no
                // signature came back.
                ForgotPopup.this.dismiss();
                AioAccountPoint.passwordForgotResult(true, null);
                // After 300 ms the stored user, if any, is logged in again, and a success popup
                // opens on the activity that is current at that moment.
                KidsThreadUtil.executeMainDelay(() -> {
                    //已登录
                    if (userBean != null) {
                        // The re-login uses the email typed in this form and the new password that
                        // has just been set.
                        AccountManager.getInstance().loginEmail(email, password, null, null);
                    }
                    //重置密码成功弹窗
                    new CommonPopup(ActivityManager.getDefault().getCurAct())
                            .stylePasswordModifySuccess()
                            .show();
                }, 300L);
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                // The server's errMsg is preferred, falling back to message when it is empty. The
                // popup stays open with the text shown in tipTv.
                String errMsg = !TextUtils.isEmpty(errorEntity.errMsg) ? errorEntity.errMsg : errorEntity.message;
                tipTv.setText(errMsg);
                AioAccountPoint.passwordForgotResult(false, errMsg);
            }

            @Override
            public void onAfter() {
                ActivityPageUtil.hideLoading();
            }
        });
    }

    /**
     * The email is checked before the network, so an invalid email with no connection reports the
     * email error. Failures here go to a toast, not tipTv.
     */
    private void sendCode(String email) {
        if (!StringUtil.checkEmail(email)) {
            ToastUtil.toastLong(R.string.account_email_incorrect);
            return;
        }
        if (!KidsNetUtil.isConnect()) {
            ToastUtil.toastLong(R.string.account_no_network);
            return;
        }
        AccountCodeUtil.getInstance().sendForgotCode(email);
    }

    @Override
    public void onCodeCounting(int second) {
        codeSendTv.setEnabled(false);
        codeSendTv.setTextColor(0xFFAAAAAA);
        codeSendTv.setText("" + second);
        codeSendTv.getPaint().setUnderlineText(false);
    }

    @Override
    public void onCodeEnable() {
        codeSendTv.setEnabled(true);
        codeSendTv.setTextColor(0xFF0EAFFB);
        codeSendTv.setText(R.string.account_send);
        codeSendTv.getPaint().setUnderlineText(true);
    }

    /**
     * The clear icon is visible only when the email is editable and the text is non-empty. A null
     * Editable hides it.
     */
    public static void updateEmailClearVisibility(ForgotPopup popup, Editable s) {
        boolean visible = popup.emailEditEnable && s != null && s.length() != 0;
        popup.emailClearIv.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * All four fields are read on every change, and confirm is enabled only when none is empty.
     * Format and match checks happen later, in resetPassword.
     */
    public static void updateConfirmButtonState(ForgotPopup popup, Editable s) {
        String email = popup.emailEt.getText().toString();
        String code = popup.codeEt.getText().toString();
        String password = popup.passwordEt.getText().toString();
        String passwordConfirm = popup.passwordConfirmEt.getText().toString();
        if (TextUtils.isEmpty(email)
                || TextUtils.isEmpty(code)
                || TextUtils.isEmpty(password)
                || TextUtils.isEmpty(passwordConfirm)) {
            popup.confirmTv.setEnabled(false);
        } else {
            popup.confirmTv.setEnabled(true);
        }
    }

    public void setEmail(String emailStr) {
        this.emailStr = emailStr;
    }

    public void setPassword(String passwordStr) {
        this.passwordStr = passwordStr;
    }

    /**
     * This flag is read in initPopup, in the clear click and in onShow, so setting it after the
     * popup is built only partly takes effect.
     */
    public void setEmailEditEnable(boolean emailEditEnable) {
        this.emailEditEnable = emailEditEnable;
    }

}
