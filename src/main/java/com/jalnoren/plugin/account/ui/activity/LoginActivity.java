/*
 * Hosts the email login flow as a series of popups. The first page comes from the intent, and
 * later AccountLoginEvent posts on KidsRxBus switch to another page, carrying the email and
 * password along. Every popup gets this activity as its callback, so onShow and onDismiss track
 * the open popups in popupList, and the activity finishes once a dismissal leaves that list empty.
 * The loading overlay required by IPageStatus is one lazily built popup reused for every request.
 */
package com.jalnoren.plugin.account.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jalnoren.base.BaseAppActivity;
import com.jalnoren.interfaces.IPageStatus;
import com.jalnoren.plugin.account.ui.popup.ForgotPopup;
import com.jalnoren.plugin.account.ui.popup.LoginChoosePopup;
import com.jalnoren.plugin.account.ui.popup.LoginCodePopup;
import com.jalnoren.plugin.account.ui.popup.LoginPasswordPopup;
import com.jalnoren.plugin.account.ui.popup.LoginSuccessPopup;
import com.jalnoren.plugin.account.ui.popup.RegisterPopup;
import com.jalnoren.plugin.account.util.AccountCodeUtil;
import com.jalnoren.plugin.xpopup.core.PopupCallBack;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.plugin.xpopup.ui.loading.LoadingPopup;
import com.jalnoren.service.api.account.event.AccountLoginEvent;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.rxbus.KidsRxBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoginActivity extends BaseAppActivity implements PopupCallBack<BaseXPopup>, IPageStatus {

    public static final String INTENT_LOGIN_PAGE = "PAGE_TYPE";

    public static final String INTENT_EMAIL = "Email";

    /**
     * Annotation type used only as a holder of int constants: fields of an annotation interface
     * are implicitly public static final, so PageType.Choose and the others work as switch case
     * labels.
     */
    public @interface PageType {
        //邮箱登录选择页
        int Choose = 1;
        //邮箱密码登录页
        int LoginByPassword = 2;
        //邮箱验证码登录页
        int LoginByCode = 3;
        //邮箱密码注册页
        int Register = 4;
        //邮箱注册成功之后密码设置结果页
        int LoginSuccessByRegister = 5;
        //忘记密码页
        int ForgotPassword = 6;
    }

    /**
     * Created on the first showPageLoadingView call and reused afterwards, with its title replaced
     * on each call.
     */
    private LoadingPopup loadingPopup;

    /**
     * popup列表
     */
    private final List<BaseXPopup> popupList = new CopyOnWriteArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A null intent or a missing extra opens the Choose page (1); the email may stay null, and
        // the password always starts null.
        int page = intent != null ? intent.getIntExtra(INTENT_LOGIN_PAGE, PageType.Choose) : PageType.Choose;
        String email = intent == null ? null : intent.getStringExtra(INTENT_EMAIL);
        // Registered before the first page is shown and released in onDestroy; events with a page
        // type of 0 or less are ignored, and any other value goes through the same switch as the
        // intent.
        KidsRxBus.register(this, AccountLoginEvent.class, accountLoginEvent -> {
            if (accountLoginEvent.getPageType() > 0) {
                showByPageType(accountLoginEvent.getPageType(), accountLoginEvent.getEmail(), accountLoginEvent.getPassword());
            }
        });
        showByPageType(page, email, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KidsRxBus.unregisterAll(this);
    }

    /**
     * 显示对应的页面
     */
    private void showByPageType(int page, String email, String password) {
        // Values outside 1 to 6 fall to default and open no popup.
        switch (page) {
            case PageType.Choose:
                showLoginChoose();
                break;
            case PageType.LoginByPassword:
                showLoginPasswordPopup(email, password);
                break;
            case PageType.LoginByCode:
                showLoginCodePopup(email, password);
                break;
            case PageType.Register:
                showRegisterPopup(email, password);
                break;
            case PageType.LoginSuccessByRegister:
                showLoginSuccessPopup(email);
                break;
            case PageType.ForgotPassword:
                showForgotPassword(email);
                break;
            default:
                break;
        }
    }

    /**
     * 邮箱登录选择页
     */
    private void showLoginChoose() {
        LoginChoosePopup loginChoosePopup = new LoginChoosePopup(this);
        loginChoosePopup.setCallBack(this);
        loginChoosePopup.show();
    }

    /**
     * 邮箱密码登录页
     */
    private void showLoginPasswordPopup(String email, String password) {
        LoginPasswordPopup loginPasswordPopup = new LoginPasswordPopup(this);
        loginPasswordPopup.setCallBack(this);
        loginPasswordPopup.setEmail(email);
        loginPasswordPopup.setPassword(password);
        loginPasswordPopup.show();
    }

    /**
     * 邮箱验证码登录页
     */
    private void showLoginCodePopup(String email, String password) {
        LoginCodePopup loginCodePopup = new LoginCodePopup(this);
        loginCodePopup.setCallBack(this);
        loginCodePopup.setEmail(email);
        loginCodePopup.setPassword(password);
        loginCodePopup.show();
    }

    /**
     * 邮箱密码注册页
     */
    private void showRegisterPopup(String email, String password) {
        AccountCodeUtil accountCodeUtil = AccountCodeUtil.getInstance();
        // The shared AccountCodeUtil receives the email, possibly null, before the register popup
        // is created; the forgot password page does the same.
        accountCodeUtil.resetTimeIfDiffEmail(email);
        RegisterPopup registerPopup = new RegisterPopup(this);
        registerPopup.setCallBack(this);
        registerPopup.setEmail(email);
        registerPopup.setPassword(password);
        registerPopup.show();
    }

    /**
     * 邮箱注册成功之后密码设置结果页
     */
    private void showLoginSuccessPopup(String email) {
        LoginSuccessPopup loginSuccessPopup = new LoginSuccessPopup(this);
        loginSuccessPopup.setCallBack(this);
        loginSuccessPopup.setEmail(email);
        loginSuccessPopup.show();
    }

    /**
     * 忘记密码
     */
    private void showForgotPassword(String email) {
        AccountCodeUtil accountCodeUtil = AccountCodeUtil.getInstance();
        accountCodeUtil.resetTimeIfDiffEmail(email);
        ForgotPopup forgotPopup = new ForgotPopup(this);
        forgotPopup.setCallBack(this);
        forgotPopup.setEmail(email);
        forgotPopup.setEmailEditEnable(true);
        forgotPopup.show();
    }

    @Override
    public void onDismiss(BaseXPopup popup) {
        // Removing a popup that is not in the list changes nothing, and the delayed finish check
        // below still runs.
        popupList.remove(popup);
        // The 300 ms delay lets a popup opened in response to this dismissal register through
        // onShow first. The check runs after the delay, so finish is skipped if one did.
        //延迟finish
        KidsThreadUtil.executeMainDelay(() -> {
            if (popupList.isEmpty()) {
                finish();
            }
        }, 300);
    }

    @Override
    public void onShow(BaseXPopup popup) {
        // Adding here is what stops the delayed check in onDismiss from finishing the activity; a
        // popup that never reports onShow is not counted.
        popupList.add(popup);
    }

    @Override
    public void showPageLoadingView(String msg) {
        if (loadingPopup == null) {
            loadingPopup = new LoadingPopup();
        }
        loadingPopup.setTitle(msg);
        loadingPopup.show(this);
    }

    @Override
    public void hidePageLoadingView() {
        // There is nothing to hide if showPageLoadingView was never called, and the popup is kept
        // for reuse rather than cleared.
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
    }
}
