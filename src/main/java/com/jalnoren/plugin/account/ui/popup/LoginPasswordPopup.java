/*
 * Shows an email-and-password login dialog, checks the input locally, then sends it through
 * AccountManager.loginEmail and handles each LoginObserver outcome. initPopup binds the views,
 * sets up focus, show-password, forgot-password, login, close and clear handlers, builds the
 * clickable privacy and service links, and fills in default values. setEmail and setPassword only
 * take effect if called before initPopup, which reads emailStr and passwordStr once. The
 * forgot-password and captcha cases move to other pages by posting an AccountLoginEvent on
 * KidsRxBus and then dismissing this dialog.
 */
package com.jalnoren.plugin.account.ui.popup;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalnoren.analytics.point.account.AioAccountPoint;
import com.jalnoren.color.managers.WebAgreementManager;
import com.jalnoren.plugin.account.R;
import com.jalnoren.plugin.account.net.callback.LoginObserver;
import com.jalnoren.plugin.account.util.AccountCodeUtil;
import com.jalnoren.plugin.account.util.AccountManager;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.service.api.account.bean.UserBean;
import com.jalnoren.service.api.account.event.AccountLoginEvent;
import com.jalnoren.utils.ActivityPageUtil;
import com.jalnoren.color.utils.ClickUtils;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.color.utils.StringUtil;
import com.jalnoren.utils.drawable.KidsDrawableUtil;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.sound.WorldSoundManager;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyAccount;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

/**
 * Description:登录弹窗
 */
public class LoginPasswordPopup extends BaseXPopup {

    /**
     * 邮箱布局
     */
    private ViewGroup emailLayout;
    /**
     * 邮箱输入框
     */
    private EditText emailEt;
    /**
     * 邮箱清除按钮
     */
    private ImageView emailClearIv;
    /**
     * 密码布局
     */
    private ViewGroup passwordLayout;
    /**
     * 密码输入框
     */
    private EditText passwordEt;
    /**
     * 密码隐藏按钮
     */
    private ImageView passwordHideIv;
    /**
     * 确认按钮
     */
    private TextView btnTv;
    /**
     * 提示语
     */
    private TextView tipTv;
    /**
     * 忘记密码
     */
    private TextView forgotTv;
    /**
     * 隐私协议提示语
     */
    private TextView privacyTv;

    /**
     * 邮箱默认值
     */
    private String emailStr;
    /**
     * 密码默认值
     */
    private String passwordStr;

    /**
     * The back key may cancel the dialog but a tap outside it may not, and automatic focus on an
     * edit text is turned off.
     */
    public LoginPasswordPopup(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setAutoFocusEditText(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_popup_login_password;
    }

    @Override
    public void initPopup(BaseXPopupView popupView) {
        emailLayout = (ViewGroup) getView(R.id.email_layout);
        emailEt = (EditText) getView(R.id.email_et);
        emailClearIv = (ImageView) getView(R.id.email_clear_iv);
        passwordLayout = (ViewGroup) getView(R.id.password_layout);
        passwordEt = (EditText) getView(R.id.password_et);
        passwordHideIv = (ImageView) getView(R.id.password_hide_iv);
        btnTv = (TextView) getView(R.id.btn_tv);
        tipTv = (TextView) getView(R.id.tip_tv);
        forgotTv = (TextView) getView(R.id.forgot_tv);
        privacyTv = (TextView) getView(R.id.privacy_tv);

        // 背景Selector
        emailLayout.setBackground(KidsDrawableUtil.getLoginEditTextBackground());
        passwordLayout.setBackground(KidsDrawableUtil.getLoginEditTextBackground());
        // 焦点改变监听
        emailEt.setOnFocusChangeListener((view, b) -> emailLayout.setSelected(b));
        // Each field's focus state is copied onto its surrounding layout's selected state, so the
        // background selector set above can draw the focused look on the whole row.
        passwordEt.setOnFocusChangeListener((view, b) -> passwordLayout.setSelected(b));
        // 密码隐藏按钮
        passwordHideIv.setOnClickListener(view -> {
            // The icon's selected flag holds the toggle state: selected means the password is
            // shown as plain text, unselected means it is masked.
            boolean selected = !passwordHideIv.isSelected();
            passwordHideIv.setSelected(selected);

            // The cursor position is saved before setInputType, which can move the cursor, and
            // restored afterwards; getSelectionStart returns -1 when there is no selection, which
            // is why the restore is guarded.
            int cursorIndex = passwordEt.getSelectionStart();
            if (selected) {
                passwordHideIv.setImageResource(R.mipmap.account_ic_input_show);
                passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                passwordHideIv.setImageResource(R.mipmap.account_ic_input_hide);
                passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }

            if (cursorIndex >= 0) {
                passwordEt.setSelection(cursorIndex);
            }
        });
        // 忘记密码
        forgotTv.setOnClickListener(view -> {
            // Fast repeated taps are dropped so only one page event is posted.
            if (ClickUtils.isFastDoubleClick(view)) {
                return;
            }
            String email = emailEt.getText().toString();

            // Page type 6 carries the typed email, possibly empty, to whoever handles the event,
            // and the dialog closes right after posting.
            AccountLoginEvent accountLoginEvent = new AccountLoginEvent();
            // 找回密码页
            accountLoginEvent.setPageType(6);
            accountLoginEvent.setEmail(email);
            KidsRxBus.post(accountLoginEvent);
            dismiss();

            AioAccountPoint.loginPopupClick("找回密码");
        });
        // 登录按钮
        btnTv.setOnClickListener(view -> {
            if (ClickUtils.isFastDoubleClick(view)) {
                return;
            }
            // No checks happen here; login validates both values and shows any problem in tipTv.
            WorldSoundManager.getInstance().playClick();
            String email = emailEt.getText().toString();
            String password = passwordEt.getText().toString();
            login(email, password);

            AioAccountPoint.loginPopupClick("登录");
        });
        // 关闭按钮
        getView(R.id.close_iv).setOnClickListener(view -> {
            if (ClickUtils.isFastDoubleClick(view)) {
                return;
            }
            WorldSoundManager.getInstance().playClose();
            AioAccountPoint.loginPopupClick("关闭");
            dismiss();
        });
        // 邮箱监听
        LoginPasswordTextWatcher loginPasswordTextWatcher = new LoginPasswordTextWatcher(this);
        // One watcher instance is shared by the email and password fields, while the email field
        // also gets a second, separate watcher.
        emailEt.addTextChangedListener(loginPasswordTextWatcher);
        LoginPasswordEmailTextWatcher loginPasswordEmailTextWatcher = new LoginPasswordEmailTextWatcher(this);
        emailEt.addTextChangedListener(loginPasswordEmailTextWatcher);
        // 密码监听
        passwordEt.addTextChangedListener(loginPasswordTextWatcher);
        // 邮箱清除按钮
        emailClearIv.setOnClickListener(view -> {
            // Setting empty text fires the email field's watchers like any other edit, then focus
            // goes back to the field for retyping.
            emailEt.setText(null);
            emailEt.requestFocus();
        });
        // 隐私协议
        String tip = getContext().getString(R.string.account_login_tip);
        String privacyStr = getContext().getString(R.string.account_login_tip_privacy);
        String serviceStr = getContext().getString(R.string.account_login_tip_service);
        // Each span covers the place where its substring occurs inside the full tip, so the tip
        // string must contain both substrings. Example: tip "Agree to Privacy Policy and Terms"
        // with privacyStr "Privacy Policy" gives start1 = 9 and end1 = 9 + 14 = 23.
        int start1 = tip.indexOf(privacyStr);
        int end1 = start1 + privacyStr.length();
        int start2 = tip.indexOf(serviceStr);
        int end2 = start2 + serviceStr.length();
        SpannableStringBuilder spanString = new SpannableStringBuilder(tip);
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (ClickUtils.isFastDoubleClick(view)) {
                    return;
                }
                WebAgreementManager.INSTANCE.showPrivacyPolicyFolder();

                AioAccountPoint.loginPopupClick("隐私政策");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super sets the default link style first; the next lines then force underlined
                // white text whatever the theme's link color is.
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(0xffffffff);
            }
        };
        spanString.setSpan(privacySpan, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan serviceSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (ClickUtils.isFastDoubleClick(view)) {
                    return;
                }
                WebAgreementManager.INSTANCE.showServiceFolder();

                AioAccountPoint.loginPopupClick("服务协议");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(0xffffffff);
            }
        };
        spanString.setSpan(serviceSpan, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        privacyTv.setMovementMethod(LinkMovementMethod.getInstance());
        privacyTv.setText(spanString);

        // 默认数据
        if (!TextUtils.isEmpty(emailStr)) {
            // Email source order: the value given to setEmail, otherwise the last login email
            // saved in KidsSpUtil, otherwise the field stays empty.
            emailEt.setText(emailStr);
        } else {
            // The stored value is cast to String, so it must be a String or null.
            String lastEmail = (String) KidsSpUtil.get(SpKeyAccount.LoginEmailLast);
            if (!TextUtils.isEmpty(lastEmail)) {
                emailEt.setText(lastEmail);
            }
        }
        // The password is only prefilled from setPassword; there is no stored fallback.
        if (!TextUtils.isEmpty(passwordStr)) {
            passwordEt.setText(passwordStr);
        }
    }

    /**
     * 邮箱密码登录
     */
    private void login(String email, String password) {
        // 校验
        if (!StringUtil.checkEmail(email)) {
            // Checks run in order email format, password rule, network; the first failure writes
            // its message to tipTv and returns, so no request is sent. A passing check clears any
            // earlier message.
            tipTv.setText(R.string.account_email_incorrect);
            return;
        }
        if (!StringUtil.checkPassword(password, false)) {
            tipTv.setText(R.string.account_password_no_pattern);
            return;
        }
        if (!KidsNetUtil.isConnect()) {
            tipTv.setText(R.string.account_no_network);
            return;
        }
        // 设置提示文本
        tipTv.setText(null);
        // 请求接口
        AccountManager.getInstance().loginEmail(email, password, null, new LoginObserver() {
            @Override
            public void onSubscribe(@NotNull Disposable disposable) {
                // Loading is shown when the request subscribes and hidden again in onAfter.
                super.onSubscribe(disposable);
                ActivityPageUtil.showLoading();
            }

            @Override
            public void loginSuccess(@NonNull @NotNull UserBean data) {
                super.loginSuccess(data);
                // 关闭当前弹窗
                LoginPasswordPopup.this.dismiss();
                // 重置等待时间
                AccountCodeUtil.getInstance().resetTime();

                AioAccountPoint.loginResult("登录成功", "登录成功");
            }

            @Override
            public void unRegister(String errMsg) {
                // For an unregistered account the dialog stays open and shows the server's
                // message.
                super.unRegister(errMsg);
                AioAccountPoint.loginResult("提示未注册", "提示未注册");
                // 提示文本
                tipTv.setText(errMsg);
            }

            @Override
            public void needCaptchaLogin() {
                // The email and password captured from this login call go with page type 3, so the
                // verification-code page gets both credentials.
                super.needCaptchaLogin();
                // 跳转验证码登录
                AccountLoginEvent accountLoginEvent = new AccountLoginEvent();
                accountLoginEvent.setPageType(3);
                accountLoginEvent.setEmail(email);
                accountLoginEvent.setPassword(password);
                KidsRxBus.post(accountLoginEvent);
                // 关闭当前弹窗
                LoginPasswordPopup.this.dismiss();

                AioAccountPoint.loginResult("验证登录踢设备", "验证登录踢设备");
            }

            @Override
            public void onFail(ErrorEntity errorEntity) {
                String message;
                // The message is errMsg when it is non-empty, otherwise the message field; the
                // same text is also logged as the failure reason.
                if (!TextUtils.isEmpty(errorEntity.errMsg)) {
                    message = errorEntity.errMsg;
                } else {
                    message = errorEntity.message;
                }
                // 提示文本
                tipTv.setText(message);

                AioAccountPoint.loginResult("登录失败", message);
            }

            @Override
            public void onAfter() {
                // Pairs with showLoading in onSubscribe.
                super.onAfter();
                ActivityPageUtil.hideLoading();
            }
        });

    }

    @Override
    public boolean show() {
        // The show event is logged before delegating, so it is counted even when super.show
        // returns false.
        AioAccountPoint.loginPopupShow();

        return super.show();
    }

    /**
     * Both fields are read directly and the editable argument is ignored, so the result is right
     * whichever field changed: the button is enabled only when neither field is empty.
     */
    public static void updateLoginButtonState(LoginPasswordPopup pop, Editable editable) {
        String emailStr = pop.emailEt.getText().toString();
        String passwordStr = pop.passwordEt.getText().toString();
        if (TextUtils.isEmpty(emailStr) || TextUtils.isEmpty(passwordStr)) {
            pop.btnTv.setEnabled(false);
        } else {
            pop.btnTv.setEnabled(true);
        }
    }

    public static void updateEmailClearVisibility(LoginPasswordPopup pop, Editable editable) {
        // INVISIBLE rather than GONE keeps the icon's space, so the email row does not shift as
        // text appears or goes.
        pop.emailClearIv.setVisibility(editable == null || editable.length() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Must be called before initPopup runs; later calls do not update the field.
     */
    public void setEmail(String email) {
        this.emailStr = email;
    }

    public void setPassword(String password) {
        this.passwordStr = password;
    }

}
